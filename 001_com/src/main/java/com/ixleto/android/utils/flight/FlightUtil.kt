/*
 * Answers questions about flights and reservations: which carrier markets or operates a flight,
 * whether a reservation is international or has unticketed passengers, which trip is current, and
 * how soon boarding starts. The object holds no state, so each function reads only its arguments,
 * AlaskaDateUtil and the current clock. The time functions turn endpoints into GMT milliseconds
 * through the "yyyy-MM-dd HH:mm'Z'" pattern and compare them with the current GMT time. Each
 * reservation trip is treated as a segment and is represented by its first flight.
 */
package com.ixleto.android.utils.flight

import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.AirlineCodes
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.log

import java.text.ParseException

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object FlightUtil {
    @JvmStatic
    fun isFlightOperatedByAirline(flight: Flight, airlineCode: String) = flight.operatedBy.airline.code == airlineCode

    @JvmStatic
    fun isASCOMMarketedFlight(flight: Flight) = isFlightMarketedByAirline(flight, AirlineCodes.ALASKA_AIRLINE_OPERATED_CODES_ASHA)
    @JvmStatic
    fun isFlightMarketedByAirline(flight: Flight, airlineCodes: List<String>) = airlineCodes.contains(flight.marketedBy.airline.code)
    @JvmStatic
    fun isFlightOperatedByAirline(flight: Flight, airlineCodes: List<String>) = airlineCodes.contains(flight.operatedBy.airline.code)

    @JvmStatic
    fun isFlightMarketedByAirline(flight: Flight, airlineCode: String) = flight.marketedBy.airline.code == airlineCode

    /**
     * Codes must match exactly, case included, unlike isPartnerOperated(String), which uppercases
     * first.
     */
    @JvmStatic
    fun isOneworldCarriersOperated(flight: Flight): Boolean =
        isFlightOperatedByAirline(flight, "AA") ||
            isFlightOperatedByAirline(flight, "BA") ||
            isFlightOperatedByAirline(flight, "QR") ||
            isFlightOperatedByAirline(flight, "MH")

    /**
     * Uppercasing before the lookup makes "as" and "AS" give the same answer; any code outside the
     * list counts as partner-operated.
     */
    @JvmStatic
    fun isPartnerOperated(airlineCode: String) = !AirlineCodes.ALASKA_AIRLINE_OPERATED_CODES_ASHA.contains(airlineCode.uppercase())
    /**
     * If any link in the chain is null, the result is false, so the flight is treated as not
     * partner-operated.
     */
    @JvmStatic
    fun isPartnerOperated(flight: Flight) = flight?.operatedBy?.airline?.code?.let { isPartnerOperated(it) } ?: false
    @JvmStatic
    fun isPartnerOperated(flight: FlightSegment) = flight?.operatedBy?.airline?.code?.let { isPartnerOperated(it) } ?: false
    /**
     * A flight is eligible when its operating code is in ALASKA_AIRLINE_OPERATED_CODES, or when it
     * is operated by "OO", marketed by "AS" and has a null or empty operator confirmation code.
     */
    fun isFlightOperatedByEligibleAirline(flight: Flight): Boolean {
        val operatingCode = flight.operatedBy.airline.code
        val marketingCode = flight.marketedBy.airline.code
        val pnrCode = flight.operatorConfirmationCode
        val isVxPNRCode = operatingCode == "OO" && marketingCode == "AS" && pnrCode.isNullOrEmpty()
        return AirlineCodes.ALASKA_AIRLINE_OPERATED_CODES.contains(operatingCode) || isVxPNRCode
    }

    fun isFlightInternational(internationalAirports: List<String>, flight: Flight) = internationalAirports.contains(flight.departureInfo.airport.code) || internationalAirports.contains(flight.arrivalInfo.airport.code)
    /**
     * Returns true as soon as any flight in any trip departs from or arrives at a listed airport
     * code; an empty trip list or empty flight list gives false.
     */
    fun isReservationInternational(internationalAirports: List<String>, reservation: Reservation) = reservation.trips.takeIf { it.isNotEmpty() }?.any { trip ->
        trip.flights.takeIf { it.isNotEmpty() }?.any {
            isFlightInternational(internationalAirports, it)
        } ?: false
    } ?: false

    /**
     * Returns true if any passenger's ticket number is null or empty; an empty list gives false.
     */
    @JvmStatic
    fun hasPassengerWithUnticketedReservation(
        passengers: List<Passenger>
    ) = passengers.takeIf { it.isNotEmpty() }?.any {
        it.ticketNumber.isNullOrEmpty()
    } ?: false

    /**
     * Folds "AS", "OO" and "QX" into "AS" and passes every other code through unchanged, so "QX"
     * returns "AS" and "DL" returns "DL".
     */
    fun getOperatingAirlineCode(operatingCode: String): String {
        return when (operatingCode) {
            "AS",
            "OO",
            "QX" -> "AS"

            else -> operatingCode
        }
    }

    /**
     * Collects the first flight of each trip from currentSegmentIndex forward, stopping at the
     * trip that lands at the stopover or at the last trip. For example, with trips A→B, B→C and
     * C→D, stopover C and index 0, trips 0 and 1 are returned. An index past the last trip gives
     * an empty list.
     */
    fun getLegsOfSegment(reservation: Reservation?, currentSegmentIndex: Int): List<Flight> {
        val flightList = mutableListOf<Flight>()
        if (reservation != null) {
            val layoverStop = reservation.nextStopoverDestination
            val startingSegmentIndex = currentSegmentIndex
            // With a single trip the index is ignored. first() here requires that trip to have at
            // least one flight.
            if (reservation.trips.size == 1) {
                flightList.add(reservation.trips.first().flights.first())
                return flightList
            }
            if (layoverStop != null) {
                for (segmentIndex in startingSegmentIndex..reservation.trips.lastIndex) {
                    val arrivalAirport =
                        reservation.trips[segmentIndex].flights[0].arrivalInfo.airport

                    flightList.add(reservation.trips[segmentIndex].flights.first())
                    if (arrivalAirport.code == layoverStop.code ||
                        segmentIndex == reservation.trips.lastIndex) break
                }
            } else {
                // Without a stopover, only the trip at the index contributes; an out-of-range
                // index or a trip with no flights leaves the list empty.
                reservation.trips.getOrNull(currentSegmentIndex)?.let {
                    it.flights.firstOrNull()?.let { flight ->
                        flightList.add(flight)
                    }
                }
            }
        }

        return flightList
    }

    @JvmStatic
    fun getBoardingTimeDurationInSeconds(
        flight: Flight,
        boardingBufferTimeInMillis: Long = 40.toDuration(DurationUnit.MINUTES).inWholeMilliseconds,
        currentGmtTimeInMillis: Long = AlaskaDateUtil.getCurrentTimeInGmt(),
    ): Long {
        val departureTimeGmtMs = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
            AlaskaDateUtil.formatBestGmtDate(
                flight.departureInfo,
                "yyyy-MM-dd HH:mm'Z'"
            ),
            "yyyy-MM-dd HH:mm'Z'"
        )
        // The remaining time is departure minus buffer minus now. With departure 60 minutes away
        // and the 40-minute buffer, this is 20 minutes, or 1200 s. The result turns negative once
        // the boarding window has opened, and the integer division truncates toward zero.
        return (departureTimeGmtMs - boardingBufferTimeInMillis - currentGmtTimeInMillis) / 1000
    }

    @JvmStatic
    fun getBoardingTimeDurationInSeconds(flight: Flight): Long {
        val regionName = flight.departureInfo.timezoneRegionName
        val departureTimeZoneRegionName = AlaskaDateUtil.getTimezoneCode(
            flight.departureInfo.timezoneRegionName
        )
        return AlaskaDateUtil.getSecondsDifferenceFromCurrentTime(
            regionName,
            "${flight.boardingLocalDateTime} " +
                departureTimeZoneRegionName,
            "EEE, MMM dd, yyyy h:mm a z"
        )
    }

    @JvmStatic
    fun flightIsNowBoarding(flight: Flight): Boolean {
        // Without a boarding time, boarding is taken to start 40 minutes before departure
        val boardingTimeDurationInSeconds = if (!(flight.boardingLocalDateTime.isNullOrEmpty())) {
            getBoardingTimeDurationInSeconds(flight)
        } else {
            getBoardingTimeDurationInSeconds(flight, boardingBufferTimeInMillis = 40.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
        }
        // The minutes in the log are truncated by integer division.
        log("FlightIsNowBoarding") { "Flight ${flight.displayCarrier?.flightNumber}: ${boardingTimeDurationInSeconds / 60} minutes left before boarding." }
        // Exactly zero seconds remaining already counts as boarding.
        return boardingTimeDurationInSeconds <= 0
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun isDepartureInside72Hours(flightDepartureInfo: FlightEndPoint): Boolean =
        AlaskaDateUtil.isDepartureTimeInside(
            flightDepartureInfo,
            259200000L
        )

    /**
     * 86400000 ms is 24 × 3600 × 1000, or 24 hours.
     */
    @JvmStatic
    fun isDepartureInside24Hours(flightDepartureInfo: FlightEndPoint): Boolean =
        AlaskaDateUtil.isDepartureTimeInside(
            flightDepartureInfo,
            86400000L
        )

    /**
     * Returns the first index i whose previous trip has already arrived and whose own trip has
     * not. If no trip qualifies, it returns the last index when the last trip has landed, and 0
     * otherwise. For example, with arrivals 5 hours ago, 2 hours ahead and 10 hours ahead, it
     * returns 1. Each trip is judged by the arrival of its first flight.
     */
    @JvmStatic
    fun getUpcomingSegmentIndex(reservation: Reservation): Int {
        val currentSegmentIndex: Int = Constants.ARRAY_FIRST_INDEX.toInt()
        if (reservation.trips.size <= 1) {
            return currentSegmentIndex
        }
        for (i in 1..reservation.trips.lastIndex) {
            // A trip with no flights is skipped, so neither neighbour of it can satisfy the check
            // at that step.
            val previousSegment = reservation.trips[i - 1].flights.firstOrNull() ?: continue
            val currentSegment = reservation.trips[i].flights.firstOrNull() ?: continue

            val previousSegmentArrivalTimeInMillis =
                AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                    AlaskaDateUtil.formatBestGmtDate(
                        previousSegment.arrivalInfo,
                        "yyyy-MM-dd HH:mm'Z'"
                    ),
                    "yyyy-MM-dd HH:mm'Z'"
                )
            val currentSegmentArrivalTimeInMillis =
                AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                    AlaskaDateUtil.formatBestGmtDate(
                        currentSegment.arrivalInfo,
                        "yyyy-MM-dd HH:mm'Z'"
                    ),
                    "yyyy-MM-dd HH:mm'Z'"
                )
            // The clock is read again on each pass, so the current time can move slightly between
            // comparisons.
            val currentGMTTimeInMillis = AlaskaDateUtil.getCurrentTimeInGmt()

            if ((previousSegmentArrivalTimeInMillis - currentGMTTimeInMillis) < 0 &&
                (currentSegmentArrivalTimeInMillis - currentGMTTimeInMillis) > 0
            ) {
                return i
            }
        }

        val lastSegment = reservation.trips.last().flights.firstOrNull()
        if (lastSegment == null) {
            return currentSegmentIndex
        }

        val lastSegmentArrivalTimeInMillis = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
            AlaskaDateUtil.formatBestGmtDate(
                lastSegment.arrivalInfo,
                "yyyy-MM-dd HH:mm'Z'"
            ),
            "yyyy-MM-dd HH:mm'Z'"
        )

        // Reaching this point with the last trip already landed means the whole journey is in the
        // past, so the final index is reported instead of 0.
        if ((lastSegmentArrivalTimeInMillis - AlaskaDateUtil.getCurrentTimeInGmt()) < 0)
            return (reservation.trips.size) - 1

        return currentSegmentIndex
    }
}
