package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.VerifyData

class EbtInfoVerifyDataStep(private val library: BridaviaEbtLibrary,
                            private val ebt: DiscoveredEbt) {

    /**
     * BridaviaEbtLibrary.preflightData and its protocol must both be set first, or this throws
     * NullPointerException.
     */
    suspend fun execute(): VerifyData {
        // Reads the verify data from the EBT using the preflight protocol
        return library.ebtManager.getEbtInfo(BridaviaEbtLibrary.preflightData!!.protocol!!, ebt)
    }
}
