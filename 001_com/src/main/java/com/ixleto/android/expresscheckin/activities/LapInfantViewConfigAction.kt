/*
 * Wraps the activity's handleAddOrUpdateLapInfant as a zero-argument callback.
 */
package com.ixleto.android.expresscheckin.activities

internal class LapInfantViewConfigAction(
    private val activity: ExpressCheckInActivity
) : () -> Unit {
    override fun invoke() {
        activity.handleAddOrUpdateLapInfant()
    }
}
