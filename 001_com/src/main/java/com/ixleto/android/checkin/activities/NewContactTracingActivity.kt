/*
 * Shows a contact tracing web form for a reservation and reports the outcome to the caller through
 * the activity result code. onCreate reads the source and status extras and builds the header. A
 * check-in source then waits for the action button, while any other source opens the web view at
 * once. displayWebView gets its URL from getActionUrl, which also loads the reservation. It then
 * hands URL checks, loading and page handling to ContactTracingWebViewHelper, whose completion and
 * cancel callbacks set RESULT_OK or RESULT_CANCELED and finish. Links that ask for a new window
 * are sent to an outside app only when isUrlSafe accepts them.
 */
package com.ixleto.android.checkin.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.R
import com.ixleto.android.checkin.utils.ContactTracingWebViewHelper
import com.ixleto.android.databinding.ActivityNewCheckinContactTracingBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.trips.ContactTracingStatus
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

class NewContactTracingActivity : AppCompatActivity() {
    /**
     * Set in onCreate before getActionUrl reads it, so its name becomes the origin value in the
     * built URL.
     */
    private lateinit var status: ContactTracingStatus
    /**
     * Holds one of the SOURCE_ constants, or is empty when the extra is missing, and decides
     * whether the web view opens immediately.
     */
    private lateinit var source: String

    companion object {
        const val SOURCE_FLIGHT_CARD = "flightCard"
        const val SOURCE_CHECKIN = "checkin"
        const val SOURCE_TRIPS_LIST = "trips"
        /**
         * Query suffix added to the raw action URL; it stays in the result only when the intent
         * lacks a confirmation code or last name.
         */
        const val PARAMS = "&app=android&isCheckin=true"
    }

    private lateinit var binding: ActivityNewCheckinContactTracingBinding
    /**
     * Filled by setReservation from the confirmation code and handed to the completion helper;
     * stays null when the code or last name extra is absent.
     */
    internal var reservation: Reservation? = null
    private lateinit var progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent?.extras?.getString("contact_tracing_source") ?: ""
        // Without the status extra the status falls back to NotNeeded; a present extra must match
        // an enum constant name exactly, since valueOf throws otherwise.
        status = if (intent?.extras?.containsKey("contact_tracing_status") == true) {
            ContactTracingStatus.valueOf(intent?.extras?.getString("contact_tracing_status") ?: "")
        } else {
            ContactTracingStatus.NotNeeded
        }

        binding = ActivityNewCheckinContactTracingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created before any load so displayWebView can show it and pass the same dialog to the
        // web view client.
        progressDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        setupEdgeToEdge()

        // Only the right header button is enabled, and it ends the flow with RESULT_CANCELED, the
        // same result as the web view's cancel path.
        binding.headerComposeView.setContent {
            AppTheme {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        isLeftActionButtonEnabled = false,
                        isRightActionButtonEnabled = true,
                        title = getString(R.string.travel_docs_contact_tracing),
                        onRightActionButtonOnClick = {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        },
                        rightActionButtonText = getString(R.string.txt_cancel)
                    )
                )
            }
        }

        // From check-in, the screen first shows its own content with an action button and a
        // guidelines link; other sources skip straight to the web form.
        if (source == SOURCE_CHECKIN) {
            binding.actionButton.setOnClickListener {
                displayWebView()
            }

            binding.cdcCTA.setOnClickListener {
                ExternalLinkIntents.openLink(
                    this,
                    NetworkConfigUtil.getCDCInternationalTravelGuidelinesURL(this)
                )
            }
        } else {
            // Launch the web view right away
            displayWebView()
        }
    }

    private fun displayWebView() {
        val url = getActionUrl()

        // Validate and sanitize the URL using secure helper
        val sanitizedUrl = com.ixleto.android.checkin.utils.ContactTracingWebViewHelper.validateAndSanitizeUrl(url)
        // A null from the helper means the URL was rejected, so the screen closes as cancelled
        // instead of loading anything.
        if (sanitizedUrl != null) {
            binding.webview.visibility = View.VISIBLE
            // JavaScript is switched on only after a URL has passed the helper's check.
            binding.webview.settings.javaScriptEnabled = true
            com.ixleto.android.checkin.utils.ContactTracingWebViewHelper.loadSecureUrl(binding.webview, sanitizedUrl)
            progressDialog.show()
        } else {
            // Invalid URL - finish activity
            setResult(RESULT_CANCELED)
            finish()
        }

        // Set up secure WebView client using helper methods
        binding.webview.webViewClient = com.ixleto.android.checkin.utils.ContactTracingWebViewHelper.createContactTracingWebViewClient(
            progressDialog = progressDialog,
            onComplete = { handleContactTracingComplete() },
            onCancel = { handleContactTracingCancel() }
        )

        // Multiple-window support is needed for onCreateWindow below to be called when a page link
        // targets a new window.
        binding.webview.settings.setSupportMultipleWindows(true)

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView,
                dialog: Boolean,
                userGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // The hit test gives the link under the user's touch, and its extra holds that
                // link's URL.
                val result = view.hitTestResult
                val data = result.extra
                // Links that are missing or fail isUrlSafe are dropped; returning false means no
                // child WebView window is created.
                if (data == null || !isUrlSafe(data)) return false

                val context = view.context
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(data)
                )
                try {
                    context.startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    // No app can open the link.
                }
                // False is returned even after a launch, so the page never gets a child window and
                // the link lives only in the outside app.
                return false
            }
        }
    }

    /**
     * Example: with ACTION_URL "x" and no reservation extras, the result is "x" followed by
     * PARAMS. When both CONFIRMATION_CODE and LastName exist, NetworkConfigUtil builds the URL
     * from the code, the name, the status name as origin and the source. The reservation is also
     * loaded as a side effect.
     */
    fun getActionUrl(): String {
        var url = intent?.extras?.getString("ACTION_URL") ?: ""

        url += PARAMS

        // setup what the reservation is
        if (intent?.extras?.containsKey("CONFIRMATION_CODE") == true &&
            intent?.extras?.containsKey("LastName") == true
        ) {
            val confirmationCode =
                intent?.extras?.getString("CONFIRMATION_CODE")
            var lastName = intent?.extras?.getString("LastName")?:""

            val spaces = " ".toRegex()
            // Only spaces are encoded, so "de la Cruz" becomes "de%20la%20Cruz" and other
            // characters pass through unchanged.
            lastName = lastName.replace(spaces, "%20")

            val origin = status.toString()

            url = NetworkConfigUtil.getContactTracingUrl(this, confirmationCode, lastName, origin, source)
            // The lookup runs only for a non-null code; otherwise reservation keeps its previous
            // value.
            confirmationCode?.let { setReservation(it) }
        }
        return url
    }

    fun setReservation(confirmationCode: String) {
        reservation = DataManager.getInstance().reservationsDataManager.getReservation(
            this,
            confirmationCode
        )
    }

    /**
     * Validates if a URL is safe to load in the WebView.
     * Only allows HTTPS URLs from trusted Alaska Airlines domains.
     */
    fun isUrlSafe(url: String): Boolean {
        // Any exception while parsing counts as a rejection, so malformed input returns false.
        return try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme?.lowercase()
            val host = uri.host?.lowercase()

            // Must be HTTPS
            if (scheme != "https") return false

            // Must be from trusted Alaska Airlines domains
            host?.let {
                // The host must equal one of the two listed domains or be a subdomain of one; a
                // null host, as in a relative URL, gives false.
                isHostInDomain(it, "solbetix.com") || isHostInDomain(it, "alaska-air.com")
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun isHostInDomain(host: String, domain: String): Boolean {
        return host == domain || host.endsWith(".$domain")
    }

    /**
     * Handles successful completion of contact tracing process.
     * Sets the OK result code and finishes the activity.
     */
    private fun handleContactTracingComplete() {
        // The helper receives the reservation, which may be null, and only its onComplete lambda
        // sets RESULT_OK and closes the screen.
        com.ixleto.android.checkin.utils.ContactTracingWebViewHelper.handleContactTracingComplete(
            context = this,
            reservation = reservation,
            onComplete = {
                setResult(Activity.RESULT_OK)
                finish()
            }
        )
    }

    /**
     * Handles cancellation of contact tracing process.
     * Sets the cancelled result code and finishes the activity.
     */
    private fun handleContactTracingCancel() {
        // Its lambda sets RESULT_CANCELED before finishing, matching the header's cancel button.
        com.ixleto.android.checkin.utils.ContactTracingWebViewHelper.handleContactTracingCancel(
            onCancel = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        )
    }
}
