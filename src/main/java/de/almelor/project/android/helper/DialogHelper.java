/*
 * Builds dialogs with the platform AlertDialog. createMessageDialog returns a dialog that is not
 * yet shown, while showMessage shows its dialog at once with a button that only closes it.
 */
package de.almelor.project.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple dialogs.
 */
public class DialogHelper {
    /** A dialog with title, message and one button. */
    public static Dialog createMessageDialog(Activity activity, String title, String message, String button,
                                             DialogInterface.OnClickListener listener, boolean cancelable) {
        // With cancelable false, back press and touches outside do not close the dialog, so the
        // button is the only way out.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).setCancelable(cancelable).create();
    }

    /** A message with an OK button. */
    public static void showMessage(Context context, int messageResId) {
        new AlertDialog.Builder(context).setMessage(messageResId).setPositiveButton(android.R.string.ok, null).show();
    }
}
