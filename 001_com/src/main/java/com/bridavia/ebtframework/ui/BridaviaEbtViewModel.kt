/*
 * Holds the UI state for a check-in preflight and for four EBT operations (register, deregister,
 * firmware update and image update), exposed as read-only LiveData backed by private mutable
 * fields. Callers store the access token, and for image updates the base64 image, then call a
 * start method. That method clears the updateFinished latch, publishes NFC support and passes the
 * library a set of callbacks. The callbacks turn progress, failures, NFC and Bluetooth signals
 * into status events, error messages, device images and indicator colour ids. A throttled NFC
 * detection restarts the running operation, and an NFC loss mutes progress and errors until the
 * next detection.
 */
package com.bridavia.ebtframework.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.ui.ebt.DeviceType
import com.bridavia.ebtframework.util.ext.getDeviceType
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtframework.util.helper.throttleFirst
import com.bridavia.ebtframework.util.mvvm.EmptyEvent
import com.bridavia.ebtframework.util.mvvm.Event
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.exception.BridaviaApiException
import com.bridavia.ebtlibrary.model.UpdateProgress
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * One minute, that is 60000 ms, passed as the timeout of every library scan started below.
 */
private val SCAN_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1)

/**
 * Class responsible for managing the state of any of the EBT processes.
 */
class BridaviaEbtViewModel(private val bridaviaEbtLibrary: BridaviaEbtLibrary) : ViewModel() {

    // Set from outside; the deregister activity reads it to decide whether back opens the close
    // dialog.
    var areNfcInstructionsShowing: Boolean = false
    // Latch for the current run: the first SUCCESS progress or the first reported error sets it,
    // after which progress and errors are dropped until a start method clears it.
    private var updateFinished: Boolean = false

    private val _bagEbtState = MutableLiveData<Event<BagCheckInState>>()
    val bagEbtState: LiveData<Event<BagCheckInState>> get() = _bagEbtState

    // Receives NFC_DETECTED directly from a detection and the other stages through postProgress.
    // ERROR is never set here, since failures go to libraryError instead.
    private val _updateStatus = MutableLiveData<Event<UpdateStatus>>()
    val updateStatus: LiveData<Event<UpdateStatus>> get() = _updateStatus

    // Carries the text picked by the error fallback chain, one event per reported failure.
    private val _libraryError = MutableLiveData<Event<String>>()
    val libraryError: LiveData<Event<String>> get() = _libraryError

    // Holds drawable resource ids picked through deviceTypes for the found device.
    private val _deviceImage = MutableLiveData<Int>()
    val deviceImage: LiveData<Int> get() = _deviceImage

    private val _nfcSupported = MutableLiveData<Boolean>()
    val nfcSupported: LiveData<Boolean> get() = _nfcSupported

    private val _nfcTagDetected = MutableLiveData<EmptyEvent>()
    val nfcTagDetected: LiveData<EmptyEvent> get() = _nfcTagDetected

    // Both indicator fields hold colour resource ids, not colour values: detected, lost or
    // inactive for Bluetooth, and detected or lost for NFC.
    private val _bluetoothIndicatorColor = MutableLiveData<Int>()
    val bluetoothIndicatorColor: LiveData<Int> get() = _bluetoothIndicatorColor

    private val _nfcIndicatorColor = MutableLiveData<Int>()
    val nfcIndicatorColor: LiveData<Int> get() = _nfcIndicatorColor

    // Starts false rather than null because isNfcNotLost compares with false. Only onNfcLost sets
    // it true and only a throttled NFC detection sets it back, so a start method alone never
    // clears it.
    private val _nfcLost = MutableLiveData(false)
    val nfcLost: LiveData<Boolean> get() = _nfcLost

    private val _showNfcInstructions = MutableLiveData<Boolean>()
    val showNfcInstructions: LiveData<Boolean> get() = _showNfcInstructions

    private val _nfcExplanationUrl = MutableLiveData<String>()
    val nfcExplanationUrl: LiveData<String> get() = _nfcExplanationUrl

    // Both stay empty unless the provide methods run before a start call, since each start reads
    // them at call time.
    private var accessToken: String = ""
    private var base64Image: String = ""
    // Each NFC detection passes its block to this wrapper, built with a 500L window and
    // viewModelScope; the wrapped action simply runs the block it receives.
    private val onNfcDetect: (() -> Unit) -> Unit = throttleFirst(
        500L,
        viewModelScope
    ) { it() }

    fun preflight() {
        // Loading is set with value before the launch, so this must be called on the main thread,
        // and observers see Loading before any result.
        _bagEbtState.value = Event(BagCheckInState.Loading)

        viewModelScope.safeLaunch {
            try {
                bridaviaEbtLibrary.preflight(
                    onSuccess = {
                        val analyticsListener = BridaviaEbtFramework.instance.analyticsListener
                        analyticsListener?.onStateChange(StateEvent.CHECK_IN_SUCCESS)
                        _bagEbtState.value = Event(BagCheckInState.Success)
                    },
                    onError = { exception ->
                        val map = if (exception is BridaviaApiException) {
                            // Only non-null fields are added, so the map can be empty; for
                            // example, status code 404 with no message gives just
                            // RESPONSE_STATUS_CODE mapped to "404".
                            mutableMapOf<EventValue, String>().apply {
                                exception.statusMessage?.let { this[EventValue.RESPONSE_MESSAGE] = it }
                                exception.statusCode?.let { this[EventValue.RESPONSE_STATUS_CODE] = it.toString() }
                            }
                        } else {
                            // Any other exception sends CHECK_IN_ERROR with no value map.
                            null
                        }

                        val analyticsListener = BridaviaEbtFramework.instance.analyticsListener
                        analyticsListener?.onStateChange(StateEvent.CHECK_IN_ERROR, map)
                        _bagEbtState.value = Event(BagCheckInState.Error)
                    }
                )
            } catch (e: Exception) {
                // A throw from the preflight call itself yields the Error state with no analytics
                // event, unlike the onError path.
                _bagEbtState.value = Event(BagCheckInState.Error)
            }
        }
    }

    /**
     * Function to start the register process with the stored access token. Progress, errors
     * and connection states are published through the publicly facing LiveData.
     * @param resetUi Handle resetting the UI
     */
    fun startScanningRegister(
        activity: AppCompatActivity,
        resetUi: (() -> Unit)? = null
    ) {
        // resetUi runs before the latch reset and the library call, and runs again on every
        // NFC-triggered restart.
        resetUi?.invoke()
        updateFinished = false
        // This sets the value directly, so start methods must run on the main thread; support is
        // published before the library can call back.
        checkNfcSupported()

        bridaviaEbtLibrary.registerEbt(
            accessToken = accessToken,
            activity = activity,
            onUpdateProgress = { updateProgress, _ ->
                if (!updateFinished && isNfcNotLost()) {
                    // Latching before posting lets this SUCCESS through while dropping any later
                    // progress or error from the same run.
                    if (updateProgress == UpdateProgress.SUCCESS) {
                        updateFinished = true
                    }
                    _updateStatus.postProgress(updateProgress)
                }
            },
            onNfcDetected = {
                // prevent from NFC being detected twice
                onNfcDetect {
                    // The detection restarts the whole register call with the same activity and
                    // resetUi, which resets the latch and republishes NFC support before the
                    // indicators below change.
                    startScanningRegister(activity, resetUi)
                    // postValue takes effect only when the main thread runs the posted task, so
                    // isNfcNotLost can still see true for callbacks arriving before then.
                    _nfcLost.postValue(false)
                    // These two use value and take effect at once, so this block must run on the
                    // main thread.
                    _nfcTagDetected.value = EmptyEvent()
                    _updateStatus.value = Event(UpdateStatus.NFC_DETECTED)
                    _nfcIndicatorColor.postValue(R.color.backgroundIndicatorDetected)
                }
            },
            onEbtFound = {
                _deviceImage.postValue(deviceTypes.getValue(it.getDeviceType()))
            },
            onError = { error ->
                if (!updateFinished && isNfcNotLost()) {
                    // Setting the latch first means only the first error of a run is reported, and
                    // none is reported after a SUCCESS or while NFC is lost.
                    updateFinished = true
                    Timber.e(error, "Update EBT failed")
                    // The message falls back in order. For example, a BridaviaApiException with no
                    // message but status message "Unauthorized" yields "Unauthorized", and an
                    // error with neither and no cause message yields the bridavia_error_api
                    // string.
                    val message = error.message
                        ?: (error as? BridaviaApiException)?.statusMessage
                        ?: error.cause?.message
                        ?: activity.getString(R.string.bridavia_error_api)
                    _libraryError.postValue(Event(message))
                    // Bluetooth is disconnected only for a reported error; an error dropped by the
                    // guard above does not disconnect.
                    bridaviaEbtLibrary.disconnectBluetooth()
                }
            },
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
            }
        )
    }

    /**
     * Function to start the deregister process with the stored access token. Progress, errors
     * and connection states are published through the publicly facing LiveData.
     * @param resetUi Handle resetting the UI
     */
    fun startScanningDeregister(
        activity: AppCompatActivity,
        resetUi: (() -> Unit)? = null
    ) {
        resetUi?.invoke()
        updateFinished = false
        checkNfcSupported()

        // Same callback wiring as registration, but through deregisterEbt; the latch, the NFC
        // guard and the message fallback behave the same way.
        bridaviaEbtLibrary.deregisterEbt(
            accessToken = accessToken,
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
                    // Restarts deregistration rather than registration, so a detection keeps the
                    // flow the screen began with.
                    startScanningDeregister(activity, resetUi)
                    _nfcLost.postValue(false)
                    _nfcTagDetected.value = EmptyEvent()
                    _updateStatus.value = Event(UpdateStatus.NFC_DETECTED)
                    _nfcIndicatorColor.postValue(R.color.backgroundIndicatorDetected)
                }
            },
            onEbtFound = {
                _deviceImage.postValue(deviceTypes.getValue(it.getDeviceType()))
            },
            onError = { error ->
                if (!updateFinished && isNfcNotLost()) {
                    updateFinished = true
                    Timber.e(error, "Update EBT failed")
                    val message = error.message
                        ?: (error as? BridaviaApiException)?.statusMessage
                        ?: error.cause?.message
                        ?: activity.getString(R.string.bridavia_error_api)
                    _libraryError.postValue(Event(message))
                    bridaviaEbtLibrary.disconnectBluetooth()
                }
            },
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
            }
        )
    }

    /**
     * Function to start the update firmware process with the stored access token. Progress,
     * errors and connection states are published through the publicly facing LiveData.
     * @param resetUi Handle resetting the UI
     */
    fun startScanningFirmware(
        activity: AppCompatActivity,
        resetUi: (() -> Unit)? = null
    ) {
        resetUi?.invoke()
        updateFinished = false
        checkNfcSupported()

        // Firmware updates send no image, only the stored access token.
        bridaviaEbtLibrary.updateFirmwareEbt(
            accessToken = accessToken,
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
                    startScanningFirmware(activity, resetUi)
                    _nfcLost.postValue(false)
                    _nfcTagDetected.value = EmptyEvent()
                    _updateStatus.value = Event(UpdateStatus.NFC_DETECTED)
                    _nfcIndicatorColor.postValue(R.color.backgroundIndicatorDetected)
                }
            },
            onEbtFound = {
                if (it != null) {
                    // This is the only flow that checks for a null device here; a null leaves
                    // deviceImage at its previous value.
                    _deviceImage.postValue(deviceTypes.getValue(it.getDeviceType()))
                }
            },
            onError = { error ->
                if (!updateFinished && isNfcNotLost()) {
                    updateFinished = true
                    Timber.e(error, "Update EBT failed")
                    val message = error.message
                        ?: (error as? BridaviaApiException)?.statusMessage
                        ?: error.cause?.message
                        ?: activity.getString(R.string.bridavia_error_api)
                    _libraryError.postValue(Event(message))
                    bridaviaEbtLibrary.disconnectBluetooth()
                }
            },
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
            }
        )
    }

    /**
     * Function to start the update image process with the stored access token and base64 image.
     * Progress, errors and connection states are published through the publicly facing LiveData.
     * @param resetUi Handle resetting the UI
     */
    fun startScanningUpdateImage(
        activity: AppCompatActivity,
        resetUi: (() -> Unit)? = null
    ) {
        resetUi?.invoke()
        updateFinished = false
        checkNfcSupported()

        // This is the only flow that sends base64Image, which is empty unless provideBase64Image
        // ran before this call.
        bridaviaEbtLibrary.updateImageEbt(
            accessToken = accessToken,
            base64Image = base64Image,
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
                    // A restart reads base64Image again, so an image provided after the first
                    // start is used from the next detection on.
                    startScanningUpdateImage(activity, resetUi)
                    _nfcLost.postValue(false)
                    _nfcTagDetected.value = EmptyEvent()
                    _updateStatus.value = Event(UpdateStatus.NFC_DETECTED)
                    _nfcIndicatorColor.postValue(R.color.backgroundIndicatorDetected)
                }
            },
            onEbtFound = {
                _deviceImage.postValue(deviceTypes.getValue(it.getDeviceType()))
            },
            onError = { error ->
                if (!updateFinished && isNfcNotLost()) {
                    updateFinished = true
                    Timber.e(error, "Update EBT failed")
                    val message = error.message
                        ?: (error as? BridaviaApiException)?.statusMessage
                        ?: error.cause?.message
                        ?: activity.getString(R.string.bridavia_error_api)
                    _libraryError.postValue(Event(message))
                    bridaviaEbtLibrary.disconnectBluetooth()
                }
            },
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
            }
        )
    }

    /**
     * Function to hold the access token used for the library calls
     * @param accessToken the access token string used for the library calls
     */
    fun provideAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    /**
     * Function to hold the base64 string of the image
     * @param base64 the base64 string of the image for the UpdateImage library call
     */
    fun provideBase64Image(base64: String) {
        this.base64Image = base64
    }

    /**
     * Stop scanning
     */
    fun stopScanning() {
        // Neither stop method resets updateFinished or any LiveData, so the last status, colours
        // and error stay published.
        bridaviaEbtLibrary.stopEbtDiscovery()
    }

    // Only forwards to the library's disableNfc; nfcLost and the NFC indicator keep their last
    // values.
    fun stopNfcDetection() {
        bridaviaEbtLibrary.disableNfc()
    }

    private fun checkNfcSupported() {
        // Read again on every start, so a change in NFC support between runs is picked up.
        _nfcSupported.value = bridaviaEbtLibrary.isNfcSupported()
    }

    // A null value would count as lost, but the field starts false and is only ever given true or
    // false.
    private fun isNfcNotLost() = _nfcLost.value == false

    /**
     * withDefault makes getValue return the bridavia image for any type not listed instead of
     * throwing. For example, a type other than RIMOWA, BRIDAVIA or BRIDAVIA_FLEX shows
     * bridavia_device_img_bridavia. It is declared after onNfcDetect but is only read from library
     * callbacks, which run after construction.
     */
    private val deviceTypes = mapOf(
        DeviceType.RIMOWA to R.drawable.bridavia_device_img_rimowa,
        DeviceType.BRIDAVIA to R.drawable.bridavia_device_img_bridavia,
        DeviceType.BRIDAVIA_FLEX to R.drawable.bridavia_device_img_bridavia_label
    ).withDefault { R.drawable.bridavia_device_img_bridavia }

    /**
     * Function to determine whether or not to show instructions to the user to tap their BridaVia.
     */
    fun getActivationPreference() {
        // A null preference is treated as BUTTON; for example, an unset preference hides the NFC
        // instructions.
        when (bridaviaEbtLibrary.getActivationPreference() ?: ActivationPreference.BUTTON) {
            // Posted rather than set, so this may be called from any thread, and observers see the
            // result once the main thread runs the post.
            ActivationPreference.NFC -> _showNfcInstructions.postValue(true)
            ActivationPreference.BUTTON -> _showNfcInstructions.postValue(false)
        }
    }

    /**
     * Function to allow the user to change their activation preference within the app.
     * @param activationPreference they choose ([ActivationPreference.NFC] or [ActivationPreference.BUTTON])
     */
    fun setUserActivationPreference(activationPreference: ActivationPreference) {
        // Stores the choice in the library only; showNfcInstructions changes only when
        // getActivationPreference is called again.
        bridaviaEbtLibrary.setActivationPreference(activationPreference)
    }

    /**
     * Function to overwrite the NFC Activation Preference Explanation URL
     */
    fun setNfcExplanationUrl(nfcExplanationUrl: String) {
        // postValue lets the activity call this from onCreate; observers get the URL once the main
        // thread runs the post, and a later call replaces it.
        _nfcExplanationUrl.postValue(nfcExplanationUrl)
    }

    /**
     * Passes the app UUID and the framework version to the library when they are not empty
     */
    fun setAppUuidAndFrameworkVersion(appUuid: String, frameworkVersion: String) {
        // The two checks are independent; for example, an empty UUID with a non-empty version
        // still forwards the version.
        if (appUuid.isNotEmpty()) bridaviaEbtLibrary.setAppUuid(appUuid)
        if (frameworkVersion.isNotEmpty()) bridaviaEbtLibrary.setFrameworkVersion(frameworkVersion)
    }
}
