/*
 * Composes AppTheme inside a Robolectric activity and reads the color that its tokens resolve for
 * the primary text. It compares a theme taken from preferences with a theme passed in as an
 * argument. Each run starts Koin with the theme modules, a stored preferences entry and a
 * ColorTokenViewModel factory fed by a fixed repository. The classic and excursion sets give
 * different colors for the same key, so the color seen shows which set was picked.
 */
package com.ixleto.android.ui.theme

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.ui.theme.colors.ColorTokenViewModel
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.data.ColorTokens
import com.ixleto.android.ui.theme.colors.di.colorTokensModule
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.colors.repository.ColorTokensRepository
import com.ixleto.android.ui.theme.components.di.componentsModule
import com.ixleto.android.ui.theme.dimensions.di.dimensionsModule
import com.ixleto.android.ui.theme.manager.di.themeManagerModule
import com.ixleto.android.ui.theme.typography.di.alaskaTypographyModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AppThemeTest {

    /**
     * Fixed repository: the same key has different values in the classic and excursion sets, and
     * the atmos set is empty.
     */
    private val tokens = object : ColorTokensRepository {
        override suspend fun getColorTokens() = ColorTokens(
            classicColorTokens = hashMapOf("ds-text-primary-default" to "#010203"),
            excursionColorTokens = hashMapOf("ds-text-primary-default" to "#0A0B0C"),
            atmosColorTokens = hashMapOf(),
        )
    }

    @After
    fun tearDown() {
        // Stops the Koin that textColorUnder started, so the next test can start its own.
        stopKoin()
    }

    /**
     * Returns the color read during composition, or null if the content lambda never ran.
     */
    private fun textColorUnder(storedTheme: Int, theme: AlaskaThemes?): Color? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = app.getSharedPreferences("app_theme_test", Context.MODE_PRIVATE)
        // commit writes synchronously, so the value is stored before the theme reads it.
        prefs.edit().putInt("theme", storedTheme).commit()
        // Stops any running context first, because startKoin fails while a global context is
        // already running.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(
                themeManagerModule, colorTokensModule, alaskaTypographyModule, dimensionsModule, componentsModule,
                module {
                    single(named("SharedPreferences")) { prefs }
                    // Parameterised factory: the theme comes from the caller, the repository is
                    // the fixed one and the last argument is resolved from Koin.
                    factory<ColorTokenViewModel> { (themes: AlaskaThemes) -> ColorTokenViewModel(themes, tokens, get()) }
                },
            )
        }
        var seen: Color? = null
        // setup takes the activity through to resumed, so setContent composes in a live window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Provides this test's Koin; the default of the composition local outlives stopKoin.
            KoinContext {
                // seen captures the resolved color while the composition runs.
                AppTheme(theme) { seen = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault) }
            }
        }
        // Idling the main looper lets the pending composition run before seen is read.
        shadowOf(Looper.getMainLooper()).idle()
        return seen
    }

    @Test
    fun withoutAThemeTheStoredThemesTokensAreProvided() {
        // Stored value 1 with no theme argument gives the classic token; #010203 becomes an opaque
        // color.
        assertEquals(Color(0xFF010203), textColorUnder(storedTheme = 1, theme = null))
    }

    @Test
    fun aGivenThemeWinsOverTheStoredOne() {
        // The excursion argument wins, although the stored value is still 1.
        assertEquals(Color(0xFF0A0B0C), textColorUnder(storedTheme = 1, theme = AlaskaThemes.EXCURSION))
    }
}
