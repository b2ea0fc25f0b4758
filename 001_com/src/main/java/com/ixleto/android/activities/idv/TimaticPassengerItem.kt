/*
 * Renders one passenger row of the lazy list by combining the passenger at the given index with
 * the passenger list currently held in State. The activity derives the passenger's document status
 * from that list and the passenger id. The row view receives that status together with the flight
 * end point and reservation fixed at construction.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation

class TimaticPassengerItem(
    private val items: List<Passenger>,
    private val activity: InternationalTravelDocsActivity,
    private val currentFlightEndPoint: FlightEndPoint,
    private val reservation: Reservation,
    private val timaticPassengersState: State<List<IntlPassenger>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val items = items
        // The index must be within items, so the list's item count has to come from the same list.
        val passenger = items[index]
        val docsActivity = activity
        // Reading the State here subscribes this row, so a new passenger list recomputes the
        // document status on recomposition.
        val intlPassengers = timaticPassengersState.value
        val passengerId = passenger.passengerId
        val documentStatus = docsActivity.getPassengerDocumentStatus(
            timaticPassengers = intlPassengers,
            passengerId = passengerId,
        )
        activity.SetTimaticPassengerItemView(
            passenger = passenger,
            passengerDocumentStatus = documentStatus,
            flightEndPoint = currentFlightEndPoint,
            reservation = reservation,
        )
    }
}
