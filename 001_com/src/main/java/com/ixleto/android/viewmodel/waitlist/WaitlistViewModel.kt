package com.ixleto.android.viewmodel.waitlist

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixleto.android.core.network.requests.PriorityListNewRequest
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.models.waitlist.PriorityListGroup
import com.ixleto.android.utils.AlaskaDateUtil
import com.android.volley.Response
import com.google.gson.Gson

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * WaitlistViewModel.kt
 *
 * ViewModel responsible for managing waitlist priority list operations.
 * Handles priority list requests construction, caching and fetching, and network state management.
 *
 * @property dataManager The DataManager instance for caching priority list data
 */
class WaitlistViewModel internal constructor(private val dataManager: DataManager): ViewModel() {

    // Private mutable state variables
    private var _priorityListRequest: PriorityListNewRequest? = null
    /**
     * Stays null until a cache hit or a failed fetch. A successful fetch reports its data only
     * through the network call state.
     */
    private val _cachedPriorityListGroup = MutableStateFlow<PriorityListGroup?>(null)
    /**
     * A fresh cache hit returns without touching this state, so it can stay Uninvoked, or keep an
     * earlier result, while cached data is shown.
     */
    private val _networkCallState = MutableStateFlow<NetworkCallState>(NetworkCallState.UninvokedState)

    // Private mutable last time updated text
    private val _lastTimeUpdated = MutableStateFlow<String?>(null)

    /**
     * Exposes network call state for external consumption
     */
    val getPriorityListCallState: StateFlow<NetworkCallState> get() = _networkCallState.asStateFlow()

    /**
     * Exposes cached priority group for external consumption
     */
    val getCachedPriorityListGroup: StateFlow<PriorityListGroup?> get() = _cachedPriorityListGroup.asStateFlow()

    /**
     * Exposes last time updated for external consumption
     */
    val getLastTimeUpdated: StateFlow<String?> get() = _lastTimeUpdated.asStateFlow()

    /**
     * Exposes cached priority list request for external consumption
     */
    val getPriorityListRequest: PriorityListNewRequest?
        get() = _priorityListRequest

    /**
     * Sets up priority list request based on flight information
     * - Uses segment data if available
     * - Falls back to the given flight when segment not provided
     * - Handles null flight cases by fetching from data manager
     *
     * @param context Application context
     * @param confirmationCode Booking confirmation code
     * @param flight Optional flight used when no segment is provided
     * @param flightSegment Optional specific flight segment
     * @param segmentIndex Fallback for trip selection if neither segment nor flight provided
     */
    fun setPriorityListRequest(
        context: Context,
        confirmationCode: String?,
        flight: Flight?,
        flightSegment: FlightSegment?,
        segmentIndex: Int
    ) {
        // A segment takes priority, and the flight and segmentIndex are ignored when one is given.
        flightSegment?.let { segment ->
            val marketedByAirlineCode = segment.marketedBy.airline.code
            // Route key made of departure and arrival codes joined by a dash, e.g. "SEA-LAX". It
            // is used only for the flight status lookup. The request itself carries just the
            // departure code.
            val departureAirportCode = "${segment.departureInfo.airport.code}-${segment.arrivalInfo.airport.code}"
            // Input must match the first pattern. Only the calendar date is kept and the time of
            // day is dropped.
            val departureLocalDate = AlaskaDateUtil.formatDate(
                segment.departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd"
            )

            val flightStatus = dataManager.getFlightStatusDataManager()
                .getFlightStatusInfo(context, marketedByAirlineCode, segment.marketedBy.flightNumber, departureLocalDate, departureAirportCode)
            // Prefer the marketing carrier and number from flight status when a status entry
            // exists. Otherwise use the segment's own.
            val airlineFlight = flightStatus?.marketedBy ?: segment.marketedBy

            _priorityListRequest = PriorityListNewRequest(
                marketedByAirlineCode = airlineFlight.airline.code,
                flightNumber = airlineFlight.flightNumber,
                departureLocalDate = departureLocalDate,
                departureAirportCode = segment.departureInfo.airport.code,
                confirmationCode = confirmationCode
            )
        } ?: run {
            // An explicit flight skips the reservation lookup, so segmentIndex is only read when
            // both segment and flight are null.
            val selectedFlight = flight ?: run {
                val trip =
                    dataManager.getReservationsDataManager().getReservation(context, confirmationCode ?: "").trips[segmentIndex]
                // first() throws on an empty flight list. A null first flight returns early and
                // leaves any previous request in place.
                trip.flights.first() ?: return
            }
            val marketedByAirlineCode = selectedFlight.marketedBy.airline.code
            val flightNumber = selectedFlight.marketedBy.flightNumber
            val departureLocalDate = AlaskaDateUtil.formatDate(
                selectedFlight.departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd"
            )
            val departureAirportCode = selectedFlight.departureInfo.airport.code

            _priorityListRequest = PriorityListNewRequest(
                marketedByAirlineCode = marketedByAirlineCode,
                flightNumber = flightNumber,
                departureLocalDate = departureLocalDate,
                departureAirportCode = departureAirportCode,
                confirmationCode = confirmationCode
            )
        }
    }

    /**
     * Main method to retrieve priority list data
     * Flow:
     * 1. Check cache for existing data
     * 2. Return cached data if valid (<1 minute)
     * 3. Make network request if needed
     * 4. Handle success/error states
     * 5. Update cache after successful fetch
     *
     * @param context Application context
     */
    fun getPriorityList(context: Context) {
        // Does nothing until setPriorityListRequest has built a request; no state is changed.
        val priorityListRequest = _priorityListRequest ?: return
        // The cache lookup ignores the confirmation code, so bookings on the same flight share one
        // entry.
        val priorityListInCachePojo = dataManager.getPriorityListDataManager().getPriorityListInCachePojo(
            context,
            priorityListRequest.marketedByAirlineCode,
            priorityListRequest.flightNumber,
            priorityListRequest.departureLocalDate,
            priorityListRequest.departureAirportCode,
        )

        if (priorityListInCachePojo != null) {
            // The update time is shown for any entry, stale or fresh.
            _lastTimeUpdated.value = AlaskaDateUtil.convertTimeFromMilliSeconds(priorityListInCachePojo.lastUpdatedTime.toLong(), "h:mm a")

            // Fresh when now is less than 60 s past the stored value. For example, stored
            // 1,000,000 and now 1,050,000 gives 50,000, which counts as fresh. A stored value
            // later than now gives a negative difference, which also counts as fresh.
            if (System.currentTimeMillis() - priorityListInCachePojo.expiresInMilliSeconds.toLong() < 60000L) {
                _cachedPriorityListGroup.value = Gson().fromJson(priorityListInCachePojo.data, PriorityListGroup::class.java)
                return
            }
        }

        _networkCallState.value = NetworkCallState.LoadingState
        // Parse the stale entry up front so the error listener can fall back to it. This is null
        // when nothing is cached.
        val cachedPriorityListGroup = priorityListInCachePojo?.data?.let { Gson().fromJson(it, PriorityListGroup::class.java) }
        // The listeners capture this request, so a later setPriorityListRequest does not change
        // which key the response is cached under.
        VolleyServiceManager.getInstance(context).postPriorityList(
            priorityListRequest,
            onGetPriorityListSuccess(context, priorityListRequest),
            onGetPriorityListError(cachedPriorityListGroup)
        )
    }

    /**
     * Handles successful priority list fetch
     * - Updates network call state
     * - Caches response data with timestamps
     *
     * @param context Application context
     * @param priorityListRequest Original request parameters
     * @return Response listener for Volley callback
     */
    private fun onGetPriorityListSuccess(
        context: Context,
        priorityListRequest: PriorityListNewRequest
    ): Response.Listener<PriorityListGroup> {
        return Response.Listener { priorityListGroup ->
            _networkCallState.value = NetworkCallState.SuccessState(priorityListGroup)

            _lastTimeUpdated.value = AlaskaDateUtil.convertTimeFromMilliSeconds(System.currentTimeMillis(), "h:mm a")

            dataManager.getPriorityListDataManager().addOrUpdatePriorityListsToCache(
                context,
                System.currentTimeMillis(),
                priorityListGroup,
                priorityListRequest.marketedByAirlineCode,
                priorityListRequest.flightNumber,
                priorityListRequest.departureLocalDate,
                priorityListRequest.departureAirportCode,
                priorityListRequest.confirmationCode
            )
        }
    }

    /**
     * Handles network errors with cached fallback
     * - Updates error state
     * - Attempts to use cached data if available
     *
     * @param cachedPriorityListGroup Optional cached data to fall back on
     * @return Error listener for Volley callback
     */
    private fun onGetPriorityListError(cachedPriorityListGroup: PriorityListGroup?) : Response.ErrorListener {
        // The fallback group is set before ErrorState so collectors reacting to the error already
        // see it. With no cache entry, this clears any earlier group.
        return Response.ErrorListener { error ->
            _cachedPriorityListGroup.value = cachedPriorityListGroup
            _networkCallState.value = NetworkCallState.ErrorState(error)
        }
    }
}
