/*
 * Describes one content block by id and type, along with its card height, its full-bleed and
 * carousel layout flags, and its cards.
 */
package com.solbetix.loyaltymembership_module_android.model.content

import com.solbetix.loyaltymembership_module_android.common.content.ContentCardHeight

data class ContentBlock(
    val id: String,
    val type: ContentBlockType,
    val height: ContentCardHeight = ContentCardHeight.DEFAULT,
    val fullBleed: Boolean = false,
    val carousel: Boolean = false,
    val items: List<ContentCardItem> = emptyList()
)
