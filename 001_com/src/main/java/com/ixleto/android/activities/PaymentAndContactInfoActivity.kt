/*
 * Shows a scrollable list of the user's saved credit cards, email addresses and phone numbers,
 * each group under a header and followed by an add button, plus a banner about the primary card's
 * expiry. onCreate shows a loading dialog and asks ProfileManager for the profile, with this
 * activity as the callback. onProfileAvailable turns the profile into list rows through
 * displayData and dismisses the dialog, while onFailure shows a toast and closes the screen. The
 * profile is requested again, with the extra true argument, on every resume, on an OK result from
 * a started activity, and whenever the adapter reports that a refresh is required.
 */
package com.ixleto.android.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.adapters.PaymentAndContactInfoAdapter
import com.ixleto.android.adapters.PaymentAndContactInfoAdapter.RefreshListener
import com.ixleto.android.databinding.ActivityPaymentAndContactInfoBinding
import com.ixleto.android.managers.ProfileManager
import com.ixleto.android.managers.ProfileManager.ProfileCallback
import com.ixleto.android.models.CreditCard
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.Profile
import com.ixleto.android.views.AlaskaProgressDialog
import com.android.volley.VolleyError

class PaymentAndContactInfoActivity : BaseActivity(), RefreshListener, ProfileCallback {

    companion object {
        /**
         * Cap on saved emails: with 2 addresses the email add button is left out, and with 1 or 0
         * it is shown.
         */
        const val MAX_NUMBER_OF_EMAILS = 2
    }

    /**
     * Built at construction with this activity; its refresh listener is attached in setupRecycler,
     * and all of its rows are replaced each time displayData runs.
     */
    val adapter = PaymentAndContactInfoAdapter(this)
    private lateinit var binding: ActivityPaymentAndContactInfoBinding
    /**
     * Created and shown in onCreate before the first profile request, so that either callback can
     * dismiss it.
     */
    private lateinit var progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentAndContactInfoBinding.inflate(layoutInflater)

        setChildView(binding.root)

        setupRecycler()

        progressDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        progressDialog.show()

        ProfileManager.getInstance().getProfileAsync(this)
    }

    override fun onResume() {
        super.onResume()

        // This also runs right after onCreate, so a first launch issues two profile requests: the
        // plain one from onCreate and this one with true.
        refreshProfile()
    }

    private fun setupRecycler() {
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        binding.recycler.layoutManager = manager
        binding.recycler.adapter = adapter

        adapter.setRefreshListener(this)
    }

    override fun getChildLayoutId(): Int {
        // Use ViewBinding instead
        return 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or other results leave the shown data as it is.
        if (resultCode == RESULT_OK) {
            refreshProfile()
        }
    }

    private fun refreshProfile() {
        ProfileManager.getInstance().getProfileAsync(this, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun displayData(profile: Profile?) {
        //If profile was not retrieved, start a new async call and return
        if (profile == null) {
            refreshProfile()
            return
        }

        val data = mutableListOf<PaymentAndContactInfoData>()

        //Add Cards
        data.add(PaymentAndContactInfoData.PaymentAndContactInfoHeader(getString(R.string.saved_credit_cards)))
        // sortedBy on a Boolean puts false before true, so default cards (key false) come first;
        // the sort is stable, so cards A, B (default), C become B, A, C.
        val cards = profile.creditCards.sortedBy { !it.isDefault }

        for (card in cards) {


            data.add(PaymentAndContactInfoData.PaymentAndContactInfoCard(card))
        }
        data.add(PaymentAndContactInfoData.PaymentAndContactInfoAddButton(PaymentAndContactInfoData.AddType.CREDIT_CARD))


        //Add Emails
        data.add(PaymentAndContactInfoData.PaymentAndContactInfoHeader(getString(R.string.saved_emails)))
        for (address in profile.emailAddresses) {
            data.add(PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress(address))
        }

        if (profile.emailAddresses.size < MAX_NUMBER_OF_EMAILS) {
            data.add(
                PaymentAndContactInfoData.PaymentAndContactInfoAddButton(
                    PaymentAndContactInfoData.AddType.EMAIL_ADDRESS
                )
            )
        }

        //Add phone numbers
        data.add(PaymentAndContactInfoData.PaymentAndContactInfoHeader(getString(R.string.saved_phone_numbers)))
        for (phone in profile.phones) {
            // Phones without an id get no row, though the phone add button is still appended after
            // the loop.
            if (phone.id == null || phone.id.isEmpty()) continue

            data.add(PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber(phone))
        }
        data.add(PaymentAndContactInfoData.PaymentAndContactInfoAddButton(PaymentAndContactInfoData.AddType.PHONE_NUMBER))

        adapter.setData(data)

        displayPrimaryCreditCard(profile.primaryCreditCard)
    }

    private fun displayPrimaryCreditCard(primaryCreditCard: CreditCard?) {
        // With no primary card the banner is not touched, so it keeps whatever visibility and text
        // it already had.
        if (primaryCreditCard == null) return

        binding.primaryCardExpiringBanner.apply {
            visibility = when {
                primaryCreditCard.isAlmostExpired || primaryCreditCard.isExpired -> View.VISIBLE
                else -> View.GONE
            }
        }

        binding.primaryCardExpiringBanner.setText(
            when {
                // Expired wins over almost-expired when both flags are set.
                primaryCreditCard.isExpired -> R.string.primary_card_expired
                else -> R.string.primary_card_expiring_soon
            }
        )

        // Applied last, so a commercial card hides the banner even when it is expired.
        if (primaryCreditCard.isCommercial) {
            binding.primaryCardExpiringBanner.visibility = View.GONE
        }
    }

    override fun onRefreshRequired() {
        refreshProfile()
    }

    override fun onProfileAvailable(profile: Profile) {
        displayData(profile)

        progressDialog.dismiss()
    }

    /**
     * finish() only schedules the activity's close, so the dialog is still dismissed on the line
     * after it.
     */
    override fun onFailure(error: VolleyError) {
        Toast.makeText(this, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
        finish()

        progressDialog.dismiss()
    }
}
