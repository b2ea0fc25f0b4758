/*
 * Builds the view-based contact screen. onCreate inflates the layout through view binding, fills
 * two phone containers from the view model's support data and wires each row to a web link, an
 * email composer or a phone or SMS app. Phone rows are inflated one by one into their container.
 * Tapping a number launches an intent for that entry and records an event tagged with the list
 * label, name and number. Page views go through the shared AnalyticsManager instance.
 */
package com.ixleto.android.activities.contact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import com.ixleto.android.R
import com.ixleto.android.activities.BaseActivity
import com.ixleto.android.databinding.ActivityContactUsBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Phone
import com.ixleto.android.models.Support
import com.ixleto.android.utils.Constants.ExternalLinks
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.PhoneListHelper
import com.ixleto.android.utils.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactUsActivity : BaseActivity() {
    private lateinit var binding: ActivityContactUsBinding
    private val viewModel: ContactUsViewModel by viewModel()

    override fun getChildLayoutId(): Int = 0 // We are using viewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setChildView(binding.root)
        // Rows are built once, from the support value held at this moment; nothing in this class
        // rebuilds them later.
        loadSupportData(viewModel.support)
        AnalyticsManager.getInstance().trackPage("Contact - Contact Us")
    }

    /**
     * Initializes click listeners for the various buttons in the support view.
     */
    private fun loadSupportData(support: Support) {
        // Each label passed to getPhoneListByName is also passed to addPhoneFragment, which uses
        // it as the first field of every tap event for that row.
        val phoneListHelper = PhoneListHelper(support.phoneList)

        val reservationPhones = phoneListHelper.getPhoneListByName("Reservations")
        addPhoneFragment(binding.reservationPhoneContainer, "Reservations", reservationPhones)

        val customerCarePhones = phoneListHelper.getPhoneListByName("Customer Care")
        addPhoneFragment(binding.customerCarePhoneContainer, "Customer Care", customerCarePhones)

        binding.hotelcarvacations.setOnClickListener {
            // The four web rows differ only in the path given to getAppredirectLinkWithEnv and the
            // page name tracked after the link is opened.
            ExternalLinkIntents.openLink(
                this,
                ExternalLinks.getAppredirectLinkWithEnv("weblink/contact/hotelcarandvacations")
            )
            AnalyticsManager.getInstance().trackPage("Contact - Hotel, Car, and Vacations")
        }

        binding.cargo.setOnClickListener {
            ExternalLinkIntents.openLink(
                this,
                ExternalLinks.getAppredirectLinkWithEnv("weblink/contact/cargo")
            )
            AnalyticsManager.getInstance().trackPage("Contact - Cargo")
        }

        binding.baggage.setOnClickListener {
            ExternalLinkIntents.openLink(
                this,
                ExternalLinks.getAppredirectLinkWithEnv("weblink/contact/baggage")
            )
            AnalyticsManager.getInstance().trackPage("Contact - Baggage")
        }

        binding.international.setOnClickListener {
            ExternalLinkIntents.openLink(
                this,
                ExternalLinks.getAppredirectLinkWithEnv("weblink/contact/international")
            )
            AnalyticsManager.getInstance().trackPage("Contact - International")
        }

        binding.appFeedback.setOnClickListener {
            // The page is tracked even when no email app is found and the dialog is shown instead.
            startEmailActivity()
            AnalyticsManager.getInstance().trackPage("Contact - Feedback")
        }

        binding.alaskaListens.setOnClickListener {
            ExternalLinkIntents.openLink(this, "http://www.alaskalistens.com")
            AnalyticsManager.getInstance().trackPage("Contact Us Main : Alaska Listens")
        }
    }

    /**
     * Adds one row per phone to parent, in list order; an empty list adds nothing and leaves the
     * container as it was.
     */
    private fun addPhoneFragment(parent: ViewGroup, phoneListName: String, phoneList: List<Phone>) {
        for (phone: Phone in phoneList) {
            // With attachToRoot false, inflate returns the row itself, laid out with parent's
            // params; addView at the end of the loop attaches it.
            val phoneFragment = LayoutInflater.from(this).inflate(R.layout.fragment_phone, parent, false)
            val phoneName = phoneFragment.findViewById<TextView>(R.id.phone_name)
            val phoneNumber = phoneFragment.findViewById<TextView>(R.id.phone_number)
            val phoneTime = phoneFragment.findViewById<TextView>(R.id.phone_time)
            phoneName.text = phone.name
            phoneNumber.text = phone.number
            // Each row is freshly inflated, so only the empty case needs handling: a null or empty
            // hours value hides the time field rather than leaving a blank line.
            if(TextUtils.isEmpty(phone.hours)){
                phoneTime.visibility = View.GONE
            }else{
                phoneTime.text = phone.hours
            }
            phoneNumber.setOnClickListener {
                val intent: Intent
                if (phone.isSms) {
                    intent = Intent(Intent.ACTION_SENDTO)
                    // SMS addresses are passed without a leading "+"
                    val smsNumber = if (phone.dial.startsWith("+")) {
                        // replace removes every '+', not only the first, so a dial value of "+12"
                        // becomes "smsto:12".
                        phone.dial.replace("+", "")
                    } else {
                        phone.dial
                    }
                    intent.data = "smsto:$smsNumber".toUri()
                } else {
                    intent = Intent(Intent.ACTION_DIAL)
                    intent.data = "tel:${phone.dial}".toUri()
                }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can dial or message, so the tap has no effect.
                }
                // This runs whether or not an app was found, so the event records the tap, not a
                // completed call; the key looks like "Reservations:<name>:<number>".
                AnalyticsManager.getInstance().trackContactUsEvent("$phoneListName:${phone.name}:${phone.number}")
            }
            parent.addView(phoneFragment)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun startEmailActivity() {
        // The device block follows three blank lines so the user can type above it; the four %s
        // slots take the app label with version, the Android release, the manufacturer and the
        // model.
        val aboutMessage = String.format(
            "\n\n\n----- About your device -----\n%s\nAndroid Version: %s\nDevice: %s %s\n",
            "Alaska Airlines for Android " + StringUtils.getVersionName(),
            Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL
        )
        val feedbackEmail = getString(R.string.feedbackEmail)

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackEmail))
        emailIntent.putExtra(Intent.EXTRA_TEXT, aboutMessage)

        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            // Shown when no app can handle the send intent; the positive button has a null
            // listener, so OK only dismisses the dialog.
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.noEmail))
                .setTitle("")
                .setPositiveButton(R.string.txtOK, null)
                .show()
        }
    }
}
