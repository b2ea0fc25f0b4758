package com.ixleto.android.utils

import android.content.Context
import com.ixleto.android.R
import com.ixleto.android.models.Airport
import com.ixleto.android.models.MyAccountTrip
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.trips.Trip
import java.util.Calendar

class TripUtil {
    companion object Factory {
        /**
         * Each remaining trip becomes a MyAccountTrip whose arrival airport is built from the
         * trip's destination code and city/state.
         */
        fun toMyAccountTrips(trips: List<Trip>): List<MyAccountTrip> {
            val myTrips = mutableListOf<MyAccountTrip>()
            // Held trips are dropped, so the result can be shorter than the input. The remaining
            // trips keep their order.
            trips.filter { !it.isHeld }.forEach { trip ->
                myTrips.add(MyAccountTrip().apply {
                    arrivalAirport = Airport().apply {
                        code = trip.destinationAirportCode
                        location = trip.destinationCityState
                    }
                    confirmationCode = trip.confirmationCode
                    // Only the first passenger's last name is used. A trip with no passengers gets
                    // "" rather than throwing.
                    lastName = trip.passengers.firstOrNull()?.lastName ?: ""
                    departureDate = trip.startDate
                    isTrackedTrip = trip.isTrackedTrip
                    originatingAirline = trip.originatingAirline
                    isAmadeusBooking = trip.isAmadeusBooking
                })
            }
            return myTrips
        }


        fun contains(trips: List<Trip>, confirmationCode: String): Boolean {
            return trips.any { it.confirmationCode == confirmationCode }
        }

        /**
         * returns a string that represents the schedule of a reservation, formatted with [format]
         * i.e. Fri, Mar 29, 2024 12:00 PM - Sat, Mar 30, 2024 2:00 PM
         */
        fun fetchTripScheduleAsString(
            reservation: Reservation,
            context: Context,
            format: String = "EEE MMM dd, yyyy",
        ): String {
            // Throws NoSuchElementException if the reservation has no trips or its first trip has
            // no flights.
            val tripFlight = reservation.trips.first().flights.first()
            val numberOfTrips = reservation.trips.count()
            /*
                The reservation consists of more than one trip, and if the first departure and the last arrival
                    are on different days, the departure and the arrival are displayed separated by an en dash. i.e.:
                    Feb 28, 2024 10:00 A.M. - Mar 1, 2024 4:00 P.M.

                Otherwise it will display the departure date and time of the first flight. i.e.:
                    Feb 28, 2024 10:00 A.M.
             */
            val dateTimeOfTrip: String?
            val startDate: String = tripFlight.departureInfo.scheduledLocalDateTime
            // A single-trip reservation shows only its departure, even when its last flight lands
            // on a later day.
            if (numberOfTrips > 1) {
                val departureDate = AlaskaDateUtil.getCalendarFromString(startDate,"EEE, MMM dd, yyyy h:mm a")

                // Uses the arrival of the last flight of the last trip. If that trip has no
                // flights, the index is -1 and this throws.
                val endDate: String = reservation.trips[numberOfTrips - 1].flights.let {
                    // subtract 1, because arrays start at 0
                    it[it.count() - 1].arrivalInfo.scheduledLocalDateTime
                }
                // Both ends are parsed with the same raw pattern, so scheduledLocalDateTime must
                // match "EEE, MMM dd, yyyy h:mm a" for departures and arrivals alike.
                val arrivalDate = AlaskaDateUtil.getCalendarFromString(endDate,"EEE, MMM dd, yyyy h:mm a")

                // determine if departure and arrival days are different
                val hasDifferentDepartureAndArrivalDays =
                    departureDate[Calendar.MONTH] != arrivalDate[Calendar.MONTH] ||
                        departureDate[Calendar.DAY_OF_MONTH] != arrivalDate[Calendar.DAY_OF_MONTH] ||
                        departureDate[Calendar.YEAR] != arrivalDate[Calendar.YEAR]
                // build the start and end date and time
                dateTimeOfTrip = if (hasDifferentDepartureAndArrivalDays) {
                    // get the en dash from strings.xml
                    val enDash = context.getString(R.string.endash)
                    "${AlaskaDateUtil.formatDate(
                        startDate,
                        "EEE, MMM dd, yyyy h:mm a",
                        format,
                    )} $enDash ${AlaskaDateUtil.formatDate(
                        endDate,
                        "EEE, MMM dd, yyyy h:mm a",
                        format,
                    )}"
                } else AlaskaDateUtil.formatDate(
                    startDate,
                    "EEE, MMM dd, yyyy h:mm a",
                    format,
                )
            } else {
                // we don't need to consider calculation multiple flights
                dateTimeOfTrip = AlaskaDateUtil.formatDate(
                    startDate,
                    "EEE, MMM dd, yyyy h:mm a",
                    format,
                )
            }
            return dateTimeOfTrip!!
        }
    }
}
