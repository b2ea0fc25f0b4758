/*
 * Defines the states a check-in routing flow can be in. It starts as not yet run, moves through
 * loading, and ends in one outcome: an error, an express summary, or a boarding pass.
 */
package com.ixleto.android.expresscheckin.models.state

import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn

sealed class CheckInRouteState {
    object UnInvokedState : CheckInRouteState()
    object LoadingState : CheckInRouteState()
    /**
     * ineligibleReason stays null for generic failures.
     */
    data class ErrorState(val errorMessage: String?, val ineligibleReason: CheckInIneligibleReasons? = null) : CheckInRouteState()
    data class ExpressSummary(val reservationForCheckIn: ReservationForCheckIn) : CheckInRouteState()
    data class BoardingPass(val boardingPassRequest: BoardingPassRequest) : CheckInRouteState()
}
