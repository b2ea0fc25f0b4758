/*
 * Sends the final clear confirmation to the repository: device type, protocol description, the
 * verify data from the write, and the label id.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData

internal suspend fun BridaviaEbtLibrary.clearEbtConfirm(
    discoveredEbt: DiscoveredEbt,
    updateVerifyData: VerifyData,
    updateData: UpdateData
) {
    // Throws if labelId is null; runClearEbt catches that and records an error outcome.
    bridaviaRepository.confirmClear(
        discoveredEbt.protocolDescription.deviceType,
        discoveredEbt.protocolDescription,
        updateVerifyData,
        updateData.labelId!!
    )
}
