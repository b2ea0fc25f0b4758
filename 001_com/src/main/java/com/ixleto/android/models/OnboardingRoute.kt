package com.ixleto.android.models

/**
 * Lists the onboarding stages in order, from IDLE through MAIN_SCREEN.
 */
enum class OnboardingRoute {
    IDLE,
    SPLASH_SCREEN,
    AIRSHIP_SCENE,
    LANDING_SCREEN,
    THEME_SELECTION_SCREEN,
    MAIN_SCREEN
}
