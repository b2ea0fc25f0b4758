/*
 * One partner offer entry; every field is a nullable string defaulting to empty, so readers must
 * handle both null and empty.
 */
package com.ixleto.android.models.newhomepage

data class PartnerOfferItem(
    val tabText: String? = "",
    val title: String? = "",
    val titleColor: String? = "",
    val description: String? = "",
    val descriptionColor: String? = "",
    val imageUrl: String? = "",
    val buttonText: String? = "",
    val href: String? = "",
    val buttonBackgroundColor: String? = ""
)
