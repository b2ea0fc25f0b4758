/*
 * Tracks passengers' document-verification status for a reservation's international flight. It
 * keeps the data in a per-reservation cache through DataManager and fetches fresh status over
 * Volley or through DocVerificationRepository. Private MutableStateFlows hold the shared state,
 * such as the chosen flight, the latest DocVerificationResponse, the matching PassengerSegment,
 * tokens and UI states, and read-only StateFlow or LiveData views expose them. The usual path runs
 * from refreshDocVEligibility or refreshPassengerDocVStatus, which choose _currentFlight, to
 * either cached status or getPassengerDocVStatus, whose listeners store the response and call
 * setPassengerSegment, which recomputes _hasVerifiedPassenger. Many queries read _passengerSegment
 * or _reservation, so they depend on one of those earlier calls having set them.
 */
package com.ixleto.android.viewmodel.intltravel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Airline
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVerificationMessageStatus
import com.ixleto.android.models.docverification.DocVerificationRequest
import com.ixleto.android.models.docverification.DocVerificationResponse
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.PassengerDocIdentifier
import com.ixleto.android.models.docverification.PassengerDocState
import com.ixleto.android.models.docverification.PassengerDocument
import com.ixleto.android.models.docverification.PassengerDocumentStatus
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.docverification.DocVerificationRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.ExternalLinks
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.idv.IDVUtil
import com.ixleto.android.utils.v2.AlaskaUtils
import com.android.volley.Response
import com.android.volley.VolleyError
import java.util.Locale
import java.util.UUID
import kotlin.collections.eachCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Depends on DataManager's support, passenger-status and submitted-document caches, and on
 * DocVerificationRepository for the Flow-based fetch.
 */
class DocVerificationViewModel(
    private val dataManager: DataManager, private val docVerificationRepository: DocVerificationRepository,
) : ViewModel() {
    /**
     * Latest full status response for the reservation. It is filled from the cache, from a
     * successful network call, or from the cache on failure, and setPassengerSegment reads it.
     * isInternationalFlightFromPassengerSegment also overwrites it, possibly with null, as a side
     * effect.
     */
    private val _passengerDocVStatus = MutableStateFlow<DocVerificationResponse?>(null)

    /**
     * First flight of the trip being checked. The network listeners use it to choose which
     * PassengerSegment to publish, and when it is null they skip segment selection.
     */
    private val _currentFlight = MutableStateFlow<Flight?>(null)
    /**
     * Plain, non-observable copy of the last reservation passed to refreshDocVEligibility or
     * verifyPassportInternationalFlight. getLegsOfSegment, the passport helpers and
     * isPassengerDocumentValidated read it, so they see whichever reservation was stored last.
     */
    private var _reservation: Reservation? = null

    // isAirsideAppInstalled
    private val _isAirsideAppInstalled = MutableStateFlow(false)

    // currentToken
    private val _currentToken = MutableStateFlow<String?>(null)

    // returnedToken
    private val _returnedToken = MutableStateFlow<String?>(null)

    /**
     * Document record for the passenger in focus. isPassengerStatusChanged matches its passengerId
     * against nameRefNumber in the segments, and it returns false while this is null.
     */
    private val _currentPassengerDocument = MutableStateFlow<PassengerDocument?>(null)

    /**
     * Segment of _passengerDocVStatus whose flight number and departure airport match the current
     * flight. Only setPassengerSegment and updateCacheDocStatus write it, and both then recompute
     * _hasVerifiedPassenger.
     */
    private val _passengerSegment = MutableStateFlow<PassengerSegment?>(null)
    private val _isDeviceAlreadyUsedForAirside = MutableStateFlow(false)
    /**
     * Starts at -1, and refreshDocVEligibility can set -1 again, because indexOf(null) returns -1
     * when no trip matches. refreshPassengerDocVStatus treats -1 as an invalid index.
     */
    private val _activeInternationalFlightIndex = MutableStateFlow<Int?>(-1)
    /**
     * A null value means no request state. getPassengerDocVStatus resets it to null or
     * LoadingState, and the listeners set Success, StatusChanged, StatusNotChanged or Error.
     */
    private val _passengerDocState = MutableStateFlow<PassengerDocState?>(null)
    val currentFlight: StateFlow<Flight?> get() = _currentFlight.asStateFlow()
    val isAirsideAppInstalled: StateFlow<Boolean> get() = _isAirsideAppInstalled.asStateFlow()
    val currentToken: StateFlow<String?> get() = _currentToken.asStateFlow()
    val returnedToken: StateFlow<String?> get() = _returnedToken.asStateFlow()
    val currentPassengerDocument: StateFlow<PassengerDocument?>
        get() = _currentPassengerDocument.asStateFlow()
    val passengerSegment: StateFlow<PassengerSegment?> get() = _passengerSegment.asStateFlow()
    val isDeviceAlreadyUsedForAirside: StateFlow<Boolean> get() = _isDeviceAlreadyUsedForAirside.asStateFlow()
    val activeInternationalFlightIndex: StateFlow<Int?>
        get() = _activeInternationalFlightIndex.asStateFlow()
    val passengerDocState: StateFlow<PassengerDocState?> get() = _passengerDocState.asStateFlow()
    /**
     * Each access of this getter builds a new LiveData over the same flow, so an observer should
     * keep the instance it subscribed to.
     */
    val passengerDocLiveData get() = _passengerDocState.asLiveData()

    // Passport Verification State
    private val _passportVerificationState =
        MutableStateFlow<PassportVerificationState>(PassportVerificationState.Unverifiable)
    /**
     * Starts as Unverifiable until verifyPassportInternationalFlight assigns a state. Like
     * passengerDocLiveData, each read creates a new LiveData wrapper.
     */
    val passportVerificationState get() = _passportVerificationState.asLiveData()
    val passportVerificationStateFlow get() = _passportVerificationState.asStateFlow()

    /**
     * True when at least one passenger in _passengerSegment has Verified status.
     * updateVerifiedPassengerStatus keeps it in step with the segment.
     */
    private val _hasVerifiedPassenger = MutableStateFlow(false)
    val hasVerifiedPassenger: StateFlow<Boolean> get() = _hasVerifiedPassenger.asStateFlow()

    /**
     * Does nothing when the token is null or the device is offline. Otherwise the state moves to
     * LoadingState before the token is published, so observers of the token already see a loading
     * state.
     */
    fun setReturnedToken(
        returnedToken: String?,
        hasInternetConnection: Boolean
    ) {
        if (returnedToken != null && hasInternetConnection) {
            _passengerDocState.value = PassengerDocState.LoadingState
            _returnedToken.value = returnedToken
        }
    }

    fun setCurrentToken(token: String?) {
        _currentToken.value = token
    }

    fun setAirsideInstalled(isInstalled: Boolean) {
        _isAirsideAppInstalled.value = isInstalled
    }

    /**
     * Decides whether the current passenger's status on the current flight differs between the
     * previously selected segment and a new response. Statuses are compared in lowercase, so
     * "Verified" and "verified" count as equal. Only when both statuses exist and differ does it
     * cache the response, replace _passengerDocVStatus and reselect the segment, returning true.
     * Example: old "incomplete" and new "verified" give true. If the passenger is missing from
     * either side, it returns false and stores nothing.
     */
    fun isPassengerStatusChanged(
        context: Context,
        identifier: PassengerDocIdentifier,
        passengerStatus: DocVerificationResponse?
    ): Boolean {
        val flight = _currentFlight.value
        if (passengerStatus == null || flight == null) return false
        var newHasPassengerStatusChanged: Boolean? = null
        val currentPassenger = _currentPassengerDocument.value
        val currentSegment = _passengerSegment.value
        // The new segment is matched by the operating carrier's flight number and the departure
        // airport code of _currentFlight, the same key setPassengerSegment uses.
        val newSegment = passengerStatus.passengerSegments.firstOrNull { segment ->
            segment?.flightNumber == flight.operatedBy.flightNumber &&
                    segment?.departureAirport == flight.departureInfo.airport.code
        }

        // Without a previously selected segment, a matching new segment and a current passenger
        // document, there is nothing to compare, so the method reports no change.
        if (currentSegment == null || newSegment == null || currentPassenger == null) {
            return false
        }
        val currentPassengerStatus = currentSegment.passengerDocumentStatus
            .firstOrNull { passengerDocumentStatus ->
                passengerDocumentStatus?.nameRefNumber == currentPassenger.passengerId
            }?.documentStatus?.lowercase()

        val newPassengerStatus = newSegment.passengerDocumentStatus
            .firstOrNull { passengerDocumentStatus ->
                passengerDocumentStatus?.nameRefNumber == currentPassenger.passengerId
            }?.documentStatus?.lowercase()

        // Stays null when either side lacks a status for this passenger, which makes the let below
        // a no-op.
        if (currentPassengerStatus != null && newPassengerStatus != null) {
            newHasPassengerStatusChanged = !currentPassengerStatus.equals(newPassengerStatus)
        }

        newHasPassengerStatusChanged?.let {
            if (it) {
                dataManager.passengerDocumentStatusDataManager.addOrUpdateDataInCache(
                    context,
                    identifier,
                    passengerStatus
                )
                // The response must be stored before setPassengerSegment, because that method
                // looks up the segment inside _passengerDocVStatus.
                _passengerDocVStatus.value = passengerStatus
                setPassengerSegment(
                    flight.operatedBy.flightNumber,
                    flight.departureInfo.airport.code
                )
                return true
            }
        }
        return false
    }

    /**
     * Returns early without support data carrying internationalAirports, or without a reservation.
     * It picks the first leg of the given segment that is international by airport list, or that
     * has a matching segment in the cached status. It then finds the trip index for that leg and
     * refreshes status from the cache when possible. The second test in the filter also replaces
     * _passengerDocVStatus with the cached entry.
     */
    fun refreshDocVEligibility(context: Context, currentSegmentIndex: Int, reservation: Reservation?) {
        val internationalAirports = dataManager.supportDataManager.getSupport(context)?.internationalAirports
        if (internationalAirports == null || reservation == null) return
        // Must be set before getLegsOfSegment runs, because that helper reads _reservation rather
        // than taking the reservation as a parameter.
        _reservation = reservation
        _currentFlight.value =
            getLegsOfSegment(currentSegmentIndex).firstOrNull { flight ->
                FlightUtil.isFlightInternational(
                    internationalAirports,
                    flight
                ) || isInternationalFlightFromPassengerSegment(context, reservation, flight)
            }

        // Finds the trip whose first flight has the same departure and arrival airports as the
        // chosen leg. Example: if the chosen leg is the second leg of a connection, BBB to CCC,
        // the trip starting AAA to BBB does not match. The index then becomes -1 and the refresh
        // falls back to checkReservationAndGetDocStatus.
        _currentFlight.value?.let { flight ->
            _activeInternationalFlightIndex.value =
                reservation.trips.indexOf(
                    reservation.trips.find {
                        it.flights.firstOrNull()?.departureInfo?.airport?.code == flight.departureInfo.airport.code
                                && it.flights.firstOrNull()?.arrivalInfo?.airport?.code == flight.arrivalInfo.airport.code
                    }
                )

            // loadFromCached is true, so an existing cache entry is used instead of a network
            // call.
            refreshPassengerDocVStatus(
                context,
                reservation,
                _activeInternationalFlightIndex.value,
                true
            )
        }
    }

    /**
     * Returns true only when three things hold together: DocV is offered to all or the app flag is
     * set, at least one passenger in the segment has Incomplete status (compared
     * case-insensitively), and the device has not been used yet. A null segment or an empty status
     * list gives false.
     */
    fun isNextFlightDocVEligible(
        passengerSegment: PassengerSegment?,
        isAirsideInstalled: Boolean,
        isDeviceAlreadyUsed: Boolean,
        isAirsideDocVOfferedToAllEnabled: Boolean
    ): Boolean {
        var isPassengerDocVIncomplete = false
        if (passengerSegment?.passengerDocumentStatus?.isNotEmpty() == true) {
            val passengerDocStatus = passengerSegment.passengerDocumentStatus.any { status ->
                status.documentStatus.lowercase() == DocVerificationStatus.Incomplete.toString()
                    .lowercase()
            }
            isPassengerDocVIncomplete = passengerDocStatus
        }

        return (isAirsideDocVOfferedToAllEnabled || isAirsideInstalled) &&
                isPassengerDocVIncomplete && !isDeviceAlreadyUsed
    }

    /**
     * Sets the flag to true if either of the two package names is installed, and to false
     * otherwise. It writes state and returns nothing.
     */
    fun isAirsideApplicationInstalled() {
        _isAirsideAppInstalled.value = AlaskaUtils.isApplicationPackageInstalled("com.airsidemobile.digitalid.android.prod")
                || AlaskaUtils.isApplicationPackageInstalled("com.airsidemobile.digitalid.android.cte")
    }

    /**
     * Reads _reservation, so it returns whatever FlightUtil gives for a null or outdated
     * reservation if refreshDocVEligibility has not stored the current one.
     */
    private fun getLegsOfSegment(currentSegmentIndex: Int): List<Flight> {
        return FlightUtil.getLegsOfSegment(_reservation, currentSegmentIndex)
    }

    /**
     * Works in two modes. When both a confirmation code and departure info are given, it creates a
     * fresh unsubmitted document with a random token, publishes the token and caches the document.
     * Otherwise it adopts savedPassengerDocument, clears both tokens, and caches that document.
     * Any non-null result from the first save, true or false, skips the second branch, so a saved
     * document passed along with a confirmation code is then ignored.
     */
    fun saveOrUpdateDocumentSubmitted(
        context: Context,
        passengerId: String,
        passengerLastName: String,
        savedPassengerDocument: PassengerDocument? = null,
        resConfirmationCode: String? = null,
        upcomingFlightDepartureInfo: FlightEndPoint? = null
    ) {
        var isTokenGenerated: Boolean? = null
        if (resConfirmationCode != null) {
            upcomingFlightDepartureInfo?.let {
                // A new random UUID per call, so repeated calls replace the published token.
                // _currentPassengerDocument is not set in this branch.
                val token = UUID.randomUUID().toString()
                val currentPassengerDocument = PassengerDocument(
                    token = token,
                    confirmationCode = resConfirmationCode,
                    departureInfo = upcomingFlightDepartureInfo,
                    passengerId = passengerId,
                    passengerLastName = passengerLastName,
                    isSubmitted = false
                )
                _currentToken.value = currentPassengerDocument.token

                isTokenGenerated = dataManager.documentsSubmittedDataManager
                    .addOrUpdateDocumentSubmittedToCache(
                        context,
                        currentPassengerDocument
                    )

            }
        }

        // Reached only when no new document was saved above, which means either input was missing
        // or the save returned null.
        if (isTokenGenerated == null) {
            savedPassengerDocument?.let { passengerDocument ->
                _currentToken.value = null
                _returnedToken.value = null
                _currentPassengerDocument.value = passengerDocument
                dataManager.documentsSubmittedDataManager.addOrUpdateDocumentSubmittedToCache(
                    context,
                    passengerDocument
                )
            }
        }
    }

    /**
     * True when the departure is not within the 259200000L window that the date utility checks.
     * verifyPassportInternationalFlight uses the same window to decide whether a flight is
     * upcoming.
     */
    fun isDepartureOutside72Hours(flightDepartureInfo: FlightEndPoint): Boolean {
        return !AlaskaDateUtil.isDepartureTimeInside(
            flightDepartureInfo,
            259200000L
        )
    }

    /**
     * Takes the first cached submitted document whose token equals the given one. When none
     * matches, this sets the current document to null.
     */
    fun setSavedDocumentWithToken(context: Context, token: String) {
        val documentSubmitted = dataManager.documentsSubmittedDataManager.getDocumentSubmittedList(
            context
        ).find { documentSubmittedTemp -> documentSubmittedTemp.token == token }
        _currentPassengerDocument.value = documentSubmitted
    }

    /**
     * Needs all three of confirmation code, departure airport code and passenger id to match.
     * findLast returns the last matching entry in the cached list, so a later duplicate wins over
     * an earlier one. A null confirmationCode matches only entries whose code is also null.
     */
    fun getDocumentSubmittedByPassenger(
        context: Context,
        passengerId: String,
        confirmationCode: String?,
        airportCode: String
    ): PassengerDocument? {
        return dataManager.documentsSubmittedDataManager.getDocumentSubmittedList(context).findLast { documentSubmitted ->
            documentSubmitted.confirmationCode == confirmationCode &&
                    documentSubmitted.departureInfo.airport.code == airportCode &&
                    documentSubmitted.passengerId == passengerId
        }
    }

    /**
     * Sets the flag to true as soon as any passenger has a cached document for this confirmation
     * code and airport that is marked submitted. An empty list sets it to false, while a null list
     * leaves the previous value untouched.
     */
    fun isDeviceAlreadyUsedForAirside(
        context: Context,
        passengers: List<Passenger>?,
        confirmationCode: String?,
        airportCode: String
    ) {
        if (passengers != null) {
            var isPassengerUsed = false
            for (passenger in passengers) {
                val passengerId = passenger.passengerId
                val passengerDocument = getDocumentSubmittedByPassenger(
                    context,
                    passengerId,
                    confirmationCode,
                    airportCode
                )
                if (passengerDocument != null && passengerDocument.isSubmitted) {
                    isPassengerUsed = true
                    break
                }
            }
            _isDeviceAlreadyUsedForAirside.value = isPassengerUsed
        }
    }

    /**
     * Builds the verification link only when a current token and support data exist, and returns
     * an empty string otherwise. The departure date is formatted with the "yyyy-MM-dd" pattern.
     * The airport value comes from the support map documentVerificationAirportIds, keyed by the
     * departure airport code. The app-redirect URL is filled into the {solbeTixUniversalLink}
     * placeholder.
     */
    fun getAirsideUrl(context: Context, confirmationCode: String, flightDepartureInfo: FlightEndPoint): String {
        _currentToken.value?.let { token ->
            val url = Constants.ExternalLinks.getAppredirectLinkWithEnv("applinks/document-verified/")

            dataManager.supportDataManager?.let { dataManager ->
                dataManager.getSupport(context)?.let { support ->
                    val departureDate = AlaskaDateUtil.formatBestGmtDate(
                        flightDepartureInfo,
                        "yyyy-MM-dd"
                    )
                    val airportCode = support.documentVerificationAirportIds[flightDepartureInfo.airport.code]
                    return ExternalLinks.AIRSIDE_VERIFICATION_LINK_WITH_PARAMS
                        .replace("{token}", token)
                        .replace("{confirmationCode}", confirmationCode)
                        .replace("{departureDate}", departureDate)
                        .replace("{airportCode}", airportCode.toString())
                        .replace("{solbeTixUniversalLink}", url)
                }
            }
        }

        return ""
    }

    /**
     * Selects the segment from the current status response by flight number and departure airport.
     * The result is null when there is no response or no match. It always refreshes
     * _hasVerifiedPassenger afterwards, so the two flows never disagree.
     */
    private fun setPassengerSegment(flightNumber: String, departureAirport: String) {
        _passengerSegment.value =
            _passengerDocVStatus.value?.passengerSegments?.firstOrNull { passengerSegment: PassengerSegment ->
                (passengerSegment.flightNumber == flightNumber
                        && passengerSegment.departureAirport == departureAirport)
            }
        updateVerifiedPassengerStatus()
    }

    /**
     * Any single Verified passenger is enough to set the flag. With no segment the flag becomes
     * false.
     */
    private fun updateVerifiedPassengerStatus() {
        val segment = _passengerSegment.value
        _hasVerifiedPassenger.value = segment?.passengerDocumentStatus?.any {
            it.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault())
        } ?: false
    }

    /**
     * Writes one passenger's status into the cached response and republishes the affected segment.
     * The cache key always comes from the reservation's first flight, while the segment is found
     * from the first flight of the trip at segmentIndex. The status is stored as its lowercased
     * string. If no segment or passenger matches, the cached response is written back unchanged
     * and _passengerSegment may become null.
     */
    fun updateCacheDocStatus(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int? = null,
        passengerId: String,
        status: DocVerificationStatus
    ) {
        val passengerDocIdentifier = getPassengerDocIdentifier(reservation)
        val passengerDocVStatus = dataManager.passengerDocumentStatusDataManager
            .getPassengerDocStatusByKey(context, passengerDocIdentifier)

        // A null, negative or out-of-range index, or a missing cache entry, returns before
        // anything is written.
        if (segmentIndex == null || segmentIndex < 0 || segmentIndex > reservation.trips.lastIndex || passengerDocVStatus == null) return
        val flight = reservation.trips[segmentIndex]?.flights?.firstOrNull() ?: return

        val passengerSegment = passengerDocVStatus.passengerSegments.firstOrNull { segment ->
            (segment?.flightNumber == flight.operatedBy.flightNumber &&
                    (segment?.departureAirport == flight.departureInfo.airport.code))
        }

        // Changes documentStatus in place on the cached response object, which is then saved again
        // as a whole below.
        passengerSegment?.passengerDocumentStatus?.firstOrNull { pax ->
            pax.nameRefNumber == passengerId
        }?.documentStatus = status.toString().lowercase()

        dataManager.passengerDocumentStatusDataManager.addOrUpdateDataInCache(
            context = context,
            identifier = passengerDocIdentifier,
            data = passengerDocVStatus
        )
        _passengerSegment.value = passengerSegment
        updateVerifiedPassengerStatus()
    }

    /**
     * load cached data at the first start fetch if not exists
     * @param loadFromCached uses the cached data, when present, instead of calling the api
     * @param segmentIndex optional param to fetch data at advisable segment index of reservation
     */
    fun refreshPassengerDocVStatus(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int? = null,
        loadFromCached: Boolean = true
    ) {
        // The identifier is built from the reservation's first flight whatever segmentIndex is, so
        // all segments of one reservation share one cache entry.
        val passengerDocIdentifier = getPassengerDocIdentifier(reservation)
        val cachedDocStatus = dataManager.passengerDocumentStatusDataManager
            .getPassengerDocStatusByKey(context, passengerDocIdentifier)

        if (isValidSegmentIndex(segmentIndex, reservation)) {
            // The !! holds because isValidSegmentIndex returns true only for a non-null index.
            processValidSegment(context, reservation, segmentIndex!!, cachedDocStatus, loadFromCached, passengerDocIdentifier)
        } else {
            checkReservationAndGetDocStatus(context, reservation, passengerDocIdentifier)
        }
    }

    /**
     * Validates if the segment index is valid for the given reservation
     */
    private fun isValidSegmentIndex(segmentIndex: Int?, reservation: Reservation): Boolean {
        // Example: with 3 trips lastIndex is 2, so 0, 1 and 2 pass, while null and the -1 default
        // of _activeInternationalFlightIndex fail.
        return segmentIndex != null && segmentIndex >= 0 && segmentIndex <= reservation.trips.lastIndex
    }

    /**
     * Processes the segment when it's a valid segment index
     */
    private fun processValidSegment(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
        cachedDocStatus: DocVerificationResponse?,
        loadFromCached: Boolean,
        identifier: PassengerDocIdentifier
    ) {
        // Uses the first flight of the trip. A trip with no flights logs an error and stops,
        // leaving _currentFlight null and the status untouched.
        _currentFlight.value = reservation.trips[segmentIndex].flights.firstOrNull()

        if (_currentFlight.value == null) {
            Log.e(getTAG(this), "No flights found in trip at segment index $segmentIndex")
            return
        }

        // With no cache entry, or when the cache is not wanted, the status is fetched over the
        // network if the reservation is international.
        if (shouldUseCachedStatus(cachedDocStatus, loadFromCached)) {
            handleCachedDocStatus(context, reservation, cachedDocStatus!!, identifier)
        } else {
            checkReservationAndGetDocStatus(context, reservation, identifier)
        }
    }

    /**
     * Checks if we should use cached document status
     */
    private fun shouldUseCachedStatus(cachedDocStatus: DocVerificationResponse?, loadFromCached: Boolean): Boolean {
        // isAllPassengerVerified reads the previously selected _passengerSegment. So even with
        // loadFromCached false, the cache is reused when that earlier segment is all Verified or
        // has an empty status list.
        return cachedDocStatus != null && (isAllPassengerVerified() || loadFromCached)
    }

    /**
     * Handles the case when there is cached document status
     */
    private fun handleCachedDocStatus(
        context: Context,
        reservation: Reservation,
        cachedDocStatus: DocVerificationResponse,
        identifier: PassengerDocIdentifier
    ) {
        // Publishes the cached response first, because setPassengerSegment below looks the segment
        // up in _passengerDocVStatus.
        _passengerDocVStatus.value = cachedDocStatus

        // processValidSegment has already returned when the flight is null, so this return only
        // guards later callers.
        val flight = _currentFlight.value ?: return

        // Check if the device is already used for Airside verification
        isDeviceAlreadyUsedForAirside(
            context,
            reservation.passengers,
            reservation.confirmationCode,
            flight.departureInfo.airport.code
        )

        if (_passengerDocVStatus.value != null) {
            setPassengerSegment(
                flight.operatedBy.flightNumber,
                flight.departureInfo.airport.code
            )
        } else {
            fetchDocStatusForFirstPassenger(context, reservation, identifier)
        }
    }

    /**
     * Fetches document status for the first passenger in the reservation
     */
    private fun fetchDocStatusForFirstPassenger(
        context: Context,
        reservation: Reservation,
        identifier: PassengerDocIdentifier
    ) {
        // The request is authenticated with the identifier's confirmation code and the first
        // passenger's last name. The defaults leave checkChange false, so a success is cached
        // directly.
        val firstPassenger = reservation.passengers.firstOrNull()

        if (firstPassenger != null) {
            getPassengerDocVStatus(
                context,
                identifier.confirmationCode,
                firstPassenger.lastName,
                identifier
            )
        } else {
            Log.e(getTAG(this), "No passengers found in reservation")
        }
    }

    /**
     * Checks if the reservation is international and gets document status if needed
     */
    private fun checkReservationAndGetDocStatus(
        context: Context,
        reservation: Reservation,
        identifier: PassengerDocIdentifier
    ) {
        // Falls back to static support info, so unlike refreshDocVEligibility this path does not
        // stop when support data has not been loaded.
        val supportInfo = dataManager.supportDataManager.getSupport(context) ?: AlaskaUtils.getStaticSupportInfo()

        // For a reservation that is not international nothing is fetched and every flow keeps its
        // current value.
        if (FlightUtil.isReservationInternational(
                supportInfo.internationalAirports,
                reservation
            )
        ) {
            val firstPassenger = reservation.passengers.firstOrNull()

            if (firstPassenger != null) {
                getPassengerDocVStatus(
                    context,
                    reservation.confirmationCode,
                    firstPassenger.lastName,
                    identifier
                )
            } else {
                Log.e(
                    getTAG(this),
                    "No passengers found in reservation for checkReservationAndGetDocStatus"
                )
            }
        }
    }

    /**
     * Gets the document verification status for a passenger.
     * This method fetches the document verification status by making an API call.
     *
     * @param context The application context
     * @param confirmationCode The booking confirmation code
     * @param lastName The passenger's last name
     * @param addDelay Whether to add a delay before fetching data
     * @param checkChange Whether to check if the document status has changed
     */
    fun getPassengerDocVStatus(
        context: Context,
        confirmationCode: String,
        lastName: String,
        identifier: PassengerDocIdentifier,
        addDelay: Boolean = false,
        checkChange: Boolean = false,
        showLoading: Boolean = false,
    ) {
        // Every request resets the state. Without showLoading it is cleared to null, so a previous
        // Error or Success state does not linger while the call runs.
        if (showLoading) {
            _passengerDocState.value = PassengerDocState.LoadingState
        } else {
            _passengerDocState.value = null
        }

        // Create request with confirmation code and last name
        val request = DocVerificationRequest(confirmationCode, lastName, addDelay)

        // Make the API call to fetch document verification status
        VolleyServiceManager.getInstance(context).postDocVerification(
            request,
            onGetPassengerDocVStatusSuccess(context, identifier, checkChange),
            onGetPassengerDocVStatusFailed(context, identifier)
        )
    }

    /**
     * Creates a success listener for document verification status API
     */
    private fun onGetPassengerDocVStatusSuccess(
        context: Context,
        identifier: PassengerDocIdentifier,
        checkChange: Boolean
    ): Response.Listener<DocVerificationResponse> {
        // SuccessState is set first. With checkChange it is then replaced by StatusChangedState or
        // StatusNotChangedState, and the response is cached only if isPassengerStatusChanged found
        // a change. Without checkChange the response is always cached, published and used to
        // reselect the segment.
        return Response.Listener { response ->
            _passengerDocState.value = PassengerDocState.SuccessState

            if (checkChange) {
                if (isPassengerStatusChanged(context, identifier, response)) {
                    _passengerDocState.value = PassengerDocState.StatusChangedState
                } else {
                    _passengerDocState.value = PassengerDocState.StatusNotChangedState
                }
            } else {
                // Cache the successful response
                dataManager.passengerDocumentStatusDataManager.addOrUpdateDataInCache(
                    context,
                    identifier,
                    response
                )

                // Update the current passenger document status
                _passengerDocVStatus.value = response

                // Update the passenger segment if flight is available
                _currentFlight.value?.let { flight ->
                    setPassengerSegment(
                        flight.operatedBy.flightNumber,
                        flight.departureInfo.airport.code
                    )
                }
            }
        }
    }

    /**
     * Creates an error listener for document verification status API
     */
    private fun onGetPassengerDocVStatusFailed(
        context: Context,
        identifier: PassengerDocIdentifier
    ): Response.ErrorListener {
        // The VolleyError itself is ignored. The state becomes ErrorState and the cached entry for
        // the identifier, if any, is published as the current status. Without a cached entry no
        // other flow changes.
        return Response.ErrorListener { _: VolleyError ->
            _passengerDocState.value = PassengerDocState.ErrorState

            val cachedStatus = dataManager.passengerDocumentStatusDataManager
                .getPassengerDocStatusByKey(context, identifier)

            if (cachedStatus != null) {
                _passengerDocVStatus.value = cachedStatus

                // Update flight information if available
                _currentFlight.value?.let { flight ->
                    setPassengerSegment(
                        flight.operatedBy.flightNumber,
                        flight.departureInfo.airport.code
                    )
                }
            }
        }
    }

    /**
     * The cache key is the departure airport code and operating flight number of the first trip's
     * first flight, plus the confirmation code. When there is no such flight, both codes are empty
     * strings and an error is logged.
     */
    fun getPassengerDocIdentifier(reservation: Reservation): PassengerDocIdentifier {
        val firstTrip = reservation.trips?.firstOrNull()
        val flight = firstTrip?.takeIf { it.flights != null }?.flights?.firstOrNull()

        if (flight == null) {
            Log.e(getTAG(this), "No trips or flights found in reservation for getPassengerDocIdentifier")
            return PassengerDocIdentifier(
                departureAirportCode = "",
                confirmationCode = reservation.confirmationCode,
                flightNumber = ""
            )
        }

        return PassengerDocIdentifier(
            departureAirportCode = flight.departureInfo.airport.code,
            confirmationCode = reservation.confirmationCode,
            flightNumber = flight.operatedBy.flightNumber
        )
    }

    /**
     * When the status has not changed, the result is WithoutStatusChange whatever the list holds.
     * Otherwise the checks run in order. Example: [incomplete, verified] has Incomplete and no
     * VerifyAtAirport, which gives WithIncompleteAndVerified. [incomplete, verifyatairport] gives
     * WithIncompleteAndVerifyAtAirport, and [verified, verifyatairport] gives
     * WithVerifiedAndVerifyAtAirport. An all-verified or empty list gives AllVerified, and a null
     * list gives null.
     */
    fun checkStatusForMessageDisplay(
        isPassengerStatusChanged: Boolean,
        passengerStats: List<PassengerDocumentStatus>?
    ): DocVerificationMessageStatus? {
        var docVerificationMessageStatus: DocVerificationMessageStatus? = null
        if (isPassengerStatusChanged) {
            docVerificationMessageStatus = if (isWithIncompleteAndVerified(passengerStats)) {
                DocVerificationMessageStatus.WithIncompleteAndVerified
            } else if (isWithIncompleteAndVerifyAtAirport(passengerStats)) {
                DocVerificationMessageStatus.WithIncompleteAndVerifyAtAirport
            } else if (isWithVerifiedAndVerifyAtAirport(passengerStats)) {
                DocVerificationMessageStatus.WithVerifiedAndVerifyAtAirport
            } else if (isAllVerified(passengerStats)) {
                DocVerificationMessageStatus.AllVerified
            } else {
                null
            }
        } else
            docVerificationMessageStatus = DocVerificationMessageStatus.WithoutStatusChange
        return docVerificationMessageStatus
    }

    /**
     * Returns false as soon as any status is VerifyAtAirport. Otherwise it returns true when any
     * status is Incomplete, whether or not one is Verified, so [incomplete] alone also returns
     * true.
     */
    private fun isWithIncompleteAndVerified(passengerStatus: List<PassengerDocumentStatus>?): Boolean {
        if (passengerStatus != null) {
            if (passengerStatus.any { pas ->
                    pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.VerifyAtAirport.toString()
                        .lowercase(Locale.getDefault())
                })
                return false

            if (passengerStatus.any { pas ->
                    pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.Incomplete.toString()
                        .lowercase(Locale.getDefault())
                })
                return true
        }
        return false
    }

    /**
     * Needs at least one Incomplete and at least one VerifyAtAirport status. A null list returns
     * false.
     */
    private fun isWithIncompleteAndVerifyAtAirport(passengerStatus: List<PassengerDocumentStatus>?): Boolean {
        if (passengerStatus != null) {
            if (passengerStatus.any { pas ->
                    pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.Incomplete.toString()
                        .lowercase(Locale.getDefault())
                }) {
                if (passengerStatus.any { pas ->
                        pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.VerifyAtAirport.toString()
                            .lowercase(Locale.getDefault())
                    })
                    return true
            }
        }
        return false
    }

    /**
     * Needs at least one VerifyAtAirport status and no Incomplete status, so [verifyatairport]
     * alone returns true.
     */
    private fun isWithVerifiedAndVerifyAtAirport(passengerStatus: List<PassengerDocumentStatus>?): Boolean {
        if (passengerStatus != null) {
            if (passengerStatus.any { pas ->
                    pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.VerifyAtAirport.toString()
                        .lowercase(Locale.getDefault())
                }) {
                if (passengerStatus.none { pas ->
                        pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.Incomplete.toString()
                            .lowercase(Locale.getDefault())
                    })
                    return true
            }
        }
        return false
    }

    /**
     * An empty list counts as all verified, while a null list does not.
     */
    private fun isAllVerified(passengerStatus: List<PassengerDocumentStatus>?): Boolean {
        if (passengerStatus != null) {
            if (passengerStatus.isEmpty()) return true
            passengerStatus.forEach { passenger ->
                if (passenger.documentStatus.lowercase(Locale.getDefault()) != DocVerificationStatus.Verified.toString()
                        .lowercase(Locale.getDefault())
                ) return false
            }
            return true
        }
        return false
    }

    /**
     * Wraps the text in a plain-text ClipData labelled "label". A null manager makes the call a
     * no-op.
     */
    private fun copyToClipboard(
        clipboardManager: ClipboardManager?,
        text: CharSequence
    ) {
        val clip = ClipData.newPlainText("label", text)
        clipboardManager?.setPrimaryClip(clip)
    }

    fun docVerificationIsActionNeeded(
        context: Context,
        flightNumber: String,
        departureAirport: String,
        identifier: PassengerDocIdentifier,
        isIxrerexEnabled: Boolean,
    ): Boolean {
        // The cache is consulted only when isIxrerexEnabled is true, or when the Airside app is
        // installed and this device has not been used yet. Otherwise the result is false.
        if (isIxrerexEnabled || (_isAirsideAppInstalled.value && !_isDeviceAlreadyUsedForAirside.value)) {
            // Side effects happen before the answer is known. The cached response is published,
            // and setPassengerSegment selects the segment for the given flight and updates
            // _hasVerifiedPassenger.
            val passengerDocVStatus = dataManager.passengerDocumentStatusDataManager
                .getPassengerDocStatusByKey(context, identifier)

            if (passengerDocVStatus != null) {
                _passengerDocVStatus.value = passengerDocVStatus
                setPassengerSegment(flightNumber, departureAirport)
                // Any passenger without a passport makes action needed, whatever the segment
                // statuses are.
                _passengerDocVStatus.value?.let { docVerification ->
                    val allPassengerWithoutPassport = docVerification.passengerReservationDetails.filter { pax ->
                        !pax.hasPassport
                    }
                    // still have paxs without passports
                    if (allPassengerWithoutPassport.isNotEmpty()) {
                        return true
                    }
                }

                // Otherwise action is needed only if some passenger in the selected segment is
                // Incomplete. With no matching segment or no cache entry, the method falls through
                // to false.
                _passengerSegment.value?.let { passengerSegment ->
                    return passengerSegment.passengerDocumentStatus.any { pas ->
                        pas.documentStatus.lowercase(Locale.getDefault()) == DocVerificationStatus.Incomplete.toString()
                            .lowercase(Locale.getDefault())
                    }
                }
            }
        }
        return false
    }

    /**
     * A passenger still needs entry when any one of passport, secure flight info or country of
     * residence is missing. Example: two passengers, where one lacks country of residence, give a
     * request listing that one passenger plus both passport holders. With nobody missing data and
     * no contact tracing needed, the result is null.
     */
    private fun getPassportEntryRequest(
        docVerification: DocVerificationResponse,
        isContactTracingNeeded: Boolean,
        hasNotCheckedInValidPassport: Boolean,
    ): PassengersReservationDetails? {
        val passengerWithoutContactInfo = docVerification.passengerReservationDetails.filter { pax ->
            !(pax.hasPassport && pax.hasSecureFlightInfo && pax.hasCountryOfResidence)
        }

        val passengersWithValidPassports = docVerification.passengerReservationDetails.filter { pax ->
            pax.hasPassport
        }

        return if (passengerWithoutContactInfo.isNotEmpty() || isContactTracingNeeded) {
            PassengersReservationDetails(
                docVerification.confirmationCode,
                passengerWithoutContactInfo,
                passengersWithValidPassports,
                hasNotCheckedInValidPassport = hasNotCheckedInValidPassport
            )
        } else {
            null
        }
    }

    /**
     * True if the all passengers have passports that are not supported.
     */
    private fun isAllPassportNotSupported(
        docVerification: DocVerificationResponse,
    ): Boolean {
        val passengerWithUnsupportedPassport = docVerification.passengerReservationDetails.filter { pax ->
            pax.hasPassport && pax.hasPassportRequiringMoreInfo
        }
        val passengersWithValidPassports = docVerification.passengerReservationDetails.filter { pax ->
            pax.hasPassport && !pax.hasPassportRequiringMoreInfo
        }

        when {
            // every passenger has a passport requiring more info
            passengerWithUnsupportedPassport.size == docVerification.passengerReservationDetails.size -> {
                return true
            }

            // Reached when passengers are mixed. If every passenger holds a passport that needs no
            // more info, the result is false.
            passengersWithValidPassports.size == docVerification.passengerReservationDetails.size -> {
                return false
            }
        }
        // if there's any passenger with valid passport who is not checked in, then return false
        for (paxWithPassportSupported in passengersWithValidPassports) {
            val passengerSegments = docVerification.passengerSegments
            _reservation?.passengerFlights?.let { passengers ->
                passengers.forEach { pax ->
                    passengerSegments.forEach { passengerSegment ->
                        if (passengerSegment.flightNumber == pax.flightNumber &&
                            paxWithPassportSupported.nameRefNumber == pax.passengerId &&
                            !pax.isCheckedIn
                        ) {
                            return false
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * Collects the ids of passengers whose passport needs no more info. It returns true when one
     * of them has a passengerFlights entry that is not checked in, on a flight number also present
     * in the segments. A null _reservation gives false.
     */
    private fun hasNotCheckedInValidPassport(docVerification: DocVerificationResponse): Boolean {
        val passengersWithValidPassport = docVerification.passengerReservationDetails.filter { pax ->
            pax.hasPassport && !pax.hasPassportRequiringMoreInfo
        }.map { pax ->
            pax.nameRefNumber
        }

        val passengerSegments = docVerification.passengerSegments
        _reservation?.passengerFlights?.let { passengers ->
            passengers.forEach { paxFlight ->
                passengerSegments.forEach { passengerSegment ->
                    if (passengerSegment.flightNumber == paxFlight.flightNumber) {
                        passengersWithValidPassport.forEach { paxId ->
                            if (paxId == paxFlight.passengerId && !paxFlight.isCheckedIn) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Stores the reservation first, because the passport helpers read _reservation. A null
     * isInternational leaves the state unchanged. Otherwise a reservation that is not
     * international, or has no flight departing inside the window, becomes Unverifiable. For the
     * rest, the passengers verified through IDVUtil come first, then the cached status keyed by
     * IDVUtil's identifier for segmentIndex.
     */
    fun verifyPassportInternationalFlight(
        context: Context,
        reservation: Reservation,
        isContactTracingNeeded: Boolean = false,
        segmentIndex: Int,
    ) {
        _reservation = reservation

        // Upcoming means that at least one flight in any trip departs inside the 259200000L
        // window, the same window used by isDepartureOutside72Hours.
        val isUpcomingFlight = reservation.trips.any { trip ->
            trip.flights.any { flight ->
                AlaskaDateUtil.isDepartureTimeInside(flight.departureInfo, 259200000L)
            }
        }

        reservation.isInternational?.let { isInternational ->
            _passportVerificationState.value =
                if (isInternational && isUpcomingFlight) {
                    if (IDVUtil.isAllPassengersVerifiedForTimatic(context, reservation, segmentIndex, dataManager)) {
                        PassportVerificationState.PassportVerified
                    } else {
                        val passengerDocIdentifier =
                            IDVUtil.getPassengerDocIdentifier(reservation, segmentIndex)

                        val passengerDocVStatus =
                            dataManager.passengerDocumentStatusDataManager.getPassengerDocStatusByKey(
                                context, passengerDocIdentifier
                            )

                        if (passengerDocVStatus != null) {
                            // Published before the state is chosen, so the contact-info section
                            // sees the cached passenger details. The value is not cleared when the
                            // cache entry is missing.
                            _initializeEmergencyContactInfoSectionStateFlow.value =
                                passengerDocVStatus.passengerReservationDetails

                            val passengerEntryRequest = getPassportEntryRequest(
                                passengerDocVStatus,
                                isContactTracingNeeded,
                                hasNotCheckedInValidPassport(passengerDocVStatus)
                            )
                            // Order matters. A pending entry request wins, then a supported
                            // passport that is not checked in, then all passports unsupported, and
                            // otherwise the passport counts as verified. Both
                            // hasNotCheckedInValidPassport calls read the same unchanged data, so
                            // they agree.
                            when {
                                passengerEntryRequest != null -> {
                                    PassportVerificationState.PassportEntry(passengerEntryRequest)
                                }

                                hasNotCheckedInValidPassport(passengerDocVStatus) -> {
                                    PassportVerificationState.PassportSupportedNotCheckedIn(
                                        passengerDocVStatus.passengerReservationDetails
                                    )
                                }

                                isAllPassportNotSupported(passengerDocVStatus) -> {
                                    PassportVerificationState.PassportNotSupported
                                }

                                else -> {
                                    PassportVerificationState.PassportVerified
                                }
                            }
                        } else {
                            PassportVerificationState.Unverifiable
                        }
                    }
                } else {
                    PassportVerificationState.Unverifiable
                }
        }
    }

    /**
     * Holds the passenger details from the last cached status seen by
     * verifyPassportInternationalFlight, and stays empty until that runs. The property is
     * initialised at construction, before any method can call into it.
     */
    private val _initializeEmergencyContactInfoSectionStateFlow =
        MutableStateFlow<List<PassengerReservationDetail>>(emptyList())
    val initializeEmergencyContactInfoSectionStateFlow: StateFlow<List<PassengerReservationDetail>> =
        _initializeEmergencyContactInfoSectionStateFlow.asStateFlow()

    /**
     * check if the given passenger documents is validated(Verify status)
     * */
    fun isPassengerDocumentValidated(paxFirstName: String?, paxLastName: String?): Boolean {
        var isPassengerHasRequiredDocuments = false

        _passengerSegment.value?.let { segment ->
            val passengerSeated = segment.passengerDocumentStatus.find { paxDoc ->
                paxDoc.nameRefNumber == _reservation?.passengers?.find { passenger ->
                    passenger.firstName.lowercase() == (paxFirstName?.lowercase() ?: "") &&
                            passenger.lastName.lowercase() == (paxLastName?.lowercase() ?: "")
                }?.passengerId
            }

            isPassengerHasRequiredDocuments =
                passengerSeated?.documentStatus?.lowercase(Locale.getDefault()) == DocVerificationStatus.Verified.toString()
                    .lowercase(Locale.getDefault())
        }

        return isPassengerHasRequiredDocuments
    }

    /**
     * Reads the last published status. An empty details list counts as all having passports, while
     * no status at all gives false.
     */
    fun isAllPassengerHasPassport(): Boolean {
        return _passengerDocVStatus.value?.let { docVerification ->
            if (docVerification.passengerReservationDetails.isEmpty()) return true
            docVerification.passengerReservationDetails.forEach { pax ->
                if (!pax.hasPassport)
                    return false
            }
            true
        } ?: false
    }

    /**
     * Check if all passenger document is validated
     * */
    fun isAllPassengerVerified(): Boolean {
        return _passengerSegment.value?.let { segment ->
            if (segment.passengerDocumentStatus.isEmpty()) return true
            segment.passengerDocumentStatus.forEach { passenger ->
                if (passenger.documentStatus.lowercase(Locale.getDefault()) != DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault()))
                    return false
            }
            true
        } ?: false
    }

    /**
     * Get the name of the operating airline from the home carrier codes and
     * its mileage partners.
     * @return the operating airline name
     * */
    fun getFlightOperatingAirlineNameFromSupportInfo(context: Context, flight: Flight?): String? {
        if (flight == null) return ""
        return if (flight.operatedBy.airline.code == "AS" || flight.operatedBy.airline.code == "QX") {
            // Home carrier operating flight
            "Example Air"
        } else {
            // Partner's airline operating flight
            // Get partner airline
            return dataManager.supportDataManager.getSupport(context)?.checkinConfig
                ?.mileagePartners?.firstOrNull { airline: Airline? ->
                    airline?.code == flight.operatedBy.airline.code
                }?.name ?: ""
        }
    }

    /**
     * gets the [Flight] and checks if international
     * @return true when its international, else false
     * */
    fun isInternationalFlightFromPassengerSegment(
        context: Context,
        reservation: Reservation,
        flight: Flight
    ): Boolean {
        // Replaces _passengerDocVStatus with the cache entry for the reservation, which may be
        // null, as a side effect. A flight counts as international whenever that cached status has
        // a segment with the flight's operating flight number and departure airport.
        val passengerDocIdentifier = getPassengerDocIdentifier(reservation)

        _passengerDocVStatus.value =
            dataManager.passengerDocumentStatusDataManager.getPassengerDocStatusByKey(
                context,
                passengerDocIdentifier
            )

        _passengerDocVStatus.value?.passengerSegments?.let { segments ->
            segments.forEach { segment ->
                if (segment.flightNumber == flight.operatedBy.flightNumber &&
                    segment.departureAirport == flight.departureInfo.airport.code
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Fetches document verification status for a reservation and caches it
     *
     * @param reservation The reservation to get document status for
     * @return Flow of Result containing either success with DocVerificationResponse or error
     */
    fun fetchAndSaveDocVerification(reservation: Reservation):
            Flow<Result<DocVerificationResponse, CustomNetworkError>> {
        // Uses the first passenger's last name as the credential. No flows of this class change
        // here, and caching is left to the repository.
        val firstPassenger = reservation.passengers.firstOrNull()

        return if (firstPassenger != null) {
            docVerificationRepository.fetchAndSaveDocVerification(
                DocVerificationRequest(
                    confirmationCode = reservation.confirmationCode,
                    lastName = firstPassenger.lastName
                )
            )
        } else {
            Log.e(
                getTAG(this),
                "No passengers found in reservation for fetchAndSaveDocVerification"
            )
            // A reservation with no passengers yields a single Error(UNKNOWN) emission instead of
            // a network call.
            flowOf(Result.Error(CustomNetworkError.UNKNOWN))
        }
    }

    /**
     * Updates the cached document verification status based on Ixrerex process status
     * This method maps Ixrerex status to appropriate DocVerificationStatus and updates the cache
     *
     * @param context Application context for accessing cache
     * @param passengerId The ID of the passenger to update
     * @param status The current Ixrerex process status
     * @param reservation The reservation containing flight information
     * @param segmentIndex Optional segment index for specific flight segment
     */
    fun syncIxrerexStatusToCacheDocStatus(
        context: Context,
        passengerId: String?,
        status: DocVProcessStatus,
        reservation: Reservation?,
        segmentIndex: Int?,
    ) {
        // ERRORCANRETRY maps to Incomplete and COMPLETE maps to Verified. Every other process
        // status maps to VerifyAtAirport.
        val docVStatus = when (status) {
            DocVProcessStatus.ERRORCANRETRY -> DocVerificationStatus.Incomplete
            DocVProcessStatus.COMPLETE -> DocVerificationStatus.Verified
            else -> DocVerificationStatus.VerifyAtAirport
        }

        // A missing reservation or passenger id skips the update. Range and cache checks happen
        // inside updateCacheDocStatus.
        if (reservation != null && passengerId != null) {
            updateCacheDocStatus(context, reservation, segmentIndex, passengerId, docVStatus)
        }
    }

    /**
     * Computes one badge config per passenger and counts equal configs, so the keys depend on how
     * StatusBadgeConfig defines equality. Example: three passengers, two of which map to config A
     * and one to config B, give {A=2, B=1}. An empty list gives an empty map.
     */
    fun countStatusBadgeConfigs(
        passengers: List<Passenger>,
        passengerSegment: PassengerSegment?
    ): Map<StatusBadgeConfig, Int> {
        return passengers
            .map { passenger ->
                IDVUtil.getStatusBadgeConfig(
                    passenger = passenger,
                    passengerSegment = passengerSegment,
                )
            }
            .groupingBy { it }
            .eachCount()
    }
}
