package com.ixleto.android.ui.theme.typography

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Typography of the enclosing AppTheme. Without a provider every role is TextStyle.Default.
 */
val AlaskaLocalTypography = staticCompositionLocalOf { AlaskaTypography() }
