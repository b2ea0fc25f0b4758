package com.ixleto.android.activities.idv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/**
 * The travel-document screens of an international trip (INTLMX, Seattle to Puerto Vallarta) on the stand-in
 * server, each opened the way the screen before it opens it.
 */
@RunWith(AndroidJUnit4::class)
class TravelDocsScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    /** As the home screen does at the start: the support info (with the international airports) is cached. */
    @Before
    fun loadSupportInfo() {
        var cached = false
        VolleyServiceManager.getInstance(app).getSupport("Standard", {
            cached = DataManager.getInstance().supportDataManager.addOrUpdateSupportToCache(app, System.currentTimeMillis() + 86400000L, it)
        }, { throw it })
        waitUntil { cached }
    }

    private fun settle() = repeat(12) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
    }

    private fun <A : Activity> open(intent: Intent): A {
        var shown: A? = null
        ActivityScenario.launch<A>(intent).onActivity { shown = it }
        settle()
        return shown!!
    }

    @Test
    fun theHubShowsEachGuestsDocumentStatus() {
        val trip = reservation(app, "INTLMX", "Viajera")
        open<InternationalTravelDocsActivity>(InternationalTravelDocsActivity.getIntent(app, 0, trip))
        compose.onNodeWithText("Ana Viajera", substring = true, ignoreCase = true).assertExists()
        compose.onNodeWithText("Luis Viajera", substring = true, ignoreCase = true).assertExists()
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.missing_documents)).fetchSemanticsNodes().size == 2 }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
