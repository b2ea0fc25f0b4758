/*
 * Applies each emitted Boolean to the done button and the advisory banner.
 */
package com.ixleto.android.activities

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class DoneButtonEnabledCollector(
    private val activity: ChooseSeatActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.doneButton.isEnabled = value
        // The banner shows only while done is disabled; a null banner is skipped.
        activity.firstClassAdvisoryBannerComposeView?.visibility =
            if (value) View.GONE else View.VISIBLE
    }
}
