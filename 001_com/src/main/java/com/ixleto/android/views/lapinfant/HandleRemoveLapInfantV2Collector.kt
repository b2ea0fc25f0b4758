/*
 * Handles removal states from a typed LapInfantResponse flow. It matches the V1 removal collector,
 * except that a DataState counts as success outright. handleSuccessfulDeletion gets true without
 * the view model being asked.
 */
package com.ixleto.android.views.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.models.network.State
import models.checkin.lapinfants.LapInfantResponse
import kotlinx.coroutines.flow.FlowCollector

internal class HandleRemoveLapInfantV2Collector<T>(
    private val dialogFragment: LapInfantBottomDialogFragment,
    private val isFromUpdate: Boolean,
    private val lapInfantPostRequest: LapInfantPostRequest,
) : FlowCollector<State<LapInfantResponse>> {
    override suspend fun emit(value: State<LapInfantResponse>) {
        when (value) {
            is State.LoadingState -> {
                dialogFragment.loadingDialog.show()
            }

            is State.DataState -> {
                // For an update the loading dialog is left open, so handleSuccessfulDeletion runs
                // while it is still visible.
                if (!isFromUpdate) {
                    dialogFragment.loadingDialog.dismiss()
                }
                dialogFragment.handleSuccessfulDeletion(
                    lapInfantPostRequest.confirmationCode,
                    true,
                    isFromUpdate,
                )
            }

            is State.ErrorState -> {
                dialogFragment.loadingDialog.dismiss()
                // false selects the removal error message; the add collectors pass true instead.
                dialogFragment.errorDescId = dialogFragment.getLapInfantErrorMessage(
                    isFromUpdate,
                    false,
                )
                dialogFragment.showLapInfantErrorDialog = true
            }
        }
    }
}
