/*
 * Translates loyalty tiers between legacy names such as "MVP Gold 75K", compact names such as
 * "Gold75K", generic codes TIER_0 to TIER_4, enum codes from TierStatusSabreCode and display
 * names, and supplies icon, label and color resources for each tier. The methods keep no state and
 * do not call each other. The TIER_n codes act as the shared pivot: convertLegacyTierToTierCode
 * produces them, and the display, legacy-name, UI and enum mappings read them back. Matching rules
 * differ between methods. Some compare exactly and case-sensitively, others ignore case, and
 * mapTierToSabreCode also falls back to substring checks for the alliance tiers.
 */
package com.ixleto.android.utils

import com.ixleto.android.R
import com.ixleto.android.models.digitalmembershipcard.OneWorldTier
import com.ixleto.android.models.digitalmembershipcard.TierStatusSabreCode
import com.ixleto.android.models.Reservation
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.utils.extension.capitalizeWords

object TierUtil {

    /**
     * Compares exactly and case-sensitively against legacy names, compact names and the string
     * form of the enum codes; the first matching branch wins. Any other input, including null,
     * gives TIER_0. For example, "MVP Gold 75K" and "Gold75K" both give TIER_3, but "mvp gold"
     * gives TIER_0.
     */
    fun convertLegacyTierToTierCode(tier: String?): String {
        return when {
            tier.equals("MVP", ignoreCase = false) ||
                    tier.equals("MVP", ignoreCase = false) ||
                    tier.equals(
                        TierStatusSabreCode.SLV.toString(),
                        ignoreCase = false
                    ) -> "TIER_1"

            tier.equals("MVP Gold", ignoreCase = false) ||
                    tier.equals("Gold", ignoreCase = false) ||
                    tier.equals(
                        TierStatusSabreCode.GLD.toString(),
                        ignoreCase = false
                    ) -> "TIER_2"

            tier.equals("MVP Gold 75K", ignoreCase = false) ||
                    tier.equals("Gold75K", ignoreCase = false) ||
                    tier.equals(
                        TierStatusSabreCode.PLT.toString(),
                        ignoreCase = false
                    ) ||
                    tier.equals(
                        TierStatusSabreCode.G75.toString(),
                        ignoreCase = false
                    )  -> "TIER_3"

            tier.equals("MVP Gold 100K", ignoreCase = false) ||
                    tier.equals("Gold100K", ignoreCase = false) ||
                    tier.equals(
                        TierStatusSabreCode.G1K.toString(),
                        ignoreCase = false
                    ) ||
                    tier.equals(
                        TierStatusSabreCode.TTM.toString(),
                        ignoreCase = false
                    ) -> "TIER_4"

            else -> "TIER_0"
        }
    }

    /**
     * Only the four exact codes TIER_1 to TIER_4 pick a metal word; TIER_0, null and any other
     * string get the member word. Each word is passed through capitalizeWords before the prefix is
     * added.
     */
    fun convertTierCodeToAtmosTier(tierCode: String?): String {
        return when (tierCode) {
            "TIER_1" -> "Atmos ${"silver".capitalizeWords()}"
            "TIER_2" -> "Atmos ${"gold".capitalizeWords()}"
            "TIER_3" -> "Atmos ${"platinum".capitalizeWords()}"
            "TIER_4" -> "Atmos ${"titanium".capitalizeWords()}"
            else -> "Atmos ${"member".capitalizeWords()}"
        }
    }

    /**
     * Reverses the TIER_n codes into legacy names, so "MVP Gold" becomes TIER_2 through
     * convertLegacyTierToTierCode and comes back as "MVP Gold" here. Any input other than TIER_1
     * to TIER_4 is returned unchanged, so "TIER_0" stays "TIER_0".
     */
    fun convertAtmosTierCodeToLegacyTierNames(tierStatus: String): String {
        return when (tierStatus) {
            "TIER_1" -> "MVP"
            "TIER_2" -> "MVP Gold"
            "TIER_3" -> "MVP Gold 75K"
            "TIER_4" -> "MVP Gold 100K"
            else -> tierStatus
        }
    }

    /**
     * Ignores case and accepts a TIER_n code, the string form of an enum code, a legacy or compact
     * name, or a plain metal word. Tiers 1 to 4 also carry an alliance label and color token:
     * silver maps to ruby, gold to sapphire, and both platinum and titanium to emerald. The member
     * entry sets only the icon and label. Any unmatched input returns null, so callers must handle
     * a missing tier.
     */
    fun getAtmosLoyaltyTier(tierCode: String): AtmosLoyaltyTierUiProperties? {
        return when {
            tierCode.equals("TIER_0", ignoreCase = true) ||
                    tierCode.equals("member", ignoreCase = true) -> AtmosLoyaltyTierUiProperties(
                iconDrawable = R.drawable.ic_atmos_member,
                labelId = R.string.atmos_member
            )

            tierCode.equals("TIER_1", ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.MVP.toString(), ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.SLV.toString(), ignoreCase = true) ||
                    tierCode.equals("silver", ignoreCase = true) -> AtmosLoyaltyTierUiProperties(
                iconDrawable = R.drawable.ic_atmos_silver,
                labelId = R.string.atmos_silver,
                oneWorldLabelColorText = R.string.atmos_ruby,
                oneWorldLabelColorToken = ColorTokenIdentifier.dsOneworldRuby
            )

            tierCode.equals("TIER_2", ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.GLD.toString(), ignoreCase = true) ||
                    tierCode.equals("Gold", ignoreCase = true) ||
                    tierCode.equals("MVP Gold", ignoreCase = true) ||
                    tierCode.equals("gold", ignoreCase = true) -> AtmosLoyaltyTierUiProperties(
                iconDrawable = R.drawable.ic_atmos_gold,
                labelId = R.string.atmos_gold,
                oneWorldLabelColorText = R.string.atmos_sapphire,
                oneWorldLabelColorToken = ColorTokenIdentifier.dsOneworldSapphire
            )

            tierCode.equals("TIER_3", ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.PLT.toString(), ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.G75.toString(), ignoreCase = true) ||
                    tierCode.equals("Gold75K", ignoreCase = true) ||
                    tierCode.equals("MVP Gold 75K", ignoreCase = true) ||
                    tierCode.equals("platinum", ignoreCase = true) -> AtmosLoyaltyTierUiProperties(
                iconDrawable = R.drawable.ic_atmos_platinum,
                labelId = R.string.atmos_platinum,
                oneWorldLabelColorText = R.string.atmos_emerald,
                oneWorldLabelColorToken = ColorTokenIdentifier.dsOneworldEmerald
            )

            tierCode.equals("TIER_4", ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.TTM.toString(), ignoreCase = true) ||
                    tierCode.equals(TierStatusSabreCode.G1K.toString(), ignoreCase = true) ||
                    tierCode.equals("Gold100K", ignoreCase = true) ||
                    tierCode.equals("MVP Gold 100K", ignoreCase = true) ||
                    tierCode.equals("titanium", ignoreCase = true) -> AtmosLoyaltyTierUiProperties(
                iconDrawable = R.drawable.ic_atmos_titanium,
                labelId = R.string.atmos_titanium,
                oneWorldLabelColorText = R.string.atmos_emerald,
                oneWorldLabelColorToken = ColorTokenIdentifier.dsOneworldEmerald
            )

            else -> null
        }
    }


    /**
     * Returns true only for gold and above, written as a legacy name, a compact name or a TIER_2
     * to TIER_4 code, ignoring case; for example, "tier_3" is elite. "MVP", "TIER_1" and enum
     * codes such as GLD are not in the list, so they return false.
     */
    fun isElite(tierStatus: String): Boolean {
        val elite = listOf(
            "MVP Gold",
            "MVP Gold 75K",
            "MVP Gold 100K",
            "Gold",
            "Gold75K",
            "Gold100K",
            "TIER_2",
            "TIER_3",
            "TIER_4"
        )
        return elite.any {
            it.equals(tierStatus, ignoreCase = true)
        }
    }

    fun getTierFromReservationPassengers(reservation: Reservation): String {
        // Skips passengers whose loyalty number is null or empty, even when they come first in the
        // list, and takes the loyalty info of the first passenger with a non-empty number.
        val manageTravel = reservation.passengers?.firstOrNull {
            it.loyaltyInfo?.number != null &&
                    (it.loyaltyInfo?.number?.length ?: 0) > 0
        }?.loyaltyInfo

        // Gives an empty string when passengers is null, when no passenger has a loyalty number,
        // or when that passenger's tier code is null.
        val tierStatus = manageTravel?.tierStatusCode.orEmpty()
        return tierStatus
    }

    fun mapTierToSabreCode(tierStatus: String): String {
        // Blank input stops here with an empty string, before any matching.
        if (tierStatus.isBlank()) return ""

        // Exact names are compared ignoring case. "Gold75K" and "MVP Gold 75K" map to G75, while
        // TIER_3 maps to PLT, so two spellings that convertLegacyTierToTierCode treats as the same
        // tier produce different codes here. TIER_0 and unknown names produce an empty string.
        val sabreCode: Any? = when {
            tierStatus.equals("MVP", ignoreCase = true) ||
                    tierStatus.equals("MVP", ignoreCase = true) ->
                TierStatusSabreCode.MVP

            tierStatus.equals("Gold", ignoreCase = true) ||
                    tierStatus.equals("MVP Gold", ignoreCase = true) ||
                    tierStatus.equals("Atmos Gold", ignoreCase = true) ||
                    tierStatus.equals("TIER_2", ignoreCase = true) ->
                TierStatusSabreCode.GLD

            tierStatus.equals("Gold75K", ignoreCase = true) ||
                    tierStatus.equals("MVP Gold 75K", ignoreCase = true) ->
                TierStatusSabreCode.G75

            tierStatus.equals("Gold100K", ignoreCase = true) ||
                    tierStatus.equals("MVP Gold 100K", ignoreCase = true) ->
                TierStatusSabreCode.G1K

            tierStatus.equals("Atmos Silver", ignoreCase = true) ||
                    tierStatus.equals("TIER_1", ignoreCase = true) ->
                TierStatusSabreCode.SLV

            tierStatus.equals("Atmos Platinum", ignoreCase = true) ||
                    tierStatus.equals("TIER_3", ignoreCase = true) ->
                TierStatusSabreCode.PLT

            tierStatus.equals("Atmos Titanium", ignoreCase = true) ||
                    tierStatus.equals("TIER_4", ignoreCase = true) ->
                TierStatusSabreCode.TTM

            // One World fallback
            tierStatus.contains(OneWorldTier.RUBY.status, ignoreCase = true) ->
                TierStatusSabreCode.RBY

            tierStatus.contains(OneWorldTier.SAPPHIRE.status, ignoreCase = true) ->
                TierStatusSabreCode.SPH

            tierStatus.contains(OneWorldTier.EMERALD.status, ignoreCase = true) ->
                TierStatusSabreCode.EMD

            else -> ""
        }

        // The when yields either an enum constant or an empty string, so the result is that
        // constant's string form or "".
        return sabreCode.toString()
    }

    /**
     * Needs an exact, case-insensitive match with a status. A longer string that only contains a
     * status word returns null here, even though mapTierToSabreCode would map it. A null tier also
     * returns null.
     */
    fun getOneWorldTierProperties(tier: String?): OneWorldTierProperties? {
        return when {
            tier.equals(OneWorldTier.RUBY.status, ignoreCase = true) -> {
                OneWorldTierProperties(
                    R.string.atmos_ruby,
                    ColorTokenIdentifier.dsOneworldRuby
                )
            }

            tier.equals(OneWorldTier.SAPPHIRE.status, ignoreCase = true) -> {
                OneWorldTierProperties(
                    R.string.atmos_sapphire,
                    ColorTokenIdentifier.dsOneworldSapphire
                )
            }

            tier.equals(OneWorldTier.EMERALD.status, ignoreCase = true) -> {
                OneWorldTierProperties(
                    R.string.atmos_emerald,
                    ColorTokenIdentifier.dsOneworldEmerald
                )
            }

            else -> null
        }
    }

}
