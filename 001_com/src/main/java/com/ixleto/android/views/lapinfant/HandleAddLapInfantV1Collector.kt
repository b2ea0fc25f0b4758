/*
 * Turns the states of an add-or-update lap infant request into changes on the bottom sheet dialog
 * fragment. Loading shows the loading dialog. Data hides it and asks the view model to record the
 * result. An error hides it and raises an error dialog. The collector writes straight into the
 * fragment's fields.
 */
package com.ixleto.android.views.lapinfant

import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.models.network.State
import kotlinx.coroutines.flow.FlowCollector

internal class HandleAddLapInfantV1Collector<T>(
    private val isFromUpdate: Boolean,
    private val dialogFragment: LapInfantBottomDialogFragment,
    private val confirmation: String,
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        when (value) {
            is State.LoadingState -> {
                // On an update the loading dialog is not shown here, though data and error still
                // dismiss it.
                if (!isFromUpdate) dialogFragment.loadingDialog.show()
            }

            is State.DataState -> {
                dialogFragment.loadingDialog.dismiss()
                // The success steps run only when the view model returns true; on false the
                // loading dialog is already gone and nothing else happens.
                if (dialogFragment.lapInfantViewModel.onAddOrUpdateLapInfant(
                        confirmation,
                        dialogFragment.lapInfantModelInfo.selectedPassenger.fullName,
                        dialogFragment.lapInfantModelInfo,
                    )
                ) {
                    LapInfantAnalytics.trackAddLapInfantSuccessful()
                    dialogFragment.isShowSummary = true
                    dialogFragment.isFromApi = true
                    // The flags are set before the forced close, so they are already in place when
                    // onCloseOrDiscardClick runs.
                    dialogFragment.onCloseOrDiscardClick(isForceClose = true)
                }
            }

            is State.ErrorState -> {
                dialogFragment.loadingDialog.dismiss()
                // The second argument true selects the add/update error text, while the removal
                // collectors pass false.
                dialogFragment.errorDescId = dialogFragment.getLapInfantErrorMessage(
                    isFromUpdate,
                    true,
                )
                dialogFragment.showLapInfantErrorDialog = true
            }
        }
    }
}
