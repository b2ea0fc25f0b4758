/*
 * Serves as the single entry point an app uses to discover EBT devices over NFC or Bluetooth and
 * then clear, update, register, deregister, reflash or re-image them. init builds one shared
 * instance whose repositories, EbtManager and JwtDecoder are resolved lazily through Injection.
 * Callers then set account values and label data and call preflight to cache protocol data before
 * discovery or any operation, since those throw IllegalStateException without it. Discovery
 * callbacks are relaunched on mainScope, and each operation stops discovery and runs as one
 * cancellable Job per kind (clear, update, register). Results go into a companion map that
 * getUpdatedEbtInfoList copies out and reset empties.
 */
package com.bridavia.ebtlibrary

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtlibrary.data.bluetooth.EbtManager
import com.bridavia.ebtlibrary.data.repository.AccountRepository
import com.bridavia.ebtlibrary.data.repository.BridaviaRepository
import com.bridavia.ebtlibrary.di.Injection
import com.bridavia.ebtlibrary.exception.BridaviaApiException
import com.bridavia.ebtlibrary.exception.BluetoothUnavailableException
import com.bridavia.ebtlibrary.exception.NfcUnavailableException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.UpdatedEbtInfo
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.DeregisterEbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.FirmwareUpdateEbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.ImageEbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.RegisterEbtRequest
import com.bridavia.ebtlibrary.util.JwtDecoder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import timber.log.Timber
import java.lang.ref.WeakReference
import java.nio.charset.Charset

/**
 * The constructor is private, so instances come only from init; the dispatchers default to Main
 * and Default, feed the two scopes below, and defaultDispatcher also runs the preflight fetch.
 */
@Suppress("unused", "TooManyFunctions")
class BridaviaEbtLibrary private constructor(
    context: Context,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    internal val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : LifecycleObserver {

    private val mainScope = CoroutineScope(mainDispatcher)
    private val defaultScope = CoroutineScope(defaultDispatcher)

    /**
     * Each dependency below is a lazy Koin delegate, created on first access rather than when the
     * library is built.
     */
    private val injection = Injection(context)
    private val accountRepository: AccountRepository by injection.inject()
    internal val bridaviaRepository: BridaviaRepository by injection.inject()
    internal val ebtManager: EbtManager by injection.inject()
    private val jwtDecoder: JwtDecoder by injection.inject()

    /**
     * Set by startEbtDiscovery and held weakly so the singleton does not keep a stopped activity
     * alive; enableNfc and disableNfc return false once it has been collected.
     */
    private var activityReference: WeakReference<AppCompatActivity>? = null

    /**
     * Only one job of each kind runs: clearEbt, updateEbt and updateRegisterEbt cancel the
     * previous one before launching, and the NFC-lost callbacks in updateFirstEbt and
     * registerFirstEbt cancel it as well.
     */
    internal var clearJob: Job? = null
    internal var updateJob: Job? = null
    internal var registerJob: Job? = null
    /**
     * Tracks whether this class last started NFC, so enableNfc does not start it twice and
     * disableNfc only stops what was started.
     */
    private var nfcEnabled: Boolean = false

    companion object {
        /**
         * Companion state lives as long as the process: the instance, label data and cached
         * preflight data stay set until replaced.
         */
        private var instance: BridaviaEbtLibrary? = null
        private var labelData: String? = null
        internal var preflightData: PreflightData? = null

        /**
         * Results keyed by raw label data, or by device uid when there is none; a second result
         * under the same key replaces the first.
         */
        private val updatedEbtInfoMap = hashMapOf<String, UpdatedEbtInfo>()

        @JvmStatic
        fun init(context: Context): BridaviaEbtLibrary {
            // The context is used only on the first call; later calls return the existing instance
            // and ignore it. Only the application context is stored, so no activity is retained.
            if (instance == null) {
                instance = BridaviaEbtLibrary(context.applicationContext)
            }

            // Runs on every init call, repeat ones included, so each call asks the repository for
            // a new session uuid.
            instance?.bridaviaRepository?.createSessionUuid()

            return instance!!
        }

        @JvmStatic
        fun instance(): BridaviaEbtLibrary {
            // Fails fast when init has never been called.
            return instance ?: throw IllegalStateException(
                "You must initialise the library before you can use it."
            )
        }

        @JvmStatic
        fun reset() {
            // Clears only the recorded results; the instance, label data and preflight cache
            // remain, so no new preflight is needed after a reset.
            updatedEbtInfoMap.clear()
        }
    }


    fun getEmailAddress(): String? {
        return accountRepository.emailAddress
    }

    fun setEmailAddress(emailAddress: String) {
        // Validates the trimmed value and stores it trimmed, so surrounding spaces are dropped;
        // blank input fails before the pattern check.
        val trimmed = emailAddress.trim()
        if (trimmed.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(trimmed).matches())
            throw (IllegalArgumentException("Email is not an valid email address."))
        accountRepository.emailAddress = trimmed
    }

    fun setAppUuid(appUuid: String) {
        if (appUuid.isEmpty()) throw (IllegalArgumentException("AppUuid is empty."))
        accountRepository.setAppUuid(appUuid)
    }

    fun setFrameworkVersion(frameworkVersion: String) {
        if (frameworkVersion.isEmpty()) throw (IllegalArgumentException("frameworkVersion is empty."))
        accountRepository.setFrameworkVersion(frameworkVersion)
    }

    fun getActivationPreference(): ActivationPreference? {
        return accountRepository.activationPreference
    }

    fun setActivationPreference(activationPreference: ActivationPreference) {
        accountRepository.activationPreference = activationPreference
    }

    /**
     * Returns a new list, so later results don't change a list already handed out; its order
     * follows the hash map, not recording time.
     */
    fun getUpdatedEbtInfoList(): List<UpdatedEbtInfo> {
        return updatedEbtInfoMap.values.toList()
    }

    /**
     * Not validated here; clearEbt and updateEbt later split it on dots and decode the second
     * part, so it must have JWT form.
     */
    fun setLabelData(labelData: String) {
        BridaviaEbtLibrary.labelData = labelData
    }

    fun preflight(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        // Fetches only once: when cached data exists, onSuccess runs synchronously on the caller's
        // thread with no request.
        if (preflightData == null) {
            mainScope.safeLaunch {
                try {
                    // The repository call runs on defaultDispatcher; caching and both callbacks
                    // run back on mainDispatcher. A failure is logged and passed to onError
                    // without caching, so a later call tries again.
                    val data = withContext(defaultDispatcher) {
                        bridaviaRepository.getPreflightData()
                    }
                    cachePreflightData(data)
                    onSuccess()
                } catch (exception: Exception) {
                    Timber.e(exception)
                    onError(exception)
                }
            }
        } else {
            onSuccess()
        }
    }

    @Throws(NfcUnavailableException::class)
    fun enableNfc(): Boolean {
        // Both support and current availability are required; if either is missing the flag is
        // cleared and NfcUnavailableException is thrown, even when NFC had been started before.
        val nfcSupported = isNfcSupported()
        return if (nfcSupported && isNfcAvailable()) {
            // Already started: returns true without calling startNfc again.
            if (nfcEnabled) return true
            // Needs the activity stored by startEbtDiscovery; before discovery, or after that
            // activity is collected, nothing starts and false is returned.
            val activity = activityReference?.get() ?: return false
            val callEnableNfc = ebtManager.startNfc(activity)
            // The flag is set whatever startNfc returned, and that result is what the caller
            // receives.
            nfcEnabled = true
            callEnableNfc
        } else {
            nfcEnabled = false
            throw NfcUnavailableException(
                "NFC is not available. Please check if this device supports NFC before starting the NFC discovery."
            )
        }
    }

    fun disableNfc(): Boolean {
        // With no live activity this returns false before the flag is checked, so nfcEnabled keeps
        // its value.
        val activity = activityReference?.get() ?: return false
        return if (nfcEnabled) {
            nfcEnabled = false
            ebtManager.stopNfc(activity)
        } else {
            false
        }
    }

    fun disconnectBluetooth() {
        ebtManager.disconnectBluetooth()
    }

    fun isNfcSupported(): Boolean {
        return ebtManager.isNfcSupported()
    }

    fun isNfcAvailable(): Boolean {
        return ebtManager.isNfcAvailable()
    }

    @JvmOverloads
    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    /**
     * Validates the timeout, requires cached preflight data, then registers the activity, routes
     * every manager callback through mainScope and starts discovery with the cached protocol,
     * returning the manager's result.
     */
    fun startEbtDiscovery(
        activity: AppCompatActivity,
        onNext: (ebtList: List<DiscoveredEbt>) -> Unit,
        onNfcDetected: () -> Unit,
        onError: (error: Exception) -> Unit,
        timeout: Long? = null,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null
    ): Boolean {
        // Example: a timeout of 0 or -5 throws; null passes through to the manager unchanged.
        if (timeout != null && timeout <= 0) {
            throw IllegalArgumentException("Timeout cannot be lower or equal to zero")
        }

        if (preflightData == null) throw IllegalStateException(
            "You must retrieve preflight data before you can discover EBT devices."
        )

        // Observing the activity makes its ON_STOP call stop(), which ends discovery and NFC.
        activity.lifecycle.addObserver(this)
        activityReference = WeakReference(activity)

        // NFC is started only when it is available now; unlike enableNfc, an unavailable adapter
        // is not an error here and discovery still starts.
        if (isNfcAvailable()) {
            ebtManager.startNfc(activity)
            nfcEnabled = true
        }

        // Each device event is relaunched on mainScope so caller callbacks run on mainDispatcher;
        // optional callbacks left null do nothing.
        ebtManager.setNfcDetectedCallback { mainScope.safeLaunch { onNfcDetected() } }
        ebtManager.setBluetoothDetectedCallback { mainScope.safeLaunch { onBluetoothDetected?.invoke() } }
        ebtManager.setBluetoothLostCallback { mainScope.safeLaunch { onBluetoothLost?.invoke() } }
        ebtManager.setBluetoothInactiveCallback { mainScope.safeLaunch { onBluetoothInactive?.invoke() } }
        // The caller's onNfcLost runs before the restart, so the wrappers from updateFirstEbt and
        // registerFirstEbt cancel the running job before a new scan starts; the restart
        // re-registers every callback and starts NFC again.
        ebtManager.setNfcLostCallback {
            mainScope.safeLaunch {
                onNfcLost?.invoke()
                // Restart the discovery with the same callbacks once the NFC tag is lost
                startEbtDiscovery(
                    activity,
                    onNext,
                    onNfcDetected,
                    onError,
                    timeout,
                    onNfcLost,
                    onBluetoothDetected,
                    onBluetoothLost,
                    onBluetoothInactive
                )
            }
        }

        // The protocol comes from the preflight cache checked above, the same data
        // doesEbtSupportNfc reads.
        val protocol = preflightData!!.protocol!!
        return ebtManager.startEbtDiscovery(protocol, timeout, onNext, onError)
    }

    fun stopEbtDiscovery(): Boolean {
        return ebtManager.stopEbtDiscovery()
    }

    // Check if any device in the preflightData supports NFC
    fun doesEbtSupportNfc(): Boolean {
        // Without cached preflight data, or without a device list, the answer is false.
        val devices = preflightData?.protocol?.devices ?: return false

        return devices.any { device ->
            val nfcDiscovery = device.discovery.nfc

            // A device counts unless its NFC entry exists with both power and data equal to none.
            // Example: power none and data none rules that device out; power none with other data,
            // or no NFC entry at all, counts as support.
            !(nfcDiscovery != null && nfcDiscovery.power == "none" && nfcDiscovery.data == "none")
        }
    }

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class
    )
    /**
     * Decodes the stored label data, stops discovery and launches runClearEbt on mainScope as
     * clearJob. Checks and decoding run on the caller's thread, so their exceptions are thrown to
     * the caller rather than passed to onError.
     */
    fun clearEbt(
        discoveredEbt: DiscoveredEbt,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onError: (exception: Exception) -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {}
    ) {
        // Cancelled before the checks, so a call that then throws still stops the earlier clear.
        clearJob?.cancel()

        if (preflightData == null) throw IllegalStateException(
            "You must retrieve preflight data before you can discover EBT devices."
        )

        // Unlike updateEbt, a missing email is not an error here; a fixed fallback address is used
        // instead.
        val emailAddress = accountRepository.emailAddress ?: "confirmation@company.example"

        val labelDataValue = labelData ?: throw IllegalStateException(
            "You must provide LabelData to the library before an EBT can be updated."
        )

        // Label data is treated as dot-separated JWT parts: the second part is decoded as URL-safe
        // Base64 and parsed with the decoder's Gson. With fewer than two parts splits[1] throws
        // IndexOutOfBoundsException, and malformed Base64 throws IllegalArgumentException.
        val splits = labelDataValue.split(".")
        val decodeJwt = String(
            Base64.decode(splits[1], Base64.URL_SAFE),
            Charset.defaultCharset()
        )
        val decodedLabelData = jwtDecoder.gson.fromJson(
            decodeJwt,
            DecodedLabelData::class.java
        )

        // Discovery is stopped before the job is launched, after every check has passed.
        stopEbtDiscovery()

        // runClearEbt reads the tag, writes the clear commands, confirms them, records the result
        // (success or error) and reports a failure through onError.
        clearJob = mainScope.safeLaunch {
            runClearEbt(onError, emailAddress, labelDataValue, onUpdateProgress, decodedLabelData, discoveredEbt, onEbtFound)
        }
    }

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class
    )
    /**
     * Same steps as clearEbt, but an email address must already be set and the work runs in
     * updateEbtFlow as updateJob.
     */
    fun updateEbt(
        discoveredEbt: DiscoveredEbt,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onError: (exception: Exception) -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {}
    ) {
        // Cancelled before the checks, so a call that then throws still stops the earlier update.
        updateJob?.cancel()

        if (preflightData == null) throw IllegalStateException(
            "You must retrieve preflight data before you can discover EBT devices."
        )

        val emailAddress = accountRepository.emailAddress
            ?: throw IllegalStateException("You need to set a valid email address in order to update the EBT.")

        val labelDataValue = labelData ?: throw IllegalStateException(
            "You must provide LabelData to the library before an EBT can be updated."
        )

        val splits = labelDataValue.split(".")
        val decodeJwt = String(
            Base64.decode(splits[1], Base64.URL_SAFE),
            Charset.defaultCharset()
        )
        val decodedLabelData = jwtDecoder.gson.fromJson(
            decodeJwt,
            DecodedLabelData::class.java
        )

        stopEbtDiscovery()

        // Filled in by the flow once the server names the device, so the result is recorded with it.
        val deviceInfo: Ref.ObjectRef<DeviceInfo?> = Ref.ObjectRef()
        updateJob = mainScope.safeLaunch {
            updateEbtFlow(
                this@BridaviaEbtLibrary, onError, onUpdateProgress, decodedLabelData,
                labelDataValue, discoveredEbt, deviceInfo, onEbtFound, emailAddress
            )
        }
    }

    /**
     * Runs for the first device found by registerFirstEbt: stops discovery and launches
     * UpdateRegisterEbtLambda as registerJob with the caller's request. Unlike clear and update it
     * needs neither label data nor an email address.
     */
    private fun updateRegisterEbt(
        discoveredEbt: DiscoveredEbt,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onError: (exception: Exception) -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        ebtRequest: EbtRequest
    ) {
        // Cancelled before the preflight check, so an earlier register-type job stops even if this
        // call throws.
        registerJob?.cancel()

        if (preflightData == null) throw IllegalStateException(
            "You must retrieve preflight data before you can discover EBT devices."
        )

        stopEbtDiscovery()

        val deviceInfo: Ref.ObjectRef<DeviceInfo?> = Ref.ObjectRef()
        registerJob = mainScope.safeLaunch {
            UpdateRegisterEbtLambda(onUpdateProgress, this@BridaviaEbtLibrary, deviceInfo, onError, discoveredEbt, ebtRequest, onEbtFound).run()
        }
    }

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    fun registerEbt(
        accessToken: String,
        activity: AppCompatActivity,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onNfcDetected: () -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        onError: (exception: Exception) -> Unit,
        timeout: Long? = null,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null
    ) {
        // The four public register-type calls differ only in the request built here; each hands it
        // to registerFirstEbt, which acts on the first device discovered.
        val requestBody = RegisterEbtRequest(accessToken)
        registerFirstEbt(
            activity,
            onUpdateProgress,
            onNfcDetected,
            onEbtFound,
            onError,
            timeout,
            requestBody,
            onNfcLost,
            onBluetoothDetected,
            onBluetoothLost,
            onBluetoothInactive
        )
    }

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    fun deregisterEbt(
        accessToken: String,
        activity: AppCompatActivity,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onNfcDetected: () -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        onError: (exception: Exception) -> Unit,
        timeout: Long? = null,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null
    ) {
        // Same path as registerEbt; only the request type differs.
        val requestBody = DeregisterEbtRequest(accessToken)
        registerFirstEbt(
            activity,
            onUpdateProgress,
            onNfcDetected,
            onEbtFound,
            onError,
            timeout,
            requestBody,
            onNfcLost,
            onBluetoothDetected,
            onBluetoothLost,
            onBluetoothInactive
        )
    }

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    fun updateFirmwareEbt(
        accessToken: String,
        activity: AppCompatActivity,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onNfcDetected: () -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        onError: (exception: Exception) -> Unit,
        timeout: Long? = null,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null
    ) {
        // Same path as registerEbt, carrying a firmware update request.
        val requestBody = FirmwareUpdateEbtRequest(accessToken)
        registerFirstEbt(
            activity,
            onUpdateProgress,
            onNfcDetected,
            onEbtFound,
            onError,
            timeout,
            requestBody,
            onNfcLost,
            onBluetoothDetected,
            onBluetoothLost,
            onBluetoothInactive
        )
    }

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    fun updateImageEbt(
        accessToken: String,
        base64Image: String,
        activity: AppCompatActivity,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onNfcDetected: () -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        onError: (exception: Exception) -> Unit,
        timeout: Long? = null,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null
    ) {
        // The image string travels in the request with the token and is not checked here.
        val requestBody = ImageEbtRequest(accessToken, base64Image)
        registerFirstEbt(
            activity,
            onUpdateProgress,
            onNfcDetected,
            onEbtFound,
            onError,
            timeout,
            requestBody,
            onNfcLost,
            onBluetoothDetected,
            onBluetoothLost,
            onBluetoothInactive
        )
    }

    /**
     * The steps of a register-type request (register, deregister, firmware, image), run in this
     * order by UpdateRegisterEbtLambda: read the tag, ask the server for commands, write them, and
     * confirm the result with the server.
     */
    internal suspend fun ebtInfoVerifyData(ebt: DiscoveredEbt): VerifyData =
        EbtInfoVerifyDataStep(this, ebt).execute()

    /**
     * Its UpdateData is the input of updateVerifyData and is passed again to finalizeUpdate.
     */
    internal suspend fun updateData(ebt: DiscoveredEbt, ebtInfoVerifyData: VerifyData, ebtRequest: EbtRequest): UpdateData =
        RegisterDataStep(this, ebt, ebtInfoVerifyData, ebtRequest).execute()

    /**
     * The only one of the four steps given onUpdateProgress, so progress can be reported only
     * while this step runs.
     */
    internal suspend fun updateVerifyData(updateData: UpdateData, onUpdateProgress: (UpdateProgress, Float) -> Unit): VerifyData =
        UpdateVerifyDataStep(this, updateData, onUpdateProgress).execute()

    internal suspend fun finalizeUpdate(ebt: DiscoveredEbt, verifyData: VerifyData, ebtRequest: EbtRequest, updateData: UpdateData) =
        ConfirmRegisterStep(this, ebt, verifyData, ebtRequest, updateData).execute()

    /**
     * Stored in the companion, where preflight checks for it; reset does not clear it.
     */
    private fun cachePreflightData(preflightData: PreflightData) {
        BridaviaEbtLibrary.preflightData = preflightData
    }

    /**
     * Records one result. With non-empty labelData the raw label string is the key and is kept in
     * the entry; otherwise the entry is keyed by device uid and holds no raw label. A later result
     * under the same key replaces the earlier one, so only the latest status per label is kept.
     */
    internal fun registerUpdateEbtInfo(
        labelData: String? = null,
        decodedLabelData: DecodedLabelData? = null,
        status: String,
        deviceInfo: DeviceInfo? = null,
    ) {
        labelData.let {
            if (labelData.isNullOrEmpty()) {
                // Entries with neither label nor device uid share one key and replace each other.
                updatedEbtInfoMap[deviceInfo?.uid ?: ""] = UpdatedEbtInfo(
                    labelData = decodedLabelData,
                    deviceInfo = deviceInfo,
                    status = status
                )
            } else {
                updatedEbtInfoMap[labelData!!] = UpdatedEbtInfo(
                    labelData,
                    decodedLabelData,
                    deviceInfo,
                    status
                )
            }
        }
    }

    @JvmOverloads
    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    /**
     * Starts discovery and acts on the first device of each non-empty batch, choosing clear or
     * update by isClearing; empty batches are ignored.
     */
    fun updateFirstEbt(
        activity: AppCompatActivity,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onNfcDetected: () -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        onError: (exception: Exception) -> Unit,
        timeout: Long? = null,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null,
        isClearing: Boolean
    ) {
        startEbtDiscovery(
            activity,
            { ebtList ->
                ebtList.firstOrNull()?.let { discoveredEbt ->
                    if (isClearing) {
                        clearEbt(discoveredEbt, onUpdateProgress, onError, onEbtFound)
                    } else {
                        updateEbt(discoveredEbt, onUpdateProgress, onError, onEbtFound)
                    }
                }
            },
            onNfcDetected,
            onError,
            timeout,
            {
                // Cancels the job working on the lost tag, then runs the caller's onNfcLost;
                // startEbtDiscovery restarts the scan after this returns.
                if (isClearing) clearJob?.cancel() else updateJob?.cancel()
                onNfcLost?.invoke()
            },
            onBluetoothDetected,
            onBluetoothLost,
            onBluetoothInactive
        )
    }

    @JvmOverloads
    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        BluetoothUnavailableException::class,
        BridaviaApiException::class
    )
    /**
     * Discovery path for register-type requests: the same request object is reused for every
     * device found, and losing the NFC tag cancels registerJob before the caller's onNfcLost and
     * the restart.
     */
    fun registerFirstEbt(
        activity: AppCompatActivity,
        onUpdateProgress: (type: UpdateProgress, progress: Float) -> Unit,
        onNfcDetected: () -> Unit,
        onEbtFound: (deviceInfo: DeviceInfo) -> Unit = {},
        onError: (exception: Exception) -> Unit,
        timeout: Long? = null,
        ebtRequest: EbtRequest,
        onNfcLost: (() -> Unit)? = null,
        onBluetoothDetected: (() -> Unit)? = null,
        onBluetoothLost: (() -> Unit)? = null,
        onBluetoothInactive: (() -> Unit)? = null
    ) {
        startEbtDiscovery(
            activity,
            {
                // Only the first device of a batch is used; an empty batch does nothing.
                it.firstOrNull()?.let { discoveredEbt ->
                    updateRegisterEbt(
                        discoveredEbt,
                        onUpdateProgress,
                        onError,
                        onEbtFound,
                        ebtRequest
                    )
                }
            },
            onNfcDetected,
            onError,
            timeout,
            {
                registerJob?.cancel()
                onNfcLost?.invoke()
            },
            onBluetoothDetected,
            onBluetoothLost,
            onBluetoothInactive
        )
    }

    /**
     * Triggered by the lifecycle of the activity given to startEbtDiscovery; stops discovery
     * first, then NFC, whose disable step still needs that activity to be alive.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        stopEbtDiscovery()
        disableNfc()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getBuildClientInfo(): ClientInfo {
        return bridaviaRepository.buildClientInfo()
    }
}
