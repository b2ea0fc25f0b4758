/*
 * Contract for the library's device layer. It covers Bluetooth presence callbacks, EBT discovery,
 * updating or reading an EBT, and NFC start and stop with detected and lost callbacks. The
 * set…Callback methods store lambdas that implementations invoke on those events. updateEbt and
 * getEbtInfo suspend and return VerifyData.
 */
package com.bridavia.ebtlibrary.data.bluetooth

import androidx.appcompat.app.AppCompatActivity
import com.bridavia.ebtlibrary.exception.BridaviaException
import com.bridavia.ebtlibrary.model.BluetoothCommand
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.Protocol
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.VerifyData

interface EbtManager {

    fun setBluetoothDetectedCallback(onBluetoothDetected: () -> Unit)
    fun setBluetoothLostCallback(onBluetoothLost: () -> Unit)
    fun setBluetoothInactiveCallback(onBluetoothInactive: () -> Unit)

    /**
     * Discovery failures can be thrown as BridaviaException. Results and errors also arrive through
     * onNext and onError.
     */
    @Throws(BridaviaException::class)
    fun startEbtDiscovery(
        protocol: Protocol,
        timeout: Long?,
        onNext: (List<DiscoveredEbt>) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean

    fun stopEbtDiscovery(): Boolean

    fun disconnectBluetooth()

    /**
     * Takes the list of commands and reports progress through the callback as an UpdateProgress
     * paired with a Float, then returns VerifyData.
     */
    suspend fun updateEbt(
        commands: List<BluetoothCommand>,
        onUpdateProgress: (updateProgress: UpdateProgress, progress: Float) -> Unit
    ): VerifyData

    suspend fun getEbtInfo(protocol: Protocol, discoveredEbt: DiscoveredEbt): VerifyData

    fun setNfcDetectedCallback(onNfcDetected: () -> Unit)
    fun setNfcLostCallback(onNfcLost: () -> Unit)

    /**
     * Both NFC calls take the activity, so NFC handling is bound to that activity instance.
     */
    fun startNfc(activity: AppCompatActivity): Boolean
    fun stopNfc(activity: AppCompatActivity): Boolean
    fun stopNfcLostCallback()

    fun isNfcSupported(): Boolean
    fun isNfcAvailable(): Boolean
}
