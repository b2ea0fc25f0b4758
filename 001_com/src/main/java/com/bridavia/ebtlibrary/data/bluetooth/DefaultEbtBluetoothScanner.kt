/*
 * Runs a Bluetooth LE scan for the devices described by a Protocol and reports matching EBTs
 * through the onNext and onError callbacks given to start. start checks permissions and adapter
 * state, limits how often scans may start, starts an unfiltered low-latency scan and posts a
 * timeout on the main-thread handler; stop removes that timeout and the scan. Each scan result
 * goes through scanCallback, which matches it against the protocol by advertised name or service
 * UUID, falling back to parsing the raw advertisement bytes, and hands matches to checkRssi.
 * checkRssi either passes the list on at once or buffers results for a short window, after which
 * strongestRssiTimer delivers them sorted by RSSI. The lists, the protocol and the callbacks are
 * instance state shared by all these paths and replaced on each start.
 */
package com.bridavia.ebtlibrary.data.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.model.DiscoveredAddress
import com.bridavia.ebtlibrary.exception.BluetoothScanException
import com.bridavia.ebtlibrary.exception.BluetoothScanRegisterException
import com.bridavia.ebtlibrary.exception.BluetoothUnavailableException
import com.bridavia.ebtlibrary.exception.NoDevicesFoundException
import com.bridavia.ebtlibrary.model.Device
import com.bridavia.ebtlibrary.model.DeviceDescription
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.Discovery
import com.bridavia.ebtlibrary.model.Protocol
import com.bridavia.ebtlibrary.model.Service
import com.bridavia.ebtlibrary.util.BleUtils
import com.bridavia.ebtlibrary.util.PermissionHelper
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import timber.log.Timber

internal class DefaultEbtBluetoothScanner(
    private val context: Context,
    private val permissionHelper: PermissionHelper
) : EbtBluetoothScanner {

    private val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    /**
     * Start of the current rate-limit window and the number of starts counted in it; the initial 0
     * makes the very first start always open a new window.
     */
    private var bluetoothScanTooFrequentScanStartTime: Long = 0
    private var bluetoothScanTooFrequentScanCounter: Int = 0

    /**
     * Per-address verdict for the current scan; once an address is recorded with isEbt false,
     * every later result from it is dropped in onScanResult.
     */
    private var discoveredDeviceAddresses: ArrayList<DiscoveredAddress> = ArrayList()
    /**
     * EBTs reported or buffered in the current scan, at most one per device address; onNext
     * receives this live list, except when the timer sends a sorted copy.
     */
    private var discoveredEbtList: ArrayList<DiscoveredEbt> = ArrayList()
    /**
     * Guards against a second start while a scan runs; cleared by stop and by a failed Bluetooth
     * permission check in start.
     */
    private var scanStarted: Boolean = false
    /**
     * Set by start and read by the scan callback, the timeout and the timer; stop does not clear
     * them.
     */
    private var protocol: Protocol? = null
    private var onNext: ((List<DiscoveredEbt>) -> Unit)? = null
    private var onError: ((Exception) -> Unit)? = null

    // Handles device scan timeouts
    private val handler = Handler(Looper.getMainLooper())

    /**
     * True while strongestRssiTimer counts down, so further buffered results do not restart the
     * window.
     */
    private var strongestRssiTimerRunning: Boolean = false

    /**
     * Runs for SEARCH_FOR_STRONGEST_RSSI_DURATION_IN_MILLISECONDS with one-second ticks that only
     * log; on finish it sends a copy of discoveredEbtList sorted strongest first, e.g. RSSIs -75,
     * -62, -70 arrive as -62, -70, -75.
     */
    private val strongestRssiTimer =
        object : CountDownTimer(
            SEARCH_FOR_STRONGEST_RSSI_DURATION_IN_MILLISECONDS,
            TimeUnit.SECONDS.toMillis(1)
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds to whole seconds, e.g. 2990 ms left gives 2.99 and logs 3.
                val secondsRemaining =
                    (millisUntilFinished.toDouble() / TimeUnit.SECONDS.toMillis(1)).roundToInt()
                Timber.d(
                    "RSSI log: Still looking for a scan result with a higher RSSI for $secondsRemaining seconds"
                )
            }

            override fun onFinish() {
                Timber.d("RSSI log: Stopped looking for a scan result with a higher RSSI, sorting the discovered EBTs in the list by RSSI")
                strongestRssiTimerRunning = false
                onNext?.invoke(discoveredEbtList.sortedByDescending {
                    it.deviceDescription.rssi
                })
            }
        }

    /**
     * Both checks throw before any state changes, so a failed check leaves a running scan
     * untouched. Returns false when a scan is already running, when the Bluetooth permission is
     * missing on Android 12 and later, or when the rate limit is hit; only the last case also
     * calls onError.
     */
    @Throws(BluetoothUnavailableException::class)
    override fun start(
        protocol: Protocol,
        timeout: Long?,
        onNext: (List<DiscoveredEbt>) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean {
        checkLocationPermissionGranted()

        checkBluetoothEnabled()

        if (!scanStarted) {
            scanStarted = true
        } else {
            return false
        }
        // Drops the pending timeout of the previous scan so it cannot stop this one early.
        handler.removeCallbacksAndMessages(null)

        this.protocol = protocol
        this.onNext = onNext
        this.onError = onError

        Timber.d("Protocol after starting scan: $protocol")

        // Fresh lists, so addresses judged in a previous scan are judged again and old EBTs are
        // not reported.
        discoveredDeviceAddresses = ArrayList()
        discoveredEbtList = ArrayList()

        // On S and later scanning needs the Bluetooth permission; scanStarted is reset so a later
        // start can proceed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            scanStarted = false
            return false
        }

        if (bluetoothManager.adapter != null
            && bluetoothManager.adapter.isEnabled
            && bluetoothManager.adapter.state == BluetoothAdapter.STATE_ON
        ) {
            // Stops any scan still registered with scanCallback before registering it again.
            bluetoothManager.adapter.bluetoothLeScanner?.stopScan(scanCallback)

            val currentTime = System.currentTimeMillis()
            val timeSinceFirstStartScan = currentTime - bluetoothScanTooFrequentScanStartTime
            val thirtySecondsInMs = BLUETOOTH_SCAN_TOO_FREQUENT_TIME_FRAME

            // Worked example: starts at 0, 5, 10, 15 and 20 s count 1 to 5; a start at 25 s counts
            // 6, passes the threshold of 5 and is refused with 30000 - 25000 = 5000 ms left, shown
            // as 5 + 1 = 6 seconds. Refused starts also count and do not move the window start.
            if (timeSinceFirstStartScan > thirtySecondsInMs) {
                // If it has been longer than 30 seconds since first scan, reset the scan start counter and start time
                bluetoothScanTooFrequentScanCounter = 1
                bluetoothScanTooFrequentScanStartTime = currentTime
            } else {
                // Otherwise, increase scan counter
                bluetoothScanTooFrequentScanCounter++
            }

            // If a new scan is started for the 6th time within 30 seconds, report an error
            if (bluetoothScanTooFrequentScanCounter > BLUETOOTH_SCAN_TOO_FREQUENT_THRESHOLD) {
                // stop clears scanStarted and the timeout, so the caller can try again after
                // waiting.
                stop()

                val remainingTimeUntilResetMs = thirtySecondsInMs - timeSinceFirstStartScan
                // Adding one rounds the truncated seconds up; e.g. 800 ms left truncates to 0 and
                // becomes 1, which the next check raises to 2.
                var remainingTimeUntilResetSeconds =
                    TimeUnit.MILLISECONDS.toSeconds(remainingTimeUntilResetMs) + 1

                // Never ask to wait less than 2 seconds
                if (remainingTimeUntilResetSeconds <= 1L) {
                    remainingTimeUntilResetSeconds = 2
                }

                val exception = BluetoothScanException(
                    context.getString(
                        R.string.bridavia_error_bluetooth_scanning_too_frequently,
                        remainingTimeUntilResetSeconds.toString()
                    )
                )
                onError(exception)
                return false
            }

            val bluetoothLeScanner = bluetoothManager.adapter.bluetoothLeScanner
            // No filters are passed, so every advertisement reaches scanCallback and matching
            // against the protocol happens there.
            bluetoothLeScanner.startScan(
                /*filters =*/ emptyList(),
                /*settings =*/ createScanSettings(),
                /*callback =*/ scanCallback
            )
        }

        // The timeout is posted whether or not the adapter check above let a scan start.
        startScanTimeout(timeout)
        return true
    }

    /**
     * Always returns true. On S and later stopScan is only called with the Bluetooth permission
     * granted, but the timeout is removed and scanStarted cleared in every case.
     */
    override fun stop(): Boolean {
        handler.removeCallbacksAndMessages(null)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissionHelper.isBluetoothPermissionGranted())
        ) {
            val bluetoothLeScanner: BluetoothLeScanner? = bluetoothManager.adapter.bluetoothLeScanner
            bluetoothLeScanner?.stopScan(scanCallback)
        }
        scanStarted = false
        Timber.i("Scan stopped")
        return true
    }

    @Throws(BluetoothUnavailableException::class)
    private fun checkLocationPermissionGranted() {
        if (!permissionHelper.isLocationPermissionGranted()) {
            throw BluetoothUnavailableException("Location permission is required.")
        }
    }

    @Throws(BluetoothUnavailableException::class)
    private fun checkBluetoothEnabled() {
        // A null adapter counts as disabled.
        if (bluetoothManager.adapter?.isEnabled != true) {
            throw BluetoothUnavailableException("Bluetooth is not enabled.")
        }
    }

    /**
     * Low-latency mode trades battery use for faster results.
     */
    private fun createScanSettings(): ScanSettings {
        return ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
    }

    /**
     * Stop scanning after a delay and report an error if no EBT has been found by then
     */
    private fun startScanTimeout(callbackDelay: Long?) {
        val handlerDelay = callbackDelay ?: DEFAULT_SCAN_TIMEOUT_MILLIS
        // Runs on the main looper; an EBT buffered by checkRssi but not yet sent still counts as
        // found, so no error is raised then.
        handler.postDelayed({
            Timber.i("Scan reached timeout")
            stop()

            // Only report a `NoDevicesFoundException` when the EBT list is completely empty
            if (discoveredEbtList.isEmpty()) {
                onError?.invoke(
                    NoDevicesFoundException("No EBT devices were found before the timeout of the bluetooth scan.")
                )
            }
        }, handlerDelay)
    }

    /**
     * Classifies each result once per address as EBT or not; EBT addresses keep being processed,
     * so a newer RSSI replaces the earlier entry.
     */
    private val scanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Ignores results before start has set a protocol.
            protocol ?: return

            for (address in discoveredDeviceAddresses) {
                if (address.address == result.device.address) {
                    if (!address.isEbt) {
                        // The device has already been found once during this scan and it's not an EBT,
                        // so just return here so that the result isn't shown anymore
                        return
                    }
                }
            }

            Timber.i(
                "Scan result ${result.device.address} ${result.device.name} with services ${result.scanRecord?.serviceUuids?.joinToString()}"
            )

            val protocol = protocol!!

            // Try to find the device of the scan result
            // within the protocol that this scanner was started with
            val autoScanEbt =
                findDevice(
                    protocol,
                    result.scanRecord?.deviceName,
                    result.scanRecord?.serviceUuids?.map { it.uuid }
                )

            // Matched by advertised name or service UUIDs; the address is recorded as an EBT so
            // later results from it keep coming through.
            if (autoScanEbt != null) {
                Timber.i("Scan result is an EBT")
                discoveredDeviceAddresses.add(DiscoveredAddress(result.device.address, true))

                // The threshold comes from the matched device's bluetooth discovery data; without
                // one, checkRssi passes the result on at once.
                val rssiThreshold = autoScanEbt.discovery.bluetooth?.rssiThreshold

                val discoveredEbt = DiscoveredEbt(
                    /* qrCode = */ null,
                    /* ebtDevice = */ autoScanEbt.description,
                    /* deviceDescription = */ DeviceDescription(
                        name = autoScanEbt.description.deviceType,
                        identifier = result.device.address,
                        rssi = result.rssi
                    ),
                    /* bluetoothDevice = */ result.device
                )

                checkRssi(rssiThreshold, result, discoveredEbt)
                return
            } else {
                // Fallback when the parsed scan record gave no match: BleUtils reads a service
                // UUID straight from the raw advertisement bytes.
                if (result.scanRecord?.bytes != null) {
                    discoveredDeviceAddresses.add(DiscoveredAddress(result.device.address, true))

                    val bluetoothGattServiceUuid =
                        BleUtils.getServiceUuid(result.scanRecord!!.bytes)

                    // With no UUID in the bytes, the address is marked as not an EBT and skipped
                    // from now on.
                    if (bluetoothGattServiceUuid == null) {
                        discoveredDeviceAddresses.add(DiscoveredAddress(result.device.address, false))
                        return
                    }

                    val autoScanEbt = findDevice(
                        protocol,
                        null,
                        listOf(bluetoothGattServiceUuid)
                    )

                    if (autoScanEbt != null) {
                        val rssiThreshold = autoScanEbt.discovery.bluetooth?.rssiThreshold

                        val discoveredEbt = DiscoveredEbt(
                            /* qrCode = */ null,
                            /* ebtDevice = */ autoScanEbt.description,
                            /* deviceDescription = */ DeviceDescription(
                                name = autoScanEbt.description.deviceType,
                                identifier = result.device.address,
                                rssi = result.rssi
                            ),
                            /* bluetoothDevice = */ result.device
                        )

                        checkRssi(rssiThreshold, result, discoveredEbt)
                    } else {
                        discoveredDeviceAddresses.add(DiscoveredAddress(result.device.address, false))
                    }
                } else {
                    // Without a scan record nothing can be matched, so the address is skipped for
                    // the rest of the scan.
                    discoveredDeviceAddresses.add(DiscoveredAddress(result.device.address, false))
                }
            }
        }

        // Reports the failure through onError without changing scanStarted, so stop must still be
        // called before a new start can succeed.
        override fun onScanFailed(errorCode: Int) {
            val errorMessage = "Bluetooth scan failed with error code $errorCode"
            Timber.e(errorMessage)
            // 2 is ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED and gets its own
            // exception type.
            if (errorCode == 2) {
                onError?.invoke(BluetoothScanRegisterException(errorMessage))
            } else {
                onError?.invoke(BluetoothScanException(errorMessage))
            }
        }
    }

    /**
     * Returns the first protocol device whose bluetooth discovery matches, or null. A configured
     * service alias takes precedence over a name: the alias must name one of the device's services
     * or first throws NoSuchElementException, and a UUID matches only if its lowercase hyphenated
     * toString equals serviceUuid exactly. Name matching is exact and case-sensitive, so a null
     * deviceName never matches.
     */
    private fun findDevice(protocol: Protocol, deviceName: String?, serviceUuids: List<UUID>?): Device? {
        // With neither a name nor any UUID, nothing can match.
        if (deviceName == null) {
            if (serviceUuids == null || serviceUuids.isEmpty()) {
                return null
            }
        }
        Timber.d("Protocol after finding a device with a name and/or service UUIDs: $protocol")
        Timber.d("Found ${protocol.devices.size} device(s) in protocol")
        // Devices without bluetooth discovery data are skipped; list order decides between several
        // matches.
        protocol.devices.forEachIndexed { i, device ->
            Timber.d("Discovery of device with index $i: ${device.discovery}")

            device.discovery.bluetooth?.let { bluetooth ->
                if (bluetooth.service != null) {
                    val service: Service = device.services.first {
                        it.alias == bluetooth.service
                    }
                    serviceUuids?.forEach { serviceUuid ->
                        if (serviceUuid.toString() == service.serviceUuid) {
                            return device
                        }
                    }
                } else if (bluetooth.name != null) {
                    if (deviceName == bluetooth.name) {
                        return device
                    }
                } else {
                    Timber.e("Data is invalid, both service and name are null")
                }
            }
        }

        return null
    }

    /**
     * Ignores scan results with an RSSI above 0 or at or below the lower threshold.
     * Results without a threshold, or with an RSSI at or above the upper threshold, are passed on
     * directly. Results in between the thresholds are collected for
     * [SEARCH_FOR_STRONGEST_RSSI_DURATION_IN_MILLISECONDS] and then passed on sorted by RSSI.
     */
    private fun checkRssi(
        rssiThreshold: Discovery.RssiThreshold?,
        result: ScanResult,
        discoveredEbt: DiscoveredEbt
    ) {

        // Worked example with lower -80 and upper -60: RSSI 3 and -85 are dropped; -62 is below
        // the upper bound, so it is buffered and the 3-second timer starts; -55 then goes straight
        // out, cancelling the timer and calling onNext with the whole list, including the buffered
        // -62, unsorted.
        if (rssiThreshold == null) {
            Timber.d("RSSI log: rssiThreshold is null, so directly continuing with this scan result")
            addDiscoveredEbtToDiscoveredEbtList(discoveredEbt)
            strongestRssiTimer.cancel()
            strongestRssiTimerRunning = false
            onNext?.invoke(discoveredEbtList)
        } else if (result.rssi > 0) {
            Timber.d("RSSI log: The RSSI of the scan result (${result.rssi}) is above 0, so ignoring this scan result")
            return
        } else if (result.rssi <= rssiThreshold.lower) {
            Timber.d("RSSI log: The RSSI of the scan result (${result.rssi}) is lower as or equal to the lower threshold (${rssiThreshold.lower}), so ignoring this scan result")
            return
        } else if (result.rssi >= rssiThreshold.upper && result.rssi <= 0) {
            Timber.d("RSSI log: The RSSI of the scan result (${result.rssi}) is higher as or equal to the upper threshold (${rssiThreshold.upper}) and lower than or equal to 0, so directly continuing with this scan result")
            addDiscoveredEbtToDiscoveredEbtList(discoveredEbt)
            strongestRssiTimer.cancel()
            strongestRssiTimerRunning = false
            onNext?.invoke(discoveredEbtList)
        } else {
            Timber.d("RSSI log: The RSSI of the scan result (${result.rssi}) is in between the lower threshold (${rssiThreshold.lower}) and upper threshold (${rssiThreshold.upper}), so " +
                    "starting a timer to keep looking for better results for a set time. If timer is already started it won't be started again, but the scan result will still be added to the list"
            )

            // Replace an earlier result of the same device; the timer is only started when it is not already running
            discoveredEbtList.firstOrNull {
                it.bluetoothDevice.address == discoveredEbt.bluetoothDevice.address
            }?.let { discoveredEbtList.remove(it) }
            // Later in-between results join the running window without extending it.
            if (!strongestRssiTimerRunning) {
                strongestRssiTimerRunning = true
                strongestRssiTimer.start()
            }
            discoveredEbtList.add(discoveredEbt)
        }
    }

    /**
     * Keeps at most one entry per device address, replacing the earlier entry and moving the
     * device to the end.
     */
    private fun addDiscoveredEbtToDiscoveredEbtList(discoveredEbt: DiscoveredEbt) {
        // Replace an earlier result of the same device
        discoveredEbtList.firstOrNull {
            it.bluetoothDevice.address == discoveredEbt.bluetoothDevice.address
        }?.let { discoveredEbtList.remove(it) }
        discoveredEbtList.add(discoveredEbt)
    }
}
