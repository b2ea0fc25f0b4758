/*
 * Holds the editable passport and residence forms for the passengers of one reservation, and
 * derives from them whether submission may proceed. initPassportRequest must run first: it stores
 * the confirmation code, starts the collector on the conflated update channel, and loads the
 * reservation to build one PassportEntryRequest per matching passenger. Every edit copies the
 * current request list, changes one PassportModel, sends the new list through the channel and
 * recomputes areAllFieldsValid. onSubmit re-checks the name fields, clears their error flags and
 * sends the selected requests to the repository through a subscribed callback. The results reach
 * the screen through submitState, passportValidateState and the other read-only StateFlows.
 */
package com.ixleto.android.viewmodel.intltravel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.checkin.SecureDocsUtility
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Country
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.network.State
import com.ixleto.android.models.passport.PassengerCountryDetails
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportEntryRequest
import com.ixleto.android.models.passport.PassportFormType.COUNTRY_OF_RESIDENCE_INFO_FORM
import com.ixleto.android.models.passport.PassportFormType.PASSPORT_INFO_FORM
import com.ixleto.android.models.passport.PassportFormType.SECURE_INFO_FORM
import com.ixleto.android.models.passport.PassportModel
import com.ixleto.android.models.passport.PassportSelectionField
import com.ixleto.android.models.passport.PassportUpdateEvent
import com.ixleto.android.models.passport.PassportUpdateRequest
import com.ixleto.android.models.passport.isPassportOrSecureInfoFormType
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.PassportFormError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.passport.PassportRepository
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.utils.featuretoggle.isGenderXOptionsEnabled
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Calendar

class PassportViewModel(
    private val featureManager: FeatureManager,
    val passportRepository: PassportRepository,
) : ViewModel() {
    /**
     * Set only in initPassportRequest; because it is lateinit, calling onSubmit before
     * initPassportRequest throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmationCode: String

    /**
     * Built on first access and then kept; onSubmit passes it to toPassportUpdateRequest with
     * every selected entry.
     */
    val genderSelection: HashMap<String, String> by lazy {
        SecureDocsUtility.getGenders(
            true,
            isGenderXOptionsEnabled()
        )
    }

    /**
     * A LinkedHashMap keeps insertion order, so the passport key always comes before the other key
     * wherever the map is iterated.
     */
    val docTypeSelection: LinkedHashMap<String, String> by lazy {
        linkedMapOf(
            SecureDocsUtility.DOCTYPE_KEY_PASSPORT to "passport",
            SecureDocsUtility.DOCTYPE_KEY_OTHER to "other"
        )
    }

    /**
     * The value is computed once, on first access, as midnight of that day in the default time
     * zone, and it does not move forward afterwards. It is one shared mutable Calendar, so any
     * caller that changes it changes it for every later reader.
     */
    val calendarAtTwelveAM: Calendar by lazy {
        Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Written only by onUpdateAndValidateAll, so it refreshes after each edit, selection change or
     * name check.
     */
    private val _areAllFieldsValid = MutableStateFlow(false)
    val areAllFieldsValid: StateFlow<Boolean>
        get() = _areAllFieldsValid.asStateFlow()

    /**
     * getCountryList returns without fetching while this list is non-empty. onSubmit passes the
     * list to toPassportUpdateRequest.
     */
    internal val _countrySelection: MutableStateFlow<List<Country>> = MutableStateFlow(listOf())
    val countrySelection: StateFlow<List<Country>>
        get() = _countrySelection.asStateFlow()

    private val _passportSelection: MutableStateFlow<PassportSelectionField?> =
        MutableStateFlow(null)
    val passportSelection: StateFlow<PassportSelectionField?>
        get() = _passportSelection.asStateFlow()

    /**
     * The current form entries, one per matched passenger. Every edit path reads .value, copies it
     * into a mutable list and hands the result to onUpdateAndValidateAll instead of assigning this
     * flow directly.
     */
    internal val _passportEntryRequests: MutableStateFlow<List<PassportEntryRequest>> =
        MutableStateFlow(listOf())
    val passportEntryRequests: StateFlow<List<PassportEntryRequest>>
        get() = _passportEntryRequests.asStateFlow()

    /**
     * A conflated channel keeps only the newest unreceived list, so trySend never suspends. When
     * edits arrive faster than the collector runs, the earlier lists are replaced rather than
     * queued.
     */
    private val _passportEntryRequestUpdate = Channel<List<PassportEntryRequest>>(Channel.CONFLATED)

    /**
     * Null when idle. onSubmit sets it to Loading, and resetSubmitState returns it to null.
     */
    internal val _submitState: MutableStateFlow<Result<Any, CustomNetworkError>?> =
        MutableStateFlow(null)
    val submitState: StateFlow<Result<Any, CustomNetworkError>?>
        get() = _submitState.asStateFlow()

    /**
     * Holds the outcome of the name check in onSubmit and of document type changes.
     * resetPassportValidateState clears it back to null.
     */
    private val _passportValidateState = MutableStateFlow<Result<Any, PassportFormError>?>(null)
    val passportValidateState: StateFlow<Result<Any, PassportFormError>?>
        get() = _passportValidateState.asStateFlow()

    /**
     * Each call launches another collector. With receiveAsFlow, every list is delivered to only
     * one collector, so this should run once per ViewModel.
     */
    private fun initSelectedPassengersUpdateObserver() {
        viewModelScope.launch {
            _passportEntryRequestUpdate.receiveAsFlow()
                .collect(PassportUpdateCollector(this@PassportViewModel))
        }
    }

    /**
     * The checks run in a fixed order, and the first missing item decides the form. Example: a
     * detail with no passport and no residence gets PASSPORT_INFO_FORM. A detail with a passport,
     * residence and secure info also falls back to PASSPORT_INFO_FORM.
     */
    fun getPassportFormType(reservationDetails: PassengerReservationDetail) = when {
        !reservationDetails.hasPassport -> PASSPORT_INFO_FORM
        !reservationDetails.hasCountryOfResidence -> COUNTRY_OF_RESIDENCE_INFO_FORM
        !reservationDetails.hasSecureFlightInfo -> SECURE_INFO_FORM
        else -> PASSPORT_INFO_FORM
    }

    /**
     * Each document detail is matched to the reservation passengers whose passengerId equals its
     * nameRefNumber. A detail with no match adds nothing, and several matches add several entries.
     * The entries start out selected only when exactly one document detail exists. With two or
     * more details, every entry starts unselected until onSelectedPassengers runs.
     */
    private fun reservationToPassportEntryRequest(
        reservation: Reservation,
        reservationDocs: List<PassengerReservationDetail>,
        countryDetails: List<PassengerCountryDetails> = emptyList()
    ) = reservationDocs.flatMap { details ->
        val isSelectedPassenger = reservationDocs.size == 1

        reservation.passengers
            .filter { passenger -> passenger.passengerId == details.nameRefNumber }
            .map { passenger ->
                val countryOfResidence =
                    countryDetails.find { it.passengerId == passenger.passengerId }
                // A check-in passenger built from the reservation passenger with isCheckedIn fixed
                // to false. onSelectedPassengers later matches entries by this passenger's
                // fullName.
                val nodPassenger = ReservationForCheckIn.Flight.Passenger(
                    passenger.firstName,
                    passenger.lastName,
                    passenger.passengerId,
                    passenger.seat,
                    isCheckedIn = false
                )
                // With no country details for this passenger, citizenship and residence start as
                // empty strings, which allFormsValid counts as missing.
                val citizenship = countryOfResidence?.citizenship ?: ""
                val residence = countryOfResidence?.countryOfResidence ?: ""
                PassportEntryRequest(
                    reservation.confirmationCode,
                    nodPassenger,
                    getPassportFormType(details),
                    PassportModel(
                        firstName = passenger.firstName,
                        lastName = passenger.lastName,
                        citizenship = citizenship,
                        countryOfResidence = residence
                    ),
                    isSelectedPassenger
                )
            }
    }

    /**
     * Must be called before any edit or submit, because it sets confirmationCode and starts the
     * channel collector.
     */
    fun initPassportRequest(passengerResDetails: PassengersReservationDetails) {
        confirmationCode = passengerResDetails.confirmationCode
        initSelectedPassengersUpdateObserver()

        // TODO: need to handle the failure scenario

        viewModelScope.launch {
            // When the repository returns null, nothing is emitted and the entry list stays empty,
            // so allFormsValid keeps areAllFieldsValid false.
            passportRepository.getReservationByCode(passengerResDetails.confirmationCode)
                ?.let { reservation ->
                    onUpdateAndValidateAll(
                        reservationToPassportEntryRequest(
                            reservation,
                            passengerResDetails.passengerReservationDocs,
                            passengerResDetails.passengerEnteredCoR
                        )
                    )
                }
        }
    }

    /**
     * A cold flow: each collection emits LoadingState, subscribes a callback and requests the
     * countries. It stays open until the collector cancels or the channel is closed.
     */
    fun getCountryList(): Flow<State<Any>> = callbackFlow {
        // Calling close() before returning is required: callbackFlow fails if its block ends while
        // the channel is still open. A collector here receives no items at all, not even
        // LoadingState.
        if (_countrySelection.value.isNotEmpty()) {
            // Countries are already loaded; end the flow without fetching.
            close()
            return@callbackFlow
        }
        // Receives this producer scope so repository results can be sent into the flow from the
        // callback.
        val operationCallback = CountryListOperationCallback(this, this@PassportViewModel)

        // A failure in subscribe or in the request is turned into a state by
        // NetworkUtil.resolveError, emitted once, and followed by closing the flow.
        try {
            trySend(State.LoadingState)
            passportRepository.subscribe(operationCallback)
            passportRepository.getCountrySelection("")
        } catch (throwable: Exception) {
            trySend(NetworkUtil.resolveError(throwable))
            close()
        }
        // Runs on cancellation or close, including after a caught error, so the callback is always
        // unsubscribed when the flow ends.
        awaitClose {
            passportRepository.unsubscribe(operationCallback)
        }
    }

    /**
     * The order matters. Names are validated first, and on failure only passportValidateState
     * changes and submitState stays untouched. Otherwise Loading is set and the name error flags
     * are cleared before the request is built and sent.
     */
    fun onSubmit() {
        viewModelScope.launch {
            // isValidNameFields also pushes the updated error flags, so the form shows which name
            // failed.
            if (!isValidNameFields()) {
                _passportValidateState.update { Result.Error(PassportFormError.INVALID_NAME_FIELDS) }
                return@launch
            }
            _submitState.value = Result.Loading
            // Clears the name error flags that isValidNameFields just set to false. This keeps
            // them from lingering on the form while the request is in flight.
            resetFirstAndLastNameReminder()

            val operationCallback = SubmitOperationCallback(this@PassportViewModel)
            // Only entries with isSelected set are sent. Each one is converted using the feature
            // flag, the gender map and the loaded country list.
            val passportUpdateRequest = PassportUpdateRequest(
                confirmationCode,
                _passportEntryRequests.value.filter { it.isSelected }.map {
                    it.toPassportUpdateRequest(
                        featureManager.isCarrierConnectClimb2Enabled(),
                        genderSelection,
                        _countrySelection.value
                    )
                }
            )

            // The callback is subscribed before the update request is made, so it is registered by
            // the time the repository reports the result.
            passportRepository.subscribe(operationCallback)
            passportRepository.updatePassportInfo(
                passportUpdateRequest,
                featureManager.isCarrierConnectClimb2Enabled()
            )
        }
    }

    fun resetSubmitState() = _submitState.update { null }

    fun resetPassportValidateState() = _passportValidateState.update { null }

    /**
     * Mirrors isValidNameFields: it only touches selected entries whose form type is passport or
     * secure info, and sets all three name error flags to false.
     */
    private fun resetFirstAndLastNameReminder() {
        // Reads the current StateFlow value rather than a list passed in. The copy is edited by
        // index, so indexes match those of the current entries.
        var requestUpdates = _passportEntryRequests.value.toMutableList()
        _passportEntryRequests.value.forEachIndexed { index, request ->
            if (request.isSelected && request.passportFormType.isPassportOrSecureInfoFormType()) {
                requestUpdates = requestUpdates.updatePassportRequest(index) { passportModel ->
                    passportModel.copy(
                        hasFirstNameError = false,
                        hasMiddleNameError = false,
                        hasLastNameError = false
                    )
                }
            }
        }
        onUpdateAndValidateAll(requestUpdates)
    }

    /**
     * Lets the screen ask for the same field twice in a row.
     */
    fun onPassportFieldSelectionTypeEvent(passportSelectionField: PassportSelectionField) {
        _passportSelection.update { null } // reset flow to allow first emission to work.
        _passportSelection.update { passportSelectionField }
    }

    /**
     * Each branch copies the current list, changes one field of the PassportModel at event.index
     * and pushes the result. The index must be within the current list, or the list access throws
     * IndexOutOfBoundsException.
     */
    fun onPassportUpdateEvent(event: PassportUpdateEvent) {
        var requestUpdates = _passportEntryRequests.value.toMutableList()

        when (event) {
            is PassportUpdateEvent.SetFirstName -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            firstName = event.firstName
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetMiddleName -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            middleName = event.middleName
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetLastName -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            lastName = event.lastName
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetGender -> {
                // Drops the last GENDER_TRIM (4) characters of the selected value before storing
                // it. Example: a 10-character value is stored as its first 6 characters. A value
                // shorter than four characters makes substring throw.
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        val genderVal =
                            event.gender.substring(0, event.gender.length - GENDER_TRIM)
                        passportModel.copy(
                            gender = genderVal
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetBirthdate -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            birthdate = event.birthdate
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetCitizenship -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            citizenship = event.citizenship
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetDocumentType -> {
                // Any value other than the passport key is rejected. The form error and the
                // entry's hasDocTypeError flag are both set from this one boolean, so they always
                // agree.
                val isInvalidState = SecureDocsUtility.DOCTYPE_KEY_PASSPORT != event.documentType
                // Every document type change overwrites passportValidateState, so choosing
                // passport again replaces an earlier INVALID_DOC_TYPE with Success.
                _passportValidateState.update {
                    if (isInvalidState) {
                        Result.Error(PassportFormError.INVALID_DOC_TYPE)
                    } else {
                        Result.Success(Unit)
                    }
                }
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            documentType = event.documentType,
                            hasDocTypeError = isInvalidState
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetDocumentNumber -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            documentNumber = event.documentNumber
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetExpirationDate -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            expirationDate = event.expirationDate
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetIssueDate -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            issueDate = event.issueDate
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }

            is PassportUpdateEvent.SetCountryOfResidence -> {
                requestUpdates =
                    requestUpdates.updatePassportRequest(event.index) { passportModel ->
                        passportModel.copy(
                            countryOfResidence = event.countryOfResidence
                        )
                    }

                onUpdateAndValidateAll(requestUpdates)
            }
        }
    }

    /**
     * Passengers are matched by fullName, so two entries with the same full name are selected or
     * deselected together.
     */
    fun onSelectedPassengers(selectedPassengers: List<ReservationForCheckIn.Flight.Passenger>) {
        val requestUpdates = _passportEntryRequests.value.map { request ->
            val isPassengerSelected = selectedPassengers.any {
                it.fullName == request.passenger.fullName
            }
            // Selected entries keep their entered data. Unselected ones are reset to a model
            // holding only the reservation names, which discards anything typed for them.
            request.copy(
                passportRequest =
                    if (isPassengerSelected) request.passportRequest.copy()
                    else PassportModel(
                        firstName = request.passenger.firstName,
                        lastName = request.passenger.lastName
                    ),
                isSelected = isPassengerSelected
            )
        }

        onUpdateAndValidateAll(requestUpdates)
    }

    /**
     * Sends the list to the update channel, then recomputes validity. It returns the new
     * areAllFieldsValid value.
     */
    private fun onUpdateAndValidateAll(requestUpdates: List<PassportEntryRequest>): Boolean {
        _passportEntryRequestUpdate.trySend(requestUpdates)
        // allFormsValid reads _passportEntryRequests.value, not the list just sent, so the result
        // reflects whatever list the StateFlow holds at this moment.
        _areAllFieldsValid.value = allFormsValid()
        return _areAllFieldsValid.value
    }

    /**
     * Changes the list in place and returns the same list through apply. The reassignments in the
     * callers therefore keep the same object.
     */
    private fun MutableList<PassportEntryRequest>.updatePassportRequest(
        index: Int,
        update: (PassportModel) -> PassportModel
    ) =
        apply {
            set(index, get(index).copy(passportRequest = update(get(index).passportRequest)))
        }

    /**
     * Returns true only when at least one entry is selected and every selected entry passes the
     * check for its form type.
     */
    private fun allFormsValid(): Boolean {
        val filteredRequest = _passportEntryRequests.value.filter { it.isSelected }

        return if (filteredRequest.isNotEmpty()) {
            filteredRequest.none {
                val result = when (it.passportFormType) {
                    PASSPORT_INFO_FORM, SECURE_INFO_FORM -> {
                        // With isCarrierConnectClimb2Enabled, issueDate becomes a tenth required
                        // field. Otherwise nine fields are checked and issueDate may stay empty.
                        val requiredFields =
                            if (featureManager.isCarrierConnectClimb2Enabled())
                                isFieldsNotBlankOrEmpty(
                                    it.passportRequest.firstName,
                                    it.passportRequest.lastName,
                                    it.passportRequest.gender,
                                    it.passportRequest.birthdate,
                                    it.passportRequest.citizenship,
                                    it.passportRequest.documentType,
                                    it.passportRequest.documentNumber,
                                    it.passportRequest.issueDate,
                                    it.passportRequest.expirationDate,
                                    it.passportRequest.countryOfResidence
                                ) else
                                isFieldsNotBlankOrEmpty(
                                    it.passportRequest.firstName,
                                    it.passportRequest.lastName,
                                    it.passportRequest.gender,
                                    it.passportRequest.birthdate,
                                    it.passportRequest.citizenship,
                                    it.passportRequest.documentType,
                                    it.passportRequest.documentNumber,
                                    it.passportRequest.expirationDate,
                                    it.passportRequest.countryOfResidence
                                )
                        // The document type check looks at every selected entry, not just this
                        // one. A single entry with hasDocTypeError therefore fails the passport
                        // and secure info forms of all selected passengers.
                        requiredFields && filteredRequest.none { request ->
                            request.passportRequest.hasDocTypeError
                        }
                    }

                    // A residence-only form needs nothing except a non-blank countryOfResidence.
                    COUNTRY_OF_RESIDENCE_INFO_FORM -> isFieldsNotBlankOrEmpty(it.passportRequest.countryOfResidence)
                }

                // The result is negated because none succeeds only when no entry fails.
                !result
            }
        } else {
            // Nothing selected means nothing can be submitted, so validity is false even though no
            // entry failed.
            false
        }
    }

    /**
     * A null value counts as missing, so a null field fails like a blank one. Called with no
     * arguments, all over an empty array returns true.
     */
    private fun isFieldsNotBlankOrEmpty(vararg fields: String?) = fields.all {
        it?.isNotBlankOrEmpty() == true
    }

    /**
     * Sets the three name error flags on selected passport and secure info entries, then pushes
     * the list. The returned result is computed from the local list, so it does not wait for the
     * channel.
     */
    private fun isValidNameFields(): Boolean {
        var requestUpdates = _passportEntryRequests.value.toMutableList()
        _passportEntryRequests.value.forEachIndexed { index, request ->
            val passenger = request.passenger
            val passport = request.passportRequest

            if (request.isSelected && request.passportFormType.isPassportOrSecureInfoFormType()) {
                // Required names must match the reservation name. The middle name is optional and
                // has no reservation name to compare, so only its pattern is checked, and a blank
                // middle name passes.
                requestUpdates = requestUpdates.updatePassportRequest(index) { passportModel ->
                    passportModel.copy(
                        hasFirstNameError = !isValidName(
                            passport.firstName,
                            passport.firstNameRequest,
                            passenger.firstName
                        ),
                        hasMiddleNameError = !isValidName(
                            passportName = passport.middleName,
                            passportNameReplaced = passport.middleNameRequest,
                            reservationName = null,
                            isOptional = true
                        ),
                        hasLastNameError = !isValidName(
                            passport.lastName,
                            passport.lastNameRequest,
                            passenger.lastName
                        )
                    )
                }
            }
        }
        onUpdateAndValidateAll(requestUpdates)
        return requestUpdates.none {
            it.passportRequest.hasFirstNameError
                    || it.passportRequest.hasMiddleNameError
                    || it.passportRequest.hasLastNameError
        }
    }

    /**
     * Validates the given name based on specific rules and compatibility with the reservation name.
     *
     * @param passportName The name on the passport to be validated.
     * @param passportNameReplaced The name on the passport with any replacements made for compatibility.
     * @param reservationName The name on the reservation for comparison.
     * @param isOptional Indicates whether the passport name field is optional.
     *
     * @return True if the passport name is valid according to the rules and compatible with the reservation name.
     */
    fun isValidName(
        passportName: String?,
        passportNameReplaced: String?,
        reservationName: String?,
        isOptional: Boolean = false
    ): Boolean {
        // If the passport name is optional and not provided, consider it valid.
        if (passportName == null || passportName.isBlankOrEmptyToNull() == null) {
            return isOptional
        }
        // Create a regex pattern for the passport name based on specified rules.
        val alphaPatternRequest = "^[a-zA-Z][a-zA-Z${
            OPTIONAL_ALLOWABLE_CHAR
                .joinToString("") { "\\$it" }
        }]*$"
            .toRegex()

        // Check if the reservation name is provided.
        // If provided, compare it with the passport name, considering replacements and compatibility.
        // If not provided, just ensure the passport name matches the specified rules.
        return if (reservationName != null) {
            // The pattern is tested on the trimmed name, but the reservation comparison uses
            // passportNameReplaced and ignores case. Example: reservation "SMITH" with replaced
            // value "smith" matches. A null replaced value never equals the reservation name, so
            // the name fails.
            alphaPatternRequest.matches(passportName.trim()) &&
                    reservationName.equals(passportNameReplaced, ignoreCase = true)
        } else {
            // Example: "Mary-Ann", "O'Neil" and "Van Dyke" pass, because the first character is an
            // ASCII letter and the rest are letters or allowed marks. "-Ann" and "José" fail.
            alphaPatternRequest.matches(passportName.trim())
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Each character is escaped with a backslash and added to the regex character class in
         * isValidName, after the first-letter check.
         */
        val OPTIONAL_ALLOWABLE_CHAR = listOf('-', '\'', ' ')
        /**
         * The number of trailing characters removed from a gender value in the SetGender branch.
         */
        const val GENDER_TRIM = 4
    }
}
