/*
 * Serializable search request in which the term and its type are required, while the departure
 * airport code and last name may be null.
 */
package models.reservation.search

import kotlinx.serialization.Serializable

@Serializable
data class ReservationSearchRequest(
    val searchTerm: String,
    val searchTermType: String,
    val departureAirportCode: String?,
    val lastName: String?)
