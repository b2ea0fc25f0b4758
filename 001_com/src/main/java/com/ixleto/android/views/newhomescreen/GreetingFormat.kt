package com.ixleto.android.views.newhomescreen

/**
 * Private to this file; line1Text takes any CharSequence, line2Text only a String.
 */
private data class GreetingFormat(
    val line1Text: CharSequence,
    val line2Text: String,
    val useTwoTextComposables: Boolean,
    val useSecondaryStyleForLine2: Boolean,
)
