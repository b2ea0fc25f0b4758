/*
 * Sends the final registration confirmation for a discovered EBT to the library's repository. It
 * combines the EBT's device type and protocol description with the verify data, the request and
 * the update data's label id.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest

class ConfirmRegisterStep(private val library: BridaviaEbtLibrary,
                          private val ebt: DiscoveredEbt,
                          private val verifyData: VerifyData,
                          private val request: EbtRequest,
                          private val updateData: UpdateData) {

    suspend fun execute() {
        // Throws NullPointerException before anything is sent if updateData.labelId is null.
        library.bridaviaRepository.confirmRegister(
            ebt.protocolDescription.deviceType,
            ebt.protocolDescription,
            verifyData,
            request,
            updateData.labelId!!
        )
    }
}
