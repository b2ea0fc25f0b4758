/*
 * Names the padding tokens as 105 in-module constants in seven groups: gap, vertical, horizontal,
 * top, bottom, left and right. Each group has the same fifteen steps, None through 1000. Each
 * constant carries a kebab-case key built from its group and step, and that string, not the
 * constant name, is the lookup value. Groups are declared one after another, so declaration order,
 * and with it ordinal and values() order, runs group by group and then step by step within a
 * group.
 */
package com.ixleto.android.ui.theme.dimensions.data

/**
 * Every constant must supply key, which is read-only and set once. A new constant needs a key no
 * other entry here uses; a duplicate would leave two constants that no key string could tell
 * apart.
 */
internal enum class PaddingTokenIdentifier(val key: String) {
    /**
     * The gap group starts the list at ordinal 0. Its steps run None, 25, 50, 75, 100, 150, 200,
     * then in hundreds to 1000, the same fifteen steps every later group repeats.
     */
    dsPaddingGapSizeNone("ds-padding-gap-size-none"),
    dsPaddingGapSize25("ds-padding-gap-size-25"),
    dsPaddingGapSize50("ds-padding-gap-size-50"),
    dsPaddingGapSize75("ds-padding-gap-size-75"),
    dsPaddingGapSize100("ds-padding-gap-size-100"),
    dsPaddingGapSize150("ds-padding-gap-size-150"),
    dsPaddingGapSize200("ds-padding-gap-size-200"),
    dsPaddingGapSize300("ds-padding-gap-size-300"),
    dsPaddingGapSize400("ds-padding-gap-size-400"),
    dsPaddingGapSize500("ds-padding-gap-size-500"),
    dsPaddingGapSize600("ds-padding-gap-size-600"),
    dsPaddingGapSize700("ds-padding-gap-size-700"),
    dsPaddingGapSize800("ds-padding-gap-size-800"),
    dsPaddingGapSize900("ds-padding-gap-size-900"),
    dsPaddingGapSize1000("ds-padding-gap-size-1000"),
    /**
     * The vertical group's keys follow ds-padding-vertical-size- plus the step.
     * dsPaddingVerticalSizeNone is the sixteenth constant, ordinal 15, because the gap group fills
     * ordinals 0 to 14.
     */
    dsPaddingVerticalSizeNone("ds-padding-vertical-size-none"),
    dsPaddingVerticalSize25("ds-padding-vertical-size-25"),
    dsPaddingVerticalSize50("ds-padding-vertical-size-50"),
    dsPaddingVerticalSize75("ds-padding-vertical-size-75"),
    dsPaddingVerticalSize100("ds-padding-vertical-size-100"),
    dsPaddingVerticalSize150("ds-padding-vertical-size-150"),
    dsPaddingVerticalSize200("ds-padding-vertical-size-200"),
    dsPaddingVerticalSize300("ds-padding-vertical-size-300"),
    dsPaddingVerticalSize400("ds-padding-vertical-size-400"),
    dsPaddingVerticalSize500("ds-padding-vertical-size-500"),
    dsPaddingVerticalSize600("ds-padding-vertical-size-600"),
    dsPaddingVerticalSize700("ds-padding-vertical-size-700"),
    dsPaddingVerticalSize800("ds-padding-vertical-size-800"),
    dsPaddingVerticalSize900("ds-padding-vertical-size-900"),
    dsPaddingVerticalSize1000("ds-padding-vertical-size-1000"),
    /**
     * The horizontal group has fifteen entries whose keys follow ds-padding-horizontal-size- plus
     * the step; it starts at ordinal 30.
     */
    dsPaddingHorizontalSizeNone("ds-padding-horizontal-size-none"),
    dsPaddingHorizontalSize25("ds-padding-horizontal-size-25"),
    dsPaddingHorizontalSize50("ds-padding-horizontal-size-50"),
    dsPaddingHorizontalSize75("ds-padding-horizontal-size-75"),
    dsPaddingHorizontalSize100("ds-padding-horizontal-size-100"),
    dsPaddingHorizontalSize150("ds-padding-horizontal-size-150"),
    dsPaddingHorizontalSize200("ds-padding-horizontal-size-200"),
    dsPaddingHorizontalSize300("ds-padding-horizontal-size-300"),
    dsPaddingHorizontalSize400("ds-padding-horizontal-size-400"),
    dsPaddingHorizontalSize500("ds-padding-horizontal-size-500"),
    dsPaddingHorizontalSize600("ds-padding-horizontal-size-600"),
    dsPaddingHorizontalSize700("ds-padding-horizontal-size-700"),
    dsPaddingHorizontalSize800("ds-padding-horizontal-size-800"),
    dsPaddingHorizontalSize900("ds-padding-horizontal-size-900"),
    dsPaddingHorizontalSize1000("ds-padding-horizontal-size-1000"),
    /**
     * The top group begins the per-side keys. Top, bottom, left and right each repeat the full
     * fifteen-step scale, at ordinals 45, 60, 75 and 90 respectively.
     */
    dsPaddingTopSizeNone("ds-padding-top-size-none"),
    dsPaddingTopSize25("ds-padding-top-size-25"),
    dsPaddingTopSize50("ds-padding-top-size-50"),
    dsPaddingTopSize75("ds-padding-top-size-75"),
    dsPaddingTopSize100("ds-padding-top-size-100"),
    dsPaddingTopSize150("ds-padding-top-size-150"),
    dsPaddingTopSize200("ds-padding-top-size-200"),
    dsPaddingTopSize300("ds-padding-top-size-300"),
    dsPaddingTopSize400("ds-padding-top-size-400"),
    dsPaddingTopSize500("ds-padding-top-size-500"),
    dsPaddingTopSize600("ds-padding-top-size-600"),
    dsPaddingTopSize700("ds-padding-top-size-700"),
    dsPaddingTopSize800("ds-padding-top-size-800"),
    dsPaddingTopSize900("ds-padding-top-size-900"),
    dsPaddingTopSize1000("ds-padding-top-size-1000"),
    /**
     * The bottom group uses the same steps, with the word bottom in the same place where the top
     * group has top.
     */
    dsPaddingBottomSizeNone("ds-padding-bottom-size-none"),
    dsPaddingBottomSize25("ds-padding-bottom-size-25"),
    dsPaddingBottomSize50("ds-padding-bottom-size-50"),
    dsPaddingBottomSize75("ds-padding-bottom-size-75"),
    dsPaddingBottomSize100("ds-padding-bottom-size-100"),
    dsPaddingBottomSize150("ds-padding-bottom-size-150"),
    dsPaddingBottomSize200("ds-padding-bottom-size-200"),
    dsPaddingBottomSize300("ds-padding-bottom-size-300"),
    dsPaddingBottomSize400("ds-padding-bottom-size-400"),
    dsPaddingBottomSize500("ds-padding-bottom-size-500"),
    dsPaddingBottomSize600("ds-padding-bottom-size-600"),
    dsPaddingBottomSize700("ds-padding-bottom-size-700"),
    dsPaddingBottomSize800("ds-padding-bottom-size-800"),
    dsPaddingBottomSize900("ds-padding-bottom-size-900"),
    dsPaddingBottomSize1000("ds-padding-bottom-size-1000"),
    /**
     * In the left group, the side word appears twice, in the PascalCase constant name and in the
     * kebab-case key; both must be edited together when a step is added.
     */
    dsPaddingLeftSizeNone("ds-padding-left-size-none"),
    dsPaddingLeftSize25("ds-padding-left-size-25"),
    dsPaddingLeftSize50("ds-padding-left-size-50"),
    dsPaddingLeftSize75("ds-padding-left-size-75"),
    dsPaddingLeftSize100("ds-padding-left-size-100"),
    dsPaddingLeftSize150("ds-padding-left-size-150"),
    dsPaddingLeftSize200("ds-padding-left-size-200"),
    dsPaddingLeftSize300("ds-padding-left-size-300"),
    dsPaddingLeftSize400("ds-padding-left-size-400"),
    dsPaddingLeftSize500("ds-padding-left-size-500"),
    dsPaddingLeftSize600("ds-padding-left-size-600"),
    dsPaddingLeftSize700("ds-padding-left-size-700"),
    dsPaddingLeftSize800("ds-padding-left-size-800"),
    dsPaddingLeftSize900("ds-padding-left-size-900"),
    dsPaddingLeftSize1000("ds-padding-left-size-1000"),
    /**
     * The right group closes the enum without a trailing comma. dsPaddingRightSize1000 is the last
     * constant, with the highest ordinal, 104.
     */
    dsPaddingRightSizeNone("ds-padding-right-size-none"),
    dsPaddingRightSize25("ds-padding-right-size-25"),
    dsPaddingRightSize50("ds-padding-right-size-50"),
    dsPaddingRightSize75("ds-padding-right-size-75"),
    dsPaddingRightSize100("ds-padding-right-size-100"),
    dsPaddingRightSize150("ds-padding-right-size-150"),
    dsPaddingRightSize200("ds-padding-right-size-200"),
    dsPaddingRightSize300("ds-padding-right-size-300"),
    dsPaddingRightSize400("ds-padding-right-size-400"),
    dsPaddingRightSize500("ds-padding-right-size-500"),
    dsPaddingRightSize600("ds-padding-right-size-600"),
    dsPaddingRightSize700("ds-padding-right-size-700"),
    dsPaddingRightSize800("ds-padding-right-size-800"),
    dsPaddingRightSize900("ds-padding-right-size-900"),
    dsPaddingRightSize1000("ds-padding-right-size-1000")
}
