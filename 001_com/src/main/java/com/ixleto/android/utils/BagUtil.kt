package com.ixleto.android.utils

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.Bags
import com.ixleto.android.models.BagRoutings
import com.ixleto.android.models.Flight

/**
 * Matches bag routings to flights by marketing flight number, marketing airline and both airport
 * codes.
 */
object BagUtil {

    /**
     * Checks if a bag routing entry belongs to a flight based on the data from [Flight].
     * */
    fun isBagRoutingBelongsToFlight(flight: Flight?, bagRouting: BagRoutings?): Boolean {
        return if (flight == null || bagRouting == null) {
            false
        } else {
            // Uses the marketing carrier and flight number, not the operating carrier.
            return matchesFlight(
                bagRouting,
                flight.marketedBy?.flightNumber,
                flight.marketedBy?.airline?.code,
                flight.departureInfo?.airport?.code,
                flight.arrivalInfo?.airport?.code
            )
        }
    }

    /**
     * Checks if a bag routing entry belongs to a flight based on the data from [ReservationForCheckIn] (from check in request).
     * */
    fun isBagRoutingBelongsToFlight(
        flight: ReservationForCheckIn.Flight?,
        bagRouting: BagRoutings?
    ): Boolean {
        return if (flight == null || bagRouting == null) {
            false
        } else {
            return matchesFlight(
                bagRouting,
                flight.marketingFlightNumber,
                flight.marketingAirlineCode,
                flight.departureAirportCode,
                flight.arrivalAirportCode
            )
        }
    }

    /**
     * Checks if a flight has any associated bags based on the provided list of [Bags].
     *
     * @param flight The flight object with marketed by information.
     * @param bags The list of [Bags].
     * @return `true` if the flight has at least one associated bag, otherwise `false`.
     */
    fun hasBagsForFlight(flight: Flight?, bags: List<Bags>?): Boolean {
        // A null flight or bag list gives false, and so does an empty list.
        if (flight == null || bags == null) return false
        // A bag with null routings counts as no match rather than failing.
        return bags.any { bag ->
            bag.bagRoutings?.any { bagRouting ->
                isBagRoutingBelongsToFlight(flight, bagRouting)
            } ?: false
        }
    }

    /**
     * Matches bag routing with the given flight attributes.
     */
    private fun matchesFlight(
        bagRouting: BagRoutings,
        flightNumber: String?,
        airlineCode: String?,
        departureAirportCode: String?,
        arrivalAirportCode: String?
    ): Boolean {
        // All four fields must match, ignoring case. A null on either side fails that field, so a
        // routing or flight missing any value never matches.
        return bagRouting.flightNumber?.equals(flightNumber, ignoreCase = true) == true &&
                bagRouting.airlineCode?.equals(airlineCode, ignoreCase = true) == true &&
                bagRouting.departureAirportCode?.equals(departureAirportCode, ignoreCase = true) == true &&
                bagRouting.arrivalAirportCode?.equals(arrivalAirportCode, ignoreCase = true) == true
    }
}
