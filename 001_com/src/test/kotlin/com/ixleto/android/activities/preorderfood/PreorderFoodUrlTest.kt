/*
 * Checks the pre-order food URL built from a host selector, a sign-in flag, a locale, a last name,
 * a confirmation code and a flight id. A guest gets the redirect page directly. A signed-in member
 * gets the site's login page, which carries that redirect URL as its encoded return target.
 */
package com.ixleto.android.activities.preorderfood

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The pre-order food page the web view opens for a flight.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PreorderFoodUrlTest {

    @Test
    fun aGuestOpensTheFlightsPreorderPage() {
        // With 2 the URL uses the www host and the en-us segment. The flight id F1 is the last
        // path segment, before the query.
        assertEquals(
            "https://www.airline.example/en-us/preorderfood/appredirect/F1?lastName=Doe&confirmationCode=ABC123",
            buildPreorderFoodUrl(2, false, "en-us", "Doe", "ABC123", "F1")
        )
        // Test hosts carry no locale segment.
        assertEquals(
            "https://qacert.airline.example/preorderfood/appredirect/F1?lastName=Doe&confirmationCode=ABC123",
            buildPreorderFoodUrl(0, false, "en-us", "Doe", "ABC123", "F1")
        )
    }

    @Test
    fun aSignedInMemberGoesThroughTheSiteSignIn() {
        // The whole guest URL is percent-encoded into originref: each slash becomes %2F, ? becomes
        // %3F, = becomes %3D and & becomes %26.
        assertEquals(
            "https://www.airline.example/account/login?originref=" +
                "https%3A%2F%2Fwww.airline.example%2Fen-us%2Fpreorderfood%2Fappredirect%2FF1%3FlastName%3DDoe%26confirmationCode%3DABC123",
            buildPreorderFoodUrl(2, true, "en-us", "Doe", "ABC123", "F1")
        )
    }
}
