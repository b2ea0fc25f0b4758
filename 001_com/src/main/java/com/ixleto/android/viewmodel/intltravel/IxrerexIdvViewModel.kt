/*
 * Runs document verification for the passengers of a reservation. It builds start and process
 * requests for IdvRepository and turns each NetworkResult into one of three things: a loading
 * flag, a held eligibility result, or a State flow for callers to collect. It also keeps a map
 * from passenger id to process status and retry count. verifyDocVEligibility fills
 * docVEligibilityState, which getPassengerStateList reads, so that list stays empty until a result
 * arrives. updateAllProcessingToIncomplete rewrites cached document statuses through DataManager.
 */
package com.ixleto.android.viewmodel.intltravel

import android.accounts.NetworkErrorException
import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.activities.idv.models.DocVProcessStatus
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.requests.DocProcessRequest
import com.ixleto.android.core.network.requests.DocStartRequest
import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.core.network.requests.Passenger as PassengerRequest
import com.ixleto.android.core.network.response.DocStartResponse
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocProcessResponse
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.PassengerDocIdentifier
import com.ixleto.android.models.network.State
import com.ixleto.android.repository.idv.IdvRepository
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class IxrerexIdvViewModel(
    private val idvRepository: IdvRepository,
    application: Application,
    private val dataManager: DataManager
) : BaseViewModel(application) {
    /**
     * Exposed as the mutable flow itself rather than a read-only view; within this class only
     * verifyDocVEligibility writes it.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: MutableStateFlow<Boolean>
        get() = _isLoading

    /**
     * Holds the latest Success or Error from the eligibility check; null until the first such
     * result, and Loading is never stored here.
     */
    private var _docVEligibility: MutableStateFlow<NetworkResult<DocStartResponse>?> =
        MutableStateFlow(null)
    val docVEligibilityState: StateFlow<NetworkResult<DocStartResponse>?>
        get() = _docVEligibility.asStateFlow()

    /**
     * Keyed by passenger id; the pair is the process status and a retry count.
     */
    private val _passengerDocVProcessStatus = MutableStateFlow<Map<String, Pair<DocVProcessStatus, Int>>>(mapOf())
    val passengerDocVProcessStatus : StateFlow<Map<String, Pair<DocVProcessStatus, Int>>>
        get() = _passengerDocVProcessStatus.asStateFlow()


    /**
     * Returns the Job of the outer launch, which ends once collection is started, because
     * launchIn(viewModelScope) runs the repository collection as a separate job rather than a
     * child.
     */
    fun verifyDocVEligibility(reservation: Reservation) =
        viewModelScope.launch {
            val confirmationCode = reservation.confirmationCode
            // first() throws NoSuchElementException when the reservation has no passengers; the
            // first passenger's last name is sent for the whole booking.
            val lastName = reservation.passengers.first().lastName
            val passengers = reservation.passengers.map {
                PassengerRequest(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    nameRefNumber = it.passengerId
                )
            }
            // validateOnly is true here, marking an eligibility check, while startDocVerification
            // sends false together with a scanned document type.
            val docVerificationPayload =
                DocStartRequest(
                    validateOnly = true,
                    confirmationCode = confirmationCode,
                    lastName = lastName,
                    passengers = passengers
                )
            idvRepository.sendDocVStart(context, docVerificationPayload)
                .onEach {
                    // Loading only raises the flag and leaves the previously held result in place,
                    // so observers still see the last Success or Error while a new call runs.
                    when (it) {
                        is NetworkResult.Success -> {
                            _isLoading.value = false
                            _docVEligibility.value = it
                        }

                        is NetworkResult.Loading -> {
                            _isLoading.value = true
                        }

                        is NetworkResult.Error -> {
                            _docVEligibility.value = it
                            _isLoading.value = false
                        }
                    }
                }
                .launchIn(viewModelScope)
        }

    /**
     * Cold flow: each collection sends a fresh start request for this one passenger. Any
     * repository error becomes a new NetworkErrorException with no details carried over.
     */
    fun startDocVerification(
        confirmationCode: String,
        passenger: Passenger,
        scannedDocumentType: ScannedDocumentType,
        useTimatic: Boolean = true
    ): Flow<State<DocStartResponse>> {
        return callbackFlow {
            val docVerificationPayload =
                DocStartRequest(
                    validateOnly = false,
                    confirmationCode = confirmationCode,
                    lastName = passenger.lastName,
                    passengers = listOf(
                        PassengerRequest(
                            firstName = passenger.firstName,
                            lastName = passenger.lastName,
                            nameRefNumber = passenger.passengerId
                        )
                    ),
                    scannedDocumentType = scannedDocumentType.value,
                    useTimatic = useTimatic
                )

            // launchIn(this) ties the repository collection to the producer scope, so it is
            // cancelled when the collector stops.
            idvRepository.sendDocVStart(context, docVerificationPayload)
                .onEach {
                    when (it) {
                        is NetworkResult.Success -> {
                            trySend(State.DataState(it.response))
                        }

                        is NetworkResult.Loading -> {
                            trySend(State.LoadingState)
                        }

                        is NetworkResult.Error -> {
                            trySend(State.ErrorState(NetworkErrorException()))
                        }
                    }
                }
                .launchIn(this)

            // Keeps the channel open; callbackFlow throws IllegalStateException if its block
            // returns without awaitClose. Nothing closes the channel, so the flow never completes
            // on its own, and collectors must cancel or stop after the result they need.
            awaitClose { }
        }
    }

    /**
     * Same pattern as startDocVerification, but it sends a DocProcessRequest that adds account and
     * workflow, and calls the repository's process endpoint.
     */
    fun startDocVProcess(
        confirmationCode: String,
        passengerId: String,
        lastName: String,
        firstName: String,
        account: String,
        workflow : String,
        useTimatic : Boolean = true
    ): Flow<State<DocProcessResponse>> {
        return callbackFlow {
            val docProcessPayload =
                DocProcessRequest(
                    validateOnly = false,
                    confirmationCode = confirmationCode,
                    lastName = lastName,
                    passengers = listOf(
                        PassengerRequest(
                            firstName = firstName,
                            lastName = lastName,
                            nameRefNumber = passengerId
                        )
                    ),
                    account = account,
                    workflow = workflow,
                    useTimatic = useTimatic
                )

            idvRepository.startDocVProcess(context, docProcessPayload)
                .onEach {
                    when (it) {
                        is NetworkResult.Success -> {
                            trySend(State.DataState(it.response))
                        }

                        is NetworkResult.Loading -> {
                            trySend(State.LoadingState)
                        }

                        is NetworkResult.Error -> {
                            trySend(State.ErrorState(NetworkErrorException()))
                        }
                    }
                }
                .launchIn(this)

            awaitClose { }
        }
    }

    /**
     * True only when the flag is on and some state entry has this name reference number and is
     * eligible. For example, enabled with [{nameRefNumber "1", isEligible false}] and id "1" gives
     * false; a null or empty list also gives false.
     */
    fun isIxrerexEligible(
        isIxrerexEnabled: Boolean,
        passengerStateList: List<com.ixleto.android.core.network.response.Passenger>?,
        passengerId: String
    ): Boolean {
        if (!isIxrerexEnabled) return false

        val isEligible = passengerStateList?.firstOrNull {
            it.nameRefNumber == passengerId && it.isEligible
        } != null

        return isEligible
    }

    fun resetDocVProcessStatus(){
        _passengerDocVProcessStatus.value =  mapOf()
    }

    /**
     * Sets the status and always resets the retry count to 0, even when an entry already existed.
     */
    fun updatePassengerDocVProcessStatus(passengerId: String, status: DocVProcessStatus) {
        // Copies the map and assigns the copy, so the StateFlow receives a new, unequal value and
        // emits it.
        val currentStatusMap = _passengerDocVProcessStatus.value.toMutableMap()
        currentStatusMap[passengerId] = Pair(status, 0)
        _passengerDocVProcessStatus.value = currentStatusMap
    }

    /**
     * Null when the passenger has no entry, which is distinct from a count of 0.
     */
    fun getRetryCountForPassenger(passengerId: String): Int?{
        return _passengerDocVProcessStatus.value.get(passengerId)?.second
    }

    /**
     * Keeps the existing status, or uses UNKNOWN when the passenger has no entry yet, and replaces
     * only the count.
     */
    fun updateRetryCountForPassenger(passengerId: String, newRetryCount: Int) {
        val currentStatusMap = _passengerDocVProcessStatus.value.toMutableMap()
        val status = currentStatusMap[passengerId]?.first ?: DocVProcessStatus.UNKNOWN
        currentStatusMap[passengerId] = Pair(status, newRetryCount)
        _passengerDocVProcessStatus.value = currentStatusMap
    }

    /**
     * Returns a filtered snapshot of the current map; later updates are not reflected in it.
     */
    fun getPassengerDocVProcessStatus(status: DocVProcessStatus): Map<String, Pair<DocVProcessStatus, Int>> {
        return _passengerDocVProcessStatus.value.filter {
            it.value.first == status
        }
    }
    fun getPassengerById(reservation: Reservation,passengerId: String):Passenger?{
        return reservation.passengers.firstOrNull { it.passengerId == passengerId }
    }

    fun getPassengerStateList() : List<com.ixleto.android.core.network.response.Passenger> {
        // Falls back to an empty list when no result is held or any link in the chain is null.
        return docVEligibilityState.value?.data?.aggregatedPassengerState?.passengerStateList ?: listOf()
    }
    /**
     * Uses only the first trip and its first flight, and throws if either list is empty. The key
     * is the departure airport code, the confirmation code and the operating flight number.
     */
    fun getPassengerDocIdentifier(reservation: Reservation): PassengerDocIdentifier {
        val trip = reservation.trips.first()
        val flight = trip.flights.first()
        val passengerDocIdentifier = PassengerDocIdentifier(
            flight.departureInfo.airport.code,
            reservation.confirmationCode,
            flight.operatedBy.flightNumber
        )
        return passengerDocIdentifier
    }

    fun updateAllProcessingToIncomplete(reservation: Reservation){
        val passengerDocIdentifier = getPassengerDocIdentifier(reservation)
        // Does nothing when the cache has no entry for this key.
        dataManager.passengerDocumentStatusDataManager.getPassengerDocStatusByKey(context,passengerDocIdentifier)?.let {
            it.passengerSegments.forEach { passengerSegment ->
                passengerSegment.passengerDocumentStatus.forEach { passengerDocStatus ->
                    if (passengerDocStatus.documentStatus.equals(DocVerificationStatus.Processing.toString(), ignoreCase = true)) {
                        passengerDocStatus.documentStatus = DocVerificationStatus.Incomplete.toString().lowercase()
                    }
                }
            }
            // Writes the entry back even when no status changed.
            dataManager.passengerDocumentStatusDataManager.addOrUpdateDataInCache(context,passengerDocIdentifier,it)
        }
    }
}
