package com.ixleto.android.theme

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.util.Log
import com.ixleto.android.theme.constants.AppThemeCode
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.AppThemeJSON
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.ThemeMetadata
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.theme.models.toBasicTokens
import com.ixleto.android.theme.models.toThemeMetadata
import com.ixleto.android.theme.models.toUITokens
import com.ixleto.android.ui.theme.typography.mapper.ascircular.AsCircularFontResMapper
import com.ixleto.android.ui.theme.typography.mapper.teodor.TeodorFontResMapper
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.extension.readFile
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the app themes (brand experiences) and the one in use. Each theme is an [AppThemeJSON]
 * file in the assets folder [THEMES_ASSET_DIR]; when none can be read, the built-in
 * [AppThemeCode.AS_FALLBACK] theme is used so the app always has one. Every selection is appended
 * to the theme history preference (kept across sign-out by MyAccountUtil), and its last code picks
 * the theme at the next start.
 */
class ThemeService(
    private val assetManager: AssetManager,
    private val sharedPreferences: SharedPreferences,
) {
    private val themes: List<AppTheme> = loadThemes().ifEmpty { listOf(fallbackTheme()) }

    private val _selectableThemes = MutableStateFlow(themes)
    val selectableThemes: StateFlow<List<AppTheme>> = _selectableThemes.asStateFlow()

    private val _currentTheme = MutableStateFlow(initialTheme())
    val currentTheme: StateFlow<AppTheme> = _currentTheme.asStateFlow()

    /**
     * Snapshot of the theme in use, for code that does not collect [currentTheme].
     */
    val currentThemeValue: AppTheme?
        get() = _currentTheme.value

    val colors: BasicTokens.ColorTokens?
        get() = currentThemeValue?.basicTokens?.color

    val uiButtonColors: UITokens.Buttons?
        get() = currentThemeValue?.uiTokens?.buttons

    val uiTokensButton: UITokens.Buttons?
        get() = uiButtonColors

    val uiTokensComponent: UITokens.Component?
        get() = currentThemeValue?.uiTokens?.component

    /**
     * The brand themes, whichever one is current; null when that theme is not installed.
     */
    val asTheme: AppTheme?
        get() = themes.find { it.themeMetadata.code == AppThemeCode.AS_LIGHT }

    val haTheme: AppTheme?
        get() = themes.find { it.themeMetadata.code == AppThemeCode.HA_LIGHT }

    /**
     * Theme code that web pages receive in the user agent.
     */
    val currentThemeWebviewCode: String
        get() = _currentTheme.value.themeMetadata.webviewCode

    /**
     * The brand web site for "weblink/" pages, without a trailing slash. The theme files carry no
     * site of their own, so every theme uses the airline's site.
     */
    fun getWebBaseUrl(): String = WEB_BASE_URL

    fun setCurrentTheme(theme: AppTheme) {
        _currentTheme.value = theme
        val history = themeHistory() + theme.themeMetadata.code
        sharedPreferences.edit()
            .putString(Constants.PreferenceKeys.KEY_THEME_HISTORY, history.joinToString(HISTORY_SEPARATOR))
            .apply()
    }

    /**
     * The theme with this code, or the current theme when none has it.
     */
    fun getTheme(code: String): AppTheme =
        themes.find { it.themeMetadata.code == code } ?: _currentTheme.value

    fun isThemeActive(code: String): Boolean = _currentTheme.value.themeMetadata.code == code

    fun getThemeInfo(): ThemeMetadata = _currentTheme.value.themeMetadata

    /**
     * Font file for a typography token: Teodor or AS Circular by family, the face by the weight
     * name ("Book", "Medium Italic", ...; an unknown name gives the family's regular face). 0 when
     * the family is neither.
     */
    fun getFontResourceId(token: BasicTokens.TypographyToken): Int {
        val family = token.fontFamily.lowercase()
        return when {
            family.contains(TEODOR) -> TeodorFontResMapper().getFontResId(token.fontWeight)
            family.contains(CIRCULAR) -> AsCircularFontResMapper().getFontResId(token.fontWeight)
            else -> 0
        }
    }

    private fun themeHistory(): List<String> =
        sharedPreferences.getString(Constants.PreferenceKeys.KEY_THEME_HISTORY, "")
            .orEmpty()
            .split(HISTORY_SEPARATOR)
            .filter { it.isNotBlank() }

    private fun initialTheme(): AppTheme {
        val savedCode = themeHistory().lastOrNull()
        return themes.find { it.themeMetadata.code == savedCode }
            ?: themes.find { it.themeMetadata.code == AppThemeCode.AS_LIGHT }
            ?: themes.first()
    }

    private fun loadThemes(): List<AppTheme> {
        val files = try {
            assetManager.list(THEMES_ASSET_DIR).orEmpty().filter { it.endsWith(".json") }.sorted()
        } catch (e: Exception) {
            Log.e(TAG, "Cannot list $THEMES_ASSET_DIR: $e")
            emptyList()
        }
        return files.mapNotNull { file ->
            try {
                val json = Gson().fromJson(assetManager.readFile("$THEMES_ASSET_DIR/$file"), AppThemeJSON::class.java)
                AppTheme(
                    basicTokens = json.basicTokens.toBasicTokens(),
                    uiTokens = json.uiTokens.toUITokens(),
                    themeMetadata = json.themeMetadata.toThemeMetadata()
                )
            } catch (e: Exception) {
                // A file that does not parse, or lacks a required group, is left out.
                Log.e(TAG, "Cannot read theme $file: $e")
                null
            }
        }
    }

    companion object {
        private const val TAG = "ThemeService"
        const val THEMES_ASSET_DIR = "themes"
        private const val WEB_BASE_URL = "https://www.airline.example"
        private const val HISTORY_SEPARATOR = ","
        private const val TEODOR = "teodor"
        private const val CIRCULAR = "circular"
    }
}
