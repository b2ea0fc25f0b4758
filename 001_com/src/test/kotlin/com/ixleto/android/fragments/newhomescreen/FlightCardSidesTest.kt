package com.ixleto.android.fragments.newhomescreen

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.FoodMenuActivity
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagsActivity
import com.ixleto.android.activities.idv.AdditionalDetailsActivity
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.activities.idv.PassportVerificationActivity
import com.ixleto.android.activities.idv.TravelDocsTestCalls.open
import com.ixleto.android.activities.idv.TravelDocsTestCalls.settle
import com.ixleto.android.activities.preorderfood.PreorderFoodWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The flight card rows whose screen the project's flags choose (res/raw/optimizely.json): a guest (signed out) gets the
 * checked bags screen, the native food menu and the travel documents hub without the rules; a member signed in when
 * the app starts gets the personalized bags, the food pre-order site and the document rules (Timatic).
 */
@RunWith(AndroidJUnit4::class)
class FlightCardSidesTest : ComposeTripsScreens() {
    /** A guest's checked bags row (BAGADD: Lee is checked in with a bag) opens the screen to add bags and tag them. */
    @Test
    fun aGuestsCheckedBagsRowOpensTheCheckedBagsScreen() {
        val flights = guestCards("Packer", "BAGADD")
        assertEquals(CheckedBagsActivity::class.java.name, tapRow(flights, R.id.fragment_flight_checked_bags).component?.className)
        flights.close()
    }

    @Test
    fun aMembersCheckedBagsRowOpensThePersonalizedBags() {
        val flights = memberCards("Packer", "BAGADD")
        assertEquals(PersonalizedCheckedBagsActivity::class.java.name, tapRow(flights, R.id.fragment_flight_checked_bags).component?.className)
        flights.close()
    }

    /** ABCDEF's AS1234 leaves in five hours; its food pre-order is open. */
    @Test
    fun aGuestsFoodRowOpensTheNativeMenu() {
        val flights = guestCards("Traveler", "ABCDEF")
        assertEquals(FoodMenuActivity::class.java.name, tapRow(flights, R.id.fragment_flight_view_food_button).component?.className)
        flights.close()
    }

    @Test
    fun aMembersFoodRowOpensThePreorderSite() {
        val flights = memberCards("Traveler", "ABCDEF")
        assertEquals(PreorderFoodWebViewActivity::class.java.name, tapRow(flights, R.id.fragment_flight_view_food_button).component?.className)
        flights.close()
    }

    /**
     * A guest's travel documents hub (INTLMX, Seattle to Puerto Vallarta) has the emergency contact section and the
     * manual passport entry.
     */
    @Test
    fun aGuestsTravelDocumentsHubAsksForTheEmergencyContactAndOffersManualEntry() {
        val flights = guestCards("Viajera", "INTLMX")
        val hub = tapRow(flights, R.id.fragment_flight_travel_documents)
        flights.close()
        assertEquals(InternationalTravelDocsActivity::class.java.name, hub.component?.className)
        compose.open<InternationalTravelDocsActivity>(hub)
        waitUntil { compose.onAllNodesWithTag("addEmergencyContactInfoTestTag").fetchSemanticsNodes().isNotEmpty() }
        waitUntil { runCatching { compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasTestTag("ManualPassportEntryAdd")) }.isSuccess }
    }

    /** A member's hub takes the rules path: after the passport check, the trip's details (purpose, stay) come first. */
    @Test
    fun aMembersTravelDocumentsHubTakesTheDocumentRules() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val flights = memberCards("Viajera", "INTLMX")
        val hubIntent = tapRow(flights, R.id.fragment_flight_travel_documents)
        flights.close()
        val hub = compose.open<InternationalTravelDocsActivity>(hubIntent)
        waitUntil { compose.onAllNodesWithText("Ana Viajera", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Ana Viajera", substring = true).onLast().performClick()
        val verification = compose.open<PassportVerificationActivity>(shadowOf(hub).nextStartedActivityForResult.intent)
        compose.onAllNodesWithText(app.getString(R.string.ixrerex_country_of_residence)).onLast().performClick()
        compose.settle()
        compose.onAllNodesWithText("United States").onLast().performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodesWithText(app.getString(R.string.idv_verify_documents)).onLast().performClick()
        waitUntil { shadowOf(verification).peekNextStartedActivity()?.component?.className == AdditionalDetailsActivity::class.java.name }
    }
}
