/*
 * Describes a carousel's title, colors and item list. Every field is nullable, with empty
 * defaults.
 */
package com.ixleto.android.models.newhomepage

data class CarouselOffer(
    val title: String? = "",
    val titleColor: String? = "",
    val backgroundColorBottom: String? = "",
    val backgroundColorTop: String? = "",
    val items: List<CarouselOfferItem>? = emptyList()
)
