/*
 * Asks the library's repository for the update data for a discovered EBT. The request is built
 * from the EBT's protocol description, the verify data read from it and the original request.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest

class RegisterDataStep(private val library: BridaviaEbtLibrary,
                       private val ebt: DiscoveredEbt,
                       private val ebtInfoVerifyData: VerifyData,
                       private val ebtRequest: EbtRequest) {

    suspend fun execute(): UpdateData {
        return library.bridaviaRepository.getRegisterData(
            ebt.protocolDescription,
            ebtInfoVerifyData,
            ebtRequest
        )
    }
}
