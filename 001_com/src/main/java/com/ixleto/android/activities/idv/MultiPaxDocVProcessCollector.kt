/*
 * Handles the states of a document-process status flow during multi-passenger verification.
 * Loading is ignored. Data is passed with the account and workflow to
 * validateMultiPaxDocVProcessStatusResponse. An error is logged and the passenger is marked
 * SEEAGENT through updateStatusAndValidateMultiPaxAPICalls.
 */
package com.ixleto.android.activities.idv

import android.util.Log
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.docverification.DocProcessResponse
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.extension.TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class MultiPaxDocVProcessCollector(
    private val activity: InternationalTravelDocsActivity,
    private val passenger: Passenger?,
    private val account: String,
    private val workflow: String,
    private val scope: CoroutineScope
) : FlowCollector<State<DocProcessResponse>> {

    override suspend fun emit(value: State<DocProcessResponse>) {
        when (value) {
            is State.LoadingState -> {}
            is State.DataState -> {
                // The cast throws ClassCastException if the data holds any type other than
                // DocProcessResponse.
                activity.validateMultiPaxDocVProcessStatusResponse(
                    passenger,
                    value.data as DocProcessResponse,
                    account,
                    workflow
                )
            }
            is State.ErrorState -> {
                Log.e(scope.TAG, "Error: $value")
                // A null passenger is reported under an empty id, so the activity still gets a
                // status update for this call.
                activity.updateStatusAndValidateMultiPaxAPICalls(
                    passenger?.passengerId ?: "",
                    DocVProcessStatus.SEEAGENT
                )
            }
        }
    }
}
