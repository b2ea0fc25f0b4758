/*
 * Draws two side-by-side arc progress rings for a loyalty membership, one for points toward the
 * next milestone and one for tier points toward the next tier, each with text below it.
 * ProgressTracker works out both progress ratios and sizes the rings from the screen width. It
 * drives both arcs from one shared Animatable, so they fill together over two seconds.
 * TierProgressClickable builds the text under the tier ring: points remaining plus either an
 * underlined, tappable label or a plain completed-tier label. Both composables draw nothing when
 * status is null.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.compose.textstyle.body
import models.loyalty.membership.LoyaltyMembershipStatus

@Composable
fun ProgressTracker(
    status: LoyaltyMembershipStatus?,
    onTierClick: (String) -> Unit
) {
    // A null status renders nothing, so every later read of status can assume it is non-null.
    if (status == null) return

    // Calculate progress values
    val milestonePoints = status.points ?: 0
    val planeNextMilestone = status.nextMilestone?.milestonePoints ?: 0
    val progressMilestone = calculateProgress(milestonePoints, planeNextMilestone)

    // Earned tier points are the target minus the points remaining: a target of 5000 with 1500
    // remaining gives 3500 against 5000. A missing nextTier gives 0 against 0.
    val tierPoints = (status.nextTier?.tierPoints ?: 0) - (status.nextTier?.tierPointsRemaining ?: 0)
    val nextTier = status.nextTier?.tierPoints ?: 0
    val progressStatus = calculateProgress(tierPoints, nextTier)

    // Drives the fill ratio of both arcs from 0 to 1
    val animatable = remember { Animatable(0f) }

    // Responsive circle size: constrain between 140.dp and 350.dp
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp.dp

    // Make each ring roughly half of (screen width minus horizontal padding).
    val horizontalPadding = 32.dp
    // The ring size is clamped to the 140–350dp range. A 411dp screen gives (411 − 32) / 2.2 ≈
    // 172dp. A 300dp screen gives about 122dp, which is raised to 140dp.
    val targetRingSize = ((screenWidth - horizontalPadding) / 2.2f).coerceIn(140.dp, 350.dp)

    // The milestone message is built only when the next tier has a tierPoints value; otherwise
    // empty text is shown.
    val annotatedString = status.nextTier?.tierPoints?.let { nextTierPoints ->
        getMilestoneMessage(
            nextTierPoints,
            status.nextMilestone?.milestonePointsRemaining,
            status.nextMilestone?.milestonePercentageCompleted
        )
    } ?: AnnotatedString("")

    // The constant key runs this effect once when the composable enters composition, not again
    // when status changes. snapTo(0f) makes each run start from an empty arc.
    LaunchedEffect(key1 = true) {
        animatable.snapTo(0f)
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 2000,
                easing = FastOutSlowInEasing
            )
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // First Progress Bar - Next Milestone
        Column(modifier = Modifier.width(targetRingSize), horizontalAlignment = Alignment.CenterHorizontally) {
            // Arc progress is the animation fraction times the computed ratio, so each arc grows
            // from empty to its own ratio. For example, when animatable reads 0.5 and the ratio is
            // 0.6, the arc shows 0.3.
            ScalableArcProgress(
                progress = animatable.value * progressMilestone.toFloat(),
                startLabel = "0",
                endLabel = status.nextMilestone?.milestoneName?.value ?: "0",
                arcSize = targetRingSize,
                style = ArcStyle.Solid(
                    LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundSecondary100Inverse)
                )
            )

            ClickableText(
                text = annotatedString,
                style = body.copy(
                    color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
                    textAlign = TextAlign.Center
                ),
                onClick = { offset ->

                })
        }

        // Second Progress Bar - Status
        Column(modifier = Modifier.width(targetRingSize), horizontalAlignment = Alignment.CenterHorizontally) {
            // The tier arc colour comes from the display info's trackerColor. It falls back to
            // tierGradient when tierCode is null, the lookup returns null, or trackerColor is
            // null.
            ScalableArcProgress(
                progress = animatable.value * progressStatus.toFloat(),
                startLabel = "0",
                endLabel = status.nextTier?.tierPoints.formatCompact(),
                arcSize = targetRingSize,
                style = status.tierCode?.let { tierCode ->
                    getNextTierDisplayInfo(
                        tierCode,
                        status.nextTier
                    )
                }?.trackerColor ?: tierGradient(status.tierCode)
            )

            TierProgressClickable(
                status = status
            ) {
                // The callback always gets the same fixed string, whatever label was tapped.
                onTierClick.invoke("https://www.airline.example/rewards/content/benefits")
            }
        }

    }

}

@Composable
fun TierProgressClickable(
    status: LoyaltyMembershipStatus?,
    onTierClick: () -> Unit,
) {
    // Guard clause
    if (status == null) return

    // 1) Tier completion & dynamic strings
    val tierCompletionPercentage = status.nextTier?.tierPercentageCompleted ?: 0.0
    // At 100 percent or more, the tier counts as complete and the text switches to a plain,
    // non-clickable label.
    val isTierComplete = tierCompletionPercentage >= 100.0

    // A null remaining value is shown as "0" without going through points().
    val pointsRemaining = status.nextTier?.tierPointsRemaining
        ?.points() ?: "0"

    val tierDisplayInfo = getNextTierDisplayInfo(
        currentTier = status.tierCode,
        nextTierData = status.nextTier
    )

    // Message before the link (“To go”, etc.)
    val toGo: String? = if (isTierComplete) null else tierDisplayInfo?.statusText
    // The resource string is used when the tier is complete, when there is no display info, or
    // when its statusText is empty.
    val toGoText = if (toGo.isNullOrEmpty()) {
        stringResource(R.string.to_go)
    } else {
        toGo
    }

    // Clickable link label
    val tierLabel: String? = if (isTierComplete) null else tierDisplayInfo?.label
    // A completed tier always reaches this branch, because tierLabel is forced to null, so the
    // label becomes the earned text plus the next year.
    val tierLabelText = if (tierLabel.isNullOrEmpty()) {
        stringResource(R.string.titanium_earned) + " " + getNextYearAsString()
    } else {
        tierLabel
    }

    // Build the annotated string
    val annotated = buildAnnotatedString {
        // The outer paragraph centres the whole message, matching the Column's centred ring.
        withStyle(ParagraphStyle(textAlign = TextAlign.Center,)) {
            // Prefix text (points + “to go”)
            append("$pointsRemaining$toGoText ")

            // The completed label goes on its own line in a nested paragraph with a 24sp line
            // height. It carries no annotation, so taps on it do nothing.
            if (isTierComplete) {
                // Newline + label in its own paragraph
                withStyle(ParagraphStyle(textAlign = TextAlign.Center, lineHeight = 24.sp)) {
                    append('\n')
                    append(tierLabelText)
                }
            } else {
                // Underlined link that we’ll capture for clicks
                if (tierLabelText.isNotBlank()) {
                    // The annotation covers exactly the label text, so the click handler's offset
                    // lookup matches only taps on the label and not on the prefix.
                    pushStringAnnotation(tag = "TIER_CLICK", annotation = tierLabelText)
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(tierLabelText)
                    }
                    // pop() closes the string annotation; withStyle has already closed the
                    // underline style itself.
                    pop()
                }
            }
        }
    }

    // Clickable composable (only the annotated span is clickable)
    ClickableText(
        text = annotated,
        modifier = Modifier.fillMaxWidth(),
        style = body.copy(color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility)),
        onClick = { offset ->
            val hit = annotated.getStringAnnotations(
                tag = "TIER_CLICK",
                start = offset,
                end = offset
            ).firstOrNull()
            if (hit != null) {
                // Passing the same offset as start and end returns only annotations that cover the
                // tapped character.
                onTierClick()
            }
        }
    )
}
