/*
 * Maps a profile tier status to a background colour: elite tiers get a fixed warm hex colour,
 * while null or any other status gets a design-token colour.
 */
package com.ixleto.android.views.newhomescreen

import androidx.compose.ui.graphics.Color
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.TierUtil

fun getProfileTierBackgroundColor(profileTierStatus: String?): Color {
    // The token is read on every call, even when the elite branch wins, and an absent key passes
    // null along with the white fallback.
    val defaultColor = ComposeUtil.jetPackColorFrom(
        AlaskaApplication.getInstance().auroDesignToken
            .excursionColorTokens["ds-background-secondary-200-default"] as String?,
        Color.White
    )
    return when {
        profileTierStatus != null && TierUtil.isElite(profileTierStatus) -> ComposeUtil.jetPackColorFrom("#FFF5E2")
        else -> defaultColor
    }
}
