/*
 * Shows the session replay permission dialog 2.5 seconds after an emission whose booleanPreference
 * is false, provided the feature manager flag is on.
 */
package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.managers.UserPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class QmSessionReplayCollector(
    private val fragment: NewHomeFragment
) : FlowCollector<UserPreferences> {

    override suspend fun emit(value: UserPreferences) {
        if (!value.booleanPreference && fragment.featureManager.isQuantumMetricsEnabled()
        ) {
            // If the collecting coroutine is cancelled during this wait, the dialog is never
            // requested.
            delay(2500)
            fragment.requestQMSessionReplayPermissionDialog()
        }
    }
}
