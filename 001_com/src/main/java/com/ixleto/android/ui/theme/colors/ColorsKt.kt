/*
 * Composition local for Colors, defaulting to an empty map without a provider.
 */
@file:JvmName("ColorsKt")

package com.ixleto.android.ui.theme.colors

import androidx.compose.runtime.staticCompositionLocalOf

val LocalColors = staticCompositionLocalOf { Colors(colors = hashMapOf()) }
