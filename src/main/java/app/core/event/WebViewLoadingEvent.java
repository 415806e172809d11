/*
 * Immutable pair of a web view and its loading flag, so a subscriber can match the start and end
 * of loading to the view it shows.
 */
package app.core.event;

import android.webkit.WebView;

/**
 * Posted by SO_WebView when a page starts loading (true) and shortly after it has finished
 * (false); the web view says which page it concerns.
 */
public class WebViewLoadingEvent {
    private final WebView webView;
    private final boolean loading;

    public WebViewLoadingEvent(WebView webView, boolean loading) {
        this.webView = webView;
        this.loading = loading;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isLoading() {
        return loading;
    }
}
