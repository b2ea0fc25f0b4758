/*
 * Supplies the fixed English benefit sections for a loyalty tier, grouped as titled
 * BenefitsSection lists. The one method switches on the tier code and builds that tier's sections
 * fresh on every call. The class keeps no fields, so any instance gives the same answer. Every
 * non-empty result opens with an "All your current benefits and" section, so each tier's content
 * reads as what it adds on top of the benefits a member already has, with the bonus-point rate
 * rising from 25% at TIER_1 to 150% at TIER_4.
 */
package com.solbetix.loyaltymembership_module_android.model.next_status

import com.solbetix.loyaltymembership_module_android.model.benefits.BenefitsSection
import models.loyalty.membership.TierCode

/**
 * Has no constructor parameters or state, so it can be created wherever it is needed.
 */
class NextStatusDataManager {

    /**
     * Returns an empty list for TIER_0 and for a null tier code. Otherwise it returns six sections
     * for TIER_1, three each for TIER_2 and TIER_3, and two for TIER_4. Callers get a new list
     * each time and must handle the empty case.
     */
    fun getBenefitsForTier(tierCode: TierCode?): List<BenefitsSection> {
        // Because this when is the return value and has no else, it must cover every TierCode plus
        // null. A new TierCode constant will not compile until it gets a branch here.
        return when (tierCode) {
            // A null tier is treated the same as TIER_0: there is nothing to list, so the result
            // is empty rather than an error.
            TierCode.TIER_0, null -> {
                emptyList()
            }
            // TIER_1 is the most detailed tier. Besides the bonus rate, it has separate sections
            // for the airport, for each of three airlines and for service.
            TierCode.TIER_1 -> {
                listOf(
                    BenefitsSection(
                        title = "All your current benefits and",
                        items = listOf("Earn 25% bonus points on all flights, including partners")
                    ),
                    BenefitsSection(
                        title = "At the airport",
                        items = listOf(
                            "Express security when flying Alaska Airlines or Hawaiian Airlines at select airports",
                            "Priority check-in and preferred boarding when flying Alaska Airlines or Hawaiian Airlines"
                        )
                    ),
                    BenefitsSection(
                        title = "Flying Alaska Airlines",
                        items = listOf(
                            "oneworld Ruby status benefits, like upgrades on American Airlines",
                            "Complimentary First and Premium Class upgrades, when available",
                            "Complimentary preferred seating",
                            "In 2025: Two free checked bags for all guests on the same reservation",
                            "In 2026: One free checked bag for all guests on the same reservation",
                            "Starting later in 2025: Companions on the same flight/reservation are eligible for upgrades"
                        )
                    ),
                    BenefitsSection(
                        title = "Flying Hawaiian Airlines",
                        items = listOf(
                            "Two free checked bags for the status holder only",
                            "Complimentary preferred seating",
                            "Select an Extra Comfort seat at check-in, when available",
                            "Complimentary same-day standby for Neighbor Island travel"
                        )
                    ),
                    BenefitsSection(
                        title = "Flying American Airlines",
                        items = listOf(
                            "Select a Main Cabin Extra seat for yourself and up to 8 guests traveling with you on the same reservation starting 24 hours prior to departure, when available",
                            "One complimentary checked bags",
                            "Complimentary upgrades for you and a companion within the U.S. and between the U.S. and Canada, Mexico, the Bahamas, the Caribbean, Bermuda and Central America, when available"
                        )
                    ),
                    BenefitsSection(
                        title = "Service",
                        items = listOf(
                            "Priority call routing for Customer Care",
                            "Status Protect for new parents",
                            "Extra benefits with non-air partners, including Avis Preferred Plus status and Clear Plus discounts"
                        )
                    )
                )
            }
            // TIER_2 and TIER_3 share a three-part layout: the bonus rate, a "Flying" section, and
            // then a "Partners" section holding a single partner-status item.
            TierCode.TIER_2 -> {
                listOf(
                    BenefitsSection(
                        title = "All your current benefits and",
                        items = listOf("Earn 50% bonus points on all flights, including partners")
                    ),
                    BenefitsSection(
                        title = "Flying",
                        items = listOf(
                            "Complimentary preferred seating on Alaska Airlines flights",
                            "Complimentary same-day flight changes on Alaska Airlines",
                            "Two free checked bags for all guests on the same reservation on Alaska Airlines flights",
                            "Free premium drink or chocolate in Main Cabin",
                            "Three free checked bags for the status holder only on Hawaiian Airlines flights"
                        )
                    ),
                    BenefitsSection(
                        title = "Partners",
                        items = listOf(
                            "oneworld Sapphire status benefits, including Business Class lounge access on international flights outside the US, Canada, and Mexico"
                        )
                    )
                )
            }
            // The Partners text is two literals joined with +. The trailing space in the first
            // part keeps "access" and "on" apart, so keep that space if the text is rewrapped.
            TierCode.TIER_3 -> {
                listOf(
                    BenefitsSection(
                        title = "All your current benefits and",
                        items = listOf("Earn 100% bonus points on all flights, including partners")
                    ),
                    BenefitsSection(
                        title = "Flying",
                        items = listOf(
                            "Three free checked bags for all guests on the same reservation on Alaska Airlines flights"
                        )
                    ),
                    BenefitsSection(
                        title = "Partners",
                        items = listOf(
                            "oneworld Emerald status benefits, including Business and First Class lounge access " +
                                    "on international flights outside the US, Canada, and Mexico"
                        )
                    )
                )
            }
            // This is the only section here that sets subTitle. All the other sections leave it
            // at BenefitsSection's default.
            TierCode.TIER_4 -> {
                // Instead of travel perks, the second section lists choose-one rewards, with the
                // prompt carried in its title and subTitle. Nothing here enforces picking only
                // one.
                listOf(
                    BenefitsSection(
                        title = "All your current benefits and",
                        items = listOf("Earn 150% bonus points on all flights, including partners")
                    ),
                    BenefitsSection(
                        title = "100K Choice Award",
                        subTitle = "Pick one reward:",
                        items = listOf(
                            "50,000 bonus points",
                            "75,000 points off an Atmos™ Rewards Unlocked experience",
                            "Alaska Lounge+ membership",
                            "Unlimited Wi-Fi sessions",
                            "Four upgrade certificates",
                            "Nominate someone for Atmos™ Gold status"
                        )
                    )
                )
            }
        }
    }
}
