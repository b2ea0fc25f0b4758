/*
 * The two requests the banner view model handles: load advisories, or dismiss.
 */
package com.ixleto.android.views.traveladvisory

sealed class TravelAdvisoryBannerViewIntent {
    object LoadTravelAdvisories: TravelAdvisoryBannerViewIntent()
    object DismissTravelAdvisories: TravelAdvisoryBannerViewIntent()
}
