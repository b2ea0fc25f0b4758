package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * No-op device callback used by updateFirmwareEbt.
 */
object UpdateFirmwareEbtCallback : (DeviceInfo?) -> Unit {
    /**
     * Accepts a nullable DeviceInfo and ignores it, so invoking has no effect.
     */
    override fun invoke(info: DeviceInfo?) {
    }
}
