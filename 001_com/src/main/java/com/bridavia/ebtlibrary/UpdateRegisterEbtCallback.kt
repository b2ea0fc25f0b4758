package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * No-op device callback used by updateRegisterEbt.
 */
object UpdateRegisterEbtCallback : (DeviceInfo) -> Unit {
    /**
     * Receives a DeviceInfo and ignores it, so invoking has no side effects.
     */
    override fun invoke(deviceInfo: DeviceInfo) {
    }
}
