/*
 * Holds the lap infant form and keeps a local lap infant store in step with it and with the
 * backend. Each field edit copies the current model, pushes it through a conflated channel that an
 * observer job collects back into the state flow, and returns the validator's result for that
 * copy. The synchronous save and delete methods call the repository, mirror a successful change
 * onto the passengers in lapInfantManageRequest, and then refresh allLapInfant. The network
 * methods return callback flows that emit Loading first, then one Data or Error state, and then
 * close; the V2 calls stop early with an error when the feature flag is off.
 * lapInfantManageRequest must be set and initializeLapInfantInfo called before the edit methods
 * can return anything but false.
 */
package com.ixleto.android.viewmodel.lapinfant

import android.accounts.NetworkErrorException
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.checkin.models.LapInfantModelMapper
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.error.ErrorModel
import com.ixleto.android.models.lapinfant.LapInfantManageRequest
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.network.State
import com.ixleto.android.repository.lapinfant.LapInfantRepository
import com.ixleto.android.utils.CharsetUtils
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.extension.capitalizeWords
import com.ixleto.android.utils.extension.TAG
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.LapInfantResponse
import models.checkin.lapinfants.LapInfantResultStatus

class LapInfantViewModel(
    private val confirmationCode: String,
    private val lapInfantValidator: LapInfantValidatorBehaviour,
    private val lapInfantRepository: LapInfantRepository,
    private val featureManager: FeatureManager
) : ViewModel() {
    /**
     * Conflated, so only the newest unread model is kept: rapid edits collapse into the latest
     * one. Values sent before the observer job starts wait here until it collects them.
     */
    private val _lapInfantUpdate = Channel<LapInfantModel>(Channel.CONFLATED)
    /**
     * Every write replaces the whole state, so setting a new value also clears any earlier loading
     * flag, info or error.
     */
    private val _lapInfantState = MutableStateFlow(LapInfantState())
    val lapInfantState: StateFlow<LapInfantState> = _lapInfantState

    /**
     * Mirror of the repository's full list, re-read after every save or delete, including failed
     * ones.
     */
    private val _allLapInfant = MutableStateFlow<List<LapInfantModel>>(emptyList())
    val allLapInfant: StateFlow<List<LapInfantModel>> = _allLapInfant
    /**
     * Set by the caller; while it is null, the passenger lists are empty and the trip start date
     * is an empty string.
     */
    var lapInfantManageRequest: LapInfantManageRequest? = null

    /**
     * Set only when the request carries a lapInfantUpdate; getLapInfantToUpdate builds its remove
     * request from this snapshot.
     */
    private var previousLapInfantDetail: LapInfantModel? = null
    /**
     * Passenger the infant was attached to when editing began; saveLapInfant clears that
     * passenger's infant, so reassigning the infant moves it rather than copying it.
     */
    private var previousPassengerFullName: String? = null
    /**
     * Kept so that re-initialising cancels the earlier collector; two collectors on one channel
     * would split the sent values between them.
     */
    private var updateObserverJob: Job? = null

    // Used for Lap Infant 2.0
    private var lapInfantResult: LapInfantDetailsResponse.LapInfantResult? = null

    /**
     * Returns null until a V2 backend result is stored. Example: if the backend lists A and B
     * without infants and the local store holds an infant for B, only A is returned.
     */
    private fun getPassengerWithoutLapInfantV2() = lapInfantResult?.passengersWithoutLapInfant?.filterNot { infant ->
        allLapInfant.value.any { it.selectedPassenger.fullName == infant.fullName }
    }

    private fun getTripStartDate() = lapInfantManageRequest?.getTripStartDate() ?: ""

    /**
     * Puts the passenger being edited first, then the passengers without an infant, and distinct()
     * drops repeats by equals. Example: editing A's infant while B has none gives [A, B].
     */
    fun getPassengerSelection(): List<LapInfantModel.SelectedPassenger> {
        val passengerWithoutLapInfant = getPassengerWithoutLapInfant().map {
            LapInfantModel.SelectedPassenger(
                firstName = it.firstName,
                lastName = it.lastName
            )
        }
        // Empty when there is no request or it is not editing an existing infant.
        val existingPassenger = lapInfantManageRequest?.lapInfantUpdate?.selectedPassenger?.let { listOf(it) } ?: emptyList()
        return (existingPassenger + passengerWithoutLapInfant).distinct()
    }

    fun getPassengerWithoutLapInfant() = lapInfantManageRequest?.selectedPassengers?.filter { it.lapInfant == null } ?: emptyList()

    /**
     * Resets the previous name so that a new, non-edit session does not move an infant away from
     * the passenger of an earlier session.
     */
    fun initializeLapInfantInfo() {
        previousPassengerFullName = null
        lapInfantManageRequest?.lapInfantUpdate?.run {
            previousPassengerFullName = selectedPassenger.fullName
            previousLapInfantDetail = this
            // When editing, the info is loaded for this confirmation code and passenger; otherwise
            // getLapInfantInfo runs with null arguments.
            if (getLapInfantInfo(this@LapInfantViewModel.confirmationCode, previousPassengerFullName) == null)
                getLapInfantInfo()
        } ?: getLapInfantInfo()
        // Restarted on each call so that later edits are collected by exactly one job.
        onUpdateLapInfantInfoObserver()
        // With exactly one choice, that passenger is applied to whatever lapInfantInfo the state
        // holds at this moment.
        if (getPassengerSelection().size == 1) onSelectedPassengerUpdate(getPassengerSelection().first())
    }

    /**
     * Returns the launched job. Loading is shown first, then either the repository result or the
     * exception's localized message replaces it.
     */
    private fun getLapInfantInfo(confirmationCode: String? = null, passengerFullName: String? = null): Job = viewModelScope.launch {
        try {
            _lapInfantState.value = LapInfantState(isLoading = true)
            val result = lapInfantRepository.getLapInfantInfo(confirmationCode, passengerFullName)
            _lapInfantState.value = LapInfantState(lapInfantInfo = result)
        } catch (exception: Exception) {
            _lapInfantState.value = LapInfantState(error = exception.localizedMessage)
        }
    }

    /**
     * Each received model is stamped with this view model's confirmation code before it replaces
     * the state, which also clears the loading and error fields.
     */
    private fun onUpdateLapInfantInfoObserver() {
        updateObserverJob?.cancel()
        updateObserverJob = viewModelScope.launch {
            _lapInfantUpdate.receiveAsFlow().collect { lapInfantModel ->
                _lapInfantState.value = LapInfantState(lapInfantInfo = lapInfantModel.copy(confirmationCode = confirmationCode))
            }
        }
    }

    /**
     * Validation runs on the model passed in, not on the state, so the result does not depend on
     * when the collector picks up the send.
     */
    private fun onUpdateAndValidateAll(lapInfantModel: LapInfantModel): Boolean {
        _lapInfantUpdate.trySend(lapInfantModel)
        return lapInfantValidator.areAllFieldsValid(lapInfantModel, getTripStartDate())
    }

    /**
     * Returns false when no info is loaded yet; the name is capitalised before it is stored and
     * validated.
     */
    fun onFirstNameUpdate(firstName: String) = _lapInfantState.value.lapInfantInfo?.copy(firstName = firstName.capitalizeWords())?.let {
        onUpdateAndValidateAll(it)
    } ?: false

    /**
     * Used by initializeLapInfantInfo to apply the only available choice automatically.
     */
    fun onSelectedPassengerUpdate(selectedPassenger: LapInfantModel.SelectedPassenger) = _lapInfantState.value.lapInfantInfo?.copy(
        selectedPassenger = selectedPassenger
    )?.let {
        onUpdateAndValidateAll(
            it
        )
    } ?: false

    fun onLastNameUpdate(lastName: String) =
        _lapInfantState.value.lapInfantInfo?.copy(lastName = lastName.capitalizeWords())
            ?.let { onUpdateAndValidateAll(it) } ?: false

    /**
     * Drops the last GENDER_TRIM (4) characters before storing: a 10-character input keeps its
     * first 6. The trim runs before the null check, so input shorter than 4 characters throws
     * StringIndexOutOfBoundsException even with no info loaded.
     */
    fun onGenderUpdate(gender: String) =
        gender.substring(0, gender.length - GENDER_TRIM).let { lapInfantGender ->
            _lapInfantState.value.lapInfantInfo?.copy(gender = lapInfantGender)
                ?.let { onUpdateAndValidateAll(it) } ?: false
        }

    fun onBirthdateUpdate(birthdate: String) =
        _lapInfantState.value.lapInfantInfo?.copy(birthdate = birthdate)
            ?.let { onUpdateAndValidateAll(it) } ?: false

    /**
     * Discarding reloads from the repository and restarts the observer, so unsaved edits in the
     * state are replaced.
     */
    fun onDiscardChanges() = initializeLapInfantInfo()

    /**
     * Checked against the trip start date, which is an empty string when no request is set.
     */
    fun isBirthdateValid(birthdate: String) = lapInfantValidator.isBirthdateValid(birthdate, getTripStartDate())

    /**
     * A passenger counts only if it has an infant and a non-empty full name.
     */
    fun hasLapInfant(passengers: List<ReservationForCheckIn.Flight.Passenger>): Boolean =
        passengers.any { it.lapInfant != null && it.fullName.isNotEmpty() }

    fun onGetAllLapInfant() = lapInfantRepository.getAllLapInfantInfo()

    /**
     * The confirmationCode parameter shadows the property; the previous passenger name comes from
     * the value captured at initialisation.
     */
    fun onAddOrUpdateLapInfant(
        confirmationCode: String,
        passengerFullName: String,
        lapInfantModel: LapInfantModel
    ): Boolean = saveLapInfant(confirmationCode, previousPassengerFullName, passengerFullName, lapInfantModel)

    /**
     * The repository's Boolean is both returned and used to decide whether the in-memory
     * passengers are updated.
     */
    private fun saveLapInfant(
        confirmationCode: String,
        previousFullName: String?,
        passengerFullName: String,
        lapInfantModel: LapInfantModel
    ): Boolean {
        return (lapInfantRepository.addOrUpdateLapInfant(
            confirmationCode,
            previousFullName,
            passengerFullName,
            lapInfantModel
        )).apply {
            // Clearing the old passenger before setting the new one matters when both names are
            // the same: the infant ends up set, while the reverse order would leave it null.
            if (this) {
                // Identify Previous and Current Selected Passenger
                setPassengerLapInfant(previousFullName, null)
                setPassengerLapInfant(passengerFullName, lapInfantModel.toFlightPassengerLapInfant())
            }
            // Refreshed whether or not the save succeeded.
            _allLapInfant.value = onGetAllLapInfant()
        }
    }

    /**
     * On success, the edit target is dropped so getPassengerSelection no longer offers it, and the
     * passenger's infant is cleared by name.
     */
    fun onDeleteLapInfant(confirmationCode: String, passengerFullName: String): Boolean {
        return (lapInfantRepository.deleteLapInfant(confirmationCode, passengerFullName)).apply {
            if (this) {
                // Removing lapInfantUpdate value after removeLapInfantV2 endpoint success
                lapInfantManageRequest?.lapInfantUpdate = null
                setPassengerLapInfant(passengerFullName = passengerFullName, null)
            }
            _allLapInfant.value = onGetAllLapInfant()
        }
    }

    /**
     * On success, every passenger in the request loses its infant; onEach is used only for its
     * side effect.
     */
    fun onDeleteAllLapInfant(): Boolean {
        return (lapInfantRepository.deleteAllLapInfant()).apply {
            if (this) {
                lapInfantManageRequest?.selectedPassengers?.onEach { passenger ->
                    passenger.lapInfant = null
                }
            }
            _allLapInfant.value = onGetAllLapInfant()
        }
    }

    /**
     * Saves passenger data from the backend into the local lap infant repository.
     *
     * This function syncs the lap infant state between the backend and the local system by iterating
     * through this reservation data, converting it to models, and saving them to the repository.
     */
    fun onAddOrUpdateBackendInLapInfant(confirmationCode: String, passengers: List<ReservationForCheckIn.Flight.Passenger>) {
        // Models are collected first and saved afterwards; a passenger whose infant cannot be
        // converted (null result) is skipped.
        val lapInfantPassengers = mutableListOf<LapInfantModel>()

        passengers.filter { it.lapInfant != null }.forEach { passenger ->
            passenger.lapInfant?.toLapInfantModel(
                LapInfantModel.SelectedPassenger(
                    firstName = passenger.firstName,
                    lastName = passenger.lastName
                ),
                isCheckedIn = passenger.isCheckedIn
            )?.let { lapInfantPassengers.add(it) }
        }
        // A null previous name means no passenger is cleared; each infant is stored under its own
        // passenger's full name.
        lapInfantPassengers.forEach {
            saveLapInfant(
                confirmationCode,
                null,
                it.selectedPassenger.fullName,
                it
            )
        }
        _allLapInfant.value = onGetAllLapInfant()
    }

    /**
     * Set the passenger lap infant detail model based on passenger full name
     *
     * This function is intended to set the previous passenger to null and set the lap infant to the current passenger name after lap infant CRUD operation
     */
    private fun setPassengerLapInfant(passengerFullName: String? = null, lapInfantModel: ReservationForCheckIn.Flight.Passenger.LapInfant? = null) {
        // Does nothing for a null name or when no passenger matches; with duplicate full names,
        // only the first match is updated.
        passengerFullName?.let {
            lapInfantManageRequest?.selectedPassengers?.firstOrNull { it.fullName == passengerFullName }?.lapInfant = lapInfantModel
        }
    }

    /**
     * Returns null unless an existing infant was captured at initialisation; the request asks to
     * remove that snapshot from its original passenger.
     */
    fun getLapInfantToUpdate(): LapInfantPostRequest? {
        return previousLapInfantDetail?.let {
            LapInfantPostRequest(
                action = ACTION_REMOVE,
                confirmationCode = confirmationCode,
                passenger = LapInfantPostRequest.Passenger(
                    firstName = it.selectedPassenger.firstName,
                    lastName = it.selectedPassenger.lastName,
                    lapInfant = it.toPassengerLapInfantRequest()
                )
            )
        }
    }

    /**
     * The callback is subscribed before the request is sent so that it is registered when the
     * repository reports back; awaitClose unsubscribes it when the flow closes or its collector
     * cancels.
     */
    fun addOrRemoveLapInfant(lapInfantPostRequest: LapInfantPostRequest): Flow<State<Any?>> = callbackFlow {
        Log.d(TAG, "Post ${lapInfantPostRequest.action} Lap Infant Started")
        trySend(State.LoadingState)

        val callback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                trySend(State.DataState(data))
                close()
            }

            override fun operationFailed(error: VolleyError?) {
                // Starts from the Volley message; when a response body exists, it is parsed as
                // UTF-8 JSON into ErrorModel and its detail message is used instead. A parse
                // failure or a missing message keeps the Volley text.
                var errorMessage = error?.message
                error?.networkResponse?.data?.let {
                    errorMessage = runCatching {
                        Gson().fromJson(
                            String(it, CharsetUtils.UTF_8),
                            ErrorModel::class.java
                        )?.errorDetails?.message
                    }.getOrNull() ?: errorMessage
                }
                trySend(State.ErrorState(NetworkErrorException(errorMessage)))
                close()
            }
        }

        try {
            lapInfantRepository.subscribe(callback)
            lapInfantRepository.addOrRemoveLapInfant(lapInfantPostRequest)
            Log.d(TAG, "Post ${lapInfantPostRequest.action} Lap Infant Called")
        } catch (e: Exception) {
            Log.e(TAG, "Post ${lapInfantPostRequest.action} Lap Infant Failed - ${e.message}")
            // A synchronous failure sends whatever state NetworkUtil.resolveError builds and
            // closes the flow without waiting for the callback.
            trySend(NetworkUtil.resolveError(e))
            close()
        }
        awaitClose {
            lapInfantRepository.unsubscribe(callback)
        }
    }

    // Used for Lap Infant 2.0
    fun syncLapInfantsWithBackend(
        lastName: String,
        airport: String
    ): Flow<State<LapInfantDetailsResponse>> = callbackFlow {

        // With the flag off, a single error is emitted and no loading state is sent.
        if (featureManager.isExpressCheckinLapInfantV2Enabled().not()) {
            trySend(State.ErrorState(NetworkErrorException(LAP_INFANT_FEATURE_NOT_AVAILABLE)))
            close()
            return@callbackFlow
        }

        trySend(State.LoadingState)

        // The work runs in viewModelScope, not the producer scope, so it continues after the
        // collector cancels; its later trySend calls then fail without throwing.
        viewModelScope.launch {
            try {
                val lapInfantResponse =
                    lapInfantRepository.getLapInfantDetailsV2(confirmationCode, lastName, airport)

                // Local storage is replaced before the data is emitted, so collectors see the
                // updated allLapInfant when the response arrives.
                if (lapInfantResponse != null) {
                    syncLocalDataWithBackendResponse(lapInfantResponse)
                    trySend(State.DataState(lapInfantResponse))
                } else {
                    trySend(State.ErrorState(NetworkErrorException("No lap infant data received")))
                }
            } catch (e: Exception) {
                trySend(State.ErrorState(e))
            }
            close()
        }

        awaitClose()
    }

    // Used for Lap Infant 2.0
    fun addLapInfantV2(
        airport: String,
        lapInfantModel: LapInfantModel
    ): Flow<State<LapInfantResponse>> = callbackFlow {
        if (featureManager.isExpressCheckinLapInfantV2Enabled().not()) {
            trySend(State.ErrorState(NetworkErrorException(LAP_INFANT_FEATURE_NOT_AVAILABLE)))
            close()
            return@callbackFlow
        }
        trySend(State.LoadingState)

        viewModelScope.launch {
            try {

                val addLapInfantRequest = lapInfantModel.toAddLapInfantRequest(airport)
                val addLapInfantResponse = lapInfantRepository.addLapInfantV2(addLapInfantRequest)

                // A null response, a null result and any non-success status all produce the same
                // generic error.
                when (addLapInfantResponse?.result?.status) {
                    LapInfantResultStatus.SUCCESS -> {
                        // Stores the added infant locally, moving it away from the passenger
                        // captured when editing began.
                        onAddOrUpdateLapInfant(
                            confirmationCode = confirmationCode,
                            lapInfantModel = lapInfantModel,
                            passengerFullName = lapInfantModel.selectedPassenger.fullName
                        )
                        // Reaching this branch means the status was read from a non-null response.
                        trySend(State.DataState(addLapInfantResponse!!))
                    }

                    else -> {
                        trySend(
                            State.ErrorState(
                                NetworkErrorException("Failed to add lap infant")
                            )
                        )
                    }
                }

            } catch (exception: Exception) {
                trySend(State.ErrorState(exception))
            }
            close()
        }

        awaitClose()
    }

    // Used for Lap Infant 2.0
    fun removeLapInfantV2(
        airport: String,
        lapInfantModel: LapInfantModel
    ): Flow<State<LapInfantResponse>> = callbackFlow {
        if (featureManager.isExpressCheckinLapInfantV2Enabled().not()) {
            trySend(State.ErrorState(NetworkErrorException(LAP_INFANT_FEATURE_NOT_AVAILABLE)))
            close()
            return@callbackFlow
        }

        trySend(State.LoadingState)

        viewModelScope.launch {
            try {
                // The request and the local delete both use the verified passenger, which may
                // differ from the one in lapInfantModel.
                val verifiedModel = verifyLapInfantRemoveRequest(lapInfantModel)
                val removeLapInfantRequest =
                    verifiedModel.toRemoveLapInfantRequest(airport)
                val removeLapInfantResponse =
                    lapInfantRepository.removeLapInfantV2(removeLapInfantRequest)

                when (removeLapInfantResponse?.result?.status) {
                    LapInfantResultStatus.SUCCESS -> {
                        // The local delete runs only after the backend reports success, and it
                        // also clears the request's edit target.
                        onDeleteLapInfant(confirmationCode, verifiedModel.selectedPassenger.fullName)
                        trySend(State.DataState(removeLapInfantResponse!!))
                    }

                    else -> {
                        trySend(
                            State.ErrorState(
                                NetworkErrorException("Failed to remove lap infant")
                            )
                        )
                    }
                }
            } catch (exception: Exception) {
                trySend(State.ErrorState(exception))
            }
            close()
        }
        awaitClose()
    }

    /**
     * Synchronizes local lap infant data with the backend response.
     *
     * This function updates the internal `lapInfantResult` with the backend response and ensures
     * the local storage is aligned with the backend. If the response contains results, it processes
     * each passenger with a lap infant and updates the local data accordingly. If the backend response
     * is empty, it clears the local data.
     *
     * @param response The `LapInfantDetailsResponse` received from the backend, containing
     * results for passengers with lap infants.
     */
        // Used for Lap Infant 2.0
    private fun syncLocalDataWithBackendResponse(response: LapInfantDetailsResponse) {
        // Stored even when it is null; a null result leaves local storage untouched but makes the
        // V2 eligibility checks fall back to the other conditions.
        lapInfantResult = response.result
        lapInfantResult?.let { result ->
            //first clear the existing data from local storage
            onDeleteAllLapInfant()
            //then replace it with the latest data
            if (result.passengersWithLapInfant.isNotEmpty()) {
                // Each backend infant is saved with a null previous name, so only its own
                // passenger is updated.
                for (lapInfantDetails in result.passengersWithLapInfant) {
                    val lapInfantModel = LapInfantModelMapper.toLapInfantModel(
                        confirmationCode,
                        lapInfantDetails
                    )
                    saveLapInfant(
                        confirmationCode,
                        null,
                        lapInfantDetails.fullName,
                        lapInfantModel
                    )
                }
            }
        }
    }

    /**
     * With the flag off, only domestic trips with carrier connect off are eligible.
     */
    fun isEligibleToAddLapInfant(
        isInternational: Boolean,
        isCarrierConnectEnabled: Boolean
    ): Boolean =
        //if the lap infant feature flag is off, then use the old validation
        if (!featureManager.isExpressCheckinLapInfantV2Enabled()) {
            !isInternational && !isCarrierConnectEnabled
        } else {
            isEligibleToAddLapInfantV2()
        }

    /**
     * True when the backend says to show the button, when any infant is stored locally, or when a
     * remaining passenger can take one; all three are false before a V2 sync with no local data.
     */
    private fun isEligibleToAddLapInfantV2() = lapInfantResult?.displayAddLapInfantButton == true
            || allLapInfant.value.isNotEmpty()
            || getPassengerWithoutLapInfantV2()?.any { it.canAddLapInfant } == true

    @VisibleForTesting
    fun verifyLapInfantRemoveRequest(lapInfantModel: LapInfantModel): LapInfantModel {
        val existinSelectedPassenger = lapInfantManageRequest
            ?.lapInfantUpdate
            ?.selectedPassenger

        val verifiedSelectedPassenger = if (existinSelectedPassenger?.fullName
            ?.equals(lapInfantModel.selectedPassenger.fullName) == true
        ) {
             null
        } else {
            existinSelectedPassenger
        }
        val verifiedLapInfantModel = verifiedSelectedPassenger?.let { validSelectedPassenger ->
            lapInfantModel.copy(selectedPassenger = validSelectedPassenger)
        } ?: lapInfantModel

        // if the selected passenger is not null, then use the existing selected passenger
        return verifiedLapInfantModel
    }

    companion object {
        /**
         * Number of characters onGenderUpdate removes from the end of its input.
         */
        const val GENDER_TRIM = 4
        /**
         * Action value placed in the remove request built by getLapInfantToUpdate.
         */
        const val ACTION_REMOVE = "remove"
        /**
         * Error message emitted by the V2 flows when the feature flag is off.
         */
        const val LAP_INFANT_FEATURE_NOT_AVAILABLE =
            "Lap Infant V2 feature flag off"
    }
}
