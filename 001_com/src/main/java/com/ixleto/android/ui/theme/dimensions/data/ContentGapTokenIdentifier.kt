/*
 * Lists the content-gap tokens as thirty constants, fifteen vertical then fifteen horizontal. Each
 * constant pairs a Kotlin name with the kebab-case string it is looked up by. The string, not the
 * constant name, is what outside data must match, so a constant can be renamed but its key cannot
 * change without breaking that match.
 */
package com.ixleto.android.ui.theme.dimensions.data

/**
 * The key is a read-only constructor property set once per constant, and every key in this enum is
 * distinct; internal visibility keeps the type inside its module.
 */
internal enum class ContentGapTokenIdentifier(val key: String) {
    /**
     * Both axes use the same fifteen steps, None, 25, 50, 75, 100, 150, 200, then hundreds up to
     * 1000, including a 75 step that the primitive size scale lacks.
     */
    dsContentGapVerticalSizeNone("ds-content-gap-vertical-size-none"),
    dsContentGapVerticalSize25("ds-content-gap-vertical-size-25"),
    dsContentGapVerticalSize50("ds-content-gap-vertical-size-50"),
    dsContentGapVerticalSize75("ds-content-gap-vertical-size-75"),
    dsContentGapVerticalSize100("ds-content-gap-vertical-size-100"),
    dsContentGapVerticalSize150("ds-content-gap-vertical-size-150"),
    dsContentGapVerticalSize200("ds-content-gap-vertical-size-200"),
    dsContentGapVerticalSize300("ds-content-gap-vertical-size-300"),
    dsContentGapVerticalSize400("ds-content-gap-vertical-size-400"),
    dsContentGapVerticalSize500("ds-content-gap-vertical-size-500"),
    dsContentGapVerticalSize600("ds-content-gap-vertical-size-600"),
    dsContentGapVerticalSize700("ds-content-gap-vertical-size-700"),
    dsContentGapVerticalSize800("ds-content-gap-vertical-size-800"),
    dsContentGapVerticalSize900("ds-content-gap-vertical-size-900"),
    dsContentGapVerticalSize1000("ds-content-gap-vertical-size-1000"),
    /**
     * Horizontal entries mirror the vertical ones step for step, differing only in the axis word
     * of both name and key; this one is ordinal 15.
     */
    dsContentGapHorizontalSizeNone("ds-content-gap-horizontal-size-none"),
    dsContentGapHorizontalSize25("ds-content-gap-horizontal-size-25"),
    dsContentGapHorizontalSize50("ds-content-gap-horizontal-size-50"),
    dsContentGapHorizontalSize75("ds-content-gap-horizontal-size-75"),
    dsContentGapHorizontalSize100("ds-content-gap-horizontal-size-100"),
    dsContentGapHorizontalSize150("ds-content-gap-horizontal-size-150"),
    dsContentGapHorizontalSize200("ds-content-gap-horizontal-size-200"),
    dsContentGapHorizontalSize300("ds-content-gap-horizontal-size-300"),
    dsContentGapHorizontalSize400("ds-content-gap-horizontal-size-400"),
    dsContentGapHorizontalSize500("ds-content-gap-horizontal-size-500"),
    dsContentGapHorizontalSize600("ds-content-gap-horizontal-size-600"),
    dsContentGapHorizontalSize700("ds-content-gap-horizontal-size-700"),
    dsContentGapHorizontalSize800("ds-content-gap-horizontal-size-800"),
    dsContentGapHorizontalSize900("ds-content-gap-horizontal-size-900"),
    dsContentGapHorizontalSize1000("ds-content-gap-horizontal-size-1000")
}
