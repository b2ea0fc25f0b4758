/*
 * Requests notification permission two seconds after a true emission, but only while the
 * "deals_dialog_not_yet_displayed" preference is true, or missing, which defaults to true.
 */
package com.ixleto.android.fragments.newhomescreen

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private class NotificationPermissionCollector(
    private val fragment: NewHomeFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value && fragment.preferences.getBoolean(
                "deals_dialog_not_yet_displayed",
                true
            )
        ) {
            delay(2000)
            fragment.requestNotificationPermission()
        }
    }
}
