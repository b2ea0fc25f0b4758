/*
 * Holds the typography for the active theme in a ViewModel. On creation it launches a coroutine
 * that resolves the theme, loads the typography tokens and maps the matching theme's tokens into
 * an AlaskaTypography. Until that coroutine finishes, getTypography returns a default
 * AlaskaTypography(). If the coroutine throws, the typography it already held is kept.
 */
package com.ixleto.android.ui.theme.typography

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import com.ixleto.android.ui.theme.typography.mapper.AlaskaTypographyMapper
import com.ixleto.android.ui.theme.typography.repository.TypographyTokenRepository
import com.ixleto.android.utils.log
import kotlinx.coroutines.launch

/**
 * A non-null defaultTheme takes priority over the stored theme preference.
 */
class TypographyTokenViewModel(
    private val defaultTheme: AlaskaThemes? = null,
    private val typographyTokenRepository: TypographyTokenRepository,
    private val themeManagerRepository: ThemeManagerRepository
) : ViewModel() {

    private var activeAlaskaTypography: AlaskaTypography = AlaskaTypography()

    init {
        parseAlaskaTypographyJsonFile()
    }

    /**
     *
     * This method is responsible to retrieve typography tokens and map them to the corresponding
     * AlaskaTypography
     *
     * */
    fun parseAlaskaTypographyJsonFile() {
        // The work runs in viewModelScope, so it is cancelled when the ViewModel is cleared, and
        // its result is stored asynchronously.
        viewModelScope.launch {
            try {
                val activeTheme = defaultTheme ?: themeManagerRepository.getAlaskaTheme()

                val tokensBySchema = typographyTokenRepository.getTypographyTokens()

                // Each theme reads its own token group from the same loaded tokens object.
                activeAlaskaTypography =
                    when (activeTheme) {
                        AlaskaThemes.EXCURSION -> {
                            AlaskaTypographyMapper(tokensBySchema.excursionTypographyTokens)
                                .mapTypographyTokensToAlaskaTypography()
                        }
                        AlaskaThemes.CLASSIC -> {
                            AlaskaTypographyMapper(tokensBySchema.classicTypographyTokens)
                                .mapTypographyTokensToAlaskaTypography()
                        }
                        // ATMOS uses a different mapping method from the other two themes.
                        AlaskaThemes.ATMOS -> {
                            AlaskaTypographyMapper(tokensBySchema.atmosTypographyTokens)
                                .mapTypographyTokensToAtmosTypography()
                        }
                    }

            } catch (exception: Exception) {
                log("TYPOGRAPHY FILE PARSING ERROR", "Error parsing typography json file: $exception")
            }
        }
    }

    fun getTypography(): AlaskaTypography = activeAlaskaTypography

}
