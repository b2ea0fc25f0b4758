/*
 * Gson model of a seat assignment reply: segments, each with a number, a status code and the seats
 * assigned to passengers, every seat with its own status.
 */
package com.ixleto.android.models.seatmap

import com.google.gson.annotations.SerializedName

data class SeatAssignmentResponse(
    @SerializedName("Segments")
    val segments: List<Segment> = emptyList(),
) {
    data class Segment(
        @SerializedName("SegmentNumber")
        val segmentNumber: Int,
        @SerializedName("StatusCode")
        val statusCode: Int,
        @SerializedName("SeatAssignments")
        val seatAssignments: List<SeatAssignment>,
    )

    /**
     * One assigned seat, keyed by passenger name number and seat number, both kept as strings.
     */
    data class SeatAssignment(
        @SerializedName("NameNumber") val nameNumber: String,
        @SerializedName("SeatNumber") val seatNumber: String,
        @SerializedName("Status") val status: Int,
    )
}
