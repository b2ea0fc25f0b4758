/*
 * Supplies the fixed benefit text for each membership tier as an ordered list of titled sections.
 * A single when maps the tier code to a hard-coded list. The four numbered tiers above the base
 * repeat the same section titles in the same order, with wording that changes by tier. The base
 * tier and a null code share one untitled section. The class keeps no state and reads no data
 * source, so each call builds new lists and the result depends only on the argument, in the same
 * List<BenefitsSection> shape as the benefits field of BenefitsUIState.
 */
package com.solbetix.loyaltymembership_module_android.model.benefits

import models.loyalty.membership.TierCode

/**
 * Manager class specifically for Benefits screen data
 * Provides tier-specific benefits
 */
class BenefitsDataManager {

   /**
    * Get benefits data for a specific tier code
    */
   fun getBenefitsForTier(tierCode: TierCode?): List<BenefitsSection> {
      // This when is used as an expression with no else branch, so it must cover every TierCode
      // value plus null. Adding a tier value therefore stops compilation until that value gets a
      // branch here. Sections come back in list order, and items keep their order within each
      // section. subTitle is never set in any branch, so every returned section carries its
      // default of null. A missing tier never throws, because null lands in the last branch.
      return when (tierCode) {
         // This top tier is the only list with seven sections, the seventh holding six
         // choice-reward options. Its first six sections match TIER_3 in title and order. The only
         // differences are the earn percentage (150% here against 100%) and the wording of the
         // checked-bag line in the fourth section. Example: for TIER_4 the result has size 7,
         // result[0].items has one entry and result[6].items has six.
         TierCode.TIER_4 -> listOf(
            BenefitsSection(
               title = "Earn",
               items = listOf(
                  "Earn 150% bonus points on all flights, including partners"
               )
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
                  "oneworld Emerald status benefits, including Business and First Class lounge access on international flights outside the US, Canada, and Mexico",
                  "Free premium drink or chocolate in Main Cabin",
                  "Three free checked bags for all guests on the same reservation",
                  "Complimentary First and Premium Class upgrades, when available",
                  "Complimentary preferred seating",
                  "Standby and waitlist for full flights",
                  "Complimentary same-day flight changes"
               )
            ),
            BenefitsSection(
               title = "Flying Hawaiian Airlines",
               items = listOf(
                  "Three free checked bags for the Atmos Rewards traveler only",
                  "Complimentary preferred seating",
                  "Select an Extra Comfort seat at check-in, when available",
                  "Complimentary same-day standby for Neighbor Island travel"
               )
            ),
            BenefitsSection(
               title = "Flying American Airlines",
               items = listOf(
                  "Select a Main Cabin Extra seat at booking for yourself and up to 8 guests traveling with you on the same reservation",
                  "Two complimentary checked bags",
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
            ),
            BenefitsSection(
               title = "Pick one 100K Choice reward",
               items = listOf(
                  "50,000 bonus points",
                  "75,000 points off an Atmos Rewards Unlocked experience",
                  "Alaska Lounge+ membership",
                  "Unlimited Wi-Fi sessions",
                  "Four (4) upgrade certificates",
                  "Nominate someone for Atmos Gold status"
               )
            )
         )

         // This tier has six sections with the same titles and order as TIER_2 and TIER_1.
         // Compared with TIER_2, it changes three things: the earn line (100% against 50%), the
         // first item of the third section, and the bag count in the first item of the fourth
         // section. Every other section matches TIER_2 word for word, so an edit to shared wording
         // has to be repeated in each tier's list.
         TierCode.TIER_3 -> listOf(
            BenefitsSection(
               title = "Earn",
               items = listOf(
                  "Earn 100% bonus points on all flights, including partners"
               )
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
                  "oneworld Emerald status benefits, including Business and First Class lounge access on international flights outside the US, Canada, and Mexico",
                  "Free premium drink or chocolate in Main Cabin",
                  "Three free checked bags for all guests on the same reservation",
                  "Complimentary First and Premium Class upgrades, when available",
                  "Complimentary preferred seating",
                  "Standby and waitlist for full flights",
                  "Complimentary same-day flight changes"
               )
            ),
            BenefitsSection(
               title = "Flying Hawaiian Airlines",
               items = listOf(
                  "Three free checked bags for the status holder only",
                  "Complimentary preferred seating",
                  "Select an Extra Comfort seat at check-in, when available",
                  "Complimentary same-day standby for Neighbor Island travel"
               )
            ),
            BenefitsSection(
               title = "Flying American Airlines",
               items = listOf(
                  "Select a Main Cabin Extra seat at booking for yourself and up to 8 guests traveling with you on the same reservation",
                  "Two complimentary checked bags",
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

         // The earn line reads 50%. The trailing comma after the last airport item is allowed by
         // Kotlin and adds no entry, so that section still has two items. Compared with TIER_1,
         // the fourth and sixth sections are identical. The third section has seven items here
         // against six there, and the fifth section differs in its first two items.
         TierCode.TIER_2 -> listOf(
            BenefitsSection(
               title = "Earn",
               items = listOf(
                  "Earn 50% bonus points on all flights, including partners"
               )
            ),
            BenefitsSection(
               title = "At the airport",
               items = listOf(
                  "Express security when flying Alaska Airlines or Hawaiian Airlines at select airports",
                  "Priority check-in and preferred boarding when flying Alaska Airlines or Hawaiian Airlines",
               )
            ),
            BenefitsSection(
               title = "Flying Alaska Airlines",
               items = listOf(
                  "oneworld Sapphire status benefits, including Business Class lounge access on international flights outside the US, Canada, and Mexico",
                  "Free premium drink or chocolate in Main Cabin",
                  "Three free checked bags for all guests on the same reservation",
                  "Complimentary First and Premium Class upgrades, when available",
                  "Complimentary preferred seating",
                  "Standby and waitlist for full flights",
                  "Complimentary same-day flight changes"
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
                  "Select a Main Cabin Extra seat at booking for yourself and up to 8 guests traveling with you on the same reservation",
                  "Two complimentary checked bags",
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

         // This is the lowest tier with titled sections, still six of them in the shared order,
         // with a 25% earn line. Its third section is the only one among the numbered tiers with
         // six items rather than seven. Several of those items carry time qualifiers inside their
         // text. Nothing here reads the current date, so those lines stay as written until the
         // list itself is edited.
         TierCode.TIER_1 -> listOf(
            BenefitsSection(
               title = "Earn",
               items = listOf(
                  "Earn 25% bonus points on all flights, including partners"
               )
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

         // TIER_0 and null share this branch, so a member on the base tier and a missing tier code
         // get the same content. It is the only branch that returns a single section, and that
         // section's title is blank, so any layout drawing a heading per section gets no heading
         // text here. The trailing comma after the third item adds no entry. Example:
         // getBenefitsForTier(null) returns one section with three items.
         TierCode.TIER_0,
         null -> listOf(
                  BenefitsSection(
                     title = "",
                     items = listOf(
                        "Earn points by flying or with Alaska Airlines, Hawaiian Airlines or any of our 30+ airline partners",
                        "Points never expire",
                        "Access all Atmos Rewards partner offers",
                     )
                  )
                 )
      }
   }
}
