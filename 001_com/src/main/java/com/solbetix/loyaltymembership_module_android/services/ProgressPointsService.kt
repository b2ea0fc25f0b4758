/*
 * Builds display text and styling for loyalty progress. It picks the status modal and metallic
 * gradient for a pair of tiers, and the labels for milestones and point targets. It also supplies
 * the text for members with nothing left to reach. The object holds no state, and every
 * year-dependent string comes from getNextYear.
 */
package com.solbetix.loyaltymembership_module_android.services

import com.solbetix.loyaltymembership_module_android.common.util.NumberFormatter
import com.solbetix.loyaltymembership_module_android.model.account.NextTierDisplayInfo
import com.solbetix.loyaltymembership_module_android.views.MetallicGradients
import java.util.Calendar
import java.util.Locale
import models.loyalty.membership.Milestone
import models.loyalty.membership.TierCode

object ProgressPointsService {


  /**
   * Chooses by the current tier and uses nextTier only to decide whether the member is keeping
   * status. For example, TIER_2 to TIER_2 gives the keeping-status modal, the gold gradient and
   * "<next year> Gold benefits". TIER_2 to TIER_3 gives the next-status modal, the platinum
   * gradient and "Platinum benefits".
   */
  fun getNextTierDisplayInfo(currentTier: TierCode, nextTier: TierCode): NextTierDisplayInfo {
    val nextYear = getNextYear()
    val isKeepingStatus = (currentTier == nextTier)

    return when (currentTier) {
      // The lowest tier ignores nextTier and always points at Silver.
      TierCode.TIER_0 ->
        NextTierDisplayInfo(
          modalType = NextTierDisplayInfo.ModalType.NEXT_STATUS,
          gradientColor = MetallicGradients.silver,
          statusBenefits = "Silver benefits"
        )
      TierCode.TIER_1 ->
        NextTierDisplayInfo(
          modalType = if (isKeepingStatus) NextTierDisplayInfo.ModalType.KEEPING_STATUS else NextTierDisplayInfo.ModalType.NEXT_STATUS,
          gradientColor = if (isKeepingStatus) MetallicGradients.silver else MetallicGradients.gold,
          statusBenefits = if (isKeepingStatus) "$nextYear Silver benefits" else "Gold benefits"
        )
      TierCode.TIER_2 ->
        NextTierDisplayInfo(
          modalType = if (isKeepingStatus) NextTierDisplayInfo.ModalType.KEEPING_STATUS else NextTierDisplayInfo.ModalType.NEXT_STATUS,
          gradientColor = if (isKeepingStatus) MetallicGradients.gold else MetallicGradients.platinum,
          statusBenefits = if (isKeepingStatus) "$nextYear Gold benefits" else "Platinum benefits"
        )
      TierCode.TIER_3 ->
        NextTierDisplayInfo(
          modalType = if (isKeepingStatus) NextTierDisplayInfo.ModalType.KEEPING_STATUS else NextTierDisplayInfo.ModalType.NEXT_STATUS,
          gradientColor = if (isKeepingStatus) MetallicGradients.platinum else MetallicGradients.titanium,
          statusBenefits = if (isKeepingStatus) "$nextYear Platinum benefits" else "Titanium benefits"
        )
      // The top tier has no modal and always uses titanium, and only the non-keeping text is
      // upper-cased.
      TierCode.TIER_4 ->
        NextTierDisplayInfo(
          modalType = null,
          gradientColor = MetallicGradients.titanium,
          statusBenefits = if (isKeepingStatus) "$nextYear Titanium benefits" else "Titanium earned through $nextYear".uppercase(Locale.ROOT)
        )
    }
  }

  fun getNextMilestoneLabel(milestone: Milestone?): String {
    return when (milestone) {
      Milestone.MILESTONE1 -> "10K milestone"
      Milestone.MILESTONE2 -> "30K milestone"
      Milestone.MILESTONE3 -> "55K milestone"
      Milestone.MILESTONE4 -> "85K milestone"
      Milestone.MILESTONE95 -> "95K milestone"
      Milestone.MILESTONE5 -> "100K milestone"
      Milestone.MILESTONE125 -> "125K milestone"
      Milestone.MILESTONE6 -> "150K milestone"
      Milestone.MILESTONE7 -> "200K milestone"
      Milestone.MILESTONE8 -> "250K milestone"
      null -> "Next milestone"
    }
  }


  /**
   * Whole thousands below one million become a short K label, so 25000 gives "25K". Values such as
   * 25500 or 1000000 go to the comma formatter, falling back to the plain number if it returns
   * null.
   */
  fun formatPointsToShortLabel(targetPoints: Int): String {
    return if (targetPoints % 1000 == 0 && targetPoints < 1_000_000) {
      "${targetPoints / 1000}K"
    } else {
      NumberFormatter.formatWithCommas(targetPoints) ?: targetPoints.toString()
    }
  }

  /**
   * Takes the default calendar's current year plus one, read again on each call.
   */
  fun getNextYear(): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.YEAR, 1)
    return calendar.get(Calendar.YEAR).toString()
  }

  fun getMaxedUserText(progressType: String): String {
    val nextYear = getNextYear()

    // Compares progressType exactly and case-sensitively, and any other value yields an empty
    // string. The tier text is the same as the TIER_4 non-keeping label.
    return if (progressType == "milestone") {
      "ALL MILESTONES\nREACHED"

    } else if (progressType == "tier") {
      "Titanium earned through $nextYear".uppercase(Locale.ROOT)
    } else {
     ""
    }
  }
}
