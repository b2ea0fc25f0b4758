/*
 * Hosts a payment website inside a Compose screen and reports how it ended to the calling
 * activity. onCreate sets the Compose content, calls the view model's header-loading method and
 * registers the back callback. MainContent collects the view model's UI state and creates the
 * WebView only once that state holds a non-blank url, loading it with the state's headers.
 * PaymentWebViewClient catches the site's redirects and routes them to onPaymentSuccess,
 * onPaymentFailed, onPaymentUnavailable or onTermsAndConditions. The failure and unavailable
 * handlers set a result code and finish. Subclasses supply the view model, title and success
 * handling, and may supply an exit dialog driven by showExitPaymentAlert.
 */
package com.ixleto.android.activities.payment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.utils.setupEdgeToEdge
import org.koin.android.ext.android.inject
import org.koin.compose.koinInject

abstract class PaymentMicroSiteActivity : AppCompatActivity() {
    abstract val viewModel: PaymentMicroSiteViewModel

    @get:StringRes
    abstract val toolbarTitle: Int

    /**
     * When this stays null, DisplayExitAlert draws nothing, even if showExitPaymentAlert is true.
     */
    open val onBackPressDialogMessage: OnBackPressDialogMessage? = null

    /**
     * Held in Compose state, so setting it recomposes DisplayExitAlert. Both dialog buttons reset
     * it to false before running their own action.
     */
    var showExitPaymentAlert by mutableStateOf(false)

    private val featureManager: FeatureManager by inject()

    open val showToolbarUpButton: Boolean
        get() = true

    /**
     * The getter builds a new callback on every read. onCreate reads it once. The toolbar's back
     * button goes through the same dispatcher, so it reaches this callback too.
     */
    open val onBackPressedCallback: OnBackPressedCallback
        get() = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }

    open fun onViewInitialized() = Unit

    /**
     * The caller gets result code 12 and a Bundle under PAYMENT_RESULT_EXTRA holding a false flag
     * and the message.
     */
    open fun onPaymentFailed(errorMessage: String) {
        // If payment fails, inform the previous activity and finish this activity
        val i = Intent()
        val returnBundle = Bundle()
        returnBundle.putBoolean(PAYMENT_RESULT_FLAG_EXTRA, false)
        returnBundle.putString(PAYMENT_RESULT_MESSAGE_EXTRA, errorMessage)
        i.putExtra(PAYMENT_RESULT_EXTRA, returnBundle)
        setResult(PAYMENT_RESULT_FAILED, i)
        finish()
    }

    fun onTermsAndConditions(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    abstract fun onPaymentSuccess(loadSuccessfulPaymentUrl: String)


    /**
     * Returns code 13 with no Intent, so the caller receives no extras for this outcome.
     */
    open fun onPaymentUnavailable() {
        setResult(PAYMENT_RESULT_UNAVAILABLE)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()

        // The content is set before the load call, so the screen shows the toolbar while the
        // state's url is still blank.
        setContent {
            MainContent()
        }

        viewModel.loadPaymentMicroSiteAuthHeaders()

        onViewInitialized()

        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    @Composable
    private fun MainContent(themeService: ThemeService = koinInject()) {
        val theme = themeService.currentTheme.collectAsState()
        val state = viewModel.paymentMicroSiteUiStateFlow.collectAsState()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Fills the status-bar inset that edge-to-edge layout leaves uncovered. Its colour
            // comes from the theme tokens when the dual-brand header flag is on, and from the
            // primary colour resource otherwise.
            Spacer(
                modifier = Modifier
                    .windowInsetsTopHeight(WindowInsets.statusBars)
                    .fillMaxWidth()
                    .background(
                        color = if (featureManager.isDualBrandHeaderEnabled()) {
                            theme.value.basicTokens.color.surface.standard
                        } else {
                            colorResource(R.color.primary)
                        }
                    )
            )
            ToolBarWithBackButtonAndTitleView(
                title = LocalContext.current.getString(toolbarTitle),
                onBackPressedDispatcher = onBackPressedDispatcher,
                showBackButton = showToolbarUpButton,
                elevation = 0.dp
            )
            // No WebView exists until the state carries a url. A blank url leaves just the
            // toolbar.
            if (state.value.url.isNotBlankOrEmpty()) {
                PaymentMicroSiteWebView(url = state.value.url, headers = state.value.headers)
            }
        }
        // Placed outside the Column so the dialog does not take part in the column's layout.
        DisplayExitAlert()
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    private fun PaymentMicroSiteWebView(url: String, headers: Map<String, String> = emptyMap()) {
        val context = LocalContext.current

        // AndroidView calls its factory only when it first creates the view. Later url or header
        // changes reach the WebView through onUpdate, not through a new factory.
        val onFactory = remember(this, context, url, headers) {
            { ctx: Context ->
                WebView(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = providePaymentWebViewClient(
                        onPaymentSuccess = ::onPaymentSuccess,
                        onPaymentFailed = ::onPaymentFailed,
                        onPaymentUnAvailable = ::onPaymentUnavailable,
                        onTermsAndConditions = ::onTermsAndConditions,
                        viewModel = viewModel,
                        context = context
                    )
                    configurePaymentWebView(this, url, headers)
                }
            }
        }

        // If the state url changes from A to B, this loads B with the current headers. A
        // recomposition that keeps the url the WebView already reports is skipped, so the page is
        // not reloaded.
        val onUpdate = remember(headers, url) {
            { webView: WebView ->
                // Prevent unnecessary reloads by checking if the URL is different
                if (webView.url != url) {
                    webView.loadUrl(url, headers)
                }
            }
        }

        AndroidView(
            factory = onFactory,
            update = onUpdate
        )
    }

    /**
     * The constructor's parameter order differs from this function's, so arguments are passed
     * positionally in the constructor's order.
     */
    private fun providePaymentWebViewClient(
        onPaymentSuccess: (String) -> Unit,
        onPaymentFailed: (String) -> Unit,
        onPaymentUnAvailable: () -> Unit,
        onTermsAndConditions: (Uri) -> Unit,
        viewModel: PaymentMicroSiteViewModel,
        context: Context
    ): WebViewClient {
        return PaymentWebViewClient(
            viewModel,
            onPaymentUnAvailable,
            onPaymentSuccess,
            onPaymentFailed,
            context,
            onTermsAndConditions
        )
    }

    /**
     * Scripts and DOM storage are enabled, while file and content-provider access stay off. The
     * user agent is set before loadUrl so the first request already carries it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configurePaymentWebView(
        webView: WebView,
        url: String,
        headers: Map<String, String>
    ) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = false
            allowFileAccess = false
        }

        NetworkConfigUtil.setCustomUserAgent(webView)
        webView.loadUrl(url, headers)
    }

    @Composable
    fun DisplayExitAlert() {
        if (showExitPaymentAlert) {
            onBackPressDialogMessage?.let {
                val title = it.title
                val description = it.description
                val positiveText = it.positiveText
                val negativeText = it.negativeText
                // Keyed on the activity and the message object, so the lambda is rebuilt only if a
                // different message object is supplied.
                val onPositiveClick = remember(this, it) {
                    {
                        showExitPaymentAlert = false
                        it.onPositiveClick.invoke()
                    }
                }
                val onNegativeClick = remember(this, it) {
                    {
                        showExitPaymentAlert = false
                        it.onNegativeClick.invoke()
                    }
                }

                val alertConfig = AlertDialogConfig(
                    title = title,
                    description = description,
                    positiveActionLabel = positiveText,
                    negativeActionLabel = negativeText,
                    onPositiveAction = onPositiveClick,
                    onNegativeAction = onNegativeClick
                )

                SimpleAlertDialog(config = alertConfig)
            }
        }
    }

    /**
     * Watches the payment site's redirects: the site ends on the carrier's home page with
     * "?complete", "?error" or "?unavailable", each handed to the screen instead of loaded; the
     * terms-of-use link (and its payment-issue section) opens outside the app. Any other page loads
     * in the WebView.
     */
    class PaymentWebViewClient(
        private val viewModel: PaymentMicroSiteViewModel,
        private val onPaymentUnAvailable: () -> Unit,
        private val onPaymentSuccess: (String) -> Unit,
        private val onPaymentFailed: (String) -> Unit,
        private val context: Context,
        private val onTermsAndConditions: (Uri) -> Unit,
    ) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request or url returns false, which lets the WebView load the page itself.
            val url = request?.url?.toString() ?: return false
            return handleUrl(url)
        }

        /**
         * The older String overload is still routed through the same handleUrl logic.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            url != null && handleUrl(url)

        /**
         * Returning true stops the WebView from loading the url, and false lets it load. Order
         * matters: the view model's checks run first. The payment-issue fragment is tested before
         * the terms prefix, so ".../website-terms-of-use#payment-issue" takes the first of those
         * two branches.
         */
        fun handleUrl(url: String): Boolean = when {
            viewModel.isPaymentSuccessfulUrl(url) -> {
                onPaymentSuccess(url)
                true
            }

            viewModel.isPaymentErrorUrl(url) -> {
                // The failure text comes from string resources and is not read from the redirect
                // url.
                onPaymentFailed(context.getString(R.string.payment_micro_site_unsuccessful_message))
                true
            }

            viewModel.isPaymentUnavailableUrl(url) -> {
                onPaymentUnAvailable()
                true
            }

            url.contains(PAYMENT_ISSUE) -> {
                // The opened link is rebuilt from the fixed terms URL plus the fragment, whatever
                // host the matching url had.
                onTermsAndConditions(Uri.parse(TERMS_AND_CONDITION_URL + PAYMENT_ISSUE))
                true
            }

            // Any other page under the terms URL opens outside the app exactly as requested.
            url.startsWith(TERMS_AND_CONDITION_URL) -> {
                onTermsAndConditions(Uri.parse(url))
                true
            }

            else -> false
        }
    }

    companion object {
        /**
         * Intent extra keys for passing a cart id and a redirect url to this screen.
         */
        const val CART_ID_EXTRA = "cart_id"
        const val PAYMENT_REDIRECT_URL_EXTRA = "payment_redirect_url"

        // We need to know the result of the Payment activity to know when the payment
        // was successful or not
        const val PAYMENT_RESULT_MESSAGE_EXTRA = "PAYMENT_RESULT_MESSAGE_EXTRA"
        const val PAYMENT_RESULT_FLAG_EXTRA = "PAYMENT_RESULT_FLAG_EXTRA"
        const val PAYMENT_RESULT_EXTRA = "PAYMENT_RESULT_EXTRA"

        // Result codes returned to the calling activity
        const val PAYMENT_RESULT_FAILED = 12
        /**
         * onPaymentFailed returns 12 and onPaymentUnavailable returns 13. Success handling is
         * abstract, so subclasses choose how to return their result.
         */
        const val PAYMENT_RESULT_SUCCESSFUL = 11
        const val PAYMENT_RESULT_UNAVAILABLE = 13

        // Successful Payment URL
        const val LOAD_SUCCESSFUL_PAYMENT_URL_EXTRA = "LOAD_SUCCESSFUL_PAYMENT_URL_EXTRA"
        /**
         * Combined with PAYMENT_ISSUE, this gives the external link that handleUrl opens for
         * payment-issue redirects.
         */
        private const val TERMS_AND_CONDITION_URL =
            "https://www.airline.example/content/legal/website-terms-of-use"
        private const val PAYMENT_ISSUE = "#payment-issue"
    }
}
