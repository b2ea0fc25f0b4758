package com.ixleto.android.utils

/**
 * The value is a string literal, so it does not follow a rename of the activity it names.
 */
object AirshipScreens {
    //TODO: update and validate the pages for Airship campaigns
    /**
     * Airship screen identifier for the onboarding flow.
     */
    const val ONBOARDING_FLOW = "MainActivity"
}
