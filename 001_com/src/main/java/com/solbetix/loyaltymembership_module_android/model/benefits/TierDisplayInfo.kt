package com.solbetix.loyaltymembership_module_android.model.benefits

import androidx.compose.ui.text.AnnotatedString

/**
 * Tier title in pieces; annotated parts can carry styling, others cannot.
 */
data class TierDisplayInfo(
    val titlePrimary: AnnotatedString,
    val titleSlash: String,
    val titleOne: AnnotatedString,
    val titleSecondary: String,
    val iconResId: Int               // Drawable resource ID for the icon
)
