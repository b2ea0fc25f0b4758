/*
 * Stored composable lambda that draws the heading "Typography Samples" in white monospace text; it
 * is internal to the module.
 */
package com.ixleto.android.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

internal val `ThemeSampleViewLambda1`: @Composable () -> Unit = {
            Text(
                text = "Typography Samples",
                color = Color.White,
                fontFamily = FontFamily.Monospace
            )
        }
