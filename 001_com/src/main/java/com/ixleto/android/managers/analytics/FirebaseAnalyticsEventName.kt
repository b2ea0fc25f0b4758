package com.ixleto.android.managers.analytics

/* Firebase custom events without screen events */
internal object FirebaseAnalyticsEventName {
    /**
     * Firebase event names may hold only letters, digits and underscores, and must begin with a
     * letter.
     */
    const val DESIGN_TOKEN_COLOR_ERROR = "design_token_color_error"
}
