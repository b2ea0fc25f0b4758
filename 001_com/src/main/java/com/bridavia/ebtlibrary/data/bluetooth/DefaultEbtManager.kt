/*
 * Manages one EBT session: Bluetooth scanning through the scanner, an NFC reader-mode session that
 * watches a connected NfcA tag, and a BluetoothCommandExecutor that getEbtInfo creates and
 * updateEbt reuses, so getEbtInfo must succeed at least once before updateEbt. The reader
 * callback, startTagJob and nfcLost share tagJob, fallbackTagJob and tagJobIsRepeating to decide
 * when a tag has gone away, and a lost tag also stops and disconnects the Bluetooth executor.
 * Listener callbacks start as no-ops until their setters are called. The two suspend functions
 * turn the executor's completion and error callbacks into a resumed coroutine or a thrown
 * exception.
 */
package com.bridavia.ebtlibrary.data.bluetooth

import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.bridavia.ebtframework.util.countOfReadCommands
import com.bridavia.ebtframework.util.countOfWriteCommands
import com.bridavia.ebtframework.util.delaysExceptFinalDelayInMs
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtframework.util.finalDelayInMs
import com.bridavia.ebtframework.util.timeForCommandsInMs
import com.bridavia.ebtlibrary.exception.BridaviaException
import com.bridavia.ebtlibrary.model.BluetoothCommand
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.Protocol
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.bridavia.ebtlibrary.util.extensions.launchPeriodicAsync
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * Period in milliseconds handed to launchPeriodicAsync for the tag connection check.
 */
private const val nfcATagIsConnectedCheckPeriod = 500L

internal class DefaultEbtManager constructor(
    private val context: Context,
    private val ebtBluetoothScanner: EbtBluetoothScanner,
    private val permissionHelper: PermissionHelper,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : EbtManager {

    /**
     * Periodic connection check for the current tag; each startTagJob call assigns a new job here.
     */
    private var tagJob: Job? = null

    /**
     * One-shot check that runs 1000 ms after a tag connects.
     */
    @VisibleForTesting
    internal var fallbackTagJob: Job? = null
    /**
     * Copy of the latest scan results, written only by the wrapper in startEbtDiscovery.
     */
    private var discoveredEbtList: List<DiscoveredEbt> = emptyList()
    /**
     * Null when the device has no NFC adapter; the NFC methods then return false.
     */
    private var nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
    private var onNfcDetected: () -> Unit = {}
    private var onNfcLost: () -> Unit = {}
    private var onBluetoothDetected: () -> Unit = {}

    @VisibleForTesting
    internal var onBluetoothLost: () -> Unit = {}

    @VisibleForTesting
    internal var onBluetoothInactive: () -> Unit = {}

    @VisibleForTesting
    internal var bluetoothCommandExecutor: BluetoothCommandExecutor? = null

    /**
     * Becomes true on the first poll that finds the tag connected, and tells the poll's finally
     * block to cancel the fallback job.
     */
    @VisibleForTesting
    internal var tagJobIsRepeating = false

    override fun setNfcDetectedCallback(onNfcDetected: () -> Unit) {
        this.onNfcDetected = onNfcDetected
    }

    override fun setNfcLostCallback(onNfcLost: () -> Unit) {
        this.onNfcLost = onNfcLost
    }

    override fun setBluetoothDetectedCallback(onBluetoothDetected: () -> Unit) {
        this.onBluetoothDetected = onBluetoothDetected
    }

    override fun setBluetoothLostCallback(onBluetoothLost: () -> Unit) {
        this.onBluetoothLost = onBluetoothLost
    }

    override fun setBluetoothInactiveCallback(onBluetoothInactive: () -> Unit) {
        this.onBluetoothInactive = onBluetoothInactive
    }

    /**
     * Cancels only the periodic check; an active fallback job can still call nfcLost or start a
     * new check.
     */
    override fun stopNfcLostCallback() {
        tagJob?.cancel()
    }

    override fun isNfcSupported(): Boolean = nfcAdapter != null

    override fun isNfcAvailable(): Boolean = nfcAdapter?.isEnabled == true

    @Throws(BridaviaException::class)
    override fun startEbtDiscovery(
        protocol: Protocol,
        timeout: Long?,
        onNext: (discoveredEbts: List<DiscoveredEbt>) -> Unit,
        onError: (error: Exception) -> Unit
    ): Boolean {
        val onNextExt: (discoveredEbts: List<DiscoveredEbt>) -> Unit = {
            discoveredEbtList = it.toList() // copy results

            onNext(discoveredEbtList)
        }

        // Any open Bluetooth connection is dropped before scanning begins.
        bluetoothCommandExecutor?.disconnect()

        return ebtBluetoothScanner.start(protocol, timeout, onNextExt, onError)
    }

    override fun stopEbtDiscovery(): Boolean = ebtBluetoothScanner.stop()

    override fun startNfc(activity: AppCompatActivity): Boolean {
        // Stops a poll left over from an earlier session so it cannot report a loss.
        tagJob?.cancel()

        val nfcAdapter = nfcAdapter ?: return false

        // Reader mode listens for all these technologies, but only tags that NfcA.get accepts are
        // connected and watched below.
        val nfcFlags =
            (NfcAdapter.FLAG_READER_NFC_A
                    or NfcAdapter.FLAG_READER_NFC_B
                    or NfcAdapter.FLAG_READER_NFC_F
                    or NfcAdapter.FLAG_READER_NFC_V
                    or NfcAdapter.FLAG_READER_NFC_BARCODE)

        nfcAdapter.enableReaderMode(
            activity, {
                // Fires for every discovered tag, including ones that are not NfcA.
                onNfcDetected()

                // Clears the jobs and the flag of the previous tag so its checks cannot call
                // nfcLost for the new one.
                tagJob?.cancel()
                fallbackTagJob?.cancel()
                tagJobIsRepeating = false

                NfcA.get(it)?.apply {
                    try {
                        this.connect()
                    } catch (e: Exception) {
                        // A failed connect is handled like a lost tag, which also disconnects
                        // Bluetooth.
                        nfcLost()
                        return@apply
                    }
                    startTagJob(this)

                    // Re-checks the connection after a short delay in case it was dropped
                    // right after connecting.
                    fallbackTagJob?.cancel()
                    // If the tag is still connected after the delay, the periodic check is started
                    // again; if it is not, or the check throws, the tag counts as lost.
                    fallbackTagJob = CoroutineScope(defaultDispatcher).safeLaunch {
                        delay(1000L)
                        try {
                            if (this@apply.isConnected)
                                this@DefaultEbtManager.startTagJob(this@apply)
                            else
                                nfcLost()
                        } catch (e: Exception) {
                            nfcLost()
                        }
                    }
                }
            }, nfcFlags, Bundle.EMPTY
        )

        return true
    }

    @VisibleForTesting
    internal fun startTagJob(nfcATag: NfcA) {
        tagJob =
            CoroutineScope(defaultDispatcher).launchPeriodicAsync(nfcATagIsConnectedCheckPeriod) {
                try {
                    // isConnected can throw once the tag leaves the field, so any exception is
                    // treated as a loss too.
                    if (!nfcATag.isConnected) {
                        nfcLost()
                    } else if (!tagJobIsRepeating) {
                        tagJobIsRepeating = true
                    }
                } catch (e: Exception) {
                    nfcLost()
                } finally {
                    // Trace: the first connected poll sets the flag to true, this block sees the
                    // fallback still active, cancels it and resets the flag; the next poll sets it
                    // to true again, and since the fallback is no longer active the flag then
                    // stays true.
                    if (tagJobIsRepeating) {
                        if (fallbackTagJob?.isActive == true) {
                            fallbackTagJob?.cancel()
                            tagJobIsRepeating = false
                        }
                    }
                }
            }
    }

    @VisibleForTesting
    internal fun nfcLost() {
        onNfcLost()

        tagJob?.cancel()
        bluetoothCommandExecutor?.stopTimeout()
        bluetoothCommandExecutor?.disconnect()

        fallbackTagJob?.cancel()
        tagJobIsRepeating = false
    }

    /**
     * Returns false without an adapter; the periodic tag job is not cancelled here.
     */
    override fun stopNfc(activity: AppCompatActivity): Boolean =
        nfcAdapter?.run {
            this.disableReaderMode(activity)
            true
        } ?: false

    override fun disconnectBluetooth() {
        bluetoothCommandExecutor?.disconnect()
    }

    /**
     * The executor's callbacks resume the continuation only while the coroutine context is still
     * active.
     */
    override suspend fun getEbtInfo(
        protocol: Protocol,
        discoveredEbt: DiscoveredEbt
    ): VerifyData =
        suspendCoroutine { continuation ->
            bluetoothCommandExecutor?.disconnect()

            // The first device and the first information entry whose deviceType matches the
            // discovered EBT are used; both must exist.
            val device = protocol.devices.firstOrNull {
                it.description.deviceType == discoveredEbt.protocolDescription.deviceType
            }
            val deviceInfo = device?.let {
                protocol.deviceInformationList.firstOrNull {
                    it.deviceType == discoveredEbt.protocolDescription.deviceType
                }
            }

            if (device != null && deviceInfo != null) {
                // Replaces the previous executor, which was disconnected above.
                bluetoothCommandExecutor = BluetoothCommandExecutor(
                    context,
                    discoveredEbt,
                    device,
                    permissionHelper
                )

                // Only an error reported before connect returns can stop execution, because the
                // flag is read right after that call.
                var connectionFailed = false

                val onError: (error: Throwable) -> Unit = {
                    if (continuation.context.isActive) {
                        onBluetoothLost()
                        continuation.resumeWithException(it)

                        connectionFailed = true
                    }
                }

                // If connect returns false without calling onError, the detected callback is
                // skipped but the commands still run.
                if (bluetoothCommandExecutor?.connect(onError) == true)
                    onBluetoothDetected()

                if (!connectionFailed) {

                    val onComplete: (verifyData: VerifyData) -> Unit = {
                        if (continuation.context.isActive)
                            continuation.resume(it)
                    }

                    val onExecuteError: (error: Throwable) -> Unit = {
                        if (continuation.context.isActive) {
                            onBluetoothLost()
                            // The failed executor is disconnected but kept, so updateEbt's null
                            // check still passes.
                            bluetoothCommandExecutor?.disconnect()

                            continuation.resumeWithException(it)
                        }
                    }

                    bluetoothCommandExecutor?.execute(
                        deviceInfo.commands,
                        onComplete,
                        onExecuteError
                    )
                }
            } else {
                // Nothing matched, so no executor is created and the caller gets this exception.
                continuation.resumeWithException(
                    IllegalStateException("No matching device found in protocol.")
                )
            }
        }

    override suspend fun updateEbt(
        commands: List<BluetoothCommand>,
        onUpdateProgress: (progress: UpdateProgress, maxProgress: Float) -> Unit
    ): VerifyData {

        // Precondition: getEbtInfo must have created an executor first.
        bluetoothCommandExecutor
            ?: throw IllegalStateException("You must first get EBT info before updating.")

        // Commands are counted by their characteristic; anything other than "tx" or "rx" is in
        // neither count.
        countOfWriteCommands = commands.count { it.characteristic == "tx" }.toLong()

        countOfReadCommands = commands.count { it.characteristic == "rx" }.toLong()

        // Estimates 15 ms for each write and 10 ms for each read.
        val expectedGattWriteDelayInMs = countOfWriteCommands * 15L

        val expectedGattReadDelayInMs = countOfReadCommands * 10L

        // A null delay counts as 0, and an empty command list gives 0.
        finalDelayInMs = commands.lastOrNull()?.delay?.toLong() ?: 0L

        // Example: delays 100, null and 300 sum to 400, minus the final 300, which gives 100.
        delaysExceptFinalDelayInMs = commands.sumOf { it.delay ?: 0 } - finalDelayInMs

        // Example: 2 "tx" and 1 "rx" with the delays above give 30 + 10 + 100 = 140 ms; these
        // shared values are overwritten on every update.
        timeForCommandsInMs = expectedGattWriteDelayInMs +
                expectedGattReadDelayInMs +
                delaysExceptFinalDelayInMs

        Timber.d(
            "Progress bar, write: $countOfWriteCommands (${expectedGattWriteDelayInMs}ms) - " +
                    "read: $countOfReadCommands (${expectedGattReadDelayInMs}ms) - " +
                    "finalDelayInMs: ${finalDelayInMs}ms - " +
                    "delaysExceptFinalDelayInMs: ${delaysExceptFinalDelayInMs}ms - " +
                    "timeForCommandsInMs: ${timeForCommandsInMs}ms"
        )

        return suspendCoroutine { continuation ->
            val onComplete: (verifyData: VerifyData) -> Unit = {
                if (continuation.context.isActive) {
                    // onBluetoothInactive fires only when disconnect returns true, and the result
                    // is delivered either way.
                    if (bluetoothCommandExecutor?.disconnect() == true)
                        onBluetoothInactive()

                    continuation.resume(it)
                }
            }

            val onError: (error: Throwable) -> Unit = {
                if (continuation.context.isActive) {
                    // The listener hears of the loss before the connection is closed and the
                    // exception is thrown to the caller.
                    onBluetoothLost()
                    bluetoothCommandExecutor?.disconnect()

                    continuation.resumeWithException(it)
                }
            }

            bluetoothCommandExecutor?.execute(commands, onComplete, onError, onUpdateProgress)
        }
    }
}
