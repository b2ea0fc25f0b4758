/*
 * Splash appearance and visibility; defaults are white background and black text until a theme
 * arrives.
 */
package com.ixleto.android.viewmodel.splash

import android.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

data class SplashState(
    val backgroundColor: Int = Color.WHITE,
    val textColor: Int = Color.BLACK,
    val headerToken: BasicTokens.TypographyToken? = null,
    val hasSplashView: Boolean = false,
)
