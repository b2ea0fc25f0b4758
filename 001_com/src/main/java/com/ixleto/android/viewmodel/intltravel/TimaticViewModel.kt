package com.ixleto.android.viewmodel.intltravel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.requests.FilterParams
import com.ixleto.android.core.network.requests.SaveTravelRecordRequest
import com.ixleto.android.core.network.requests.ValidateDocPassenger
import com.ixleto.android.core.network.requests.ValidateDocumentsRequest
import com.ixleto.android.core.network.response.IntlPassenger
import com.ixleto.android.core.network.response.PurposeOfStayDetails
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.TimaticDocIdentifier
import com.ixleto.android.repository.idv.TimaticRepository
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.idv.IDVUtil
import com.ixleto.android.utils.v2.AlaskaUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TimaticViewModel(
    private val dataManager: DataManager,
    private val timaticRepository: TimaticRepository,
    application: Application,
) : BaseViewModel(application) {

    private val _currentFlight: MutableStateFlow<Flight?> = MutableStateFlow(null)
    val currentFlight: StateFlow<Flight?>
        get() = _currentFlight.asStateFlow()

    private val _validateDocumentsResult = MutableLiveData<NetworkResult<ValidateDocumentsResponse>>()
    val validateDocumentsResult: LiveData<NetworkResult<ValidateDocumentsResponse>> =
        _validateDocumentsResult

    private val _passengerList: MutableStateFlow<List<IntlPassenger>> = MutableStateFlow(emptyList())
    val passengerList: StateFlow<List<IntlPassenger>>
        get() = _passengerList.asStateFlow()

    /**
     * Started eagerly so that .value stays current without a collector. This rule must stay in
     * step with isManualEntryNeededForPassenger.
     */
    val passengersNeedingManualEntry: StateFlow<List<IntlPassenger>> = _passengerList
        .map { list ->
            list.filter { passenger ->
                // Logic: Needs manual entry ONLY IF NOT (has passport AND has residence) AND passengerDocumentStatus is not "verified"
                !(passenger.hasPassport && passenger.hasCountryOfResidence) &&
                        !passenger.passengerDocumentStatus.equals("VERIFIED", ignoreCase = true)
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    private val _saveTravelRecordResult = MutableLiveData<NetworkResult<Unit>>()
    val saveTravelRecordResult: LiveData<NetworkResult<Unit>> = _saveTravelRecordResult

    private val _reason = MutableStateFlow("")
    val reason = _reason

    private val _onwardTravelDate = MutableStateFlow("")
    val onwardTravelDate = _onwardTravelDate

    private val _currentPassenger = MutableStateFlow<IntlPassenger?>(null)
    val currentPassenger: StateFlow<IntlPassenger?>
        get() = _currentPassenger.asStateFlow()

    //region Data Fetching and Caching

    /**
     * Refreshes the passenger document status for a given reservation and segment index.
     * This function prioritizes fetching from the cache. If the data is not in the cache
     * or is invalid, it will initiate a new call to validate the documents.
     *
     * @param context The application context.
     * @param reservation The current reservation object.
     * @param segmentIndex The index of the trip segment for which to refresh the status.
     */
    fun refreshPassengerDocumentStatus(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int? = null,
        loadFromCached: Boolean = true,
    ) {
        val currentSegmentIndex = segmentIndex ?: 0
        val docIdentifier = getPassengerDocIdentifier(reservation, currentSegmentIndex)
        val response = dataManager.timaticDataManager.getPassengerDocStatusByKey(context, docIdentifier)

        // A null index is treated as segment 0 and always revalidates from the network, skipping
        // the cache.
        if (segmentIndex == null || segmentIndex < 0 || segmentIndex > reservation.trips.lastIndex) {
            checkReservationHasIntlFlightAndValidate(context, reservation, currentSegmentIndex)
            return
        }

        // Update current flight
        _currentFlight.value = reservation.trips[segmentIndex].flights.firstOrNull()

        // Without a flight the passenger list keeps its previous value and no validation runs.
        if (_currentFlight.value == null) {
            Log.e(TAG, "No flights found in trip at segment index $segmentIndex")
            return
        }

        // Check if all passengers are verified for the given segment
        val isDocumentVerified = IDVUtil.isAllPassengersVerifiedForTimatic(context, reservation, currentSegmentIndex, dataManager)

        // With a cached entry, the cache is used unless loadFromCached is false and not every
        // passenger is verified, so loadFromCached = false alone does not force a network call.
        if (response == null || (!isDocumentVerified && !loadFromCached)) {
            // If the data is not in the cache or may not be taken from it, check international flight status and validate.
            checkReservationHasIntlFlightAndValidate(context, reservation, currentSegmentIndex)
        } else {
            // If the data is in the cache, update the passenger list from the cached response.
            _passengerList.value = response.passengers?.allPassengers() ?: emptyList()
            return
        }
    }

    /**
     * Refreshes the passenger document status from the cache only. This function does not trigger an API call.
     * @param context The application context.
     * @param reservation The current reservation object.
     * @param segmentIndex The index of the trip segment for which to refresh the status.
     */
    fun refreshPassengerDocumentStatusFromCache(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int? = null,
    ) {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex ?: 0)
        val response = dataManager.timaticDataManager.getPassengerDocStatusByKey(context, docIdentifier)

        // A null or out-of-range index returns silently, so the previous passenger list and flight
        // stay published.
        if (segmentIndex == null || segmentIndex < 0 || segmentIndex > reservation.trips.lastIndex) {
            return
        }

        // This is set before the flight check, and becomes empty when the segment has no cache
        // entry.
        _passengerList.value = response?.passengers?.allPassengers() ?: emptyList()

        _currentFlight.value = reservation.trips[segmentIndex].flights.firstOrNull()

        if (_currentFlight.value == null) {
            Log.e(TAG, "No flights found in trip at segment index $segmentIndex in refreshPassengerDocumentStatusFromCache")
            return
        }
    }

    /**
     * Checks if the reservation is international and then calls validateDocuments.
     */
    private fun checkReservationHasIntlFlightAndValidate(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
    ) {
        // Without cached support data, the static airport list decides whether the reservation is
        // international.
        val supportInfo = dataManager.supportDataManager.getSupport(context) ?: AlaskaUtils.getStaticSupportInfo()
        if (FlightUtil.isReservationInternational(supportInfo.internationalAirports, reservation)) {
            // The first passenger only supplies the id used for the request's last name; with no
            // passengers, no validation is sent.
            reservation.passengers.firstOrNull()?.let { firstPassenger ->
                validateDocuments(
                    reservation = reservation,
                    segmentIndex = segmentIndex,
                    passengerId = firstPassenger.passengerId,
                )
            }
        }
    }
    //endregion

    /**
     * Launches a document validation request for the reservation's passengers on the given
     * segment, caches a successful result and publishes it.
     */
    fun validateDocuments(
        reservation: Reservation,
        segmentIndex: Int,
        passengerId: String,
    ) {
        viewModelScope.launch {
            val passenger = reservation.passengers.find { it.passengerId == passengerId }
            val confirmationCode = reservation.confirmationCode
            // If no passenger matches the id, the request is sent with an empty last name.
            val lastName = passenger?.lastName.orEmpty()
            val departureAirport = getDepartureAirportCode(reservation, segmentIndex)

            val filterParams = FilterParams(
                departureAirportCode = departureAirport,
                passengers = getPassengersWithoutLapInfants(reservation.passengers).map {
                    ValidateDocPassenger(
                        firstName = it.firstName ?: "",
                        lastName = it.lastName ?: "",
                        nameRefNumber = it.passengerId ?: "",
                    )
                },
            )

            val request = ValidateDocumentsRequest(
                confirmationCode = confirmationCode,
                lastName = lastName,
                filterParams = filterParams,
            )

            timaticRepository.validateDocuments(getApplication(), request).collect { result ->
                if (result is NetworkResult.Success) {
                    // The result is cached before the list is published, so readers of the cache
                    // see the same data. A success with null data leaves both untouched.
                    result.data?.let { data ->
                        saveTimaticDataToCache(getApplication(), reservation, data, segmentIndex)
                        _passengerList.value = data.passengers?.allPassengers().orEmpty()
                    }
                }
                // Every emission is posted, including non-success ones, and postValue may merge
                // fast emissions into the latest one.
                _validateDocumentsResult.postValue(result)
            }
        }
    }

    /**
     * Passengers whose first and last names match a lap infant's, ignoring case, are dropped. For
     * example, a lap infant "Ana Lee" removes a passenger "ANA LEE".
     */
    fun getPassengersWithoutLapInfants(passengers: List<Passenger>): List<Passenger> {
        val lapInfantKeys: Set<Pair<String, String>> = passengers.mapNotNull { it.lapInfant }
            .mapNotNull {
                val f = it.firstName.lowercase()
                val l = it.lastName.lowercase()
                // Infants with an empty first or last name never match, so they remove no one.
                if (f.isNotEmpty() && l.isNotEmpty()) Pair(f, l) else null
            }
            .toSet()

        return passengers
            .filter { passenger ->
                val fn = passenger.firstName?.lowercase()
                val ln = passenger.lastName?.lowercase()
                // Passengers with a null first or last name are always kept.
                fn == null || ln == null || !lapInfantKeys.contains(fn to ln)
            }
    }

    fun saveTravelRecord(request: SaveTravelRecordRequest) {
        // Each emission from the repository is posted as it arrives.
        viewModelScope.launch {
            timaticRepository.saveTravelRecord(getApplication(), request).collect { result ->
                _saveTravelRecordResult.postValue(result)
            }
        }
    }

    /**
     * An out-of-range index, or a flight without an airport code, gives an empty string.
     */
    fun getDepartureAirportCode(reservation: Reservation, segmentIndex: Int): String =
        if (reservation.trips.isNotEmpty() &&
            segmentIndex >= 0 &&
            segmentIndex < reservation.trips.size
        ) {
            reservation.trips[segmentIndex].flights.firstOrNull()
                ?.departureInfo?.airport?.code
        } else {
            ""
        }.orEmpty()

    //region Cache and Helper Functions

    /**
     * Saves the timatic document data into the cache.
     */
    fun saveTimaticDataToCache(
        context: Context,
        reservation: Reservation,
        data: ValidateDocumentsResponse,
        segmentIndex: Int,
    ) {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        dataManager.timaticDataManager.addOrUpdateDataInCache(context, docIdentifier, data)
    }

    /**
     * Retrieves the unique document identifier for a given reservation segment.
     */
    fun getPassengerDocIdentifier(reservation: Reservation, segmentIndex: Int): TimaticDocIdentifier {
        // The index is clamped to the trips, so an out-of-range index reads the last segment's key
        // (3 trips, index 5 -> 2; index -1 -> 0). Empty trips give index 0 and fall through to the
        // blank identifier.
        val flight = reservation.trips
            .getOrNull(segmentIndex.coerceIn(0, (reservation.trips.lastIndex).coerceAtLeast(0)))
            ?.flights?.firstOrNull()
        return flight?.let {
            TimaticDocIdentifier(
                departureAirportCode = it.departureInfo.airport.code,
                confirmationCode = reservation.confirmationCode,
                flightNumber = it.operatedBy.flightNumber,
            )
        } ?: run {
            Log.e(TAG, "No flights found in trip at segment index ${segmentIndex.coerceIn(0, (reservation.trips.lastIndex).coerceAtLeast(0))} for getPassengerDocIdentifier")
            // Every segment without a flight in the same reservation shares this identifier, so
            // their cache entries overwrite each other.
            TimaticDocIdentifier(
                departureAirportCode = "",
                confirmationCode = reservation.confirmationCode,
                flightNumber = "",
            )
        }
    }

    //endregion

    //region Passenger Data Filtering

    /**
     * Checks if the reservation has multiple passengers based on cached data.
     */
    fun isMultiPax(context: Context, reservation: Reservation, segmentIndex: Int): Boolean {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        val response = dataManager.timaticDataManager.getPassengerDocStatusByKey(context, docIdentifier)

        // A passenger is counted once in whichever of the three groups holds it; more than one in
        // total means multi-passenger. With no cache entry the result is false.
        return response?.passengers?.let {
            (it.needsDocument.size + it.actionRequired.size + it.noAction.size) > 1
        } ?: false
    }

    fun isPassengerPassportVerified(
        context: Context,
        reservation: Reservation,
        passengerId: String,
        segmentIndex: Int,
    ): Boolean {
        // The lookup matches passengerId against nameRefNumber, not against the passenger's own id
        // field.
        val docs = getPassengerById(context, reservation, passengerId, segmentIndex)?.scannedPopulatedDocuments
            ?: return false

        if(docs.isEmpty())
            return false

        return docs.any {
            // This is an exact, case-sensitive match, unlike the "VERIFIED" status checks, which
            // ignore case.
            it.documentType == "PASSPORT_VERIFIED"
        }
    }

    /**
     * Filters the passenger list to return only those who need a document action.
     */
    fun getIncompletePassengers(context: Context, reservation: Reservation, segmentIndex: Int): List<IntlPassenger> {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.timaticDataManager
            .getPassengerDocStatusByKey(context, docIdentifier)
            ?.passengers?.needsDocument
            ?: emptyList()
    }

    /**
     * Filters the passenger list to return only those who require an action.
     */
    fun getActionRequiredPassengers(context: Context, reservation: Reservation, segmentIndex: Int): List<IntlPassenger> {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.timaticDataManager
            .getPassengerDocStatusByKey(context, docIdentifier)
            ?.passengers?.actionRequired
            ?: emptyList()
    }

    /**
     * Filters the passenger list to return only those who are already verified.
     */
    fun getVerifiedPassengers(context: Context, reservation: Reservation, segmentIndex: Int): List<IntlPassenger> {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.timaticDataManager
            .getPassengerDocStatusByKey(context, docIdentifier)
            ?.passengers?.noAction
            ?: emptyList()
    }

    /**
     * Gets the complete list of all passengers from the cache.
     */
    fun getAllPassengers(context: Context, reservation: Reservation, segmentIndex: Int): List<IntlPassenger> {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.timaticDataManager
            .getPassengerDocStatusByKey(context, docIdentifier)
            ?.passengers?.allPassengers()
            ?: emptyList()
    }

    /**
     * Gets a specific passenger by their ID from the cache.
     */
    fun getPassengerById(context: Context, reservation: Reservation, passengerId: String, segmentIndex: Int): IntlPassenger? {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.timaticDataManager
            .getPassengerDocStatusByKey(context, docIdentifier)
            ?.passengers?.allPassengers()?.find { it.nameRefNumber == passengerId }
    }
    //endregion

    //region Purpose of Stay

    /**
     * Gets the list of purposes of stay from the cache.
     */
    fun getPurposeOfStayList(context: Context, reservation: Reservation, segmentIndex: Int): List<PurposeOfStayDetails> {
        val docIdentifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.timaticDataManager
            .getPassengerDocStatusByKey(context, docIdentifier)
            ?.purposeOfStayDetails ?: emptyList()
    }

    /**
     * The code is trimmed and compared ignoring case. An unknown code or a missing cache entry
     * gives an empty name.
     */
    private fun getPurposeOfStayNameFromCode(context: Context, reservation: Reservation, code: String, segmentIndex: Int): String =
        getPurposeOfStayList(context, reservation, segmentIndex)
            .find { it.id.equals(code.trim(), ignoreCase = true) }?.displayName.orEmpty()

    //endregion

    fun updateReasonDisplayNameFromCode(context: Context, reservation: Reservation, newReasonCode: String, segmentIndex: Int) {
        // A blank or unknown code leaves the previous reason in place.
        if (newReasonCode.isNotBlank()) {
            val newReasonName = getPurposeOfStayNameFromCode(context, reservation, newReasonCode, segmentIndex)
            if (newReasonName.isNotEmpty()) {
                _reason.value = newReasonName
            }
        }
    }

    fun updateOnwardTravelDate(newDate: String) {
        _onwardTravelDate.value = newDate
    }

    fun setOrUpdateCurrentPassenger(
        context: Context,
        reservation: Reservation,
        passenger: IntlPassenger?,
        segmentIndex: Int,
    ) {
        // A null passenger clears the current passenger but leaves the reason and onward date as
        // they were.
        _currentPassenger.value = passenger

        passenger?.tripDetails?.let {
            // Unlike updateReasonDisplayNameFromCode, an unknown purpose code here overwrites the
            // reason with an empty string.
            _reason.value = getPurposeOfStayNameFromCode(context, reservation, it.purposeOfStay, segmentIndex)
            // A null return date clears any previously entered onward date.
            _onwardTravelDate.value = it.returnDate ?: ""
        }
    }

    /**
     * The passenger is looked up by nameRefNumber in the cached response for the segment.
     */
    fun isManualEntryNeededForPassenger(context: Context, reservation: Reservation, passengerId: String, segmentIndex: Int): Boolean {
        val passenger = getPassengerById(context, reservation, passengerId, segmentIndex)

        // A passenger who cannot be found, including when the segment has no cache entry, counts
        // as needing manual entry.
        return if (passenger != null) {
            // Logic: needs manual entry ONLY IF NOT (has passport AND has residence) AND passengerDocumentStatus is not "verified"
            // display if missing passport or residence and status isn't verified
            return (!passenger.hasCountryOfResidence || !passenger.hasPassport) &&
                    !passenger.passengerDocumentStatus.equals("VERIFIED", ignoreCase = true)
        } else {
            // If passenger not found, assume manual entry is needed.
            true
        }
    }
}
