package com.solbetix.loyaltymembership_module_android.model.content

import com.solbetix.loyaltymembership_module_android.common.content.ContentCardHeight

/**
 * Domain model for content card data.
 *
 * Uses the [ContentCardHeight] enum instead of raw strings for the card height.
 */
data class ContentCardItem(
    val id: String,
    val mediaUrl: String = "",
    val actionUrl: String = "",
    val actionTitle: String? = null,
    val title: String? = null,
    val headline: String? = null,
    val description: String? = null,
    val subHeadline: String? = null,
    val finePrint: String? = null,
    val teaser: String? = null,
    val locale: String? = null,
    /** Display height of the card; defaults to [ContentCardHeight.DEFAULT]. */
    val height: ContentCardHeight = ContentCardHeight.DEFAULT,
    /** Whether the card is shown full bleed. */
    val fullBleed: Boolean = false,
    /** Whether this item is a fallback card. */
    val isFallback: Boolean = false,
    /**
     * @deprecated Use [mediaUrl] instead.
     */
    @Deprecated("Use mediaUrl instead")
    val imageUrl: String = mediaUrl,
    /**
     * @deprecated Use [actionUrl] instead.
     */
    @Deprecated("Use actionUrl instead")
    val url: String? = actionUrl.ifBlank { null },
    /**
     * @deprecated Use [description] instead.
     */
    @Deprecated("Use description instead")
    val contentDescription: String? = description,
    /**
     * @deprecated Use [subHeadline] instead.
     */
    @Deprecated("Use subheadline instead")
    val subtitle: String? = subHeadline
)
