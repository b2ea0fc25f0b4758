/*
 * Reacts to a boolean flow: on true, if the deals dialog flag is missing or true, it waits two
 * seconds and then asks the fragment to request notification permission.
 */
package com.ixleto.android.fragments

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class NotificationPermissionCollector(private val homeFragment: HomeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            val dialogNotDisplayed =
                homeFragment.preferences.getBoolean(
                    "deals_dialog_not_yet_displayed",
                    true,
                )
            if (dialogNotDisplayed) {
                delay(2000)
                homeFragment.requestNotificationPermission()
            }
        }
    }
}
