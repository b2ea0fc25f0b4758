/*
 * Runs a scripted list of Bluetooth LE commands against one device over a GATT connection and
 * records every written and received hex value as verification data. connect opens the link, and
 * once the callback reports it is initialised, handleCommands sends the head of a shared queue as
 * a write or a read, depending on its characteristic's property. Write completions chain further
 * writes. Read and notification values build up a hex string that is matched against abort, jump
 * and proceed patterns to stop, rewind or advance. A main-looper timeout is restarted at each
 * step, and on success or abort the callback for the other outcome is dropped.
 */
package com.bridavia.ebtlibrary.data.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bridavia.ebtlibrary.exception.BridaviaException
import com.bridavia.ebtlibrary.exception.BluetoothTimeoutException
import com.bridavia.ebtlibrary.model.BluetoothCommand
import com.bridavia.ebtlibrary.model.Characteristic
import com.bridavia.ebtlibrary.model.Device
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.util.Hex
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.bridavia.ebtlibrary.util.matchesAnyOf
import com.bridavia.ebtlibrary.util.toUuid
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Lint's missing-permission warning is silenced for the whole class; connect, disconnect and the
 * two GATT operations check permissionHelper themselves on API 31 and above.
 */
@Suppress("MissingPermission")
internal class BluetoothCommandExecutor(
    private val context: Context,
    private val discoveredEbt: DiscoveredEbt,
    private val device: Device,
    private val permissionHelper: PermissionHelper,
) {

    /**
     * The head of this queue is the current command, so currentCharacteristic throws if it is read
     * while the queue is empty.
     */
    private val commandQueue: Queue<BluetoothCommand> = LinkedList()
    /**
     * Keeps the full original list, so progress can be a fraction of the whole run and a jump can
     * rebuild the queue from any index.
     */
    private val allCommands = mutableListOf<BluetoothCommand>()
    private val serviceName: String
    private val serviceUuid: UUID
    private var verifyData: ArrayList<String> = arrayListOf()

    private var verifyDataCallback: ((VerifyData) -> Unit)? = null
    private var errorCallback: ((Throwable) -> Unit)? = null
    private var onUpdateProgress: ((UpdateProgress, Float) -> Unit)? = null

    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Counts the commands passed so far; a jump resets it to the target index.
     */
    private var currentCommandIndex = 0

    private var timeoutHandler: Handler? = null
    /**
     * Once set, handleCommands sends nothing more; only execute clears it.
     */
    private var reachedTimeout = false

    /**
     * A response can arrive in several chunks, so hex is appended here until a pattern matches,
     * then reset.
     */
    private var fullResponse = ""

    /**
     * If execute runs before this is set, the queued commands wait until onInitialized calls
     * handleCommands.
     */
    private var isInitialised = false

    private val bluetoothGattCallback: EbtBluetoothGattCallback

    init {
        // Throws if the device has no bluetooth discovery entry; first() throws if no service
        // carries that alias.
        serviceName = device.discovery.bluetooth?.service ?: throw BridaviaException("Device is not bluetooth discoverable.")
        val service = device.services.first { it.alias == serviceName }
        serviceUuid = UUID.fromString(service.serviceUuid)
        bluetoothGattCallback = object : EbtBluetoothGattCallback(serviceUuid, serviceName, device.characteristics, permissionHelper) {

            override fun onInitialized() {
                isInitialised = true
                stopTimeout()
                handleCommands()
            }

            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicRead(gatt, characteristic, status)
                // Callbacks that arrive with an empty queue are ignored. Otherwise the timeout is
                // re-armed: 10000 ms plus the command delay (a 500 ms delay gives 10500 ms), or
                // 8000 ms if there is no delay.
                commandQueue.peek()?.let { currentCommand ->
                    currentCommand.delay?.let { delay -> startTimeout(10000 + delay.toLong()) } ?: startTimeout(8000)
                    // A failed read does not advance the queue, so only the timeout ends the run.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handleReadCommand(characteristic)
                    }
                }
            }

            override fun onCharacteristicChanged(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic
            ) {
                super.onCharacteristicChanged(gatt, characteristic)
                commandQueue.peek()?.let { currentCommand ->
                    currentCommand.delay?.let { delay -> startTimeout(10000 + delay.toLong()) } ?: startTimeout(8000)
                    // Notifications go through the same matching as reads, but carry no status to
                    // check.
                    handleReadCommand(characteristic)
                }
            }

            override fun onCharacteristicWrite(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicWrite(gatt, characteristic, status)
                commandQueue.peek()?.let { currentCommand ->
                    currentCommand.delay?.let { delay -> startTimeout(10000 + delay.toLong()) } ?: startTimeout(8000)
                    Timber.d("Is next command a write command: ${isNextCommandWriteCommand()} - current characteristic property: ${currentCharacteristic.property}")
                    // executeWriteCommand has already polled the written command, so the head is
                    // now the next one; if it is a write, it is sent at once, chaining writes off
                    // each completion.
                    if (isNextCommandWriteCommand()) {
                        executeWriteCommand()
                    }
                }
            }
        }
    }

    /**
     * Resets all per-run state. When connected and initialised, the list must not be empty,
     * because handleCommands reads the head characteristic.
     */
    fun execute(commands: List<BluetoothCommand>, verifyDataCallback: (VerifyData) -> Unit, errorCallback: (Throwable) -> Unit, onUpdateProgress: ((UpdateProgress, Float) -> Unit)? = null) {
        this.verifyDataCallback = verifyDataCallback
        this.errorCallback = errorCallback
        this.onUpdateProgress = onUpdateProgress

        commandQueue.clear()
        commandQueue.addAll(commands)
        allCommands.clear()
        allCommands.addAll(commands)
        currentCommandIndex = 0
        fullResponse = ""
        verifyData = arrayListOf()
        reachedTimeout = false
        if (isInitialised) {
            handleCommands()
        }
    }

    /**
     * Returns false before storing the callback when permission is missing. The 10-second timeout
     * covers connecting and setup, and onInitialized stops it. If connectGatt returns null, the
     * priority request is skipped and bluetoothGatt stays null.
     */
    fun connect(errorCallback: (Throwable) -> Unit): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            return false
        }
        this.errorCallback = errorCallback
        startTimeout(10000)
        bluetoothGattCallback.shouldReconnect = true
        bluetoothGatt = discoveredEbt.bluetoothDevice.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE)?.apply {
            requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        }
        return true
    }

    /**
     * The handle is closed and dropped, so a later connect creates a fresh GATT client.
     */
    fun disconnect(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            return false
        }
        bluetoothGattCallback.shouldReconnect = false
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        bluetoothGatt = null
        return true
    }

    /**
     * Each dispatch re-arms an 8-second timeout; a property other than W, Wnr or R sends nothing,
     * so that timeout eventually reports an error.
     */
    private fun handleCommands() {
        if (!reachedTimeout) {
            startTimeout(timeoutMs = 8000)
            if (isNextCommandWriteCommand()) {
                executeWriteCommand()
            } else if (isNextCommandReadCommand()) {
                retrieveReadCommand()
            }
        }
    }

    /**
     * If the service is absent, nothing is sent and the timeout will fire; an unknown write
     * property throws.
     */
    private fun executeWriteCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            return
        }
        val bluetoothService = bluetoothGatt?.getService(serviceUuid)

        bluetoothService?.let { service ->
            val bluetoothCharacteristic = service.getCharacteristic(currentCharacteristic.characteristicUuid.toUuid())
            when (currentCharacteristic.property) {
                "Wnr" -> {
                    bluetoothCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                }
                "W" -> {
                    bluetoothCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                }
                else -> {
                    throw BridaviaException("Received an invalid write property: ${currentCharacteristic.property}")
                }
            }

            // The index is bumped before sending, so the progress counts this command. For
            // example, command 3 of 12 gives 5 + 3/12 × 75 = 23.75.
            commandQueue.peek()?.let { command ->
                currentCommandIndex++
                command.write?.let { data ->
                    bluetoothCharacteristic.value = Hex.getBytes(data)
                    // A rejected write is only logged; the command is still polled and counted,
                    // and it is not added to the verify data.
                    if (bluetoothGatt?.writeCharacteristic(bluetoothCharacteristic) == true) {
                        Timber.d("executeWriteCommand ${command.write}")
                        addVerifyData(data.lowercase(Locale.getDefault()))
                    } else {
                        Timber.d("executeWriteCommand failed")
                    }
                    commandQueue.poll()

                    val progressOfCommand = currentCommandIndex.toFloat() / allCommands.size * 75f
                    onUpdateProgress?.invoke(UpdateProgress.SENDING, 5f + progressOfCommand)

                    // runBlocking holds the calling thread, which may be the GATT callback thread,
                    // for the whole delay. A positive delay on the last command first reports
                    // FINAL_DELAY at 100.
                    command.delay?.let {
                        if (allCommands.lastOrNull() == command && it > 0) {
                            onUpdateProgress?.invoke(UpdateProgress.FINAL_DELAY, 100f)
                        }
                        Timber.d("Delaying write with: ${command.delay}ms")
                        runBlocking {
                            delay(it.toLong())
                        }
                    }

                    // Draining the queue after a write ends the run successfully, so the error
                    // callback is dropped before verify data is delivered.
                    if (commandQueue.isEmpty()) {
                        stopTimeout()
                        errorCallback = null
                        verifyDataCallback?.invoke(VerifyData(verifyData))
                    }
                }
            }
        }
    }

    private fun handleReadCommand(from: BluetoothGattCharacteristic) {
        if (hasHandledAllCommands()) {
            Timber.d("Received data while all commands are already handled.")
            return
        }

        val data = from.value
        val dataResult = Hex.toString(data)
        Timber.d("handleReadCommand ${from.uuid} data $dataResult")

        // UUID.toString gives lowercase hex, so a characteristic UUID configured in uppercase
        // never matches here.
        if (from.uuid.toString() != currentCharacteristic.characteristicUuid) {
            Timber.d("Received data from an unexpected characteristic")
            return
        }
        addVerifyData(dataResult.lowercase(Locale.getDefault()))
        fullResponse += dataResult

        // Abort is checked first, then jump, then proceed; a null pattern list counts as no
        // patterns.
        commandQueue.peek()?.let { currentCommand ->

            if (fullResponse.matchesAnyOf(currentCommand.abort ?: listOf())) {
                fullResponse = ""
                Timber.d("Regex matches with abort, aborting.")
                stopTimeout()
                commandQueue.clear()
                verifyDataCallback = null
                errorCallback?.invoke(BridaviaException("Received an abort response from EBT."))
                errorCallback = null
            } else if (fullResponse.matchesAnyOf(currentCommand.jump ?: listOf())) {
                currentCommand.jumpTo?.let { indexToJumpTo ->
                    try {
                        Timber.d("Regex matches with jump, jumping to ${currentCommand.jumpTo}.")
                        // Jumping to 2 in a list of 5 refills the queue with commands 2 to 4 and
                        // sets the index to 2. An out-of-range index makes subList throw; the
                        // exception is caught and the state is left unchanged.
                        val subCommands = allCommands.subList(indexToJumpTo, allCommands.size)
                        fullResponse = ""
                        currentCommandIndex = indexToJumpTo
                        commandQueue.clear()
                        commandQueue.addAll(subCommands)
                        handleCommands()
                    } catch (_: Exception) {
                        Timber.d("Couldn't create sublist")
                    }
                }
            } else if (fullResponse.matchesAnyOf(currentCommand.proceed ?: listOf())) {
                Timber.d("Regex does match, proceeding.")
                currentCommand.delay?.let {
                    if (allCommands.lastOrNull() == currentCommand && it > 0) {
                        onUpdateProgress?.invoke(UpdateProgress.FINAL_DELAY, 100f)
                    }
                    Timber.d("Delaying with: ${currentCommand.delay}ms")
                    runBlocking {
                        delay(it.toLong())
                    }
                }
                // The buffer is cleared and the head removed only after the delay, so the next
                // command is not sent until it has elapsed.
                fullResponse = ""
                commandQueue.remove()
                currentCommandIndex++
                if (!hasHandledAllCommands()) {
                    handleCommands()
                } else {
                    Timber.d("Handled all commands")
                    stopTimeout()
                    errorCallback = null
                    verifyDataCallback?.invoke(VerifyData(verifyData))
                }
            } else {
                // With no match, the buffer is kept and the next chunk is appended, so a pattern
                // can span several notifications.
                Timber.d("Regex does not match (yet), searching for ${currentCommand.proceed?.joinToString()}. Current full hex string $fullResponse")
            }
        }
    }

    private fun retrieveReadCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            return
        }
        // The service for reads is looked up through the characteristic's own serviceAlias, while
        // writes always use the device's discovery service.
        val service = device.services.first { it.alias == currentCharacteristic.serviceAlias }
        val serviceUuid = UUID.fromString(service.serviceUuid)
        val bluetoothService = bluetoothGatt?.getService(serviceUuid)

        bluetoothService?.let { privateService ->
            val bluetoothCharacteristic = privateService.getCharacteristic(currentCharacteristic.characteristicUuid.toUuid())

            // The value arrives later in onCharacteristicRead, which runs the pattern matching.
            bluetoothGatt?.readCharacteristic(bluetoothCharacteristic)
        }
    }

    private fun isNextCommandWriteCommand(): Boolean {
        return currentCharacteristic.property.let {
            it == "W" || it == "Wnr"
        }
    }

    private fun isNextCommandReadCommand(): Boolean = currentCharacteristic.property == "R"
    private fun addVerifyData(data: String) {
        // An entry looks like "alias,0a1b,3": characteristic alias, lowercase hex and the current
        // command index.
        verifyData.add("${currentCharacteristic.alias},${data},$currentCommandIndex")
    }

    /**
     * element() throws on an empty queue, and first() throws if no characteristic has the
     * command's alias.
     */
    private val currentCharacteristic: Characteristic
        get() = device.characteristics.first { it.alias == commandQueue.element().characteristic }

    private fun hasHandledAllCommands() = commandQueue.isEmpty()

    /**
     * Each call replaces the pending timeout. When it fires, further dispatch is blocked and the
     * verify callback is dropped, but the error callback is kept.
     */
    private fun startTimeout(timeoutMs: Long) {
        stopTimeout()
        timeoutHandler = Handler(Looper.getMainLooper()).apply {
            postDelayed({
                reachedTimeout = true
                verifyDataCallback = null
                errorCallback?.invoke(BluetoothTimeoutException("Didn't receive a response from EBT before timeout."))
            }, timeoutMs)
        }
    }

    /**
     * Each timeout gets its own Handler, so clearing all of its messages removes only the pending
     * timeout.
     */
    fun stopTimeout() {
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }
}
