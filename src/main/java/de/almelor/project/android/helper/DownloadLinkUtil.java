/*
 * Decides from a URL's file extension whether a link is a file download, and hands such links to
 * the system DownloadManager. isDownloadLink uses the platform's extension-to-MIME map and treats
 * every known type except HTML and XHTML as a download. startDownload enqueues the request through
 * the application context.
 */
package de.almelor.project.android.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.core.AppContext;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Links of a web page that lead to a file rather than to a page.
 */
public class DownloadLinkUtil {

    /** True when the link's last path segment names a file of a type a web view does not show as a page. */
    public static boolean isDownloadLink(String url) {
        if (url == null) {
            return false;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.isEmpty()) {
            return false;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        // An unknown extension maps to null and is not a download. "report.pdf" gives
        // application/pdf and counts as one; "index.html" gives text/html and does not.
        return mimeType != null && !mimeType.equals("text/html") && !mimeType.equals("application/xhtml+xml");
    }

    /**
     * Hands the link to the system's download manager, which saves the file in the public downloads
     * folder and reports the download in its notification, so nothing is posted on the bus.
     */
    public static void startDownload(String url, EventBus eventBus) {
        Context context = AppContext.getContext();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // When the download service is unavailable, no download starts.
        if (downloadManager != null) {
            downloadManager.enqueue(request);
        }
    }
}
