package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.common.util.NumberFormatter
import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent

/**
 * Million Miler Progress Section component
 * 
 * Features:
 * - "Million Miler progress" label with "Learn More" button
 * - Optional "Million Miler" badge and lifetime points display
 */
@Composable
fun MillionMilerProgressSection(
    rank: String? = null,
    howTier: String? = null,
    lifetimePoints: Int? = null,
    onLearnMoreClick: () -> Unit,
    analyticsService: AnalyticsService? = null,
    featureFlagService: FeatureFlagService? = null
) {
    // The background comes before padding, so the padded area is tinted as well.
    Box(
        modifier = Modifier
            .background(surfaceAccent1)
            .wrapContentSize()
            .padding(Padding.size200),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Padding.size100),
            horizontalAlignment = Alignment.Start
        ) {
            // "Million Miler progress" label with "Learn More" button
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Weight makes the label take the leftover width, which keeps "Learn More" at the
                // end of the row for any label length.
                Text(
                    text = stringResource(R.string.million_miler_progress).uppercase(),
                    modifier = Modifier.weight(1f),
                    color = textIconDefault,
                    style = FontTextStyles.accent2xSmall
                )
                
                // Keyed on both inputs so the handler keeps its identity across recompositions and
                // is rebuilt only when the analytics service or callback changes; otherwise a
                // stale callback could be invoked.
                val handleLearnMore = remember(analyticsService, onLearnMoreClick) {
                    {
                        // The click is tracked before the callback runs, so it is recorded even if
                        // the callback navigates away. With no analytics service, only the
                        // callback runs.
                        analyticsService?.trackClickEvent(TrackingEvent.ACCOUNT_MM_PROGRESS_LEARN)
                        onLearnMoreClick()
                    }
                }
                Row(
                    modifier = Modifier
                        .testTag("Million_Miler_Learn_More")
                        .clickable(onClick = handleLearnMore)
                        .semantics {
                            // The row is announced as one button with this fixed description
                            // rather than as its separate text and icon.
                            contentDescription = "Learn more about Million Miler progress"
                            role = Role.Button
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = stringResource(R.string.learn_more),
                        color = textIconDefault,
                        style = FontTextStyles.bodyDefault
                    )
                    Spacer(modifier = Modifier.width(Padding.size50))
                    // The icon routes to the same handler as its row, so tracking and callback are
                    // the same whichever part is tapped.
                    Icon(
                        imageVector = Icons.Default.ChevronRight,
                        contentDescription = stringResource(R.string.learn_more),
                        modifier = Modifier
                            .size(18.dp)
                            .clickable(onClick = handleLearnMore),
                        tint = textIconDefault
                    )
                }
            }

            // Both conditions are needed: an accepted tier value and a rank of at least 1.
            if (shouldShowMillionMilerBadge(rank, howTier)) {
                MillionMilerBadge(rank)
            }

            // Lifetime Points (only if the feature flag is not disabled and points are present)
            if (featureFlagService?.isLifetimeMilesEnabled() != false) {
                // A null flag service counts as enabled, and only an explicit false hides the
                // points. Points of 0 are still shown; only null points are hidden.
                lifetimePoints?.let {
                    val formattedPoints = NumberFormatter.formatWithCommas(it)
                    
                    // The label and number are joined with a single space.
                    Text(
                        text = stringResource(R.string.lifetime_miles) + " $formattedPoints",
                        modifier = Modifier.testTag("Million_Miler_Lifetime_Points"),
                        color = textIconDefault,
                        style = FontTextStyles.bodySmall
                    )
                }
            }
        }
    }
}


/**
 * Pill-shaped outlined badge. The 28dp fixed height minus 6dp vertical padding on each side leaves
 * 16dp for the text.
 */
@Composable
private fun MillionMilerBadge(rank: String?) {
    Box(
        modifier = Modifier
            .testTag("million_miler_button")
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(100.dp)
            )
            .border(
                width = 1.dp,
                color = textIconDefault,
                shape = RoundedCornerShape(100.dp)
            )
            .height(28.dp)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = getMillionMilerBadgeText(rank),
            color = textIconDefault,
            style = FontTextStyles.bodySmall
        )
    }
}

/**
 * Checks if the Million Miler badge should be displayed
 * @param millionMilerRank - String number of Million Miler tiers earned (e.g., "1", "2", "3")
 * @param howTier - String Million Miler status (e.g., "Million Miler")
 * @return true if the badge should be displayed, false otherwise
 */
private fun shouldShowMillionMilerBadge(millionMilerRank: String?, howTier: String?): Boolean {
    // Accepted values after removing spaces: MILLIONMILER (also "MILLION MILER"), EARNED, TRY
    val normalizedTier = howTier?.replace(" ", "")?.uppercase()
    // Matching ignores spaces and case, so "Million Miler", "million miler" and "MILLIONMILER" all
    // normalize to "MILLIONMILER". Only the space character is removed, so other whitespace stops
    // a match.
    val isTierShown = normalizedTier == "MILLIONMILER" || normalizedTier == "EARNED" || normalizedTier == "TRY"

    // Check if millionMilerRank is at least 1 (earned and have achieved one or more Million Mile tiers)
    val rank = millionMilerRank?.toIntOrNull() ?: 0
    // A null, non-numeric, zero or negative rank falls back to or stays at 0 or below and hides
    // the badge. For example, " 1" fails toIntOrNull and hides it too.
    return isTierShown && rank > 0
}

/**
 * Gets the Million Miler badge text based on the rank
 * @param millionMilerRank - String number of Million Miler tiers earned (e.g., "1", "2", "3")
 * @return The badge text (e.g., "Million Miler", "2 Million Miler", "3 Million Miler")
 */
private fun getMillionMilerBadgeText(millionMilerRank: String?): String {
    // Null or non-numeric ranks give empty text. The caller only renders the badge after
    // shouldShowMillionMilerBadge has required rank > 0.
    val rank = millionMilerRank?.toIntOrNull() ?: return ""

    return when {
        rank <= 0 -> ""
        // Rank 1 drops the number ("Million Miler"), while rank 2 gives "2 Million Miler".
        rank == 1 -> "Million Miler"
        else -> "$rank Million Miler"
    }
}

// Preview composables for testing and visualization
// These demonstrate different states of the MillionMilerProgressSection component
@Preview(
    name = "Default State - No Badge",
    showBackground = true
)
/**
 * "EARNED" is an accepted tier, but a null rank still hides the badge.
 */
@Composable
fun MillionMilerProgressPreview() {
    // Preview with no Million Miler badge
    // Rank: null, How Tier: "EARNED", Points: null
    // Expected: Shows only label and "Learn More" button, no badge
    MillionMilerProgressSection(
        rank = null,
        howTier = "EARNED",
        lifetimePoints = null,
        onLearnMoreClick = { /* do nothing */ }
    )
}

@Preview(
    name = "Million Miler Badge Display",
    showBackground = true
)
@Composable
fun MillionMilerProgressMillionMilerPreview() {
    // Preview with earned Million Miler Tier(s) - Rank: 1
    // Rank: "1", How Tier: "Million Miler", Points: null
    // Expected: Shows "Million Miler" badge, no lifetime points
    MillionMilerProgressSection(
        rank = "1",
        howTier = "Million Miler",
        lifetimePoints = null,
        onLearnMoreClick = { /* do nothing */ }
    )
}

@Preview(
    name = "Million Miler Badge Display",
    showBackground = true
)
@Composable
fun MillionMilerProgress2MillionMilerPreview() {
    // Preview with earned Million Miler Tier(s) - Rank: 2
    // Rank: "2", How Tier: "Million Miler", Points: null
    // Expected: Shows "2 Million Miler" badge, no lifetime points
    MillionMilerProgressSection(
        rank = "2",
        howTier = "Million Miler",
        lifetimePoints = null,
        onLearnMoreClick = { /* do nothing */ }
    )
}

@Preview(
    name = "Million Miler Badge Display",
    showBackground = true
)
@Composable
fun MillionMilerProgress3MillionMilerPreview() {
    // Preview with earned Million Miler Tier(s) - Rank: 3
    // Rank: "3", How Tier: "Million Miler", Points: null
    // Expected: Shows "3 Million Miler" badge, no lifetime points
    MillionMilerProgressSection(
        rank = "3",
        howTier = "Million Miler",
        lifetimePoints = null,
        onLearnMoreClick = { /* do nothing */ }
    )
}

@Preview(
    name = "Zero Rank - Starting Progress",
    showBackground = true
)
/**
 * An accepted tier with rank "0" shows no badge, because rank must be above 0.
 */
@Composable
fun MillionMilerProgressZeroRankPreview() {
    // Preview with starting Million Miler Tier progress - Rank: 0
    // Rank: "0", How Tier: "Million Miler", Points: null
    // Expected: Shows only label and "Learn More" button, no badge
    MillionMilerProgressSection(
        rank = "0",
        howTier = "Million Miler",
        lifetimePoints = null,
        onLearnMoreClick = { /* do nothing */ }
    )
}

@Preview(
    name = "With Lifetime Points",
    showBackground = true
)
/**
 * Zero points are still displayed, since only null points are hidden.
 */
@Composable
fun MillionMilerProgressWithZeroLifetimePointsPreview() {
    // Preview with lifetime points - Points: 0
    // Rank: null, How Tier: null, Points: 0
    // Expected: Shows label, "Learn More" button, and lifetime points (but not badge)
    MillionMilerProgressSection(
        rank = null,
        howTier = null,
        lifetimePoints = 0,
        onLearnMoreClick = { /* do nothing */ },
        analyticsService = null,
        featureFlagService = object : FeatureFlagService {
            // A null flag service would behave the same, since only an explicit false hides the
            // points.
            override fun isLifetimeMilesEnabled(): Boolean = true

        }
    )
}

@Preview(
    name = "With Lifetime Points",
    showBackground = true
)
@Composable
fun MillionMilerProgressWithLifetimePointsPreview() {
    // Preview with lifetime points - Points: 1000
    // Rank: null, How Tier: null, Points: 1000
    // Expected: Shows label, "Learn More" button, and lifetime points 
    MillionMilerProgressSection(
        rank = null,
        howTier = null,
        lifetimePoints = 1000,
        onLearnMoreClick = { /* do nothing */ },
        analyticsService = null,
        featureFlagService = object : FeatureFlagService {
            override fun isLifetimeMilesEnabled(): Boolean = true

        }
    )
}


@Preview(
    name = "With Lifetime Points But Disable Lifetime Points Feature Toggle",
    showBackground = true
)
/**
 * An explicit false flag hides the points even though they are present.
 */
@Composable
fun MillionMilerProgressWithLifetimePointsButDisableFeatureTogglePreview() {
    // Preview with lifetime points - Points: 1000 But disable Lifetime points Feature Toggle
    // Rank: null, How Tier: null, Points: 1000
    // Expected: Shows label, "Learn More" button 
    MillionMilerProgressSection(
        rank = null,
        howTier = null,
        lifetimePoints = 1000,
        onLearnMoreClick = { /* do nothing */ },
        analyticsService = null,
        featureFlagService = object : FeatureFlagService {
            // Returning false is the only flag value that suppresses lifetime points.
            override fun isLifetimeMilesEnabled(): Boolean = false

        }
    )
}
