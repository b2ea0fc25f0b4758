/*
 * onCreate builds one WebView, shows it in Compose through AndroidView, collects the view model's
 * states while the activity is at least started, and then calls startSeatPayment. The states drive
 * the WebView: a load state opens the payment page with the view model's headers, a failure state
 * shows the seat map error page, and success sets the result and finishes. The WebViewClient hands
 * every navigated URL to validateUrl but never stops a load, so the view model learns the outcome
 * from URLs and answers with a new state. isPageLoading is shared between the client callbacks and
 * the Compose spinner.
 */
package com.ixleto.android.seatswebview.base.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.models.LoyaltyInfo
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.setupEdgeToEdge
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Base of the web seat payment pages opened by the seat maps. The payment page loads once the
 * view model has the sign-in headers; a successful payment answers RESULT_OK to the seat map, a
 * failed one shows the seat map again with the site's error, in this WebView.
 */
abstract class SeatPaymentWebViewActivity : AppCompatActivity() {

    /**
     * Must be usable by the end of onCreate, where startSeatPayment is called, and from the
     * WebViewClient on every navigation.
     */
    abstract val seatPaymentWebViewViewModel: SeatPaymentWebViewViewModel

    /** The reservation the caller put as JSON under [RESERVATION_EXTRA]. */
    val reservationExtra: Reservation by lazy {
        // Parsed on first access, so the caller must have put the extra before this is read.
        Gson().fromJson(intent.getStringExtra(RESERVATION_EXTRA), Reservation::class.java)
    }

    /**
     * Assigned in onCreate before setContent, because MainContent's AndroidView factory returns
     * this instance.
     */
    private lateinit var webView: WebView

    /**
     * Compose state, so writes from the WebViewClient redraw the spinner. It starts true, so the
     * spinner shows until the first page finishes.
     */
    private var isPageLoading by mutableStateOf(true)

    /**
     * Called once per successful payment, before the result is set and the activity finishes.
     */
    abstract fun logPaymentSuccessAnalytics(
        confirmationCode: String,
        productString: String,
        loyaltyInfo: LoyaltyInfo?
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()

        webView = createSeatPaymentWebView()

        setContent {
            MainContent()
        }

        // repeatOnLifecycle stops collecting when the activity stops and starts again on restart.
        // A state seen again then is dropped by the URL checks below when the WebView already
        // shows that page.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                seatPaymentWebViewViewModel.seatPaymentWebViewStateFlow.collect { state ->
                    onSeatPaymentWebViewState(state)
                }
            }
        }

        // Leaving the payment page returns to the seat map without a result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_CANCELED)
                finish()
            }
        })

        // Called after the collector is launched and on every onCreate, including a recreation,
        // which also brings a new WebView whose url is null.
        seatPaymentWebViewViewModel.startSeatPayment()
    }

    private fun onSeatPaymentWebViewState(state: SeatPaymentWebViewState) {
        when (state) {
            // Only onPageFinished clears it again.
            SeatPaymentWebViewState.ValidateJwtLoading -> isPageLoading = true

            is SeatPaymentWebViewState.LoadPaymentWebView -> {
                // A new WebView has a null url, so it loads. The same state delivered to a WebView
                // that is already on that URL is skipped.
                if (webView.url != state.seatPaymentUrl) {
                    webView.loadUrl(state.seatPaymentUrl, state.headers)
                }
            }

            is SeatPaymentWebViewState.SeatPaymentSuccess -> {
                logPaymentSuccessAnalytics(
                    state.confirmationCode,
                    state.productString,
                    state.loyaltyInfo
                )
                // The seat map's payment launcher treats RESULT_OK as a paid seat change and
                // receives this intent as its data.
                setResult(RESULT_OK, Intent().putExtra(PRODUCT_STRING_EXTRA, state.productString))
                finish()
            }

            is SeatPaymentWebViewState.SeatPaymentFailed -> {
                // The activity stays open on the error page without a result; back then answers
                // RESULT_CANCELED.
                if (webView.url != state.newSeatMapWebViewUrlWithErrorCode) {
                    webView.loadUrl(state.newSeatMapWebViewUrlWithErrorCode, state.headers)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createSeatPaymentWebView(): WebView = WebView(this).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = false
            allowFileAccess = false
        }
        NetworkConfigUtil.setCustomUserAgent(this)
        webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load every URL itself; validateUrl only watches it.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.url?.toString()?.let { seatPaymentWebViewViewModel.validateUrl(it) }
                return false
            }

            // Older Android versions call this String overload, which gets the same handling.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { seatPaymentWebViewViewModel.validateUrl(it) }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                isPageLoading = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isPageLoading = false
            }
        }
    }

    @Composable
    private fun MainContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
        ) {
            Spacer(
                modifier = Modifier
                    .windowInsetsTopHeight(WindowInsets.statusBars)
                    .fillMaxWidth()
                    .background(colorResource(R.color.primary))
            )
            ToolBarWithBackButtonAndTitleView(
                title = getString(R.string.seat_summary),
                onBackPressedDispatcher = onBackPressedDispatcher,
                elevation = 0.dp
            )
            Box(modifier = Modifier.fillMaxSize()) {
                // The factory hands over the activity's WebView, so recomposition never builds a
                // new one.
                AndroidView(
                    factory = { webView },
                    modifier = Modifier.fillMaxSize()
                )
                // It is drawn after the AndroidView in the Box, so the spinner sits on top of the
                // page.
                if (isPageLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }

    companion object {
        const val RESERVATION_EXTRA = "RESERVATION_EXTRA"
        /** The result's products bought (";<product>;<count>;<price>", one a seat, comma separated). */
        const val PRODUCT_STRING_EXTRA = "PRODUCT_STRING_EXTRA"
    }
}
