package de.almelor.project.android.helper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Simple dialogs.
 */
public class DialogHelper {
    /** A message with an OK button. */
    public static void showMessage(Context context, int messageResId) {
        new AlertDialog.Builder(context).setMessage(messageResId).setPositiveButton(android.R.string.ok, null).show();
    }
}
