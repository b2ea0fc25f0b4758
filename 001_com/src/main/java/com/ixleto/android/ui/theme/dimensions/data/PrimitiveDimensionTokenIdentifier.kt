/*
 * Names the primitive size scale as fourteen in-module constants: None, 25, 50, then 100 to 1000.
 * Unlike the padding and content-gap scales, it has no 75 step.
 */
package com.ixleto.android.ui.theme.dimensions.data

internal enum class PrimitiveDimensionTokenIdentifier(val key: String) {
    dsSizeNone("ds-size-none"),
    dsSize25("ds-size-25"),
    dsSize50("ds-size-50"),
    dsSize100("ds-size-100"),
    dsSize150("ds-size-150"),
    dsSize200("ds-size-200"),
    dsSize300("ds-size-300"),
    dsSize400("ds-size-400"),
    dsSize500("ds-size-500"),
    dsSize600("ds-size-600"),
    dsSize700("ds-size-700"),
    dsSize800("ds-size-800"),
    dsSize900("ds-size-900"),
    dsSize1000("ds-size-1000")
}
