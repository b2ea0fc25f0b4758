package com.ixleto.android.ui.theme.typography.mapper.teodor

import com.ixleto.android.R

/**
 * Enum class representing Teodor font names and their corresponding resource
 * IDs.
 *
 * @property fontAsset The resource ID of the Teodor font.
 */
enum class TeodorFonts(val fontAsset: Int) {

    /**
     * Teodor Light Italic font.
     */
    LIGHT_ITALIC(R.font.teodor_light_italic),

    /**
     * Teodor Bold Italic font.
     */
    BOLD_ITALIC(R.font.teodor_bold_italic),

    /**
     * Teodor Italic font.
     */
    ITALIC(R.font.teodor_italic),

    /**
     * Teodor Medium Italic font.
     */
    MEDIUM_ITALIC(R.font.teodor_medium_italic),

    /**
     * Teodor Light font.
     */
    LIGHT(R.font.teodor_light),

    /**
     * Teodor Black Italic font.
     */
    BLACK_ITALIC(R.font.teodor_extra_bold_italic),

    /**
     * Teodor Medium font.
     */
    MEDIUM(R.font.teodor_medium),

    /**
     * Teodor Black font.
     */
    BLACK(R.font.teodor_extra_bold),

    /**
     * Teodor Regular font.
     */
    REGULAR(R.font.teodor),

    /**
     * Teodor Bold font.
     */
    BOLD(R.font.teodor_bold),
}
