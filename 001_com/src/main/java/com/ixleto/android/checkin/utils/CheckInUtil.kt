package com.ixleto.android.checkin.utils

import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.utils.states.StateFlightCheckInStatus

object CheckInUtil {
    fun getPassengers(currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>):
            List<ReservationForCheckIn.Flight.Passenger> {
        // first() throws NoSuchElementException on an empty list. Passenger objects are modified
        // in place here, not copied.
        val passengers = currentFlightsToCheckIn.first().passengers
        // A passenger is matched across flights by first and last name only. If their checked-in
        // state differs on any flight, they are marked not checked in. Example: checked in on
        // flight 1 but not on flight 2 gives false. This never sets true.
        passengers.forEachIndexed { index, pax ->
            currentFlightsToCheckIn.forEach { curFlights ->
                curFlights.passengers.forEach { currentPassenger ->
                    if (pax.firstName == currentPassenger.firstName &&
                            pax.lastName == currentPassenger.lastName &&
                            pax.isCheckedIn != currentPassenger.isCheckedIn) {
                        passengers[index].isCheckedIn = false
                    }
                }
            }
        }
        return passengers
    }

    /**
     * If one remaining checkinable returns true
     * If passenger count is greater than checked states count returns false
     * Else returns null
     */
    fun hasOneRemainingCheckinable(notCheckedInCount: Int, passengerCount: Int, checkedStatesCount:
    Int): Boolean? {
        // The order decides the result. A single remaining passenger returns true even when
        // passengerCount exceeds checkedStatesCount. null means neither case applies.
        if (notCheckedInCount == 1) return true
        else if (passengerCount > checkedStatesCount) return false
        return null
    }

    /**
     * selects or unselect pax
     */
    fun removeOrAddPassenger(isWithinPassengerIndex: Boolean, isChecked: Boolean,
                                          selectedPassengers: List<ReservationForCheckIn.Flight.Passenger>,
                                          passengerData: ReservationForCheckIn.Flight.Passenger):
            List<ReservationForCheckIn.Flight.Passenger> {
        // Works on a copy, so the caller's list is unchanged. When isWithinPassengerIndex is
        // false, an equal copy is returned.
        val updatedPassengers = selectedPassengers.toMutableList()
        if (isWithinPassengerIndex) {
            if (!isChecked) {
                // Removal matches on nameRefNumber, so every entry with that number is dropped.
                return updatedPassengers.filter {
                    it.nameRefNumber != passengerData.nameRefNumber
                }
            } else {
                // Adding uses equals(), which prevents duplicate entries.
                if (!updatedPassengers.contains(passengerData)) {
                    updatedPassengers.add(passengerData)
                }
            }
        }
        return updatedPassengers
    }

    /**
     * checks if pax has a document received
     */
    fun isPassengerDocAvailable(passenger: ReservationForCheckIn.Flight.Passenger,
                                passengerResDocs: List<PassengerReservationDetail>): Boolean {
        // True unless some record for this passenger is incomplete. A passenger with no records,
        // or an empty list, counts as available.
        return !passengerResDocs.any {
            it.nameRefNumber == passenger.nameRefNumber && (!it.hasPassport || !it
                .hasSecureFlightInfo || !it
                .hasCountryOfResidence || it.hasPassportRequiringMoreInfo)
        }
    }

    /**
     * Determines the check-in status of a Hawaiian flight for a given reservation.
     * The flight is not check-in eligible if any argument is missing, if the first passenger
     * of the day of flight is already checked in, or if all passengers are checked in for the flight.
     */
    @Synchronized
    fun getHawaiianCheckInState(
        reservation: Reservation?,
        flight: Flight?,
        dayOfFlight: DayOfFlight? = null
    ): StateFlightCheckInStatus {

        // Return early if any of the required objects are null
        if (reservation == null || flight == null || dayOfFlight == null) {
            // dayOfFlight defaults to null, so omitting it always gives CHECKIN_NOT_ELIGIBLE.
            return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE
        }

        // Get the list of passengers for the flight
        val passengerBoardingInfos = dayOfFlight.passengerBoardingInfos

        // Check if the first passenger has already checked in
        val isCheckedIn = passengerBoardingInfos?.firstOrNull()?.isCheckedIn

        // If the first passenger has been checked in, the same-day flight is not eligible to check in again.
        if (isCheckedIn == true) {
            // Only the first passenger is inspected. A null or empty boarding list leaves
            // isCheckedIn null, which does not block check-in.
            return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE
        }

        // it is possible for not all segments in the reservation for the day to have been checked in.
        // Ensure that the flight is not check-in eligible if all passengers for the same-day flight have been checked-in.
        if (CheckinUtility.isAllPaxCheckedInForFlight(reservation, flight.flightId)) {
            return StateFlightCheckInStatus.CHECKIN_NOT_ELIGIBLE
        }

        // If the first passenger has not checked in, the flight is eligible for check-in.
        return StateFlightCheckInStatus.CHECKIN_ELIGIBLE
    }

    fun isMoreThanOneCheckInEligible(passengerCount: Int, notCheckedInCount: Int):
            Boolean {
        // Both counts must exceed one. Example: 3 passengers with 1 not checked in gives false.
        return passengerCount > 1 && notCheckedInCount > 1
    }

    fun isMoreThanOnePaxAndNotYetCheckedIn(passengerCount: Int, isCheckedIn: Boolean): Boolean {
        return passengerCount > 1 && !isCheckedIn
    }
}
