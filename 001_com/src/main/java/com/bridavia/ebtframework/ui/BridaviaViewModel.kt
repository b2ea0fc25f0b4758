package com.bridavia.ebtframework.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.data.repository.DcsCrewRepository
import com.bridavia.ebtframework.data.repository.DcsRepository
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.EligibleState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.util.CLEAR_EBT_LABEL_DATA
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtframework.util.helper.throttleFirst
import com.bridavia.ebtframework.util.mvvm.Event
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.exception.BridaviaApiException
import com.bridavia.ebtlibrary.exception.NoDevicesFoundException
import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.util.JwtDecoder
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * One minute, 60,000 ms.
 */
private val SCAN_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1)

/**
 * State of the bag check-in flow, shared by the screens of BridaviaUpdateEbtActivity: the e-mail
 * screen, the eligible bags, the check-in of one bag at the departure control system (through the
 * host's or the built-in callbacks) and the transfer of its label to the tag.
 */
internal class BridaviaViewModel(
    private val bridaviaEbtLibrary: BridaviaEbtLibrary,
    private val dataRepository: DcsRepository?,
    private val dataCrewRepository: DcsCrewRepository?,
    private val decoder: JwtDecoder
) : ViewModel() {

    private val _email = MutableLiveData<String>()
    val email: LiveData<String> get() = _email

    private val _acceptedTermsOfService = MutableLiveData<Event<Unit>>()
    val acceptedTermsOfService: LiveData<Event<Unit>> get() = _acceptedTermsOfService

    private val _skipLogin = MutableLiveData<Boolean>()
    val skipLogin: LiveData<Boolean> get() = _skipLogin

    private val _emailIsInvalid = MutableLiveData<Event<Unit>>()
    val emailIsInvalid: LiveData<Event<Unit>> get() = _emailIsInvalid

    private val _proceed = MutableLiveData<Event<Unit>>()
    val proceed: LiveData<Event<Unit>> get() = _proceed

    private val _eligibleState = MutableLiveData<EligibleState>()
    val eligibleState: LiveData<EligibleState> get() = _eligibleState

    private val _bagCheckInState = MutableLiveData<Event<BagCheckInState>>()
    val bagCheckInState: LiveData<Event<BagCheckInState>> get() = _bagCheckInState

    private val _decodedLabelData = MutableLiveData<DecodedLabelData>()
    val decodedLabelData: LiveData<DecodedLabelData> get() = _decodedLabelData

    private val _updateStatus = MutableLiveData<Event<UpdateStatus>>()
    val updateStatus: LiveData<Event<UpdateStatus>> get() = _updateStatus

    private val _libraryError = MutableLiveData<Event<String>>()
    val libraryError: LiveData<Event<String>> get() = _libraryError

    private val _noDevicesFound = MutableLiveData<Event<Unit>>()
    val noDevicesFound: LiveData<Event<Unit>> get() = _noDevicesFound

    private val _nfcSupported = MutableLiveData<Boolean>()
    val nfcSupported: LiveData<Boolean> get() = _nfcSupported

    /**
     * Starts as false, so isNfcNotLost holds before any loss is reported.
     */
    private val _nfcLost = MutableLiveData(false)
    val nfcLost: LiveData<Boolean> get() = _nfcLost

    private val _showNfcInstructions = MutableLiveData<Boolean>()
    val showNfcInstructions: LiveData<Boolean> get() = _showNfcInstructions

    private val _bluetoothIndicatorColor = MutableLiveData<Int>()
    val bluetoothIndicatorColor: LiveData<Int> get() = _bluetoothIndicatorColor

    private val _nfcIndicatorColor = MutableLiveData<Int>()
    val nfcIndicatorColor: LiveData<Int> get() = _nfcIndicatorColor

    private val _canCheckInOnlyOneBag = MutableLiveData<Boolean>()
    val canCheckInOnlyOneBag: LiveData<Boolean> get() = _canCheckInOnlyOneBag

    private val _dangerousGoodsUrl = MutableLiveData<String>()
    val dangerousGoodsUrl: LiveData<String> get() = _dangerousGoodsUrl

    private val _nfcExplanationUrl = MutableLiveData<String>()
    val nfcExplanationUrl: LiveData<String> get() = _nfcExplanationUrl

    /**
     * false until the e-mail screen first finds the terms accepted, true while it skips itself,
     * null once it has skipped: only the first true after creation makes [skipLogin] fire, so
     * coming back to the e-mail screen does not leave it again at once.
     */
    var hasSkippedLogin: Boolean? = false
        set(value) {
            _skipLogin.value = value == true && field == false
            field = value
        }

    /**
     * The token the host passed when starting the flow. The check-in flow itself sends only label
     * data to the tag, so nothing here reads it yet.
     */
    private var accessToken: String? = null

    /**
     * The bag chosen on the boarding-pass screen; null checks in without bag properties.
     */
    private var selectedBag: Bag? = null

    /**
     * Set by [checkIn]: the following scan writes the blank label instead of a bag label.
     */
    private var isClearing = false

    private var updateFinished = false

    /**
     * Drops a second NFC detection within 500 ms, as BridaviaEbtViewModel does.
     */
    private val onNfcDetect: (() -> Unit) -> Unit = throttleFirst(500L, viewModelScope) { it() }

    fun provideEmailAddress(emailAddress: String) {
        bridaviaEbtLibrary.setEmailAddress(emailAddress)
    }

    fun provideAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    fun provideActivationPreference(activationPreference: ActivationPreference) {
        bridaviaEbtLibrary.setActivationPreference(activationPreference)
    }

    fun setDangerousGoodsUrl(dangerousGoodsUrl: String) {
        _dangerousGoodsUrl.postValue(dangerousGoodsUrl)
    }

    fun setCanCheckInOnlyOneBag(canCheckInOnlyOneBag: Boolean) {
        _canCheckInOnlyOneBag.postValue(canCheckInOnlyOneBag)
    }

    fun setNfcExplanationUrl(nfcExplanationUrl: String) {
        _nfcExplanationUrl.postValue(nfcExplanationUrl)
    }

    /**
     * Publishes the stored e-mail address, if any. An address is only stored once the terms were
     * accepted, so a stored address also reports the terms as accepted.
     */
    fun getEmailAddress() {
        val emailAddress = bridaviaEbtLibrary.getEmailAddress() ?: return
        _email.value = emailAddress
        _acceptedTermsOfService.value = Event(Unit)
    }

    /**
     * Stores the e-mail address, the app UUID and the framework version in the library and moves
     * on; an address the library rejects is reported through [emailIsInvalid] instead.
     */
    fun proceed(email: String, appUuid: String, frameworkVersion: String) {
        try {
            bridaviaEbtLibrary.setEmailAddress(email)
        } catch (e: IllegalArgumentException) {
            _emailIsInvalid.value = Event(Unit)
            return
        }
        setAppUuidAndFrameworkVersion(appUuid, frameworkVersion)
        _proceed.value = Event(Unit)
    }

    /**
     * Passes the app UUID and the framework version to the library when they are not empty.
     */
    fun setAppUuidAndFrameworkVersion(appUuid: String, frameworkVersion: String) {
        if (appUuid.isNotEmpty()) bridaviaEbtLibrary.setAppUuid(appUuid)
        if (frameworkVersion.isNotEmpty()) bridaviaEbtLibrary.setFrameworkVersion(frameworkVersion)
    }

    /**
     * Loads the passengers and bags that may be checked in.
     */
    fun eligible() {
        _eligibleState.value = EligibleState.Loading
        viewModelScope.safeLaunch {
            try {
                val clientInfo = bridaviaEbtLibrary.getBuildClientInfo()
                val eligibleResponses = dataRepository?.eligible(clientInfo)
                    ?: dataCrewRepository?.eligible(clientInfo)
                    ?: listOf()
                _eligibleState.value = EligibleState.Success(eligibleResponses)
            } catch (e: Exception) {
                Timber.e(e, "Eligible failed")
                _eligibleState.value = EligibleState.Error
            }
        }
    }

    fun selectBag(bag: Bag) {
        selectedBag = bag
    }

    /**
     * Checks in the selected bag and fetches the preflight data the scan needs; the label data of
     * the check-in is handed to the library and published through [decodedLabelData].
     * @param mAlsoScanForLabels true in the clear-tag flow: nothing is checked in, the blank label
     * is used and the scan that follows clears the tag
     */
    fun checkIn(mAlsoScanForLabels: Boolean = false) {
        isClearing = mAlsoScanForLabels
        _bagCheckInState.value = Event(BagCheckInState.Loading)
        BridaviaEbtFramework.getInstance().analyticsListener?.onStateChange(StateEvent.CHECK_IN_LOADING)
        viewModelScope.safeLaunch {
            try {
                val labelData = if (mAlsoScanForLabels) {
                    CLEAR_EBT_LABEL_DATA
                } else {
                    val clientInfo = bridaviaEbtLibrary.getBuildClientInfo()
                    dataRepository?.checkIn(selectedBag, clientInfo)
                        ?: dataCrewRepository?.checkIn(selectedBag, clientInfo)
                        ?: ""
                }
                if (labelData.isEmpty()) {
                    reportCheckInError(null)
                    return@safeLaunch
                }
                bridaviaEbtLibrary.setLabelData(labelData)
                _decodedLabelData.value = decoder.decode<DecodedLabelData>(labelData)
                bridaviaEbtLibrary.preflight(
                    onSuccess = {
                        BridaviaEbtFramework.getInstance().analyticsListener?.onStateChange(StateEvent.CHECK_IN_SUCCESS)
                        _bagCheckInState.value = Event(BagCheckInState.Success)
                    },
                    onError = { exception -> reportCheckInError(exception) }
                )
            } catch (e: Exception) {
                Timber.e(e, "Check-in failed")
                reportCheckInError(e)
            }
        }
    }

    private fun reportCheckInError(exception: Exception?) {
        // Holds only the fields that are non-null; any other exception reports no map.
        val map = (exception as? BridaviaApiException)?.let {
            mutableMapOf<EventValue, String>().apply {
                it.statusMessage?.let { message -> this[EventValue.RESPONSE_MESSAGE] = message }
                it.statusCode?.let { code -> this[EventValue.RESPONSE_STATUS_CODE] = code.toString() }
            }
        }
        BridaviaEbtFramework.getInstance().analyticsListener?.onStateChange(StateEvent.CHECK_IN_ERROR, map)
        _bagCheckInState.value = Event(BagCheckInState.Error)
    }

    /**
     * Looks for the tag and writes the label of the checked-in bag to the first one found (or
     * clears it in the clear-tag flow). Progress, errors and connection states are published
     * through the LiveData above.
     * @param tryAgainCallback resets the screen before a new attempt
     * @param resetProgress forgets the last status, so the first status of this scan is shown
     * even when it equals the last one of a previous scan
     */
    fun startScanning(
        activity: AppCompatActivity,
        tryAgainCallback: (() -> Unit)? = null,
        resetProgress: Boolean = false
    ) {
        tryAgainCallback?.invoke()
        if (resetProgress) {
            _updateStatus.value = null
        }
        updateFinished = false
        _nfcSupported.value = bridaviaEbtLibrary.isNfcSupported()

        try {
            bridaviaEbtLibrary.updateFirstEbt(
                activity = activity,
                onUpdateProgress = { updateProgress, _ ->
                    if (!updateFinished && isNfcNotLost()) {
                        if (updateProgress == UpdateProgress.SUCCESS) {
                            updateFinished = true
                        }
                        _updateStatus.postProgress(updateProgress)
                    }
                },
                onNfcDetected = {
                    // prevent from NFC being detected twice
                    onNfcDetect {
                        startScanning(activity)
                        _nfcLost.postValue(false)
                        _updateStatus.value = Event(UpdateStatus.NFC_DETECTED)
                        _nfcIndicatorColor.postValue(R.color.backgroundIndicatorDetected)
                    }
                },
                onError = { error -> reportScanError(activity, error) },
                timeout = SCAN_TIMEOUT_MILLIS,
                onNfcLost = {
                    _nfcLost.postValue(true)
                    _nfcIndicatorColor.postValue(R.color.backgroundIndicatorLost)
                },
                onBluetoothDetected = {
                    _bluetoothIndicatorColor.postValue(R.color.backgroundIndicatorDetected)
                },
                onBluetoothLost = {
                    _bluetoothIndicatorColor.postValue(R.color.backgroundIndicatorLost)
                },
                onBluetoothInactive = {
                    _bluetoothIndicatorColor.postValue(R.color.backgroundIndicatorInactive)
                },
                isClearing = isClearing
            )
        } catch (e: Exception) {
            reportScanError(activity, e)
        }
    }

    /**
     * Only the first error of a scan is reported; a scan that found no tag goes to the no-devices
     * screen instead of showing an error.
     */
    private fun reportScanError(activity: AppCompatActivity, error: Exception) {
        if (updateFinished || !isNfcNotLost()) return
        updateFinished = true
        Timber.e(error, "Update EBT failed")
        if (error is NoDevicesFoundException) {
            _noDevicesFound.postValue(Event(Unit))
            return
        }
        val message = error.message
            ?: (error as? BridaviaApiException)?.statusMessage
            ?: error.cause?.message
            ?: activity.getString(R.string.bridavia_error_api)
        _libraryError.postValue(Event(message))
        bridaviaEbtLibrary.disconnectBluetooth()
    }

    fun stopScanning() {
        bridaviaEbtLibrary.stopEbtDiscovery()
    }

    fun stopNfcDetection() {
        bridaviaEbtLibrary.disableNfc()
    }

    /**
     * Shows the tap instructions when the user prefers to activate the tag with NFC; no stored
     * preference counts as BUTTON.
     */
    fun getActivationPreference() {
        when (bridaviaEbtLibrary.getActivationPreference() ?: ActivationPreference.BUTTON) {
            ActivationPreference.NFC -> _showNfcInstructions.postValue(true)
            ActivationPreference.BUTTON -> _showNfcInstructions.postValue(false)
        }
    }

    fun setUserActivationPreference(activationPreference: ActivationPreference) {
        bridaviaEbtLibrary.setActivationPreference(activationPreference)
    }

    private fun isNfcNotLost() = _nfcLost.value == false
}

/**
 * Posts the status of a scan's progress, unless it is the status held already: the match is by
 * name, so UpdateStatus.fromProgress keeps the names of UpdateProgress. Both view models use it.
 */
internal fun MutableLiveData<Event<UpdateStatus>>.postProgress(updateProgress: UpdateProgress) {
    if (updateProgress.name != value?.peekContent()?.name) {
        postValue(Event(UpdateStatus.fromProgress(updateProgress)))
    }
}
