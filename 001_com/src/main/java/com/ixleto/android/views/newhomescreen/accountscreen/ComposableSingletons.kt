/*
 * Holds one shared composable lambda that shows a fixed "Copied!" confirmation.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ixleto.android.utils.compose.textstyle.body

/**
 * The AnimatedVisibilityScope receiver lets this lambda fill AnimatedVisibility's content slot.
 */
val copiedLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text("Copied!", color = atmosTextColor, style = body)
}
