/*
 * Turns a decoded barcode result into a list of display rows for a result screen, and launches the
 * capture activity that produces such results. startScanActivity stores the context in a static
 * field and records the enabled format mask. labelForAction and buildResultList later read that
 * stored context for every localized string, so a scan must be started before any results are
 * built. buildResultList picks one branch by the action identifier and parses address book and
 * calendar text through the ZXing parsers, with buildParsedResult as the address book fallback. It
 * numbers the rows from 1 and attaches any collected contact data to the first row.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.VCardResultParser;
import com.google.zxing.client.result.VEventResultParser;

import app.ui.base.BaseActivity;

import de.almelor.project.android.core.R;

import de.almelor.project.android.helper.PermissionUtil;
import de.almelor.project.android.helper.contact.entry.AddressEntry;
import de.almelor.project.android.helper.contact.entry.PhoneEntry;
import de.almelor.project.android.smingo_codescan.gson.ScanConfig;

import app.scanner.android.core.settings.items.SettingItem;
import app.scanner.android.core.settings.items.model.type.SettingItemType;
import app.scanner.android.core.scan.types.AddressType;
import app.scanner.android.core.scan.types.PhoneType;
import app.scanner.android.core.scan.types.QrDataTypes;
import app.scanner.android.core.scan.types.ScanType;
import app.scanner.android.core.scan.data.ContactData;
import app.scanner.android.core.scan.data.ParsedInfo;
import app.scanner.android.core.scan.data.ParsedInfoFactory;
import app.scanner.android.core.scan.data.ScanData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Every member is static, so the class holds one shared set of scan settings and one stored
 * context for the whole process rather than state per instance.
 */
public class ScanResultBuilder {

    /**
     * Scan settings held between calls: each is written only by its setter (scanFormats only by
     * startScanActivity) and read back by the matching getter, and each stays 0 until written.
     */
    private static int scanStartType;
    private static int scannerType;
    private static int scanFormats;
    private static int scanLayout;

    /**
     * Stored by startScanActivity and used for every resource lookup in labelForAction and
     * buildResultList; until a scan has been started it is null and those lookups throw a
     * NullPointerException.
     */
    private static Context appContext;

    /**
     * Built once with the default locale when the class loads and shared by the birthday row and
     * the calendar date rows; SimpleDateFormat is not synchronized, so these instances are to be
     * used from one thread at a time.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Its output is compared with "00:00:00" in buildResultList to decide whether a time row is
     * shown, so changing this pattern changes that check too.
     */
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Walks every BarcodeFormat in enum order and joins the names that BarcodeFormats.isEnabled
     * accepts for the given mask, separated by commas with no spaces. With EAN_13 and QR_CODE
     * enabled the result is "EAN_13,QR_CODE"; with none enabled it is the empty string.
     * startScanActivity sends this text as the SCAN_FORMATS extra.
     */
    public static String formatNamesOf(int formats) {
        String formatNames = "";
        for (BarcodeFormat format : BarcodeFormat.values()) {
            if (BarcodeFormats.isEnabled(format, formats)) {
                // The first accepted name starts the string without a comma, so the result never
                // begins with a separator.
                if (formatNames.equals("")) {
                    formatNames = format.toString();
                } else {
                    formatNames += "," + format.toString();
                }
            }
        }
        return formatNames;
    }

    public static int getScannerType() {
        return scannerType;
    }

    public static int getScanFormats() {
        return scanFormats;
    }

    public static int getScanStartType() {
        return scanStartType;
    }

    /**
     * @param actionIdentifier use ParsedResultType.toString()
     */
    public static String labelForAction(String actionIdentifier) {
        // Maps a ParsedResultType name to the localized label of the action button: URI and the
        // localized bookmark title share the URI label, while PRODUCT, WIFI, ISBN, VIN, TEXT and
        // any unknown identifier get the text label. actionIdentifier must not be null, since the
        // first equals call is made on it, and appContext must already be set.
        String label;
        if (actionIdentifier.equals(ParsedResultType.URI.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_URI);
        } else if (actionIdentifier.equals(ParsedResultType.ADDRESSBOOK.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Addressbook);
        } else if (actionIdentifier.equals(ParsedResultType.EMAIL_ADDRESS.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_EmailAddress);
        } else if (actionIdentifier.equals(ParsedResultType.PRODUCT.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Text);
        } else if (actionIdentifier.equals(ParsedResultType.GEO.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Geo);
        } else if (actionIdentifier.equals(ParsedResultType.TEL.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Tel);
        } else if (actionIdentifier.equals(ParsedResultType.SMS.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_SMS);
        } else if (actionIdentifier.equals(ParsedResultType.CALENDAR.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Calendar);
        } else if (actionIdentifier.equals(ParsedResultType.WIFI.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Text);
        } else if (actionIdentifier.equals(ParsedResultType.ISBN.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Text);
        } else if (actionIdentifier.equals(ParsedResultType.VIN.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Text);
        } else if (actionIdentifier.equals(ParsedResultType.TEXT.toString())) {
            label = appContext.getResources().getString(R.string.STR_Action_Text);
        } else if (actionIdentifier.equals(appContext.getResources().getString(R.string.STR_Result_Bookmark))) {
            label = appContext.getResources().getString(R.string.STR_Action_URI);
        } else {
            label = appContext.getResources().getString(R.string.STR_Action_Text);
        }
        return label;
    }

    /**
     * Classifies a format name such as "QR_CODE". The bar code list is searched first, so a name
     * present in both lists is reported as a bar code. The match is exact and case-sensitive, and
     * null means the name is in neither list.
     */
    public static ScanType scanTypeOf(String scanID) {
        for (BarcodeFormat format : BarcodeFormats.getBarcodeFormats()) {
            if (scanID.equals(format.toString())) {
                return ScanType.SO_ScanType_BarCode;
            }
        }
        for (BarcodeFormat format : BarcodeFormats.getQRCodeFormats()) {
            if (scanID.equals(format.toString())) {
                return ScanType.SO_ScanType_QRCode;
            }
        }
        return null;
    }

    public static int getScanLayout() {
        return scanLayout;
    }

    /**
     * Fallback for address book text that VCardResultParser does not accept: it asks
     * ParsedInfoFactory for the fields and copies them into the ZXing result type. Returns null
     * when the factory returns null, which buildResultList shows as the unsupported-format row.
     */
    private static AddressBookParsedResult buildParsedResult(Result rawResult) {
        ParsedInfo info = ParsedInfoFactory.fromResult(rawResult);
        if (info == null) {
            return null;
        }
        // Each list is copied into an array of the same size; a null list stays a null array,
        // which the ZXing result hands back as null and buildResultList then skips.
        String[] firstnames = null;
        if (info.getFirstNames() != null) {
            firstnames = new String[info.getFirstNames().size()];
            for (int i = 0; i < info.getFirstNames().size(); i++) {
                firstnames[i] = info.getFirstNames().get(i);
            }
        }
        // Middle names are appended after the first names in one names array, so buildResultList
        // shows each as its own name row. Example: first names [A] and middle names [B] give [A,
        // B]; with no first names the array holds only the middle names.
        if (info.getMiddleNames() != null) {
            ArrayList<String> names = new ArrayList<>();
            if (firstnames != null) {
                names.addAll(Arrays.asList(firstnames));
            }
            names.addAll(info.getMiddleNames());
            firstnames = names.toArray(new String[0]);
        }
        String[] phones = null;
        if (info.getPhones() != null) {
            phones = new String[info.getPhones().size()];
            for (int i = 0; i < info.getPhones().size(); i++) {
                phones[i] = info.getPhones().get(i);
            }
        }
        String[] emails = null;
        if (info.getEmails() != null) {
            emails = new String[info.getEmails().size()];
            for (int i = 0; i < info.getEmails().size(); i++) {
                emails[i] = info.getEmails().get(i);
            }
        }
        String[] addresses = null;
        if (info.getAddresses() != null) {
            addresses = new String[info.getAddresses().size()];
            for (int i = 0; i < info.getAddresses().size(); i++) {
                addresses[i] = info.getAddresses().get(i);
            }
        }
        String[] urls = null;
        if (info.getUrls() != null) {
            urls = new String[info.getUrls().size()];
            for (int i = 0; i < info.getUrls().size(); i++) {
                urls[i] = info.getUrls().get(i);
            }
        }
        // The positional arguments follow ZXing's AddressBookParsedResult constructor: names,
        // nicknames, pronunciation, phone numbers, phone types, emails, email types, instant
        // messenger, note, addresses, address types, organisation, birthday, title, URLs and geo.
        // Phone and address types are null here, so every entry from this path gets the TYPE_OTHER
        // type and an untyped title, and organisation and title rows never appear.
        return new AddressBookParsedResult(
                firstnames,
                null,
                info.getPronunciation(),
                phones,
                null,
                emails,
                null,
                null,
                info.getNote(),
                addresses,
                null,
                null,
                info.getBirthday(),
                null,
                urls,
                null);
    }

    /**
     * The format argument alone decides the scan type through scanTypeOf. An unknown format yields
     * an empty type name instead of null, and ScanData receives type name, code type, format and
     * text in that order.
     */
    public static ScanData createScanData(String codeType, String format, String codeText) {
        ScanType scanType = ScanResultBuilder.scanTypeOf(format);
        String scanTypeName = scanType != null ? scanType.toString() : "";
        return new ScanData(scanTypeName, codeType, format, codeText);
    }


    /**
     * Builds the display rows for one decoded result. Row ids start at 1 and rise with next. Every
     * path ends with an action button row tagged "scanAction". The rows are returned to the caller.
     */
    public static ArrayList<SettingItem> buildResultList(Result rawResult, String actionIdentifier) {
        // Requires a non-null actionIdentifier, because labelForAction dereferences it first, and
        // a stored appContext. Row ids come from next, so in the URI branch the URL row gets id 1
        // and the button gets id 2.
        ArrayList<SettingItem> results = new ArrayList<>();
        String actionLabel = labelForAction(actionIdentifier);
        // Stays null on every path except an address book result that could be parsed; it is then
        // filled alongside the rows and attached to the first row at the end.
        ContactData contactData = null;
        long next = 1;
        // The bookmark check runs before actionIdentifier is looked at: any text beginning with
        // "MEBKM:" in any letter case takes this branch, whatever type the scanner reported.
        if (rawResult.getText().toLowerCase().startsWith("mebkm:")) {
            String title = appContext.getResources().getString(R.string.STR_Result_Bookmark);
            // The row shows the whole decoded text, prefix included, because ZXing's
            // Result.toString returns the text.
            SettingItem result = new SettingItem(
                    next++,
                    SettingItemType.SO_SettingsTypeText,
                    appContext.getResources().getString(R.string.STR_Result_URL),
                    false,
                    appContext.getResources().getString(R.string.STR_Result_Bookmark),
                    rawResult.toString());
            results.add(result);

            // The bookmark branch adds its own button and skips the shared button at the end, so
            // it always yields exactly two rows, with ids 1 and 2.
            result = new SettingItem(
                    next++,
                    SettingItemType.SO_SettingsTypeButton,
                    actionLabel,
                    false,
                    "scanAction");
            results.add(result);
        } else {
            // the resolved data type is not used further
            Enum<?> qrDataType = QrDataTypes.getQRCodeTypeWithString(actionIdentifier);
            if (qrDataType != null) {
                String dataType = qrDataType.toString();
                if (dataType.startsWith("SO_DataType_")) {
                    dataType = dataType.replace("SO_DataType_", "");
                }
            }
            // Each branch compares the identifier with one ParsedResultType name; if none matches,
            // no data row is added and the list ends up holding only the button row.
            if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.URI.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_URL),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_URL),
                        rawResult.toString());
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.ADDRESSBOOK.toString())) {
                // ZXing's vCard parser returns null for text that is not a vCard, and in that case
                // buildParsedResult tries the application's own parsing.
                AddressBookParsedResult parsedResult = new VCardResultParser().parse(rawResult);
                if( parsedResult == null ) {
                    parsedResult = buildParsedResult(rawResult);
                }
                if (parsedResult != null) {
                    contactData = new ContactData();
                    // Every name becomes its own row, but the contact takes only the first one,
                    // because setName is called only while the name is still null.
                    if (parsedResult.getNames() != null && parsedResult.getNames().length > 0) {
                        for (String name : parsedResult.getNames()) {
                            if( contactData.getName() == null ) {
                                contactData.setName(name);
                            }
                            SettingItem result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_Name),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_Name),
                                    name);
                            results.add(result);
                        }
                    }
                    if (parsedResult.getPhoneNumbers() != null && parsedResult.getPhoneNumbers().length > 0) {
                        final String[] phones = parsedResult.getPhoneNumbers();
                        // The type array is read at the same index as the number, so when it is
                        // not null it must be at least as long as the number array; a null array
                        // or a null entry keeps the default type.
                        String[] types = parsedResult.getPhoneTypes();
                        for (int i = 0; i < parsedResult.getPhoneNumbers().length; i++) {
                            String phoneTitle = appContext.getResources().getString(R.string.STR_Result_Tel);
                            // Default for numbers whose type is missing or unmatched; in that case
                            // the title stays the plain telephone label.
                            int type = Phone.TYPE_OTHER;
                            for (PhoneType phoneType : PhoneType.values()) {
                                // A PhoneType counts only if its prefix is neither empty nor
                                // "other", and it matches when its enum name equals the lowercased
                                // vCard type. Example: type "CELL" is compared as "cell", so only
                                // a PhoneType named exactly "cell" can match; its prefix is
                                // appended after ": " to the title, and its common data type
                                // replaces TYPE_OTHER.
                                if (!phoneType.getPrefix().equals("") && !phoneType.getPrefix().equals("other") && types != null && types[i] != null) {
                                    if (phoneType.toString().equals(types[i].toLowerCase())) {
                                        phoneTitle += ": " + phoneType.getPrefix();
                                        type = phoneType.getCommonDataType();
                                    }
                                }
                            }
                            // The anonymous PhoneEntry can only capture effectively final locals,
                            // so the loop index and the chosen type are copied here. Each entry
                            // then reads its own slot; for example, the entry built at index 1
                            // always returns phones[1].
                            final int phoneType = type;
                            final int index = i;
                            contactData.addPhone(new PhoneEntry() {
                                @Override
                                public String getNumber() {
                                    return phones[index];
                                }

                                @Override
                                public int getType() {
                                    return phoneType;
                                }
                            });
                            // The same title serves as both the row title and its label, so a
                            // typed number shows its prefix in both places.
                            SettingItem result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    phoneTitle,
                                    false,
                                    phoneTitle,
                                    phones[i]);
                            results.add(result);
                        }
                    }
                    // Each email is added to the contact in the same loop that builds its row, so
                    // the contact's emails keep the row order.
                    if (parsedResult.getEmails() != null && parsedResult.getEmails().length > 0) {
                        for (String mailEntry : parsedResult.getEmails()) {
                            SettingItem result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_Email),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_Email),
                                    mailEntry);
                            results.add(result);
                            contactData.addEmail(mailEntry);
                        }
                    }
                    // Organisation and title each appear at most once, as one row and one contact
                    // field, and only when the text is non-empty.
                    if (parsedResult.getOrg() != null && !parsedResult.getOrg().isEmpty() && !parsedResult.getOrg().equals("")) {
                        SettingItem result = new SettingItem(
                                next++,
                                SettingItemType.SO_SettingsTypeText,
                                appContext.getResources().getString(R.string.STR_Result_Organisation),
                                false,
                                appContext.getResources().getString(R.string.STR_Result_Organisation),
                                parsedResult.getOrg());
                        results.add(result);
                        contactData.setOrganisation(parsedResult.getOrg());
                    }
                    if (parsedResult.getTitle() != null && !parsedResult.getTitle().isEmpty() && !parsedResult.getTitle().equals("")) {
                        SettingItem result = new SettingItem(
                                next++,
                                SettingItemType.SO_SettingsTypeText,
                                appContext.getResources().getString(R.string.STR_Result_Title),
                                false,
                                appContext.getResources().getString(R.string.STR_Result_Title),
                                parsedResult.getTitle());
                        results.add(result);
                        contactData.setTitle(parsedResult.getTitle());
                    }
                    // The birthday text is expected in yyyyMMdd form. It is parsed and then shown
                    // and stored in the dd.MM.yyyy form of dateFormat, so the year moves from the
                    // front to the end.
                    if( parsedResult.getBirthday() != null && !parsedResult.getBirthday().isEmpty() && !parsedResult.getBirthday().equals("")) {
                        Date dateOfBirth = null;
                        try {
                            // A new formatter is created per call with the default locale. On a
                            // parse failure the stack trace is printed and dateOfBirth stays null,
                            // so neither a row nor a contact birthday is added.
                            dateOfBirth = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(parsedResult.getBirthday());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if( dateOfBirth != null ) {
                            SettingItem result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_Date_of_Birth),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_Date_of_Birth),
                                    dateFormat.format(dateOfBirth));
                            results.add(result);
                            contactData.setBirthday(dateFormat.format(dateOfBirth));
                        }
                    }
                    // Addresses follow the phone rules: the type is read at the same index, and a
                    // matching AddressType with a prefix that is neither empty nor "other" extends
                    // the title and replaces TYPE_OTHER.
                    if (parsedResult.getAddresses() != null && parsedResult.getAddresses().length > 0) {
                        final String[] addresses = parsedResult.getAddresses();
                        String[] types = parsedResult.getAddressTypes();
                        for (int i = 0; i < addresses.length; i++) {
                            String addressTitle = appContext.getResources().getString(R.string.STR_Result_Address);
                            int type = StructuredPostal.TYPE_OTHER;
                            for (AddressType addressType : AddressType.values()) {
                                if (!addressType.getPrefix().equals("") && !addressType.getPrefix().equals("other") && types != null && types[i] != null) {
                                    if (addressType.toString().equals(types[i].toLowerCase())) {
                                        addressTitle += ": " + addressType.getPrefix();
                                        type = addressType.getCommonDataType();
                                    }
                                }
                            }
                            final int addressType = type;
                            final int index = i;
                            // The entry carries only the whole address string and its type;
                            // street, postcode, city and country always return null, so users of
                            // the entry have to read getAddress.
                            contactData.addAddress(new AddressEntry() {
                                @Override
                                public String getStreet() {
                                    return null;
                                }

                                @Override
                                public String getPostcode() {
                                    return null;
                                }

                                @Override
                                public String getCity() {
                                    return null;
                                }

                                @Override
                                public String getCountry() {
                                    return null;
                                }

                                @Override
                                public int getType() {
                                    return addressType;
                                }

                                @Override
                                public String getAddress() {
                                    return addresses[index];
                                }
                            });
                            SettingItem result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    addressTitle,
                                    false,
                                    addressTitle,
                                    addresses[i]);
                            results.add(result);
                        }
                    }
                    // Each URL gets its own row and is added to the contact in the same order.
                    if (parsedResult.getURLs() != null && parsedResult.getURLs().length > 0) {
                        for (String url : parsedResult.getURLs()) {
                            SettingItem result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_URL),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_URL),
                                    url);
                            results.add(result);
                            contactData.addUrl(url);
                        }
                    }
                    // The note is the last contact row; on the buildParsedResult path it holds the
                    // note from the parsed info.
                    if (parsedResult.getNote() != null && !parsedResult.getNote().isEmpty() && !parsedResult.getNote().equals("")) {
                        SettingItem result = new SettingItem(
                                next++,
                                SettingItemType.SO_SettingsTypeText,
                                appContext.getResources().getString(R.string.STR_Result_Note),
                                false,
                                appContext.getResources().getString(R.string.STR_Result_Note),
                                parsedResult.getNote());
                        results.add(result);
                        contactData.setNote(parsedResult.getNote());
                    }
                } else {
                    // Shown when neither parser produced a result; contactData stays null, so no
                    // contact is attached to the list.
                    SettingItem result = new SettingItem(
                            next++,
                            SettingItemType.SO_SettingsTypeText,
                            appContext.getResources().getString(R.string.STR_Result_Title),
                            false,
                            appContext.getResources().getString(R.string.STR_Result_Title),
                            appContext.getResources().getString(R.string.STR_Result_FormatNotSupported));
                    results.add(result);
                }
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.EMAIL_ADDRESS.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_Email),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_Email),
                        rawResult.toString());
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.PRODUCT.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_Product),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_Product),
                        rawResult.toString());
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.TEXT.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_Text),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_Text),
                        rawResult.toString());
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.GEO.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_Geo),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_Geo),
                        rawResult.toString());
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.TEL.toString())) {
                // The whole text is lowercased before stripping, so "TEL:12345" is shown as
                // "12345". Any letters after the prefix are lowercased too, and every "tel:"
                // occurrence is removed, not only a leading one.
                String tel = rawResult.toString().toLowerCase();
                if (tel.contains("tel:")) {
                    tel = tel.replace("tel:", "");
                }
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_Tel),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_Tel),
                        tel);
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.SMS.toString())) {
                // Only text containing "smsto:" after lowercasing shows anything; any other SMS
                // text gives an empty row. Example: "SMSTO:12345:Hi" becomes "12345:hi", because
                // only a literal ":text" is removed afterwards.
                String sms = rawResult.toString().toLowerCase();
                if (sms.contains("smsto:")) {
                    sms = sms.replace("smsto:", "");
                } else {
                    sms = "";
                }
                if (sms.contains(":text")) {
                    sms = sms.replace(":text", "");
                }
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_SMS),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_SMS),
                        sms);
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.CALENDAR.toString())) {
                // VEventResultParser returns null when the text holds no event; then no detail
                // rows are added and only the button row follows.
                CalendarParsedResult result = new VEventResultParser().parse(rawResult);
                // Summary, description and location each add a row only when their text is
                // non-empty, in this fixed order.
                if( result != null ) {
                    if (result.getSummary() != null && !result.getSummary().isEmpty() && !result.getSummary().equals("")) {
                        SettingItem cal_result = new SettingItem(
                                next++,
                                SettingItemType.SO_SettingsTypeText,
                                appContext.getResources().getString(R.string.STR_Result_Title),
                                false,
                                appContext.getResources().getString(R.string.STR_Result_Title),
                                result.getSummary());
                        results.add(cal_result);
                    }
                    if (result.getDescription() != null && !result.getDescription().isEmpty() && !result.getDescription().equals("")) {
                        SettingItem cal_result = new SettingItem(
                                next++,
                                SettingItemType.SO_SettingsTypeText,
                                appContext.getResources().getString(R.string.STR_Result_Description),
                                false,
                                appContext.getResources().getString(R.string.STR_Result_Description),
                                result.getDescription());
                        results.add(cal_result);
                    }
                    if (result.getLocation() != null && !result.getLocation().isEmpty() && !result.getLocation().equals("")) {
                        SettingItem cal_result = new SettingItem(
                                next++,
                                SettingItemType.SO_SettingsTypeText,
                                appContext.getResources().getString(R.string.STR_Result_Location),
                                false,
                                appContext.getResources().getString(R.string.STR_Result_Location),
                                result.getLocation());
                        results.add(cal_result);
                    }
                    // An all-day date is shown as dd.MM.yyyy in one row. Otherwise the date is shown
                    // the same way, and a second row is added for the time only when it is not
                    // 00:00:00.
                    if (result.getStart() != null && !result.getStart().toString().equals("")) {
                        if (result.isStartAllDay()) {
                            SettingItem cal_result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_Start_Date),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_Start_Date),
                                    dateFormat.format(result.getStart()));
                            results.add(cal_result);
                        } else {
                            // Both strings come from the same Date in the default time zone. A
                            // start at half past two in the afternoon gives a date row plus a
                            // "14:30:00" time row, while a start at midnight gives the date row
                            // alone.
                            Date startdate = result.getStart();
                            String dateStr = dateFormat.format(startdate);
                            String timeStr = timeFormat.format(startdate);
                            SettingItem cal_result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_Start_Date),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_Start_Date),
                                    dateStr);
                            results.add(cal_result);
                            if (!timeStr.equals("00:00:00")) {
                                cal_result = new SettingItem(
                                        next++,
                                        SettingItemType.SO_SettingsTypeText,
                                        appContext.getResources().getString(R.string.STR_Result_Start_Time),
                                        false,
                                        appContext.getResources().getString(R.string.STR_Result_Start_Time),
                                        timeStr);
                                results.add(cal_result);
                            }
                        }
                    }
                    // End rows follow the same rules as the start rows, with the end labels; when
                    // both exist, the start rows always come before the end rows.
                    if (result.getEnd() != null && !result.getEnd().toString().equals("")) {
                        if (result.isEndAllDay()) {
                            SettingItem cal_result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_End_Date),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_End_Date),
                                    dateFormat.format(result.getEnd()));
                            results.add(cal_result);
                        } else {
                            Date enddate = result.getEnd();
                            String dateStr = dateFormat.format(enddate);
                            String timeStr = timeFormat.format(enddate);
                            SettingItem cal_result = new SettingItem(
                                    next++,
                                    SettingItemType.SO_SettingsTypeText,
                                    appContext.getResources().getString(R.string.STR_Result_End_Date),
                                    false,
                                    appContext.getResources().getString(R.string.STR_Result_End_Date),
                                    dateStr);
                            results.add(cal_result);
                            if (!timeStr.equals("00:00:00")) {
                                cal_result = new SettingItem(
                                        next++,
                                        SettingItemType.SO_SettingsTypeText,
                                        appContext.getResources().getString(R.string.STR_Result_End_Time),
                                        false,
                                        appContext.getResources().getString(R.string.STR_Result_End_Time),
                                        timeStr);
                                results.add(cal_result);
                            }
                        }
                    }
                }
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.WIFI.toString())) {
                // The markers are rewritten where a field starts: at the start or after a semicolon.
                // Example: "WIFI:T:WPA;S:home;P:secret;;" becomes "<Encryption>: WPA", "<SSID>:
                // home" and "<Password>: secret" on three lines, with the localized labels.
                // Semicolons are removed last, after the markers they follow have been found.
                String wifi = rawResult.toString();
                if (wifi.contains("WIFI:")) {
                    // The contains check looks anywhere in the text, but the anchored pattern
                    // removes "WIFI:" only at the very start.
                    wifi = wifi.replaceFirst("^WIFI:", "");
                }
                if (wifi.contains("T:")) {
                    // Matcher.quoteReplacement stops a "$" or backslash in the localized label
                    // from being read as a group reference. "$1" puts back the semicolon or empty
                    // start that was matched, so the later patterns can still find where fields
                    // begin.
                    wifi = wifi.replaceAll("(^|;)T:", "$1" + Matcher.quoteReplacement(appContext.getResources().getString(R.string.STR_Result_Encryption) + ": "));
                }
                if (wifi.contains("S:")) {
                    // The newline goes after the kept semicolon, so once semicolons are removed,
                    // each field after the first starts on its own line.
                    wifi = wifi.replaceAll("(^|;)S:", "$1" + Matcher.quoteReplacement("\n" + appContext.getResources().getString(R.string.STR_Result_SSID) + ": "));
                }
                if (wifi.contains("P:")) {
                    wifi = wifi.replaceAll("(^|;)P:", "$1" + Matcher.quoteReplacement("\n" + appContext.getResources().getString(R.string.STR_Result_Password) + ": "));
                }
                // This step has to follow all three marker replacements, since each pattern needs
                // the semicolon in front of its marker.
                if (wifi.contains(";")) {
                    wifi = wifi.replace(";", "");
                }
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_WiFi),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_WiFi),
                        wifi);
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.ISBN.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_ISBN),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_ISBN),
                        rawResult.toString());
                results.add(result);
            } else if (actionIdentifier != null && !actionIdentifier.isEmpty() && !actionIdentifier.equals("") && actionIdentifier.equals(ParsedResultType.VIN.toString())) {
                SettingItem result = new SettingItem(
                        next++,
                        SettingItemType.SO_SettingsTypeText,
                        appContext.getResources().getString(R.string.STR_Result_VIN),
                        false,
                        appContext.getResources().getString(R.string.STR_Result_VIN),
                        rawResult.toString());
                results.add(result);
            }
            // Added after whichever non-bookmark branch ran, so its id is one more than the last
            // data row; an unmatched identifier leaves it as the only row, with id 1.
            SettingItem result = new SettingItem(
                    next++,
                    SettingItemType.SO_SettingsTypeButton,
                    actionLabel,
                    false,
                    "scanAction");
            results.add(result);
        }
        // Both top-level branches add a button row, so index 0 always exists. The contact data
        // goes on the first row: the first name row when names exist, otherwise whichever row came
        // first. It is null on every non-contact path.
        results.get(0).setContactData(contactData);

        handleResultList(results);
        return results;
    }

    public static void handleResultList(ArrayList<SettingItem> results) {
    }

    /**
     * The value is stored as given and returned by getScannerType; startScanActivity sends the
     * scanner type from ScanConfig instead.
     */
    public static void setScannerType(int scannerType) {
        ScanResultBuilder.scannerType = scannerType;
    }

    /**
     * Stored as given and returned by getScanStartType; startScanActivity sends the start type
     * from ScanConfig.
     */
    public static void setScanStartType(int scanStartType) {
        ScanResultBuilder.scanStartType = scanStartType;
    }

    /**
     * Stored as given and returned by getScanLayout; nothing else in this class reads it.
     */
    public static void setScanLayout(int scanLayout) {
        ScanResultBuilder.scanLayout = scanLayout;
    }

    /**
     * Convenience entry that always allows image output, by passing false for noImage.
     */
    public static void startScan(Context context, int requestCode, ScanConfig scanConfig) {
        ScanResultBuilder.startScanActivity(context, requestCode, scanConfig, false);
    }

    /**
     * context must be a BaseActivity, because it is cast both for the permission check and for
     * startActivityForResult; any other Context throws a ClassCastException. The scan result comes
     * back to that activity with requestCode.
     */
    public static void startScanActivity(Context context, int requestCode, ScanConfig scanConfig, boolean noImage) {
        // Stored before the permission check, so later label lookups work even when the scanner is
        // not launched.
        ScanResultBuilder.appContext = context;
        // When the check fails, nothing is launched and scanFormats keeps its previous value.
        if (PermissionUtil.checkPermissions((BaseActivity) context)) {
            // Clears the disabled bits from the full mask. Example: a full mask 0b111 with
            // disabled 0b010 leaves 0b101, so bits 0 and 2 stay enabled.
            int formats = BarcodeFormats.getAllFormatsBitmask() & ~scanConfig.getDisabledFormats();
            ScanResultBuilder.scanFormats = formats;
            // The explicit class targets ZXing's CaptureActivity directly, and the action string
            // is the one ZXing's scan intent uses.
            Intent zxing_intent = new Intent(context, CaptureActivity.class);
            zxing_intent.setAction("com.google.zxing.client.android.SCAN");
            // All scanner options travel in one nested bundle under "configBundle", so the keys
            // set here must match the keys the capture activity reads.
            Bundle extras = new Bundle();
            extras.putBoolean("enableLight", scanConfig.isLightEnabled());
            extras.putBoolean("enableSwitchType", !scanConfig.isSwitchTypeDisabled());
            extras.putInt("scannerType", scanConfig.getScannerType());
            extras.putInt("scannerStartType", scanConfig.getScannerStartType());
            extras.putInt("disabledQRCodes", scanConfig.getDisabledQRCodes());
            extras.putBoolean("avoidImageOutput", noImage);
            extras.putParcelableArrayList("overlaySettings", scanConfig.getOverlaySettings());
            zxing_intent.putExtra("configBundle", extras);
            // The format list is built from the same mask just stored in scanFormats, so the
            // stored mask and the requested formats always agree.
            zxing_intent.putExtra("SCAN_FORMATS", ScanResultBuilder.formatNamesOf(formats));
            ((BaseActivity) context).startActivityForResult(zxing_intent, requestCode);

        }
    }

}
