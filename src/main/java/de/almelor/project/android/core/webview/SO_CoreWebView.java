/*
 * Adds only the two constructors to SO_WebView: one for code, and one the layout inflater calls
 * with XML attributes, so the view can be declared in layouts.
 */
package de.almelor.project.android.core.webview;

import android.content.Context;
import android.util.AttributeSet;

import de.almelor.project.android.baseui.webview.SO_WebView;

/**
 * The web view of the app's HTML pages (about, imprint): server HTML shown in place.
 */
public class SO_CoreWebView extends SO_WebView {

    public SO_CoreWebView(Context context) {
        super(context);
    }

    public SO_CoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
