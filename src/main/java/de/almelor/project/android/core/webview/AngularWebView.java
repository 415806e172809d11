/*
 * Hosts a web page that talks to the app through a JavaScript object. The constructor turns on
 * JavaScript and DOM storage and registers a Bridge under androidJS. The page then reads the data
 * URL, username and configuration through the Bridge's getters and sends requests through its
 * other methods. Requests that touch the host's views go through postEvent, which moves to the
 * main thread before posting to the event bus, while navigation state and loading go straight to
 * the callbacks. setAppConfigurationString must be called before the page reads the configuration,
 * or the page gets null.
 */
package de.almelor.project.android.core.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.events.BackPressedRequestEvent;
import de.almelor.project.android.core.events.BlobEvent;
import de.almelor.project.android.core.events.LoginRequestEvent;
import de.almelor.project.android.core.events.OpenExternalUrlEvent;
import de.almelor.project.android.core.events.OtpCodeRequestEvent;
import de.almelor.project.android.core.events.StartDocScannerEvent;

import app.core.AppContext;

/**
 * The web view of a company web app. Its page reaches the app through the object "androidJS"
 * (methods of Bridge): requests become bus events carrying this view's fragmentId as target id,
 * so only the hosting AngularWebViewFragment handles them, and a request's promiseId comes back
 * when the host calls the page's resolvePromise(promiseId, value, error). Back in the states 1, 3
 * and 4 of setNavigationState calls the page's navigateBack(). A failed load for want of network
 * shows the host's no-internet view.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled", "AddJavascriptInterface"})
public class AngularWebView extends SO_WebView {

    public static final String JAVASCRIPT_INTERFACE_NAME = "androidJS";

    // Every bus event from Bridge carries this id; it is set once, so all requests for the life of
    // this view share it.
    private final String fragmentId;
    private final String dataUrl;
    private final String currentUsername;
    private final WebViewFragmentCallbacks callbacks;
    // Not final: it stays null until setAppConfigurationString runs, and getAppConfiguration and
    // openPage hand on whatever value is set at the moment they read it.
    private String appConfiguration;

    public AngularWebView(String fragmentId, Activity activity, String dataUrl, String currentUsername, WebViewFragmentCallbacks callbacks) {
        super(activity);
        this.fragmentId = fragmentId;
        this.dataUrl = dataUrl;
        this.currentUsername = currentUsername;
        this.callbacks = callbacks;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Registered in the constructor, before any URL is loaded, because a JavaScript interface
        // only shows on pages loaded after the call.
        addJavascriptInterface(new Bridge(), JAVASCRIPT_INTERFACE_NAME);
    }

    public void setAppConfigurationString(String appConfiguration) {
        this.appConfiguration = appConfiguration;
    }

    @Override
    protected void initClients() {
        super.initClients();
        // Replaces the client that super.initClients set with a WebClient subclass, which keeps
        // the base error handling through its super call.
        setWebViewClient(new AngularWebClient());
    }

    /** Posts on the main thread, where the host's handlers touch its views. */
    private void postEvent(final Object event) {
        // Bridge methods run off the main thread; post queues the bus post on this view's UI
        // thread, so handlers run there and in the order the page called.
        post(() -> AppContext.getEventBus().post(event));
    }

    protected class AngularWebClient extends WebClient {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only these three network errors show the no-internet view; any other error gets only
            // the base client's handling.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT) {
                callbacks.showNoInternet(failingUrl);
            }
        }
    }

    /** The page's calls; they arrive on a background thread. */
    public class Bridge {

        @JavascriptInterface
        public String getDataUrl() {
            // These three getters return a value to the page at once, without an event or a thread
            // change.
            return dataUrl;
        }

        @JavascriptInterface
        public String getCurrentUsername() {
            return currentUsername;
        }

        @JavascriptInterface
        public String getAppConfiguration() {
            return appConfiguration;
        }

        /** Resolved with {timestamp, otpcode}. */
        @JavascriptInterface
        public void requestOtpCode(String promiseId) {
            postEvent(new OtpCodeRequestEvent(fragmentId, promiseId));
        }

        /** Resolved with the scanned files ({file, type, filename} or a list of them). */
        @JavascriptInterface
        public void startDocScanner(String promiseId, String configuration) {
            postEvent(new StartDocScannerEvent(fragmentId, promiseId, configuration));
        }

        @JavascriptInterface
        public void requestLogin(String username) {
            // This request has no promise id, so the page gets no answer through resolvePromise.
            postEvent(new LoginRequestEvent(fragmentId, username));
        }

        /** Closes the page. */
        @JavascriptInterface
        public void requestBack() {
            postEvent(new BackPressedRequestEvent(fragmentId));
        }

        @JavascriptInterface
        public void openExternalUrl(String url) {
            postEvent(new OpenExternalUrlEvent(fragmentId, url));
        }

        /** data is a data URL "data:<type>;base64,<data>?name=<file name>". */
        @JavascriptInterface
        public void openBlob(String data) {
            postEvent(new BlobEvent(fragmentId, data));
        }

        /** 1, 3 and 4 hand back to the page (4 also hides the toolbar's icon); -1 to the app. */
        @JavascriptInterface
        public void setNavigationState(int state) {
            // Called directly on the bridge's background thread, unlike the event methods, so the
            // callbacks must cope with being called off the main thread.
            callbacks.setNavigationState(state);
        }

        @JavascriptInterface
        public void setLoading(boolean loading) {
            // Like setNavigationState, this is called on the background thread without posting.
            callbacks.setLoading(loading);
        }

        /** Opens the URL as a new page of the web app on top of this one. */
        @JavascriptInterface
        public void openPage(final String url) {
            // The new fragment is built and handed to navigateToFragment on the main thread.
            post(() -> {
                AngularWebViewFragment fragment = new AngularWebViewFragment();
                Bundle arguments = new Bundle();
                // The new page gets this page's data URL, configuration and username, so it starts
                // with the same context. The configuration is read when the posted runnable runs,
                // not when the page called.
                arguments.putString("SO_WebViewFragmentWebViewUrl", url);
                arguments.putString("SO_AngularWebViewFragment_DataUrl", dataUrl);
                arguments.putString("SO_AngularWebViewFragment_AppConfiguration", appConfiguration);
                arguments.putString("SO_AngularWebViewFragment_CurrentUsername", currentUsername);
                fragment.setArguments(arguments);
                callbacks.navigateToFragment(fragment);
            });
        }
    }
}
