/*
 * Runs a same-day change flow in a WebView inside a Compose screen. It loads the view model's URL
 * with a POST body and returns a result code to the caller. The WebViewClient reports each
 * finished page URL to the view model, and each loaded resource URL while the payment step is
 * shown. The view model's screen state then decides what a back press does. A coroutine started in
 * onCreate collects the view model's result flow and finishes with RESULT_OK on success or
 * SDC_PAYMENT_RESULT_FAILED on error.
 */
package com.ixleto.android.activities.samedaychange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.models.state.Result
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SameDayChangeActivity : AppCompatActivity() {

    companion object {
        const val LAST_NAME_EXTRA = "last_name"
        const val CONFIRMATION_CODE_EXTRA = "confirmation_code"
        /**
         * Result code set when the view model emits Result.Error. It differs from RESULT_OK (-1)
         * and RESULT_CANCELED (0), so a caller can tell a failed payment from a user exit.
         */
        const val SDC_PAYMENT_RESULT_FAILED = 12
        /**
         * Both extras are read back when the view model is created, and a missing extra becomes an
         * empty string there.
         */
        fun newIntent(confirmationCode: String, lastName: String, context: Context): Intent {
            return Intent(context, SameDayChangeActivity::class.java).apply {
                putExtra(LAST_NAME_EXTRA, lastName)
                putExtra(CONFIRMATION_CODE_EXTRA, confirmationCode)
            }
        }
    }

    /**
     * These are Compose snapshot state, so setting either flag from the back callback recomposes
     * DisplayExitAlert and shows or hides its dialog.
     */
    private var showExitSDCWarning by mutableStateOf(false)
    private var showPaymentScreenAlert by mutableStateOf(false)

    /**
     * Koin creates the view model lazily on first access and passes the confirmation code first
     * and the last name second.
     */
    val viewModel: SameDayChangeViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(CONFIRMATION_CODE_EXTRA) ?: "",
            intent.getStringExtra(LAST_NAME_EXTRA) ?: ""
        )
    }

    /**
     * The factory below uses this one client. It keeps the last WebView it saw so the back
     * handler, which runs outside composition, can navigate it. webView stays null until a page
     * finishes or an error is reported, so a back press on SUMMARY before then does nothing.
     */
    private val sdcWebViewClient = object : WebViewClient() {
        var webView: WebView? = null

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Resource URLs are forwarded only while the payment step is shown, so sub-requests on
            // other pages never reach handleSdcResult.
            if (viewModel.isPaymentShown.value) {
                viewModel.handleSdcResult(url.orEmpty())
            }
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            webView = view
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webView = view
            // The screen state is updated before the URL is checked for a result, so the back
            // handler sees the screen for the latest page.
            viewModel.handleScreenChanged(url = url.orEmpty())
            viewModel.handleSdcResult(url.orEmpty())
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including a return from the background, not only once.
        viewModel.loadSameDayChangeAuthCookies()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection is tied to the lifecycle scope and is cancelled when the activity is
        // destroyed. launch returns at once, so setContent is not delayed.
        lifecycleScope.launch {
            initResultObserver()
        }

        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DisplayToolbar()
                MainContent()
            }
            DisplayExitAlert()
        }

        // With this activity as owner, the callback takes over back handling in every screen
        // state. The activity finishes only in branches that call finish.
        onBackPressedDispatcher.addCallback(this) {
            when (viewModel.sameDayChangeScreen.value) {
                SameDayChangeScreen.OPTION -> {
                    showExitSDCWarning = true
                }
                SameDayChangeScreen.SUMMARY -> {
                    val webView = sdcWebViewClient.webView
                    if (webView != null && webView.canGoBack()) {
                        sdcWebViewClient.webView?.goBack()
                    } else {
                        // With no history left, the start URL is posted again with the same body,
                        // which reloads the first page. A blank URL leaves the press with no
                        // effect.
                        val url = viewModel.sameDayChangeUrlStateFlow.value
                        if (url.isNotBlankOrEmpty()) {
                            sdcWebViewClient.webView?.postUrl(url, viewModel.getPostData())
                        }
                    }
                }
                SameDayChangeScreen.PAYMENT -> {
                    showPaymentScreenAlert = true
                }
                SameDayChangeScreen.PAYMENT_SUCCESS -> {
                    // A back press after a successful payment closes with RESULT_OK, the same code
                    // used for a success result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        }
    }

    @Composable
    fun DisplayExitAlert() {
        // Yes cancels the whole flow with RESULT_CANCELED, while No only hides the dialog.
        if (showExitSDCWarning) {
            SimpleAlertDialog(
                AlertDialogConfig(
                    title = null,
                    description = stringResource(id = R.string.cf_exit_msg),
                    positiveActionLabel = stringResource(id = R.string.yes),
                    negativeActionLabel = stringResource(id = R.string.no),
                    onPositiveAction = {
                        showExitSDCWarning = false
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    },
                    onNegativeAction = {
                        showExitSDCWarning = false
                    }
                ))
        }

        // This dialog has only an OK action, so a back press on the payment step never leaves it.
        if (showPaymentScreenAlert) {
            SimpleAlertDialog(
                AlertDialogConfig(
                    title = null,
                    description = stringResource(id = R.string.cf_payment_alert_message),
                    positiveActionLabel = stringResource(id = R.string.ok_alert),
                    onPositiveAction = {
                        showPaymentScreenAlert = false
                    }
                )
            )
        }
    }

    private suspend fun initResultObserver() {
        // collect suspends for as long as the flow emits. Any result other than Success or Error
        // is ignored.
        viewModel.sameDayChangeResult.collect { result ->
            when (result) {
                is Result.Success<*, *> -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Result.Error<*, *> -> {
                    setResult(SDC_PAYMENT_RESULT_FAILED)
                    finish()
                }
                else -> {
                }
            }
        }
    }

    @Composable
    fun DisplayToolbar() {
        val isPaymentStateFlow = viewModel.isPaymentShown

        val isPaymentShown by isPaymentStateFlow.collectAsState()
        ToolBarWithBackButtonAndTitleView(
            title = LocalContext.current.getString(R.string.same_day_change),
            onBackPressedDispatcher = if (!isPaymentShown) {
                onBackPressedDispatcher
            } else null
        )

    }

    @Composable
    private fun MainContent() {
        val sameDayChangeUrlStateFlow = viewModel.sameDayChangeUrlStateFlow

        val url by sameDayChangeUrlStateFlow.collectAsState()
        // The WebView is composed only once a non-blank URL arrives. Until then the column holds
        // just the toolbar.
        if (url.isNotBlankOrEmpty()) {
            SameDayChangeWebView(url)
        }
    }

    @Composable
    private fun SameDayChangeWebView(url: String) {
        // The factory runs once per WebView, and update runs on each recomposition. The tag holds
        // the last posted URL, so a page is posted again only when the URL changes. For example,
        // if the URL changes from A to B, the tag A differs from B, so B is posted and the tag
        // becomes B. A later recomposition with B posts nothing.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Attaching the shared client here is what lets the back handler reach this
                    // WebView.
                    webViewClient = sdcWebViewClient
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    // Scripts, DOM storage and database storage are enabled for loaded pages,
                    // while file and content-provider URLs are blocked.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.databaseEnabled = true
                    settings.allowContentAccess = false
                    settings.allowFileAccess = false
                    // This replaces the default user agent entirely, so pages receive exactly this
                    // string.
                    settings.userAgentString = "ALKApp/Android"
                    postUrl(url, viewModel.getPostData())
                    tag = url
                }
            },
            update = { webView ->
                if (webView.tag != url) {
                    webView.postUrl(url, viewModel.getPostData())
                    webView.tag = url
                }
            },
        )
    }

}
