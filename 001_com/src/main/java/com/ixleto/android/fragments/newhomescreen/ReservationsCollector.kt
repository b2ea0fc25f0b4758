package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.models.Reservation
import kotlinx.coroutines.flow.FlowCollector

/**
 * A reservations flow collector responsible for listening to changes of the reservations
 * flow. This class passes each emitted list to the adapter's cached trips and then lets the
 * fragment navigate to a reservation.
 *
 * @see FlowCollector<List<Reservation>>
 */
internal class ReservationsCollector(
	private val fragment: NewTripsFragment
) : FlowCollector<List<Reservation>> {

	/**
	 * This function is called when a new list of Reservation objects is emitted from the flow.
	 *
	 * @param value The new list of Reservation objects.
	 */
	override suspend fun emit(value: List<Reservation>) {
		// The adapter gets the list before navigateToReservation runs. Both receive the same list,
		// including an empty one.
		fragment.mAdapter.getCachedTrips(value)
		fragment.navigateToReservation(value)
	}
}
