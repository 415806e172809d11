package de.almelor.project.android.core.webview;

import androidx.fragment.app.Fragment;

/**
 * Callbacks through which the WebView content drives navigation and UI actions of its hosting fragment.
 */
public interface WebViewFragmentCallbacks {

    /**
     * Navigate to a new fragment.
     *
     * @param fragment The new fragment to navigate to.
     */
    void navigateToFragment(Fragment fragment);

    /**
     * Set the navigation state of the WebViewFragment.
     *
     * @param newState The new navigation state to be set.
     */
    void setNavigationState(int newState);

    /**
     * Evaluate a script in the WebView.
     *
     * @param jsScript The JavaScript code to be evaluated.
     */
    void evaluateScript(final String jsScript);

    /**
     * Set the loading state of the WebView.
     *
     * @param isLoading True if the WebView is loading, false if it has finished loading.
     */
    void setLoading(boolean isLoading);

    /**
     * Show the 'no internet' view instead of the WebView content.
     *
     * @param errorUrl The URL to load again when the user retries.
     */
    void showNoInternet(String errorUrl);
}
