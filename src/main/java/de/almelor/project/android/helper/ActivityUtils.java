/*
 * Static helpers for activities: collecting the URIs an activity returned, starting an intent, and
 * opening an app file through a chooser. getActivityResults merges the single data URI and the
 * clip data into one list, each item with the MIME type the content resolver reports. openFile
 * turns a file into a content URI through the FileProvider whose authority is the package name
 * plus ".provider".
 */
package de.almelor.project.android.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starting activities and reading what they return.
 */
public class ActivityUtils {

    /** One item an activity returned: its address and type. */
    public static class ResultItem {
        private final Uri uri;
        private final String mimeType;

        public ResultItem(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public Uri getUri() {
            return uri;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    /** The items of a result: its data address and the addresses of its clip data. */
    public static List<ResultItem> getActivityResults(Activity activity, Intent data) {
        List<ResultItem> items = new ArrayList<>();
        // data must not be null. The single URI comes first, and its type from the content
        // resolver may be null.
        if (data.getData() != null) {
            items.add(new ResultItem(data.getData(), activity.getContentResolver().getType(data.getData())));
        }
        ClipData clipData = data.getClipData();
        // The null check sits in the loop condition, so a result without clip data adds nothing.
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            // Skips a clip item equal to the data URI, so a picker that sets both does not list a
            // file twice; data u1 with clip [u1, u2] gives [u1, u2].
            if (uri != null && !uri.equals(data.getData())) {
                items.add(new ResultItem(uri, activity.getContentResolver().getType(uri)));
            }
        }
        return items;
    }

    public static void launchActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** Shows a file of the app in an app the user chooses, shared through the app's file provider. */
    public static void openFile(Context context, File file, String mimeType, String title) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is set up to share.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(view, title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
