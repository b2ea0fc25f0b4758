/*
 * onCreate builds one WebView, hosts it in Compose and collects the view model's states while
 * started. The WebViewClient lets the view model decide every navigation through shouldLoadUrl.
 * The view model answers with states: post the seat map form, open payment, show the seat map
 * error page, or finish an unpaid change. Payment opens through paymentLauncher. The view model's
 * isPaymentOpen flag is set before launch and cleared on the result or on an error page, so only
 * one payment screen is open at a time. The subclass supplies the view model, the payment intent
 * and both success handlers.
 */
package com.ixleto.android.seatswebview.base.seatmap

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
import androidx.activity.result.contract.ActivityResultContracts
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
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.setupEdgeToEdge
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Base of the web seat maps (flight card and express check-in). The reservation site's seat map is
 * posted into a WebView with the form data of [SeatMapWebViewViewModel.getLoadSeatMapData]; the
 * view model reads every navigation: a payment page opens the subclass's payment screen, a
 * "?complete" page ends an unpaid seat change.
 */
abstract class SeatMapWebViewActivity : AppCompatActivity() {

    /**
     * Also holds isPaymentOpen, which this activity reads and writes. It must be usable from
     * onCreate and from every WebViewClient callback.
     */
    abstract val seatMapWebViewViewModel: SeatMapWebViewViewModel

    /** The reservation the caller put as JSON under [RESERVATION_EXTRA]. */
    val reservationExtra: Reservation by lazy {
        // Both extras are parsed on first access, so the caller must have put them before they are
        // read.
        Gson().fromJson(intent.getStringExtra(RESERVATION_EXTRA), Reservation::class.java)
    }

    /** The flight the caller put as JSON under [FLIGHT_EXTRA]. */
    val flightExtra: Flight by lazy {
        Gson().fromJson(intent.getStringExtra(FLIGHT_EXTRA), Flight::class.java)
    }

    /**
     * Assigned in onCreate before setContent, because MainContent's AndroidView factory returns
     * it.
     */
    private lateinit var webView: WebView

    /**
     * Compose state written by onPageStarted and onPageFinished. It starts true, so the spinner
     * shows until the posted seat map finishes loading.
     */
    private var isPageLoading by mutableStateOf(true)

    /**
     * The payment screen answers RESULT_OK once the paid seat change went through; any other
     * result leaves the seat map open so the guest can choose again.
     */
    private val paymentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            seatMapWebViewViewModel.isPaymentOpen = false
            // The flag was cleared above for any result, so a cancelled or failed payment lets the
            // next ProceedToPayment open the screen again.
            if (result.resultCode == RESULT_OK) {
                onChangeToPaidSeatSuccess(result.data)
            }
        }

    /**
     * Gets the payment screen's result intent, which may be null. SeatPaymentWebViewActivity puts
     * its product string under PRODUCT_STRING_EXTRA.
     */
    abstract fun onChangeToPaidSeatSuccess(paymentResult: Intent?)

    abstract fun onChangeToUnpaidSeatSuccess()

    /**
     * Receives the payment URL carried by ProceedToPayment.
     */
    abstract fun getPaymentIntent(paymenturl: String): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()

        webView = createSeatMapWebView()

        setContent {
            MainContent()
        }

        // Collection stops when the activity stops and restarts on start, so a state can arrive
        // again. The guards in onSeatMapWebViewState keep a repeat from posting the seat map twice
        // or opening a second payment screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                seatMapWebViewViewModel.seatMapWebViewStateFlow.collect { state ->
                    onSeatMapWebViewState(state)
                }
            }
        }

        // Back walks the seat map pages first and closes the screen on the first page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    private fun onSeatMapWebViewState(state: SeatMapWebViewState) {
        when (state) {
            is SeatMapWebViewState.LoadSeatMapWebView -> {
                // A recreated activity has a new, empty WebView, so the seat map is posted again.
                if (webView.url == null) {
                    // postUrl sends postData as the body of a POST. A WebView that already has a
                    // URL stays where it is.
                    webView.postUrl(state.loadSeatMapData.url, state.loadSeatMapData.postData)
                }
            }

            is SeatMapWebViewState.ProceedToPayment -> {
                // Set before launching, so a repeated ProceedToPayment while the payment screen is
                // up launches nothing.
                if (!seatMapWebViewViewModel.isPaymentOpen) {
                    seatMapWebViewViewModel.isPaymentOpen = true
                    paymentLauncher.launch(getPaymentIntent(state.paymentUrl))
                }
            }

            is SeatMapWebViewState.LoadSeatMapWithPaymentError -> {
                // The WebView is already on its way to this page; the payment is over.
                seatMapWebViewViewModel.isPaymentOpen = false
                // Only a new WebView with no URL is sent to the error page here.
                if (webView.url == null) {
                    webView.loadUrl(state.newSeatMapWebViewUrlWithErrorCode)
                }
            }

            // There is no guard here, so each delivery of this state calls the subclass handler.
            SeatMapWebViewState.UnpaidSeatChangeSuccess -> onChangeToUnpaidSeatSuccess()
        }
    }

    /**
     * Same WebView settings as the payment page: JavaScript and DOM storage on, file and content
     * access off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun createSeatMapWebView(): WebView = WebView(this).apply {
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
            // shouldLoadUrl's answer is returned as is, and a true return keeps the WebView from
            // loading that URL. A request without a URL is loaded normally.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: return false
                return seatMapWebViewViewModel.shouldLoadUrl(url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Older Android versions call this String overload. A null URL returns false and
                // loads normally.
                return url != null && seatMapWebViewViewModel.shouldLoadUrl(url)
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
            // The toolbar's back goes through onBackPressedDispatcher, so it runs the same
            // callback as the system back: history first, then finish.
            ToolBarWithBackButtonAndTitleView(
                title = getString(R.string.choose_seat),
                onBackPressedDispatcher = onBackPressedDispatcher,
                elevation = 0.dp
            )
            Box(modifier = Modifier.fillMaxSize()) {
                // The factory hands over the existing WebView, so recomposition never builds a new
                // one.
                AndroidView(
                    factory = { webView },
                    modifier = Modifier.fillMaxSize()
                )
                if (isPageLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }

    companion object {
        const val RESERVATION_EXTRA = "RESERVATION_EXTRA"
        const val FLIGHT_EXTRA = "FLIGHT_EXTRA"
    }
}
