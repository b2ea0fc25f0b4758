/*
 * Models a day-of-flight request as mutable data classes: a confirmation code, departure airport
 * and date, the marketing and operating carriers with flight numbers, and passengers, plus two
 * optional settings that default to null.
 */
package com.ixleto.android.models.dayofflight

data class DayOfFlightRequest(
    var confirmationCode: String,
    var departureAirportCode: String,
    var departureDate: String,
    var marketedBy: MarketedBy,
    var operatedBy: OperatedBy,
    var passengers: List<Passenger>,
    var expressCheckinVersion: Int? = null,
    var isUsingDayOfTravelApi: Boolean? = null
) {
    data class MarketedBy(
        var airline: Airline,
        var flightNumber: String
    ) {
        data class Airline(
            var code: String
        )
    }

    /**
     * Same shape as MarketedBy, but its nested Airline is a separate type, so an Airline from one
     * cannot be passed to the other.
     */
    data class OperatedBy(
        var airline: Airline,
        var flightNumber: String
    ) {
        data class Airline(
            var code: String
        )
    }

    data class Passenger(
        var firstName: String,
        var lastName: String,
        var index: Int
    )
}
