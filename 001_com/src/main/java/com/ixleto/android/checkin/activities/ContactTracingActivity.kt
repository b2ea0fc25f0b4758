/*
 * Runs a contact-tracing flow in a web view. onCreate reads the source and status from the
 * launching intent's extras. With the check-in source it waits for the action button; with any
 * other source it opens the web view at once. displayWebView builds the URL through getActionUrl,
 * passes it through ContactTracingWebViewHelper for checking and loading, and installs callbacks
 * that end the activity with RESULT_OK or RESULT_CANCELED. The page's popup windows are sent to an
 * external app instead of being shown in the app. reservation is filled only as a side effect of
 * getActionUrl, so it is set only once the web view has been requested.
 */
package com.ixleto.android.checkin.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.R
import com.ixleto.android.checkin.utils.ContactTracingWebViewHelper
import com.ixleto.android.databinding.ActivityCheckinContactTracingBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.trips.ContactTracingStatus
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.views.AlaskaProgressDialog

class ContactTracingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCheckinContactTracingBinding
    private lateinit var progressDialog: AlertDialog
    /**
     * Stays null until getActionUrl finds both CONFIRMATION_CODE and LastName extras; it is then
     * passed to the helper on completion.
     */
    internal var reservation: Reservation? = null
    /**
     * Becomes an empty string when the extra is missing, which sends the flow down the
     * non-check-in path.
     */
    private lateinit var source: String
    private lateinit var status: ContactTracingStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent?.extras?.getString(
            "contact_tracing_source"
        ).orEmpty()

        // valueOf throws IllegalArgumentException when the extra names no ContactTracingStatus
        // constant, so a bad value makes onCreate fail instead of falling back.
        status = if (intent?.extras?.containsKey("contact_tracing_status") == true) {
            ContactTracingStatus.valueOf(
                intent?.extras?.getString("contact_tracing_status").orEmpty()
            )
        } else {
            // A missing key falls back to NotNeeded; this value is later sent as text in the
            // contact-tracing URL.
            ContactTracingStatus.NotNeeded
        }

        binding = ActivityCheckinContactTracingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must exist before displayWebView runs, because that method shows the dialog and gives it
        // to the web view client.
        progressDialog =
            AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        setSupportActionBar(binding.toolbar.toolbarMain)

        // Set up cancel button
        binding.actionCTA.setOnClickListener {
            // Leaving through this button always reports a cancel to the caller.
            setResult(RESULT_CANCELED)
            finish()
        }

        // Only the check-in source shows the intro buttons first. The trips, flight-card, unknown
        // and empty sources all skip straight to the page.
        if (source == SOURCE_CHECKIN) {
            // Set up action button
            binding.actionButton.setOnClickListener {
                displayWebView()
            }

            // Set up CDC CTA
            binding.cdcCTA.setOnClickListener {
                ExternalLinkIntents.openLink(
                    this,
                    NetworkConfigUtil.getCDCInternationalTravelGuidelinesURL(this)
                )
            }
        } else {
            displayWebView()
        }
    }

    private fun displayWebView() {
        // Handle WebView and show loading indicator
        binding.apply {
            val url = getActionUrl()
            // A null from the helper means the URL was rejected, and the activity ends with
            // RESULT_CANCELED instead of loading anything.
            ContactTracingWebViewHelper.validateAndSanitizeUrl(url)?.let { sanitizedUrl ->
                webview.visibility = View.VISIBLE
                // Enabled before the load so the page's scripts run on the first render.
                webview.settings.javaScriptEnabled = true
                ContactTracingWebViewHelper.loadSecureUrl(webview, sanitizedUrl)
                progressDialog.show()
            } ?: run {
                setResult(RESULT_CANCELED)
                finish()
            }

            // Set up WebView client
            webview.webViewClient = ContactTracingWebViewHelper.createContactTracingWebViewClient(
                progressDialog = progressDialog,
                onComplete = { handleContactTracingComplete() },
                onCancel = { handleContactTracingCancel() }
            )

            // Handle popup windows (new tabs)
            webview.settings.setSupportMultipleWindows(true)
            // With multiple windows enabled, the WebView asks this callback to create a window
            // whenever the page opens a popup.
            webview.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message
                ): Boolean {
                    // Handle popup window – capture the new URL
                    val result =
                        view.hitTestResult
                    // The link URL under the last touch; when null, the popup's first load is captured instead.
                    val data: String? =
                        if (isUserGesture) result.extra else null // The URL the popup was about to load

                    // A URL known from the hit test is opened externally and no in-app window is
                    // created. Otherwise a window is made only so its first URL can be captured.
                    if (data != null) {
                        // Open external window
                        openExternal(view.context, Uri.parse(data))
                    } else {
                        // This throwaway WebView is never added to the layout. Its client opens
                        // every navigation externally and returns true, so nothing loads inside
                        // it.
                        val popup = WebView(view.context)
                        popup.webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                v: WebView,
                                request: WebResourceRequest
                            ): Boolean {
                                openExternal(view.context, request.url)
                                return true
                            }
                        }
                        (resultMsg.obj as WebView.WebViewTransport).webView = popup
                        resultMsg.sendToTarget()
                        return true
                    }
                    // Returning false tells the parent WebView that no window was created, since
                    // the link already went to an external app.
                    return false
                }
            }
        }
    }

    fun getActionUrl(): String {
        val actionUrl = intent?.extras?.getString("ACTION_URL")

        var fullUrl = actionUrl.orEmpty() + PARAMS

        if (intent?.extras?.containsKey("CONFIRMATION_CODE") == true &&
            intent?.extras?.containsKey("LastName") == true
        ) {
            val confirmationCode = intent?.extras?.getString(
                "CONFIRMATION_CODE"
            )

            // Only spaces are encoded, so "Van Dyke" becomes "Van%20Dyke" and every other
            // character passes through unchanged.
            val safeLastName = intent?.extras?.getString(
                "LastName"
            ).orEmpty().replace(" ", "%20")

            fullUrl = NetworkConfigUtil.getContactTracingUrl(
                this,
                confirmationCode,
                safeLastName,
                status.toString(),
                source
            )
            // A side effect of building the URL that loads the reservation later used on
            // completion.
            confirmationCode?.let { setReservation(it) }
        }
        return fullUrl
    }

    private fun openExternal(context: Context, uri: Uri) {
        try {
            // ACTION_VIEW lets the system pick a browser or other handler for the URI.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app can handle this link.
        }
    }

    /**
     * Looks up the stored reservation for the code; the result may be null, and it replaces any
     * earlier value.
     */
    fun setReservation(confirmationCode: String) {
        reservation =
            DataManager.getInstance().reservationsDataManager.getReservation(
                this,
                confirmationCode
            )
    }

    /**
     * Validates that the URL is safe to load in WebView.
     * Implements whitelist-based validation for HTTPS URLs only.
     *
     * @param url URL to validate
     * @return true if URL is safe, false otherwise
     */
    fun isUrlSafe(url: String): Boolean {
        // Any exception while parsing counts as unsafe, so the method returns false instead of
        // throwing.
        return try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme?.lowercase()
            val host = uri.host?.lowercase()

            // Require HTTPS
            if (scheme != "https") {
                return false
            }

            // Whitelist of allowed host patterns
            val isAllowedHost = isHostInDomain(host, "solbetix.com") ||
                               isHostInDomain(host, "alaska-air.com")

            isAllowedHost
        } catch (e: Exception) {
            false
        }
    }

    private fun isHostInDomain(host: String?, domain: String): Boolean {
        if (host == null) return false
        // The leading dot in the suffix check lets "a.solbetix.com" match but not
        // "evilsolbetix.com". A null host, such as from an opaque URI, never matches.
        return host == domain || host.endsWith(".$domain")
    }

    /**
     * Handle successful completion of contact tracing
     */
    private fun handleContactTracingComplete() {
        // The helper receives the current reservation, which may be null, and calls onComplete to
        // report success and close the activity.
        ContactTracingWebViewHelper.handleContactTracingComplete(
            context = this,
            reservation = reservation,
            onComplete = {
                // Set resut and finish
                setResult(RESULT_OK)

                finish()
            }
        )
    }

    /**
     * Handle cancellation of contact tracing
     */
    private fun handleContactTracingCancel() {
        // The helper decides when to call the block, which then reports a cancel and closes the
        // activity.
        ContactTracingWebViewHelper.handleContactTracingCancel {
            // Set resut and finish activity
            setResult(RESULT_CANCELED)

            finish()
        }
    }

    companion object {
        /**
         * Starts with "&", so it is joined to ACTION_URL with no "?" added.
         */
        const val PARAMS = "&app=android&isCheckin=true"

        // Source constants
        const val SOURCE_CHECKIN = "checkin"
        const val SOURCE_TRIPS_LIST = "trips"
        const val SOURCE_FLIGHT_CARD = "flightCard"

        // JavaScript defining the contact tracing callbacks
        const val JAVASCRIPT_INJECTION = "javascript:(function() {\n        window.completeContactTracing = function() { \n            window.location.href = 'contacttracing://complete';\n        };\n        window.cancelContactTracing = function() { \n            window.location.href = 'contacttracing://cancel';\n        };\n        window.ContactTracing = {\n            complete: function() { window.location.href = 'contacttracing://complete'; },\n            cancel: function() { window.location.href = 'contacttracing://cancel'; }\n        };\n    })()"
    }
}
