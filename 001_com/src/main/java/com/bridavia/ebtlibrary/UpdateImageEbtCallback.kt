package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * No-op device callback used by updateImageEbt.
 */
object UpdateImageEbtCallback : (DeviceInfo) -> Unit {
    /**
     * Discards the DeviceInfo, so invoking this callback has no effect.
     */
    override fun invoke(deviceInfo: DeviceInfo) {
    }
}
