package com.ixleto.android.managers.analytics

/* Firebase custom events parameters without screen events parameters */
internal object FirebaseAnalyticsEventParameter {
    /**
     * Firebase parameter keys follow the same rule: letters, digits and underscores.
     */
    const val TOKEN = "token"
}
