/*
 * Bundles two token sets with metadata; gains generated equals and copy.
 */
package com.ixleto.android.theme.models

data class AppTheme(
    val basicTokens: BasicTokens,
    val uiTokens: UITokens,
    val themeMetadata: ThemeMetadata
)
