package app.core.event;

/**
 * Posted by SO_WebView when a page starts loading (true) and shortly after it has finished
 * (false).
 */
public class WebViewLoadingEvent {
    private final boolean loading;

    public WebViewLoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
