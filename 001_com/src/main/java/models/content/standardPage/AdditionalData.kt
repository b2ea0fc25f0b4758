/*
 * Holds a page-level background string that Gson reads from "page_level_background".
 */
package models.content.standardPage

import com.google.gson.annotations.SerializedName

data class AdditionalData (
    @SerializedName("page_level_background")
    val pageLevelBackground : String
)
