package com.ixleto.android.activities.preorderfood

/**
 * UI state for the preorder food WebView.
 *
 * @property url Target URL to load.
 * @property isSessionTransferCookieLoading True while session-transfer cookies are loading.
 * @property hasLocalNetworkError True after a connectivity / WebView client error.
 * @property hasServerSideError True after an HTTP error response for the main frame.
 * @property retryCount Increments when a retry is requested so the WebView can be forced to reload.
 */
data class PreorderFoodWebViewViewState(
    val url: String? = null,
    val isSessionTransferCookieLoading: Boolean = true,
    val hasLocalNetworkError: Boolean = false,
    val hasServerSideError: Boolean = false,
    val retryCount: Int = 0
)
