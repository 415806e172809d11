/*
 * The two scan kinds; ScanData stores one of them by name.
 */
package app.scanner.android.core.scan.types;

public enum ScanType {
    SO_ScanType_BarCode,
    SO_ScanType_QRCode
}
