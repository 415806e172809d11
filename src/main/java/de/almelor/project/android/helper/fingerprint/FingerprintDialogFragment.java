/*
 * Runs a fingerprint scan for as long as the dialog is resumed. onResume starts authenticate with
 * a new CancellationSignal and onPause cancels it, so a hidden dialog never keeps the sensor busy.
 * The callbacks update the dialog's message, or dismiss it and tell the listener set through
 * setListener.
 */
package de.almelor.project.android.helper.fingerprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.fragment.app.DialogFragment;

import de.almelor.project.android.core.R;

/**
 * Asks for the user's fingerprint while it is shown and tells the listener the outcome: a
 * recognised finger closes the dialog with onFingerprintAuthenticated, an error of the sensor (or
 * no sensor) with onFingerprintError. A finger that is not recognised only shows a hint.
 */
public class FingerprintDialogFragment extends DialogFragment {

    public interface FingerprintListener {
        void onFingerprintAuthenticated();

        void onFingerprintError(CharSequence message);
    }

    private FingerprintListener listener;
    private CancellationSignal cancellationSignal;

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cancel button needs no handler: closing the dialog pauses the fragment, which
        // cancels the scan, and that canceled error is not passed on.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STR_Fingerprint_AuthTitle)
                .setMessage(R.string.STR_Fingerprint_Hint)
                .setNegativeButton(R.string.STR_Fingerprint_Cancel, null)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = FingerprintUtils.getFingerprintManager(getContext());
        // Without the service, a sensor or an enrolled finger, the dialog closes at once and the
        // listener gets the not-configured error.
        if (manager == null || !FingerprintUtils.isFingerprintAvailable(getContext())) {
            onError(getString(R.string.STR_Fingerprint_Error_NotConfigured));
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so success proves only that a finger was recognised and
        // unlocks no key.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                setMessage(getString(R.string.STR_Fingerprint_Success));
                // Dismissing pauses the fragment and cancels the signal; the canceled error that
                // follows is ignored below.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onFingerprintAuthenticated();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                setMessage(getString(R.string.STR_Fingerprint_Error_NotRecognized));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // a cancel of our own (the dialog was closed) is no error for the listener
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    onError(errString);
                }
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // A cancelled signal stays cancelled, so it is cleared and the next resume creates a
            // new one.
            cancellationSignal = null;
        }
    }

    private void setMessage(CharSequence message) {
        // getDialog is null once the dialog is gone, and the instanceof check covers that case.
        if (getDialog() instanceof AlertDialog) {
            ((AlertDialog) getDialog()).setMessage(message);
        }
    }

    private void onError(CharSequence message) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFingerprintError(message);
        }
    }
}
