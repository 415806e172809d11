/*
 * Gets the framework's FingerprintManager and checks its hardware and enrolled fingers;
 * FingerprintDialogFragment uses both before it scans.
 */
package de.almelor.project.android.helper.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Whether the device can sign the user in by fingerprint.
 */
public class FingerprintUtils {

    /** True when the device has a fingerprint sensor and at least one enrolled finger. */
    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManager manager = getFingerprintManager(context);
        // Both checks run only when the manager exists, and either one being false means no scan
        // can start.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** The framework's fingerprint service; null before Android 6 or without one. */
    static FingerprintManager getFingerprintManager(Context context) {
        // FingerprintManager exists from Android 6 on, so older versions and a null context give
        // null before getSystemService is reached.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return context.getSystemService(FingerprintManager.class);
    }
}
