/*
 * Holds a read-only passenger list that defaults to empty rather than null.
 */
package com.ixleto.android.core.network.response

data class AggregatedPassengerState(
	val passengerStateList: List<Passenger> = emptyList()
)
