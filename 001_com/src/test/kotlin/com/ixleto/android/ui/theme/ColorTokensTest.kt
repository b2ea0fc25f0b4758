/*
 * Checks ColorTokenMapper, which turns a map of token keys to hex strings into color tokens, and
 * the lookup extensions on its result. Keys that the identifier set does not know are dropped, and
 * lookups that find nothing fall back to a default color.
 */
package com.ixleto.android.ui.theme

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.extensions.toColorTokenOrNull
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.mapper.ColorTokenMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ColorTokensTest {

    @Test
    fun tokenKeysMapToIdentifiersAndColors() {
        val colors = ColorTokenMapper(
            hashMapOf(
                "ds-text-primary-default" to "#222222",
                "ds-background-utility" to "#F8F8F8",
                "ds-not-a-token" to "#FFFFFF",
            )
        ).mapColor()

        // Only two entries survive, because the unknown key is dropped.
        assertEquals(2, colors.colors.size)
        // A six-digit hex becomes an opaque color, #222222 giving 0xFF222222; lookup works by
        // identifier and also by raw key.
        assertEquals(Color(0xFF222222), colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault))
        assertEquals(Color(0xFFF8F8F8), colors.toColor("ds-background-utility"))
    }

    @Test
    fun missingTokensGiveTheDefaultColor() {
        val colors = ColorTokenMapper(hashMapOf()).mapColor()

        // With no stored value, the default is white.
        assertEquals(Color.White, colors.toColor(ColorTokenIdentifier.dsTextPrimaryInverse))
        // A default passed in explicitly replaces white.
        assertEquals(Color.Red, colors.toColor("ds-unknown-token", Color.Red))
        // A string that names no identifier converts to null.
        assertNull("ds-unknown-token".toColorTokenOrNull())
    }
}
