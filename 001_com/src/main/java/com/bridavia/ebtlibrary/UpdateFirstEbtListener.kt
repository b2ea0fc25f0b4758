/*
 * Starts work on the first discovered EBT: clearEbt when isClearing is true, otherwise updateEbt.
 * The progress, error and found callbacks are passed through unchanged.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateProgress

class UpdateFirstEbtListener(private val isClearing: Boolean,
                             private val library: BridaviaEbtLibrary,
                             private val onUpdateProgress: ((UpdateProgress, Float) -> Unit),
                             private val onError: (Exception) -> Unit,
                             private val onEbtFound: (DeviceInfo) -> Unit): (List<DiscoveredEbt>) -> Unit {

    override fun invoke(discoveredEbts: List<DiscoveredEbt>) {
        // Only the first EBT is used; an empty list does nothing, so no callback fires.
        val ebt = discoveredEbts.firstOrNull()
        ebt?.let { device ->
            if (isClearing) {
                library.clearEbt(device, onUpdateProgress, onError, onEbtFound)
            }
            else {
                library.updateEbt(device, onUpdateProgress, onError, onEbtFound)
            }
        }
    }
}
