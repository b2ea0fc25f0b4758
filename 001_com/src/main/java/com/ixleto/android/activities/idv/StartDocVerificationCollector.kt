/*
 * Drives the UI while a document-verification start request runs. Loading shows a loading message.
 * Data hides it and launches passport verification with the passenger id and the returned SDK
 * token, account and workflow. An error hides loading, logs the state, records an analytics event
 * and shows a warning bottom sheet whose action dismisses it.
 */
package com.ixleto.android.activities.idv

import android.util.Log
import com.ixleto.android.R
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.network.State
import com.ixleto.android.utils.extension.TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartDocVerificationCollector(
    private val activity: InternationalTravelDocsActivity,
    private val scope: CoroutineScope,
    private val passenger: Passenger
) : FlowCollector<State<DocStartResponse>> {

    override suspend fun emit(value: State<DocStartResponse>) {
        when (value) {
            is State.LoadingState -> {
                activity.showLoadingWithMessage(message = activity.getString(R.string.loading))
            }
            is State.DataState -> {
                // The data and error branches both clear the loading indicator first, which pairs
                // with the LoadingState branch.
                activity.showOrHideLoading(false)
                // The cast throws ClassCastException if the data holds any other type.
                val response = value.data as DocStartResponse
                activity.startPassportVerificationActivity(
                    passenger.passengerId,
                    response.sdkToken,
                    response.account,
                    response.workflow
                )
            }
            is State.ErrorState -> {
                activity.showOrHideLoading(false)
                Log.e(scope.TAG, "startDocVerification Error: $value")
                DocVerificationAnalytics.trackMultiPaxScreenButtonClicked("International Travel Docs : DOCV Service Unavailable-OK")
                val title = activity.getString(R.string.ixrerex_service_unavailable)
                val message = activity.getString(R.string.ixrerex_please_try_again_soon)
                activity.showBottomSheetWithTitle(
                    R.drawable.ic_exclamation,
                    R.color.alert_on_light_warning,
                    title,
                    message
                ) {
                    // bottomSheet is read only when the action runs, and if it is null at that
                    // point nothing is dismissed.
                    activity.bottomSheet?.dismiss()
                }
            }
        }
    }
}
