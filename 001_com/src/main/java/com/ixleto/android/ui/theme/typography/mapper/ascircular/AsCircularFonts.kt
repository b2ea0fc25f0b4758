/*
 * Lists the ascircular font files under names that getFontResId matches by valueOf.
 */
package com.ixleto.android.ui.theme.typography.mapper.ascircular

import com.ixleto.android.R

/**
 * Constant names must equal formatted weight names. Renaming one makes that weight fall back to
 * BOOK.
 */
enum class AsCircularFonts(val fontAsset: Int) {
    LIGHT_ITALIC(R.font.ascircular_light_italic),
    BOLD_ITALIC(R.font.ascircular_bold_italic),
    BOOK_ITALIC(R.font.ascircular_book_italic),
    MEDIUM_ITALIC(R.font.ascircular_medium_italic),
    LIGHT(R.font.ascircular_light),
    BLACK_ITALIC(R.font.ascircular_black_italic),
    MEDIUM(R.font.ascircular_medium),
    BLACK(R.font.ascircular_black),
    BOOK(R.font.ascircular_book),
    BOLD(R.font.ascircular_bold),
}
