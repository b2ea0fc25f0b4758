/*
 * Checks the perks config that SeatPerksConfigProvider.getFirstClassSeatPerks builds from a price
 * and two flags. The tests compare string resource ids, not rendered text, so a changed resource
 * fails them.
 */
package com.ixleto.android.views.upgradeperks

import com.ixleto.android.R
import com.ixleto.android.utils.compose.configutils.SeatPerksConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The first class perks modal: its title, price line and buttons for the guest's cabin and party.
 */
class FirstClassPerksConfigTest {

    @Test
    fun aPartyInTheMainCabinIsOfferedToUpgradeEveryone() {
        // With a price of 149.0 and both flags true, the provider is expected to pick the
        // multi-passenger message and the upgrade-all buttons, and to give four perk rows.
        val perks = SeatPerksConfigProvider.getFirstClassSeatPerks(149.0, true, true)
        assertEquals(R.string.first_class_perks_upgrade_all_to_first_class, perks.seatsPerksHeaderConfig.title)
        // The delta of 0.0 means the price must come back exactly as passed in, and the !! throws
        // if the header has no price.
        assertEquals(149.0, perks.seatsPerksHeaderConfig.upgradePricePerPax!!, 0.0)
        assertEquals(R.string.first_class_perks_multi_pax_info, perks.seatUpgradeMessage)
        assertEquals(R.string.first_class_perks_upgrade_all_passengers, perks.primaryCtaLabel)
        assertEquals(R.string.first_class_perks_stay_on_main_cabin, perks.secondaryCtaLabel)
        assertEquals(4, perks.seatPerksInfoConfigList.size)
    }

    @Test
    fun aGuestAlreadyInFirstClassOnlyClosesThePerks() {
        // A null price with both flags false yields no upgrade message and no primary button,
        // which leaves only the close button.
        val perks = SeatPerksConfigProvider.getFirstClassSeatPerks(null, false, false)
        assertEquals(R.string.first_class_perks, perks.seatsPerksHeaderConfig.title)
        assertNull(perks.seatUpgradeMessage)
        assertNull(perks.primaryCtaLabel)
        assertEquals(R.string.btn_close, perks.secondaryCtaLabel)
    }
}
