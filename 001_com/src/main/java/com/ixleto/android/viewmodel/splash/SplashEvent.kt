/*
 * Inputs that drive splash loading and the final navigation decision.
 */
package com.ixleto.android.viewmodel.splash

sealed class SplashEvent {
    object OnLauncherStarted : SplashEvent()
    object OnSplashFinished : SplashEvent()
    object OnLauncherFinished : SplashEvent()
}
