/*
 * Collects the view model's state and draws a WebView with an error panel or spinner over it. The
 * page-loading flag is local to this composable and fed by the WebView client. Load errors and
 * retries go through the view model and come back as state. The WebView built by the factory is
 * kept in remembered state so the back handler and the retry effect can reach it.
 */
package com.ixleto.android.activities.preorderfood

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.android.R
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView

/**
 * The pre-order food site in a WebView limited to the pre-order and sign-in hosts. A spinner shows
 * while the sign-in cookies or a page load; a failed load shows a message with a retry. Back walks
 * the site's pages and then closes the screen, as a success unless an error is showing.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PreorderFoodWebViewScreen(
    viewModel: PreorderFoodWebViewViewModel,
    trustedPreorderHost: String,
    auth0Domain: String,
    onClosePreorderActivity: (Boolean) -> Unit,
) {
    // Every new value from the view model's state flow recomposes the screen, which rebuilds
    // hasError and the back lambda.
    val state by viewModel.state.collectAsState()
    val tag = stringResource(R.string.tag_preorderfoodwebview)
    // Only the client's onPageLoadingChanged callback sets this, so it is lost if the composable
    // leaves the composition.
    var isPageLoading by remember { mutableStateOf(false) }
    // Stays null until state.url is non-null and the factory has run; until then back always
    // closes the screen and retries do nothing.
    var webView by remember { mutableStateOf<WebView?>(null) }
    // Either error kind puts the screen into error mode: back no longer walks web history, and
    // closing reports false.
    val hasError = state.hasLocalNetworkError || state.hasServerSideError

    // Example: no error and three pages visited, so back goes to the second page; on the first
    // page it closes with true; with an error showing it closes with false at once.
    val onBack = {
        val view = webView
        if (!hasError && view != null && view.canGoBack()) {
            view.goBack()
        } else {
            onClosePreorderActivity(!hasError)
        }
    }
    // Intercepts system back while this screen is composed; the toolbar's up button reaches the
    // same lambda through the dispatcher.
    BackHandler(onBack = onBack)

    // A retry reloads the same address in the same WebView.
    LaunchedEffect(state.retryCount) {
        // On the first composition retryCount is 0 and the effect skips, because the factory below
        // makes the first load; only a later change of retryCount reruns it.
        val url = state.url
        if (state.retryCount > 0 && url != null) {
            webView?.loadUrl(url)
        }
    }

    // systemBarsPadding keeps the toolbar and page clear of the status and navigation bars.
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        ToolBarWithBackButtonAndTitleView(
            title = stringResource(R.string.title_activity_food_menu_preorderable),
            // The up button goes through the dispatcher, so it takes the same way as back.
            onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
        )
        // The Box stacks its children, so the error panel or spinner is drawn over the WebView.
        Box(modifier = Modifier.fillMaxSize()) {
            val url = state.url
            if (url != null) {
                // The factory builds the WebView only once; it has no update block, so later loads
                // come only from the retry effect.
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // JavaScript and DOM storage are on for the site; file and content
                            // access are off.
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.allowFileAccess = false
                            settings.allowContentAccess = false
                            // The custom user agent is set before the first load, so every request
                            // carries it.
                            NetworkConfigUtil.setCustomUserAgent(this)
                            // The client gets both hosts, reports load start and end into
                            // isPageLoading, and hands HTTP and other errors to the view model.
                            webViewClient = PreorderFoodWebViewClient(
                                tag = tag,
                                trustedHost = trustedPreorderHost,
                                auth0Host = auth0Domain,
                                onPageLoadingChanged = { isPageLoading = it },
                                onHttpError = viewModel::handleHttpError,
                                onError = viewModel::handleError,
                            )
                            // Stored before loadUrl, so the back handler and the retry effect can
                            // use the view from the first load.
                            webView = this
                            loadUrl(url)
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }

            // The error panel has an opaque white background and covers the WebView. It also takes
            // priority over the spinner.
            if (hasError) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(Dimensions.Padding.M),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // If both error flags are set, the no-internet message wins.
                    Text(
                        text = stringResource(
                            if (state.hasLocalNetworkError) R.string.error_no_internet
                            else R.string.something_went_wrong_message
                        ),
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(Dimensions.Padding.M))
                    // Retry only tells the view model; the page reloads when the state's
                    // retryCount changes.
                    Button(onClick = viewModel::retry) {
                        Text(text = stringResource(R.string.retry))
                    }
                }
            } else if (state.isSessionTransferCookieLoading || isPageLoading) {
                // Shows during cookie loading or page loading, and only while no error is showing.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
