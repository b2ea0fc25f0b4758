package com.ixleto.android.activities.settings

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.core.AlaskaApplication
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Notification settings: the deals and promotions toggle shows the push channel's subscription lists as the server
 * has them, and turning it on subscribes the channel.
 */
@RunWith(AndroidJUnit4::class)
class NotificationSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
    private val deals get() = compose.onNodeWithTag("DealsAndPromotionsToggleTag")

    @Test
    fun theChannelsSubscriptionsAreReadAndChangedFromTheToggle() {
        // Take-off creates the push channel on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        app.prefs.edit().putBoolean("deals_and_promotions_enabled", true).apply()

        ActivityScenario.launch(SettingsActivity::class.java).use {
            // The new channel has no subscription lists, so the stored "on" is replaced by the server's "off".
            waitUntil { !app.prefs.getBoolean("deals_and_promotions_enabled", true) }
            deals.assertIsOff()

            deals.performSemanticsAction(SemanticsActions.OnClick)
            waitUntil { app.prefs.getBoolean("deals_and_promotions_enabled", false) }
            deals.assertIsOn()
        }

        // Read again on the next visit: the channel now has the subscription.
        app.prefs.edit().putBoolean("deals_and_promotions_enabled", false).apply()
        ActivityScenario.launch(SettingsActivity::class.java).use {
            waitUntil { app.prefs.getBoolean("deals_and_promotions_enabled", false) }
            deals.assertIsOn()
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
