/*
 * Explains what declining the agreement means, showing a page whose URL comes from the Remote
 * Config key health_agreement_decline_info. It offers two follow-ups: calling reservations and
 * opening a learn-more link. The reservation number is picked once in onCreate from the support
 * phone list, keeping only entries named Reservations that are not SMS, and the call button uses
 * the first of them. The toolbar shows a close icon that acts as back.
 */
package com.ixleto.android.checkin.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.R
import com.ixleto.android.databinding.ActivityCheckinHealthAgreementDeclinedBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.PhoneListHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Activity used to show information related to declining Health Agreement which must
 * be agreed to before proceeding to check-in.
 */
class CheckinHealthAgreementDeclinedActivity : AppCompatActivity()
{
    private lateinit var binding: ActivityCheckinHealthAgreementDeclinedBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ActivityCheckinHealthAgreementDeclinedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appbar.toolbarMain)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close)

        val firebaseConfig = FirebaseRemoteConfig.getInstance()
        binding.healthAgreementDeclinedWebview.loadUrl(
            firebaseConfig.getString("health_agreement_decline_info")
        )

        val support = DataManager.getInstance().supportDataManager.getSupport(this).phoneList
        val supportFilter = PhoneListHelper(support)
        val filterList = supportFilter.getPhoneListByName("Reservations")
        // If nothing matches, this list is empty and the call button below does nothing.
        val numbers = filterList.filter { !it.isSms }

        binding.healthAgreementCallReservation.setOnClickListener {
            val phone = numbers.firstOrNull() ?: return@setOnClickListener
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call, so no call permission is needed.
            intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(
                "tel:" + phone.number
            )
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app can dial, so the tap has no effect.
            }
        }

        binding.healthAgreementLearnMore.setOnClickListener {
            // The URL is read at tap time, so it reflects whatever Remote Config values are active
            // at that moment.
            val healthInfoURL = firebaseConfig.getString("health_agreement_learn_more")
            ExternalLinkIntents.openLink(this, healthInfoURL)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes through the back dispatcher, so any registered back callbacks run before the
            // activity closes.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
