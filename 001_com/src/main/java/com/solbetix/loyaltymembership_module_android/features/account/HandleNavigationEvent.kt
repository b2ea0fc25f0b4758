/*
 * Passes a navigation event unchanged and directly to the caller's callback.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent

internal suspend fun handleNavigationEvent(
    event: NavigationEvent,
    onNavigationEvent: (NavigationEvent) -> Unit
) {
    onNavigationEvent(event)
}
