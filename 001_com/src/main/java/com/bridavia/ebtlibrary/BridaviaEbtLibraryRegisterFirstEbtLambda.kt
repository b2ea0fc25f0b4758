package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo

/**
 * A singleton no-op default callback used by registerFirstEbt.
 */
private object BridaviaEbtLibraryRegisterFirstEbtLambda : (DeviceInfo) -> Unit {
    /**
     * Callers that pass no callback all receive this same stateless instance.
     */
    override operator fun invoke(deviceInfo: DeviceInfo) {}
}
