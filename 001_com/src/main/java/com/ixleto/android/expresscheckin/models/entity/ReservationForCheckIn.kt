/*
 * Holds one reservation's check-in state: eligibility flags, ineligibility reasons, bag tags per
 * passenger, and the flights with their passengers. The helpers that read the trips list treat a
 * null list as empty. They pick out checked-in passengers and build promotion and advisory
 * requests from those trips. Nested flight and passenger types add route matching, an
 * operating-airline eligibility check and conversion of a lap infant into the model used by its
 * own screens.
 */
package com.ixleto.android.expresscheckin.models.entity

import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons
import com.ixleto.android.models.advisories.AdvisoryRequest
import com.ixleto.android.models.error.ErrorModel
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.utils.AirlineCodes
import com.ixleto.android.utils.AlaskaDateUtil
import java.util.Locale

data class ReservationForCheckIn(
  val errorDetails: ErrorModel.ErrorDetail? = null,
  val isEligible: Boolean = false,
  val isEligibleToAddBags: Boolean = false,
  val hasCheckInEligibilityNetworkError: Boolean = false,
  val hasBagsEligibilityNetworkError: Boolean = false,
  val ineligibleItems: List<String> = listOf(),
  val isContactTracingNeeded: Boolean = false,
  val isPassportInfoNeeded: Boolean = false,
  val isSecureFlightInfoNeeded: Boolean = false,
  var isNonRevenueSpaceAvailable: Boolean = false,
  val passengerBagTags: List<PassengerBridaVia>? = null,
  val trips: List<Flight>? = null,
) {
  /**
   * Walks flights in trip order and keeps each passenger whose check-in flag is set. A passenger
   * on two flights is added once for each flight where they are checked in.
   */
  fun getCheckedInPassengers(): List<Flight.Passenger> {
    val passengers = mutableListOf<Flight.Passenger>()
    this.trips?.forEach { flight ->
      flight.passengers.forEach {
        if (it.isCheckedIn) passengers.add(it)
      }
    }
    return passengers
  }

  /**
   * Returns true if any of the three document flags is set, or if the ineligibility list holds the
   * missing-travel-docs reason value.
   */
  fun isMissingTravelDocs(): Boolean {
    return isSecureFlightInfoNeeded || isPassportInfoNeeded || isContactTracingNeeded ||
      this.ineligibleItems.contains(CheckInIneligibleReasons.MISSING_TRAVEL_DOCS.value)
  }

  fun isAllPassengersCheckedIn(): Boolean {
    // Relies only on the error code matching the all-checked-in reason, ignoring case. With no
    // error details or a null code the result is false, whatever the passengers' own flags say.
    return errorDetails?.code?.equals(CheckInIneligibleReasons.ALL_PASSENGERS_CHECKED_IN.value, ignoreCase = true) ?: false
  }

  fun toPromotionRequest(confirmationCode: String): PromotionRequest {
    return PromotionRequest(
      confirmationCode = confirmationCode,
      passengerAlaskaMileagePlanNumber = this.trips?.flatMap { it.passengers }?.firstOrNull {
        it.alaskaMileagePlanNumber != null
      }?.alaskaMileagePlanNumber,
      isNonRevenueSpaceAvailable = isNonRevenueSpaceAvailable,
      segments = trips ?: listOf(),
      passengerInfo = trips?.flatMap { it.passengers } ?: listOf()
    )
  }

  fun toAdvisoryRequest(confirmationCode: String): AdvisoryRequest {
    return AdvisoryRequest(
      confirmationCode = confirmationCode,
      segments = trips ?: listOf(),
    )
  }

  data class PassengerBridaVia(
    val firstName: String, val lastName: String,
    val nameRefNumber: String, val bagTags: List<Number>
  ) {
    /**
     * Returns null rather than 0 for an empty tag list, so callers can tell no tags from a count;
     * three tags give 3.
     */
    fun getBagCount(): Int? =
      if (this.bagTags.isNotEmpty()) this.bagTags.size else null

    data class Number(val number: String)
  }

  data class Flight(
    val cabin: String,
    val departureDate: String,
    val departureAirportCode: String,
    val departureAirportName: String,
    val arrivalAirportCode: String,
    val arrivalAirportName: String,
    var operatingAirlineCode: String,
    val operatingFlightNumber: String,
    val marketingAirlineCode: String,
    val marketingFlightNumber: String,
    val passengers: List<Passenger>,
    val operatingAirlineFullName: String? = null,
    val dangerousGoodsPolicyUrl: String? = null,
    val brandAirlineName: String? = null,
    val brandAirlineCode: String? = null
  ) {
    data class Passenger(
      val firstName: String,
      val lastName: String,
      val nameRefNumber: String = "",
      var seatNumber: String?,
      var isCheckedIn: Boolean,
      var bagCount: Int = 0,
      val alaskaMileagePlanNumber: String? = null,
      var lapInfant: LapInfant? = null,
      var hasAddedBagsLocally: Boolean = false,
    ) {
      val fullName = "$firstName $lastName"

      data class LapInfant(
        val firstName: String,
        val lastName: String,
        val gender: String,
        val dateOfBirth: String,
      ) {
        /**
         * Upper-cases only the first letter of gender with the root locale. It reformats the birth
         * date from yyyy-MM-dd to MM/dd/yyyy and falls back to an empty string when the formatter
         * gives null.
         */
        fun toLapInfantModel(selectedPassenger: LapInfantModel.SelectedPassenger, isCheckedIn: Boolean): LapInfantModel {
          return LapInfantModel(
            selectedPassenger = selectedPassenger,
            firstName = firstName,
            lastName = lastName,
            gender = gender.replaceFirstChar { it.uppercase(Locale.ROOT) },
            birthdate = AlaskaDateUtil.formatDate(dateOfBirth, "yyyy-MM-dd", "MM/dd/yyyy") ?: "",
            isCheckedIn = isCheckedIn,
          )
        }
      }
    }

    fun isSameRoute(departureCode: String, arrivalCode: String): Boolean {
      // Matches both codes exactly and case-sensitively, so the same pair in reverse order gives
      // false.
      return departureCode == this.departureAirportCode && arrivalCode == this.arrivalAirportCode
    }

    fun isFlightOperatedByEligibleAirline(): Boolean {
      // Flights operated by OO and marketed by AS are also eligible
      val isAS_OOOperated = this.operatingAirlineCode == "OO" && this.marketingAirlineCode == "AS"
      // Reads the mutable operating code at call time, so the answer follows any later change to
      // it.
      return AirlineCodes.ALASKA_AIRLINE_OPERATED_CODES.contains(this.operatingAirlineCode) || isAS_OOOperated
    }
  }
}
