package com.ixleto.android.activities.idv

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.idv.TravelDocsTestCalls.loadSupportInfo
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.core.AlaskaApplication
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/**
 * The travel-document screens of an international trip (INTLMX, Seattle to Puerto Vallarta) on the stand-in
 * server, each opened the way the screen before it opens it.
 */
@RunWith(AndroidJUnit4::class)
class TravelDocsScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Before
    fun cacheSupportInfo() = loadSupportInfo(app)

    @Test
    fun theHubShowsEachGuestsDocumentStatus() {
        val trip = reservation(app, "INTLMX", "Viajera")
        compose.open<InternationalTravelDocsActivity>(InternationalTravelDocsActivity.getIntent(app, 0, trip))
        compose.onNodeWithText("Ana Viajera", substring = true, ignoreCase = true).assertExists()
        // A guest's hub (documents without the rules) starts with the emergency contact: the second guest is further down.
        compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("Luis Viajera", substring = true, ignoreCase = true))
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
