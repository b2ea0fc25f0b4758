/*
 * Holds the checked-bag tracking state for one trip screen and exposes it as flows.
 * loadBagTrackingList reads the first flight's cached status to set the flight window. It then
 * starts a network fetch whose bags are written into the bag tracking cache, and reloads the list
 * from that cache, once at once and again when the fetch succeeds or fails. The flight window and
 * the departure and arrival endpoints stored during that load drive later choices: which bags stay
 * visible, which footer is shown and whether the BSO button applies. Bag routes are fetched
 * separately into their own network state and never touch the list.
 */
package com.ixleto.android.viewmodel.bagtracking

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.checkin.enums.CheckedBagFooterType
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.network.requests.GetBagTrackingRequest
import com.ixleto.android.core.network.response.GetBagRoutingResponse
import com.ixleto.android.core.network.response.GetBagTrackingResponse
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Trip
import com.ixleto.android.models.bag_tracking.BagRouting
import com.ixleto.android.models.bag_tracking.BagScan
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.models.bag_tracking.ScheduleItinerarySegment
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.repository.bagtracking.BagTrackingRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.BagTrackingScanCodes
import com.ixleto.android.utils.states.StateFlightWindow
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * dataManager supplies the cache-backed bag tracking and flight status managers, rulesManager's
 * stateEngine computes the flight window, and the repository runs the network calls and reports
 * their results to the callback subscribed before each call.
 */
class BagTrackingViewModel(
    private val dataManager: DataManager,
    private val rulesManager: RulesManager,
    private val bagTrackingRepository: BagTrackingRepository
) : ViewModel() {

    /**
     * Replaced as a whole by refreshBagTrackingData, so it always mirrors the cache for the
     * confirmation code rather than the raw API response.
     */
    private var _bagTrackingList = MutableStateFlow<List<BagTracking>>(emptyList())
    val bagTrackingList: MutableStateFlow<List<BagTracking>> get() = _bagTrackingList

    /**
     * Stays empty until a successful fetch finds a cache entry for the first listed bag.
     */
    private var _lastUpdatedTime = MutableStateFlow("")
    val lastUpdatedTime: MutableStateFlow<String> get() = _lastUpdatedTime

    /**
     * Set to false when a fetch starts and to true on either success or failure, so true means the
     * call finished, not that it succeeded.
     */
    private var _isBagTrackingLoaded = MutableStateFlow(false)
    val isBagTrackingLoaded get() = _isBagTrackingLoaded

    /**
     * Keeps its OUTSIDE_24_HRS start value until refreshFlightStatus finds a non-empty flight
     * status; filterOutInactiveBags and isShowBSO both read it.
     */
    private var _stateFlightWindow = MutableStateFlow(StateFlightWindow.OUTSIDE_24_HRS)
    val stateFlightWindow: MutableStateFlow<StateFlightWindow> get() = _stateFlightWindow

    private var _isAnyBagAccepted = MutableStateFlow(false)
    val isAnyBagAccepted: StateFlow<Boolean> get() = _isAnyBagAccepted.asStateFlow()

    /**
     * Taken from the first flight in loadBagTrackingList and null before that call; passed to the
     * date formatter as is.
     */
    private var arrivalInfo: FlightEndPoint? = null

    /**
     * Written by isShowBSO with the formatted arrival string it last checked.
     */
    private var arrivalTime: String? = null

    private var departureInfo: FlightEndPoint? = null

    /**
     * The getter wraps the flow with asLiveData on every access.
     */
    private val _getBagRoutingNetworkState = MutableStateFlow<NetworkCallState>(NetworkCallState.UninvokedState)
    val getBagRoutingNetworkStateLiveData: LiveData<NetworkCallState>
        get() = _getBagRoutingNetworkState.asLiveData()

    private val _getBagTrackingNetworkState = MutableStateFlow<NetworkCallState>(NetworkCallState.UninvokedState)
    val getBagTrackingNetworkState: StateFlow<NetworkCallState>
        get() = _getBagTrackingNetworkState.asStateFlow()

    /**
     * This method is used to refresh the flightStatus, then,
     * it will call getBagTrackingFromApi method to fetch the bag tracking data from API
     * and lastly, it will call refreshBagTrackingData method to refresh the bag tracking data
     * @param context: Context
     * @param confirmationCode: String
     * @param trip: Trip
     */
    fun loadBagTrackingList(context: Context, confirmationCode: String, trip: Trip?) {

        // With a null trip or no flights, no fetch starts and the flight window is left as it was;
        // only the cached list is reloaded.
        if (trip != null) {
            trip.flights?.firstOrNull()?.let {
                // The flight status is refreshed first so the window is already set when the bag
                // list is shown.
                refreshFlightStatus(context, it)
                arrivalInfo = it.arrivalInfo
                departureInfo = it.departureInfo

                // Reformats the scheduled local time from the "EEE, MMM dd, yyyy h:mm a" pattern
                // to a "yyyy-MM-dd" date for the request; the !! throws if the formatter returns
                // null.
                val departureDate: String = AlaskaDateUtil.formatDate(
                    it.departureInfo.scheduledLocalDateTime,
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd"
                )!!
                val departureCity: String = it.departureInfo.airport.code
                getBagTrackingFromApi(confirmationCode, departureDate, departureCity, context)
            }
        }

        // Runs right after the fetch is launched without waiting for it, so cached bags show at
        // once and the callback later refreshes them with new data.
        refreshBagTrackingData(context, confirmationCode)
    }


    /**
     * This method is used to fetch the bag tracking data from API
     * @param confirmationCode: String
     * @param departureDate: String
     * @param departureCity: String
     * @param context: Context
     */
    private fun getBagTrackingFromApi(confirmationCode: String, departureDate: String, departureCity: String, context: Context) {
        _isBagTrackingLoaded.value = false
        val getBagTrackingRequest = GetBagTrackingRequest(confirmationCode, departureDate, departureCity)

        Log.d(LOG_TAG, "Get Bag Tracking")

        // Set the getBagTrackingNetworkState to LoadingState before making the network call
        _getBagTrackingNetworkState.value = NetworkCallState.LoadingState

        viewModelScope.launch {
            try {
                // The callback is registered before getBagTracking is called so the result has a
                // listener to reach.
                bagTrackingRepository.subscribe(object : OperationCallback {
                    override fun operationSuccess(data: Any?) {
                        val response = Gson().fromJson(data.toString(), GetBagTrackingResponse::class.java)
                        _getBagTrackingNetworkState.value = NetworkCallState.SuccessState(response)
                        _isBagTrackingLoaded.value = true

                        // The cache is written before the refresh so the refresh reads the new
                        // entries.
                        consumeBagTracking(context, response.bags)

                        // Refresh Bag Tracking Data
                        refreshBagTrackingData(context, confirmationCode)

                        // The last updated time comes only from the cache entry of the first bag
                        // in the refreshed list.
                        _bagTrackingList.value.firstOrNull()?.let {
                            _lastUpdatedTime.value = getLastUpdatedTimeFromPojo(context, it)
                        }
                    }

                    override fun operationFailed(error: VolleyError?) {
                        // A null error is replaced with a VolleyError so ErrorState always carries
                        // an error object.
                        _getBagTrackingNetworkState.value = NetworkCallState.ErrorState(error ?: VolleyError("Unknown issue"))
                        _isBagTrackingLoaded.value = true
                        // Refresh Bag Tracking Data
                        refreshBagTrackingData(context, confirmationCode)
                    }
                })
                bagTrackingRepository.getBagTracking(getBagTrackingRequest)
                Log.d(LOG_TAG, "Get Bag Tracking Called")
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Get Bag Tracking Failed - ${e.message}")
            }
        }
    }

    /**
     * Writes every bag from the response into the cache; an empty list writes nothing, and the
     * following refresh then shows whatever was already cached.
     */
    private fun consumeBagTracking(context: Context, bagTrackingList: List<BagTracking>) {
        bagTrackingList.forEach { bagTracking ->
            dataManager.bagTrackingDataManager.addOrUpdateBagTrackingToCache(context, bagTracking)
        }
    }

    /**
     * The order matters: checkAnyBagAccepted reads _bagTrackingList, so the new list must be
     * stored before the flag is recomputed.
     */
    private fun refreshBagTrackingData(context: Context, confirmationCode: String) {
        val bagTrackingList = dataManager.bagTrackingDataManager.getBagTrackingList(context, confirmationCode)
        _bagTrackingList.value = bagTrackingList
        _isAnyBagAccepted.value = checkAnyBagAccepted()
    }

    /**
     * Mutates the scans in place, and generateStationCode reads the current stationCode, so
     * running this twice works on codes already replaced; a PBC scan set to null once stays null.
     */
    fun modifyStationCodesBaseOnScanType(bagTracking: BagTracking?) {
        bagTracking ?: return
        bagTracking.bagScans.forEach { bagScan ->
            bagScan.stationCode =
                generateStationCode(bagScan, bagTracking.scheduledItinerarySegments)
        }
    }

    /**
     * A null station code stays null, and a scan with no readingLocation or no segment with the
     * same segmentNumber keeps its scanned code. Otherwise the reading location decides the
     * result; for example, a BCH scan on segment 2, where segment 2 departs from station X,
     * returns X.
     */
    fun generateStationCode(
        bagScan: BagScan,
        scheduledItinerarySegments: List<ScheduleItinerarySegment>
    ): String? {
        if (bagScan.stationCode == null) {
            return null
        }
        val itineraryMatched = scheduledItinerarySegments.find { itinerarySegment ->
            bagScan.segmentNumber == itinerarySegment.segmentNumber
        }

        val scanType = bagScan.readingLocation

        return if (scanType == null || itineraryMatched == null) {

            bagScan.stationCode

        } else when (scanType) {
            "BCH" -> {
                itineraryMatched.scheduledDepartureStationCode
            }

            "PBC" -> null

            "PSU" -> itineraryMatched.scheduledDepartureStationCode

            "PSUX" -> {
                // PSUX keeps its scanned code only on the first segment; on segment 2 or later it
                // returns null.
                if (itineraryMatched.segmentNumber > 1) {
                    null
                } else {
                    bagScan.stationCode
                }
            }

            "PBC25" -> null

            else -> {
                // Any other code returns the segment's arrival station when it is in
                // BAGGAGE_CLAIM_CODES and otherwise keeps the scanned station.
                if (BagTrackingScanCodes.BAGGAGE_CLAIM_CODES.contains(scanType)) {
                    itineraryMatched.scheduledArrivalStationCode
                } else {
                    bagScan.stationCode
                }
            }
        }
    }

    /**
     * True as soon as any tracked bag has at least one scan; an empty list gives false.
     */
    fun isAnyTrackedBagsHasBagScanData(): Boolean {
        return bagTrackingList.value.any { it.bagScans.isNotEmpty() }
    }

    private fun getLastUpdatedTimeFromPojo(context: Context, bagTracking: BagTracking): String {
        // Returns an empty string when the cache holds no entry for this bag.
        val pojo: AlaskaCacheEntryPojo? = DataManager.getInstance().bagTrackingDataManager.getBagTrackingPojo(context, bagTracking)
        return if (pojo != null) {
            pojo.lastUpdatedTime
        } else {
            ""
        }
    }

    fun refreshFlightStatus(context: Context, flight: Flight) {
        val flightStatusInfo =
            dataManager.flightStatusDataManager.getFlightStatusInfo(
                context,
                flight
            )
        // A null or empty status leaves the previous flight window in place.
        if (flightStatusInfo != null && !flightStatusInfo.status.isNullOrEmpty()) {
            val getStateFlightWindow = rulesManager.stateEngine
                .getFlightWindow(flightStatusInfo, flight.arrivalInfo, flight.departureInfo)
            _stateFlightWindow.value = getStateFlightWindow
        } else {
            Log.d(LOG_TAG, "No Flight Status")
        }
    }

    fun fetchBagTrackingFromLocalDB(context: Context, confirmationCode: String, bridaViaNumber: String): BagTracking? {
        // The key joins the two values with a colon, so "ABC123" and "456" give "ABC123:456".
        val bagTrackingkey = confirmationCode + ":" + bridaViaNumber
        return dataManager.bagTrackingDataManager.getBagTrackingByKey(context, bagTrackingkey)
    }

    fun filterOutInactiveBags(bags: List<Bags>): List<Bags> {
        val departureArrivalDateString = AlaskaDateUtil.formatBestGmtDate(departureInfo, "yyyy-MM-dd HH:mm'Z'")
        // The sign is dropped, so the value is minutes from departure in either direction; -25 and
        // 25 both become 25.
        var totalMinutes = AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInMinutes(departureArrivalDateString)
        totalMinutes = if (totalMinutes < 0) Math.abs(totalMinutes) else totalMinutes

        // In the POST_DEPARTURE, POST_ARRIVAL and POST_ARRIVAL_PLUS_24_HRS windows, or in
        // POST_ARRIVAL_PLUS_12_HRS at 20 or more minutes from departure, only bags matched to a
        // scanned tracked bag are kept. In every other window all bags are returned unchanged.
        return if (_stateFlightWindow.value == StateFlightWindow.POST_DEPARTURE || _stateFlightWindow.value == StateFlightWindow.POST_ARRIVAL || _stateFlightWindow.value == StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS
            || (_stateFlightWindow.value == StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS && totalMinutes >= 20)
        ) {
            val trackedBags = bagTrackingList.value.filter { it.bagScans.isNotEmpty() }
            // A bag is kept when any tracked bag that has scans has a bridaViaNumber containing
            // the bag's tag number.
            bags.filter { bag -> trackedBags.any { it.bridaViaNumber.contains(bag.tagNumber) } }
        } else {
            bags
        }
    }

    fun getFooterType(isCheckInEligible: Boolean, isEligibleForEBT: Boolean): CheckedBagFooterType {
        // The branch order matters: scan data shows the tracking footer even when the bag is also
        // eligible for EBT.
        return when {
            // Check if any of tracked bag is contains bag scan data
            isAnyTrackedBagsHasBagScanData() -> CheckedBagFooterType.BAGTRACKING
            // Show EBT Bag Tag if no bag has tracked or if the bag tracking data is not available
            isEligibleForEBT -> CheckedBagFooterType.EBT
            else -> CheckedBagFooterType.DEFAULT
        }
    }

    private fun checkAnyBagAccepted(): Boolean {
        // The result is decided by the last scan across all tracked bags
        var isAccepted = false
        // Each scan overwrites the flag, so if bag A ends with a bannered BCH scan and bag B,
        // processed after it, ends with any other scan, the result is false.
        _bagTrackingList.value.forEach { bagTracking -> bagTracking.bagScans.forEach { bagScan ->
            isAccepted = bagScan.readingLocation == "BCH" && !bagScan.bannerMessage.isNullOrEmpty()
        } }
        return isAccepted
    }

    fun isShowBSO(bagTrackingList: List<BagTracking>): Boolean {
        // Only the three post-arrival windows can show the button; every other window returns
        // false before any date is read.
        if (!(_stateFlightWindow.value == StateFlightWindow.POST_ARRIVAL || _stateFlightWindow.value == StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS || _stateFlightWindow.value == StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS))
            return false

        val arrivalFlightInfoDateString = AlaskaDateUtil.formatBestGmtDate(arrivalInfo, "yyyy-MM-dd HH:mm'Z'")
        arrivalTime = arrivalFlightInfoDateString

        // Any formatted value other than "- -" goes on to the criteria check.
        return if (arrivalFlightInfoDateString != "- -") {
            isAnyOfTrackedBagsMetBsoCriteria(arrivalFlightInfoDateString, bagTrackingList)
        } else {
            false
        }
    }

    private fun isAnyOfTrackedBagsMetBsoCriteria(
        arrivalFlightInfoDateString: String?, bagTrackingList: List<BagTracking>
    ): Boolean {
        // For example, 40 minutes after arrival the duration is -40, so totalMinutes is 40.
        val duration =
            AlaskaDateUtil.getTimeDifferenceWithCurrentGmtDateInMinutes(arrivalFlightInfoDateString)

        // duration will be negative if the current time is after the arrival time, and will be positive if the current time is before the arrival time
        if (duration < 0) {
            val totalMinutes = abs(duration)

            // For PBC25 and PBC case where user will see the BSO button only if the time is after 30 minutes of the arrival time.
            return bagTrackingList.firstOrNull { it.bagScans.isNotEmpty() }?.let { bagTracking ->
                if (hasPBCAndPBC25(bagTracking.bagScans)) { // PBC and PBC25 case
                    totalMinutes >= 30
                } else if (hasPSUXScan(bagTracking.bagScans) && totalMinutes >= 55) { // PSUX Case
                    true
                } else {
                    false
                }
            } ?: false

        } else {
            return false
        }

    }

    private fun hasPBCAndPBC25(bagScans: List<BagScan>): Boolean {
        // first() needs a non-empty list, and the only caller passes a bag already filtered to
        // have scans.
        val scan1 = bagScans.first()
        val scan2 = bagScans.getOrNull(1)
        // Order matters: PBC25 must be the first scan and PBC the second, so the reverse order
        // gives false.
        return scan1.readingLocation == "PBC25" && scan2?.readingLocation == "PBC"
    }

    private fun hasPSUXScan(bagScans: List<BagScan>): Boolean {
        val scan1 = bagScans.first()
        return scan1.readingLocation == "PSUX"
    }

    /**
     * Builds the same request type as the tracking fetch, but the result only updates the routing
     * network state.
     */
    fun getBagRoutes(confirmationCode: String, departureDate: String, departureCity: String) {
        val getBagTrackingRequest = GetBagTrackingRequest(confirmationCode, departureDate, departureCity)

        Log.d(LOG_TAG, "Get Bag Tracking Bag Routes")

        // Set the getBagRoutingNetworkState to LoadingState before making the network call
        _getBagRoutingNetworkState.value = NetworkCallState.LoadingState

        viewModelScope.launch {
            try {
                bagTrackingRepository.subscribe(object : OperationCallback {
                    override fun operationSuccess(data: Any?) {
                        val response = Gson().fromJson(data.toString(), GetBagRoutingResponse::class.java)
                        _getBagRoutingNetworkState.value = NetworkCallState.SuccessState(response)
                    }

                    override fun operationFailed(error: VolleyError?) {
                        _getBagRoutingNetworkState.value = NetworkCallState.ErrorState(error ?: VolleyError("Unknown issue"))
                    }
                })
                bagTrackingRepository.getBagRoutes(getBagTrackingRequest)
                Log.d(LOG_TAG, "Get Bag Tracking Bag Routes Called")
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Get Bag Tracking Bag Routes Failed - ${e.message}")
                // A thrown exception becomes an ErrorState carrying its message, so observers do
                // not stay in LoadingState.
                _getBagRoutingNetworkState.value = NetworkCallState.ErrorState(VolleyError(e.message))
            }
        }
    }

    /**
     * True only when a single routing entry matches all four fields. The flight's marketed flight
     * number is compared with the entry's operatingFlightNumber, and the loop returns at the first
     * full match, so an empty list gives false.
     */
    fun isBagRoutingBelongsToFlight(flight: Flight, bagRoutingList: List<BagRouting>): Boolean {
        bagRoutingList.forEach { bagRouting ->
            val isOperatingFlightBelongsToFlight = flight.marketedBy.flightNumber == bagRouting.operatingFlightNumber
            val isMarketedCarrierBelongsToFlight = flight.marketedBy.airline.code == bagRouting.marketingAirlineCode
            val isArrivalStationCodeBelongsToFlight = flight.arrivalInfo.airport.code == bagRouting.scheduledArrivalStationCode
            val isDepartureStationCodeBelongsToFlight = flight.departureInfo.airport.code == bagRouting.scheduledDepartureStationCode

            if (isOperatingFlightBelongsToFlight && isMarketedCarrierBelongsToFlight && isArrivalStationCodeBelongsToFlight && isDepartureStationCodeBelongsToFlight) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val LOG_TAG = "BagTrackingViewModel"
    }
}
