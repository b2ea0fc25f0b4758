package com.ixleto.android.views.newhomescreen

/**
 * Encapsulates the logic for a two-line greeting layout.
 *
 * @param line1Text The text content for the first line (can be String or AnnotatedString).
 * @param line2Text The text content for the second line.
 * @param useTwoTextComposables Indicates if the greeting should be rendered as two separate lines.
 * @param useSecondaryStyleForLine2 True if the secondary text style should be applied to the second line.
 */
internal data class GreetingFormat(
    val line1Text: CharSequence,
    val line2Text: String,
    val useTwoTextComposables: Boolean,
    val useSecondaryStyleForLine2: Boolean,
)
