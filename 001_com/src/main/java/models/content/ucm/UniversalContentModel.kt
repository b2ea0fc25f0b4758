/*
 * Models one content entry that Gson builds from JSON, gathering its identity, URL, display texts,
 * nested content blocks, classification lists and publishing metadata. Snake_case and
 * underscore-prefixed JSON keys are bound to camelCase properties through SerializedName, while
 * every other property matches its JSON key by name.
 */
package models.content.ucm

import com.google.gson.annotations.SerializedName
import models.common.PublishDetails

/**
 * Properties typed Any, List<Any> or Map<String, Any> accept whatever JSON shape arrives, so
 * readers must check element types at runtime.
 */
data class UniversalContentModel(
    val uid: String,
    val title: String,
    val url: String,
    val media: Media,
    @SerializedName("navigation_headline")
    val navigationHeadline: String,
    val teaser: Teaser,
    val headline: Headline,
    val subheadline: Subheadline,
    val description: Description,
    val fineprint: Fineprint,
    val action: Action,
    val taxonomies: List<String>,
    @SerializedName("base_weight")
    val baseWeight: Any?,
    val audience: Audience,
    val theme: List<Any>,
    @SerializedName("motionpoint_flags")
    val motionpointFlags: List<Any>,
    val items: List<Any>,
    @SerializedName("custom_campaign_uid")
    val customCampaignUid: String,
    val categories: Map<String, Any>,
    val tags: List<Any>,
    val locale: String,
    @SerializedName("created_by")
    val createdBy: String,
    @SerializedName("updated_by")
    val updatedBy: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("ACL")
    val acl: Map<String, Any>,
    @SerializedName("_version")
    val version: Int,
    @SerializedName("_in_progress")
    val inProgress: Boolean,
    @SerializedName("publish_details")
    val publishDetails: PublishDetails
)
