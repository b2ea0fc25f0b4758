/*
 * Holds six strings describing a theme; as a data class, instances compare by value.
 */
package com.ixleto.android.theme.models

data class ThemeMetadata(
    val code: String,
    val displayName: String,
    val name: String,
    val webviewCode: String,
    val analyticsTrackingPrefix: String,
    val analyticsBrandVariable: String
)
