/*
 * An immutable record of one scan's four strings, stored as given with no checks, so nulls are
 * kept.
 */
package app.scanner.android.core.scan.data;

/** One scanned code: bar or QR code (ScanType name), content type, zxing format name, text. */
public class ScanData {
    private final String scanType;
    private final String codeType;
    private final String format;
    private final String codeText;

    public ScanData(String scanType, String codeType, String format, String codeText) {
        this.scanType = scanType;
        this.codeType = codeType;
        this.format = format;
        this.codeText = codeText;
    }
}
