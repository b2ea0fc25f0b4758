/*
 * Holds the string resource ids and optional route that describe one check-in ineligibility
 * banner.
 */
package com.ixleto.android.checkin.models

data class CheckIneligibilityBannerModel(
    val contentStringTitleId: Int? = null,
    val contentStringId: Int,
    val contentStringLinkId: Int? = null,
    val route: CheckInEligibilityBannerRoute? = null
)
