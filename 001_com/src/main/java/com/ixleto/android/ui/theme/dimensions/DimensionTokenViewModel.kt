/*
 * Loads one theme's dimension tokens and holds the mapped result for callers to read. Creation
 * launches a coroutine in viewModelScope that picks the theme (the constructor value, else
 * ThemeManagerRepository's), fetches the tokens from DimensionTokenRepository and selects that
 * theme's token group. One mapper per category turns that group, with the shared primitive tokens,
 * into a new Dimensions that replaces activeDimensions. If any step throws, the error is logged
 * and the earlier value stays, which at first is an all-unspecified Dimensions.
 */
package com.ixleto.android.ui.theme.dimensions

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.dimensions.data.ThemeDimensionTokens
import com.ixleto.android.ui.theme.dimensions.mapper.ContentGapMapper
import com.ixleto.android.ui.theme.dimensions.mapper.ElevationMapper
import com.ixleto.android.ui.theme.dimensions.mapper.GridMapper
import com.ixleto.android.ui.theme.dimensions.mapper.PaddingMapper
import com.ixleto.android.ui.theme.dimensions.mapper.SizeMapper
import com.ixleto.android.ui.theme.dimensions.repository.DimensionTokenRepository
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import java.util.HashMap
import kotlinx.coroutines.launch

class DimensionTokenViewModel(
    private val defaultTheme: AlaskaThemes? = null,
    private val dimensionTokenRepository: DimensionTokenRepository,
    private val themeManagerRepository: ThemeManagerRepository
) : ViewModel() {

    /**
     * This is a plain var that is replaced whole, so nothing is notified when the mapped value
     * arrives.
     */
    private var activeDimensions = Dimensions()

    init {
        parseDimensionJsonFile()
    }

    fun parseDimensionJsonFile() {
        viewModelScope.launch {
            try {
                // Falls back to the stored theme when no default theme is given
                val theme = defaultTheme ?: themeManagerRepository.getAlaskaTheme()
                val tokens = dimensionTokenRepository.getDimensionTokens()

                when (theme) {
                    // EXCURSION and ATMOS share the excursion token group, and only CLASSIC reads
                    // the classic group.
                    AlaskaThemes.EXCURSION,
                    AlaskaThemes.ATMOS -> mapAlaskaDimensions(
                        tokens.excursionDimensionTokens,
                        tokens.primitiveTokens
                    )

                    AlaskaThemes.CLASSIC -> mapAlaskaDimensions(
                        tokens.classicDimensionTokens,
                        tokens.primitiveTokens
                    )
                }
            } catch (e: Exception) {
                Log.e("DIMENSION_PARSE_ERROR", "Error parsing dimension json file: $e")
            }
        }
    }

    /**
     * The padding, size and content gap mappers receive the primitive token map, while the
     * elevation and grid mappers get only their own group.
     */
    private fun mapAlaskaDimensions(
        rawDimensionTokens: ThemeDimensionTokens,
        primitiveTokens: HashMap<String, Int>
    ) {
        try {
            activeDimensions = Dimensions(
                padding = PaddingMapper(rawDimensionTokens.padding, primitiveTokens).mapPadding(),
                size = SizeMapper(rawDimensionTokens.size, primitiveTokens).mapSize(),
                contentGap = ContentGapMapper(
                    rawDimensionTokens.contentGap,
                    primitiveTokens
                ).mapContentGap(),
                elevation = ElevationMapper(rawDimensionTokens.elevation).mapElevation(),
                grid = GridMapper(rawDimensionTokens.grid).mapGrid()
            )
        } catch (e: Exception) {
            Log.e("DIMENSION_PARSE_ERROR", "Error mapping dimension tokens: $e")
        }
    }

    /**
     * This is read at call time, so a caller that reads it right after construction may still get
     * the defaults.
     */
    val dimensions: Dimensions
        get() = activeDimensions

}
