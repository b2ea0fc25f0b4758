/*
 * Reads the active theme from the integer stored under the "theme" preference key and maps it to
 * an AlaskaThemes value. The result is cached in memory after the first call.
 */
package com.ixleto.android.ui.theme.manager.repository

import android.content.SharedPreferences
import com.ixleto.android.ui.theme.AlaskaThemes

class ThemeManagerRepositoryImpl(
    private val sharedPreferences: SharedPreferences
) : ThemeManagerRepository {

    /**
     * Stored values: 0, a missing key and any unknown value give EXCURSION, 1 gives CLASSIC and 2
     * gives ATMOS.
     */
    companion object {
        private const val EXCURSION_THEME_SHARED_PREF_INDEX = 0
        private const val CLASSIC_THEME_SHARED_PREF_INDEX = 1
        private const val REBRANDING_THEME_SHARED_PREF_INDEX = 2
    }

    /**
     * Once this field is set, the cached theme is returned without reading the preferences again.
     */
    private var alaskaTheme: AlaskaThemes? =null
    override suspend fun getAlaskaTheme(): AlaskaThemes {
        if(alaskaTheme == null){
            alaskaTheme = when(
                sharedPreferences
                    .getInt("theme", EXCURSION_THEME_SHARED_PREF_INDEX)
            ){
                EXCURSION_THEME_SHARED_PREF_INDEX -> { AlaskaThemes.EXCURSION }
                CLASSIC_THEME_SHARED_PREF_INDEX -> { AlaskaThemes.CLASSIC }
                REBRANDING_THEME_SHARED_PREF_INDEX -> { AlaskaThemes.ATMOS }
                else -> { AlaskaThemes.EXCURSION }
            }
        }
        return alaskaTheme ?: AlaskaThemes.EXCURSION
    }
}
