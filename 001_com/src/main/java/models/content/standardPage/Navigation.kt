/*
 * Groups a page's navigation data: untyped side navigation, breadcrumbs, anchors and additional
 * data, with snake_case keys mapped by Gson.
 */
package models.content.standardPage

import com.google.gson.annotations.SerializedName

data class Navigation (
    @SerializedName("side_navigation")
    val sideNavigation : List<Any>,
    val breadcrumbs : Breadcrumbs,
    val anchors : Anchors,
    @SerializedName("additional_data")
    val additionalData : AdditionalData
)
