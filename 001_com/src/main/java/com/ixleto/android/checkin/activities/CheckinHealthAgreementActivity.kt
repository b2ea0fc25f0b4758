/*
 * Shows agreement terms in a WebView and routes the traveler by which button they tap. The page
 * URL comes from the Remote Config key health_agreement_info. Agree either forwards the session
 * and passenger extras straight to the Secure Flight info screen, or builds check-in records from
 * the session's transaction and sends a select-passenger request through the Volley manager while
 * a progress dialog shows. The success listener dismisses that dialog, copies the session with the
 * returned transaction and starts the next screen. The failure listener dismisses it and shows an
 * error dialog, and Decline opens the declined screen.
 */
package com.ixleto.android.checkin.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.R
import com.ixleto.android.checkin.CheckinSelectPassengerRequest
import com.ixleto.android.checkin.CheckinSession
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.PassengerCheckInRecord
import com.ixleto.android.checkin.models.CheckinPassenger
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.databinding.ActivityCheckinHealthAgreementBinding
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.views.AlaskaProgressDialog
import com.android.volley.Response
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Activity used to show the "Health Agreement" before the traveler can proceed
 * to the Secure Flight information screen or to passenger selection.
 */
class CheckinHealthAgreementActivity : AppCompatActivity()
{
    private lateinit var binding: ActivityCheckinHealthAgreementBinding
    /**
     * Read from the intent extras in onCreate; the agree path and the success listener dereference
     * it with !!, so both expect the caller to have supplied it.
     */
    private var mSession: CheckinSession? = null
    /**
     * Created when the select-passenger request is sent, and dismissed by whichever listener
     * answers that request.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Kept so that a later failure does not stack a second dialog over one still showing.
     */
    private var errorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ActivityCheckinHealthAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar.toolbarMain)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val firebaseConfig = FirebaseRemoteConfig.getInstance()
        // A plain WebViewClient keeps links tapped in the page loading inside this WebView instead
        // of handing them to another app.
        binding.healthAgreementWebview.webViewClient = WebViewClient()
        binding.healthAgreementWebview.loadUrl(
            firebaseConfig.getString("health_agreement_info")
        )

        // Missing extras or a missing key both give false, which selects the select-passenger
        // request path.
        val goToSecureFlight = intent?.extras?.getBoolean("CHECKIN_GO_TO_SECURE_FLIGHT_PAGE", false) ?: false
        mSession = intent?.extras?.getParcelable("CHECKIN_SESSION")
        // Without this extra the list is empty, and every element is cast to CheckinPassenger, so
        // an element of another Parcelable type throws ClassCastException here.
        val parcelableArrayList = intent?.extras?.getParcelableArray("data.passengers") ?: arrayOf()
        val initialPassengerList = parcelableArrayList.map { it as CheckinPassenger }

        binding.healthAgreementAgree.setOnClickListener {
            if (goToSecureFlight){
                intent = Intent(this, CheckinSecureFlightInfoActivity::class.java)
                intent.putExtra("CHECKIN_SESSION", mSession)
                // The passenger array is forwarded unchanged, under the same key it arrived with.
                intent.putExtra("data.passengers", parcelableArrayList)
                startActivity(intent)
                // Finishing removes this screen, so going back from the next one does not return
                // to the agreement.
                finish()
            } else {
                // One record per passenger, derived from the session's transaction and the
                // passengers passed in.
                val passengerRecords: List<PassengerCheckInRecord> =
                    CheckinUtility.getPassengerCheckinRecords(mSession!!.transaction, initialPassengerList)
                val checkinRequest = CheckinSelectPassengerRequest(mSession!!.transaction.transactionId, passengerRecords)

                val manager = VolleyServiceManager.getInstance(this@CheckinHealthAgreementActivity)
                manager.checkinSelectPassenger(checkinRequest.json, checkinSelectPaxSuccessListener(), checkinSelectPaxFailureListener())

                val msg = getString(R.string.loading)
                progressDialog = AlaskaProgressDialog.createProgressDialog(this@CheckinHealthAgreementActivity, msg)
                progressDialog?.show()
            }
        }
        binding.healthAgreementDecline.setOnClickListener {
            val intent = Intent(this@CheckinHealthAgreementActivity,
                CheckinHealthAgreementDeclinedActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun checkinSelectPaxSuccessListener(): Response.Listener<CheckinTransaction> {
        return Response.Listener<CheckinTransaction> { transaction ->
            dismissProgressDialog()
            // The stored session is left as it is; only this copy, carrying the returned
            // transaction, goes to the next screen.
            val updatedSession = mSession!!.copyWithNewTransaction(transaction)

            // Continue past passenger selection using the just-returned transaction.
            val intent = CheckinUtility.createIntentAfterPassSelection(
                this@CheckinHealthAgreementActivity, transaction, updatedSession
            )
            startActivity(intent)
            finish()
        }
    }

    private fun checkinSelectPaxFailureListener(): Response.ErrorListener {
        return Response.ErrorListener { volleyError ->
            dismissProgressDialog()
            val errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(volleyError,
                this@CheckinHealthAgreementActivity)
            showErrorDialog(errorMessage!!)
        }
    }

    private fun dismissProgressDialog()
    {
        // Leaves the dialog alone once the activity is finishing.
        if (!this@CheckinHealthAgreementActivity.isFinishing) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    private fun showErrorDialog(errorMessage: String) {
        // The error is tracked on every failure, even when the check below suppresses a new
        // dialog.
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
        if (errorDialog == null || !errorDialog!!.isShowing) {
            errorDialog = AlertDialog.Builder(this@CheckinHealthAgreementActivity)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create()
            errorDialog!!.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up arrow behaves the same as the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
