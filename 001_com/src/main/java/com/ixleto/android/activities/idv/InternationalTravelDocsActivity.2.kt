package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerDocState
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Shows the international travel documents for one flight segment of a reservation. The Timatic
 * flag decides which content view is used.
 */
class InternationalTravelDocsActivity : AppCompatActivity() {

    private var reservation: Reservation? = null
    private var confirmationCode: String? = null
    var segmentIndex = 0

    private lateinit var contactTracingViewModel: ContactTracingViewModel

    private var loadingDialog: AlertDialog? = null

    private var isVerifyingTravelDocs = false

    var bottomSheet: SuccessBottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back always reports RESULT_OK, so the caller cannot tell a back press from a finished
        // flow.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    setResult(RESULT_OK)
                    finish()
                }
            },
        )

        DocVerificationAnalytics.trackPage(
            DocVerificationAnalytics.PAGENAME.INTERNATIONAL_TRAVEL,
            DocVerificationAnalytics.CHANNEL.INTERNATIONAL_TRAVEL,
        )

        contactTracingViewModel =
            ContactTracingViewModel(
                DataManager.getInstance(),
                VolleyServiceManager.getInstance(this),
            )

        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        segmentIndex = intent.getIntExtra("CURRENT_SEGMENT_INDEX", 0)
        // Gson returns null for a null JSON string, so a missing extra leaves the reservation null
        // rather than throwing.
        reservation =
            Gson().fromJson(intent.getStringExtra("extra_reservation"), Reservation::class.java)

        if (reservation == null && confirmationCode == null) {
            Log.d(TAG, "No available reservation. Finishing $TAG")
            Toast.makeText(this, R.string.operation_failed_message, Toast.LENGTH_SHORT).show()
            finish()
        }

        // When no serialized reservation was passed, the cached reservation is looked up by the
        // confirmation code.
        if (reservation == null) {
            reservation =
                DataManager.getInstance().reservationsDataManager.getReservation(this, confirmationCode)
        }

        // Airside is only checked when Ixrerex is disabled
        if (!featureManager.isIxrerexEnabled()) {
            docVerificationViewModel.isAirsideApplicationInstalled()
        }

        setUpObserver()

        // A local copy lets the mutable property be smart-cast inside the let block.
        val reservationData = reservation

        reservationData?.let { reservation ->
            val contactTracingStatus = reservation.contactTracingStatus
            contactTracingViewModel.refreshContactTracingStatus(contactTracingStatus)
            verifyInternationalFlightPassportEntry()

            setContent {
                if (featureManager.isTimaticEnabled()) {
                    // The effect restarts only when a recomposition sees a different reservation
                    // or segmentIndex.
                    LaunchedEffect(reservation, segmentIndex) {
                        timaticLaunchEffect(this@InternationalTravelDocsActivity, reservation)
                    }
                    SetTimaticContentView(reservation)
                } else {
                    LaunchedEffect(reservation, segmentIndex) {
                        docsLaunchEffect(this@InternationalTravelDocsActivity, reservation)
                    }
                    SetContentView(reservation)
                }
            }
        } ?: run {
            // With no reservation, the "t" query parameter of the launching URI is handed on. It
            // is null when the intent has no data or no such parameter.
            val pendingIntent = intent
                ?.data
                ?.getQueryParameter("t")

            // Restart from the main activity and pass the token along.
            val mainActivityIntent = AlaskaApplication.getMainActivityIntent(this)
            mainActivityIntent.putExtra("returned_token", pendingIntent)
            startActivity(mainActivityIntent)
            // This clears every activity in this task below this one as well.
            finishAffinity()
        }
    }

    /**
     * The result is forced to OK on every stop, so leaving by any route reports success.
     */
    override fun onStop() {
        // Force result OK on stop.
        setResult(RESULT_OK)
        super.onStop()
    }

    fun mockAirsideInstalled(isInstalled: Boolean) {
        docVerificationViewModel.setAirsideInstalled(isInstalled)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Missing extras count as false. Only a multi-passenger start or a return from the summary
        // screen is handled, and any other new intent is ignored.
        if (intent.extras?.getBoolean("START_MULTIPAX_PROCESS", false) != true &&
            intent.extras?.getBoolean("FROM_IDV_SUMMARY_SCREEN", false) != true
        ) {
            return
        }

        handleMultiPaxOrSummaryReturn(intent)
    }

    /**
     * With Timatic enabled, the cached status is always refreshed. The bottom sheet appears only
     * when IS_PASSENGER_PROCESSING is true.
     */
    private fun handleMultiPaxOrSummaryReturn(intent: Intent) {
        if (featureManager.isTimaticEnabled()) {
            val isPassengerProcessing = intent.extras?.getBoolean("IS_PASSENGER_PROCESSING", false) ?: false
            if (isPassengerProcessing) {
                val title = getString(R.string.documents_submitted)
                val message = getString(R.string.documents_submitted_message)
                showBottomSheetWithTitle(
                    iconId = R.drawable.ic_clock_stroke,
                    iconTintId = R.color.alert_on_light_warning,
                    title = title,
                    message = message,
                ) {
                    bottomSheet?.dismiss()
                }
            }
            refreshTimaticDocumentStatus()
            return
        }
        startMultiPaxDocVerification()
    }

    private fun refreshTimaticDocumentStatus() {
        reservation?.let {
            timaticViewModel.refreshPassengerDocumentStatusFromCache(
                this,
                it,
                segmentIndex,
            )
        }
    }

    private fun setUpObserver() {
        lifecycleScope.launch {
            // Collection runs only while STARTED and restarts on each start. Each collect suspends
            // indefinitely, so each one needs its own launch.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeIxrerexLoadingState() }
                launch { observeContactTracingLoadingState() }
                launch { observePassengerDocState() }
            }
        }

        observeTimaticValidationResult()
    }

    /**
     * Shows or hides the loading dialog as the Ixrerex loading state changes.
     * Hiding is skipped while travel docs are being verified.
     */
    private suspend fun observeIxrerexLoadingState() {
        ixrerexIdvViewModel.isLoading.collect { shouldShow ->
            if (shouldShow || !isVerifyingTravelDocs) {
                showLoadingWithMessage(shouldShow, getString(R.string.loading))
            }
        }
    }

    private suspend fun observeContactTracingLoadingState() {
        contactTracingViewModel.isLoading.collect { shouldShow ->
            if (shouldShow || !isVerifyingTravelDocs) {
                showLoadingWithMessage(shouldShow, getString(R.string.loading))
            }
        }
    }

    private suspend fun observePassengerDocState() {
        docVerificationViewModel.passengerDocState.collect { docState ->
            handlePassengerDocState(docState)
        }
    }

    private fun handlePassengerDocState(docState: PassengerDocState?) {
        when (docState) {
            PassengerDocState.ALL_VERIFIED -> showDocStatusMessage(isChanged = true)
            PassengerDocState.VERIFYING -> showLoadingWithMessage(message = getString(R.string.loading))
            PassengerDocState.PASSPORT_UPLOAD_FAILED,
            PassengerDocState.VISA_UPLOAD_FAILED,
            -> showDocStatusMessage(isChanged = false)
            else -> if (!isVerifyingTravelDocs) showOrHideLoading(isShow = false)
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read in onCreate.
         */
        fun getIntent(context: Context, currentSegmentIndex: Int, reservation: Reservation): Intent {
            val intent = Intent(context, InternationalTravelDocsActivity::class.java)
            intent.putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
            intent.putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
            intent.putExtra("extra_reservation", Gson().toJson(reservation))
            return intent
        }
    }
}
