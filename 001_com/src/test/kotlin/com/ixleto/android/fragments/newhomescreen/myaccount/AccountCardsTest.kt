package com.ixleto.android.fragments.newhomescreen.myaccount

import android.view.View
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.ixleto.android.activities.atmosloyaltycard.AtmosLoyaltyCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernLoungeCardActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The rewards card and the lounge card of a Platinum lounge member. */
@RunWith(AndroidJUnit4::class)
class RewardsAndLoungeCardsTest : SignedInAccountTab() {
    @Test
    fun aPlatinumLoungeMembersCardsShowTheTierOfTheAccountTabAndTheLoungeBarcode() {
        val main = accountTab("pia.lounge", "Lounge-2-Anchorage")
        tapRow(main, R.id.my_account_mileage_card)
        val card = ActivityScenario.launch<AtmosLoyaltyCardActivity>(next(AtmosLoyaltyCardActivity::class.java.name))
        val badge = app.getString(R.string.atmos_loyalty_card_tier, "Atmos Platinum").uppercase()
        waitUntil { compose.onAllNodesWithText(badge).fetchSemanticsNodes().isNotEmpty() }
        card.close()
        tapRow(main, R.id.my_account_board_room_card)
        val lounge = ActivityScenario.launch<ModernLoungeCardActivity>(next(ModernLoungeCardActivity::class.java.name))
        waitUntil { compose.onAllNodesWithContentDescription(app.getString(R.string.access_barcode)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Atmos Platinum").assertExists()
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
