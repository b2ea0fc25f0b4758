/*
 * Drives the lap infant bottom sheet from a typed LapInfantResponse flow for add or update. Unlike
 * the V1 add collector, any DataState counts as success without asking the view model. Analytics,
 * the summary and API flags, and the forced close therefore always follow a data emission.
 */
package com.ixleto.android.views.lapinfant

import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.models.network.State
import models.checkin.lapinfants.LapInfantResponse
import kotlinx.coroutines.flow.FlowCollector

internal class HandleAddLapInfantV2Collector<T>(
    private val isFromUpdate: Boolean,
    private val dialogFragment: LapInfantBottomDialogFragment,
) : FlowCollector<State<LapInfantResponse>> {
    override suspend fun emit(value: State<LapInfantResponse>) {
        when (value) {
            is State.LoadingState -> {
                // Skipped on updates, but the dismissals below run either way.
                if (!isFromUpdate) dialogFragment.loadingDialog.show()
            }

            is State.DataState -> {
                dialogFragment.loadingDialog.dismiss()
                LapInfantAnalytics.trackAddLapInfantSuccessful()
                dialogFragment.isShowSummary = true
                dialogFragment.isFromApi = true
                dialogFragment.onCloseOrDiscardClick(isForceClose = true)
            }

            is State.ErrorState -> {
                dialogFragment.loadingDialog.dismiss()
                // Passing true picks the add/update variant of the error message.
                dialogFragment.errorDescId = dialogFragment.getLapInfantErrorMessage(
                    isFromUpdate,
                    true,
                )
                dialogFragment.showLapInfantErrorDialog = true
            }
        }
    }
}
