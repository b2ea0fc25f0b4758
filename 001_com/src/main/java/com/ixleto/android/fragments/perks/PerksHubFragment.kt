/*
 * Hosts the perks web page in a WebView and links it to a native toolbar and back navigation. Once
 * the view model reports its JWT as loaded, the page URL is picked from the stored environment
 * value. Loading and error LiveData then switch between the progress bar, the error panel and the
 * WebView. The WebViewClient sends some links to Custom Tabs, turns load or SSL errors into the
 * error state, and from the first visible page routes back presses through handleBackPressPerks.
 * Page scripts call WebAppInterface to set the toolbar title, color and visibility or to leave the
 * screen.
 */
package com.ixleto.android.fragments.perks

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.databinding.FragmentPerksHubBinding
import com.ixleto.android.utils.viewBinding
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.viewmodel.perks.PerksHubViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PerksHubFragment : Fragment(R.layout.fragment_perks_hub) {

    companion object {
        /**
         * Process-wide flag shared by every instance: handleBackPressPerks sets it to 1 just
         * before goBack, and onPageStarted clears it after reloading the hub when a perks page
         * starts.
         */
        var IS_PERKS = 0
        const val QA_PERKS_URL =
            "https://qacert.airline.example/account/perks?int=AS_apps-account-overview||2025_PERKS||-prodID:MileagePlan"
        const val TEST_PERKS_URL =
            "https://testcert.airline.example/account/perks?int=AS_apps-account-overview||2025_PERKS||-prodID:MileagePlan"
        const val PERKS_URL =
            "https://www.airline.example/account/perks?int=AS_apps-account-overview||2025_PERKS||-prodID:MileagePlan"
        /**
         * Substring matched against page URLs to tell perks pages from other pages, both in
         * onPageStarted and in handleBackPressPerks.
         */
        const val PERKS_WILDCARD = "/account/perks"
        const val NATIVE_HEADER = "NativeHeader"
        const val BLANK_URL = "about:blank"
    }

    private val binding by viewBinding(FragmentPerksHubBinding::bind)
    private val perksHubViewModel by viewModel<PerksHubViewModel>()
    /**
     * Chooses the start URL: 0 gives QA_PERKS_URL, 1 gives TEST_PERKS_URL, and any other value,
     * for example 2, gives PERKS_URL.
     */
    private var environment = 0 // 0:QA, 1:Test, other:Prod


    private val perksToolbar
        get() = binding.perksToolbar

    private val perksToolbarBack
        get() = binding.toolbarBackButton

    private val perksLoading
        get() = binding.progressBar

    private val perksWebView
        get() = binding.fragmentPerksWebview


    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the observers are attached, so the JWT observer picks the URL for the stored
        // environment.
        environment = AlaskaApplication.getInstance().prefs.getInt("environment", 0)

        initializeLoading()

        val jwtLoaded = perksHubViewModel.isJwtLoaded()
        // Loads the page each time the LiveData emits true; a false emission loads nothing.
        jwtLoaded.observe(viewLifecycleOwner) { isJwtLoaded ->
            if (isJwtLoaded) {
                perksWebView.loadUrl(
                    when {
                        (environment == 0) -> QA_PERKS_URL
                        (environment == 1) -> TEST_PERKS_URL
                        else -> PERKS_URL
                    }
                )
            }
        }

        val showError = perksHubViewModel.getShowError()
        // An error hides the WebView and shows the error panel; false reverses both.
        showError.observe(viewLifecycleOwner) {
            binding.perksError.visibility = if (it) View.VISIBLE else View.GONE
            perksWebView.visibility = if (it) View.GONE else View.VISIBLE
        }

        binding.retry.setOnClickListener {
            // Retry only restarts the view model; the page itself loads once the JWT observer sees
            // true.
            perksHubViewModel.initPerksHub()
        }

        perksToolbarBack.setOnClickListener {
            navigateToAccountsTab()
        }

        val backPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Until a page becomes visible, back leaves the screen; onPageCommitVisible later adds
        // callbacks that win, because the dispatcher runs the most recently added enabled callback
        // first.
        backPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateToAccountsTab()
            }
        })

        initializeWebView()

    }

    private fun initializeLoading() {
        val loadingState = perksHubViewModel.isLoading()

        loadingState.observe(viewLifecycleOwner) {
            perksLoading.visibility = if (it) View.VISIBLE else View.GONE
            perksWebView.visibility = if (it) View.GONE else View.VISIBLE

            // A new load hides any earlier error panel; once loading ends, the error panel is left
            // to the showError observer.
            if (it) {
                binding.perksError.visibility = View.GONE
            }
        }
    }

    private fun initializeWebView() {
        perksWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Hit when a back step (IS_PERKS set to 1) lands on a perks page: the WebView is
                // blanked and the hub is reinitialized so the JWT observer reloads the page fresh,
                // then the flag is cleared so this happens once per back step.
                if (url?.contains(PERKS_WILDCARD) == true && IS_PERKS != 0) {
                    perksWebView.loadUrl(BLANK_URL)
                    perksHubViewModel.initPerksHub()
                    IS_PERKS = 0
                }
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Runs on each visible page commit, so from then on both system back and toolbar
                // back go through handleBackPressPerks for as long as the view lifecycle lasts.
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        handleBackPressPerks()
                    }
                })

                perksToolbarBack.setOnClickListener {
                    handleBackPressPerks()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                return handleUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request gives the text "null" here, because toString on a null Uri
                // returns that string.
                return handleUrlLoading(request?.url.toString())
            }

            private fun handleUrlLoading(url: String?): Boolean {
                // True means the link opens in Custom Tabs and the WebView skips it; false lets
                // the WebView load it.
                if (ExternalLinkIntentsV2.openPerksLinksExternallyIfNeeded(url.orEmpty())) {
                    ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(
                        requireContext(),
                        url.orEmpty(),
                        "com.android.chrome"
                    )
                    return true
                }
                return false
            }

            override fun doUpdateVisitedHistory(
                view: WebView?,
                url: String?,
                isReload: Boolean
            ) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Reported load errors put the view model into error state, which the showError
                // observer turns into the error panel.
                perksHubViewModel.setErrorState(true)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Requests with SSL errors are never proceeded.
                handler.cancel()
                perksHubViewModel.setErrorState(true)
            }
        }
        // JavaScript and DOM storage serve the page script and the bridge; file and content URLs
        // stay unreadable.
        perksWebView.settings?.javaScriptEnabled = true
        perksWebView.settings?.domStorageEnabled = true
        perksWebView.settings?.databaseEnabled = true
        perksWebView.settings?.allowContentAccess = false
        perksWebView.settings?.allowFileAccess = false

        val userAgent = perksWebView.settings?.userAgentString
        // Keeps the default user agent and appends the app marker, giving "<default agent>
        // ALKApp/Android NativeHeader".
        val newUserAgent = String.format(
            "%s %s",
            userAgent,
            "ALKApp/Android $NATIVE_HEADER"
        )
        perksWebView.settings?.userAgentString = newUserAgent

        // Page script reaches WebAppInterface methods through the global name AppInterface.
        perksWebView.addJavascriptInterface(WebAppInterface(), "AppInterface")
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment starts the load path through the view
        // model again.
        perksHubViewModel.initPerksHub()
    }

    /**
     * Sets the MainActivity peek flag before popping the back stack; under any other activity only
     * the pop happens.
     */
    private fun navigateToAccountsTab() {
        (activity as? MainActivity)?.showPeekView?.value = true
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * On a perks page the page script's callHandleBack decides what back does, and it may call
     * popBackStack on the bridge. Elsewhere the WebView steps back in its history, or the screen
     * closes when there is no history left.
     */
    private fun handleBackPressPerks() {
        if (perksWebView.url?.contains(PERKS_WILDCARD) == true) {
            perksWebView.evaluateJavascript("javascript:callHandleBack()", null)
        } else {
            if (perksWebView.canGoBack() == true) {
                // Marks the back step so that onPageStarted reloads the hub if the step lands on a
                // perks page.
                IS_PERKS = 1
                perksWebView.goBack()
            } else {
                navigateToAccountsTab()
            }
        }
    }

    /**
     * Bridge methods are called from a WebView background thread, so UI changes are posted with
     * runOnUiThread; when the fragment has no activity, nothing is posted.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun sendStringValue(value: String) {
            Log.e("PerksHubFragment", "Internal WebView Title: $value")
            activity?.runOnUiThread {
                binding.toolbarTitle.text = value
            }
        }

        @JavascriptInterface
        fun setNavigationTitle(value: String) {
            Log.e("PerksHubFragment", "Navigation Title: $value")
            activity?.runOnUiThread {
                binding.toolbarTitle.text = value
            }
        }

        @JavascriptInterface
        fun setColor(value: String) {
            Log.e("PerksHubFragment", "Color: $value")
            activity?.runOnUiThread {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for strings it does not recognize.
                binding.toolbarTitle.setBackgroundColor(Color.parseColor(value))
            }
        }

        @JavascriptInterface
        fun setToolbarVisibility(value: Boolean) {
            Log.e("PerksHubFragment", "Toolbar Visibility: $value")
            activity?.runOnUiThread {
                perksToolbar.visibility = if (value) View.VISIBLE else View.GONE
            }
        }

        @JavascriptInterface
        fun popBackStack(value: Boolean) {
            // Only true closes the screen through navigateToAccountsTab; false is ignored.
            if (value) {
                navigateToAccountsTab()
            }
        }
    }
}
