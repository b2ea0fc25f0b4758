/*
 * Classifies seats and seat-map rows from the substrings in their codes text, and turns seat
 * selections into the payment, check-in and confirmation data the seat and check-in screens need.
 * The is/has predicates sit at the bottom of most other methods: getSeatBySeatNumber resolves a
 * seat number against a CabinSeatMap, and the predicates then decide the seat's type, price class
 * or availability. Passenger lists (SeatMapPassenger, CheckinPassenger) flow through the builders
 * into AssignSeatsPassenger, CheckinSeatRecord, CheckinSeatsFlightModel and
 * CalculateSeatUpgradePriceResponse objects. getPaidSeatsCounters then summarises a price response
 * into PaidSeatsCounters, which the upgrade predicates near the end read. The object keeps no
 * mutable state, so calls may come in any order.
 */
package com.ixleto.android.utils

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.checkin.CheckinSeatPaxModel
import com.ixleto.android.checkin.CheckinSeatRecord
import com.ixleto.android.checkin.CheckinSeatsFlightModel
import com.ixleto.android.checkin.activities.PaidSeatsCounters
import com.ixleto.android.checkin.models.CheckinFlight
import com.ixleto.android.checkin.models.CheckinPassenger
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.CabinSeatMap
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.PassengerFlight
import com.ixleto.android.models.Seat
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.SeatMapPrice
import com.ixleto.android.models.SeatMapRow
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.utils.seatmap.SeatTypes
import com.ixleto.android.utils.seatmap.SeatTypesEnum
import java.math.BigDecimal

object SeatsUtil {
    @JvmField
    val PREM = "PREM"
    @JvmField
    val FIRST = "FIRST"
    @JvmField
    val MAIN = "MAIN"
    @JvmField
    val PCLA = "PCLA"
    @JvmField
    val EXIT = "EXIT"
    @JvmField
    val OCCD = "OCCD"
    @JvmField
    val NONE = "NONE"
    @JvmField
    val EXITLEFT = "EXITLEFT"
    @JvmField
    val EXITRIGHT = "EXITRIGHT"
    @JvmField
    val WING = "WING"
    @JvmField
    val OPEN = "OPEN"
    @JvmField
    val PREFERRED_PLUS = "PPLS"
    @JvmField
    val NORECLINE = "NORECLINE"
    @JvmField
    val WINDOWLESS = "WINDOWLESS"
    @JvmField
    val HAND = "HAND"
    @JvmField
    val LAV = "LAV"
    @JvmField
    val GAL = "GAL"
    @JvmField
    val MAIN_PREFERRED = "MAINPREFERRED"
    /**
     * Cabin names, unlike the seat codes, are compared whole and ignoring case by
     * cabinIsFirstClass and isMainCabin.
     */
    private val FIRST_CLASS_CABIN = "First"
    private val MAIN_CABIN = "Main"
    private val COACH_CABIN = "Coach"

    /**
     * A seat counts as selectable only when its codes contain OPEN; a null seat or null codes
     * gives false.
     */
    @JvmStatic
    fun isAvailable(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(OPEN)
    }

    @JvmStatic
    fun isNoRecline(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(NORECLINE)
    }

    @JvmStatic
    fun isWindowLess(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(WINDOWLESS)
    }

    /**
     * This is the inverse of the other predicates: a null seat or null codes counts as occupied,
     * and so do empty codes. For example, a seat whose codes are "" is reported as occupied even
     * without OCCD.
     */
    @JvmStatic
    fun isOccupied(s: Seat?): Boolean {
        return !isSeatValid(s) || s!!.codes.length == 0 || s.codes.contains(OCCD) //It seems that the occupied shows no codes
    }

    @JvmStatic
    fun isExit(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && seat.codes.contains(EXIT)
    }

    @JvmStatic
    fun isFirstClassSeat(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && seat.codes.contains(FIRST)
    }

    /**
     * MAIN is a substring of MAINPREFERRED, so preferred seats are excluded first; otherwise every
     * main-preferred seat would also pass as a plain main-cabin seat.
     */
    @JvmStatic
    fun isMainCabinSeat(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && !seat.codes.contains(MAIN_PREFERRED) && seat.codes.contains(MAIN)
    }

    @JvmStatic
    fun isAccessible(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(HAND)
    }

    @JvmStatic
    fun isNone(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(NONE)
    }

    /**
     * True for any of four codes. PREM is included here but is not one of the paid kinds that
     * getCountOfPaidSeats and getPaidSeatsCounters count.
     */
    @JvmStatic
    fun isPremiumSeat(seat: Seat?): Boolean {
        return isPremium(seat) || isPremiumClass(seat) || isPreferredPlus(seat) || isMainPreferred(seat)
    }

    @JvmStatic
    fun isPremium(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && seat.codes.contains(PREM)
    }

    @JvmStatic
    fun isPremiumClass(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && seat.codes.contains(PCLA)
    }

    @JvmStatic
    fun isPreferredPlus(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && seat.codes.contains(PREFERRED_PLUS)
    }

    @JvmStatic
    fun isMainPreferred(seat: Seat?): Boolean {
        return seat != null && isSeatValid(seat) && seat.codes != null && seat.codes.contains(MAIN_PREFERRED)
    }

    @JvmStatic
    fun isLavatory(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(LAV)
    }

    @JvmStatic
    fun isGalley(s: Seat?): Boolean {
        return isSeatValid(s) && s!!.codes != null && s.codes.contains(GAL)
    }

    /**
     * The row predicates follow the same pattern as the seat ones, but they read the row's own
     * codes rather than any seat's codes.
     */
    @JvmStatic
    fun hasExitLeft(r: SeatMapRow?): Boolean {
        return isSeatMapRowValid(r) && r!!.codes != null && r.codes.contains(EXITLEFT)
    }

    @JvmStatic
    fun hasExitRight(r: SeatMapRow?): Boolean {
        return isSeatMapRowValid(r) && r!!.codes != null && r.codes.contains(EXITRIGHT)
    }

    @JvmStatic
    fun hasWings(r: SeatMapRow?): Boolean {
        return isSeatMapRowValid(r) && r!!.codes != null && r.codes.contains(WING)
    }

    /**
     * Once this passes, codes is known to be non-null, which is what lets the callers go on to use
     * s!! and s.codes.
     */
    private fun isSeatValid(s: Seat?): Boolean {
        return s != null && s.codes != null
    }

    private fun isSeatMapRowValid(smr: SeatMapRow?): Boolean {
        return smr != null && smr.codes != null
    }

    @JvmStatic
    fun cabinIsFirstClass(cabin: String): Boolean {
        return cabin.equals(FIRST_CLASS_CABIN, ignoreCase = true)
    }

    /**
     * Both Main and Coach map to the main cabin, so either label from the data is accepted.
     */
    @JvmStatic
    fun isMainCabin(cabin: String): Boolean {
        return cabin.equals(MAIN_CABIN, ignoreCase = true) || cabin.equals(COACH_CABIN, ignoreCase = true)
    }

    /**
     * The row is found by removing the last character of the seat number. For example, "12C" looks
     * in row "12", and within that row it matches the seat whose num equals "12C", ignoring case.
     * A null map, null rows, or a null or empty number returns null, as does a number with no
     * matching row or seat.
     */
    @JvmStatic
    fun getSeatBySeatNumber(mCabinSeatMap: CabinSeatMap?, seatNum: String?): Seat? {
        if (mCabinSeatMap?.getRows() != null && seatNum != null && !seatNum.isEmpty()) {
            // Seat number has a letter at the end; the rest is the row number
            val rowNum = seatNum.substring(0, seatNum.length - 1)
            // Rows with a null rowNumber are skipped, and the loop goes on until a seat match is
            // found.
            for (row in mCabinSeatMap.getRows()) {
                if (row.rowNumber != null && row.rowNumber.equals(rowNum, ignoreCase = true)) {
                    for (seat in row.seats) {
                        if (seat.num.equals(seatNum, ignoreCase = true)) {
                            return seat
                        }
                    }
                }

            }
        }

        return null
    }

    /**
     * Payment is needed only when the map prices at least one PPlus, PClass or MainPreferred seat
     * above zero. getPriceFor takes the price of the last matching seat in row order and returns 0
     * when there is none. When that holds, the result compares how many paid seats the passengers
     * held at first with how many they hold now. A null passenger list gives false.
     */
    fun isPaymentReq(
        paxs: List<SeatMapPassenger>?,
        cabinSeatMap: CabinSeatMap?
    ): Boolean {
        if (paxs != null) {
            // return true if someone has selected a pay seat, cost >0 and its not their original seat
            if (SeatsUtil.getPriceFor(SeatTypesEnum.PPlus, cabinSeatMap) > 0 || SeatsUtil.getPriceFor(
                    SeatTypesEnum.PClass,
                    cabinSeatMap
                ) > 0 || SeatsUtil.getPriceFor(
                    SeatTypesEnum.MainPreferred,
                    cabinSeatMap
                ) > 0
            ) {
                // build a list of the currentSeats numbers and the initial seat numbers
                val initialSeatNums: MutableList<String> = ArrayList()
                val reservedSeatNums: MutableList<String> = ArrayList()
                // The two lists stay index-aligned per passenger, but only their paid-seat counts
                // are compared. For example, initial 10A (paid) and 10B (free) give 1; current 3A
                // and 3B (both paid) give 2, so 1 < 2 means payment is required. Moving between
                // two paid seats keeps the counts equal and gives false.
                for (pax in paxs) {
                    initialSeatNums.add(pax.initialSeat)
                    reservedSeatNums.add(pax.currentSeat)
                }
                // if there are more pay seats in the assigned array than there are in the initial array that pax has selected pay seating
                return SeatsUtil.getCountOfPaidSeats(
                    initialSeatNums,
                    cabinSeatMap
                ) < SeatsUtil.getCountOfPaidSeats(reservedSeatNums, cabinSeatMap)
            }
        }
        return false
    }

    /**
     * This single-seat variant looks only at PPlus and PClass prices and codes, despite the
     * variable names. It returns true only when the map prices one of those kinds and the move
     * goes from a seat without those codes to a seat with one.
     */
    @JvmStatic
    fun isPaymentReq(
        oldSeat: Seat?,
        newSeat: Seat?,
        cabinSeatMap: CabinSeatMap?
    ): Boolean {
        //Check if leg has PPLS or PCLA seats.
        if (getPriceFor(
                SeatTypesEnum.PPlus,
                cabinSeatMap
            ) > 0 || getPriceFor(SeatTypesEnum.PClass, cabinSeatMap) > 0
        ) {
            val isOldSeatPPPCorMainPref = isPreferredPlus(oldSeat) || isPremiumClass(oldSeat)
            val isNewSeatPPPCorMainPref = isPreferredPlus(newSeat) || isPremiumClass(newSeat)
            if (!isOldSeatPPPCorMainPref && isNewSeatPPPCorMainPref) {
                return true
            }
        }
        return false
    }

    /**
     * Seat numbers that cannot be found on the map resolve to null, and the predicates return
     * false for null, so such seats are never counted.
     */
    private fun getCountOfPaidSeats(seatNums: List<String>, cabinSeatMap: CabinSeatMap?): Int {
        var count = 0
        for (s in seatNums) {
            val seat = getSeatBySeatNumber(cabinSeatMap, s)
            if (isPreferredPlus(seat) || isPremiumClass(seat) || isMainPreferred(seat)) {
                count++
            }
        }
        return count
    }

    /**
     * @param seatType  id of a seat type ie PClass or PPlus
     * @param mCabinSeatMap the cabinSeat map if you have a list of them (if not its null)
     * @return will return the price for that seat if there is one if not it returns zero
     */
    @JvmStatic
    fun getPriceFor(
        seatType: SeatTypesEnum,
        mCabinSeatMap: CabinSeatMap?
    ): Float {
        // to hold the price for one if there is one
        var price: SeatMapPrice? = null
        // if the map is not null
        if (mCabinSeatMap?.getRows() != null) {
            // loop through the rows
            for (r in mCabinSeatMap.getRows()) {
                // loop inside the rows
                for (s in r.seats) {
                    // if this seat is of the right kind
                    if (isSeatBelongsToClass(
                            s,
                            seatType
                        )
                    ) {
                        // set the price
                        price = s.price
                    }
                }
            }
        }
        // if there is a price and it has a total amount
        return if (price != null && price.totalAmount != null) {
            // return that
            price.totalAmount.value
        } else 0.0f
    }

    /**
     * This maps an enum value to its code predicate. Values not handled here, such as NONE, always
     * give false, so getPriceFor returns 0 and isAnySeatOpenFor returns false for them.
     */
    private fun isSeatBelongsToClass(
        seat: Seat,
        seatType: SeatTypesEnum
    ): Boolean {
        if (seatType == SeatTypesEnum.PClass) {
            return isPremiumClass(seat)
        } else if (seatType == SeatTypesEnum.PPlus) {
            return isPreferredPlus(seat)
        } else if (seatType == SeatTypesEnum.ExitRow) {
            return isExit(seat)
        } else if (seatType == SeatTypesEnum.MainPreferred) {
            return isMainPreferred(seat)
        }
        return false
    }

    // groups the passengers' new seats by flight index
    fun getCheckinSeatsFlightModel(
        paxs: List<CheckinPassenger>,
        checkinFlights: List<CheckinFlight>
    ): ArrayList<CheckinSeatsFlightModel> {
        // The map is keyed by flightIndex, so each leg gets one model that collects every
        // passenger's new seat on it.
        val checkinSeatsFlightModelMap = HashMap<Int, CheckinSeatsFlightModel>()
        // go through paxs flights
        for (pax in paxs) {
            for (flight in pax.flights) {
                // if map has this flight
                if (checkinSeatsFlightModelMap.containsKey(flight.flightIndex)) {
                    // newSeat may be null, in which case the price and seat number passed in are
                    // null as well.
                    val model = CheckinSeatPaxModel(
                        flight.newSeat?.seatPrice,
                        pax.fullName,
                        flight.newSeat?.seatNumber
                    )
                    //old seat model
                    val oldModel = checkinSeatsFlightModelMap[flight.flightIndex]

                    //  add the old model with the new model
                    oldModel!!.paxs.add(model)
                }
                // new leg to seatsFlights
                else {
                    // get the leg this seat belongs to

                    for (checkinFlight in checkinFlights) {
                        // A flight index with no matching CheckinFlight never creates a model, so
                        // that passenger's seat on that leg is dropped. Later passengers on the
                        // same index search the list again.
                        if (checkinFlight.index == flight.flightIndex) {
                            // The model for a new leg takes its airport codes, flight number and
                            // index from the matching CheckinFlight and starts with an empty
                            // passenger list.
                            val finalModel = CheckinSeatsFlightModel(
                                checkinFlight.departureInfo.airport.code,
                                checkinFlight.arrivalInfo.airport.code,
                                checkinFlight.displayCarrier.flightNumber,
                                ArrayList(),
                                checkinFlight.index
                            )
                            // add new pax to seatsFlight
                            val currentModel = CheckinSeatPaxModel(
                                flight.newSeat?.seatPrice,
                                pax.fullName,
                                flight.newSeat?.seatNumber
                            )
                            finalModel.paxs.add(currentModel)
                            // put this one into map with flight id as a key
                            checkinSeatsFlightModelMap[flight.flightIndex] = finalModel
                            // The search stops at the first CheckinFlight with this index; any
                            // later duplicates are ignored.
                            break
                        }
                    }
                }
            }
        }
        // The result is a new list built from the HashMap values, so its order follows hash
        // iteration rather than the order in which legs first appeared.
        return ArrayList(checkinSeatsFlightModelMap.values)
    }

    /**
     * Only passengers whose isSeatChanged is set are converted, so an unchanged selection yields
     * an empty list.
     */
    fun getAssignSeatsPassengers(
        seatPaxs: List<SeatMapPassenger>,
        mCabinSeatMap: CabinSeatMap
    ): List<AssignSeatsPassenger> {
        val assignSeatsPassengers: MutableList<AssignSeatsPassenger> = ArrayList()

        // for each seat changed passenger
        for (pax in seatPaxs) {
            if (pax.isSeatChanged) {
                // convert the SeatMapPassenger object to an AssignSeatsPassenger.
                val assignSeatsPassenger = getAssignSeatsPassengerFromSeatMapPassenger(
                    pax, mCabinSeatMap
                )
                assignSeatsPassengers.add(assignSeatsPassenger)
            }
        }
        return assignSeatsPassengers
    }

    /**
     * oldSeatNumber and seatNumber come from the passenger's initialSeat and currentSeat. Codes
     * and price come from the map seat at currentSeat.
     */
    private fun getAssignSeatsPassengerFromSeatMapPassenger(
        pax: SeatMapPassenger,
        mCabinSeatMap: CabinSeatMap
    ): AssignSeatsPassenger {
        val assignSeatsPassenger = AssignSeatsPassenger()
        assignSeatsPassenger.passengerId = pax.passengerId
        assignSeatsPassenger.oldSeatNumber = pax.initialSeat
        assignSeatsPassenger.seatNumber = pax.currentSeat
        assignSeatsPassenger.firstName = pax.firstName
        assignSeatsPassenger.lastName = pax.lastName

        // Have to get the seat from the map in order to get the codes and price.
        val seat = getSeatBySeatNumber(mCabinSeatMap, pax.currentSeat)
        // If currentSeat is not on the map, the codes become an empty string and, on the next
        // line, the price becomes null.
        assignSeatsPassenger.setSeatCodes(
            seat?.codes ?: ""
        )
        assignSeatsPassenger.seatPrice = seat?.price

        return assignSeatsPassenger
    }

    /**
     * Stops at the first passenger flagged as changed; an empty list gives false.
     */
    fun isAnySeatChanged(seatPaxs: List<SeatMapPassenger>): Boolean {
        for (pax in seatPaxs) {
            if (pax.isSeatChanged) {
                return true
            }
        }
        return false
    }

    /**
     * For each passenger, every PassengerFlight is scanned, and one SeatMapPassenger is built for
     * each entry whose flightId and passengerId both match, ignoring case. A passenger with no
     * entry for flightId is left out, and one with two matching entries appears twice.
     */
    fun buildSeatPaxList(
        paxs: List<Passenger>,
        paxsFlights: List<PassengerFlight>,
        flightId: String
    ): ArrayList<SeatMapPassenger> {
        val seatPaxs: MutableList<SeatMapPassenger> = ArrayList()

        //  for this flight, loop through the passengers
        for (pax in paxs) {
            //for each flight, match it to the nested passenger objects

            for (paxFlight in paxsFlights) {
                //If the flight matches the latest flight, we can safely create a pax SeatPassenger
                if (flightId.equals(paxFlight.flightId, ignoreCase = true)
                    && pax.passengerId.equals(paxFlight.passengerId, ignoreCase = true)
                ) {
                    // The seat number from the passenger's flight entry is passed as the starting
                    // seat for the seat map.
                    seatPaxs.add(
                        SeatMapPassenger(
                            pax.passengerId,
                            pax.firstName, pax.lastName,
                            pax.fullName,
                            paxFlight.seatNumber,
                            pax.isExitRowEligible
                        )
                    )
                }

            }
        }

        // put the passengers from the built list into an array list
        return ArrayList(seatPaxs)
    }

    /**
     * Checks run in priority order: exit row, then PClass, then MainPreferred, then PPlus. A seat
     * whose codes contain both EXIT and PPLS is therefore reported as ExitRow. Null or unmatched
     * seats give NONE.
     */
    @JvmStatic
    fun getEnumBySeat(seat: Seat?): SeatTypesEnum {
        if (seat != null) {
            if (isExit(seat)) {
                return SeatTypesEnum.ExitRow
            } else if (isPremiumClass(seat)) {
                return SeatTypesEnum.PClass
            } else if (isMainPreferred(seat)) {
                return SeatTypesEnum.MainPreferred
            } else if (isPreferredPlus(seat)) {
                return SeatTypesEnum.PPlus
            }
        }
        return SeatTypesEnum.NONE
    }

    /**
     * Returns the first upgradable type in list order, or NONE for a null list or one with no
     * upgradable entries.
     */
    fun getSeatTypesEnum(rowsClasses: List<SeatTypes>?): SeatTypesEnum {
        if (rowsClasses != null) {
            for (aClass in rowsClasses) {
                if (isSeatTypeEnumUpgraded(aClass.seatType)) {
                    return aClass.seatType
                }
            }
        }
        return SeatTypesEnum.NONE
    }

    /**
     * Keeps upgradable types in the order they first appear, without duplicates. For example,
     * [PPlus, NONE, PPlus, ExitRow] becomes [PPlus, ExitRow].
     */
    fun getSeatTypesEnumList(rowsClasses: List<SeatTypes>?): ArrayList<SeatTypesEnum> {
        val scl = ArrayList<SeatTypesEnum>()

        if (rowsClasses != null) {
            for (aClass in rowsClasses) {
                if (!scl.contains(aClass.seatType) && isSeatTypeEnumUpgraded(aClass.seatType)) {
                    scl.add(aClass.seatType)
                }
            }
        }
        // The list is never returned empty; NONE is added so callers always get at least one
        // entry.
        if (scl.isEmpty()) {
            scl.add(SeatTypesEnum.NONE)
        }
        return scl
    }

    /**
     * These are the four kinds treated as paid or upgraded seats throughout this object; NONE and
     * any other values are not.
     */
    @JvmStatic
    fun isSeatTypeEnumUpgraded(seatType: SeatTypesEnum): Boolean {
        return seatType == SeatTypesEnum.PPlus ||
                seatType == SeatTypesEnum.PClass ||
                seatType == SeatTypesEnum.ExitRow ||
                seatType == SeatTypesEnum.MainPreferred
    }

    /**
     * Both seat numbers are resolved against the same map. A passenger is included when the
     * starting seat is PPlus, PClass or MainPreferred and the current seat is none of these.
     */
    private fun getListOfPaxMovedOutOfPpOrPcSeat(currentSeatMapPassengers: List<SeatMapPassenger>, mCabinSeatMap: CabinSeatMap): List<SeatMapPassenger> {
        val paxMovedOutOfPpOrPcSeat: MutableList<SeatMapPassenger> = ArrayList()
        for (i in currentSeatMapPassengers.indices) {
            val seatMapPassenger = currentSeatMapPassengers[i]
            if (hasPaxMovedFromPpOrPcSeat(
                    getSeatBySeatNumber(mCabinSeatMap, seatMapPassenger.initialSeat),
                    getSeatBySeatNumber(mCabinSeatMap, seatMapPassenger.currentSeat)
                )
            ) {
                paxMovedOutOfPpOrPcSeat.add(seatMapPassenger)
            }
        }

        return paxMovedOutOfPpOrPcSeat
    }

    /**
     * True as soon as at least one passenger would be listed as moved out of a paid seat.
     */
    fun isAnyMovedOutOfPpOrPcSeat(currentSeatMapPassengers: List<SeatMapPassenger>, mCabinSeatMap: CabinSeatMap): Boolean {
        return getListOfPaxMovedOutOfPpOrPcSeat(currentSeatMapPassengers, mCabinSeatMap).isNotEmpty()
    }

    /**
     * The layout is inflated with no parent view, so the caller must attach it, for example as a
     * dialog's content view.
     */
    @JvmStatic
    fun getExitRowMessageDialogView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.seat_map_exit_dialog, null)
    }

    /**
     * Requires a non-null price and a total above zero. totalAmount itself is read without a null
     * check.
     */
    @JvmStatic
    fun hasFee(seat: Seat?): Boolean {
        return seat?.price != null && seat.price.totalAmount.value > 0
    }

    /**
     * A seat must both belong to the requested class and carry OPEN. Every row is scanned until
     * the first such seat is found.
     */
    @JvmStatic
    fun isAnySeatOpenFor(mCabinSeatMap: CabinSeatMap, seatMapType: SeatTypesEnum): Boolean {
        for (row in mCabinSeatMap.getRows()) {
            for (seat in row.seats) {
                if (isSeatBelongsToClass(seat, seatMapType) && isAvailable(seat)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * CLEAR_TOP together with NEW_TASK makes FlightsActivity the top of its task, closing screens
     * above it and allowing a start from a non-activity context.
     */
    @JvmStatic
    fun getFlightActivityIntent(
        context: Context, advisory: String?, confirmCode: String?, segmentIndex: Int,
        hasPurchasedSeat: Boolean, seatPurchasedSuccessMessage: String = "", isFCAAUpgrade: Boolean = false
    ): Intent {

        // A null advisory and an empty advisory are treated the same way in both extras below.
        val isAdvisoryEmpty = advisory.isNullOrEmpty()

        return Intent(context, FlightsActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("CONFIRMATION_CODE", confirmCode)
            putExtra("INDEX", segmentIndex)
            // Success for this kind of upgrade is reported only when it was requested and there is
            // no advisory text.
            putExtra("is_fcaa_upgrade_successful", isFCAAUpgrade && isAdvisoryEmpty)
            // An advisory takes precedence over the success message. For example, with advisory
            // "x" the extra is "x" whatever hasPurchasedSeat is; with no advisory and
            // hasPurchasedSeat true it is seatPurchasedSuccessMessage, which is "" by default.
            // With neither, the extra is not added.
            if(hasPurchasedSeat || !isAdvisoryEmpty) {
                putExtra("extra_flights_additional", if(isAdvisoryEmpty) seatPurchasedSuccessMessage else advisory)
            }
        }
    }

    /**
     * A count of 1 selects the single-passenger text and more than 1 selects the multi-passenger
     * text. A count of zero or below falls back to the generic paid-seats message.
     */
    @JvmStatic
    fun getSeatPurchasedSuccessMessage(context: Context, countOfFCSeats: Int): String {
        return when {
            countOfFCSeats == 1 -> context.getString(R.string.first_class_seat_purchase_successful_singlepax)
            countOfFCSeats > 1 -> context.getString(R.string.first_class_seat_purchase_successful_multipax)
            else -> context.getString(R.string.paid_seats_upgrade_message)
        }
    }

    /**
     * Only a move from a paid kind (PPlus, PClass or MainPreferred) to a non-paid seat counts. A
     * null seat is treated as non-paid, so a null starting seat always gives false.
     */
    @JvmStatic
    fun hasPaxMovedFromPpOrPcSeat(initialSeat: Seat?, newSeat: Seat?): Boolean {
        val isInitialSeatPPPCorMainPref =  isPreferredPlus(initialSeat) || isPremiumClass(initialSeat) || isMainPreferred(initialSeat)
        val isNewSeatPPPCorMainPref = isPreferredPlus(newSeat) || isPremiumClass(newSeat) || isMainPreferred(newSeat)
        return isInitialSeatPPPCorMainPref && !isNewSeatPPPCorMainPref
    }

    /**
     * Adds up every passenger's total across all legs, skipping null prices or totals. The sum is
     * kept in BigDecimal and converted to a Double at the end.
     */
    fun getTotalPriceForCheckinAPI(checkinSeatsFlightModels: List<CheckinSeatsFlightModel>): Double {
        var total = BigDecimal("0.00")
        for (seatsFlightModel in checkinSeatsFlightModels) {
            for (seatMapPassenger in seatsFlightModel.paxs) {
                if (seatMapPassenger.seatMapPrice != null &&
                    seatMapPassenger.seatMapPrice.totalAmount != null) {
                    // Each Float is widened to a Double and wrapped exactly, so 19.99f contributes
                    // its binary value 19.9899997711181640625 rather than 19.99.
                    total = total.add(BigDecimal(seatMapPassenger.seatMapPrice.totalAmount.value.toDouble()))
                }
            }
        }
        return total.toDouble()
    }

    /**
     * Every passenger gets a record, changed or not, holding their currentSeat and the map's
     * segmentIndex. The remaining constructor arguments are fixed at 0, false and NONE.
     */
    fun getCheckinSeatRecords(
        seatPaxs: List<SeatMapPassenger>,
        mCabinSeatMap: CabinSeatMap
    ): ArrayList<CheckinSeatRecord> {
        val checkinSeatRecords = ArrayList<CheckinSeatRecord>()
        for (seatPassenger in seatPaxs) {
            // The records are added in the same order as seatPaxs.
            checkinSeatRecords.add(
                CheckinSeatRecord(
                    0,
                    seatPassenger.passengerId,
                    mCabinSeatMap.segmentIndex,
                    seatPassenger.currentSeat,
                    false,
                    SeatTypesEnum.NONE
                )
            )
        }
        return checkinSeatRecords
    }

    /**
     * Builds a price response from a check-in transaction. The passengers come from
     * getAssignSeatsPassengers, so only changed seats are included. Each one's price is then
     * replaced with the transaction's price, and the passengerIndex is copied over by matching
     * passengerId.
     */
    fun buildCalcSeatUpgradePriceResponseInsideCheckin(transaction: CheckinTransaction, seatPaxs: List<SeatMapPassenger>, mCabinSeatMap: CabinSeatMap): CalculateSeatUpgradePriceResponse {
        val calculateSeatUpgradePriceResponse = CalculateSeatUpgradePriceResponse()

        calculateSeatUpgradePriceResponse.advisory = transaction.advisory
        var total = 0F
        var totalBaseAmount = 0F
        var totalTax = 0F
        val assignSeatsPassengers = getAssignSeatsPassengers(seatPaxs, mCabinSeatMap)
        // Only the first flight of each transaction passenger is read, and its newSeat price is
        // used without null checks.
        for (pax in transaction.passengers) {
            // The totals include every transaction passenger, including ones with no matching
            // changed seat in assignSeatsPassengers.
            val flight = pax.flights[0]
            for (assignPax in assignSeatsPassengers) {
                if (pax.passengerId == assignPax.passengerId) {
                    assignPax.setSeatPrice(flight.newSeat.seatPrice)
                    assignPax.passengerIndex = pax.passengerIndex
                }
            }
            //calculate total price inside checkin API structure
            total += flight.newSeat.seatPrice.totalAmount.value
            // The base amount and tax are summed as Floats in the same way as the total.
            totalBaseAmount += flight.newSeat.seatPrice.baseAmount.value
            totalTax += flight.newSeat.seatPrice.totalTax.value
        }

        // The response holds only the changed-seat passengers, while the totals cover the whole
        // transaction.
        calculateSeatUpgradePriceResponse.passengers = assignSeatsPassengers
        calculateSeatUpgradePriceResponse.total = total
        calculateSeatUpgradePriceResponse.totalBaseAmount = totalBaseAmount
        calculateSeatUpgradePriceResponse.totalTax = totalTax

        return calculateSeatUpgradePriceResponse
    }

    /**
     * Counts for exit row, preferred-plus or premium-class seats make this true. The first-class
     * and main-preferred counts are not considered, and a null counter gives false.
     */
    fun hasComplimentaryUpgrade(paidSeatsCounters: PaidSeatsCounters?): Boolean {
        return paidSeatsCounters?.run { countOfExitRowSeats > 0 || countOfPreferredPlusSeats > 0 || countOfPremiumClassSeats > 0 } ?: false
    }

    /**
     * True only for a positive exit-row count; a null counter gives false.
     */
    @JvmStatic
    fun hasExitRowUpgrade(paidSeatsCounters: PaidSeatsCounters?): Boolean {
        return paidSeatsCounters?.countOfExitRowSeats?.let { it > 0 } ?: false
    }

    /**
     * Only passengers whose seatNumber is non-null and differs from oldSeatNumber are tallied;
     * unchanged selections add nothing.
     */
    fun getPaidSeatsCounters(cabinSeatMap: CabinSeatMap?, response: CalculateSeatUpgradePriceResponse, isFCAAUpgrade: Boolean = false): PaidSeatsCounters {
        val paidSeatsCounters = PaidSeatsCounters()

        var totalOfPPlus = 0F
        var totalOfPClass = 0F
        var totalOfExitRow = 0F
        var totalOfMainPref = 0F
        var totalOfFirst = 0F
        var countOfPpLus = 0
        var countOfPClass = 0
        var countOfExitRow = 0
        var countOfMainPref = 0
        var countOfFirstClass = 0

        for (paxSeat in response.passengers) {
            if (paxSeat.seatNumber != null && paxSeat.seatNumber != paxSeat.oldSeatNumber) {
                // When the flag is set, every changed seat counts as first class, priced from the
                // response's own base amount rather than the map.
                if (isFCAAUpgrade) {
                    ++countOfFirstClass
                    totalOfFirst += paxSeat.seatPrice.baseAmount.value
                } else {
                    // Otherwise the seat is looked up on the map, and it is counted only if its
                    // map base price is above zero.
                    val seat = getSeatBySeatNumber(cabinSeatMap, paxSeat.seatNumber)
                    if (seat?.price != null
                            && seat.price.baseAmount.value > 0) {
                        // This uses the same priority as getEnumBySeat, so each seat lands in
                        // exactly one bucket. For example, if A moves from 20C to 8A, an exit seat
                        // with base 25, and B stays in 9B, the result is an exit-row count of 1
                        // with a total of 25, and nothing else.
                        if (isExit(seat)) {
                            ++countOfExitRow
                            totalOfExitRow += seat.price.baseAmount.value
                        } else if (isPremiumClass(seat)) {
                            ++countOfPClass
                            totalOfPClass += seat.price.baseAmount.value
                        } else if (isMainPreferred(seat)) {
                            ++countOfMainPref
                            totalOfMainPref += seat.price.baseAmount.value
                        } else if (isPreferredPlus(seat)) {
                            ++countOfPpLus
                            totalOfPPlus += seat.price.baseAmount.value
                        }
                    }
                }
            }
        }
        // Every count and base total is written back, including zeros, so a fresh
        // PaidSeatsCounters always reflects only this response.
        paidSeatsCounters.baseTotalOfFirstClassSeats = totalOfFirst
        paidSeatsCounters.countOfFirstClassSeats = countOfFirstClass

        paidSeatsCounters.baseTotalOfExitRowSeats = totalOfExitRow
        paidSeatsCounters.countOfExitRowSeats = countOfExitRow

        paidSeatsCounters.baseTotalOfPremiumClass = totalOfPClass
        paidSeatsCounters.countOfPremiumClassSeats = countOfPClass

        paidSeatsCounters.countOfMainPreferredSeats = countOfMainPref
        paidSeatsCounters.baseTotalOfMainPreferredSeats = totalOfMainPref

        paidSeatsCounters.baseTotalOfPPreferredPlus = totalOfPPlus
        paidSeatsCounters.countOfPreferredPlusSeats = countOfPpLus

        return paidSeatsCounters
    }

    /**
     * True only for a positive first-class count; a null counter gives false.
     */
    @JvmStatic
    fun hasFirstClassSeatUpgrade(paidSeatsCounters: PaidSeatsCounters?): Boolean {
        return paidSeatsCounters?.countOfFirstClassSeats?.let { it > 0 } ?: false
    }

    /**
     * The type argument alone can make this true: passing ExitRow gives true even with null or
     * zero counters.
     */
    @JvmStatic
    fun isUpgradeToFirstClassOrExitRowSeat(paidSeatsCounters: PaidSeatsCounters?, typesEnum: SeatTypesEnum): Boolean {
        return hasFirstClassSeatUpgrade(paidSeatsCounters) || typesEnum == SeatTypesEnum.ExitRow || hasExitRowUpgrade(paidSeatsCounters)
    }

    /**
     * Needs more than one passenger; a null flight or a single passenger gives false.
     */
    fun flightForUpgradeIsMultiPassenger(flightForUpgrade: FlightForUpgrade?): Boolean {
        return flightForUpgrade?.run { this.numberOfPassengers > 1 } ?: false
    }
}
