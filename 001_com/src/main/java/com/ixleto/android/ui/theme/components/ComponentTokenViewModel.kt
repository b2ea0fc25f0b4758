/*
 * Builds the button and badge component settings for the active theme. On construction it launches
 * a coroutine that picks a theme and reads the component token data. It then runs the button and
 * badge mappers over that theme's dimensions together with the shared primitive tokens. The result
 * is stored for getComponents to return. Because loading is asynchronous, callers see the default
 * Components until the load finishes, and keep seeing it if the load fails.
 */
package com.ixleto.android.ui.theme.components

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.components.data.ComponentData
import com.ixleto.android.ui.theme.components.mapper.BadgeComponentMapper
import com.ixleto.android.ui.theme.components.mapper.ButtonComponentMapper
import com.ixleto.android.ui.theme.components.repository.ComponentTokenRepository
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import kotlinx.coroutines.launch

class ComponentTokenViewModel(
    private val defaultTheme : AlaskaThemes? = null,
    private val componentTokenRepository: ComponentTokenRepository,
    private val themeManagerRepository: ThemeManagerRepository
) : ViewModel() {

    /**
     * Holds the last successfully mapped set; it starts as a default Components so a value exists
     * before the load completes.
     */
    private var activeComponents : Components = Components()

    init {
        parseComponentsJsonFile()
    }

    /**
     * Returns immediately, since the work runs in viewModelScope; calling it again re-reads the
     * tokens and replaces activeComponents only if the whole mapping succeeds.
     */
    fun parseComponentsJsonFile() {
        viewModelScope.launch {
            try {
                // Falls back to the stored theme when no default theme was given
                val themes =
                    defaultTheme ?: themeManagerRepository.getAlaskaTheme()
                val componentsJsonData: ComponentData = componentTokenRepository.getComponentTokens()

                // EXCURSION and ATMOS both use the excursion token set, while CLASSIC uses its
                // own; the primitive tokens are the same for every theme.
                activeComponents = when (themes) {
                        AlaskaThemes.EXCURSION,AlaskaThemes.ATMOS -> {
                            Components(
                                buttonComponent = ButtonComponentMapper(
                                    component = componentsJsonData.excursionComponentTokens.buttonDimensions,
                                    primitiveTokens = componentsJsonData.primitiveTokens
                                ).mapButtonComponent(),
                                badgeComponent = BadgeComponentMapper(
                                    component = componentsJsonData.excursionComponentTokens.badgeDimensions,
                                    primitiveTokens = componentsJsonData.primitiveTokens
                                ).mapBadgeComponent()
                            )
                        }
                        AlaskaThemes.CLASSIC -> {
                            Components(
                                buttonComponent = ButtonComponentMapper(
                                    component = componentsJsonData.classicComponentTokens.buttonDimensions,
                                    primitiveTokens = componentsJsonData.primitiveTokens
                                ).mapButtonComponent(),
                                badgeComponent = BadgeComponentMapper(
                                    component = componentsJsonData.classicComponentTokens.badgeDimensions,
                                    primitiveTokens = componentsJsonData.primitiveTokens
                                ).mapBadgeComponent()
                            )
                        }
                    }


            } catch (e: Exception) {
               // Any failure while reading the theme, reading the tokens or mapping is only
               // logged, and activeComponents keeps its previous value.
               Log.e("COMPONENTS_PARSE_ERROR","Error parsing components json file: $e")
            }
        }
    }

    /**
     * Does not wait for the load launched in init, so an early call returns the default set.
     */
    fun getComponents(): Components = activeComponents



}
