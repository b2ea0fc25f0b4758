/*
 * Provides metallic arc styles as composable getters. Each getter passes colour resource IDs to
 * gradientOf, which resolves them with colorResource and wraps a linear Brush in
 * ArcStyle.Gradient. Because colorResource is used, these getters can only be read during
 * composition, and each read builds a new Brush.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource

import com.ixleto.android.R

object MetallicGradients {

    /**
     * The colorResource calls stay in composition because map is inline. The default
     * linearGradient runs from top-left to bottom-right with evenly spaced stops; four colours sit
     * at 0, 1/3, 2/3 and 1.
     */
    @Composable
    private fun gradientOf(colors: IntArray): ArcStyle =
        ArcStyle.Gradient(Brush.linearGradient(colors.map { colorResource(id = it) }))

    @get:Composable
    val titanium: ArcStyle
        get() = gradientOf(
            intArrayOf(
                R.color.titanium_1,
                R.color.titanium_2,
                R.color.titanium_3,
                R.color.titanium_4
            )
        )

    @get:Composable
    val platinum: ArcStyle
        get() = gradientOf(
            intArrayOf(
                R.color.platinum_1,
                R.color.platinum_2,
                R.color.platinum_3,
                R.color.platinum_4
            )
        )

    /**
     * With three colours, the stops sit at 0, 0.5 and 1.
     */
    @get:Composable
    val gold: ArcStyle
        get() = gradientOf(
            intArrayOf(
                R.color.gold_1,
                R.color.gold_2,
                R.color.gold_3
            )
        )

    /**
     * Uses silver_1, silver_3 and silver_4, giving three stops at 0, 0.5 and 1.
     */
    @get:Composable
    val silver: ArcStyle
        get() = gradientOf(
            intArrayOf(
                R.color.silver_1,
                R.color.silver_3,
                R.color.silver_4
            )
        )

    @get:Composable
    val blueGray: ArcStyle
        get() = gradientOf(
            intArrayOf(
                R.color.bluegray_1,
                R.color.bluegray_2,
                R.color.bluegray_3,
                R.color.bluegray_4
            )
        )
}
