/*
 * Builds a seat assignment request that Gson serializes under the capitalized keys in the
 * annotations. The request holds segments, and each segment holds seat selections that pair a name
 * number with a seat number.
 */
package com.ixleto.android.models.seatmap

import com.google.gson.annotations.SerializedName

data class SeatAssignmentRequest(
    @SerializedName("Pnr")
    val pnr: String,
    @SerializedName("UserGroup")
    val userGroup: String,
    @SerializedName("RequestType")
    val requestType: String,
    @SerializedName("Segments")
    val segments: List<Segment>
) {
    /**
     * Every value here, including the segment number and departure date-time, is carried as a
     * string.
     */
    data class Segment(
        @SerializedName("SegmentNumber")
        val segmentNumber: String,
        @SerializedName("Origin")
        val origin: String,
        @SerializedName("FlightNumber")
        val flightNumber: String,
        @SerializedName("DepartureDateTime")
        val departureDateTime: String,
        @SerializedName("SeatSelections")
        val seatSelections: List<SeatSelection>
    )

    data class SeatSelection(
        @SerializedName("NameNumber")
        val nameNumber: String,
        @SerializedName("SeatNumber")
        val seatNumber: String
    )
}
