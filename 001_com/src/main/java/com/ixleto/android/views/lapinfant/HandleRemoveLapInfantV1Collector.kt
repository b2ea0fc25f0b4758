/*
 * Reacts to the states of a lap infant removal request for the bottom sheet. Loading always shows
 * the loading dialog. Data asks the view model to delete the infant under the request's
 * confirmation code and the selected passenger's name, then hands the outcome to the fragment. An
 * error dismisses the loading dialog and raises the error dialog.
 */
package com.ixleto.android.views.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.models.network.State
import kotlinx.coroutines.flow.FlowCollector

internal class HandleRemoveLapInfantV1Collector<T>(
    private val dialogFragment: LapInfantBottomDialogFragment,
    private val isFromUpdate: Boolean,
    private val lapInfantPostRequest: LapInfantPostRequest,
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        when (value) {
            is State.LoadingState -> dialogFragment.loadingDialog.show()
            is State.DataState -> {
                // During an update the loading dialog is left showing here, and isFromUpdate is
                // passed on to handleSuccessfulDeletion.
                if (!isFromUpdate) {
                    dialogFragment.loadingDialog.dismiss()
                }
                // Success depends on the view model's boolean result, not on the emitted data.
                val isDeletionSuccessful = dialogFragment.lapInfantViewModel.onDeleteLapInfant(
                    lapInfantPostRequest.confirmationCode,
                    dialogFragment.lapInfantModelInfo.selectedPassenger.fullName,
                )
                dialogFragment.handleSuccessfulDeletion(
                    lapInfantPostRequest.confirmationCode,
                    isDeletionSuccessful,
                    isFromUpdate,
                )
            }

            is State.ErrorState -> {
                dialogFragment.loadingDialog.dismiss()
                // Passing false picks the removal variant of the error message.
                dialogFragment.errorDescId = dialogFragment.getLapInfantErrorMessage(
                    isFromUpdate,
                    false,
                )
                dialogFragment.showLapInfantErrorDialog = true
            }
        }
    }
}
