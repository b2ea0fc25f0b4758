/*
 * Hosts the Compose contact screen. onCreate sets the content, asks the view model to load data
 * through a ContactUsEvent, shows its error messages as toasts and routes each screen callback to
 * one of three action methods. Screen state is collected with lifecycle awareness, and the screen
 * redraws on each new value. Link and feedback taps report page views. A phone tap reports its
 * contact event only after an app accepts the intent.
 */
package com.ixleto.android.activities.contact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.models.Phone
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.Constants.ExternalLinks
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.StringUtils
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.contactus.ContactUsScreen
import com.ixleto.android.views.contactus.ContactUsScreenCallbacks
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Compose version of the contact screen. ContactUsScreen gets callbacks that call this activity's
 * public methods for links, email and phone taps.
 */
class ContactUsActivityV2 : ComponentActivity() {
    /**
     * Scoped to the activity's view-model store, so it outlives configuration changes that
     * recreate the activity.
     */
    val contactUsViewModel: ContactUsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        setContent {
            // Collection pauses while the activity is below STARTED, so state updates are not
            // drawn while the screen is hidden.
            val contactUsViewState by contactUsViewModel.state.collectAsStateWithLifecycle()

            AppTheme {
                // LaunchedEffect(Unit) runs once when the composition starts, not on
                // recomposition; a recreated activity starts a new composition and sends
                // OnLoadData again.
                LaunchedEffect(Unit) {
                    contactUsViewModel.onEvent(ContactUsEvent.OnLoadData)
                }
                LaunchedEffect(Unit) {
                    // This has its own effect because collect suspends for the whole life of the
                    // composition and would block anything placed after it; null or blank messages
                    // are skipped.
                    contactUsViewModel.error.collect {
                        if (!it.isNullOrBlank()) {
                            Toast.makeText(this@ContactUsActivityV2, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                ContactUsScreen(
                    state = contactUsViewState,
                    callbacks = ContactUsScreenCallbacks(
                        onBackPress = { onBackPressedDispatcher.onBackPressed() },
                        onReservationPhoneClick = { onPhoneNumberClicked(it, "Reservations") },
                        onCustomerCarePhoneClick = { onPhoneNumberClicked(it, "Customer Care") },
                        onHotelCarVacationsClick = { openLink("weblink/contact/hotelcarandvacations", "Contact - Hotel, Car, and Vacations") },
                        onCargoClick = { openLink("weblink/contact/cargo", "Contact - Cargo") },
                        onBaggageClick = { openLink("weblink/contact/baggage", "Contact - Baggage") },
                        onInternationalClick = { openLink("weblink/contact/international", "Contact - International") },
                        onAppFeedbackClick = { startEmailActivity(); AnalyticsManager.getInstance().trackPage("Contact - Feedback") }
                    )
                )
            }
        }
        // Sits outside setContent, so it is tracked once per onCreate and recomposition does not
        // report it again.
        MobileExperienceAnalytics.trackHelpCenterScreen()
    }

    /**
     * url is a path handed to getAppredirectLinkWithEnv, and pageName is tracked once the open
     * call returns.
     */
    fun openLink(url: String, pageName: String) {
        ExternalLinkIntents.openLink(
            this,
            ExternalLinks.getAppredirectLinkWithEnv(url)
        )
        AnalyticsManager.getInstance().trackPage(pageName)
    }

    fun startEmailActivity() {

        val feedbackEmail = getString(R.string.feedbackEmail)
        // The four values fill the format arguments of the body string resource in order: version
        // name, Android release, manufacturer and model.
        val aboutMessage = getString(
            R.string.contact_us_email_body,
            StringUtils.getVersionName(),
            Build.VERSION.RELEASE,
            Build.MANUFACTURER,
            Build.MODEL
        )
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackEmail))
        emailIntent.putExtra(Intent.EXTRA_TEXT, aboutMessage)

        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            // Shown when no app can handle the send intent; with a null listener, OK only
            // dismisses the dialog.
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.noEmail))
                .setTitle(null)
                .setPositiveButton(R.string.txtOK, null)
                .show()
        }
    }

    fun onPhoneNumberClicked(phone: Phone, phoneListName: String) {
        val intent: Intent
        if (phone.isSms) {
            intent = Intent(Intent.ACTION_SENDTO)
            // Every '+' is removed before the smsto URI is built, so a dial value of "+12" becomes
            // "smsto:12".
            intent.data = phone.dial.replace("+", "").let { "smsto:$it".toUri() }
        } else {
            intent = Intent(Intent.ACTION_DIAL)
            intent.data = "tel:${phone.dial}".toUri()
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Returning here skips the analytics call, so only taps whose intent an app accepted
            // are counted.
            return
        }
        AnalyticsManager.getInstance()
            .trackContactUsEvent("$phoneListName:${phone.name}:${phone.number}")
    }
}
