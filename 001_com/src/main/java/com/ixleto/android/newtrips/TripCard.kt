/*
 * Bundles a reservation with a flow of trip updates and the destination, confirmation and naming
 * details used to present one trip.
 */
package com.ixleto.android.newtrips

import com.ixleto.android.models.Reservation
import com.ixleto.android.models.trips.Trip
import kotlinx.coroutines.flow.Flow

/**
 * Only scheduleDate is mutable; every other field is fixed once the card is built.
 */
data class TripCard(
    val reservation: Reservation,
    val trip: Flow<Trip>,
    val destinationImage:String? = null,
    val confirmationCode:String,
    val destinationCityState:String,
    val destinationAirportCode:String,
    var scheduleDate:String,
    val operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties,
    val customName:String? = null
)
