/*
 * Lists the content kinds a scanned code can have and maps zxing type names to them by their text.
 */
package app.scanner.android.core.scan.types;

/** The kinds of content a code holds, named after zxing's ParsedResultType with a prefix. */
public enum QrDataTypes {
    SO_DataType_ADDRESSBOOK,
    SO_DataType_EMAIL_ADDRESS,
    SO_DataType_PRODUCT,
    SO_DataType_URI,
    SO_DataType_TEXT,
    SO_DataType_GEO,
    SO_DataType_TEL,
    SO_DataType_SMS,
    SO_DataType_CALENDAR,
    SO_DataType_WIFI,
    SO_DataType_ISBN,
    SO_DataType_VIN;

    /** The type for a ParsedResultType name such as "URI"; null for any other text. */
    public static QrDataTypes getQRCodeTypeWithString(String type) {
        for (QrDataTypes dataType : values()) {
            // This is an exact, case-sensitive match on the prefixed name: "URI" gives
            // SO_DataType_URI, "uri" gives null, and null builds "SO_DataType_null", which matches
            // nothing.
            if (dataType.name().equals("SO_DataType_" + type)) {
                return dataType;
            }
        }
        return null;
    }
}
