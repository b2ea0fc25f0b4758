/*
 * Builds a real ThemeService from the Robolectric app's assets and a SharedPreferences file. The
 * tests check which theme the service treats as current, how a selection is stored and read back,
 * how typography tokens map to font resources, and how a line height reaches a TextView. Every
 * service made by newService reads and writes the same preferences file, which is how one test
 * sees the theme that an earlier service saved. The line height test starts Koin with only this
 * service around the TextView call and stops it right after.
 */
package com.ixleto.android.theme

import android.app.Application
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.theme.constants.AppThemeCode
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.theme.models.BasicTokens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.annotation.Config

/**
 * Runs under Robolectric with a plain Application, so the app's own application class and its
 * setup don't run.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ThemeServiceTest {

    /**
     * Set before each test; newService needs it for assets and preferences.
     */
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
    }

    /**
     * Creates a new service on each call over the same preferences name; the stored values persist
     * for the rest of a test.
     */
    private fun newService() = ThemeService(
        context.assets,
        context.getSharedPreferences("theme_service_test", Context.MODE_PRIVATE),
    )

    @Test
    fun theInstalledBrandThemeIsCurrentAndBothThemesAreSelectable() {
        val service = newService()

        // With no saved choice, the current theme is expected to be the AS light theme.
        val current = service.currentTheme.value
        assertEquals(AppThemeCode.AS_LIGHT, current.themeMetadata.code)
        // Exactly two themes are selectable from the installed assets.
        assertEquals(2, service.selectableThemes.value.size)
        assertEquals(AppThemeCode.AS_LIGHT, service.currentThemeWebviewCode)
        // The analytics prefix comes from the current theme's info.
        assertEquals("AS_", service.getThemeInfo().analyticsTrackingPrefix)
        // assertSame checks identity: colors and uiButtonColors hand out the current theme's own
        // token objects.
        assertSame(current.basicTokens.color, service.colors)
        assertSame(current.uiTokens.buttons, service.uiButtonColors)
        // haTheme is nullable; the safe calls turn a missing theme into a null mismatch rather
        // than an exception.
        assertEquals(AppThemeCode.HA_LIGHT, service.haTheme?.themeMetadata?.code)
    }

    @Test
    fun selectingAThemeMakesItCurrentAndUnknownCodesAnswerWithIt() {
        val service = newService()
        // Copies the current theme with only its code changed, so no second asset is needed.
        val hawaiian = service.currentTheme.value.let {
            it.copy(themeMetadata = it.themeMetadata.copy(code = AppThemeCode.HA_LIGHT))
        }

        service.setCurrentTheme(hawaiian)

        // currentThemeValue returns the very object that was passed in.
        assertSame(hawaiian, service.currentThemeValue)
        assertTrue(service.isThemeActive(AppThemeCode.HA_LIGHT))
        assertFalse(service.isThemeActive(AppThemeCode.AS_FALLBACK))
        // An unknown code answers with the current theme instead of null.
        assertSame(hawaiian, service.getTheme("noSuchTheme"))
    }

    @Test
    fun aSavedThemeThatIsNotInstalledFallsBackOnTheNextStart() {
        val first = newService()
        // Saving a code that is absent from the assets stores it in preferences; the next service
        // must not restore it.
        val gone = first.currentTheme.value.let {
            it.copy(themeMetadata = it.themeMetadata.copy(code = "retiredTheme"))
        }
        first.setCurrentTheme(gone)

        val next = newService()

        // The next start falls back to the AS light theme.
        assertEquals(AppThemeCode.AS_LIGHT, next.currentTheme.value.themeMetadata.code)
    }

    @Test
    fun fontFilesFollowFamilyAndWeight() {
        val service = newService()
        // Only family and weight vary; the other three arguments stay fixed.
        fun token(family: String, weight: String) = BasicTokens.TypographyToken(family, 16f, weight, "24", 0f)

        assertEquals(R.font.teodor_bold, service.getFontResourceId(token("Teodor", "Bold")))
        assertEquals(R.font.ascircular_medium_italic, service.getFontResourceId(token("AS Circular", "Medium Italic")))
        // An unknown weight of a known family falls back to that family's book font.
        assertEquals(R.font.ascircular_book, service.getFontResourceId(token("AS Circular", "Heavy")))
        // An unknown family gives 0, which is never a valid resource id.
        assertEquals(0, service.getFontResourceId(token("Roboto", "Book")))
    }

    @Test
    fun aBareMultiplierLineHeightIsThatManyTextSizesInAView() {
        val service = newService()
        val theme = service.currentTheme.value.let {
            val typography = it.basicTokens.typography
            // Only bodySm's line height changes, to a bare multiplier with no unit.
            it.copy(basicTokens = it.basicTokens.copy(typography = typography.copy(bodySm = typography.bodySm.copy(lineHeight = "1.5"))))
        }
        service.setCurrentTheme(theme)
        // Koin holds just this service while the extension runs; it is stopped right after so that
        // later tests can start their own.
        startKoin { modules(module { single { service } }) }
        val view = TextView(context)

        view.applyCurrentThemeTypography(TypographyStyle.bodySm)
        stopKoin()

        // The line height is 1.5 times the text size in pixels, truncated to an int; for example,
        // a text size of 20 px gives 30.
        assertEquals((1.5f * view.textSize).toInt(), view.lineHeight)
    }
}
