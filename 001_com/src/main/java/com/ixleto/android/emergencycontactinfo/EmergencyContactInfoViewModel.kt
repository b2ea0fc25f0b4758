package com.ixleto.android.emergencycontactinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.emergencycontactinfo.data.Contact
import com.ixleto.android.emergencycontactinfo.data.IsoCountryCode
import com.ixleto.android.emergencycontactinfo.data.PassengerRequest
import com.ixleto.android.emergencycontactinfo.data.Phone
import com.ixleto.android.emergencycontactinfo.data.SaveEmergencyContactInfoRequestBody
import com.ixleto.android.emergencycontactinfo.data.UpdateEmergencyContactRequest
import com.ixleto.android.emergencycontactinfo.repository.EmergencyContactInfoRepository
import com.ixleto.android.emergencycontactinfo.repository.IsoCountryCodeRepository
import com.ixleto.android.models.Passenger
import com.ixleto.android.ui.components.AlaskaOutlinedDropDownTextFieldItem
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.extension.isNotBlankOrEmpty

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EmergencyContactInfoViewModel(
    private val confirmationCode: String,
    private val passengers: List<Passenger>,
    private val isoCountryCodeRepository: IsoCountryCodeRepository,
    private val emergencyContactInfoRepository: EmergencyContactInfoRepository
) : ViewModel() {

    /**
     * Null until initializeEmergencyContactInfoState finishes. Every handler either skips work or
     * keeps null while it is null.
     */
    private val _emergencyContactStateFlow = MutableStateFlow<EmergencyContactInfoState?>(null)
    val emergencyContactStateFlow: StateFlow<EmergencyContactInfoState?> = _emergencyContactStateFlow.asStateFlow()

    private var isoCountryCodes: List<IsoCountryCode> = emptyList()

    /**
     * OnEvent
     *
     * @param emergencyContactInfoEvent. An sealed class that contains the possible events from the EmergencyContactInfo screen.
     */
    fun onEvent(emergencyContactInfoEvent: EmergencyContactInfoEvent) {
        when (emergencyContactInfoEvent) {
            EmergencyContactInfoEvent.ExitEmergencyContactInfo -> {
                updateExitEmergencyContactInfoScreenState()
            }
            is EmergencyContactInfoEvent.OnCountryCodeChanged -> {
                validateCountryCode(
                    newCountryCode = emergencyContactInfoEvent.newCountryCodeValue,
                    passenger = emergencyContactInfoEvent.passenger
                )
            }
            is EmergencyContactInfoEvent.OnFirstNameChanged -> {
                validateFirstName(
                    newFirstName = emergencyContactInfoEvent.newFirstNameValue,
                    passenger = emergencyContactInfoEvent.passenger
                )
            }
            is EmergencyContactInfoEvent.OnLastNameChanged -> {
                validateLastName(
                    newLastName = emergencyContactInfoEvent.newLastNameValue,
                    passenger = emergencyContactInfoEvent.passenger
                )
            }
            is EmergencyContactInfoEvent.OnPhoneNumberChanged -> {
                validatePhoneNumber(
                    newPhoneNumber = emergencyContactInfoEvent.newPhoneNumberValue,
                    passenger = emergencyContactInfoEvent.passenger
                )
            }
            is EmergencyContactInfoEvent.OnProvideEmergencyContactInfoForEachGuestToggled -> {
                updateProvideEmergencyContactInfoForEachGuest(
                    newProvideEmergencyContactInfoForEachGuestValue = emergencyContactInfoEvent.newProvideEmergencyContactInfoForEachGuestValue
                )
            }
            is EmergencyContactInfoEvent.OnReUseFirstPassengerEmergencyContactInformationToggled -> {
                updateReUseFirstPassengerEmergencyContactInfo(
                    newReUseFirstPassengerEmergencyContactInfoValue = emergencyContactInfoEvent.newReUseFirstPassengerEmergencyContactInfoValue,
                    passenger = emergencyContactInfoEvent.passenger
                )
            }
            EmergencyContactInfoEvent.CancelExitEmergencyContactInfo -> {
                updateCancelExitEmergencyContactInfoScreenState()
            }
            EmergencyContactInfoEvent.OnUpButtonClicked -> {
                validateUserHasChanges()
            }
            EmergencyContactInfoEvent.OnSaveClicked -> {
                saveEmergencyContactInformation()
            }
        }
    }

    /**
     * When the user updates any field for a passenger, we go ahead and update that passengers
     * [PassengerEmergencyContactInfo], update the [EmergencyContactInfoState] per passenger,
     * and validate that all the passengers information is valid after we've updated that passengers information.
     *
     * @param newFirstName, The new First Name to update this passenger's information with.
     * @param passenger, The [Passenger] to update this new first name with.
     */
    fun validateFirstName(newFirstName: String, passenger: Passenger) {
        // This does nothing while the state is still null (before initialization finishes) or when
        // the passenger has no entry in the map.
        _emergencyContactStateFlow.value?.let { state ->
            state.passengerContactInfoMap[passenger.passengerId]?.let { currentPassengerEmergencyContactInfo ->
                val updatedPassengerEmergencyContactInfo = currentPassengerEmergencyContactInfo.copy(
                    emergencyContactFirstName = newFirstName
                )
                // This must run first: it publishes the updated entry, and
                // validateAllPassengerEmergencyContactInfo reads the map from the current state
                // value, so reversing the order would validate the old entry.
                validatePassengerEmergencyContactInfo(updatedPassengerEmergencyContactInfo)

                /**
                 * After we've validated the passengers emergency contact info and updated the screens state
                 * we need to go ahead and re-validate and update if all passenger emergency contact info
                 * is valid, this is for the "Save Button" to check if it should be enabled or not.
                 */
                validateAllPassengerEmergencyContactInfo()
            }
        }
    }

    /**
     * When the user updates any field for a passenger, we go ahead and update that passengers
     * [PassengerEmergencyContactInfo], update the [EmergencyContactInfoState] per passenger,
     * and validate that all the passengers information is valid after we've updated that passengers information.
     *
     * @param newLastName, The new Last Name to update this passenger's information with.
     * @param passenger, The [Passenger] to update this new last name with.
     */
    fun validateLastName(newLastName: String, passenger: Passenger) {
        _emergencyContactStateFlow.value?.let { state ->
            state.passengerContactInfoMap[passenger.passengerId]?.let { currentPassengerEmergencyContactInfo ->
                val updatedPassengerEmergencyContactInfo = currentPassengerEmergencyContactInfo.copy(
                    emergencyContactLastName = newLastName
                )
                validatePassengerEmergencyContactInfo(updatedPassengerEmergencyContactInfo)

                /**
                 * After we've validated the passengers emergency contact info and updated the screens state
                 * we need to go ahead and re-validate and update if all passenger emergency contact info
                 * is valid, this is for the "Save Button" to check if it should be enabled or not.
                 */
                validateAllPassengerEmergencyContactInfo()
            }
        }
    }

    /**
     * When the user updates any field for a passenger, we go ahead and update that passengers
     * [PassengerEmergencyContactInfo], update the [EmergencyContactInfoState] per passenger,
     * and validate that all the passengers information is valid after we've updated that passengers information.
     *
     * @param newCountryCode, The new Country Code to update this passenger's information with.
     * @param passenger, The [Passenger] to update this new country code with.
     */
    fun validateCountryCode(newCountryCode: String, passenger: Passenger) {
        _emergencyContactStateFlow.value?.let { state ->
            state.passengerContactInfoMap[passenger.passengerId]?.let { currentPassengerEmergencyContactInfo ->
                val updatedPassengerEmergencyContactInfo = currentPassengerEmergencyContactInfo.copy(
                    emergencyContactCountryCode = newCountryCode
                )
                validatePassengerEmergencyContactInfo(updatedPassengerEmergencyContactInfo)

                /**
                 * After we've validated the passengers emergency contact info and updated the screens state
                 * we need to go ahead and re-validate and update if all passenger emergency contact info
                 * is valid, this is for the "Save Button" to check if it should be enabled or not.
                 */
                validateAllPassengerEmergencyContactInfo()
            }
        }
    }

    /**
     * When the user updates any field for a passenger, we go ahead and update that passengers
     * [PassengerEmergencyContactInfo], update the [EmergencyContactInfoState] per passenger,
     * and validate that all the passengers information is valid after we've updated that passengers information.
     *
     * @param newPhoneNumber, The new phone number to update this passenger's information with.
     * @param passenger, The [Passenger] to update this new phone number with.
     */
    fun validatePhoneNumber(newPhoneNumber: String, passenger: Passenger) {
        _emergencyContactStateFlow.value?.let { state ->
            state.passengerContactInfoMap[passenger.passengerId]?.let { currentPassengerEmergencyContactInfo ->
                val updatedPassengerEmergencyContactInfo = currentPassengerEmergencyContactInfo.copy(
                    emergencyContactNumber = newPhoneNumber
                )
                validatePassengerEmergencyContactInfo(updatedPassengerEmergencyContactInfo)

                /**
                 * After we've validated the passengers emergency contact info and updated the screens state
                 * we need to go ahead and re-validate and update if all passenger emergency contact info
                 * is valid, this is for the "Save Button" to check if it should be enabled or not.
                 */
                validateAllPassengerEmergencyContactInfo()
            }
        }
    }

    /**
     * To update the toggle for the passenger if they want to re-use the emergency contact information
     * of the first passenger listed in the reservation or not.
     *
     * @param newReUseFirstPassengerEmergencyContactInfoValue, The new boolean value of whether or not the toggle is on or off.
     * @param passenger, The [Passenger] to update this toggle for.
     */
    fun updateReUseFirstPassengerEmergencyContactInfo(
        newReUseFirstPassengerEmergencyContactInfoValue: Boolean,
        passenger: Passenger
    ) {
        _emergencyContactStateFlow.value?.let { state ->
            state.passengerContactInfoMap[passenger.passengerId]?.let { currentPassengerEmergencyContactInfo ->
                val updatedPassengerEmergencyContactInfo = currentPassengerEmergencyContactInfo.copy(
                    reUseFirstPassengerEmergencyContactInfo = newReUseFirstPassengerEmergencyContactInfoValue
                )
                validatePassengerEmergencyContactInfo(updatedPassengerEmergencyContactInfo)

                /**
                 * After we've validated the passengers emergency contact info and updated the screens state
                 * we need to go ahead and re-validate and update if all passenger emergency contact info
                 * is valid, this is for the "Save Button" to check if it should be enabled or not.
                 */
                validateAllPassengerEmergencyContactInfo()
            }
        }
    }

    /**
     * To update the toggle for the whole group that needs to provide the passengers emergency contact
     * information or not.
     *
     * @param newProvideEmergencyContactInfoForEachGuestValue, The new boolean value of whether or not the toggle is on or off.
     */
    fun updateProvideEmergencyContactInfoForEachGuest(
        newProvideEmergencyContactInfoForEachGuestValue: Boolean
    ) {
        // Turning the toggle on sets the flag back and recomputes allPassengerEmergencyContactInfoAreValid from the stored entries. Turning it
        // off marks everything valid, so save can be enabled with no per-passenger data.
        if (newProvideEmergencyContactInfoForEachGuestValue) {
            _emergencyContactStateFlow.value = _emergencyContactStateFlow.value?.copy(
                provideEmergencyContactInfoForEachGuest = true
            )
            validateAllPassengerEmergencyContactInfo()
        } else {
            val initialState = _emergencyContactStateFlow.value?.copy(
                provideEmergencyContactInfoForEachGuest = newProvideEmergencyContactInfoForEachGuestValue,
                allPassengerEmergencyContactInfoAreValid = true
            )
            _emergencyContactStateFlow.value = initialState
        }
    }

    /**
     * Update the individual passengers emergency contact information state, with the updated information
     * from the text fields.
     *
     * @param newPassengerEmergencyContactInfo The new information from the text fields to update the state for the passenger.
     */
    fun validatePassengerEmergencyContactInfo(newPassengerEmergencyContactInfo: PassengerEmergencyContactInfo) {
        val updatedPassengerEmergencyContactInfo = newPassengerEmergencyContactInfo.copy(
            isPassengerEmergencyContactInfoValid = isPassengerEmergencyContactInfoValid(newPassengerEmergencyContactInfo)
        )
        updatePassengerEmergencyContactInfoState(
            newPassengerEmergencyContactInfo = updatedPassengerEmergencyContactInfo
        )
    }

    /**
     * To validate the given passengers emergency contact information, to ensure that the first name, last name,
     * phone number and country code for the passengers emergency contact information is valid.
     *
     * @param passengerEmergencyContactInfo The passengers emergency contact information that we are validating.
     * @return True if the passengers emergency contact information is valid, False if the passengers emergency contact information is invalid.
     */
    fun isPassengerEmergencyContactInfoValid(passengerEmergencyContactInfo: PassengerEmergencyContactInfo): Boolean {
        // The country code is nullable, unlike the other three fields, so it is null-checked
        // before the blank check.
        return (passengerEmergencyContactInfo.emergencyContactFirstName.isNotBlankOrEmpty() &&
                passengerEmergencyContactInfo.emergencyContactLastName.isNotBlankOrEmpty() &&
                passengerEmergencyContactInfo.emergencyContactNumber.isNotBlankOrEmpty() &&
                passengerEmergencyContactInfo.emergencyContactCountryCode != null && passengerEmergencyContactInfo.emergencyContactCountryCode.isNotBlankOrEmpty())
    }

    /**
     * Validate whether or not the [EmergencyContactInfoState] contains valid information for all [Passenger]s.
     * Passengers without an entry in the map are skipped.
     */
    fun validateAllPassengerEmergencyContactInfo() {
        _emergencyContactStateFlow.value?.let { state ->
            val isAllInfoValid = state.passengers.all { passenger ->
                val emergencyContactInfo = state.passengerContactInfoMap[passenger.passengerId]
                // A passenger with no map entry counts as valid. So does one with the reuse toggle
                // on, whose own fields are never checked because the first passenger's info is
                // sent in their place.
                emergencyContactInfo == null ||
                        (emergencyContactInfo.reUseFirstPassengerEmergencyContactInfo || isPassengerEmergencyContactInfoValid(
                            emergencyContactInfo
                        ))
            }
            val copiedStateObject = state.copy(
                allPassengerEmergencyContactInfoAreValid = isAllInfoValid
            )
            _emergencyContactStateFlow.value = copiedStateObject
        }
    }

    /**
     * Update the [EmergencyContactInfoState] to show that the user wants to exit the screen
     */
    fun updateExitEmergencyContactInfoScreenState() {
        // If the state is still null, this leaves it null and the exit flag is never set.
        val initialState = _emergencyContactStateFlow.value?.copy(
            exitEmergencyContactInfoScreen = true
        )
        _emergencyContactStateFlow.value = initialState
    }

    /**
     * Update the [EmergencyContactInfoState] to hide the Unsaved Changes Dialog
     */
    fun updateCancelExitEmergencyContactInfoScreenState() {
        // If the state is null, this keeps it null.
        val initialState = _emergencyContactStateFlow.value?.copy(
            showExitConfirmationDialog = false
        )
        _emergencyContactStateFlow.value = initialState
    }

    /**
     * To validate if the initial [EmergencyContactInfoState] is equal to the current state, if equal no
     * "Exit w/o Saving" dialog appears to the user and we actually just exit the screen, else we show the
     * "Exit w/o Saving" dialog.
     */
    fun validateUserHasChanges() {
        viewModelScope.launch {
            // This refetches the ISO codes and overwrites isoCountryCodes as a side effect. Any
            // field that differs from this rebuilt state counts as a change, not only typed text:
            // flags such as allPassengerEmergencyContactInfoAreValid, showLoadingDialog or saveEmergencyContactInformationSuccess do too.
            val initialState = generateInitialEmergencyContactInfoState()
            val currentState = _emergencyContactStateFlow.value
            if (initialState == currentState) {
                val copiedState = _emergencyContactStateFlow.value?.copy(exitEmergencyContactInfoScreen = true)
                _emergencyContactStateFlow.value = copiedState
            } else {
                val copiedState =
                    _emergencyContactStateFlow.value?.copy(showExitConfirmationDialog = true)
                _emergencyContactStateFlow.value = copiedState
            }
        }
    }

    /**
     * Update the passengers [PassengerEmergencyContactInfo] within the [EmergencyContactInfoState].
     *
     * @param newPassengerEmergencyContactInfo The new passengers [PassengerEmergencyContactInfo] with the updated information to be replaced in the [EmergencyContactInfoState].
     */
    fun updatePassengerEmergencyContactInfoState(newPassengerEmergencyContactInfo: PassengerEmergencyContactInfo) {
        // This does nothing when the state is null, so entries cannot be written before
        // initialization.
        _emergencyContactStateFlow.value?.let { state ->
            val copiedState = state.copy(passengerContactInfoMap = HashMap(state.passengerContactInfoMap))
            copiedState.passengerContactInfoMap[newPassengerEmergencyContactInfo.passenger.passengerId] =
                newPassengerEmergencyContactInfo
            _emergencyContactStateFlow.value = copiedState.copy()
        }
    }

    fun initializeEmergencyContactInfoState() {
        // This runs in viewModelScope, so it is cancelled if the ViewModel is cleared before the
        // repository returns. Events that arrive earlier are ignored.
        viewModelScope.launch {
            _emergencyContactStateFlow.value = generateInitialEmergencyContactInfoState()
        }
    }

    /**
     * To generate an initial state of the [EmergencyContactInfoState].
     */
    private suspend fun generateInitialEmergencyContactInfoState(): EmergencyContactInfoState {
        // This list is kept because getIsoCountryCodeUsingCountryCode searches it when the save
        // request is built; until this runs it is empty and every lookup returns null.
        this.isoCountryCodes = isoCountryCodeRepository.getIsoCountryCodes()
        return EmergencyContactInfoState(
            isEmergencyContactInfoRequired = true,
            isoCountryCodeTextFieldItems = mapIsoCountryCodeItemsToAlaskaDropDownItems(this.isoCountryCodes),
            passengers = this.passengers,
            allPassengerEmergencyContactInfoAreValid = false,
            passengerContactInfoMap = generatePassengerContactInfoHashmap(passengers)
        )
    }

    /**
     * This will create a [PassengerEmergencyContactInfo] initial state object for every passenger.
     */
    fun generatePassengerContactInfoHashmap(passengers: List<Passenger>): HashMap<String, PassengerEmergencyContactInfo> {
        // passengers[0] throws on an empty list, so at least one passenger is required. The first
        // passenger in list order is the only one whose fields start shown and whose reuse toggle
        // starts off.
        val firstPassenger = passengers[0]
        val hashMap = HashMap<String, PassengerEmergencyContactInfo>()

        passengers.forEach { currentPassenger ->
            val initialState = PassengerEmergencyContactInfo(
                isFirstPassenger = (currentPassenger.passengerId == firstPassenger.passengerId),
                passenger = currentPassenger,
                reUseFirstPassengerEmergencyContactInfo = (currentPassenger.passengerId != firstPassenger.passengerId),
                showReUseFirstPassengerEmergencyContactInfo = (currentPassenger.passengerId != firstPassenger.passengerId),
                firstPassengerDisplayName = "${firstPassenger.firstName} ${firstPassenger.lastName}"
            )
            hashMap[currentPassenger.passengerId] = initialState
        }
        return hashMap
    }

    /**
     * To take in a [List] of [IsoCountryCode]s, mapping it to a list of [AlaskaOutlinedDropDownTextFieldItem]s so that
     * it can be used by the [AlaskaOutlinedDropDownTextField].
     */
    fun mapIsoCountryCodeItemsToAlaskaDropDownItems(isoCountryCodes: List<IsoCountryCode>): List<AlaskaOutlinedDropDownTextFieldItem> {
        // The output keeps the input order, so the dropdown lists codes in repository order.
        val items = ArrayList<AlaskaOutlinedDropDownTextFieldItem>()
        isoCountryCodes.forEach { isoCode ->
            val ddItem = AlaskaOutlinedDropDownTextFieldItem(
                key = isoCode.iso, displayText = "+${isoCode.code} ${isoCode.iso}"
            )
            items.add(ddItem)
        }
        return items
    }

    fun saveEmergencyContactInformation() {
        // The body is built from the state at click time, before the coroutine starts, so edits
        // made while the save runs are not sent.
        val requestBody = buildSaveEmergencyContactInformationRequestBody()
        viewModelScope.launch {
            // Each emission updates the loading flag. An error only hides the dialog, and
            // saveEmergencyContactInformationSuccess is set only on success.
            emergencyContactInfoRepository.saveEmergencyContactInformation(requestBody)
                .onEach {
                    when (it) {
                        is NetworkResult.Error -> showLoadingDialog(false)
                        is NetworkResult.Loading -> showLoadingDialog(true)
                        is NetworkResult.Success -> {
                            showLoadingDialog(false)
                            // This is a second state update after the loading flag is cleared, so
                            // observers may see showLoadingDialog false before saveEmergencyContactInformationSuccess becomes
                            // true.
                            _emergencyContactStateFlow.value?.let { state ->
                                _emergencyContactStateFlow.value =
                                    state.copy(saveEmergencyContactInformationSuccess = true)
                            }
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * This does nothing while the state is null, so loading changes before initialization are
     * dropped.
     */
    fun showLoadingDialog(show: Boolean) {
        _emergencyContactStateFlow.value?.let { state ->
            _emergencyContactStateFlow.value = state.copy(showLoadingDialog = show)
        }
    }

    fun buildSaveEmergencyContactInformationRequestBody(): SaveEmergencyContactInfoRequestBody {
        val passengerRequests = ArrayList<PassengerRequest>()

        _emergencyContactStateFlow.value?.let { state ->
            val firstPassenger = passengers[0]
            val firstPassengerEmergencyContactInfo =
                state.passengerContactInfoMap[firstPassenger.passengerId]

            // Requests follow the constructor passenger order, and passengers with no map entry
            // are left out of the request.
            passengers.forEach { passenger ->
                val passengerEmergencyContactInfo = state.passengerContactInfoMap[passenger.passengerId]
                passengerEmergencyContactInfo?.let {
                    passengerRequests.add(
                        mapPassengerRequestObject(
                            firstPassengerEmergencyContactInfo = firstPassengerEmergencyContactInfo,
                            passengerEmergencyContactInfo = it
                        )
                    )
                }
            }
        }

        // If the state is still null, the request is sent with an empty passenger list.
        return SaveEmergencyContactInfoRequestBody(
            confirmationCode = this@EmergencyContactInfoViewModel.confirmationCode,
            passengerRequests = passengerRequests
        )
    }

    /**
     * Finds the [IsoCountryCode] whose iso or code matches [countryCode]; when several match, the last one wins.
     */
    fun getIsoCountryCodeUsingCountryCode(countryCode: String): IsoCountryCode? {
        // The stored country code may be an ISO value from the dropdown or a dialling code, so
        // both are compared. Null is returned when nothing matches or the list is empty.
        return this@EmergencyContactInfoViewModel.isoCountryCodes.lastOrNull { isoCountryCode ->
            (countryCode == isoCountryCode.iso || countryCode == isoCountryCode.code)
        }
    }

    fun mapPassengerRequestObject(
        firstPassengerEmergencyContactInfo: PassengerEmergencyContactInfo?,
        passengerEmergencyContactInfo: PassengerEmergencyContactInfo
    ): PassengerRequest {
        // With reuse on, the first passenger's entry is sent under this passenger's nameRefNumber. If
        // that entry is missing, infoToBePassed is null and the empty-string fallbacks below
        // apply.
        val infoToBePassed = if (passengerEmergencyContactInfo.reUseFirstPassengerEmergencyContactInfo)
            firstPassengerEmergencyContactInfo else passengerEmergencyContactInfo

        // Without any info to pass, every field is sent as an empty string.
        val isoCode = infoToBePassed?.let {
            getIsoCountryCodeUsingCountryCode(it.emergencyContactCountryCode ?: "")
        }
        return PassengerRequest(
            nameRefNumber = passengerEmergencyContactInfo.passenger.passengerId,
            updateEmergencyContactRequest = UpdateEmergencyContactRequest(
                contact = Contact(
                    phone = Phone(
                        countryCode = if (infoToBePassed != null) "+${isoCode?.code ?: ""}" else "",
                        alphaTwoCode = isoCode?.iso ?: "",
                        number = if (infoToBePassed != null) infoToBePassed.emergencyContactNumber else ""
                    )
                ),
                refused = false,
                firstName = if (infoToBePassed != null) infoToBePassed.emergencyContactFirstName else "",
                lastName = if (infoToBePassed != null) infoToBePassed.emergencyContactLastName else ""
            )
        )
    }
}
