/*
 * Handles the reply to an express check-in eligibility request and turns it into a
 * CheckInRouteState on the view model's shared route-state flow. The response JSON is parsed with
 * Gson and converted to a reservation entity. Eligible reservations go to the express summary,
 * fully checked-in ones go straight to a boarding pass, and everything else becomes an error
 * state. Whatever the outcome, the callback then unsubscribes itself from the check-in repository,
 * so each instance handles one reply.
 */
package com.ixleto.android.expresscheckin.viewmodel

import com.ixleto.android.expresscheckin.models.dto.CheckInEligibilityResponse
import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.network.OperationCallback
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

class CheckInEligibilityCallback(
    private val viewModel: ExpressCheckInViewModel,
    private val reservation: Reservation,
    private val firstCheckInEligible: Flight,
) : OperationCallback {

    override fun operationSuccess(data: Any?) {

        // A null body carries no reason, so it shows as a generic error with no message.
        if (data == null) {
            viewModel._checkInRouteState.update {
                CheckInRouteState.ErrorState(errorMessage = null)
            }
        } else {
            val checkinEligibilityResponse = Gson().fromJson(data.toString(), CheckInEligibilityResponse::class.java)

            val checkInEligibilityData = checkinEligibilityResponse.toEntity()

            // Branch order decides overlaps: a reservation that is not eligible, is missing travel
            // documents and is fully checked in yields the missing-documents error, not a boarding
            // pass.
            val checkInRoutingState = if (checkInEligibilityData.isEligible) {
                CheckInRouteState.ExpressSummary(checkInEligibilityData)
            } else if (checkInEligibilityData.isMissingTravelDocs()) {
                val errorMessage = checkInEligibilityData.errorDetails?.message
                val ineligibleReason = CheckInIneligibleReasons.MISSING_TRAVEL_DOCS

                CheckInRouteState.ErrorState(errorMessage = errorMessage, ineligibleReason = ineligibleReason)
            } else if (checkInEligibilityData.isAllPassengersCheckedIn()) {
                // Uses the departure airport code of the flight passed to the constructor, not any
                // airport from the response.
                val boardingPassRequest = reservation.toBoardingPassRequest(
                    firstCheckInEligible.departureInfo.airport.code,
                    viewModel.featureManager.isRebrandingEnabled
                )

                CheckInRouteState.BoardingPass(boardingPassRequest)
            } else {
                val errorMessage = checkInEligibilityData.errorDetails?.message
                CheckInRouteState.ErrorState(errorMessage = errorMessage)
            }

            viewModel._checkInRouteState.update {
                checkInRoutingState
            }
        }

        viewModel.checkInRepository.unsubscribe(this)
    }

    /**
     * Network failures are not inspected; they map to the same message-less error as a null body.
     */
    override fun operationFailed(error: VolleyError?) {
        viewModel._checkInRouteState.update {
            CheckInRouteState.ErrorState(
                errorMessage = null
            )
        }
        viewModel.checkInRepository.unsubscribe(this)
    }

}

internal fun checkExpressCheckInEligibilityCallback(
    baseContext: ExpressCheckInViewModel,
    reservation: Reservation,
    flight: Flight,
) = CheckInEligibilityCallback(baseContext, reservation, flight)
