/*
 * Shows a security-line appointment web page in a WebView, inside a Compose screen with a toolbar.
 * onCreate reads two URLs, a date and an appointment identifier from the intent and closes the
 * screen if neither URL is usable. It then loads the service URL for booking, or the appointment
 * URL if one was given. After each page load a script is run in the page. In booking mode, each
 * navigation sends the current page URL, date and identifier to the view model to fetch
 * appointment details.
 */
package com.ixleto.android.activities.security_line

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.security_line.AppointmentIdentifier
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SecurityLineAppointmentActivity : AppCompatActivity() {
    private val clearSecurityLineViewModel: ClearSecurityLineViewModel by viewModel<ClearSecurityLineViewModel>()
    private val featureManager: FeatureManager by inject<FeatureManager>()
    private var serviceUrl : String? = null
    var appointment: AppointmentIdentifier? = null
    var appointmentDate: String? = null
    var appointmentUrl: String? = null
    /**
     * Set during composition: true only when a service URL is present and the appointment URL is
     * blank; passed on to getAppointmentDetails.
     */
    var isMakingAnAppointment: Boolean = false

    companion object {
        const val SERVICE_URL = "service_url"

        const val APPOINTMENT_URL = "appointment_url"
        const val APPOINTMENT_DATE = "appointment_date"
        const val APPOINTMENT_IDENTIFIER = "security_line_appointment"

        /**
         * Run through evaluateJavascript after every finished page; when the targeted element is
         * absent the script does nothing.
         */
        private const val CLOSE_CACHE_BANNER_JS: String = "javascript:(function(){if(document.getElementById('onetrust-reject-all-handler') != null)document.getElementById('onetrust-reject-all-handler').click();})()"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceUrl = intent.getStringExtra(SERVICE_URL)
        appointmentDate = intent.getStringExtra(APPOINTMENT_DATE)
        appointmentUrl = intent.getStringExtra(APPOINTMENT_URL)

        // API 33 and above use the typed overload, older versions the untyped one; either yields
        // null when the extra is missing.
        appointment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(APPOINTMENT_IDENTIFIER, AppointmentIdentifier::class.java)
        }else {
            intent.getParcelableExtra(APPOINTMENT_IDENTIFIER)
        }

        // The two checks differ: serviceUrl is tested for empty, appointmentUrl for blank. A
        // serviceUrl of "  " therefore counts as present, while an appointmentUrl of "  " does
        // not; return stops setContent from running.
        if(serviceUrl.isNullOrEmpty() && appointmentUrl.isNullOrBlank()){
            finish()
            return
        }
        // Edge-to-edge layout is applied only when the dual-brand header feature is on.
        if (featureManager.isDualBrandHeaderEnabled()) {
            setupEdgeToEdge()
        }

        // If both URLs are present, the appointment URL wins and booking mode is off. In the last
        // branch the finish check above ensures appointmentUrl is non-blank.
        setContent {
            if(!serviceUrl.isNullOrEmpty()){
                if (appointmentUrl.isNullOrBlank()) {
                    isMakingAnAppointment = true
                    MainContent(url = serviceUrl!!)
                } else {
                    isMakingAnAppointment = false
                    MainContent(url = appointmentUrl!!)
                }
            }
            else{
                isMakingAnAppointment = false
                MainContent(url = appointmentUrl!!)
            }
        }
    }

    @Composable
    fun MainContent(url: String) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The toolbar's back button goes through the activity's back-pressed dispatcher.
            ToolBarWithBackButtonAndTitleView(
                LocalContext.current.getString(R.string.security_appointment),
                onBackPressedDispatcher,
            )
            // The factory builds the WebView once, and update runs on each recomposition with the
            // current url.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView?, url: String?) {
                                //injecting Javascript to close any OneTrust dialog by clicking the "Reject All" button.
                                evaluateJavascript(CLOSE_CACHE_BANNER_JS, null)
                                super.onPageFinished(view, url)

                            }
                            // Called on each navigation that changes history, so details are
                            // fetched again as the user moves through the booking pages.
                            override fun doUpdateVisitedHistory(
                                view: WebView?,
                                url: String?,
                                isReload: Boolean
                            ) {
                                super.doUpdateVisitedHistory(view, url, isReload)
                                // Only look up appointment details when no existing appointment URL was given
                                if(appointmentUrl.isNullOrBlank()) {

                                    // Making a call to the appointmentDetails
                                    appointment?.let { identifier ->
                                        view?.url?.let {
                                            // Runs only when an identifier came in the intent and
                                            // the WebView reports a URL; it sends view.url, the
                                            // page currently shown, rather than the callback's url
                                            // argument.
                                            clearSecurityLineViewModel.getAppointmentDetails(
                                                it,
                                                appointmentDate, identifier, isMakingAnAppointment
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // DOM storage and JavaScript are on so the page and the injected script
                        // can run; file and content access stay off.
                        settings.domStorageEnabled = true
                        settings.databaseEnabled = true
                        settings.javaScriptEnabled = true
                        settings.allowContentAccess = false
                        settings.allowFileAccess = false

                        loadUrl(url)
                        // The tag records the loaded URL so update can tell whether a new one has
                        // arrived.
                        tag = url
                    }
                },
                update = { webView ->
                    if (webView.tag != url) {
                        // The page reloads only when the URL changes, for example from a tag of
                        // "a" to a url of "b"; a recomposition with the same URL leaves the page
                        // alone.
                        webView.loadUrl(url)
                        webView.tag = url
                    }
                }
            )
        }
    }
}
