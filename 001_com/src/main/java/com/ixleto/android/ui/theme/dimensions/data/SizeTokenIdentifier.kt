/*
 * Names eight size tokens: three icon sizes (small, medium, large), then five border-radius
 * variants (default, medium, large, straight and round), each with its key string.
 */
package com.ixleto.android.ui.theme.dimensions.data

internal enum class SizeTokenIdentifier(val key: String) {
    dsSizeIconSm("ds-size-icon-sm"),
    dsSizeIconMd("ds-size-icon-md"),
    dsSizeIconLg("ds-size-icon-lg"),
    dsSizeBorderRadiusDefault("ds-size-border-radius-default"),
    dsSizeBorderRadiusMedium("ds-size-border-radius-medium"),
    dsSizeBorderRadiusLarge("ds-size-border-radius-large"),
    dsSizeBorderRadiusStraight("ds-size-border-radius-straight"),
    dsSizeBorderRadiusRound("ds-size-border-radius-round")
}
