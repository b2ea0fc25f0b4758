/*
 * Holds the seat selection state for a seat map screen and turns seat map and seat assignment
 * calls into Flows of loading, data or error states. Callers fill the passengers and seat map
 * first, through initializeSeatMapPassengers or parseJsonSeatMapPassengers and
 * initializeSeatMapValues. After that, seat lookups read the active cabin and the full seat map
 * response. getSeatMap and assignSeat register a callback with the repository, send one result and
 * unregister the callback when the flow closes. saveState and restoreState copy the mutable fields
 * to and from the SavedStateHandle, and clearSeatMap resets most of them.
 */
package com.ixleto.android.viewmodel.seatmap

import android.accounts.NetworkErrorException
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.CabinSeatMap
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.PassengerFlight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.Seat
import com.ixleto.android.models.SeatMap
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.models.seatmap.SeatAssignmentResponse
import com.ixleto.android.repository.seats.SeatMapRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.compose.configutils.SeatPerksConfigProvider
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.seatmap.SeatMapRequestPathTypeEnum
import com.ixleto.android.views.config.upgradeperks.SeatPerksConfig
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update

class ChooseSeatViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val seatMapRepository: SeatMapRepository,
    private val featureManager: FeatureManager
): ViewModel() {

    /**
     * Passengers of the flight being seated; assignSeat reads this list at the moment its request
     * is built.
     */
    var seatMapPassengers: List<SeatMapPassenger> = listOf()
    var flightForUpgrade: FlightForUpgrade? = null
    /**
     * Full seat map with every cabin, searched by getMainCabinSeat when a main cabin seat is
     * needed while another cabin is active.
     */
    var seatMapResponse: SeatMap? = null
    /**
     * Cabin currently shown; initializeSeatMapValues sets it to the first cabin of the response.
     */
    var activeCabinSeatMap: CabinSeatMap? = null
    /**
     * Passenger list as it was parsed from the JSON extras, kept as separate objects from
     * seatMapPassengers.
     */
    var mainCabinSelectedSeats = listOf<SeatMapPassenger>()
    /**
     * Read by hasSelectedFirstClassSeatForMultiPassengers and kept across saveState and
     * restoreState.
     */
    var hasSelectedSeat: Boolean = false
    var paymentMicroSiteErrorMessage: String? = null

    // region Enable Done Click
    private val _enableDoneButton = MutableStateFlow<Boolean>(true)
    /**
     * Read-only view of the flag, so only enableDoneButton(Boolean) can change it.
     */
    val enableDoneButton: StateFlow<Boolean>
        get() = _enableDoneButton.asStateFlow()

    fun enableDoneButton(isEnable: Boolean) {
        _enableDoneButton.update { isEnable }
    }

    // endregion

    fun getSeatBaseOnActiveCabin(seatNum:String?): Seat? {
        // An empty or null seat number, or no active cabin, falls through to return null.
        if (!seatNum.isNullOrEmpty() && activeCabinSeatMap != null) {
            activeCabinSeatMap?.cabin?.let {activeCabinId ->
                if (SeatsUtil.cabinIsFirstClass(activeCabinId)) {
                    SeatsUtil.getSeatBySeatNumber(activeCabinSeatMap, seatNum)?.let {
                        return updateFirstClassSeatCode(it)
                    }
                }

                // Reached when the active cabin is not first class or the seat was not found in
                // it. In an eligible upgrade the main cabin seat is taken from the full response;
                // otherwise only a main cabin active map is searched.
                if (isFCAAUpgradeInFCSeatMap()){
                    getMainCabinSeat(seatNum)?.let {
                        return it
                    }
                }else{
                    getMainCabinSeatFromActiveSeatMap(activeCabinId, seatNum)?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    //If a customer upgrades their ticket to First Class, they are selecting seats from a First Class only seat map.
    fun isFCAAUpgradeInFCSeatMap():Boolean{
        return flightForUpgrade?.let { upgradeFlight ->
            upgradeFlight.isEligible == true && upgradeFlight.displayFCCabin
        } == true
    }

    private fun getMainCabinSeat(seatNum:String?): Seat?{
        // Returns the first match from the first main cabin that holds the seat number; cabins are
        // checked in response order.
        seatMapResponse?.let { response ->
            for (seatMapCabin in response.cabinSeatMaps) {
                if (SeatsUtil.isMainCabin(seatMapCabin.cabin)) {
                    SeatsUtil.getSeatBySeatNumber(seatMapCabin, seatNum)?.let { mainCabinSeat ->
                        return updateMainCabinSeatCode(mainCabinSeat)
                    }
                }
            }
        }
        return null
    }

    private fun getMainCabinSeatFromActiveSeatMap(activeCabinId:String, seatNum:String?): Seat?{
        // Gives null when the active cabin is not a main cabin, even if the seat number exists
        // there.
        if (SeatsUtil.isMainCabin(activeCabinId)) {
            SeatsUtil.getSeatBySeatNumber(activeCabinSeatMap, seatNum)?.let {
                return updateMainCabinSeatCode(it)
            }
        }
        return null
    }

    /**
     * Changes the seat in place, so the cabin map that holds it also sees the new code. For
     * example, codes "A" become "A,MAIN", and a second call leaves "A,MAIN" unchanged because the
     * contains check already matches.
     */
    private fun updateMainCabinSeatCode(seat: Seat): Seat {
        if (!SeatsUtil.isPremiumSeat(seat) &&
            !SeatsUtil.isExit(seat) && !SeatsUtil.isFirstClassSeat(seat) &&
            !seat.codes.contains("MAIN")) {
                seat.codes = seat.codes + ",MAIN"
             }
        return seat
    }

    /**
     * Appends ",FIRST" in place whenever SeatsUtil.isFirstClassSeat reports false for the seat.
     */
    private fun updateFirstClassSeatCode(seat: Seat): Seat {
        if (!SeatsUtil.isFirstClassSeat(seat)) {
            seat.codes = seat.codes + ",FIRST"
        }

        return seat
    }

    fun hasSelectedFirstClassSeatForMultiPassengers(): Boolean {
        // A null flightForUpgrade gives false; otherwise all four conditions must hold, so a
        // single passenger upgrade is always false.
        return flightForUpgrade?.let { upgradeFlight ->
            upgradeFlight.numberOfPassengers > 1 &&
            upgradeFlight.isEligible == true &&
            upgradeFlight.displayFCCabin && hasSelectedSeat
        } ?: run {
            false
        }
    }

    //Populate list of seat map passengers if not yet set
    fun initializeSeatMapPassengers(passengers: List<Passenger>,
                                    passengerFlights: List<PassengerFlight>,
                                    flightId:String) {
        // Seat map passengers are built only once, so later calls keep any list already set, such
        // as one parsed from JSON or restored from saved state.
        if (seatMapPassengers.isEmpty()) {
            seatMapPassengers =
                SeatsUtil.buildSeatPaxList(passengers, passengerFlights, flightId)
        }
    }

    fun parseJsonSeatMapPassengers(seatMapPassengerJsonExtras: String) {
        // The literal text "null" is excluded because Gson would return null for it, which the
        // non-null list type below cannot hold.
        if (seatMapPassengerJsonExtras.isNotEmpty() && seatMapPassengerJsonExtras != "null") {
            val type = object: TypeToken<List<SeatMapPassenger?>?>() {}.type
            val parsedPassengers: List<SeatMapPassenger> = Gson().fromJson(seatMapPassengerJsonExtras,type)
            if (parsedPassengers.isNotEmpty()) {
                seatMapPassengers = parsedPassengers
                // A second parse gives mainCabinSelectedSeats its own passenger objects, so later
                // edits to seatMapPassengers entries do not appear in it.
                mainCabinSelectedSeats = Gson().fromJson(seatMapPassengerJsonExtras,type)
            }
        }
    }

    fun initializeSeatMapValues(fullSeatMapResponse: SeatMap) {
        seatMapResponse = fullSeatMapResponse
        // first() throws NoSuchElementException when the response has no cabins.
        activeCabinSeatMap = fullSeatMapResponse.cabinSeatMaps.first()
    }

    fun getFirstClassSeatPerks(): SeatPerksConfig {
        val firstClassPrice =flightForUpgrade?.price
        val isMultiPassenger = SeatsUtil.flightForUpgradeIsMultiPassenger(flightForUpgrade)
        // When no cabin is active, the perks are built as if for the main cabin.
        val isMainCabin = activeCabinSeatMap?.cabin?.let { SeatsUtil.isMainCabin(it) } ?: true
        return SeatPerksConfigProvider.getFirstClassSeatPerks(firstClassPrice,
            isMultiPassenger, isMainCabin)
    }

    fun getSeatMap(reservation: Reservation,
                   flight: Flight, optimizelyUserId: String?,
                   isFirstClassSeatUpgrade: Boolean,
                   pathType: SeatMapRequestPathTypeEnum): Flow<State<SeatMap>> =
        callbackFlow {
            // Collectors always get a loading state before the result.
            trySend(State.LoadingState)

            val callback = object : OperationCallback {
                // The response text is parsed into a SeatMap, sent as the single data state, and
                // then the channel is closed, which runs awaitClose.
                override fun operationSuccess(data: Any?) {
                    val seatMapResponse = Gson().fromJson(data.toString(), SeatMap::class.java)
                    trySend(State.DataState(seatMapResponse))
                    close()
                }

                override fun operationFailed(volleyError: VolleyError?) {
                    // A missing VolleyError is replaced by a NetworkErrorException, so the error
                    // state always carries an exception.
                    val error: Exception = volleyError ?: NetworkErrorException()
                    trySend(State.ErrorState(error))

                    close()
                }
            }

            // An unticketed passenger only counts when the reservation is not non-revenue positive
            // space.
            val isPaxHasUnticketedReservation =
                FlightUtil.hasPassengerWithUnticketedReservation(reservation.passengers) &&
                        !reservation.isNonRevPositiveSpace

            val seatMapRequest = RequestUtil.makeSeatMapRequestObject(
                reservation,
                flight,
                optimizelyUserId,
                isFirstClassSeatUpgrade,
                pathType,
                isPaxHasUnticketedReservation,
                featureManager.isRebrandingEnabled())

            try {
                // The callback is subscribed before the request is sent, so a response that
                // arrives at once still reaches this flow.
                seatMapRepository.subscribe(callback)
                seatMapRepository.getSeatMap(seatMapRequest)
                Log.d(getTAG(), "Get Seat Map Called")
            } catch (ex: Exception) {
                Log.e(getTAG(), "Get Seat Map Failed - " + ex.message)
                // Any exception thrown while sending is turned into a state by
                // NetworkUtil.resolveError and ends the flow.
                trySend(NetworkUtil.resolveError(ex))
                close()
            }

            // Runs when the flow closes or the collector is cancelled, so the callback is removed
            // from the repository in every case.
            awaitClose {
                seatMapRepository.unsubscribe(callback)
            }

        }

    private fun updatePassengerFlightSeatAssignment(
        passengerFlight: PassengerFlight,
        flight: Flight,
        seatAssignmentResponse: SeatAssignmentResponse
    ): PassengerFlight {
        // A passenger flight is updated only when both the marketed flight number and the
        // departure airport code match; the airport check ignores case.
        if (flight.marketedBy.flightNumber == passengerFlight.flightNumber &&
            flight.departureInfo.airport.code.equals(passengerFlight.departureAirportCode, true)) {

            // Only the first segment's assignments are used. Each assignment whose nameNumber
            // equals the passengerId overwrites the seat number, so with duplicates the last one
            // wins.
            seatAssignmentResponse.segments.first().seatAssignments.forEach {
                if (it.nameNumber == passengerFlight.passengerId) {
                    passengerFlight.seatNumber = it.seatNumber
                }
            }
        }

        return passengerFlight
    }

    fun updateReservationPassengerSeatAssignment(
        seatAssignmentResponse: SeatAssignmentResponse,
        reservation: Reservation,
        flight: Flight
    ): Reservation {
        // Guards the first() calls in updatePassengerFlightSeatAssignment, which would throw on an
        // empty response; an empty response leaves the reservation unchanged.
        if (seatAssignmentResponse.segments.isNotEmpty() && seatAssignmentResponse.segments.first().seatAssignments.isNotEmpty()) {
            // The entries are changed in place, so the returned reservation is the same object
            // that was passed in.
            for (i in 0 until reservation.passengerFlights.size) {
                reservation.passengerFlights[i] = updatePassengerFlightSeatAssignment(
                    reservation.passengerFlights[i],
                    flight,
                    seatAssignmentResponse
                )
            }
        }

        return reservation
    }

    fun assignSeat(
        confirmationCode: String,
        segmentNumber: Int,
        flight: Flight,
        requestPathTypeEnum: SeatMapRequestPathTypeEnum
    ): Flow<State<SeatAssignmentResponse>> = callbackFlow {

        // Same flow pattern as getSeatMap: loading first, then one data or error state, then
        // close.
        trySend(State.LoadingState)

        val callback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                val seatAssignResponse =
                    Gson().fromJson(data.toString(), SeatAssignmentResponse::class.java)
                trySend(State.DataState(seatAssignResponse))
                close()
            }

            override fun operationFailed(volleyError: VolleyError?) {
                // Send the 'VolleyError' from the request when there is one,
                // otherwise a general NetworkErrorException.
                val error: Exception = volleyError ?: NetworkErrorException()
                trySend(State.ErrorState(error))

                close()
            }
        }

        try {
            seatMapRepository.subscribe(callback)
            // The request is built from the seatMapPassengers list as it stands when assignSeat is
            // collected.
            seatMapRepository.assignSeat(
                RequestUtil.makeSeatAssignmentRequest(
                    confirmationCode,
                    segmentNumber,
                    flight,
                    seatMapPassengers,
                    requestPathTypeEnum
                )
            )
        } catch (ex: Exception) {
            trySend(NetworkUtil.resolveError(ex))
            Log.e(getTAG(), "Seat Fulfillment Failed - " + ex.message)
            close()
        }

        awaitClose {
            seatMapRepository.unsubscribe(callback)
        }
    }

    fun saveState(){
        // SavedStateHandle.set accepts only value types a Bundle can hold, so each stored model
        // type has to be one of those.
        savedStateHandle.set(CURRENT_SEAT_MAP_PASSENGERS_KEY, seatMapPassengers)
        savedStateHandle.set(FLIGHT_FOR_UPGRADE_KEY, flightForUpgrade)
        savedStateHandle.set(SEAT_MAP_RESPONSE_KEY, seatMapResponse)
        savedStateHandle.set(ACTIVE_CABIN_SEAT_MAP_KEY, activeCabinSeatMap)
        savedStateHandle.set(MAIN_CABIN_SELECTED_SEATS_KEY, mainCabinSelectedSeats)
        savedStateHandle.set(HAS_SELECTED_SEATS_KEY, hasSelectedSeat)
    }

    fun restoreState(){
        // Each field is overwritten only when its key exists and the stored value is non-null;
        // otherwise the current value stays.
        if (savedStateHandle.contains(CURRENT_SEAT_MAP_PASSENGERS_KEY)) {
            savedStateHandle.get<List<SeatMapPassenger>>(CURRENT_SEAT_MAP_PASSENGERS_KEY)?.let {
                seatMapPassengers = it
            }
        }

        if (savedStateHandle.contains(FLIGHT_FOR_UPGRADE_KEY)) {
            savedStateHandle.get<FlightForUpgrade>(FLIGHT_FOR_UPGRADE_KEY)?.let {
                flightForUpgrade = it
            }
        }

        if (savedStateHandle.contains(SEAT_MAP_RESPONSE_KEY)) {
            savedStateHandle.get<SeatMap>(SEAT_MAP_RESPONSE_KEY)?.let {
                seatMapResponse = it
            }
        }

        if (savedStateHandle.contains(ACTIVE_CABIN_SEAT_MAP_KEY)) {
            savedStateHandle.get<CabinSeatMap>(ACTIVE_CABIN_SEAT_MAP_KEY)?.let {
                activeCabinSeatMap = it
            }
        }

        if (savedStateHandle.contains(MAIN_CABIN_SELECTED_SEATS_KEY)) {
            savedStateHandle.get<List<SeatMapPassenger>>(MAIN_CABIN_SELECTED_SEATS_KEY)?.let {
                mainCabinSelectedSeats = it
            }
        }

        if (savedStateHandle.contains(HAS_SELECTED_SEATS_KEY)) {
            savedStateHandle.get<Boolean>(HAS_SELECTED_SEATS_KEY)?.let {
                hasSelectedSeat = it
            }
        }
    }

    /**
     * paymentMicroSiteErrorMessage and the done button flag are not reset here.
     */
    fun clearSeatMap() {
        flightForUpgrade = null
        seatMapResponse =  null
        activeCabinSeatMap = null
        mainCabinSelectedSeats = listOf()
        seatMapPassengers = listOf()
        hasSelectedSeat = false
    }

    fun getAssignedSeatsPassengers(cabinSeatMap: CabinSeatMap?,
                                   currentSeatMapPassengers:List<SeatMapPassenger>):
    List<AssignSeatsPassenger>? {
        // Returns null when no cabin is given, rather than an empty list.
        return cabinSeatMap?.let {
            SeatsUtil.getAssignSeatsPassengers(currentSeatMapPassengers, it)
        }
    }

    fun getSeatMapRequestPathType(isFromExpressCheckIn: Boolean,
                                  reservation: Reservation,
                                  flight: Flight): SeatMapRequestPathTypeEnum {
        // The checks are applied in order. An express check-in is always Checkin, and a flight
        // where all passengers are checked in is PostCheckin before the time window is looked at.
        // For example, when not express and not all passengers are checked in but departure is
        // inside the window, the result is Checkin. Anything else is PostPurchase.
        return if (isFromExpressCheckIn) SeatMapRequestPathTypeEnum.Checkin
            else if (CheckinUtility.isAllPaxCheckedInForFlight(reservation, flight.flightId)) {
                SeatMapRequestPathTypeEnum.PostCheckin
            }else if(isWithinCheckInWindow(flight.departureInfo)){
                SeatMapRequestPathTypeEnum.Checkin
            } else {
                SeatMapRequestPathTypeEnum.PostPurchase
        }
    }

    fun shouldUseSeatAssignmentV2(
        isFromExpressCheckIn: Boolean,
        reservation: Reservation,
        flight: Flight,
        featureManager: FeatureManager
    ): Boolean {
        // Checkin and PostCheckin use the seats service V2 flag, and PostPurchase uses the
        // pre-check-in flag of the featureManager passed as an argument.
        val pathType = getSeatMapRequestPathType(isFromExpressCheckIn, reservation,
            flight)

        return if (pathType == SeatMapRequestPathTypeEnum.PostCheckin ||
            pathType == SeatMapRequestPathTypeEnum.Checkin) {
            featureManager.isSeatsServiceV2Enabled()
        } else {
            featureManager.isPreCheckInSeatsEnabled()
        }
    }

    fun shouldUseSeatMapV2(
        isFromExpressCheckIn: Boolean,
        reservation: Reservation,
        flight: Flight,
        featureManager: FeatureManager
    ): Boolean {
        val pathType = getSeatMapRequestPathType(isFromExpressCheckIn, reservation,
            flight)

        // Chooses the flag in the same way as shouldUseSeatAssignmentV2, from the same path type.
        return if (pathType == SeatMapRequestPathTypeEnum.PostCheckin ||
            pathType == SeatMapRequestPathTypeEnum.Checkin) {
            featureManager.isSeatsServiceV2Enabled()
        } else {
            featureManager.isPreCheckInSeatsEnabled()
        }
    }

    private fun isWithinCheckInWindow(departureInfo: FlightEndPoint): Boolean {
        // The window width is passed in milliseconds to the date utility, which decides against
        // the departure info.
        return AlaskaDateUtil.isDepartureTimeInside(departureInfo, 86400000)
    }

    companion object {
        /**
         * Keys for saveState and restoreState; a value saved under one of these keys can only be
         * read back under the same key.
         */
        private const val CURRENT_SEAT_MAP_PASSENGERS_KEY =
            "CURRENT_SEAT_MAP_PASSENGERS_KEY"
        private const val FLIGHT_FOR_UPGRADE_KEY = "FLIGHT_FOR_UPGRADE_KEY"
        private const val SEAT_MAP_RESPONSE_KEY = "SEAT_MAP_RESPONSE_KEY"
        private const val ACTIVE_CABIN_SEAT_MAP_KEY = "ACTIVE_CABIN_SEAT_MAP_KEY"
        private const val MAIN_CABIN_SELECTED_SEATS_KEY = "MAIN_CABIN_SELECTED_SEATS_KEY"
        private const val HAS_SELECTED_SEATS_KEY = "HAS_SELECTED_SEATS_KEY"
    }

}
