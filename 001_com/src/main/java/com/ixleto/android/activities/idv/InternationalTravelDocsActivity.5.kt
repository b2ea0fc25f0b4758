package com.ixleto.android.activities.idv

import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.views.SuccessBottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class InternationalTravelDocsActivity : AppCompatActivity() {
    var segmentIndex: Int = 0
    private var ixrerexProcessingJob: Job? = null
    private lateinit var loadingDialog: AlertDialog
    private var reservation: Reservation? = null
    var bottomSheet: SuccessBottomSheetDialogFragment? = null

    private var ixrerexLoaderTexts: ArrayList<String> = arrayListOf()

    fun updateStatusAndValidateMultiPaxAPICalls(passengerId:String, status: DocVProcessStatus){
        getIxrerexIdvViewModel().updatePassengerDocVProcessStatus(passengerId, status)
        getDocVerificationViewModel().syncIxrerexStatusToCacheDocStatus(
            this,
            passengerId,
            status,
            reservation,
            segmentIndex
        )
        // Passengers still in UNKNOWN have not reported a result yet. Every call but the last one
        // returns here, so only the final result runs the summary below.
        val remainingPax = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.UNKNOWN).size

        if (remainingPax > 0) {
            Log.d(getTAG(), "Waiting for other DocV API calls to complete, remaining: $remainingPax")
            return
        }

        // Hide loading only after all APIs complete
        showOrHideLoading(false)

        // The cancel runs in its own coroutine, so the code below does not wait for the
        // loader-cycling job to stop.
        lifecycleScope.launch {
            ixrerexProcessingJob?.cancelAndJoin()
        }

        val totalPax = getIxrerexIdvViewModel().getPassengerDocVProcessStatus().value.size
        Log.d(getTAG(), "All DocV API calls are complete, total: $totalPax")

        // With exactly one status entry, keys.first() names that passenger, and the
        // single-passenger flow shows its own message.
        if (totalPax == 1) {
            val passenger = reservation?.passengers?.firstOrNull {
                it.passengerId == getIxrerexIdvViewModel().getPassengerDocVProcessStatus().value.keys.first()
            }
            Log.d(getTAG(), "Status message from Multi Pax")
            validateSinglePaxDocVProcessStatus(passenger, status, showLoading = true)
        } else {
            displayMultiPaxMessage()
        }
    }

    private fun displayMultiPaxMessage() {
        reservation?.let { res ->
            val totalPax = res.passengers.size
            val totalPaxSubmitted = getIxrerexIdvViewModel().getPassengerDocVProcessStatus().value.size

            val complete = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.COMPLETE)
            val inProgress = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.INPROGRESS)
            val errorCanRetry = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.ERRORCANRETRY)
            val seeAgent = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.SEEAGENT)

            Log.d(getTAG(), "Complete: ${complete.size}\nIn Progress: ${inProgress.size}\nError Can Retry: ${errorCanRetry.size}\nSee Agent: ${seeAgent.size}")
            Log.d(getTAG(), "Total pax in trip: $totalPax, total pax submitted: $totalPaxSubmitted")



            // Branches are checked in order and the first match wins. Each "all" case compares
            // against submitted entries, not the trip's passenger count. With no submitted
            // entries, 0 == 0 makes the first branch match.
            when {
                // Case 1: All successful
                (complete.size == totalPaxSubmitted) -> {
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_solid_check,
                        iconTintId = R.color.alert_on_light_success,
                        title = getBottomSheetTitle(complete),
                        message = getString(R.string.ixrerex_all_set),
                        onCtaClick = { handleBottomSheetClick() }
                    )
                }

                // Case 2: Agent intervention required
                (seeAgent.size == totalPaxSubmitted) -> {
                    DocVerificationAnalytics.trackIxrerexResponseEvent("event148")
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(R.string.ixrerex_submission_unsuccessful),
                        message = getString(R.string.ixrerex_please_see_agent),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }

                // Case 4: All pending
                (inProgress.size == totalPaxSubmitted) -> {
                    DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(R.string.ixrerex_verification_pending),
                        message = getString(R.string.ixrerex_verification_pending_subtext),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }

                // Case 5: Mixed outcomes
                (seeAgent.isNotEmpty() && errorCanRetry.isNotEmpty()) ||
                        (seeAgent.isNotEmpty() && inProgress.isNotEmpty()) ||
                        (errorCanRetry.isNotEmpty() && inProgress.isNotEmpty()) ||
                        (complete.isNotEmpty() && (seeAgent.isNotEmpty() || errorCanRetry.isNotEmpty() || inProgress.isNotEmpty())) -> {
                    // One analytics event is sent per passenger in each group, so three
                    // in-progress passengers send event150 three times.
                    inProgress.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event150")
                    }
                    complete.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event151")
                    }
                    errorCanRetry.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event152")
                    }
                    seeAgent.forEach { (passengerId, pair) ->
                        DocVerificationAnalytics.trackIxrerexResponseEvent("event153")
                    }
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(
                            R.string.ixrerex_mixed_status_title,
                            seeAgent.size + errorCanRetry.size + inProgress.size
                        ),
                        message = getString(R.string.ixrerex_mixed_status_message),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }

                // Case 3: All failed (default)
                else -> {
                    DocVerificationAnalytics.trackIxrerexResponseEvent("event148")
                    showBottomSheetWithTitle(
                        iconId = R.drawable.ic_exclamation,
                        iconTintId = R.color.alert_on_light_warning,
                        title = getString(R.string.ixrerex_submission_unsuccessful),
                        message = getString(R.string.ixrerex_please_try_again),
                        onCtaClick = { bottomSheet?.dismiss() }
                    )
                }
            }
        }
    }

    /**
     * This also sends event151 once per complete passenger. When every passenger is verified, it
     * sends event147 and starts the passport-entry check, so call it once per summary.
     */
    private fun getBottomSheetTitle(complete: Map<String, Pair<DocVProcessStatus, Int>>): String {
        val title: String
        complete.forEach { entry ->
            Log.d(getTAG(), "Tracking EVENT_151 for passengerId: $entry")
            DocVerificationAnalytics.trackIxrerexResponseEvent("event151")
        }
        // This checks every passenger in the view model, not just the ones submitted this round.
        // If only some are verified, the title shows the count of complete passengers.
        if (getDocVerificationViewModel().isAllPassengerVerified()) {
            DocVerificationAnalytics.trackIxrerexResponseEvent("event147")
            verifyInternationalFlightPassportEntry(showLoading = false)
            title = getString(R.string.ixrerex_verification_complete)
        } else {
            title = getString(R.string.ixrerex_multi_pax_verified, complete.size)
        }

        return title
    }

    private fun handleBottomSheetClick() {
        // The completion event is posted only when every passenger is verified. Otherwise the
        // sheet is just dismissed.
        if (getDocVerificationViewModel().isAllPassengerVerified()) {
            DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Verified-Done-AllTravelers")
            BusProvider.getInstance().post(Event(EventType.INTERNATIONAL_DOCUMENT_VERIFICATION_COMPLETED, null))
            bottomSheet?.dismiss()
        } else {
            DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Verified-Done")
            bottomSheet?.dismiss()
        }
    }

    fun showIxrerexLoading() {
        // loadingDialog must be initialised before this call. The guard keeps a second cycling job
        // from starting while one is active.
        if (loadingDialog.isShowing || (ixrerexProcessingJob?.isActive == true)) {
            Log.d(getTAG(), "Loading dialog is already showing or job is active, skipping")
            return
        }
        // Cycles through the loader messages every 8 seconds while passengers are still being processed
        ixrerexProcessingJob = lifecycleScope.launch {
            var i = 0
            // The loop stops once no passenger is left in UNKNOWN. That count is read again after
            // each yield, before the next message is shown.
            var size = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.UNKNOWN).size
            while (size > 0) {
                yield()
                size = getIxrerexIdvViewModel().getPassengerDocVProcessStatus(DocVProcessStatus.UNKNOWN).size
                // ixrerexLoaderTexts must hold at least one entry, because index 0 is read on the
                // first pass.
                Log.d(getTAG(), "Processing pax = $size, showing Ixrerex loading with message: ${ixrerexLoaderTexts[i]}")
                showLoadingWithMessage(message = ixrerexLoaderTexts[i])
                delay(8000)
                i++
                if (i == ixrerexLoaderTexts.size) {
                    i = 0
                }
            }
        }

    }

    /**
     * Nothing is written when reservation is null. A null passengerId is passed on as an empty
     * string.
     */
    private fun updateCacheDocVStatus(passengerId: String?, status: DocVerificationStatus) {
        reservation?.let { reservation ->
            getDocVerificationViewModel().updateCacheDocStatus(
                this,
                reservation,
                segmentIndex,
                passengerId ?: "",
                status
            )
        }
    }

    private fun showVerificationComplete(passenger: Passenger?) {
        // The passport-entry check runs before the status update and refresh, and before the sheet
        // is built.
        verifyInternationalFlightPassportEntry(showLoading = false)
        passenger?.let {
            // This records COMPLETE for this passenger before the sheet is shown. It is skipped
            // when passenger is null.
            hideIxrerexLoadingAndUpdateStatus(it.passengerId, DocVProcessStatus.COMPLETE)
        }
        reservation?.let { reservation ->
            getDocVerificationViewModel().refreshPassengerDocVStatus(this, reservation, segmentIndex)
        }
        DocVerificationAnalytics.trackIxrerexResponseEvent("event151")
        showBottomSheetWithTitle(
            iconId = R.drawable.ic_solid_check,
            iconTintId = R.color.alert_on_light_success,
            title = getString(R.string.ixrerex_verification_complete),
            message = getString(R.string.ixrerex_all_set),
            onCtaClick = {
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : Verified-Done")
                bottomSheet?.dismiss()
            }
        )
    }

}
