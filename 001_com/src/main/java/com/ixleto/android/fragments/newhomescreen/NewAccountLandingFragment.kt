/*
 * Shows an account landing screen: a Compose greeting above an embedded web page, hosted in a
 * view-binding layout. onCreate registers the fragment with the shared event bus and seeds the
 * signed-in flag. onCreateView inflates the binding, and onViewCreated starts the view model call
 * and then sets the Compose content. The greeting reads two state holders, the fragment's
 * signed-in flag and the view model's userProfile, so a change to either recomposes it. The bus
 * registration is undone in onDestroy.
 */
package com.ixleto.android.fragments.newhomescreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import com.ixleto.android.R
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.databinding.FragmentNewAccountLandingBinding
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.viewmodel.newhomescreen.NewAccountLandingViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewAccountLandingFragment : Fragment() {
    /**
     * Set in onCreateView, so reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentNewAccountLandingBinding
    private val newAccountLandingViewModel : NewAccountLandingViewModel by viewModel()
    /**
     * Holds the signed-in flag as a StateFlow so that NewAccountLandingView recomposes if the
     * value changes. In this class it is written only in onCreate.
     */
    private val isSignedInObserver = MutableStateFlow(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the unregister in onDestroy, so the bus does not keep a reference
        // to a destroyed fragment.
        BusProvider.getInstance().register(this)
        isSignedInObserver.value = AlaskaUtil.isUserSignedIn()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registration that follows
        // super.onCreate.
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentNewAccountLandingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setContent, so the request is already under way on first composition. Until
        // a profile arrives, the greeting shows its empty-string fallbacks.
        getUserData()
        binding.newAccountLandingComposeView.setContent {
            NewAccountLandingView()
        }
    }

    @Composable
    fun NewAccountLandingView() {
        // collectAsState turns the flow into Compose state, so only this composable and its
        // readers recompose when the flag changes.
        val isSignedIn by isSignedInObserver.collectAsState()
        AppTheme {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = LocalContentGap.current.dsContentGapVerticalSize1000
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                GreetingView(isSignedIn)

                // Passed only to the web view's factory, so the page is loaded once per view.
                val hostURL = "https://www.airline.example"
                CreateWebView(hostURL)
            }
        }
    }

    @Composable
    fun GreetingView(isSignedIn: Boolean) {
        // The profile may be null, both before it loads and after a failed load, so every field
        // read below falls back to an empty string.
        val profile by  newAccountLandingViewModel.userProfile.collectAsState()
        val contentGap = LocalContentGap.current
        val appTypography = AlaskaLocalTypography.current

        // Signed-in users see two lines, the greeting with a name and the number line. Others see
        // a single generic greeting.
        if (isSignedIn) {
            var userInfoString = stringResource(R.string.new_account_landing_greeting_signedIn)
            // With a name, the text is the greeting, a space and the name. With a null profile or
            // a null name, it is the greeting followed by a trailing space.
            val userName = profile?.name ?: ""
            userInfoString += " $userName"

            Text(
                text = userInfoString,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = contentGap.dsContentGapHorizontalSize300,
                        top = contentGap.dsContentGapVerticalSize50,
                        end = contentGap.dsContentGapHorizontalSize300
                    )
                    .testTag(tag = stringResource(R.string.greeting_signedIn_test_tag)),
                color = appTypography.textHeadingDisplay.color,
                textAlign = TextAlign.Left,
                maxLines = 1,
                style = appTypography.textBodyLg.copy(fontFeatureSettings = "liga 0")
            )

            // Only this second line carries the bottom padding, so the gap before the web view
            // matches the signed-out layout.
            var mpString = stringResource(R.string.new_account_landing_mp_number)
            // The number is converted with toString. A null profile or a null number leaves just
            // the label and a space.
            val mpNumber = profile?.mpNumber?.toString() ?: ""
            mpString += " $mpNumber"

            Text(
                text = mpString,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = contentGap.dsContentGapHorizontalSize300,
                        top = contentGap.dsContentGapVerticalSize50,
                        end = contentGap.dsContentGapHorizontalSize300,
                        bottom = contentGap.dsContentGapVerticalSize300,
                    )
                    .testTag(tag = stringResource(R.string.mp_number_test_tag)),
                color = appTypography.textHeadingDisplay.color,
                textAlign = TextAlign.Left,
                maxLines = 1,
                style = appTypography.textBodyLg.copy(fontFeatureSettings = "liga 0")
            )
        } else {
            // Uses its own test tag, so tests can tell the signed-out greeting from the signed-in
            // one.
            val userInfoString = stringResource(R.string.new_account_landing_greeting)

            Text(
                text = userInfoString,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = contentGap.dsContentGapHorizontalSize300,
                        top = contentGap.dsContentGapVerticalSize50,
                        end = contentGap.dsContentGapHorizontalSize300,
                        bottom = contentGap.dsContentGapVerticalSize300,
                    )
                    .testTag(tag = stringResource(R.string.greeting_test_tag)),
                color = appTypography.textHeadingDisplay.color,
                textAlign = TextAlign.Left,
                maxLines = 1,
                style = appTypography.textBodyLg.copy(fontFeatureSettings = "liga 0")
            )
        }


    }

    @Composable
    fun CreateWebView(hostURL: String) {
        // The factory runs only when the view first enters composition. With no update block,
        // recomposing with a different hostURL does not reload the page.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    // Keep navigation inside this web view
                    webViewClient = object: WebViewClient() {
                        // Returning false lets this WebView load the requested URL itself instead
                        // of passing it to another app.
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            return false
                        }
                    }
                    loadUrl(hostURL)
                }
            }
        )
    }

    /**
     * Only starts the view model call. The result reaches the screen through userProfile, not as a
     * return value.
     */
    private fun getUserData() {
        newAccountLandingViewModel.getJwtToken_2()
    }
}
