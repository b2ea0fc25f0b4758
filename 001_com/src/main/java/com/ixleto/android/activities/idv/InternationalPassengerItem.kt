/*
 * Renders one passenger row of a lazy list. It looks up the passenger at the given index and hands
 * it to the activity's passenger list view, along with the confirmation code and current flight
 * end point fixed at construction.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger

class InternationalPassengerItem(
    private val items: List<Passenger>,
    private val activity: InternationalTravelDocsActivity,
    private val confirmationCode: String,
    private val currentFlightEndPoint: FlightEndPoint,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val items = items
        // An index outside items throws, so the list's item count must come from this same list.
        val passenger = items[index]
        activity.SetPassengerListView(
            date = confirmationCode,
            passenger = passenger,
            flightEndPoint = currentFlightEndPoint,
        )
    }
}
