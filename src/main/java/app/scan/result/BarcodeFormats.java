/*
 * Translates between format bitmasks and zxing BarcodeFormat values, and splits the formats into
 * the QR-code group and the remaining bar-code formats.
 */
package app.scan.result;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;

/**
 * Format masks of the scanner: one bit per zxing BarcodeFormat, bit = the format's ordinal. The
 * two-dimensional formats count as QR codes, all others as bar codes.
 */
public final class BarcodeFormats {
    private static final EnumSet<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE);

    private BarcodeFormats() {
    }

    public static boolean isEnabled(BarcodeFormat format, int mask) {
        // Example: mask 5 (binary 101) enables the formats with ordinals 0 and 2.
        return (mask & (1 << format.ordinal())) != 0;
    }

    public static int getAllFormatsBitmask() {
        // Example: with 3 formats this gives (1<<3)-1 = 7, binary 111; an int holds such a mask
        // for at most 31 formats.
        return (1 << BarcodeFormat.values().length) - 1;
    }

    public static BarcodeFormat[] getBarcodeFormats() {
        // Returns every format not in the QR set, in enum order.
        return EnumSet.complementOf(QR_CODE_FORMATS).toArray(new BarcodeFormat[0]);
    }

    public static BarcodeFormat[] getQRCodeFormats() {
        return QR_CODE_FORMATS.toArray(new BarcodeFormat[0]);
    }
}
