/*
 * Holds five fixed gradient styles. Each one is a Brush.linearGradient over a list of colors,
 * wrapped in ArcStyle.Gradient, so callers choose a style by name. No offsets are given, so each
 * gradient runs from the top-left to the bottom-right of the area it paints. The colors are spaced
 * evenly along that line.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The values are built once, when the object is first accessed, and every caller shares them. gold
 * has three color stops and every other style has four.
 */
object MetallicGradients {
    val titanium = ArcStyle.Gradient(
        Brush.linearGradient(
            listOf(
                Color(0xFF4A4A4A),
                Color(0xFF8A8A8A),
                Color(0xFFC0C0C0),
                Color(0xFF6A6A6A),
            )
        )
    )

    val platinum = ArcStyle.Gradient(
        Brush.linearGradient(
            listOf(
                Color(0xFF9C9C9C),
                Color(0xFFBCB8A4),
                Color(0xFFE8E8E8),
                Color(0xFFACACA4),
            )
        )
    )

    val gold = ArcStyle.Gradient(
        Brush.linearGradient(
            listOf(
                Color(0xFFFFD700),
                Color(0xFFFBDC7A),
                Color(0xFFB8860B),
            )
        )
    )

    val silver = ArcStyle.Gradient(
        Brush.linearGradient(
            listOf(
                Color(0xFFB8B8B8),
                Color(0xFFE4E9EC),
                Color(0xFFF0F0F0),
                Color(0xFFD0D5D8),
            )
        )
    )

    val blueGray = ArcStyle.Gradient(
        Brush.linearGradient(
            listOf(
                Color(0xFFC7D6E5),
                Color(0xFFE1EAF3),
                Color(0xFFB3C5D7),
                Color(0xFFA8BACE),
            )
        )
    )
}
