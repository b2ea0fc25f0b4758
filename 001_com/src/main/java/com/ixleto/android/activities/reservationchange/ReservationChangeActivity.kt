/*
 * Shows a reservation-change web page inside a Compose screen. onCreate starts collecting the view
 * model's reservationChangeState while the activity is at least STARTED, then asks the view model
 * to load. A LoadReservationChangeWebView state replaces the content with a toolbar and a WebView
 * that POSTs the state's data to its url. The shared WebViewClient passes each loaded resource URL
 * to the view model and remembers the WebView it last saw. The back-press callback uses that
 * WebView to step back through page history before cancelling the activity.
 */
package com.ixleto.android.activities.reservationchange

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
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReservationChangeActivity : AppCompatActivity() {

    companion object {

        const val CONFIRMATION_CODE_EXTRA = "confirmation_code"
        const val LAST_NAME_EXTRA = "last_name"

        const val RESERVATION_CHANGE_SUCCESS = 3001

        /**
         * Builds the launch intent; both extras are read back when the view model is first
         * created.
         */
        fun newIntent(
            context: Context,
            confirmationCode: String,
            lastName: String,
        ) : Intent {

            return Intent(context, ReservationChangeActivity::class.java).apply {
                putExtra(LAST_NAME_EXTRA, lastName)
                putExtra(CONFIRMATION_CODE_EXTRA, confirmationCode)
            }
        }
    }

    /**
     * Koin creates this lazily on first access; absent extras become empty strings, and the
     * confirmation code is passed before the last name.
     */
    val viewModel: ReservationChangeViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(CONFIRMATION_CODE_EXTRA).orEmpty(),
            intent.getStringExtra(LAST_NAME_EXTRA).orEmpty()
        )
    }

    /**
     * One client is shared by every WebView that MainContent creates. Its webView field is set
     * only in onReceivedError and doUpdateVisitedHistory, so it stays null until a page records
     * history or fails.
     */
    private val reservationChangeWebViewClient = object : WebViewClient() {
        // Last WebView seen by the client, used for back navigation
        var webView : WebView? = null
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            this.webView = view
            super.onReceivedError(view, request, error)
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            this.webView = view
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        // Every resource URL, not only top-level pages, goes to the view model's
        // reservationChangeListener; a null URL is dropped.
        override fun onLoadResource(
            view: WebView?,
            url: String?
        ) {
            super.onLoadResource(view, url)
            url?.let {
                viewModel.reservationChangeListener(it)
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection stops below STARTED and restarts on return, so the latest state may be
        // applied again; null states are skipped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.reservationChangeState.collect { state ->
                    state?.let {
                        when (state) {
                            is ReservationChangeState.LoadReservationChangeWebView -> {
                                loadSameDayChangeWebView(state)
                            }

                            ReservationChangeState.ReservationSuccessChange -> {

                            }
                        }
                    }
                }
            }
        }

        // While the client has no WebView yet, a back press does nothing; once it has one, back
        // walks page history first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                reservationChangeWebViewClient.webView?.let { wv ->
                    if (wv.canGoBack())
                        wv.goBack()
                    else {
                        // The result is set before finish so the caller receives RESULT_CANCELED.
                        this@ReservationChangeActivity.setResult(RESULT_CANCELED)
                        this@ReservationChangeActivity.finish()
                    }
                }
            }
        })

        // Runs after the collector and back callback are registered; the collector itself starts
        // only once the activity reaches STARTED.
        viewModel.loadReservationChangeWebView()
    }

    /**
     * Each call to setContent replaces the whole Compose tree with the toolbar and the web
     * content.
     */
    fun loadSameDayChangeWebView(state : ReservationChangeState) {
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val context = LocalContext.current
                val title = context.getString(R.string.change_reservation)
                // The toolbar gets the activity's dispatcher, so its back button goes through the
                // same callback as the system back gesture.
                ToolBarWithBackButtonAndTitleView(
                    title,
                    onBackPressedDispatcher,
                )

                MainContent(state)
            }
        }
    }

    @Composable
    private  fun MainContent(state : ReservationChangeState) {
        // factory runs when the WebView is created and loads at once; update runs on recomposition
        // and reposts only when the tag differs from the current state.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = reservationChangeWebViewClient
                    // JavaScript, DOM storage and database storage are enabled; file and content
                    // access stay off.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.databaseEnabled = true
                    settings.allowContentAccess = false
                    settings.allowFileAccess = false
                    settings.setSupportZoom(false)
                    settings.builtInZoomControls = false
                    settings.displayZoomControls = false
                    NetworkConfigUtil.setCustomUserAgent(this)
                    if (state is ReservationChangeState.LoadReservationChangeWebView) {
                        postUrl(state.url, state.postUrlData)
                        // The tag holds the loaded state so update can compare against it; the
                        // comparison uses equals, so an equal state is not posted again.
                        tag = state
                    }
                }
            },
            update = { webView ->
                if (state is ReservationChangeState.LoadReservationChangeWebView && webView.tag != state) {
                    webView.postUrl(state.url, state.postUrlData)
                    webView.tag = state
                }
            }
        )
    }
}
