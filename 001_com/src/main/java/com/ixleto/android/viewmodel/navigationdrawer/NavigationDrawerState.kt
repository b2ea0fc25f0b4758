/*
 * Defines the three events the navigation drawer view model can emit.
 */
package com.ixleto.android.viewmodel.navigationdrawer

sealed class NavigationDrawerState {
    object OpenDrawer: NavigationDrawerState()
    object CloseDrawer: NavigationDrawerState()
    object OnAccountClick: NavigationDrawerState()
}
