/*
 * Describes a partner offer section: nullable strings defaulting to empty, plus an item list
 * defaulting to emptyList.
 */
package com.ixleto.android.models.newhomepage

data class PartnerOffer(
    val title: String? = "",
    val titleColor: String? = "",
    val tabButtonBackgroundColor: String? = "",
    val backgroundColorTop: String? = "",
    val backgroundColorBottom: String? = "",
    val partnerOffers: List<PartnerOfferItem> = emptyList()
)
