/*
 * Holds a check-in eligibility result for a reservation, made of flight legs with their passengers
 * and lap infants plus bag tags grouped by passenger, and turns it into a ReservationForCheckIn
 * entity. isEligibleForCheckIn scans the legs for one origin and destination pair, and toEntity
 * copies the flags, legs and bag tags into the entity's matching nested types. Several flags and
 * leg fields are var, so they can be changed after construction, and toEntity reads whatever
 * values they hold when it is called.
 */
package com.ixleto.android.expresscheckin.models.dto

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.error.ErrorModel

/**
 * Every property has a default, so an instance can be built with only the values that are known
 * and the rest stay false, empty or null.
 */
data class CheckInEligibilityResponse(

    val errorDetails: ErrorModel.ErrorDetail? = null,

    val hasCheckInEligibilityNetworkError: Boolean = false,

    val hasBagsEligibilityNetworkError: Boolean = false,

    val isEligible: Boolean = false,

    var isEligibleToAddBags: Boolean = false,

    val ineligibleItems: List<String> = emptyList(),

    val boardingPassIneligibleItems: List<String>? = emptyList(),

    var isContactTracingNeeded: Boolean = false,
    var isPassportInfoNeeded: Boolean = false,
    var isSecureFlightInfoNeeded: Boolean = false,
    var isNonRevenueSpaceAvailable: Boolean = false,

    val passengerBagTags: List<PassengerBridaVia>? = null,
    val segments: List<Leg>? = null
) {
    /**
     * One flight segment. Passengers are listed per leg, and the four nullable var fields start as
     * null unless they are set.
     */
    data class Leg(
        val cabin: String,
        val departureDate: String,
        val departureAirportCode: String,
        val departureAirportName: String,
        val arrivalAirportCode: String,
        val arrivalAirportName: String,
        val operatingAirlineCode: String,
        val operatingFlightNumber: String,
        val marketingAirlineCode: String,
        val marketingFlightNumber: String,
        val passengers: List<Passenger>,
        var operatingAirlineFullName: String? = null,
        var dangerousGoodsPolicyUrl:String? = null,
        var brandAirlineName:String? = null,
        var brandAirlineCode:String? = null
    ) {
        /**
         * nameRefNumber defaults to an empty string, and toEntity does not copy it unchanged.
         */
        data class Passenger(
            val firstName: String,
            val lastName: String,
            val nameRefNumber: String = "",
            val seatNumber: String?,
            val isCheckedIn: Boolean,
            var alaskaMileagePlanNumber: String? = null,
            val lapInfant: LapInfant? = null
        ) {
            data class LapInfant(
                val firstName: String,
                val lastName: String,
                val gender: String,
                val dateOfBirth: String
            )
        }
    }

    /**
     * Bag tags for one passenger, matched by name and nameRefNumber. Unlike the leg passengers'
     * value, this nameRefNumber reaches the entity as it is.
     */
    data class PassengerBridaVia(
        val firstName: String,
        val lastName: String,
        val nameRefNumber: String,
        val bagTags: List<Number>,
    ) {
        /**
         * Wraps a single bag tag string.
         */
        data class Number(
            val number: String
        )
    }

    /**
     * Returns true only when isEligible is set and one segment matches both codes by exact,
     * case-sensitive string equality. For example, with segments SEA to LAX and LAX to JFK, asking
     * for SEA and JFK gives false, because no single segment holds both codes.
     */
    fun isEligibleForCheckIn(departureCityCode: String, arrivalCityCode: String): Boolean {
        if (this.isEligible) {
            // Null segments skip the loop, so the result is false even when isEligible is true.
            this.segments?.forEach { segment ->
                // If found 1 match, consider have resulted successfully
                if ((segment.departureAirportCode == departureCityCode) && (segment.arrivalAirportCode == arrivalCityCode)) {
                    // Returns from the whole function on the first match, not just from the
                    // lambda, so later segments are not checked.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the entity field by field and adds nothing that is not already in this response.
     */
    fun toEntity(): ReservationForCheckIn {
        val flights = arrayListOf<ReservationForCheckIn.Flight>()

        // Null segments leave flights empty, so trips is an empty list rather than null.
        this.segments?.forEach { flight ->
            val passengers = arrayListOf<ReservationForCheckIn.Flight.Passenger>()
            // Each passenger's nameRefNumber loses every '0' character, not only leading ones. For
            // example, "01.10" becomes "1.1".
            flight.passengers.forEach { passenger ->
                passengers.add(
                    ReservationForCheckIn.Flight.Passenger(
                        firstName = passenger.firstName,
                        lastName = passenger.lastName,
                        nameRefNumber = passenger.nameRefNumber.replace("0", ""),
                        seatNumber = passenger.seatNumber,
                        isCheckedIn = passenger.isCheckedIn,
                        alaskaMileagePlanNumber = passenger.alaskaMileagePlanNumber,
                        lapInfant = if (passenger.lapInfant != null) {
                            // The smart cast holds because lapInfant is a val. Inside with,
                            // firstName and lastName refer to the infant, not to the passenger.
                            with(passenger.lapInfant) {
                                ReservationForCheckIn.Flight.Passenger.LapInfant(
                                    firstName = firstName,
                                    lastName = lastName,
                                    gender = gender,
                                    dateOfBirth = dateOfBirth
                                )
                            }
                        } else {
                            // A passenger with no lap infant keeps null in the entity.
                            null
                        }
                    )
                )
            }
            flights.add(
                element = ReservationForCheckIn.Flight(
                    cabin = flight.cabin,
                    departureDate = flight.departureDate,
                    departureAirportCode = flight.departureAirportCode,
                    departureAirportName = flight.departureAirportName,
                    arrivalAirportCode = flight.arrivalAirportCode,
                    arrivalAirportName = flight.arrivalAirportName,
                    operatingAirlineCode = flight.operatingAirlineCode,
                    operatingFlightNumber = flight.operatingFlightNumber,
                    marketingAirlineCode = flight.marketingAirlineCode,
                    marketingFlightNumber = flight.marketingFlightNumber,
                    passengers = passengers,
                    operatingAirlineFullName = flight.operatingAirlineFullName,
                    dangerousGoodsPolicyUrl = flight.dangerousGoodsPolicyUrl,
                    brandAirlineName = flight.brandAirlineName,
                    brandAirlineCode = flight.brandAirlineCode
                )
            )
        }

        // errorDetails and ineligibleItems are handed over as the same references.
        return ReservationForCheckIn(
            errorDetails = this.errorDetails,
            isEligible = this.isEligible,
            isEligibleToAddBags = this.isEligibleToAddBags,
            hasCheckInEligibilityNetworkError = this.hasCheckInEligibilityNetworkError,
            hasBagsEligibilityNetworkError = this.hasBagsEligibilityNetworkError,
            ineligibleItems = this.ineligibleItems,
            isContactTracingNeeded = this.isContactTracingNeeded,
            isPassportInfoNeeded = this.isPassportInfoNeeded,
            isSecureFlightInfoNeeded = this.isSecureFlightInfoNeeded,
            isNonRevenueSpaceAvailable = this.isNonRevenueSpaceAvailable,
            passengerBagTags = this.passengerBagTags?.map {
                // Null passengerBagTags become an empty list. Each tag is copied into a new entity
                // Number with the same string.
                ReservationForCheckIn.PassengerBridaVia(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    nameRefNumber = it.nameRefNumber,
                    bagTags = it.bagTags.map { number ->
                        ReservationForCheckIn.PassengerBridaVia.Number(number = number.number)
                    }
                )
            } ?: emptyList(),
            trips = flights
        )
    }
}
