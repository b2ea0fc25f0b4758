package com.bridavia.ebtframework.ui.ebt.image

import com.bridavia.ebtframework.model.UpdateStatus

/**
 * Adapts ImageFragment.renderUpdateStatus to a function for observing the update status.
 */
private class RenderUpdateStatusFunction(private val fragment: ImageFragment):(UpdateStatus)->Unit{
    /**
     * Each observed status is rendered on the held fragment.
     */
    override fun invoke(status: UpdateStatus) {
        fragment.renderUpdateStatus(status)
    }

}
