package com.ixleto.android.ui.theme.dimensions

import androidx.compose.runtime.staticCompositionLocalOf
import com.ixleto.android.ui.theme.dimensions.components.ContentGap
import com.ixleto.android.ui.theme.dimensions.components.Elevation
import com.ixleto.android.ui.theme.dimensions.components.Grid
import com.ixleto.android.ui.theme.dimensions.components.Padding
import com.ixleto.android.ui.theme.dimensions.components.Shape
import com.ixleto.android.ui.theme.dimensions.components.Size

// CompositionLocal
val LocalPadding = staticCompositionLocalOf<Padding> { Dimensions().padding }
/**
 * Each fallback takes its group from a fresh Dimensions(), so reading without a provider gives the
 * defaults. Providing a new value to a static local recomposes the whole provided subtree.
 */
val LocalSize = staticCompositionLocalOf<Size> { Dimensions().size }
val LocalContentGap = staticCompositionLocalOf<ContentGap> { Dimensions().contentGap }
val LocalElevation = staticCompositionLocalOf<Elevation> { Dimensions().elevation }
val LocalGrid = staticCompositionLocalOf<Grid> { Dimensions().grid }

/**
 * One theme's dimension tokens. Every group defaults to its all-unspecified value, which is what
 * DimensionTokenViewModel holds until the token file is mapped.
 */
data class Dimensions(
    val padding: Padding = Padding(),
    val size: Size = Size(),
    val contentGap: ContentGap = ContentGap(),
    val elevation: Elevation = Elevation(),
    val grid: Grid = Grid(),
)

/**
 * Corner shapes of the theme. AppTheme takes cornerRadius100 from the size tokens' default border
 * radius.
 */
val LocalShape = staticCompositionLocalOf<Shape> { Shape() }
