package com.ixleto.android.ui.theme

/**
 * Selectable app theme.
 */
enum class AlaskaThemes {
    /**
     * Declaration order fixes each constant's ordinal and values() order; reordering shifts both.
     */
    CLASSIC,

    EXCURSION,

    ATMOS
}
