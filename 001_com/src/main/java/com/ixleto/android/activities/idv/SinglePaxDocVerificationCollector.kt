/*
 * Handles the states of a document-process status flow for a single passenger. Loading is ignored.
 * For data, the status string is mapped to a DocVProcessStatus and passed with the account and
 * workflow to validateSinglePaxDocVProcessStatus. An error state, or any exception on that path,
 * goes to handleDefaultStatus.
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

internal class SinglePaxDocVerificationCollector(
    private val scope: CoroutineScope,
    private val activity: InternationalTravelDocsActivity,
    private val passenger: Passenger?,
    private val account: String,
    private val workflow: String
) : FlowCollector<State<DocProcessResponse>> {

    override suspend fun emit(value: State<DocProcessResponse>) {
        when (value) {
            is State.LoadingState -> {}
            is State.DataState -> {
                // An unknown status name makes valueOf throw, which falls back to the default handling
                try {
                    // The raw status is logged before the lookup, so an unrecognised value still
                    // shows up in the debug log.
                    Log.d(scope.TAG, "DocV process status: " + (value.data as DocProcessResponse).status)
                    activity.validateSinglePaxDocVProcessStatus(
                        passenger,
                        DocVProcessStatus.valueOf((value.data as DocProcessResponse).status),
                        account,
                        workflow
                    )
                } catch (e: Exception) {
                    // The catch also takes exceptions thrown inside
                    // validateSinglePaxDocVProcessStatus, not just the valueOf lookup, and both
                    // end here.
                    activity.handleDefaultStatus(passenger)
                }
            }
            is State.ErrorState -> {
                activity.handleDefaultStatus(passenger)
            }
        }
    }
}
