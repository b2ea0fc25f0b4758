/*
 * Wraps UpdateTagFragment.renderUpdateStatus as a function object that forwards each status to the
 * fragment it was built with.
 */
package com.bridavia.ebtframework.ui.ebt.update

import com.bridavia.ebtframework.model.UpdateStatus

internal class UpdateTagFragmentRenderUpdateStatusFunction(
    private val receiver: UpdateTagFragment,
) : (UpdateStatus) -> Unit {
    override operator fun invoke(status: UpdateStatus) {
        receiver.renderUpdateStatus(status)
    }
}
