/*
 * Holds one carousel offer's display data. Every property is nullable, the strings default to
 * empty, and actionUrl defaults to a new ActionUrl().
 */
package com.ixleto.android.models.newhomepage

data class CarouselOfferItem(
    val actionUrl: ActionUrl? = ActionUrl(),
    val buttonColor: String? = "",
    val buttonTextColor: String? = "",
    val imageUrl: String? = "",
    val subtitle: String? = "",
    val subtitleColor: String? = "",
    val title: String? = "",
    val titleColor: String? = "",
    val navTitle: String? = ""
)
