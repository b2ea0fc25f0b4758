package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography

import java.util.Calendar

import models.loyalty.membership.NextTier
import models.loyalty.membership.TierCode

/**
 * A null value shows as 0. The trailing space is part of the result, and the digit grouping
 * follows the default locale, so 12345 gives "12,345 " in a US locale.
 */
internal fun Int?.formatPoints(): String {
    val atmosPoints = this ?: 0

    return "%,d ".format(atmosPoints)
}

internal val atmosTextColor: Color
    @Composable
    get() = localColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility)

/**
 * The short "copied" confirmation beside the rewards number, on the same dark background.
 */
internal val atmosCopiedColor: Color
    @Composable
    get() = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)

/**
 * Small descriptor text, such as the "copied" confirmation.
 */
@Composable
internal fun descriptorsBodySmall(): TextStyle = alaskaLocalTypography.current.textBodySm

/**
 * Format points with thousands separator
 */
internal fun Int?.points(): String{

    // A null value shows as 0, giving "0 points ". The result keeps a trailing space so the
    // resource text that follows can join it directly.
    val atmosPoints = this ?: 0

    return "%,d".format(atmosPoints) + " points "
}

/**
 * Get milestone message as an annotated string
 */
@Composable
internal fun getMilestoneMessage(nextMilestones: Int?, atmosPoints: Int?, progressPercentage: Double?): AnnotatedString {
    val toGo = stringResource(R.string.to_go)
    val nextMilestone = stringResource(R.string.next_milestone)
    val allReached = stringResource(R.string.all_milestones_reached)

    // The threshold is on a 0–100 scale, not the 0–1 fraction that calculateProgress returns. A
    // null value counts as 0, so the "next milestone" branch is used.
    return if ((progressPercentage ?: 0.0) >= 100.0) {
        val points = atmosPoints.points()

        buildAnnotatedString {
            withStyle(ParagraphStyle(textAlign = TextAlign.Center)) {
                append(points)
                append(toGo)

                /**
                 * Second centered paragraph with a 24sp line height
                 */
                withStyle(ParagraphStyle(textAlign = TextAlign.Center, lineHeight = 24.sp)) {
                    // The newline puts the all-reached text on its own line, under the 24sp line
                    // height.
                    append("\n")
                    append(allReached)
                }
            }
        }
    } else {
        val points = atmosPoints.points()
        buildAnnotatedString {
            append(points)
            append(nextMilestone)
        }
    }

}

/**
 * Format points to K/M format for compact display
 */
internal fun Int?.formatCompact(): String {
    val atmosPoints = this ?: 0
    return when {
        // Integer division truncates rather than rounds, so 1,999,999 gives "1M" and 9,999 gives
        // "9K". Negative values fall through to plain digits.
        atmosPoints >= 1000000 -> {
            val millions = atmosPoints / 1000000
            "${millions}M"
        }
        atmosPoints >= 1000 -> {
            val thousands = atmosPoints / 1000
            "${thousands}K"
        }
        else -> atmosPoints.toString()
    }
}

/**
 * Get the next achievable milestone based on current points
 * Points at or above 250,000 map to 250,000
 */
internal fun Int.getNextMilestone(): Int? {
    val atmosPoints = this
    // The ranges do not overlap, so lookup order does not matter. This table must stay in step
    // with the one in pointsToNextMilestone.
    val milestoneTable = mapOf(
        IntRange(Int.MIN_VALUE, 9999) to 10000,
        IntRange(10000, 29999) to 30000,
        IntRange(30000, 54999) to 55000,
        IntRange(55000, 84999) to 85000,
        IntRange(85000, 99999) to 100000,
        IntRange(100000, 149999) to 150000,
        IntRange(150000, 199999) to 200000,
        IntRange(200000, 249999) to 250000,
    )

    // Check defined ranges
    milestoneTable.forEach { (range, milestone) ->
        if (atmosPoints in range) {
            return milestone
        }
    }

    // Reached for 250,000 and above, so the result is never null despite the nullable return type.
    return 250000
}

internal fun Int.pointsToNextMilestone(): Int? {
    val atmosPoints = this
    // Same ranges as getNextMilestone. For example, 12,000 falls in 10,000–29,999 and gives 30,000
    // − 12,000 = 18,000.
    val milestoneTable = listOf(
        IntRange(Int.MIN_VALUE, 9999) to 10000,
        IntRange(10000, 29999) to 30000,
        IntRange(30000, 54999) to 55000,
        IntRange(55000, 84999) to 85000,
        IntRange(85000, 99999) to 100000,
        IntRange(100000, 149999) to 150000,
        IntRange(150000, 199999) to 200000,
        IntRange(200000, 249999) to 250000
    )

    for ((range, milestone) in milestoneTable) {
        if (range.contains(atmosPoints)) {
            return milestone - atmosPoints
        }
    }

    // At or above 250,000 there is no further milestone, so nothing remains to earn.
    return 0
}

/**
 * Composable function that returns responsive horizontal padding based on screen width
 *
 * @param smallPadding Padding when screen width is below the breakpoint
 * @param largePadding Padding when screen width is at or above the breakpoint
 * @param breakpointDp The breakpoint in dp (default: 600)
 * @return The appropriate padding value in dp
 */
@Composable
internal fun responsiveHorizontalPadding(smallPadding: Dp = dimensionResource(R.dimen.padding_small),
                                        largePadding: Dp = dimensionResource(R.dimen.medium_block_image_size),
                                        breakpointDp: Int = 600
): Dp {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // A screen exactly at the breakpoint gets the large padding.
    return if (screenWidthDp >= breakpointDp) {
        largePadding
    } else {
        smallPadding
    }
}

/**
 * Get the Atmos tier label resource for a given tier
 * TIER_0: Member, TIER_1: Silver, TIER_2: Gold, TIER_3: Platinum, TIER_4: Titanium, otherwise: Atmos Member
 */
internal fun TierCode?.tierAtmosLabelRes(): Int = when (this) {
    // TIER_0 uses a different string from the null or unknown fallback.
    TierCode.TIER_0 -> R.string.atmos_member_small
    TierCode.TIER_1 -> R.string.atmos_silver
    TierCode.TIER_2 -> R.string.atmos_gold
    TierCode.TIER_3 -> R.string.atmos_platinum
    TierCode.TIER_4 -> R.string.atmos_titanium
    else -> R.string.atmos_member
}

/**
 * Get the OneWorld tier label resource for a given tier
 * 0: Member, 1: Ruby, 2: Sapphire, 3+: Emerald
 */
internal fun TierCode?.tierOneWorldLabelRes(): Int = when (this) {
    TierCode.TIER_0 -> R.string.member
    TierCode.TIER_1 -> R.string.atmos_ruby
    TierCode.TIER_2 -> R.string.atmos_sapphire
    // TIER_4 shares Emerald with TIER_3, and null falls back to the plain member label.
    TierCode.TIER_3, TierCode.TIER_4 -> R.string.atmos_emerald
    else -> R.string.member
}

@Composable
internal fun tierGradient(atmosTier: TierCode?): ArcStyle {
    return when (atmosTier) {
        TierCode.TIER_0 -> MetallicGradients.blueGray
        TierCode.TIER_1 -> MetallicGradients.silver
        TierCode.TIER_2 -> MetallicGradients.gold
        TierCode.TIER_3 -> MetallicGradients.platinum
        TierCode.TIER_4 -> MetallicGradients.titanium
        else -> MetallicGradients.blueGray
    }
}

/**
 * Build the status text using string resources and SpanStyle
 * TIER_0: only the Atmos label, other tiers: "Atmos label / oneworld label"
 */
@Composable
internal fun buildStatusText(atmosTier: TierCode?): AnnotatedString {
    // For TIER_0, return simple text without slash or OneWorld tier
    if (atmosTier == TierCode.TIER_0) {
        // TIER_0 shows only the Atmos label. A null tier is not caught here, so it gets the full
        // "Atmos member / oneworld member" text.
        val atmosTierLabel = stringResource(atmosTier.tierAtmosLabelRes())
        return AnnotatedString(atmosTierLabel)
    }

    // For other tiers, return full text with OneWorld tier
    val atmosTierLabel = stringResource(atmosTier.tierAtmosLabelRes())
    val oneWorldTierLabel = stringResource(atmosTier.tierOneWorldLabelRes())

    return buildAnnotatedString {
        append("$atmosTierLabel / ")

        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold,
            )
        ) {
            // The bold resource text and the plain "world" literal together form the oneworld
            // name.
            append(stringResource(R.string.atmos_one))
        }

        append("world")

        withStyle(
            SpanStyle(
                fontSize = 12.sp,
                baselineShift = BaselineShift.Superscript,
            )
        ) {
            append("®")
        }

        append(" $oneWorldTierLabel")
    }
}

@Composable
internal fun getNextYearAsString(): String {
    // This uses the device's default time zone, so near New Year the result can differ from server
    // time.
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.YEAR, 1)
    return calendar.get(Calendar.YEAR).toString()
}

/**
 * Get display information for the next tier based on current tier and next tier data
 */
@Composable
internal fun getNextTierDisplayInfo(
    currentTier: TierCode?,
    nextTierData: NextTier?
): TrackerTextDisplayInfo? {
    if (currentTier == null) {return null}

    val nextYear = getNextYearAsString()
    // With no next-tier data this is false, so the "to reach" text for the higher tier is shown.
    val isCurrentTier = currentTier == nextTierData?.tierCode

    // The when has no else branch, so a new TierCode entry needs its own branch here.
    return when (currentTier) {
        // TIER_0 ignores isCurrentTier and always targets Silver.
        TierCode.TIER_0 -> TrackerTextDisplayInfo(
            MetallicGradients.silver,
            stringResource(R.string.to_reach),
            stringResource(R.string.silver_status)
        )

        TierCode.TIER_1 -> TrackerTextDisplayInfo(
            if (isCurrentTier) MetallicGradients.silver else MetallicGradients.gold,
            if (isCurrentTier) "${stringResource(R.string.to_keep)} $nextYear"
            else stringResource(R.string.to_reach),
            stringResource(if (isCurrentTier) R.string.silver_status else R.string.gold_status)
        )

        TierCode.TIER_2 -> TrackerTextDisplayInfo(
            if (isCurrentTier) MetallicGradients.gold else MetallicGradients.platinum,
            if (isCurrentTier) "${stringResource(R.string.to_keep)} $nextYear"
            else stringResource(R.string.to_reach),
            stringResource(if (isCurrentTier) R.string.gold_status else R.string.platinum_status)
        )

        TierCode.TIER_3 -> TrackerTextDisplayInfo(
            if (isCurrentTier) MetallicGradients.platinum else MetallicGradients.titanium,
            if (isCurrentTier) "${stringResource(R.string.to_keep)} $nextYear"
            else stringResource(R.string.to_reach),
            stringResource(if (isCurrentTier) R.string.platinum_status else R.string.titanium_status)
        )

        // The gradient stays titanium either way, because there is no higher tier.
        TierCode.TIER_4 -> TrackerTextDisplayInfo(
            MetallicGradients.titanium,
            if (isCurrentTier) "${stringResource(R.string.to_keep)} $nextYear"
            else stringResource(R.string.to_reach),
            if (isCurrentTier) stringResource(R.string.titanium_status)
            else "${stringResource(R.string.titanium_earned)} $nextYear"
        )
    }
}

/**
 * Calculate progress based on current points and next tier requirements
 */
internal fun calculateProgress(currentPoints: Int, totalPoints: Int): Double {
    // This check runs before the zero guard, so a total of 0 with non-negative points gives 1.0.
    if (currentPoints >= totalPoints) {
        return 1.0
    }

    return if (totalPoints != 0) {
        // The result is a 0–1 fraction, for example 3,000 / 10,000 = 0.3.
        currentPoints.toDouble() / totalPoints
    } else {
        0.0
    }
}
