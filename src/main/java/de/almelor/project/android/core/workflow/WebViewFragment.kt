package de.almelor.project.android.core.workflow

import android.net.Uri
import de.almelor.project.android.baseui.webview.SO_WebView
import de.almelor.project.android.core.webview.BaseWebViewFragment
import de.almelor.project.android.helper.IntentUtils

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
            // Hands the token header to the page once it has finished loading, on the entry's own
            // origin only: a page a link leads to elsewhere does not get it.
            val entry = Uri.parse(IntentUtils.prepareUrl(arguments?.getString("SO_WebViewFragmentWebViewUrl")) ?: "")
            webView.setWebViewLoadingFinishedCallback {
                val page = Uri.parse(webView.url ?: "")
                if (page.scheme == entry.scheme && page.authority == entry.authority) {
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
