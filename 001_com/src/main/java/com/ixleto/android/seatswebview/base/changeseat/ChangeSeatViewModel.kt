package com.ixleto.android.seatswebview.base.changeseat

import androidx.lifecycle.ViewModel
import com.ixleto.android.models.PassengerFlight
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.trips.TripsRepository

abstract class ChangeSeatViewModel(
    private val reservation: Reservation,
    private val tripsRepository: TripsRepository,
    private val parseSuccessSeatChangeURLWrapper: ParseSuccessSeatChangeURLWrapper
) : ViewModel() {

    /**
     * Handles a successful seat change by the user
     * @param changeSeatSuccessUrl URL received from Seat Map on successful seat change
     * @param onUpdateSeatAssignmentOnLocaleCacheSuccess callback called when update of reservation values was done
     */
    fun changeSeatSuccess(
        changeSeatSuccessUrl: String,
        onUpdateSeatAssignmentOnLocaleCacheSuccess: () -> Unit
    ) {
        // Multi-passenger reservations skip parsing and the cache update, but the callback still
        // runs so the caller can move on.
        if (reservation.isMultiPax) {
            onUpdateSeatAssignmentOnLocaleCacheSuccess()
            return
        }

        val seatsPerSegment = extractSeatChangesFromUrl(changeSeatSuccessUrl)
        updateLocalReservationCacheWithNewSeatAssignment(seatsPerSegment)
        onUpdateSeatAssignmentOnLocaleCacheSuccess()
    }

    /**
     * Decode ChangeSeatSuccessUrl to pull updated seat numbers that the users switched to
     * @param url The URL to be decoded
     */
    fun extractSeatChangesFromUrl(url: String): List<NewAssignedSeatPerSegment> {
        val queryValue = parseSuccessSeatChangeURLWrapper.getQueryParameter(url)
        // Segments that fail to parse are dropped rather than failing the whole URL, so a
        // malformed or empty query value yields an empty list.
        return parseSegments(queryValue)
    }


    /**
     * Converts raw seat data string into a list of NewAssignedSeatPerSegment objects.
     *
     * The input string is expected to be in the format:
     * "73F, DCA, SEA, AS00001|21D, DCA, SEA, AS00001"
     *
     * @param input The raw string containing seat segment data, separated by '|'.
     * @return A list of NewAssignedSeatPerSegment parsed from the input.
     */
    private fun parseSegments(input: String): List<NewAssignedSeatPerSegment> =
        input.split("|")
        .mapNotNull { parseSegment(it) }

    /**
     * Parses a single seat segment string into a NewAssignedSeatPerSegment object.
     *
     * The string is expected to contain the following parts separated by commas, each recognized by its format;
     * the first airport code is the origin, the second the destination:
     * 1. New Assigned Seat Number (e.g.: "73F").
     * 2. Origin Airport Code (e.g.: "DCA").
     * 3. Destination Airport Code (e.g.: "SEA").
     * 4. Flight Number (e.g.: "AS00001").
     *
     * @param segmentStr The raw segment data string to be parsed.
     * @return A NewAssignedSeatPerSegment object if the input is valid, or null if parsing fails.
     */
    fun parseSegment(segmentStr: String): NewAssignedSeatPerSegment? {
        // Parts are trimmed and uppercased first, so " dca" still matches AIRPORT_CODE; "73F, DCA,
        // SEA, AS00001" gives four parts.
        val items = segmentStr.split(",").map { it.trim().uppercase() }
        if (items.size != 4) return null

        var seatNumber: String? = null
        var originAirportCode: String? = null
        var destinationAirportCode: String? = null
        var flightNumber: String? = null

        // Parts are recognised by pattern, not position, so the seat and flight number may come in
        // any order; only the order of the two airport codes decides origin versus destination.
        for (item in items) {
            when (ChangeSeatSuccessParamType.from(item)) {
                ChangeSeatSuccessParamType.SEAT_NUMBER -> {
                    // A second seat number, a third airport code or a second flight number rejects
                    // the whole segment.
                    if (seatNumber == null) seatNumber = item else return null
                }
                ChangeSeatSuccessParamType.AIRPORT_CODE -> {
                    if (originAirportCode == null) originAirportCode = item
                    else if (destinationAirportCode == null) destinationAirportCode = item
                    else return null
                }
                ChangeSeatSuccessParamType.FLIGHT_NUMBER -> {
                    if (flightNumber == null) flightNumber = item else return null
                }
                // Any part matching no known pattern rejects the segment.
                null -> return null
            }
        }

        // With four recognised parts and no duplicates every field is set; the check also lets the
        // compiler smart-cast them.
        return if (seatNumber != null && originAirportCode != null && destinationAirportCode != null && flightNumber != null) {
            NewAssignedSeatPerSegment(
                newAssignedSeatNumber = seatNumber,
                originAirportCode = originAirportCode,
                destinationAirportCode = destinationAirportCode,
                flightNumber = flightNumber
            )
        } else null
    }


    /**
     * check if flight segment exist in users current flight segments
     * @param passengerFlight data to check in reservation flight segments
     * @param newAssignedSeatPerSegment data to check in
     * @return `true` if a matching flight segment exists in the reservation, otherwise `false`.
     */
    fun isFlightSegmentExist(
        passengerFlight: PassengerFlight,
        newAssignedSeatPerSegment: NewAssignedSeatPerSegment
    ): Boolean {
        // Multi-passenger reservations never match.
        if (reservation.isMultiPax) return false
        reservation.trips.forEach { trip ->
            trip.flights.forEach { flight ->
                val flightNumber = flight.operatedBy.airline.code + flight.operatedBy.flightNumber
                // The flight numbers and the built code compare exactly; the airport codes ignore
                // case.
                if (passengerFlight.flightNumber == flight.operatedBy.flightNumber &&
                    flightNumber == newAssignedSeatPerSegment.flightNumber &&
                    flight.departureInfo.airport.code.equals(newAssignedSeatPerSegment.originAirportCode, true) &&
                    flight.arrivalInfo.airport.code.equals(newAssignedSeatPerSegment.destinationAirportCode, true)
                ) return true
            }
        }

        return false
    }

    /**
     * Updates local reservation cache on success seat change
     *
     * @param segments list of new seat numbers for each flight segment
     *
     */
    fun updateLocalReservationCacheWithNewSeatAssignment(segments: List<NewAssignedSeatPerSegment>) {
        if (reservation.isMultiPax) return

        val flightSegments = reservation.passengerFlights
        flightSegments.forEach { flight ->
            val matchingSegment = segments.firstOrNull {
                // The passenger flight's own airports must also equal the segment's, here compared
                // case-sensitively; the first matching segment wins.
                isFlightSegmentExist(flight, it) && it.originAirportCode == flight.departureAirportCode && it.destinationAirportCode == flight.arrivalAirportCode
            }
            matchingSegment?.let {
                // Changes the passenger flight in place, so the change is carried by the
                // reservation object written back below.
                flight.seatNumber = it.newAssignedSeatNumber
            }
        }
        // The whole reservation is written back even when no seat changed.
        tripsRepository.updateReservation(reservation)
    }
}
