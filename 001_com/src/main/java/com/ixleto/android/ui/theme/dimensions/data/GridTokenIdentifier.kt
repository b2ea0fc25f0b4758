/*
 * Names the three default grid tokens, column, gutter and margin, each with its key string.
 */
package com.ixleto.android.ui.theme.dimensions.data

internal enum class GridTokenIdentifier(val key: String) {
    dsGridColumnDefault("ds-grid-column-default"),
    dsGridGutterDefault("ds-grid-gutter-default"),
    dsGridMarginDefault("ds-grid-margin-default"),
}
