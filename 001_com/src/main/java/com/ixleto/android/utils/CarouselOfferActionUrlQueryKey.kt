/*
 * Query parameter names that are read from carousel offer action URLs.
 */
package com.ixleto.android.utils

object CarouselOfferActionUrlQueryKey {
    const val CAMPAIGN_KEY = "campaign"
    const val SHOW_IF_KEY = "showIf"
}
