/*
 * Describes a promotional card's title and subtitle, colors, image URL and action link.
 */
package com.ixleto.android.models.newhomepage

/**
 * Every field is nullable, and actionUrl defaults to an ActionUrl with empty fields instead of
 * null.
 */
data class BookNow(
    val title: String? = "",
    val titleColor: String? = "",
    val subtitle: String? = "",
    val subtitleColor: String? = "",
    val buttonTextColor: String? = "",
    val buttonColor: String? = "",
    val imageUrl: String? = "",
    val backgroundColor: String? = "",
    val actionUrl: ActionUrl? = ActionUrl()
)
