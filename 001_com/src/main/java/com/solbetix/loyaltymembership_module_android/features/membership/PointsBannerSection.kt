/*
 * Renders a loyalty banner that shows how close the member is to the next milestone: a circular
 * progress arc with a counting percentage, the milestone title, the points still needed, and a
 * chevron that sends a navigation event. The data comes from the view model's membership status UI
 * state, which is collected as Compose state. Values are derived from it, clamped, and then
 * animated up from 0 after a 500 ms delay. Early returns skip drawing entirely when there is no
 * model or no usable label. A blank placeholder of the same size is drawn when the milestone name
 * is null.
 */
package com.solbetix.loyaltymembership_module_android.features.membership

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.brandPrimary
import com.solbetix.loyaltymembership_module_android.common.token.iconPrimaryDefault
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent
import com.solbetix.loyaltymembership_module_android.services.ProgressPointsService
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel

import kotlinx.coroutines.delay

@Composable
fun PointsBannerSection(
    model: MembershipStatusViewModel?,
    navigationEvent: (NavigationEvent) -> Unit
) {
    // Without a view model the section draws nothing at all.
    if (model == null) return
    // collectAsState recomposes this section on each new status emission, so every value below is
    // re-derived from the latest state.
    val statusState by model.membershipStatusUiState.collectAsState()
    val loyaltyMembershipStatus = statusState.loyaltyMembershipStatus
    val nextMilestone = loyaltyMembershipStatus?.nextMilestone
    // toInt drops any fractional part, so 72.9 gives 72, and a missing milestone or percentage
    // gives 0.
    val percentCompleteInt = nextMilestone?.milestonePercentageCompleted?.toInt() ?: 0
    // Converts the whole-number percent to a fraction, so 72 becomes 0.72; out-of-range input such
    // as 150 (1.5) or -5 (-0.05) is then clamped to 1 or 0 on the next line.
    val percentage = percentCompleteInt / 100f
    val clampedPercentage = percentage.coerceIn(0f, 1f)
    // The progress arc is drawn at 97% for any progress between 97% and 99%
    val adjustedPercentage = if (clampedPercentage in 0.97f..0.99f) 0.97f else clampedPercentage

    // Only positive remaining points are shown; anything else shows as 0
    val pointsRemaining = nextMilestone?.milestonePointsRemaining?.takeIf { it > 0 }?.let { "%,d".format(it) } ?: "0"
    // A null or blank label from the service is replaced by the "Unknown" sentinel, which the
    // check below treats as a reason to hide the banner.
    val nextMilestoneTitle = ProgressPointsService.getNextMilestoneLabel(nextMilestone?.milestoneName).takeUnless { it.isNullOrBlank() } ?: "Unknown"

    // A label that is, or falls back to, "Unknown" hides the whole banner, including the
    // placeholder drawn further down.
    if (nextMilestoneTitle == "Unknown") return

    // Animation state
    val animateStart = remember { mutableStateOf(false) }
    // Because the target stays 0 until the start flag flips, the arc first draws empty and then
    // sweeps to adjustedPercentage over 1500 ms.
    val animatedProgress = animateFloatAsState(
        targetValue = if (animateStart.value) adjustedPercentage else 0f,
        animationSpec = tween(1500, easing = FastOutSlowInEasing),
        label = "ProgressArcAnimation"
    )

    // Animate number count up/down
    val animatedPercentageNumber = animateFloatAsState(
        targetValue = if (animateStart.value) clampedPercentage else 0f,
        animationSpec = tween(1500, easing = FastOutSlowInEasing),
        label = "ProgressTextAnimation"
    )

    // Keyed on Unit, so this runs once while the section stays in composition; after it, later
    // data changes animate from the current value to the new target instead of restarting at 0.
    LaunchedEffect(Unit) {
        delay(500)
        animateStart.value = true
    }

    // With no milestone name, the banner keeps its height and background but shows no content, so
    // the surrounding layout does not shift.
    if (nextMilestone?.milestoneName == null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(Padding.size960)
                .background(surfaceAccent1)
        )
        return
    }

    // Only start, top and bottom padding are applied here; the right-hand gap comes from the
    // chevron's own end padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(Padding.size960)
            .background(surfaceAccent1)
            .padding(start = Padding.size300, top = Padding.size200, bottom = Padding.size200)
    ) {
            // The middle column is weighted, so it takes all width left over after the ring and
            // the chevron, which pushes the chevron to the far end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Circular progress indicator + percent
                Box(
                    modifier = Modifier.size(Padding.size800),
                    contentAlignment = Alignment.Center
                ) {
                    // Progress fixed at 1 draws a full muted circle behind the animated arc. It is
                    // inset by 1.68421 dp on each side so it sits inside the outer edge of the
                    // thicker progress stroke.
                    CircularProgressIndicator(
                        progress = { 1f },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(1.68421f.dp),
                        color = textIconMuted,
                        strokeWidth = Padding.size25,
                        trackColor = ProgressIndicatorDefaults.circularIndeterminateTrackColor
                    )

                    // Fills the same box as the muted ring, so the two are stacked, and it reads
                    // the animated value on each frame.
                    CircularProgressIndicator(
                        progress = { animatedProgress.value },
                        modifier = Modifier.fillMaxSize(),
                        color = brandPrimary,
                        strokeWidth = 5.05263f.dp,
                        trackColor = ProgressIndicatorDefaults.circularIndeterminateTrackColor
                    )
                    
                    Row(
                        modifier = Modifier.wrapContentSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The number follows clampedPercentage, not the adjusted value, so at 98%
                        // the arc stops at 97% while the text reaches 98. Mid-animation values are
                        // truncated, so 0.456 shows 45.
                        Text(
                            text = (animatedPercentageNumber.value * 100).toInt().toString(),
                            color = surfaceInverse,
                            textAlign = TextAlign.Center,
                            style = FontTextStyles.headingXSmall
                        )
                        Text(
                            text = "%",
                            modifier = Modifier.padding(start = Padding.size25),
                            color = surfaceInverse,
                            textAlign = TextAlign.Center,
                            style = FontTextStyles.bodyXSmall
                        )
                    }
                }

                // Progress label + points
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = Padding.size200),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // uppercase applies to the whole string, so a title of "Gold" renders as "NEXT
                    // UP: GOLD".
                    Text(
                        text = "NEXT UP: $nextMilestoneTitle".uppercase(),
                        color = surfaceInverse,
                        modifier = Modifier.padding(bottom = Padding.size75),
                        letterSpacing = 1.6.sp,
                        style = FontTextStyles.accentXSmall
                    )
                    // The points were grouped with the default locale's separator, so 12500
                    // appears as "12,500" in an English locale, and zero or negative values appear
                    // as "0".
                    Text(
                        text = "$pointsRemaining status points to go",
                        color = surfaceInverse,
                        maxLines = 1,
                        style = FontTextStyles.bodyDefault
                    )
                }
                // Chevron right icon
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = "Chevron",
                    modifier = Modifier
                        .padding(end = Padding.size240)
                        .size(Padding.size300)
                        .clickable { navigationEvent(NavigationEvent.GoToAccountsPage) },
                    tint = iconPrimaryDefault
                )
            }
        }
}
