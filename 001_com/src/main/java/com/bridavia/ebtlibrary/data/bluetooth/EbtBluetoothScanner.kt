/*
 * Contract for scanning for EBT devices: start reports found devices through onNext and failures
 * through onError, and stop ends the scan.
 */
package com.bridavia.ebtlibrary.data.bluetooth

import com.bridavia.ebtlibrary.exception.BluetoothUnavailableException
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.Protocol

interface EbtBluetoothScanner {
    @Throws(BluetoothUnavailableException::class)
    fun start(
        protocol: Protocol,
        timeout: Long?,
        onNext: (List<DiscoveredEbt>) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean
    fun stop(): Boolean
}
