/*
 * Everything the advisory banner shows: media, action text and link, description, colour tokens,
 * display mode, and whether it is visible.
 */
package com.ixleto.android.views.traveladvisory

data class TravelAdvisoryBannerState(
    var mediaUrl: String? = null,
    var action: String? = null,
    var actionUrl: String? = null,
    var actionColorToken: String? = null,
    var advisory: String = "",
    var advisoryColorToken: String? = null,
    var mode: String = "",
    var backgroundColorToken: String? = null,
    var borderColorToken: String? = null,
    var displayBanner: Boolean = false
)
