/*
 * Runs a same-day change flow for one booking inside a WebView and reports the outcome to the
 * caller through the activity result. A view model built from the confirmation code and last name
 * emits states, which are collected while the activity is started. Load states rebuild the Compose
 * screen and drive the WebView, a payment state opens a separate payment activity, and the success
 * state finishes with RESULT_OK. The WebViewClient feeds each URL back to the view model and
 * stores the WebView it sees, and the back callback uses that stored WebView to decide between web
 * history and an exit prompt.
 */
package com.ixleto.android.activities.samedaychange.newsdc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity
import com.ixleto.android.activities.samedaychange.payment.SameDayChangePaymentMircoSiteActivity
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewSameDayChangeActivity : AppCompatActivity() {

    /**
     * Missing extras become empty strings, so the view model is always built with two non-null
     * strings.
     */
    val viewModel: NewSameDayChangeViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(CONFIRMATION_CODE_EXTRA) ?: "",
            intent.getStringExtra(LAST_NAME_EXTRA) ?: ""
        )
    }

    /**
     * Registered at construction, as the result API needs before the activity is started; this
     * handles whatever the payment activity returns.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                // Payment succeeded
                PaymentMicroSiteActivity.PAYMENT_RESULT_SUCCESSFUL -> {
                    // The URL comes back under a literal extra key and falls back to an empty
                    // string when it is missing.
                    val url = result.data?.getStringExtra("LOAD_SUCCESSFUL_PAYMENT_URL_EXTRA") ?: ""
                    viewModel.loadUpdatedFlightDetailsState(url)
                }

                // Payment failed
                PaymentMicroSiteActivity.PAYMENT_RESULT_FAILED -> {
                    // Code 12 tells the caller that payment failed, which is distinct from
                    // RESULT_OK and RESULT_CANCELED.
                    setResult(SDC_PAYMENT_RESULT_FAILED)
                    finish()
                }

                // Reservation unavailable
                PaymentMicroSiteActivity.PAYMENT_RESULT_UNAVAILABLE -> {
                    // Cleared here so a later ProceedToPayment state can open the payment screen
                    // again.
                    viewModel.isPaymentOpen = false
                    viewModel.loadReservationUnavailableState()
                }
            }
        }

    /**
     * Compose state, so setting it from the back callback or a dialog action recomposes the alert
     * without rebuilding the screen.
     */
    private var showExitSDCWarning by mutableStateOf(false)
    /**
     * Written by the WebViewClient and read by DisplayToolbar, so page changes show or hide the up
     * button.
     */
    private var showToolbarUpButton by mutableStateOf(true)

    companion object {
        const val LAST_NAME_EXTRA = "last_name"
        const val CONFIRMATION_CODE_EXTRA = "confirmation_code"

        const val SDC_PAYMENT_VALIDATION_URL = "payment-validation"
        const val SDC_CONFIRMATION_URL = "confirmation"

        const val SDC_PAYMENT_RESULT_FAILED = 12

        // Builds the launch intent; the extras it sets are the ones read when the view model is
        // created.
        fun newIntent(confirmationCode: String, lastName: String, context: Context): Intent {
            val intent = Intent(context, NewSameDayChangeActivity::class.java)
            intent.apply {
                putExtra(LAST_NAME_EXTRA, lastName)
                putExtra(CONFIRMATION_CODE_EXTRA, confirmationCode)
            }
            return intent
        }
    }

    private val sdcWebViewClient = object : WebViewClient() {

        // Filled only when one of the overridden callbacks fires, so it stays null until the page
        // has started interacting with the client.
        var webView: WebView? = null

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            webView = view
            super.onReceivedError(view, request, error)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            webView = view
            // Returning true cancels the navigation, so the view model decides which links the
            // WebView may follow.
            return viewModel.shouldNotLoadUrl(request?.url.toString())
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            webView = view
            super.doUpdateVisitedHistory(view, url, isReload)
            url?.let {
                // Hides the up button on confirmation and payment-validation pages; for example, a
                // URL ending in "/payment-validation?id=1" sets it to false. These literals match
                // SDC_CONFIRMATION_URL and SDC_PAYMENT_VALIDATION_URL.
                showToolbarUpButton =
                    !it.contains("confirmation") && !it.contains("payment-validation")
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            url?.let {
                // Reports every sub-resource URL to the view model, and the returned value is not
                // used here.
                viewModel.shouldLoadUrl(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops below STARTED and starts again on each return, so the same state
            // can be handled more than once; the payment guard in showPaymentMicroSite covers that
            // case.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.newSameDayChangeState.collect { state ->
                    state?.let {
                        when (it) {
                            is NewSameDayChangeState.LoadReservationUnavailable,
                            is NewSameDayChangeState.LoadSameDayChangeWebView,
                            is NewSameDayChangeState.LoadUpdatedFlightDetails -> {
                                // All three load states go through one path, and MainContent
                                // chooses between POST and GET for each.
                                loadSameDayChangeWebView(it)
                            }

                            is NewSameDayChangeState.ProceedToPayment -> {
                                showPaymentMicroSite(it.cartId)
                            }

                            NewSameDayChangeState.SameDayChangeSuccess -> {
                                setResult(RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If no WebView has been recorded yet, the back press does nothing.
                sdcWebViewClient.webView?.let { webView ->
                    if (webView.canGoBack() && !viewModel.isReservationUnavailableLink(
                            webView.url.toString()
                        )
                    ) {
                        webView.goBack()
                    } else {
                        showExitSDCWarning = true
                    }
                }
            }
        })

        // Starts the flow after the collector and the back callback are in place.
        viewModel.loadSameDayChangeWebViewState()
    }

    fun loadSameDayChangeWebView(state: NewSameDayChangeState) {
        // Called for each load state. The composition is replaced, and the AndroidView update
        // block together with the tag check decides whether the WebView reloads.
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DisplayToolbar()
                MainContent(state)
            }
            // Placed outside the Column so the dialog overlays the whole screen rather than taking
            // part in the vertical layout.
            DisplayExitAlert()
        }
    }

    fun showPaymentMicroSite(cartId: String) {
        // Stops a second payment activity from being launched when the ProceedToPayment state is
        // delivered again.
        if (!viewModel.isPaymentOpen) {
            val paymentIntent = SameDayChangePaymentMircoSiteActivity.newIntent(cartId, this)
            activityLauncher.launch(paymentIntent)
            viewModel.isPaymentOpen = true
        }
    }

    @Composable
    fun DisplayToolbar() {
        val localContext = LocalContext.current

        // Receives the activity's back dispatcher and hides the back button based on the current
        // page.
        ToolBarWithBackButtonAndTitleView(
            title = localContext.getString(R.string.same_day_change),
            onBackPressedDispatcher,
            showBackButton = showToolbarUpButton
        )
    }

    @Composable
    private fun MainContent(state: NewSameDayChangeState) {
        // AndroidView calls update right after factory, so the tag set in factory keeps the first
        // state from being loaded twice.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = sdcWebViewClient

                    with(settings) {
                        // JavaScript, DOM storage and database are enabled for the web flow, while
                        // file and content access and all zoom controls are turned off.
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        databaseEnabled = true
                        allowContentAccess = false
                        allowFileAccess = false
                        setSupportZoom(false)
                        builtInZoomControls = false
                        displayZoomControls = false
                    }

                    NetworkConfigUtil.setCustomUserAgent(this)

                    when (state) {
                        is NewSameDayChangeState.LoadReservationUnavailable -> {
                            // The view model supplies the URL and POST body, so these states open
                            // the page with a POST request.
                            postUrl(state.url, state.postUrlData)
                        }

                        is NewSameDayChangeState.LoadSameDayChangeWebView -> {
                            postUrl(state.url, state.postUrlData)
                        }

                        is NewSameDayChangeState.LoadUpdatedFlightDetails -> {
                            // After a successful payment, the page at the returned URL is opened
                            // with a plain GET.
                            loadUrl(state.loadSuccessfulPaymentUrl)
                        }

                        is NewSameDayChangeState.ProceedToPayment,
                        NewSameDayChangeState.SameDayChangeSuccess -> Unit
                    }
                    // Records the state this WebView has loaded, and the update block compares
                    // against it.
                    tag = state
                }
            },
            update = { webView ->
                if (webView.tag == state) return@AndroidView
                webView.tag = state
                when (state) {
                    is NewSameDayChangeState.LoadReservationUnavailable -> {
                        webView.postUrl(state.url, state.postUrlData)
                    }

                    is NewSameDayChangeState.LoadSameDayChangeWebView -> {
                        webView.postUrl(state.url, state.postUrlData)
                    }

                    is NewSameDayChangeState.LoadUpdatedFlightDetails -> {
                        webView.loadUrl(state.loadSuccessfulPaymentUrl)
                    }

                    is NewSameDayChangeState.ProceedToPayment,
                    NewSameDayChangeState.SameDayChangeSuccess -> Unit
                }
            }
        )
    }

    @Composable
    fun DisplayExitAlert() {
        if (showExitSDCWarning) {
            // Choosing yes returns RESULT_CANCELED and closes the activity, and choosing no just
            // hides the dialog.
            SimpleAlertDialog(
                AlertDialogConfig(
                    positiveActionLabel = stringResource(R.string.yes),
                    description = stringResource(R.string.cf_exit_msg),
                    negativeActionLabel = stringResource(R.string.no),
                    onNegativeAction = {
                        showExitSDCWarning = false
                    },
                    onPositiveAction = {
                        showExitSDCWarning = false
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                )
            )
        }
    }
}
