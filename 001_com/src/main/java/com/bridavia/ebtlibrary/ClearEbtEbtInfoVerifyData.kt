/*
 * Reads EBT info from the discovered device, using the protocol from the shared preflight data,
 * and returns it as verify data.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.VerifyData

internal suspend fun BridaviaEbtLibrary.clearEbtEbtInfoVerifyData(
    discoveredEbt: DiscoveredEbt
): VerifyData {
    // Throws unless preflightData and its protocol are already set.
    val preflightData = BridaviaEbtLibrary.preflightData!!
    return ebtManager.getEbtInfo(
        preflightData.protocol!!,
        discoveredEbt
    )
}
