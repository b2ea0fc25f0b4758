/*
 * Builds one-passenger test data by parsing JSON with Gson into the app's Flight and Reservation
 * models, so the JSON keys must match the models' serialized names. The flight JSON is built once
 * from two endpoint fragments and embedded verbatim in the reservation's trip, so both describe
 * the same flight. All times are computed from the current clock, which keeps the flight in the
 * future whenever the tests run.
 */
package com.ixleto.android.seatswebview

import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.google.gson.Gson
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * One guest (Jane Doe, ABC123) on AS 100 SEA-LAX in seat 14A, departing in three days, in the
 * JSON shape the reservation service returns.
 */
object SeatTestData {
    /**
     * Three days ahead at 16:00 UTC, with seconds and nanos left as they were; departureDate and
     * every timestamp derive from this one value, so they always agree.
     */
    private val departure: ZonedDateTime = ZonedDateTime.now(ZoneOffset.UTC).plusDays(3).withHour(16).withMinute(0)
    /**
     * Three hours later, matching DurationMinutes 180 in the flight JSON.
     */
    private val arrival: ZonedDateTime = departure.plusHours(3)

    /**
     * ISO_LOCAL_DATE gives yyyy-MM-dd, the form the seat map test expects in SkipToDepartureDate.
     */
    val departureDate: String = departure.format(DateTimeFormatter.ISO_LOCAL_DATE)

    /**
     * Both times are formatted from the same UTC value: the GMT field as yyyy-MM-dd HH:mm with a
     * literal Z, and the local field with weekday, month and a 12-hour clock. Locale.US keeps the
     * day and month names in English whatever the default locale is.
     */
    private fun endPoint(code: String, time: ZonedDateTime) = """
        {"Airport":{"Code":"$code"},
         "ScheduledGmtDateTime":"${time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm'Z'"))}",
         "ScheduledLocalDateTime":"${time.format(DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy h:mm a", Locale.US))}"}
    """

    private val flightJson = """
        {"FlightId":"F1","Class":"Y","Cabin":"Coach","IsSaverFare":false,"DurationMinutes":180,
         "DepartureInfo":${endPoint("SEA", departure)},"ArrivalInfo":${endPoint("LAX", arrival)},
         "MarketedBy":{"Airline":{"Code":"AS"},"FlightNumber":"100"},
         "OperatedBy":{"Airline":{"Code":"AS"},"FlightNumber":"100"},
         "DisplayCarrier":{"Airline":{"Code":"AS"},"FlightNumber":"100"}}
    """

    /**
     * Each call parses a new Flight from the same JSON.
     */
    fun flight(): Flight = Gson().fromJson(flightJson, Flight::class.java)

    /**
     * Each call parses a new Reservation, so seat or check-in changes made by one caller don't
     * reach others; passenger id 1.1 links the passenger to its passenger flight, and FlightId F1
     * links that to the trip's flight.
     */
    fun reservation(): Reservation = Gson().fromJson("""
        {"ConfirmationCode":"ABC123","IsNonRevPositiveSpace":false,
         "Passengers":[{"PassengerId":"1.1","FirstName":"Jane","LastName":"Doe","FullName":"Jane Doe",
                        "TicketNumber":"0271234567890","Seat":"14A","IsExitRowEligible":true,
                        "LoyaltyInfo":{"Airline":{"Code":"AS"},"Number":"123456789","TierStatusCode":"MVP"}}],
         "PassengerFlights":[{"PassengerId":"1.1","FlightId":"F1","DepartureAirportCode":"SEA",
                              "ArrivalAirportCode":"LAX","FlightNumber":"100","SeatNumber":"14A",
                              "IsCheckedIn":false}],
         "Trips":[{"Flights":[$flightJson]}]}
    """, Reservation::class.java)
}
