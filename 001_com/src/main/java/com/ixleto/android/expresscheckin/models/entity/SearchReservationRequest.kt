/*
 * Holds a search term, its type as a string, and the departure airport code.
 */
package com.ixleto.android.expresscheckin.models.entity

data class SearchReservationRequest (
    val searchTerm: String,
    val searchTermType: String,
    val departureAirportCode: String,
)
