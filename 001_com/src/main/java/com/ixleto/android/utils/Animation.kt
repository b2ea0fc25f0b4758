package com.ixleto.android.utils

/**
 * Splash delays are Long; the screen animation values are Int.
 */
object Animation {

    /**
     * The default value used for splash screen fade animation delay.
     * */
    const val SPLASH_SCREEN_FADE_ANIMATION_DELAY = 6500L

    /**
     * Legacy delay used before finishing splash.
     * */
    const val LEGACY_SPLASH_SCREEN_FADE_ANIMATION_DELAY = 2_000L

    /**
     * The default value used for premium landing screen animation
     * */
    const val PREMIUM_LANDING_SCREEN_ANIMATION = 500

    /**
     * Int like PREMIUM_LANDING_SCREEN_ANIMATION, unlike the Long splash delays above.
     */
    const val IN_FLIGHT_WIFI_SLIDE_ANIMATION = 240
}
