/*
 * Describes one flight segment by airport, date and flight number, carrying the document status of
 * each passenger on it.
 */
package com.ixleto.android.models.docverification

data class PassengerSegment(
    val departureAirport: String,
    var departureDate: String,
    val flightNumber: String,
    var passengerDocumentStatus: List<PassengerDocumentStatus>
)
