/*
 * Receives a single callback once a page has finished loading.
 */
package app.core.webview;

/**
 * Called by SO_WebView after a page has finished loading.
 */
public interface WebViewLoadingFinishedCallback {
    void onLoadingFinished();
}
