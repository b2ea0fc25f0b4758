/*
 * Click handler that logs an add-button analytics event, saves the passenger's document-submission
 * record through the activity's view model, and then opens the airside URL built from the
 * confirmation code and flight end point, but only if the view model currently holds a token.
 */
package com.ixleto.android.activities.docvairside

import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.utils.ExternalLinkIntents

class AddDocumentClick(
    private val activity: InternationalTravelDocsActivity,
    private val passenger: Passenger,
    private val confirmationCode: String,
    private val currentFlightEndPoint: FlightEndPoint,
) : Function0<Unit> {
    override fun invoke() {
        DocVerificationAnalytics.trackAddButtonClicked()
        // The fourth parameter keeps its default value
        activity.docVerificationViewModel.saveOrUpdateDocumentSubmitted(
            activity, passenger.passengerId,
            passenger.lastName,
            resConfirmationCode = confirmationCode,
            upcomingFlightDepartureInfo = currentFlightEndPoint
        )
        // The run block executes only when currentToken holds a non-null value; with no token the
        // record is still saved but no link opens.
        activity.docVerificationViewModel.currentToken.value?.run {
            ExternalLinkIntents.openLink(
                activity,
                activity.docVerificationViewModel.getAirsideUrl(
                    activity,
                    confirmationCode,
                    currentFlightEndPoint
                )
            )
        }
    }
}
