/*
 * Filters the WebView's main-frame navigations so that only HTTPS URLs whose host matches one of
 * two configured hosts can load, and reports loading state and failures through three callbacks.
 * shouldOverrideUrlLoading returns true to cancel a navigation and false to let it proceed, and
 * uses isTrustedOrigin for the host check. onPageStarted and onPageFinished switch the loading
 * callback on and off. Each error handler first reports loading as false, then passes a code and
 * URL to onHttpError or onError, and finally shows an empty HTML page.
 */
package com.ixleto.android.activities.preorderfood

import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Host-filtered [android.webkit.WebViewClient] for the preorder food WebView.
 *
 * - Allow only trusted hosts (partner host + Auth0 host).
 * - Enforce HTTPS; clear history if the loaded page is not HTTPS.
 * - Surface load/network/HTTP/SSL outcomes through the given callbacks.
 */
class PreorderFoodWebViewClient(
    private val tag: String,
    private val trustedHost: String,
    private val auth0Host: String,
    private val onPageLoadingChanged: (Boolean) -> Unit,
    private val onHttpError: (Int, String?) -> Unit,
    private val onError: (String, Int, String?) -> Unit,
) : WebViewClient() {

    companion object {
        private const val MIME_TYPE_HTML = "text/html"
    }

    /**
     * Compares the whole host without regard to case, so a subdomain of either configured host
     * does not match; a null host, as in a URI with no authority, returns false.
     */
    fun isTrustedOrigin(host: String?): Boolean {
        if (host == null) return false
        return host.equals(trustedHost, ignoreCase = true) ||
                host.equals(auth0Host, ignoreCase = true)
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true cancels the navigation, so a missing request is blocked instead of
        // loaded.
        if (request == null) return true
        // Subframe navigations are left to the WebView and are never checked for scheme or host.
        if (!request.isForMainFrame) return false
        val url = request.url
        if (!"https".equals(url.scheme, ignoreCase = true)) {
            Log.w(tag, "Blocked non-HTTPS navigation")
            return true
        }
        if (!isTrustedOrigin(url.host)) {
            Log.w(tag, "Blocked navigation to untrusted host")
            return true
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageLoadingChanged(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageLoadingChanged(false)

        // Clear back/forward history if the document has left the intended HTTPS navigation chain.
        val currentUrl = view?.url
        // The prefix test accepts any URL that begins with "https". Any other scheme, such as http
        // or data, clears the back/forward list so the user cannot navigate back into it.
        if (currentUrl != null && !currentUrl.startsWith("https")) {
            view.clearHistory()
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Cancelling stops the load instead of proceeding past the certificate problem; this
        // handler runs for every SSL error, not only main-frame ones.
        handler?.cancel()
        onPageLoadingChanged(false)
        // A missing SslError is reported as -1, for example "code=-1".
        val code = error?.primaryError ?: -1
        onError("SSL error while loading webview: code=$code", code, error?.url)
        // Loading empty HTML replaces the failed or partial page with a blank one.
        view?.loadData("", MIME_TYPE_HTML, "UTF-8")
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Subresource failures, such as a 404 on an image, are ignored, so only document failures
        // reach the callback.
        if (request?.isForMainFrame == true) {
            val statusCode = errorResponse?.statusCode ?: -1
            Log.e(tag, "HTTP error received while loading webview. StatusCode: $statusCode")
            onPageLoadingChanged(false)
            onHttpError(statusCode, view?.url)
            view?.loadData("", MIME_TYPE_HTML, "UTF-8")
        }
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (request?.isForMainFrame == true) {
            val description = error?.description?.toString() ?: "Unknown error"
            val errorCode = error?.errorCode ?: -1
            Log.e(
                tag,
                "Webview encountered a local error while loading webview. ErrorDescription: $description; ErrorCode: $errorCode"
            )
            onPageLoadingChanged(false)
            onError(description, errorCode, view?.url)
            view?.loadData("", MIME_TYPE_HTML, "UTF-8")
        }
    }
}
