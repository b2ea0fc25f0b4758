package com.ixleto.android.booking

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixleto.android.booking.utilities.buildAppUserAgent
import com.ixleto.android.booking.utilities.getBookingUrl
import com.ixleto.android.utils.BookTrip
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.utils.v2.StringUtilsV2
import java.util.Locale

/**
 * The booking web view of the native Book tab. It puts a WebView into [container], loads the
 * search results page built from the native form (for a signed-in member the Okta variant, with the
 * access token in the Authorization header), keeps the purchase flow inside the app, downloads PDF
 * receipts, opens other sites in the browser, and tells [listener] about page progress, load errors
 * and a finished booking (the page calls AppBooking.addFlightCard).
 */
class BookingWebViewManager(
    private val context: Context,
    private val container: ViewGroup,
    private val listener: Listener,
) {
    interface Listener {
        /** The first content of a newly loaded page is about to be drawn. */
        fun onPageRenderStarted()

        fun onPageLoadFinished()

        /** The main page failed to load (no connection, host not found, HTTP error). */
        fun onLoadError(errorCode: Int, description: String)

        fun onSslError(error: SslError)

        fun onProgressChanged(progress: Int)

        /** The page reported a new booking; may be called on a background thread. */
        fun onFlightBooked(lastName: String, confirmCode: String)
    }

    private var webView: WebView? = null
    private var externalBrowserUrls: List<String> = emptyList()
    private var downloadReference: Long = BookTrip.DEFAULT_DOWNLOAD_ID

    /** Host of the booking site; its pages stay in the web view. */
    private val bookingHost: String = Uri.parse(getBookingUrl(context)).host.orEmpty()

    /** Links on these hosts and paths always open in the browser, even on the booking host. */
    fun setExternalBrowserUrls(urls: List<String>) {
        externalBrowserUrls = urls
    }

    /** The search page for the form's query: `{base}{page}?{params}`, e.g. `.../search/results?A=1&...`. */
    fun buildSearchUrl(baseUrl: String, page: String, deeplinkParams: String): String {
        val base = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return if (deeplinkParams.isBlank()) "$base$page" else "$base$page?$deeplinkParams"
    }

    /** The same page for a signed-in member; the site then takes the Okta token from the header. */
    fun buildOktaSearchUrl(baseUrl: String, page: String, deeplinkParams: String): String {
        val url = buildSearchUrl(baseUrl, page, deeplinkParams)
        return url + (if (url.contains("?")) "&" else "?") + OKTA_AUTH_QUERY
    }

    /** Replaces the web view with a fresh one, so a new search starts without the old history. */
    fun recreate() {
        destroy()
        val view = WebView(context)
        setUp(view)
        container.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView = view
    }

    fun loadUrl(url: String) {
        requireWebView().loadUrl(url)
    }

    /** Loads [url] with the member's access token as the Authorization header. */
    fun loadUrl(url: String, accessToken: String) {
        requireWebView().loadUrl(url, mapOf(AUTHORIZATION_HEADER to accessToken))
    }

    /** While blocked, touches on the page are swallowed (used while a page is still loading). */
    fun setInteractionBlocked(blocked: Boolean) {
        webView?.setOnTouchListener(if (blocked) View.OnTouchListener { _, _ -> true } else null)
    }

    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    fun destroy() {
        webView?.let { view ->
            container.removeView(view)
            view.stopLoading()
            view.destroy()
        }
        webView = null
    }

    private fun requireWebView(): WebView = webView ?: run {
        recreate()
        webView!!
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUp(view: WebView) {
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        view.settings.userAgentString = buildAppUserAgent(context)
        view.settings.setSupportZoom(false)
        view.settings.builtInZoomControls = false
        view.settings.displayZoomControls = false
        view.settings.setGeolocationEnabled(true)
        // The booking page calls window.AppBooking.addFlightCard(lastName, confirmationCode).
        view.addJavascriptInterface(BookingBridge(), BRIDGE_NAME)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        view.webViewClient = BookingClient()
        view.webChromeClient = BookingChromeClient()
    }

    private fun isInternalLink(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return host.equals(bookingHost, ignoreCase = true) ||
            StringUtilsV2.validateIfStringExistInList(host, BookTrip.ASCOM_INTERNAL_DOMAINS)
    }

    private fun isPdfLink(url: String): Boolean =
        url.lowercase(Locale.getDefault()).endsWith(BookTrip.DOT_PDF) ||
            url.contains(BookTrip.BOFA_COM_TERMS_AND_CONDITION)

    private fun pdfFileName(url: String): String = when {
        url.lowercase(Locale.getDefault()).endsWith(BookTrip.DOT_PDF) -> StringUtilsV2.getUrlLastPath(url)
        url.contains(BookTrip.BOFA_COM_TERMS_AND_CONDITION) -> "disclosures.pdf"
        else -> "download.pdf"
    }

    private inner class BookingBridge {
        @JavascriptInterface
        fun addFlightCard(lastName: String?, confirmCode: String?) {
            if (!lastName.isNullOrEmpty() && !confirmCode.isNullOrEmpty()) {
                listener.onFlightBooked(lastName, confirmCode)
            }
        }
    }

    private inner class BookingClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return when {
                isPdfLink(url) -> {
                    downloadReference = ExternalLinkIntentsV2.downloadPdf(view.context, url, pdfFileName(url))
                    true
                }
                // Only main-frame navigations leave the app; the external list wins over the
                // booking host.
                request.isForMainFrame && (!isInternalLink(url) ||
                    StringUtilsV2.validateIfStringExistInList(url, externalBrowserUrls)) -> {
                    ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(view.context, url)
                    true
                }
                else -> false
            }
        }

        override fun onPageCommitVisible(view: WebView, url: String?) {
            super.onPageCommitVisible(view, url)
            listener.onPageRenderStarted()
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            listener.onPageLoadFinished()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                listener.onLoadError(error.errorCode, error.description?.toString().orEmpty())
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The page is not loaded: the error is neither bypassed nor retried.
            handler.cancel()
            listener.onSslError(error)
        }
    }

    private inner class BookingChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            listener.onProgressChanged(newProgress)
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Location (nearest airport on the page) only for the booking site itself.
            val allow = isInternalLink(origin)
            callback.invoke(origin, allow, allow)
        }
    }

    private companion object {
        const val BRIDGE_NAME = "AppBooking"
        const val AUTHORIZATION_HEADER = "Authorization"
        const val OKTA_AUTH_QUERY = "OktaAuth=true"
    }
}
