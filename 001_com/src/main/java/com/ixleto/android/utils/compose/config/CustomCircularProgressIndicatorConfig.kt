/*
 * Immutable settings for a circular progress indicator, with its colors held as strings.
 */
package com.ixleto.android.utils.compose.config

data class CustomCircularProgressIndicatorConfig(
    val progress: Float,
    val progressSize: Int,
    val strokeWidth: Int,
    val progressColors: List<String>?,
    val secondaryProgressColor: String?,
)
