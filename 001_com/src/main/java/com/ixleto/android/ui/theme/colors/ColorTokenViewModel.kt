/*
 * Keeps the active theme's color palette, filled asynchronously from color tokens. Construction
 * launches a viewModelScope coroutine that chooses the theme, loads all tokens from the repository
 * and maps that theme's token set into Colors. getColors returns whatever palette is current at
 * that moment.
 */
package com.ixleto.android.ui.theme.colors

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.colors.data.ColorTokens
import com.ixleto.android.ui.theme.colors.mapper.ColorTokenMapper
import com.ixleto.android.ui.theme.colors.repository.ColorTokensRepository
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import kotlinx.coroutines.launch

class ColorTokenViewModel(
    private val defaultTheme: AlaskaThemes? = null,
    private val colorTokensRepository: ColorTokensRepository,
    private val themeManagerRepository: ThemeManagerRepository,
) : ViewModel() {

    /**
     * Plain field, not observable state: it stays empty until the coroutine finishes, and readers
     * are not notified of the change.
     */
    private var activeColors: Colors = Colors(hashMapOf())

    init {
        parseColorJsonFile()
    }

    fun parseColorJsonFile() {
        viewModelScope.launch {
            try {
                // Without a default theme, the stored theme decides which tokens are used
                val themes = defaultTheme ?: themeManagerRepository.getAlaskaTheme()
                val tokens: ColorTokens = colorTokensRepository.getColorTokens()
                when(themes) {
                    AlaskaThemes.EXCURSION -> activeColors = ColorTokenMapper(tokens.excursionColorTokens).mapColor()
                    AlaskaThemes.CLASSIC -> activeColors = ColorTokenMapper(tokens.classicColorTokens).mapColor()
                    AlaskaThemes.ATMOS -> activeColors = ColorTokenMapper(tokens.atmosColorTokens).mapColor()
                }
            } catch (e: Exception) {
                // Any failure from either repository or the mapper is only logged, leaving
                // activeColors at its previous value.
                Log.e("COLOR_PARSE_ERROR", "Error parsing color json file: $e")
            }
        }
    }

    fun getColors() = activeColors
}
