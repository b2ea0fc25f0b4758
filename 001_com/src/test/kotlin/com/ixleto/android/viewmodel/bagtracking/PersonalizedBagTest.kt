package com.ixleto.android.viewmodel.bagtracking

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagDetailActivity
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagsActivity
import com.ixleto.android.core.AlaskaApplication
import interfaces.BagsService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import models.addBags.AddBagsRequest
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** Job 7: a guest names a checked bag in the customize sheet of its detail screen, and finds the name there again. */
@RunWith(AndroidJUnit4::class)
class PersonalizedBagTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Test
    fun aBagNamedInTheCustomizeSheetKeepsItsName() {
        // Jane has status, so her first bag is free and checked at once.
        runBlocking {
            GlobalContext.get().get<BagsService>().addBags(AddBagsRequest(null, "ABCDEF", "SEA", "Traveler",
                listOf(AddBagsRequest.PassengerBags(listOf(AddBagsRequest.PassengerBag("STANDARD")), "1.1")),
                listOf(AddBagsRequest.Passenger("Jane", null, "Traveler", "1.1")), 8))
        }
        // The flight card's "Checked bags" (personalized tracking on) opens the list; the user taps the bag.
        val list = Intent(app, PersonalizedCheckedBagsActivity::class.java)
            .putExtra("extra_reservation", Gson().toJson(reservation(app, "ABCDEF", "Traveler")))
            .putExtra("CONFIRMATION_CODE", "ABCDEF").putExtra("INDEX", 0).putExtra("IS_CHECKIN_ELIGIBLE", false)
        var detail: Intent? = null
        ActivityScenario.launch<PersonalizedCheckedBagsActivity>(list).use { screen ->
            val bag = app.getString(R.string.checked_bag_label) + " 1"
            waitUntil { compose.onAllNodesWithText(bag).fetchSemanticsNodes().isNotEmpty() }
            tap(bag)
            waitUntil { screen.onActivity { detail = shadowOf(it).nextStartedActivity ?: shadowOf(app).nextStartedActivity }; detail != null }
        }
        assertEquals(PersonalizedCheckedBagDetailActivity::class.java.name, detail!!.component?.className)

        ActivityScenario.launch<PersonalizedCheckedBagDetailActivity>(detail).use {
            tap(app.getString(R.string.customize_title_button))
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Blue duffel")
            tap(app.getString(R.string.save_personalized_bag))
        }
        // Opened again, the sheet starts with the saved name.
        ActivityScenario.launch<PersonalizedCheckedBagDetailActivity>(detail).use {
            waitUntil { names() == listOf("Blue duffel") }
        }
    }

    private fun names() = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes()
        .map { it.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text }

    /** Taps by the node's click action: the screens are taller than Robolectric's window. */
    private fun tap(text: String) {
        waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    private fun settle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.mainClock.advanceTimeBy(250)
        Thread.sleep(50) // answers arrive on background threads
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; names: ${names()}" }
            settle()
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
