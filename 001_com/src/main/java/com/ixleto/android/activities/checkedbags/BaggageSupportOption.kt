/*
 * Shows a web page named by an intent extra inside a WebView under a header with a back button, or
 * closes at once when no URL was passed. onCreate reads the URL and either sets the Compose
 * content or shows a failure toast and finishes. MainContent stacks the header above the WebView,
 * which it hosts through AndroidView.
 */
package com.ixleto.android.activities.checkedbags

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

class BaggageSupportOption : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing can be shown without this extra, so the null branch below closes the screen
        // instead of rendering content.
        val baggageSupportUrl = intent.getStringExtra("BAGGAGE_SUPPORT_URL")
        if (baggageSupportUrl != null) {
            setContent {
                val baggageSupportTitle = intent.getStringExtra("BAGGAGE_SUPPORT_PAGE_TITLE")
                // When the title extra is missing, the baggage_support_option string resource is
                // used as the header title.
                val pageTitle = baggageSupportTitle ?: getString(R.string.baggage_support_option)
                MainContent(baggageSupportUrl, pageTitle)
            }
        } else {
            Toast.makeText(
                this,
                R.string.operation_failed_message,
                Toast.LENGTH_SHORT,
            ).show()
            // finish follows the toast so no empty screen is left open after the failure message.
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    private fun MainContent(
        baggageSupportUrl: String,
        pageTitle: String,
    ) {
        Column(Modifier.fillMaxSize().background(Color.White)) {
            setupEdgeToEdge()
            AppTheme {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = pageTitle,
                        onLeftActionButtonOnClick = remember(this@BaggageSupportOption) {
                            { onBackPressedDispatcher.onBackPressed() }
                        }
                    )
                )
            }
            // Remembered per URL so the same factory lambda is handed to AndroidView on each
            // recomposition, and a new one is built only when the URL changes.
            val configureWebView = remember(baggageSupportUrl) {
                { context: Context ->
                    WebView(context).apply {
                        // MATCH_PARENT in both directions lets the WebView take all the space the
                        // AndroidView gives it.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        // Ensure all URLs load inside the WebView
                        webViewClient = WebViewClient()

                        // Enable features like JavaScript and DOM storage
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true

                        // Load the provided URL
                        loadUrl(baggageSupportUrl)
                    }
                }
            }

            // Display the WebView
            AndroidView(factory = configureWebView)
        }
    }
}
