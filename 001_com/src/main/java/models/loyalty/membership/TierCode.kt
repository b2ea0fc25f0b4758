/*
 * Pairs each tier with two display names; serialization writes the constant's name, not either
 * label.
 */
package models.loyalty.membership

import kotlinx.serialization.Serializable

@Serializable
enum class TierCode(val oneWorldName: String, val atmosName: String) {
    TIER_0("", "Atmos\u2122 Member"),
    TIER_1("Ruby", "Atmos\u2122 Silver"),
    TIER_2("Sapphire", "Atmos\u2122 Gold"),
    /**
     * TIER_3 and TIER_4 share oneWorldName, so it cannot identify one tier.
     */
    TIER_3("Emerald", "Atmos\u2122 Platinum"),
    TIER_4("Emerald", "Atmos\u2122 Titanium");
}
