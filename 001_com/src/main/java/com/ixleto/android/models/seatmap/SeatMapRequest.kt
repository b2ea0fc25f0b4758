/*
 * Immutable data classes build a seat map request from booking-level flags plus separate passenger
 * and segment lists. passengersSegments links the two lists: each entry holds a passenger id and a
 * segment id together with that pairing's exit-row eligibility and optional seat.
 */
package com.ixleto.android.models.seatmap

data class SeatMapRequest(
    val confirmationCode: String,
    val recordLocator: String,
    val userGroup: String,
    val adobeMarketingCloudVisitorID: String?,
    val isUmnrLoader: Boolean,
    val containsSaverFare: Boolean,
    val isPositiveSpace: Boolean,
    val passengers: List<Passenger>,
    val segments: List<Segment>,
    val passengersSegments: List<PassengerSegment>,
    val isFirstClassSeatUpgrade: Boolean,
    val cabin: String,
    val isHold: Boolean
) {
    /**
     * The id is an Int, matching PassengerSegment.passengerID; birthdate, loyalty and the request
     * code list are nullable.
     */
    data class Passenger(
        val id: Int,
        val firstName: String,
        val lastName: String,
        val birthdate: String?,
        val loyalty: Loyalty?,
        val specialServiceRequestCodes: List<String>?,
        val isPositiveSpace: Boolean,
    ) {
        data class LapInfant(
            val firstName: String,
            val lastName: String
        )
        data class Loyalty(
            val companyCode: String,
            val tierStatus: String
        )
    }

    /**
     * The id is a String, matching PassengerSegment.segmentID; departure and arrival times stay as
     * nullable strings rather than date types.
     */
    data class Segment(
        val id: String,
        val departureDateTime: String?,
        val arrivalDateTime: String?,
        val destination: String,
        val origin: String,
        val fareClass: String,
        val flightNumber: String,
        val isASOperated: Boolean,
        val isQXOperated: Boolean,
        val marketingCarrier: String,
        val operatingCarrier: String,
        val travelDurationMinutes: Int,
        val isCheckedIn: Boolean,
        val operatingFlightNumber: String,
        val pathType: String
    )

    /**
     * selectedSeat is null when the pairing carries no seat.
     */
    data class PassengerSegment(
        val passengerID: Int,
        val segmentID: String,
        val isPaxAgeEligibleForExitRow: Boolean,
        val selectedSeat: String?
    )
}
