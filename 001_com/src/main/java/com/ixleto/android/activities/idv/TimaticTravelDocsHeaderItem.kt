/*
 * Composes the travel documents header as one lazy-list item. The passengers, contact tracing
 * status, flight end point, and emergency contact state and its click handler are fixed when the
 * item is built. The passenger list held in State is read on each composition and passed on as
 * intlPassengers.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger

internal class TimaticTravelDocsHeaderItem(
    private val activity: InternationalTravelDocsActivity,
    private val backgroundColor: Color,
    private val passengers: List<Passenger>,
    private val contactTracingStatus: String,
    private val currentFlightEndPoint: FlightEndPoint,
    private val addEmergencyContactInfoState: AddEmergencyContactInfoState,
    private val addEmergencyContactInfoClicked: () -> Unit,
    private val timaticPassengersState: State<List<IntlPassenger>>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        activity.TravelDocsHeaderSection(
            background = backgroundColor,
            passengers = passengers,
            contactTracingStatus = contactTracingStatus,
            currentFlightEndPoint = currentFlightEndPoint,
            addEmergencyContactInfoState = addEmergencyContactInfoState,
            addEmergencyContactInfoClicked = addEmergencyContactInfoClicked,
            intlPassengers = timaticPassengersState.value,
        )
    }
}
