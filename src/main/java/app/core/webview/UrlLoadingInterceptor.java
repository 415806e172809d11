package app.core.webview;

import android.webkit.WebView;

/**
 * Lets a page take over links of its web view: SO_WebView asks canHandle for each link it would
 * load itself and, when it answers true, calls handle instead of loading the link.
 */
public interface UrlLoadingInterceptor {

    /** Whether the link is taken over; the web view then does not load it. */
    boolean canHandle(String url);

    /** Handles a link canHandle took over. */
    void handle(WebView view, String url);
}
