package com.bridavia.ebtlibrary.data.bluetooth

/**
 * Scan timeout used when start receives null. The timer then stops the scan and reports when
 * nothing was found.
 */
internal const val DEFAULT_SCAN_TIMEOUT_MILLIS = 30000L

/**
 * Time frame how long is listened whether too many scans are performed.
 */
internal const val BLUETOOTH_SCAN_TOO_FREQUENT_TIME_FRAME = 30000

/**
 * Threshold when it is checked whether a new scan is started while not waiting long enough,
 * when the threshold is crossed in the [BLUETOOTH_SCAN_TOO_FREQUENT_TIME_FRAME].
 */
internal const val BLUETOOTH_SCAN_TOO_FREQUENT_THRESHOLD = 5

/**
 * When a lot of different devices are detected, this determines how long the app
 * keeps looking for the scan result with the highest RSSI.
 */
internal const val SEARCH_FOR_STRONGEST_RSSI_DURATION_IN_MILLISECONDS: Long = 3 * 1000 // 3 seconds
