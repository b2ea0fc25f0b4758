package com.ixleto.android.activities.idv

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocProcessResponse
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.utils.idv.IDVUtil
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Part 4 of 12 of the InternationalTravelDocsActivity class. It deals with
// handling document verification statuses and running the multi-passenger DocV process.
// Members used here and declared in other parts:
//   fun getDocVerificationViewModel(): DocVerificationViewModel
//   fun getIxrerexIdvViewModel(): IxrerexIdvViewModel
//   fun updateStatusAndValidateMultiPaxAPICalls(passengerId: String, status: DocVProcessStatus)
//   fun showIxrerexLoading()
//   private fun updateCacheDocVStatus(passengerId: String, status: DocVerificationStatus)
//   fun showBottomSheetWithTitle(iconId: Int, iconTintId: Int, title: String, message: String, onCtaClick: () -> Unit)
//   fun showOrHideLoading(isShow: Boolean)
class InternationalTravelDocsActivity : AppCompatActivity() {
    var bottomSheet: SuccessBottomSheetDialogFragment? = null
    private var confirmationCode: String? = null
    private var reservation: Reservation? = null
    var segmentIndex: Int = 0

    private fun handleSeeAgentStatus(pass: Passenger) {
        val passId = pass.passengerId
        hideIxrerexLoadingAndUpdateStatus(passId, DocVProcessStatus.SEEAGENT)
        DocVerificationAnalytics.trackIxrerexResponseEvent("event153")

        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.ixrerex_submission_unsuccessful),
            message = getString(R.string.ixrerex_please_see_agent),
            onCtaClick = {
                bottomSheet?.dismiss()
            }
        )
    }

    private fun handleInProgressStatus(isMultiPaxFlow: Boolean) {
        var title = ""
        // Both branches send the same event and title. Only the multi-pax branch adds a log line.
        if (!isMultiPaxFlow) {
            DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
            title = getString(R.string.ixrerex_verification_pending)
        } else {
            Log.d(getTAG(), "DOCV In Progress - Multi Pax")
            DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
            title = getString(R.string.ixrerex_verification_pending)
        }
        val message = getString(R.string.ixrerex_verification_pending_subtext)

        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = title,
            message = message,
            onCtaClick = {
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Pending-OK")
                bottomSheet?.dismiss()
            }
        )
    }

    internal fun handleDefaultStatus(passenger: Passenger?) {
        passenger?.let { passenger ->
            updateCacheDocVStatus(passenger.passengerId, DocVerificationStatus.Incomplete)
            hideIxrerexLoadingAndUpdateStatus(passenger.passengerId, DocVProcessStatus.SEEAGENT)
        }

        DocVerificationAnalytics.trackIxrerexResponseEvent("event148")

        showBottomSheetWithTitle(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            title = getString(R.string.ixrerex_service_unavailable),
            message = getString(R.string.ixrerex_please_try_again_soon),
            onCtaClick = {
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Service Unavailable-OK")
                bottomSheet?.dismiss()
            }
        )
    }

    private fun hideIxrerexLoadingAndUpdateStatus(pnrName: String, status: DocVProcessStatus) {
        lifecycleScope.launch {
            // Loading is hidden first, then the status is updated in the view model and synced to
            // the cached doc status for this segment.
            showOrHideLoading(isShow = false)
            getIxrerexIdvViewModel().updatePassengerDocVProcessStatus(pnrName, status)
            getDocVerificationViewModel().syncIxrerexStatusToCacheDocStatus(
                context = this@InternationalTravelDocsActivity,
                pnrName = pnrName,
                docVProcessStatus = status,
                reservation = reservation,
                segmentIndex = segmentIndex
            )
            // This runs only after the loading is hidden and the status is synced to the cache, so
            // those updates finish before the processing job is cancelled. A null job is skipped.
            ixrerexProcessingJob?.cancelAndJoin()
        }
    }

    private var ixrerexProcessingJob: Job? = null
    /**
     * The retry limit and poll interval start at 0. Until they are assigned, INPROGRESS never
     * retries.
     */
    private var docVProcessRetryCount = 0
    private var ixrerexDocVStatusFetchIntervalMillis = 0L

    private fun startMultiPaxDocVerification() {
        reservation?.let { reservation ->
            // Sync cached DocV statuses
            val docVerificationViewModel = getDocVerificationViewModel()
            docVerificationViewModel.refreshPassengerDocVStatus(
                context = this,
                reservation = reservation,
                segmentIndex = segmentIndex,
            )

            // Get list of processing passengers
            val passengers = IDVUtil.getProcessingPassengers(
                context = this,
                res = reservation,
                segmentIndex = segmentIndex,
                appData = DataManager.getInstance()
            )

            // Initialize passenger docv process status and start docv process for each passenger
            getIxrerexIdvViewModel().resetDocVProcessStatus()
            // Passenger statuses are cleared first. Then each processing passenger is marked
            // UNKNOWN before its own process starts.
            passengers.forEach { passenger ->
                getIxrerexIdvViewModel().updatePassengerDocVProcessStatus(passenger.nameRefNumber, DocVProcessStatus.UNKNOWN)
                // This launches once per passenger, so showIxrerexLoading is called once for each
                // passenger.
                lifecycleScope.launch {showIxrerexLoading()}

                // pax is null when no reservation passenger matches nameRefNumber. Downstream, its
                // id and names then become empty strings.
                val pax = reservation.passengers?.find { it.passengerId == passenger.nameRefNumber }
                val confirmationCode = reservation.confirmationCode
                // A missing session sends empty account and workflow values.
                startMultiPaxDocVProcess(pax, confirmationCode, passenger.session?.account ?: "", passenger.session?.workflow ?: "")
            }
        }
    }

    private fun startMultiPaxDocVProcess(
        pax: Passenger?,
        confirmationCode: String,
        account: String,
        workflow: String
    ) {
        val docProcess = suspend {
            getIxrerexIdvViewModel().startDocVProcess(
                confirmationCode = confirmationCode,
                pnrName = pax?.passengerId ?: "",
                lastName = pax?.lastName ?: "",
                firstName = pax?.firstName ?: "",
                account = account,
                workflow = workflow,
                isCSD = false)
        }

        // The collection runs in lifecycleScope, so it is cancelled when the activity's lifecycle
        // ends.
        lifecycleScope.launch {
            docProcess.invoke().collect { res: State<DocProcessResponse> ->
                when (res) {
                    is State.Success -> {
                        validateMultiPaxDocVProcessStatusResponse(pax, res.data, account, workflow)
                    }

                    is State.Failure -> {
                        Log.e(getTAG(), "Failed to start DocV process for passenger ${pax?.passengerId}: $res")
                        // A failed start still reports SEEAGENT for the passenger, so multi-pax
                        // tracking receives a status for every passenger.
                        updateStatusAndValidateMultiPaxAPICalls(pax?.passengerId ?: "", DocVProcessStatus.SEEAGENT)
                    }

                    else -> {}
                }
            }
        }
    }

    internal fun validateMultiPaxDocVProcessStatusResponse(
        pax: Passenger?,
        response: DocProcessResponse,
        account: String,
        workflow: String
    ) {
        val currentPaxId = pax?.passengerId ?: ""
        try {
            // valueOf throws for any status string with no matching DocVProcessStatus constant.
            // The catch below maps that, and any other exception in this block, to SEEAGENT.
            when (val docVStatus = DocVProcessStatus.valueOf(response.status)) {
                DocVProcessStatus.INPROGRESS -> {
                    // A passenger with no stored count starts at 1. With a limit of 3, the counts
                    // go 1→2 and 2→3, each followed by a re-poll, and at 3 the passenger becomes
                    // SEEAGENT. That gives two retries after the first INPROGRESS.
                    val retryCount = getIxrerexIdvViewModel().getRetryCountForPassenger(currentPaxId) ?: 1
                    Log.d(getTAG(), "DocV is in progress for passenger $currentPaxId with retry count $retryCount, retry limit $docVProcessRetryCount")

                    // With the default limit of 0, the first INPROGRESS response goes straight to
                    // SEEAGENT.
                    if (retryCount < docVProcessRetryCount) {
                        getIxrerexIdvViewModel().updateRetryCountForPassenger(currentPaxId, retryCount + 1)
                        reservation?.let { reservation ->
                            lifecycleScope.launch {
                                Log.d(getTAG(), "Waiting $ixrerexDocVStatusFetchIntervalMillis ms before retrying DocV process for passenger $currentPaxId")
                                // The wait runs in its own coroutine, so the current flow
                                // collection is not suspended. With the default interval of 0L the
                                // retry starts without waiting.
                                delay(ixrerexDocVStatusFetchIntervalMillis)
                                // Each retry re-reads the confirmation code from the current
                                // reservation and starts a fresh process call. Its result comes
                                // back through this same validation.
                                startMultiPaxDocVProcess(pax, reservation.confirmationCode, account, workflow)
                            }
                        }
                    } else {
                        Log.d(getTAG(), "DocV process retry count exceeded for passenger $currentPaxId with status $docVStatus, setting status to SEEAGENT")
                        updateStatusAndValidateMultiPaxAPICalls(currentPaxId, DocVProcessStatus.SEEAGENT)
                    }
                }

                else -> {
                    Log.d(getTAG(), "DocV other status >> $docVStatus for passenger $currentPaxId")
                    updateStatusAndValidateMultiPaxAPICalls(currentPaxId, docVStatus)
                }
            }
        } catch (e: Exception) {
            Log.e(getTAG(), "Invalid status: ${response.status} for passenger $currentPaxId")
            updateStatusAndValidateMultiPaxAPICalls(currentPaxId, DocVProcessStatus.SEEAGENT)
        }
    }
}
