/*
 * Helpers for file names in the app's private files folder. They map names to MIME types and back,
 * build save names, check for and delete saved files, and turn http(s) addresses into the names
 * they are saved under. isSaved chains toFileName and fileExists, so an address and a plain name
 * go through the same check.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.core.AppContext;

import java.io.File;

import java.util.Locale;

/**
 * File names and their types.
 */
public class FileNameHelper {

    /** The MIME type of a file name by its extension; "application/octet-stream" when unknown. */
    public static String getMimeType(String fileName) {
        String mimeType = null;
        // The extension is whatever follows the last dot, so "a.tar.GZ" gives "gz". A name without
        // a dot, or null, gets the fallback type.
        int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    /**
     * The name a file is saved under in the app's files: the name, "_" and the suffix when there
     * is one, and the MIME type's extension unless the name ends with it already.
     */
    public static String createFileName(String name, String suffix, String mimeType) {
        if (name == null) {
            return null;
        }
        // An empty suffix is treated like none, so no trailing underscore is added.
        String base = suffix != null && !suffix.isEmpty() ? name + "_" + suffix : name;
        String extension = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
        // Name "scan", suffix "2" and type application/pdf give "scan_2.pdf". "scan.PDF" with no
        // suffix stays "scan.PDF" because the check ignores case. An unknown type adds no
        // extension.
        return extension == null || base.toLowerCase(Locale.ROOT).endsWith("." + extension) ? base : base + "." + extension;
    }

    public static String buildFileName(String name, String suffix, String mimeType) {
        // Returns the same result as createFileName.
        return createFileName(name, suffix, mimeType);
    }

    /** Whether the app's files hold a file of that name. */
    public static boolean fileExists(Context context, String fileName) {
        return fileName != null && new File(context.getFilesDir(), fileName).isFile();
    }

    /** Whether the file of an address (or a plain file name) is saved in the app's files. */
    public static boolean isSaved(Context context, String url) {
        return url != null && fileExists(context, toFileName(url));
    }

    /** Deletes a file of the app's files (a relative name) or the file at an absolute path. */
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        // A relative name is resolved against the application's files folder, where fileExists
        // also looks. Returns false when nothing was deleted.
        return (file.isAbsolute() ? file : new File(AppContext.getInstance().getFilesDir(), fileName)).delete();
    }

    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    /** The name an address's file is saved under: its last path segment; a plain name stays. */
    public static String toFileName(String url) {
        if (!isUrl(url)) {
            return url;
        }
        String path = Uri.parse(url).getLastPathSegment();
        return path != null ? path : Integer.toHexString(url.hashCode());
    }
}
