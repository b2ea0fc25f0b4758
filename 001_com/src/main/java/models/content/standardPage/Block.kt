/*
 * Models one content block as Gson reads it: an alias, metadata from "_metadata",
 * content-reference lists for render, configuration, background and content, one boolean flag and
 * an untyped flag map.
 */
package models.content.standardPage

import com.google.gson.annotations.SerializedName

import models.common.ContentRef

data class Block (
    val alias : String,
    @SerializedName("_metadata")
    val metadata : Metadata,
    val render : List<ContentRef>,
    val configuration : List<ContentRef>,
    @SerializedName("section_background")
    val sectionBackground : List<ContentRef>,
    val content : List<ContentRef>,
    @SerializedName("offer_orchestration")
    val offerOrchestration : Boolean,
    @SerializedName("optimizely_flags")
    val optimizelyFlags : Map<String, Any>
)
