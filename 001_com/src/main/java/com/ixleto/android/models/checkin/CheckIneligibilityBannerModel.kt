/*
 * Holds a banner content string id plus an optional link id and route, both defaulting to null.
 */
package com.ixleto.android.models.checkin

data class CheckIneligibilityBannerModel(
    val contentStringId: Int,
    val contentStringLinkId: Int? = null,
    val route: CheckInEligibilityBannerRoute? = null
)
