/*
 * Converts a trip segment eligibility summary into the app's CheckInEligibilityResponse, nesting
 * legs, passengers and lap infants in the same shape as the source. The caller supplies the
 * network error and non-revenue flags; everything else is read from the summary.
 */
package com.ixleto.android.checkin.models

import com.ixleto.android.expresscheckin.models.dto.CheckInEligibilityResponse

import models.TripSegmentsEligibility
import models.checkin.upcomingflights.LapInfantDetails
import models.checkin.upcomingflights.Passenger
import models.checkin.upcomingflights.Segment

/**
 * isEligible takes the summary's isAtLeastOneEligible value. Flight numbers lose only leading
 * zeros, so "0123" becomes "123" and "0000" becomes empty. A passenger's nameRefNumber loses every
 * zero, so "01.01" becomes "1.1". The mileage plan number is null when the passenger has no
 * loyalty info. Lap infant gender codes go through toGenderDisplay. A missing operating airline
 * name or dangerous goods policy URL becomes an empty string.
 */
object CheckInEligibilityMapper {
    /**
     * Convert models.TripSegmentsEligibility to our internal CheckInEligibilityResponse
     */
    fun toCheckInEligibilityResponse(
        hasNetworkError: Boolean,
        isNonRevenue: Boolean,
        summary: TripSegmentsEligibility
    ) = CheckInEligibilityResponse(
        isEligible = summary.isAtLeastOneEligible,
        isEligibleToAddBags = summary.isEligibleToAddBags,
        ineligibleItems = summary.ineligibleItems,
        isContactTracingNeeded = summary.isContactTracingNeeded,
        isPassportInfoNeeded = summary.isPassportInfoNeeded,
        isSecureFlightInfoNeeded = summary.isSecureFlightInfoNeeded,
        hasCheckInEligibilityNetworkError = hasNetworkError,
        isNonRevenueSpaceAvailable = isNonRevenue,
        segments = summary.segments.map { segment: Segment ->
            CheckInEligibilityResponse.Leg(
                cabin = segment.cabin,
                departureDate = segment.departureDate,
                departureAirportCode = segment.departureAirport,
                departureAirportName = segment.departureCity.name,
                arrivalAirportCode = segment.arrivalAirport,
                arrivalAirportName = segment.arrivalCity.name,
                operatingAirlineCode = segment.operatingAirlineCode,
                operatingFlightNumber = segment.operatingFlightNumber.trimStart('0'),
                marketingAirlineCode = segment.marketingAirlineCode,
                marketingFlightNumber = segment.marketingFlightNumber.trimStart('0'),
                passengers = segment.passengers.map { passenger: Passenger ->
                    CheckInEligibilityResponse.Leg.Passenger(
                        firstName = passenger.firstName,
                        lastName = passenger.lastName,
                        nameRefNumber = passenger.nameRefNumber.replace("0", ""),
                        seatNumber = passenger.seat,
                        isCheckedIn = passenger.checkedIn,
                        alaskaMileagePlanNumber = passenger.loyaltyInfo?.loyaltyNumber,
                        lapInfant = passenger.lapInfantDetails?.let { lapInfant: LapInfantDetails ->
                            CheckInEligibilityResponse.Leg.Passenger.LapInfant(
                                firstName = lapInfant.firstName,
                                lastName = lapInfant.lastName,
                                gender = toGenderDisplay(lapInfant.gender),
                                dateOfBirth = lapInfant.birthDate,
                            )
                        },
                    )
                },
                operatingAirlineFullName = segment.operatingAirlineFullName.orEmpty(),
                dangerousGoodsPolicyUrl = segment.dangerousGoodsPolicyUrl.orEmpty(),
                brandAirlineName = segment.brandAirlineName,
                brandAirlineCode = segment.brandAirlineCode,
            )
        }
    )

    /**
     * Matching is exact and case-sensitive: "MI" gives male, "FI" gives female, and anything else,
     * lowercase "mi" included, gives unknown.
     */
    fun toGenderDisplay(gender: String): String {
        return when (gender) {
            "MI" -> "male"
            "FI" -> "female"
            else -> "unknown"
        }
    }
}
