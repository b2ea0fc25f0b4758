package com.ixleto.android.activities.preorderfood

import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel for the preorder food WebView.
 *
 * Tracks the current URL plus loading and error flags. Crashlytics receives non-fatal records for
 * local vs HTTP failures.
 */
class PreorderFoodWebViewViewModel : ViewModel() {

    private val _state = MutableStateFlow(PreorderFoodWebViewViewState())
    val state: StateFlow<PreorderFoodWebViewViewState> = _state.asStateFlow()

    private val crashlytics = FirebaseCrashlytics.getInstance()

    /** Keeps only scheme, authority and path so query parameters are not reported. */
    private fun sanitizeUrl(url: String?): String {
        if (url == null) return "unknown"
        return try {
            val uri = URI(url)
            URI(uri.scheme, uri.authority, uri.path, null, null).toString()
        } catch (e: Exception) {
            "malformed"
        }
    }

    /** Sets the URL the WebView should load and the session-transfer cookie loading flag. */
    fun setUrl(newUrl: String?, isSessionTransferCookieLoading: Boolean) {
        _state.update {
            it.copy(
                url = newUrl,
                isSessionTransferCookieLoading = isSessionTransferCookieLoading
            )
        }
    }

    /**
     * Records a local / network-layer failure surfaced by the [PreorderFoodWebViewClient].
     */
    fun handleError(errorDescription: String, errorCode: Int, failingUrl: String?) {
        // The error flags stay mutually exclusive, and the session-transfer loading flag is
        // cleared so loading is no longer reported.
        _state.update { it.copy(
            isSessionTransferCookieLoading = false,
            hasLocalNetworkError = true,
            hasServerSideError = false
        ) }

        // Keys are set before recordException so they attach to this record; each later error
        // overwrites them.
        crashlytics.setCustomKey("local_error_url", sanitizeUrl(failingUrl))
        crashlytics.setCustomKey("local_error_description", errorDescription)
        crashlytics.setCustomKey("local_error_code", errorCode)
        crashlytics.recordException(PreorderFoodWebViewException("PreorderFoodWebView Error: $errorDescription $errorCode"))
    }

    /**
     * Records an HTTP error response for a main-frame request.
     */
    fun handleHttpError(statusCode: Int, failingUrl: String?) {
        _state.update { it.copy(
            isSessionTransferCookieLoading = false,
            hasLocalNetworkError = false,
            hasServerSideError = true
        ) }

        crashlytics.setCustomKey("http_error_url", sanitizeUrl(failingUrl))
        crashlytics.setCustomKey("http_error_status_code", statusCode)
        crashlytics.recordException(PreorderFoodWebViewException("PreorderFoodWebView HTTP Error: $statusCode"))
    }

    /** Clears error flags and increments the retry count so the host can reload the same URL. */
    fun retry() {
        // url is kept as is; the changed retryCount makes the new state unequal, so StateFlow
        // emits even when nothing else differs.
        _state.update { currentState ->
            currentState.copy(
                hasLocalNetworkError = false,
                hasServerSideError = false,
                retryCount = currentState.retryCount + 1
            )
        }
    }
}
