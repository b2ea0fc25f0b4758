/*
 * Navigation targets the splash screen emits once its startup checks finish.
 */
package com.ixleto.android.viewmodel.splash

sealed class SplashAction {
    object NavigateToThemeSelectionScreen : SplashAction()
    object NavigateToMainScreen : SplashAction()
    object NavigateToLandingScreen : SplashAction()
}
