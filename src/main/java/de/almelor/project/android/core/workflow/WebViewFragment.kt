package de.almelor.project.android.core.workflow

import de.almelor.project.android.baseui.webview.SO_WebView
import de.almelor.project.android.core.webview.BaseWebViewFragment

open class WebViewFragment : BaseWebViewFragment() {

    class JsBridge(fragment: BaseWebViewFragment)

    override fun createWebView(): SO_WebView {
        val webView = super.createWebView()
        /**
         * Without this argument no headers are added and no token is handed to the page.
         */
        val headers = arguments?.getSerializable("SO_WebViewFragmentCustomHeaders") as HashMap<String, String>?
        headers?.let {
            // The map is created only when missing, so existing headers are kept; putAll
            // overwrites same-named entries.
            if (webView.additionalHeaders == null) {
                webView.additionalHeaders = HashMap<String, String>()
            }
            webView.additionalHeaders!!.putAll(it)
            // Hands the token header to the page once it has finished loading, on the first page's
            // origin only: a page a link leads to elsewhere does not get it.
            webView.setWebViewLoadingFinishedCallback {
                if (webView.isFirstPageOrigin(webView.url)) {
                    webView?.evaluateJavascript(
                        String.format("window.smingo_token='%s';", it["X-SMINGO-TOKEN"])
                    ) { }
                }
            }
        }
        /**
         * Registered whether or not headers exist; the page sees it as window.androidJS.
         */
        webView?.addJavascriptInterface(JsBridge(this), "androidJS")
        return webView
    }

}
