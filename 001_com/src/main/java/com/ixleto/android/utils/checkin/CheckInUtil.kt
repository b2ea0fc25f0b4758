/*
 * Stateless helpers for the check-in flow: merging passenger check-in flags across flights, small
 * counting rules for how many passengers remain eligible, updating a selection list, reading
 * express check-in config from shared preferences, checking document completeness and deriving a
 * flight's check-in eligibility. Apart from the config reader, which reads a SharedPreferences
 * entry, and getHawaiianCheckInState, which also calls CheckinUtility, each function works only on
 * its arguments.
 */
package com.ixleto.android.utils.checkin

import android.content.SharedPreferences
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.utils.states.StateFlightCheckInStatus
import com.google.gson.Gson

object CheckInUtil {

    /**
     * Returns the first flight's passengers, marking a passenger as not checked in
     * when their check-in state differs on any of the flights.
     */
    fun getPassengers(currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>): List<ReservationForCheckIn.Flight.Passenger> {
        // first() throws NoSuchElementException on an empty list, so callers must pass at least
        // one flight. The first flight's passengers are the ones returned, with isCheckedIn set on
        // those passenger objects themselves.
        val flightPassengers = currentFlightsToCheckIn.first().passengers

        // Passengers are matched across flights by first and last name only. For example, a
        // passenger checked in on one flight but not on another ends up with isCheckedIn false.
        // Because the flag is only ever cleared, a later matching comparison never sets it back to
        // true.
        for ((i, passenger) in flightPassengers.withIndex()) {
            currentFlightsToCheckIn.forEach { flight ->
                flight.passengers.forEach { passenger2 ->
                    if (passenger.firstName == passenger2.firstName &&
                        passenger.lastName == passenger2.lastName &&
                        passenger.isCheckedIn != passenger2.isCheckedIn) {
                        flightPassengers[i].isCheckedIn = false
                    }
                }
            }
        }

        return flightPassengers
    }

    /**
     * Returns true when exactly one passenger is not checked in. Otherwise it returns false when
     * there are more passengers than checked states, and null when neither holds. Example: (1, 3,
     * 3) gives true, (2, 3, 2) gives false, (2, 3, 3) gives null.
     */
    fun hasOneRemainingCheckinable(notCheckedInCount: Int,
                                          passengerCount: Int,
                                          checkedStatesCount: Int): Boolean? {
        return when {
            notCheckedInCount == 1 -> true
            passengerCount > checkedStatesCount -> false
            else -> null
        }
    }

    /**
     * Changes the list only when isWithinPassengerIndex is true. A checked passenger is appended
     * unless already present by equals, and an unchecked one is removed by nameRefNumber. The
     * input list is never modified, because a new list is returned in every case.
     */
    fun removeOrAddPassenger(isWithinPassengerIndex: Boolean,
                                     isChecked: Boolean,
                                     selectedPassengers: List<ReservationForCheckIn.Flight.Passenger>,
                                     passengerData: ReservationForCheckIn.Flight.Passenger): List<ReservationForCheckIn.Flight.Passenger> {
        val passengerList = selectedPassengers.toMutableList()
        if (isWithinPassengerIndex) {
            if (isChecked) {
                if (!passengerList.contains(passengerData))
                    passengerList.add(passengerData)
            } else {
                val newPassengerList =
                    passengerList.filter { it.nameRefNumber != passengerData.nameRefNumber }
                return newPassengerList
            }
        }
        return passengerList
    }

    /**
     * If the key is missing, the default is a serialized default ExpressCheckInConfig that is
     * parsed straight back, so the caller gets a fresh default instance. Stored malformed JSON
     * makes Gson throw.
     */
    fun getExpressCheckInConfigFromSharedPref(preferences: SharedPreferences): ExpressCheckInConfig {
        return Gson().fromJson(
            preferences.getString(
                "express_check_in_config",
                Gson().toJson(
                    ExpressCheckInConfig()
                )
            ),
            ExpressCheckInConfig::class.java
        )
    }

    /**
     * Returns false when a document entry for the passenger has incomplete information.
     */
    fun isPassengerDocAvailable(
        passenger: ReservationForCheckIn.Flight.Passenger,
        passengerResDocs: List<PassengerReservationDetail>,
    ): Boolean {
        // An empty document list yields true. Otherwise only entries with the passenger's
        // nameRefNumber count, and an entry is incomplete if it lacks passport, secure flight info
        // or country of residence, or needs more passport information. Example: one matching entry
        // with hasPassport false gives false, while entries only for other passengers give true.
        var hasIncompleteDoc = false
        if (passengerResDocs.isNotEmpty()) {
            hasIncompleteDoc = passengerResDocs.any {
                // check for incomplete information
                it.nameRefNumber == passenger.nameRefNumber &&
                    (!(it.hasPassport && it.hasSecureFlightInfo && it.hasCountryOfResidence) || it.hasPassportRequiringMoreInfo)
            }
        }
        return !hasIncompleteDoc
    }

    @Synchronized
    fun getHawaiianCheckInState(
        reservation: Reservation?,
        flight: Flight?,
        dayOfFlight: DayOfFlight? = null
    ): StateFlightCheckInStatus {
        // A null reservation, flight or dayOfFlight, which is the default, skips to the final
        // return and gives CHECKIN_NOT_ELIGIBLE.
        reservation?.let {
            flight?.let {
                dayOfFlight?.let {

                    // A null or empty passengerBoardingInfos list, or any null entry in it, does
                    // not count as all checked in, so those cases fall through to the
                    // reservation-level check.
                    val paxArray = dayOfFlight.passengerBoardingInfos
                    // If every boarding info shows its passenger as checked in, the flight is
                    // not eligible.
                    if (paxArray?.let { it.isNotEmpty() && it.all { pax -> pax?.isCheckedIn == true } } == true
                    ) {
                        return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE
                    }

                    // The flight is CHECKIN_ELIGIBLE only when neither the boarding infos nor this
                    // reservation check reports every passenger checked in.
                    val checkedIn = CheckinUtility.isAllPaxCheckedInForFlight(reservation, flight.flightId)

                    if (checkedIn){
                        return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE
                    }

                    return StateFlightCheckInStatus.CHECKIN_ELIGIBLE
                }
            }
        }

        return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE
    }

    /**
     * Both counts must exceed 1. Example: (3, 1) gives false and (2, 2) gives true.
     */
    fun isMoreThanOneCheckInEligible(passengerCount: Int, notCheckedInCount: Int): Boolean {
        return passengerCount > 1 && notCheckedInCount > 1
    }

    /**
     * True only when passengerCount is at least 2 and isCheckedIn is false, so a single passenger
     * always gives false.
     */
    fun isMoreThanOnePaxAndNotYetCheckedIn(passengerCount: Int, isCheckedIn: Boolean): Boolean {
        return passengerCount > 1 && !isCheckedIn
    }

}
