/*
 * Shows one general error dialog titled STR_Information, with an OK button that only closes it. A
 * null or finishing activity gets nothing, so no dialog is attached to an activity that is going
 * away.
 */
package de.almelor.project.android.core;

import android.app.Activity;
import android.app.AlertDialog;

import de.almelor.project.android.core.stringresources.StringResources;

/**
 * The dialog shown when an action of the user failed without a message of the server.
 */
public class ErrorDialogHelper {

    public static void showError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(StringResources.getString("STR_Information", activity))
                .setMessage(StringResources.getString("STR_GeneralError", activity))
                .setPositiveButton(StringResources.getString("STR_OK", activity), null)
                .show();
    }
}
