package com.ixleto.android.views.navigationdrawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Profile row filled with sample data, signed in and with a no-op icon click.
 */
val NavigationDrawerProfileItemContent: (@Composable LazyItemScope.() -> Unit) = {
    NavigationDrawerProfileItem(
        isDualBrandExperienceEnabled = false,
        displayName = "John Doe",
        isSignedIn = true,
        action = {}
    )
}
