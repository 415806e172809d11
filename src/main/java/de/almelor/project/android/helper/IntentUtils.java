/*
 * Opens links in other apps through ACTION_VIEW intents and checks or completes URL text.
 * handleUrl passes links with a known app scheme to openUri and reports that it took them, so a
 * caller can load all other links itself. openNativeIntent is handleUrl without headers.
 */
package de.almelor.project.android.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Opening addresses in other apps.
 */
public class IntentUtils {
    /**
     * Prefixes are matched with startsWith, which is case-sensitive, so "TEL:" is not taken.
     */
    private static final String[] APP_SCHEMES = {"tel:", "mailto:", "sms:", "geo:", "market:"};

    /** Opens the address in the app that shows it (browser, phone, mail ...); false when none can. */
    public static boolean openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is no activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The address of a URL with a scheme, null for anything else. */
    public static Uri parseUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        // Text such as "example.com" has no scheme and gives null.
        return uri.getScheme() != null ? uri : null;
    }

    /** Opens a phone, mail, SMS, maps or store link in its app; false for other links. */
    public static boolean openNativeIntent(Context context, String url) {
        return handleUrl(context, url, null);
    }

    /** A trimmed URL with "https://" in front when it has no scheme; null stays null. */
    public static String prepareUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return Uri.parse(trimmed).getScheme() == null ? "https://" + trimmed : trimmed;
    }

    /**
     * Links a web page cannot show itself (phone, mail, SMS, maps, store) go to their app; true when
     * the link was such a link. The page's headers do not apply to them.
     */
    public static boolean handleUrl(Context context, String url, Map<String, String> headers) {
        for (String scheme : APP_SCHEMES) {
            if (url.startsWith(scheme)) {
                // True is returned even when openUri finds no app for the link.
                openUri(context, Uri.parse(url));
                return true;
            }
        }
        return false;
    }
}
