/*
 * Renders the splash screen from the splash view model's state. While the activity's current route
 * is the splash route, it turns the view model's first navigation action into an onboarding route
 * and hands it to the activity.
 */
package com.ixleto.android.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixleto.android.models.OnboardingRoute
import com.ixleto.android.viewmodel.splash.SplashAction
import com.ixleto.android.views.splash.SplashScreen
import kotlinx.coroutines.flow.take

@Composable
internal fun SplashScreenContent(activity: MainActivity) {
    val splashState by activity.splashViewModel.state.collectAsStateWithLifecycle()
    val currentRoute by activity.currentRoute.collectAsStateWithLifecycle()
    val splashViewModel = activity.splashViewModel
    // Remembered per view model instance, so the handler is not rebuilt on every recomposition.
    val onSplashAction = remember(splashViewModel) {
        splashEventHandler(splashViewModel)
    }
    SplashScreen(
        state = splashState,
        onAction = onSplashAction,
    )
    // Keyed on the route, so collection is cancelled and restarted whenever the route changes. On
    // any other route nothing is collected.
    LaunchedEffect(currentRoute) {
        if (currentRoute == OnboardingRoute.SPLASH_SCREEN) {
            // Only the first navigation action from the splash screen is handled.
            activity.splashViewModel.action.take(1).collect { action ->
                val route = when (action) {
                    SplashAction.NavigateToMainScreen -> OnboardingRoute.MAIN_SCREEN
                    SplashAction.NavigateToLandingScreen -> OnboardingRoute.LANDING_SCREEN
                    SplashAction.NavigateToThemeSelectionScreen -> OnboardingRoute.AIRSHIP_SCENE
                }
                activity.handleOnboardingRoute(route)
            }
        }
    }
}
