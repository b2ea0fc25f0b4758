package com.ixleto.android.activities.idv

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.DocumentVerificationParams
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var reservation: Reservation? = null
    private var segmentIndex: Int = 0
    private var confirmationCode: String? = null
    var bottomSheet: SuccessBottomSheetDialogFragment? = null
    private lateinit var passportVerificationActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Polls left for the single-passenger flow. At zero, an INPROGRESS result becomes SEEAGENT.
     */
    private var docVProcessRetryCount: Int = 0
    /**
     * Pause before each poll. At the default of 0, retries follow each other with no wait.
     */
    private var ixrerexDocVStatusFetchIntervalMillis: Long = 0L

    suspend fun observeEmergencyContactInfoState() =
        docVerificationViewModel.initializeEmergencyContactInfoSectionStateFlow.collect { state ->
            addEmergencyContactInfoViewModel.initializeState(state)
        }

    private fun observeTimaticValidationResult() {
        // The observer is tied to this activity's lifecycle, so it only gets updates while the
        // activity is started. Loading is hidden on both success and error.
        timaticViewModel.validateDocumentsResult.observe(this) { state ->
            when (state) {
                is NetworkResult.Success -> showOrHideLoading(false)
                is NetworkResult.Error -> {
                    Log.e(TAG, "Timatic validation error: ${state.exception}")
                    showOrHideLoading(false)
                }
                is NetworkResult.Loading -> showOrHideLoading(true)
            }
        }
    }
    private fun startDocVerification(
        passenger: Passenger,
        scannedDocumentType: ScannedDocumentType
    ) {
        // With no reservation, verification is not started and nothing is shown.
        reservation?.let {
            lifecycleScope.launch {
                launch {
                    runDocVerification(
                        it,
                        passenger,
                        scannedDocumentType
                    )
                }
            }
        }
    }

    private fun startSupportingDocumentsActivity(passenger: IntlPassenger) {
        // Without a reservation, no screen is opened.
        reservation?.let { reservation ->
            val intent =
                SupportingDocumentsActivity.newIntent(this, reservation, segmentIndex, passenger)
            startActivity(intent)
        }
    }

    private fun startVerificationSummaryActivity(passenger: IntlPassenger) {
        reservation?.let { reservation ->
            val intent =
                VerificationSummaryActivity.newIntent(
                    this,
                    reservation,
                    segmentIndex,
                    passenger,
                    true
                )
            startActivity(intent)
        }
    }

    fun startPassportVerificationActivity(
        passengerId: String,
        sdkToken: String = "",
        account: String = "",
        workflow: String = ""
    ) {
        reservation?.let {
            var intent: Intent? = null

            // With Timatic enabled, only the passenger id is passed. The SDK token, account and
            // workflow (empty by default) are used only in the other branch.
            if (featureManager.isTimaticEnabled()) {
                intent = PassportVerificationActivity.newIntent(
                    this,
                    it,
                    segmentIndex,
                    passengerId
                )
            } else {
                intent = PassportVerificationActivity.newIntent(
                    this,
                    it,
                    segmentIndex,
                    DocumentVerificationParams(
                        sdkToken,
                        account,
                        workflow,
                        passengerId,
                        segmentIndex,
                        ixrerexIdvViewModel.passengerStateList
                    )
                )
            }
            intent.let {
                passportVerificationActivityLauncher.launch(intent)
            }
        }
    }

    private fun startSinglePaxDocVerificationProcess(
        passengerId: String,
        account: String,
        workflow: String
    ) {
        val res = reservation ?: return
        // If no passenger matches the id, the request is still sent, with empty id and name
        // strings.
        val selectedPassenger = res.passengers?.find { it.passengerId == passengerId }
        // The cached status is set to Processing before the request starts, and again on every
        // poll, so it shows the passenger as pending while results are awaited.
        res.let {
            docVerificationViewModel.updateCacheDocStatus(
                this,
                it,
                segmentIndex,
                passengerId,
                DocVerificationStatus.Processing
            )
        }

        lifecycleScope.launch {
            ixrerexIdvViewModel.startDocVProcess(
                res.confirmationCode,
                selectedPassenger?.passengerId.orEmpty(),
                selectedPassenger?.lastName.orEmpty(),
                selectedPassenger?.firstName.orEmpty(),
                account,
                workflow,
                false
            ).collect(singlePaxDocVProcessCollector(this, selectedPassenger, account, workflow))
        }
    }

    private fun validateSinglePaxDocVProcessStatus(
        selectedPassenger: Passenger?,
        documentDocVProcessStatus: DocVProcessStatus,
        account: String = "",
        workflow: String = "",
        isMultiPaxFlow: Boolean = false
    ) {
        // With no passenger there is nothing to update, so no status or bottom sheet is shown.
        if (selectedPassenger == null) return

        when (documentDocVProcessStatus) {
            DocVProcessStatus.INPROGRESS -> {
                handleInProgressStatus(selectedPassenger, account, workflow, isMultiPaxFlow)
            }

            DocVProcessStatus.COMPLETE -> {
                showVerificationComplete(selectedPassenger)
            }

            DocVProcessStatus.ERRORCANRETRY -> {
                handleErrorCanRetryStatus(selectedPassenger)
            }

            DocVProcessStatus.SEEAGENT -> {
                handleSeeAgentStatus(selectedPassenger)
            }

            else -> {
                handleDefaultStatus(selectedPassenger)
            }
        }
    }

    private fun handleInProgressStatus(
        selectedPassenger: Passenger,
        account: String,
        workflow: String,
        isMultiPaxFlow: Boolean
    ) {
        // Only the single-passenger flow polls. Each INPROGRESS result uses one retry and restarts
        // the whole DocV request after a pause. For example, a count of 3 and an interval of 5000
        // ms give at most 3 more requests over about 15 s before the passenger is sent to an
        // agent.
        if (!isMultiPaxFlow && docVProcessRetryCount > 0) {
            docVProcessRetryCount--
            lifecycleScope.launch {
                Log.d(
                    TAG,
                    "Waiting $ixrerexDocVStatusFetchIntervalMillis ms before retrying DocV process for passenger ${selectedPassenger.passengerId}"
                )
                // This suspends the coroutine, not the main thread. It runs in lifecycleScope, so
                // destroying the activity cancels the pending retry.
                delay(ixrerexDocVStatusFetchIntervalMillis)
                startSinglePaxDocVerificationProcess(selectedPassenger.passengerId, account, workflow)
            }
        } else {
            // The multi-passenger flow never polls. It marks the passenger INPROGRESS and leaves
            // the result pending.
            if (isMultiPaxFlow) {
                hideIxrerexLoadingAndUpdateStatus(
                    selectedPassenger.passengerId,
                    DocVProcessStatus.INPROGRESS
                )
                Log.d(TAG, "DOCV In Progress - Multi Pax")
                DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
                showBottomSheetWithTitle(
                    R.drawable.ic_exclamation,
                    R.color.alert_on_light_warning,
                    getString(R.string.ixrerex_verification_pending),
                    getString(R.string.ixrerex_verification_pending_subtext)
                ) {
                    DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Pending-OK")
                    bottomSheet?.dismiss()
                }
                return
            } else {
                // Retries are used up: the passenger is sent to an agent
                hideIxrerexLoadingAndUpdateStatus(
                    selectedPassenger.passengerId,
                    DocVProcessStatus.SEEAGENT
                )
                DocVerificationAnalytics.trackIxrerexResponseEvent("event154")
                showBottomSheetWithTitle(
                    R.drawable.ic_exclamation,
                    R.color.alert_on_light_warning,
                    getString(R.string.ixrerex_verification_pending),
                    getString(R.string.ixrerex_verification_pending_subtext)
                ) {
                    DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Pending-OK")
                    bottomSheet?.dismiss()
                }
            }
        }
    }

    /**
     * The passenger is marked ERRORCANRETRY and stays that way until a new attempt is made.
     */
    private fun handleErrorCanRetryStatus(selectedPassenger: Passenger) {
        hideIxrerexLoadingAndUpdateStatus(
            selectedPassenger.passengerId,
            DocVProcessStatus.ERRORCANRETRY
        )
        DocVerificationAnalytics.trackIxrerexResponseEvent("event152")
        showBottomSheetWithTitle(
            R.drawable.ic_exclamation,
            R.color.alert_on_light_warning,
            getString(R.string.ixrerex_submission_unsuccessful),
            getString(R.string.ixrerex_please_try_again)
        ) {
            DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Not Verified-ok")
            bottomSheet?.dismiss()
        }
    }

}
