package com.bridavia.ebtframework

import com.bridavia.ebtlibrary.model.UpdatedEbtInfo

/**
 * Interface for listening to when the ebt framework is closed.
 */
interface FrameworkCloseListener {
    /**
     * Framework Closed Callback
     *
     * Notifying clients so they can perform an action when the user
     * has elected to close the ebt framework flow.
     * @param updatedEbtInfoList A list of [UpdatedEbtInfo] that includes updated ebt status
     * for ebts checked in with the framework.
     */
    fun onFrameworkClosed(updatedEbtInfoList: List<UpdatedEbtInfo>)
}
