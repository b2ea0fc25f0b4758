/*
 * Two Robolectric tests drive a signed-in member's account tab. One signs Pia in, opens her
 * rewards card from its row and checks that the tier badge shows and that her number, name and
 * dates fit inside the window, then opens the lounge card and checks its barcode and tier. The
 * other waits for the card offer placement to show. Both read Compose nodes through the compose
 * rule and poll with waitUntil.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.view.View
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.atmosloyaltycard.AtmosLoyaltyCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernLoungeCardActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The rewards card and the lounge card of a Platinum lounge member. */
@RunWith(AndroidJUnit4::class)
class RewardsAndLoungeCardsTest : SignedInAccountTab() {
    @Test
    @Config(qualifiers = "w411dp-h891dp") // most phones: the card's guidelines split the screen evenly
    fun aPlatinumLoungeMembersCardsShowTheTierOfTheAccountTabAndTheLoungeBarcode() {
        val main = accountTab("pia.lounge", "Lounge-2-Anchorage")
        tapRow(main, R.id.my_account_mileage_card)
        val card = ActivityScenario.launch<AtmosLoyaltyCardActivity>(next(AtmosLoyaltyCardActivity::class.java.name))
        // The tier text is upper-cased so that it matches the badge's node text exactly.
        val badge = app.getString(R.string.atmos_loyalty_card_tier, "Atmos Platinum").uppercase()
        waitUntil { compose.onAllNodesWithText(badge).fetchSemanticsNodes().isNotEmpty() }
        // Her name, number and dates show whole in the window.
        var height = 0; card.onActivity { height = it.window.decorView.height }
        val number = hasTestTag("atmos_loyalty_card_number")
        // Formatting each date label with an empty argument and trimming it leaves only the
        // label's fixed words, which then match as a substring whatever date fills them.
        val dates = listOf(R.string.atmos_loyalty_card_enrollment, R.string.atmos_loyalty_card_expiration).map { app.getString(it, "").trim() }
        // Every matcher but the number's also needs the number node as a sibling, so that the same
        // text elsewhere on the screen is not picked; onNode fails if no node matches or more than
        // one does.
        for (node in listOf(number) + (dates.map { hasText(it, substring = true) } + hasText("Pia Lounge")).map { it and hasAnySibling(number) }) {
            val shown = compose.onNode(node).fetchSemanticsNode().boundsInWindow
            // A bounds box passes only with some height, a top at or below 0 and a bottom within
            // the decor view's height.
            assertTrue("$shown", shown.height > 0 && shown.top >= 0 && shown.bottom <= height)
        }
        card.close()
        tapRow(main, R.id.my_account_board_room_card)
        val lounge = ActivityScenario.launch<ModernLoungeCardActivity>(next(ModernLoungeCardActivity::class.java.name))
        waitUntil { compose.onAllNodesWithContentDescription(app.getString(R.string.access_barcode)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Atmos Platinum").assertExists()
        // The lounge screen stays open after drawing its barcode and tier.
        lounge.onActivity { assertFalse(it.isFinishing) }
    }
}

/** The co-brand card offer on the account tab, its image from the web host. */
@RunWith(AndroidJUnit4::class)
class CardOfferTest : SignedInAccountTab() {
    @Test
    fun theCardOfferShowsOnTheAccountTab() {
        val main = accountTab("jane.traveler", "Fly-2-Seattle")
        waitUntil { var shown = false; main.onActivity { shown = it.findViewById<View>(R.id.credit_card_offer_placement).isShown }; shown }
    }
}
