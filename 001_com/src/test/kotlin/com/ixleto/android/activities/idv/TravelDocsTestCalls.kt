package com.ixleto.android.activities.idv

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
import com.ixleto.android.R
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.fragments.newhomescreen.TripsScreens
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Calls the travel-document screen tests make (StandInServer must be started). */
object TravelDocsTestCalls {

    /** As the home screen does at the start: the support info (with the international airports) is cached. */
    fun loadSupportInfo(app: AlaskaApplication) {
        var cached = false
        VolleyServiceManager.getInstance(app).getSupport("Standard", {
            cached = DataManager.getInstance().supportDataManager.addOrUpdateSupportToCache(app, System.currentTimeMillis() + 86400000L, it)
        }, { throw it })
        waitUntil { cached }
    }

    /** An international trip as the trips list keeps it: fetched, then in the reservations cache. */
    fun savedTrip(app: AlaskaApplication, code: String, lastName: String): Reservation =
        reservation(app, code, lastName).also {
            DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(app, code, System.currentTimeMillis() + 86400000L, it, false, false)
        }

    /**
     * Feature flags as the program's config delivers them: Optimizely (asked before Firebase) takes a new datafile,
     * the bundled one with each flag switched on or off, from its cache when the app builds its client again.
     */
    fun featureFlags(app: AlaskaApplication, vararg flags: Pair<String, Boolean>) {
        val datafile = JsonParser.parseString(app.resources.openRawResource(R.raw.optimizely).reader().readText()).asJsonObject
        for ((flag, on) in flags) {
            val rolloutId = datafile.getAsJsonArray("featureFlags").map { it.asJsonObject }.first { it["key"].asString == flag }["rolloutId"].asString
            datafile.getAsJsonArray("rollouts").map { it.asJsonObject }.first { it["id"].asString == rolloutId }
                .getAsJsonArray("experiments").forEach { e -> e.asJsonObject.getAsJsonArray("variations").forEach { it.asJsonObject.addProperty("featureEnabled", on) } }
        }
        File(app.filesDir, "optly-data-file-SpuAXeWDAuFieydKnpDuc.json").writeText(datafile.toString())
        AlaskaApplication.initOptimizely(null)
    }

    fun ComposeTestRule.settle() = repeat(12) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        mainClock.advanceTimeBy(250)
    }

    fun <A : Activity> ComposeTestRule.open(intent: Intent): A {
        var shown: A? = null
        ActivityScenario.launch<A>(intent).onActivity { shown = it }
        settle()
        return shown!!
    }

    /** The screen an activity started for a result, opened as the system would. */
    fun <A : Activity> ComposeTestRule.openStarted(from: Activity): Pair<A, Intent> {
        val started = shadowOf(from).nextStartedActivityForResult.intent
        return open<A>(started) to started
    }
}

/**
 * The Timatic document rules' path, which members get (signed in when the app starts): the member adds a trip on the
 * trips tab and opens its flight card's travel documents hub, with the camera allowed for the scans.
 */
abstract class MemberTravelDocsScreens : TripsScreens() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens' coroutines and Compose run on the test clock. */
    override fun waitUntil(condition: () -> Boolean) = super.waitUntil { compose.mainClock.advanceTimeBy(50); condition() }

    internal inline fun <reified A> startedFrom(from: Activity): A {
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == A::class.java.name }
        return compose.open(shadowOf(from).nextStartedActivity)
    }

    /** The hub of trip [code] (guests named [lastName]), once it tells which guests miss documents. */
    protected fun memberHub(lastName: String, code: String): InternationalTravelDocsActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val flights = memberCards(lastName, code)
        val hubIntent = tapRow(flights, R.id.fragment_flight_travel_documents)
        flights.close()
        val hub = compose.open<InternationalTravelDocsActivity>(hubIntent)
        waitUntil { compose.onAllNodesWithText(app.getString(R.string.missing_documents)).fetchSemanticsNodes().isNotEmpty() }
        return hub
    }
}
