package com.ixleto.android.utils.ebt

import android.app.Activity
import android.content.Context
import com.ixleto.android.checkin.CheckinSession
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.EBTHelpers
import com.ixleto.android.utils.extension.capitalizeWords
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.flight.FlightUtil

object EBTUtil {

    /**
     * Utility function to get full names of all those passengers in the bags flow
     *
     * @param bagsForFlight List of bags
     * @return List of passenger names
     */
    fun getPassengersWithBag(bagsForFlight: List<Bags>): List<String> =
        bagsForFlight.map { bag ->
            getFullName(bag)
        }.distinct()

    /**
     * Utility function to get mapping of passengers and their scanned bags count
     *
     * @param bagsForFlight List of scanned bags
     * @return Mapping of passengers and their scanned bags count
     */
    fun getPassengerBagCounts(bagsForFlight: List<Bags>): Map<String, Int> =
        bagsForFlight.groupBy {
            // Bags are grouped by the capitalized full name, so two passengers with the same first
            // and last name share one count.
            getFullName(it)
        }.mapValues {
            it.value.size
        }

    /**
     * Utility function to check if every passenger has at least [maxBags] scanned bags
     *
     * @param bagsForFlight List of scanned bags
     * @param maxBags Maximum number of bags per passenger, 10 by default
     * @return Flag if all passengers have reached the maximum number of bags
     */
    fun areAllPassengersAtMaxBags(bagsForFlight: List<Bags>, maxBags: Int = 10): Boolean =
        getPassengerBagCounts(bagsForFlight).values.all {
            // An empty list gives true, since all() on no counts holds. With no scanned bags,
            // everyone counts as already at the limit.
            it >= maxBags
        }

    /**
     * Utility function to get the full name of the passenger of a bag
     *
     * @param bags Bag
     * @return Full name of the bag's passenger
     */
    fun getFullName(bags: Bags): String =
        "${bags.firstName} ${bags.lastName}".capitalizeWords()

    /**
     * Utility function to get bag size of the check in session
     *
     * @param checkInSession CheckIn session
     * @return Bag size of check in session
     */
    fun getCheckInSessionBagSize(checkInSession: CheckinSession): Int =
        checkInSession.transaction.passengers.sumOf {
            it.numberOfBags
        }

    /**
     * Check if ebt is eligible for the corresponding filed list and reservation information
     * Cases -
     * - If support data, ineligible airport list or reservation is not available --> FALSE
     * - If airport is EBT ineligible  -->  FALSE
     * - If bag size is zero --> FALSE
     * - If settings flag "Enable EBT" is off  --> FALSE
     * - If flight is not operated by an eligible airline --> FALSE
     * - Else --> TRUE
     *
     * @param context Context
     * @param confirmationCode Confirmation code of the reservation
     * @param bagSize Number of bags
     * @param isEbtEnabledOnSettings Setting flag for enabling EBTs
     * @return Flag if EBT is eligible
     */
    fun isEbtEligible(
        context: Context,
        confirmationCode: String,
        bagSize: Int,
        isEbtEnabledOnSettings: Boolean = EBTHelpers().isEbtEnabled(context)
    ): Boolean {
        val support = DataManager.getInstance().supportDataManager.getSupport(context)
            ?: return false

        val checkInConfig = support.checkinConfig
        val ebtAirports = checkInConfig.ebtIneligibleAirports

        // A null or empty ineligible-airport list makes every reservation ineligible. It is never
        // read as "no airports excluded".
        if (ebtAirports.isNullOrEmpty()) return false

        val reservation = DataManager.getInstance().reservationsDataManager.getReservation(context, confirmationCode)
            ?: return false

        // This is true when any flight on any trip is not run by an eligible airline or departs
        // from or arrives at a listed airport. One such flight blocks EBT for the whole
        // reservation.
        val isFlightOperatedByAloskaHorizon = reservation.trips.any { trip ->
            trip.flights.any { flight ->
                val departureAirport = flight.departureInfo.airport
                val arrivalAirport = flight.arrivalInfo.airport
                !FlightUtil.isFlightOperatedByEligibleAirline(flight) || ebtAirports.contains(departureAirport.code) || ebtAirports.contains(arrivalAirport.code)
            }
        }

        // A bag count of zero or less is ineligible even when the setting is on and every flight
        // passes.
        return bagSize > 0 && isEbtEnabledOnSettings && !isFlightOperatedByAloskaHorizon

    }

    fun onEbtSuccess(reservation: Reservation, activity: Activity, bridaViaNumber: String?) {
        // The new tag must be on the reservation before it is written to the cache below.
        updateReservationWithNewBagTags(reservation, bridaViaNumber)
        val reservationInCachePojo = DataManager.getInstance()
            .reservationsDataManager
            .getReservationInCachePojo(activity, reservation.confirmationCode)
        val isSigned = AlaskaUtil.isReservationFromTripsClassicOrTripSync(reservationInCachePojo)
        DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(
            activity,
            reservation.confirmationCode,
            reservationInCachePojo.expiresInMilliSeconds.toLong(),
            reservation,
            isSigned,
            reservationInCachePojo.isSC
        )
        AnalyticsManager.getInstance().trackPage("EBT : Success", "EBT")
    }

    /**
     * Method adds the new bag tag to the reservation's written ebt's and posts a reservation update
     * @param reservation
     * @param bridaViaNumber
     */
    private fun updateReservationWithNewBagTags(reservation: Reservation, bridaViaNumber: String?) {
        var updatedTags = reservation.writtenEbtTags ?: ""
        // Tags are stored as a semicolon-terminated list. For example, "111;" plus "222" gives
        // "111;222;". A number already found anywhere in the string is not added again.
        if (bridaViaNumber != null && !updatedTags.contains(bridaViaNumber)) {
            updatedTags += "$bridaViaNumber;"
        }
        reservation.writtenEbtTags = updatedTags
        // The update event is posted even when nothing was appended.
        BusProvider.getInstance()
            .post(Event(EventType.RESERVATION_UPDATED, reservation))
    }

    /**
     * Method to check whether all ebt's are being scanned by comparing written and scanned tags
     * @param writtenEbtTags those tags which are generated on the device
     * @param bagsForFlight all bags for the flight
     * @return true when all Ebts(bag-tags) are scanned else return false
     */
    fun isAllBagsScanned(writtenEbtTags: String?, bagsForFlight: List<Bags>): Boolean =
        writtenEbtTags.isBlankOrEmptyToNull()?.let { tags ->
            val allTagNumbers = bagsForFlight.map { bag ->
                bag.tagNumberV2.replace("[A-Za-z]".toRegex(), "")
            }
            // Letters are stripped from each tagNumberV2 before matching, so "AB123" is looked for
            // as "123". The match is a substring check on the whole tag string. With no bags this
            // returns true, and with null or blank tags it returns false.
            allTagNumbers.all { tagNumber -> tags.contains(tagNumber) }
        } ?: false
}
