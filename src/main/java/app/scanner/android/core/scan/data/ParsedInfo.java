/*
 * A plain holder of contact fields filled by ParsedInfoFactory, which sets the package-private
 * fields directly; the getters return them unchanged.
 */
package app.scanner.android.core.scan.data;

import java.util.List;

/** The contact fields of a code that is not a vCard; a list is null when the code has none. */
public class ParsedInfo {
    List<String> firstNames;
    /**
     * ParsedInfoFactory never sets this, so instances it builds always leave it null.
     */
    List<String> middleNames;
    String pronunciation;
    /**
     * Lists from the factory are fixed-size views over zxing's arrays, so adding to them throws.
     */
    List<String> phones;
    List<String> emails;
    List<String> addresses;
    List<String> urls;
    String note;
    String birthday;

    public List<String> getFirstNames() {
        return firstNames;
    }

    public List<String> getMiddleNames() {
        return middleNames;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public List<String> getPhones() {
        return phones;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getNote() {
        return note;
    }

    public String getBirthday() {
        return birthday;
    }
}
