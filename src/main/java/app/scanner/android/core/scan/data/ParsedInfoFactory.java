/*
 * Turns a zxing Result into a ParsedInfo when zxing recognizes it as an address book entry,
 * copying the names, pronunciation, phones, emails, addresses, URLs, note and birthday.
 */
package app.scanner.android.core.scan.data;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the contact of a code in one of the other address book formats (MECARD, BIZCARD, the
 * MEMORY format) with zxing's result parsers. These formats carry no middle names.
 */
public final class ParsedInfoFactory {
    private ParsedInfoFactory() {
    }

    /** Null when the code holds no contact. */
    public static ParsedInfo fromResult(Result result) {
        // zxing chooses the parser from the text; a URL or plain text gives another ParsedResult
        // type and therefore null here.
        ParsedResult parsed = ResultParser.parseResult(result);
        if (!(parsed instanceof AddressBookParsedResult)) {
            return null;
        }
        AddressBookParsedResult card = (AddressBookParsedResult) parsed;
        ParsedInfo info = new ParsedInfo();
        // The names go to firstNames; middleNames stays null.
        info.firstNames = listOf(card.getNames());
        info.pronunciation = card.getPronunciation();
        info.phones = listOf(card.getPhoneNumbers());
        info.emails = listOf(card.getEmails());
        info.addresses = listOf(card.getAddresses());
        info.urls = listOf(card.getURLs());
        info.note = card.getNote();
        info.birthday = card.getBirthday();
        return info;
    }

    private static List<String> listOf(String[] values) {
        // A null array stays null rather than becoming an empty list; Arrays.asList gives a
        // fixed-size list backed by the array.
        return values == null ? null : Arrays.asList(values);
    }
}
