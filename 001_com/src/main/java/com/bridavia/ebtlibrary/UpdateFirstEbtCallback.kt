package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * No-op device callback used by updateFirstEbt.
 */
object UpdateFirstEbtCallback : (DeviceInfo) -> Unit {
    /**
     * Takes a non-null DeviceInfo and discards it, so invoking has no effect.
     */
    override fun invoke(deviceInfo: DeviceInfo) {
    }
}
