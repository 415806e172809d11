/*
 * Immutable pair of a web view and its progress; carrying the view lets a subscriber tell which of
 * several web views the progress belongs to.
 */
package app.core.event;

import android.webkit.WebView;

/**
 * Posted by SO_WebView while a page loads: its progress from 0 to 100, and the web view loading.
 */
public class WebChromeLoadingEvent {
    private final WebView webView;
    private final int progress;

    public WebChromeLoadingEvent(WebView webView, int progress) {
        this.webView = webView;
        this.progress = progress;
    }

    public WebView getWebView() {
        return webView;
    }

    public int getProgress() {
        return progress;
    }
}
