/*
 * Does nothing with device info; the default for unneeded callbacks.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

internal object EmptyDeviceInfoCallback : (DeviceInfo) -> Unit {
    override fun invoke(deviceInfo: DeviceInfo) {
    }
}
