/*
 * Groups styled title text, a separator, tier text and an icon's drawable resource ID.
 */
package com.solbetix.loyaltymembership_module_android.model.benefits

import androidx.compose.ui.text.AnnotatedString

data class TierDisplayInfo(
    val mainTitle: AnnotatedString,
    val separator: String,
    val oneworld: AnnotatedString,
    val tier: String,
    val iconRes: Int               // Drawable resource ID for the icon
)
