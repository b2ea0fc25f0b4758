/*
 * Writes the update data's commands to the EBT, forwarding progress to the caller, and returns the
 * verify data the write produces.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.VerifyData

internal suspend fun BridaviaEbtLibrary.clearEbtUpdateVerifyData(
    updateData: UpdateData,
    onUpdateProgress: (UpdateProgress, Float) -> Unit
): VerifyData {
    return ebtManager.updateEbt(
        updateData.commands,
        onUpdateProgress
    )
}
