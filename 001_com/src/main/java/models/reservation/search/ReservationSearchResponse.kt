/*
 * Serializable search result in which the airport code, the term and the term type are all
 * non-null, alongside a list of Hit values.
 */
package models.reservation.search

import kotlinx.serialization.Serializable

@Serializable
data class ReservationSearchResponse(
    val departureAirportCode: String,
    val hits: List<Hit>,
    val searchTerm: String,
    val searchTermType: String
)
