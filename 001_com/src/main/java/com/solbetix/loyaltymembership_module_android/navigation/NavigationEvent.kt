/*
 * Models navigation requests as a sealed set of events, so a when over them can be exhaustive.
 */
package com.solbetix.loyaltymembership_module_android.navigation

import models.loyalty.membership.TierCode

sealed class NavigationEvent {
    /**
     * A plain object, so unlike the data objects its toString is not just its name.
     */
    object None : NavigationEvent()
    data object GoToSignUp : NavigationEvent()
    data object GoToHome : NavigationEvent()
    data object GoToAccountsPage : NavigationEvent()
    data object GoToLandingPage : NavigationEvent()
    data class GoToStatusBenefitsOrExternal(val tierCode: TierCode?) : NavigationEvent()
    data class GoToRewardsTab(val tabIndex: Int?) : NavigationEvent()
    data object GoBack : NavigationEvent()
}
