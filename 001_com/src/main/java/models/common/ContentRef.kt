/*
 * Gson reference to content by uid, with its type id read from the _content_type_uid JSON key.
 */
package models.common

import com.google.gson.annotations.SerializedName

data class ContentRef(
    val uid: String,
    @SerializedName("_content_type_uid") val contentTypeUid: String,
)
