/*
 * Draws two arc gauges for a loyalty account: one shows progress toward the next milestone and one
 * shows progress toward the next tier. On wide screens they sit side by side, otherwise one above
 * the other. Fractions, "points to go" text and end labels all come from the optional
 * NextMilestone and NextTier inputs, with fixed fallbacks when either is null.
 * ProgressPointsService supplies the labels and the NextTierDisplayInfo, which sets the tier
 * gauge's gradient, its button text and which status modal opens. A tap on a gauge's button logs
 * an analytics click and sets a remembered flag that opens the matching modal. Once a gauge is
 * maxed, its button gives way to a text line and its modal is blocked.
 */
package com.solbetix.loyaltymembership_module_android.features.account.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.brandSecondary
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.common.util.NumberFormatter
import com.solbetix.loyaltymembership_module_android.features.account.milestone.MilestonePage
import com.solbetix.loyaltymembership_module_android.features.account.next_status.KeepingYourStatusInformation
import com.solbetix.loyaltymembership_module_android.features.account.next_status.NextStatusInformation
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.account.NextTierDisplayInfo
import com.solbetix.loyaltymembership_module_android.services.ProgressPointsService
import com.solbetix.loyaltymembership_module_android.views.ArcProgressBarWithLabel
import com.solbetix.loyaltymembership_module_android.views.MetallicGradients

import models.loyalty.membership.Milestone
import models.loyalty.membership.NextMilestone
import models.loyalty.membership.NextTier
import models.loyalty.membership.TierCode

/**
 * Every input except currentTierCode has a default, so the composable renders even with no
 * progress data; analyticsService may be null, and taps then skip tracking.
 */
@Composable
fun ProgressPointsCircles(
    points: Int = 0,
    currentTierCode: TierCode,
    nextMilestone: NextMilestone? = null,
    nextTier: NextTier? = null,
    onTierClick: (TierCode) -> Unit = {},
    onStatusClick: () -> Unit = {},
    analyticsService: AnalyticsService? = null
) {
    // The layout depends only on the screen width: at exactly 350dp the check fails and a single
    // column is used.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    val isTwoColumns = screenWidthDp > 350.dp
    val columns = if (isTwoColumns) 2 else 1

    // Percentages are truncated to whole numbers before scaling to 0..1
    val milestoneProgress = ((nextMilestone?.milestonePercentageCompleted ?: 0.0).toInt() / 100f)
        .coerceIn(0f, 1f)
    // Same scaling as the milestone value, so 25.0 becomes 0.25; 99.9 truncates to 0.99, which
    // fails the >= 1f maxed checks below.
    val tierProgress = ((nextTier?.tierPercentageCompleted ?: 0.0).toInt() / 100f)
        .coerceIn(0f, 1f)

    // The elvis only replaces a null result from the formatter, so the text then reads "0 points
    // to go".
    val milestonePointsToGo = NumberFormatter.formatWithCommas(nextMilestone?.milestonePointsRemaining) ?: "0"
    val tierPointsToGo = NumberFormatter.formatWithCommas(nextTier?.tierPointsRemaining) ?: "0"

    val nextMilestoneLabel = ProgressPointsService.getNextMilestoneLabel(nextMilestone?.milestoneName)
    
    // When nextTier is null, TIER_1 is assumed as the next tier; the returned info feeds the tier
    // arc gradient, the tier button text and the status modal choice.
    val nextTierDisplayInfo = ProgressPointsService.getNextTierDisplayInfo(
        currentTierCode,
        nextTier?.tierCode ?: TierCode.TIER_1
    )

    // With no nextMilestone, the end label uses the first declared Milestone entry's points, so
    // the gauge always has a target label.
    val milestonePoints = nextMilestone?.milestonePoints
        ?: Milestone.entries.first().milestonePoints
    val milestonePointsStartLabel = "0"
    val milestonePointsEndLabel = ProgressPointsService.formatPointsToShortLabel(milestonePoints)

    // 20000 is the fallback target shown on the tier gauge's end label when nextTier is null.
    val tierPoints = nextTier?.tierPoints ?: 20000
    val tierPointsStartLabel = "0"
    val tierPointsEndLabel = ProgressPointsService.formatPointsToShortLabel(tierPoints)

    // Both parts must hold: TIER_4 at 99 percent is not maxed, and neither is a lower tier at 100
    // percent; === on an enum constant behaves as equality.
    val userAttainedMaxTier = currentTierCode === TierCode.TIER_4 && tierProgress >= 1f
    // The comparison is strictly greater, so points equal to the last milestone's points do not
    // count as maxed, whatever the percentage.
    val userAttainedMaxMilestone = points > Milestone.entries.last().milestonePoints && milestoneProgress >= 1f

    // These flags are remembered across recompositions and reset once the composable leaves
    // composition; each modal's dismiss path clears its own flag.
    var showStatusModal by remember { mutableStateOf(false) }
    var showMilestoneModal by remember { mutableStateOf(false) }
    var selectedMilestone by remember { mutableStateOf<Milestone?>(null) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The height is fixed, 244dp for one row of two gauges and 500dp for two stacked rows;
        // content taller than this scrolls inside the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isTwoColumns) 244.dp else 500.dp),
            verticalArrangement = Arrangement.spacedBy(Padding.size300)
        ) {
            item {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the milestone arc passes an explicit progressColor; the tier arc
                    // further down leaves it at the component's default.
                    ArcProgressBarWithLabel(
                        progress = milestoneProgress,
                        startingLabel = milestonePointsStartLabel,
                        endingLabel = milestonePointsEndLabel,
                        style = MetallicGradients.blueGray,
                        trackColor = Color(0x26FAF9F5),
                        progressColor = brandSecondary,
                        thumbColor = Color(0xFF3A4757)
                    )

                    Spacer(modifier = Modifier.height(Padding.size100))

                    Text(
                        text = "$milestonePointsToGo points to go",
                        color = textIconInverse,
                        style = FontTextStyles.bodyDefault
                    )

                    Spacer(modifier = Modifier.height(Padding.size200))

                    // When maxed, the button is replaced by text, so the modal cannot be opened
                    // from here.
                    if (userAttainedMaxMilestone) {
                        Text(
                            text = ProgressPointsService.getMaxedUserText("milestone"),
                            color = textIconInverse,
                            textAlign = TextAlign.Center,
                            style = FontTextStyles.accent2xSmall
                        )
                    } else {
                        // The click logs the event first, then stores the milestone to show,
                        // falling back to MILESTONE1, before raising the flag that opens the
                        // modal.
                        NextButton(
                            nextMilestoneLabel,
                            onButtonClick = {
                                analyticsService?.trackClickEvent(TrackingEvent.ACCOUNT_NEXT_MILESTONE)
                                val milestoneName = nextMilestone?.milestoneName ?: Milestone.MILESTONE1
                                selectedMilestone = milestoneName
                                showMilestoneModal = true
                            }
                        )
                    }
                }
            }

            item {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The tier arc's gradient depends on the next tier, taken from
                    // nextTierDisplayInfo.
                    ArcProgressBarWithLabel(
                        progress = tierProgress,
                        startingLabel = tierPointsStartLabel,
                        endingLabel = tierPointsEndLabel,
                        style = nextTierDisplayInfo.gradientColor,
                        trackColor = Color(0x26FAF9F5),
                        thumbColor = Color(0xFF3A4757)
                    )

                    Spacer(modifier = Modifier.height(Padding.size100))

                    Text(
                        text = "$tierPointsToGo points to go",
                        color = textIconInverse,
                        style = FontTextStyles.bodyDefault
                    )

                    Spacer(modifier = Modifier.height(Padding.size200))

                    if (userAttainedMaxTier) {
                        Text(
                            text = ProgressPointsService.getMaxedUserText("tier"),
                            color = textIconInverse,
                            textAlign = TextAlign.Center,
                            style = FontTextStyles.accent2xSmall
                        )
                    } else {
                        // The button text is the statusBenefits string from the display info, not
                        // a fixed label.
                        NextButton(
                            nextTierDisplayInfo.statusBenefits,
                            onButtonClick = {
                                analyticsService?.trackClickEvent(TrackingEvent.ACCOUNT_NEXT_STATUS_BENEFITS)
                                showStatusModal = true
                            }
                        )
                    }
                }
            }
        }
    }

    // The modal is emitted after the Column, not inside the grid; the null check makes the !!
    // below hold, and dismissing clears both the flag and the selection.
    if (showMilestoneModal && selectedMilestone != null && !userAttainedMaxMilestone) {
        MilestonePage(
            milestone = selectedMilestone!!,
            nextMilestone = nextMilestone,
            onDismiss = {
                showMilestoneModal = false
                selectedMilestone = null
            }
        )
    }

    // The modal type from the display info decides which sheet opens; the maxed check blocks any
    // sheet once the tier gauge is full.
    if (showStatusModal && !userAttainedMaxTier) {
        when (nextTierDisplayInfo.modalType) {
            NextTierDisplayInfo.ModalType.KEEPING_STATUS -> {
                // Each navigation callback closes the modal before calling the parent's handler,
                // so the sheet is gone when the parent acts.
                KeepingYourStatusInformation(
                    statusToKeep = currentTierCode,
                    onDismiss = { showStatusModal = false },
                    onAllStatusLevelAndMilestoneClick = {
                        showStatusModal = false
                        onStatusClick()
                    },
                    onYourStatusBenefitsClick = {
                        showStatusModal = false
                        onTierClick(currentTierCode)
                    }
                )
            }
            NextTierDisplayInfo.ModalType.NEXT_STATUS -> {
                // The next status uses the same TIER_1 fallback as the display info, but the
                // benefits link still passes currentTierCode to onTierClick.
                NextStatusInformation(
                    nextStatus = nextTier?.tierCode ?: TierCode.TIER_1,
                    onDismiss = { showStatusModal = false },
                    onYourStatusBenefitsClick = {
                        showStatusModal = false
                        onTierClick(currentTierCode)
                    }
                )
            }
            // A null modal type renders nothing, even though showStatusModal stays true.
            null -> {
                // No modal to show
            }
        }
    }
}

/**
 * Preview with a half-complete milestone and a quarter-complete tier, so both gauges show their
 * buttons rather than maxed text.
 */
@Preview
@Composable
fun ProgressPointsCirclesPreview() {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .background(surfaceInverse)
            .padding(bottom = Padding.size400),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProgressPointsCircles(
            points = 5000,
            currentTierCode = TierCode.TIER_1,
            nextMilestone = NextMilestone(
                milestoneName = Milestone.MILESTONE1,
                milestonePoints = Milestone.MILESTONE1.milestonePoints,
                milestonePointsRemaining = 5000,
                milestonePercentageCompleted = 50.0
            ),
            nextTier = NextTier(
                tierCode = TierCode.TIER_1,
                tierPoints = TierCode.TIER_1.tierPoints,
                tierPointsRemaining = 15000,
                tierPercentageCompleted = 25.0
            ),
            onTierClick = {}
        )
    }
}

/**
 * TIER_4 at 100 percent meets the tier maxed check, so that gauge shows the maxed text; the
 * milestone side does so only if 300000 exceeds the last Milestone entry's points.
 */
@Preview
@Composable
fun ProgressPointsCirclesMaxedPreview() {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .background(surfaceInverse)
            .padding(bottom = Padding.size400),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProgressPointsCircles(
            points = 300000,
            currentTierCode = TierCode.TIER_4,
            nextMilestone = NextMilestone(
                milestoneName = Milestone.MILESTONE8,
                milestonePoints = Milestone.MILESTONE8.milestonePoints,
                milestonePointsRemaining = 0,
                milestonePercentageCompleted = 100.0
            ),
            nextTier = NextTier(
                tierCode = TierCode.TIER_4,
                tierPoints = TierCode.TIER_4.tierPoints,
                tierPointsRemaining = 0,
                tierPercentageCompleted = 100.0
            ),
            onTierClick = {}
        )
    }
}
