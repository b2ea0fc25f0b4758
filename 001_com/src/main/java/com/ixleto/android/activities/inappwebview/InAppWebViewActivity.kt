/*
 * Shows the URL passed in the launching intent in a WebView embedded in a Compose layout. The
 * WebViewClient callbacks write isLoading and hasError, which are Compose state, so the overlay
 * above the page switches between a spinner, a retry button or nothing. The webView field is set
 * when the AndroidView factory builds the view. The back callback and retry read it, and onDestroy
 * destroys and clears it.
 */
package com.ixleto.android.activities.inappwebview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

/**
 * Intent extra keys. This activity reads only the URL and title keys.
 */
const val IN_APP_WEB_VIEW_URL = "url"
const val IN_APP_WEB_VIEW_TITLE = "title"
const val IN_APP_WEB_VIEW_TAG = "webViewTag"
const val IN_APP_WEB_VIEW_IS_SSO_ENABLED = "isSsoEnabled"
const val IN_APP_WEB_VIEW_IS_EXCURSION_LITE = "isExcursionLite"
const val IN_APP_WEB_VIEW_IS_EXTERNAL = "isExternal"

// Label content of the retry button shown when the page fails to load
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
}

/**
 * Shows a web page inside the app under a header with its title. Back goes back in the page
 * history first. A page that fails to load offers a retry.
 */
class InAppWebViewActivity : ComponentActivity() {

    /**
     * Lets the back callback and retry reach the view created inside Compose. It is null until the
     * factory runs and again after onDestroy.
     */
    private var webView: WebView? = null
    /**
     * Starts true so the spinner shows before the first onPageStarted arrives.
     */
    private var isLoading by mutableStateOf(true)
    private var hasError by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string rather than null.
        val url = intent.getStringExtra(IN_APP_WEB_VIEW_URL).orEmpty()
        val title = intent.getStringExtra(IN_APP_WEB_VIEW_TITLE).orEmpty()

        // Tied to this activity's lifecycle. The header's back button also goes through this
        // callback via the dispatcher.
        onBackPressedDispatcher.addCallback(this) {
            val view = webView
            if (view != null && view.canGoBack()) view.goBack() else finish()
        }

        setContent {
            AppTheme {
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = title,
                            onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                        )
                    )
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The factory runs once, when the view enters composition, so flag changes
                        // that recompose do not recreate the WebView or reload the page.
                        AndroidView(
                            factory = { context -> createWebView(context, url) },
                            modifier = Modifier.fillMaxSize()
                        )
                        // The Box draws later children on top, so the button or spinner covers the
                        // page. An error wins over loading.
                        if (hasError) {
                            Button(onClick = { retry() }, content = retryButtonContent)
                        } else if (isLoading) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(context: android.content.Context, url: String): WebView =
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Fires for every navigation, including the reload from retry, which brings
                    // the spinner back.
                    isLoading = true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // This also runs after a failed load. It clears only isLoading, so hasError
                    // stays set until retry.
                    isLoading = false
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Only the page itself counts; a failed image or script leaves it usable.
                    if (request?.isForMainFrame == true) {
                        hasError = true
                        isLoading = false
                    }
                }
            }
            // Stored before loadUrl so back navigation and retry work as soon as loading begins.
            webView = this
            loadUrl(url)
        }

    private fun retry() {
        // Clearing the error first hides the button, and onPageStarted then shows the spinner
        // again.
        hasError = false
        webView?.reload()
    }

    override fun onDestroy() {
        // Clearing the field afterwards means a later back press finishes instead of touching the
        // destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
