/*
 * A do-nothing device-info callback, matching the onEbtFound parameter type.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

internal object ClearEbtIgnoreDeviceInfo : (DeviceInfo) -> Unit {
    override fun invoke(deviceInfo: DeviceInfo) {}
}
