/*
 * Adds to the base web view fragment a set of per-page flags, header handling, and the link
 * between the toolbar, back press and refresh. onCreate reads the refresh, link-routing and
 * navigation-entry arguments. onCreateView applies retainState and dialogMode and finds the
 * no-internet container. configureWebView merges the headers and may replace the web view's
 * client, and onViewCreated then turns header replacement off again unless it is meant to stay.
 * refreshContent loads the arguments' URL or HTML only into an empty web view.
 */
package de.almelor.project.android.core.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.almelor.project.android.baseui.webview.WebViewFragment;
import de.almelor.project.android.core.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's web page: the in-app browser page plus what the app's web pages share. Subclasses set
 * their flags in onCreate; headers they put in headers (with hasHeaders) go with the first load,
 * and with customHeaders with every later load too. fragmentId is the id the web bridge's events
 * carry to find their page.
 */
public class BaseWebViewFragment extends WebViewFragment {

    /** The web view fills the page instead of wrapping its content. */
    protected boolean fullHeight = false;
    /** The fragment is kept when its activity is recreated, with its pending promise and result. */
    protected boolean retainState = false;
    /** The toolbar is shown even when the web page brings its own (see usesOwnToolbar). */
    protected boolean showToolbar = true;
    /** The headers go with every load of the web view, not only with the first. */
    protected boolean customHeaders = false;
    /**
     * Headers are applied only when this is true, and a null map is ignored even then.
     */
    protected boolean hasHeaders = false;
    protected Map<String, String> headers;
    /**
     * Random for each instance, so a recreated page gets a new id unless setRetainInstance keeps
     * the same object.
     */
    protected String fragmentId = UUID.randomUUID().toString();
    /** The navigation entry of the page; pages opened from it are shown under the same entry. */
    protected long navigationId;
    /**
     * Taken from getTag in onCreate; null when the fragment was added without a tag.
     */
    protected String navigationTag;
    /** Holds the no-internet view, next to the web view's container. */
    protected ViewGroup noInternetContainer;
    /**
     * Set in onAttach; it is null before the fragment is attached.
     */
    protected Context context;
    /**
     * Overwritten from dialogMode in onCreateView, so a value a subclass sets before that does not
     * last.
     */
    protected boolean useCloseIcon = false;
    /** Pull to refresh reloads the page; only when the arguments allow it. */
    protected boolean refreshAllowed = false;
    /** The web view follows every link itself, without the app's link routing. */
    protected boolean avoidCallInterception = false;

    /**
     * Fragments are recreated by the system through the empty constructor, so their state must
     * come only from the arguments.
     */
    public BaseWebViewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to false and 0, so a fragment without these arguments keeps
            // the field defaults.
            refreshAllowed = arguments.getBoolean("SO_WebViewFragmentRefreshAllowed", false);
            avoidCallInterception = arguments.getBoolean("AvoidCallInterception", false);
            navigationId = arguments.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
        }
        // Outside the arguments check, so the tag is read even when there are no arguments.
        navigationTag = getTag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (retainState) {
            setRetainInstance(true);
        }
        // Like the toolbar's own icon: a page shown as a dialog closes, an embedded one goes back.
        useCloseIcon = dialogMode;
        // When contentContainer is null, noInternetContainer stays null as well.
        if (contentContainer != null) {
            noInternetContainer = contentContainer.findViewById(R.id.sowebview_no_internet_container);
        }
        return view;
    }

    @Override
    protected void configureWebView() {
        super.configureWebView();
        // The base configuration may leave no web view, and then nothing below applies.
        if (webView == null) {
            return;
        }
        if (hasHeaders && headers != null) {
            // The fragment's headers are copied first and the web view's existing ones are put on
            // top, so the web view's value wins on a shared key. For example, headers {A:1} and
            // existing {A:2, B:3} give {A:2, B:3}.
            Map<String, String> additionalHeaders = new HashMap<>(headers);
            if (webView.getAdditionalHeaders() != null) {
                additionalHeaders.putAll(webView.getAdditionalHeaders());
            }
            webView.setAdditionalHeaders(additionalHeaders);
            // The web view sends its headers only in this mode; onViewCreated ends it after the
            // first load unless customHeaders or the arguments ask for it.
            webView.setReplaceHeaders(true);
        }
        if (avoidCallInterception) {
            // Replaces whatever client the web view had with a plain WebClient that lets every URL
            // load inside the view itself.
            webView.setWebViewClient(webView.new WebClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four conditions must hold. When the base fragment's replaceHeaders field is set, the
        // headers stay on for every load, just as they do with customHeaders.
        if (webView != null && hasHeaders && !customHeaders && !replaceHeaders) {
            webView.setReplaceHeaders(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Answers a file input whose picker did not return a result.
            webView.onResume();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return refreshAllowed;
    }

    /**
     * Whether the web page brings its own navigation bar; the toolbar is then shown only with
     * showToolbar.
     */
    protected boolean usesOwnToolbar() {
        return true;
    }

    @Override
    protected boolean isToolbarVisible() {
        // usesOwnToolbar returns true by default, so visibility follows showToolbar alone; a
        // subclass that returns false always gets the toolbar.
        return showToolbar || !usesOwnToolbar();
    }

    public void showLoading() {
        showProgressBar();
    }

    public void hideLoading() {
        hideProgressBar();
    }

    /**
     * Back pressed on the page: true when the page used it (a dialog dismissed or, with hardware
     * back, a step back in the web history).
     */
    public boolean onBackPressed() {
        // Returns the base dismissDialog result unchanged.
        return dismissDialog();
    }

    /** Leaves the page the way the toolbar's back or close icon does. */
    protected void closeFragment() {
        // Uses the same dialogMode test as useCloseIcon, so the icon and this method agree.
        if (dialogMode) {
            dismiss();
        } else {
            onNavigationClick();
        }
    }

    /** Loads the page's URL or HTML from the arguments unless the web view has loaded it already. */
    public void refreshContent() {
        Bundle arguments = getArguments();
        // Loads only into a web view that has neither a URL nor HTML, so a second call does not
        // reload. A URL in the arguments wins over HTML content.
        if (webView != null && arguments != null && webView.getUrl() == null && webView.getHtmlContent() == null) {
            if (arguments.getString("SO_WebViewFragmentWebViewUrl", null) != null) {
                // Set before setUrl so the prefix headers apply to this load; a missing list is
                // passed as null.
                webView.setPrefixHeaders(arguments.getStringArrayList("SO_kWebHeaders"));
                webView.setUrl(arguments.getString("SO_WebViewFragmentWebViewUrl"));
            } else if (arguments.getString("SO_WebViewFragmentWebViewContent", null) != null) {
                webView.setHtmlContent(arguments.getString("SO_WebViewFragmentWebViewContent"));
            }
        }
    }
}
