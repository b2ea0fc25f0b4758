/*
 * Shared contract for font mappers: a default resource, lookup by name, and name formatting.
 */
package com.ixleto.android.ui.theme.typography.mapper.base

abstract class BaseFontResMapper {
    abstract fun getDefaultFontAsset(): Int

    abstract fun getFontResId(fontName: String): Int

    /**
     * "Bold Italic" becomes "BOLD_ITALIC".
     */
    protected fun formatFontName(fontName: String): String {
        return fontName.replace(" ", "_").uppercase()
    }
}
