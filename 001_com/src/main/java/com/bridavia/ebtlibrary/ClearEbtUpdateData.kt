/*
 * Asks the repository for clear data for the discovered EBT, sending the email, protocol
 * description, raw label data and the verify data read from the device.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData

internal suspend fun BridaviaEbtLibrary.clearEbtUpdateData(
    email: String,
    discoveredEbt: DiscoveredEbt,
    labelData: String,
    ebtInfoVerifyData: VerifyData
): UpdateData {
    return bridaviaRepository.getClearData(
        email,
        discoveredEbt.protocolDescription,
        labelData,
        ebtInfoVerifyData
    )
}
