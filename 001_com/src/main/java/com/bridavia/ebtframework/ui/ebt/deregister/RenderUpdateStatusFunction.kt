/*
 * Adapts the fragment's status renderer to a one-argument function, passing no error text.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

import com.bridavia.ebtframework.model.UpdateStatus

class RenderUpdateStatusFunction(private val receiver: DeregisterFragment) : Function1<UpdateStatus, Unit> {

    override fun invoke(status: UpdateStatus) {
        receiver.renderUpdateStatus(status)
    }
}
