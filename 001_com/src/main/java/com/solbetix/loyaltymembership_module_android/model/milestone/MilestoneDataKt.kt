/*
 * Maps a loyalty milestone to fixed English text for it: a heading, a prompt saying how many perks
 * to pick, the perk list and a closing line. The single function first decides which milestone to
 * describe, preferring the one carried by an optional NextMilestone, and then takes the hard-coded
 * branch for it. The JvmName annotation fixes the Java-facing class that holds this top-level
 * function, so Java callers reach it as MilestoneDataKt.getMilestoneData. No state is kept, and
 * each call builds a new MilestoneData with new lists.
 */
@file:JvmName("MilestoneDataKt")

package com.solbetix.loyaltymembership_module_android.model.milestone

import models.loyalty.membership.Milestone
import models.loyalty.membership.NextMilestone

/**
 * nextMilestone defaults to null, so Kotlin callers may pass only the current milestone. Java
 * callers get no overload for the default and must pass both arguments.
 */
fun getMilestoneData(milestone: Milestone, nextMilestone: NextMilestone? = null): MilestoneData {
    // The next milestone wins whenever it is present and names one; otherwise the current
    // milestone is used. For example, milestone = MILESTONE1 with a nextMilestone whose
    // milestoneName is MILESTONE3 yields the 55K text, while a null nextMilestone yields the 10K
    // text.
    val finalMilestone = nextMilestone?.milestoneName ?: milestone

    // This when is the return value and has no else branch, so the compiler requires it to cover
    // every Milestone case. Adding a new Milestone constant stops this file compiling until a
    // branch is written for it.
    return when (finalMilestone) {
        // The first three milestones ask for one perk, and from MILESTONE4 onward the prompt says
        // two. That count lives only in the description string, so nothing here limits how many
        // perks can be chosen.
        Milestone.MILESTONE1 -> MilestoneData(
            title = "10K MILESTONE",
            description = "Pick one of the following perks:",
            perks = listOf(
                "750 bonus points",
                "Free pre-order food item",
                "One Alaska Lounge pass",
                "Try Atmos™ Silver for a trip",
                "Double points with non-air partners",
                "Upgrade your next Avis/Budget rental"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        // Every branch repeats the same bottomText literal, including the 95K/125K one, so
        // changing that sentence means editing each branch.
        Milestone.MILESTONE2 -> MilestoneData(
            title = "30K MILESTONE",
            description = "Pick one of the following perks:",
            perks = listOf(
                "2,500 bonus points",
                "$25 flight discount",
                "Four Wi-Fi passes",
                "Try Atmos™ Gold for a trip",
                "$100 off an Alaska Lounge membership"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        Milestone.MILESTONE3 -> MilestoneData(
            title = "55K MILESTONE",
            description = "Pick one of the following perks:",
            perks = listOf(
                "5,000 bonus miles",
                "Gift Atmos™ Silver for a trip",
                "One complimentary Alaska Lounge day pass",
                "Two upgrade certificates",
                "10,000 points off a Atmos™ Rewards Unlocked experience"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        Milestone.MILESTONE4 -> MilestoneData(
            title = "85K MILESTONE",
            description = "Pick two of the following perks:",
            perks = listOf(
                "15,000 bonus miles",
                "Two complimentary Alaska Lounge day passes",
                "Two upgrade certificates",
                "25,000 points off an Atmos™  Rewards Unlocked experience",
                "Atmos™ Silver status nomination",
                "Gift Atmos™ Gold status to a friend or family member",
                "10,000 status points rolled over to the next program year"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        Milestone.MILESTONE5 -> MilestoneData(
            title = "100K MILESTONE",
            description = "Pick two of the following perks:",
            perks = listOf(
                "20,000 bonus miles",
                "Three complimentary Alaska Lounge day passes",
                "Three upgrade certificates",
                "35,000 points off an Atmos™ Rewards Unlocked experience",
                "Atmos™ Gold status nomination",
                "15,000 status points rolled over to the next program year"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        // No perk list is known here for the 95K and 125K milestones, so their card shows the
        // title and the closing text only.
        Milestone.MILESTONE95, Milestone.MILESTONE125 -> MilestoneData(
            title = "${finalMilestone.value} MILESTONE",
            description = "",
            perks = emptyList(),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        // The 150K and 200K branches carry identical perk lists but build them separately, so
        // editing one list does not change the other.
        Milestone.MILESTONE6 -> MilestoneData(
            title = "150K MILESTONE",
            description = "Pick two of the following perks:",
            perks = listOf(
                "15,000 bonus miles",
                "Two complimentary Alaska Lounge day passes",
                "Two upgrade certificates",
                "25,000 points off an Atmos™  Rewards Unlocked experience",
                "10,000 status points rolled over to the next program year"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        Milestone.MILESTONE7 -> MilestoneData(
            title = "200K MILESTONE",
            description = "Pick two of the following perks:",
            perks = listOf(
                "15,000 bonus miles",
                "Two complimentary Alaska Lounge day passes",
                "Two upgrade certificates",
                "25,000 points off an Atmos™  Rewards Unlocked experience",
                "10,000 status points rolled over to the next program year"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )

        Milestone.MILESTONE8 -> MilestoneData(
            title = "250K MILESTONE",
            description = "Pick two of the following perks:",
            perks = listOf(
                "15,000 bonus miles",
                "Two complimentary Alaska Lounge day passes",
                "Two upgrade certificates",
                "25,000 points off an Atmos™ Rewards Unlocked experience",
                "10,000 status points rolled over to the next program year"
            ),
            bottomText = "You'll be able to choose your reward once you earn enough status points for this milestone."
        )
    }
}
