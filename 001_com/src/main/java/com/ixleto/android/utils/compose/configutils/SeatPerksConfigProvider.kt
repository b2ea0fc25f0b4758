/*
 * Builds the content of a first-class perks screen from string and drawable resource IDs: a header
 * with the per-passenger upgrade price, an optional multi-passenger note, four fixed perk rows and
 * two button labels. Two flags choose the wording, and the price is passed through unchanged.
 */
package com.ixleto.android.utils.compose.configutils

import com.ixleto.android.R
import com.ixleto.android.views.config.upgradeperks.SeatPerksConfig
import com.ixleto.android.views.config.upgradeperks.SeatPerksInfoConfig
import com.ixleto.android.views.config.upgradeperks.SeatsPerksHeaderConfig

object SeatPerksConfigProvider {

    /**
     * A null upgradePricePerPax is stored as is. isMultiPax switches the title, note and primary
     * button to their all-passengers wording. isInMainCabin decides whether an upgrade button
     * appears at all.
     */
    fun getFirstClassSeatPerks(
        upgradePricePerPax: Double?,
        isMultiPax: Boolean,
        isInMainCabin: Boolean
    ): SeatPerksConfig {
        return SeatPerksConfig(
            seatsPerksHeaderConfig = SeatsPerksHeaderConfig(
                title = if (isMultiPax) R.string.first_class_perks_upgrade_all_to_first_class else R.string.first_class_perks,
                upgradePriceDescription = R.string.first_class_upgrade_price,
                upgradePricePerPax = upgradePricePerPax,
                backgroundImage = R.drawable.first_class_perks_header_background,
            ),
            seatUpgradeMessage = if (isMultiPax) R.string.first_class_perks_multi_pax_info else null,
            seatPerksInfoConfigList = listOf(
                SeatPerksInfoConfig(
                    title = R.string.relax,
                    description = R.string.settle_into_spacious,
                    infoIcon = R.drawable.ic_flight_seats
                ),
                SeatPerksInfoConfig(
                    title = R.string.stretch_out,
                    description = R.string.enjoy_up_to_9_extra_inches_of_legroom,
                    infoIcon = R.drawable.ic_first_class_legroom
                ),
                SeatPerksInfoConfig(
                    title = R.string.dig_in,
                    description = R.string.savor_complimentary_cocktails,
                    infoIcon = R.drawable.ic_food_and_drink
                ),
                SeatPerksInfoConfig(
                    title = R.string.bring_your_stuff,
                    description = R.string.check_your_first_two_bags_for_free,
                    infoIcon = R.drawable.ic_luggage
                )
            ),
            primaryCtaLabel = if (isInMainCabin) {
                // Example: two passengers in the main cabin get the upgrade-all label, while one
                // passenger gets the single upgrade label.
                if (isMultiPax) R.string.first_class_perks_upgrade_all_passengers else R.string.upgrade_to_first_class
            } else {
                // Outside the main cabin there is no primary label, and the secondary button
                // becomes a plain close.
                null
            },
            secondaryCtaLabel = if (isInMainCabin) R.string.first_class_perks_stay_on_main_cabin else R.string.btn_close
        )
    }
}
