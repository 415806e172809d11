package app.core.event;

/**
 * Posted by SO_WebView while a page loads: its progress from 0 to 100.
 */
public class WebChromeLoadingEvent {
    private final int progress;

    public WebChromeLoadingEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
