package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * A singleton no-op default callback used by registerEbt.
 */
private object BridaviaEbtLibraryRegisterEbtLambda : (DeviceInfo) -> Unit {
    /**
     * A single shared instance means the default parameter allocates nothing per call.
     */
    override operator fun invoke(deviceInfo: DeviceInfo) {}
}
