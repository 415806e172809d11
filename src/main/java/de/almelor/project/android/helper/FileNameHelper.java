package de.almelor.project.android.helper;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File names and their types.
 */
public class FileNameHelper {

    /** The MIME type of a file name by its extension; "application/octet-stream" when unknown. */
    public static String getMimeType(String fileName) {
        String mimeType = null;
        int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return mimeType != null ? mimeType : "application/octet-stream";
    }
}
