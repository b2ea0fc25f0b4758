package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * A singleton no-op default callback used by deregisterEbt.
 */
private object BridaviaEbtLibraryDeregisterEbtLambda : (DeviceInfo) -> Unit {
    /**
     * Being an object, every call site shares this one instance rather than allocating a new
     * lambda.
     */
    override operator fun invoke(deviceInfo: DeviceInfo) {}
}
