/*
 * Writes the update data's commands to the EBT through the library's EBT manager, forwarding
 * progress reports, and returns the verify data the manager gives back.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.VerifyData

class UpdateVerifyDataStep(private val library: BridaviaEbtLibrary,
                           private val updateData: UpdateData,
                           private val onUpdateProgress: (UpdateProgress, Float) -> Unit) {
    suspend fun execute(): VerifyData {
        return library.ebtManager.updateEbt(updateData.commands, onUpdateProgress)
    }
}
