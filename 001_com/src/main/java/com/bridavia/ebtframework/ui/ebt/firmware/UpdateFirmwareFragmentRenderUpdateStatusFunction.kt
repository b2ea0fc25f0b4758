/*
 * Wraps an UpdateFirmwareFragment as an (UpdateStatus) -> Unit value that passes each status to
 * renderUpdateStatus.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import com.bridavia.ebtframework.model.UpdateStatus

inline class UpdateFirmwareFragmentRenderUpdateStatusFunction(private val invokeOn: UpdateFirmwareFragment):(UpdateStatus) -> Unit {
    override fun invoke(status: UpdateStatus) = invokeOn.renderUpdateStatus(status)
}
