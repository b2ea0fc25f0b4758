package com.ixleto.android.fragments.newhomescreen

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.modernwaitlist.ModernWaitlistActivity
import com.ixleto.android.managers.DataManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId

/** A member's waitlisted flight and its upgrade list. */
@RunWith(AndroidJUnit4::class)
class TripsWaitlistJobsTest : TripsScreens() {

    /** The member waits for an upgrade on the return flight; its card opens the flight's upgrade list. */
    @Test
    fun aWaitlistedFlightShowsItsUpgradeList() {
        val flights = flightCards()
        var list: Intent? = null
        flights.onActivity { a ->
            views(a.window.decorView).single { it.id == R.id.fragment_flight_waitlists && it.visibility == View.VISIBLE }.performClick()
            list = shadowOf(a).nextStartedActivity
        }
        ActivityScenario.launch<ModernWaitlistActivity>(list!!).use { s ->
            waitUntil { var names = emptyList<String>(); s.onActivity { names = texts(it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }; "Name" in names } // the table, not the empty state
            val day = LocalDate.now(ZoneId.of("America/Los_Angeles")).plusDays(4).toString() // AS1235 leaves SFO in four days
            assertTrue(DataManager.getInstance().priorityListDataManager.getPriorityListInCachePojo(app, "AS", "1235", day, "SFO").data.contains("TRA/J"))
        }
        flights.close()
    }
}
