/*
 * Draws a 270-degree arc gauge with a thumb at the current value, a centred whole-number
 * percentage, and a start label and an end label below. A new progress value moves through a local
 * target state that animateFloatAsState follows over 1600 ms. Every frame reads that one animated
 * fraction to size the arc sweep, place the thumb and format the percentage, so all three stay in
 * step. The progress arc and thumb take a solid colour or a gradient brush, depending on the
 * ArcStyle subtype.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

import java.util.Locale

import kotlin.math.cos
import kotlin.math.sin

/**
 * Progress is a fraction, so 0.75 draws three quarters of the arc and shows "75". It is not
 * clamped, so values outside 0..1 draw past either end. strokeWidth and thumbRadius are raw
 * pixels, not dp.
 */
@Composable
fun ArcProgressBarWithLabel(
    progress: Float,
    startingLabel: String,
    endingLabel: String,
    modifier: Modifier = Modifier,
    style: ArcStyle = ArcStyle.SolidColor(Color.DarkGray),
    trackColor: Color = Color.LightGray,
    progressColor: Color = Color.DarkGray,
    thumbColor: Color = Color.Gray,
    strokeWidth: Float = 20f,
    thumbRadius: Float = 10f
) {
    // The target starts at 0 rather than at progress, so the first composition animates up from
    // empty instead of appearing already filled.
    val targetProgress = remember { mutableFloatStateOf(0f) }

    // Runs after composition and again whenever progress changes. A later value animates from
    // wherever the arc currently is, not from 0.
    LaunchedEffect(progress) { targetProgress.floatValue = progress }

    // animatedProgress is read inside the Canvas block below, so each animation frame redraws the
    // arc and thumb and recomposes the percentage text.
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress.floatValue,
        animationSpec = tween(durationMillis = 1600, easing = EaseInOut)
    )
    // Rounds half-up to no decimals in the device locale, so 0.755 shows "76" and locales with
    // other digit sets format accordingly.
    val progressPercent = String.format(Locale.getDefault(), "%.0f", animatedProgress * 100)

    Column(
        modifier = modifier
            .background(surfaceInverse)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(150.dp),
            contentAlignment = Alignment.Center
        ) {

            // The Canvas is 20 dp smaller than its 150 dp Box, which leaves a 10 dp margin on each
            // side for the round caps and the thumb's outer ring to spill past the arc's bounds.
            Canvas(modifier = Modifier.size(130.dp)) {
                val minSize = size.minDimension
                // The half stroke is subtracted here and added back below, so the thumb's path
                // radius is exactly minSize / 2. That matches drawArc, which centres its stroke on
                // the edge of the full canvas bounds.
                val arcRadius = (minSize / 2) - (strokeWidth / 2)
                val center = Offset(size.width / 2, size.height / 2)
                // Canvas angles start at 3 o'clock and run clockwise. 135 degrees is lower-left,
                // and a 270-degree sweep passes over the top and ends at lower-right (45 degrees),
                // leaving the gap at the bottom for the labels.
                val startAngle = 135f
                val sweepAngle = 270f
                // Same bounds that drawArc uses by default, so the gradient path lines up with the
                // track.
                val arcRect = Rect(0f, 0f, size.width, size.height)

                // Background Track
                drawArc(
                    color = trackColor,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )

                // Progress Arc
                when (style) {
                    is ArcStyle.SolidColor -> {
                        // The DarkGray check makes progressColor apply only when the style is the
                        // default (or any SolidColor explicitly set to DarkGray). Any other
                        // SolidColor colour wins over progressColor.
                        drawArc(
                            color = if (style.color == Color.DarkGray) progressColor else style.color,
                            startAngle = startAngle,
                            sweepAngle = sweepAngle * animatedProgress,
                            useCenter = false,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                        )
                    }
                    is ArcStyle.Gradient -> {
                        // Built as a Path because the gradient has to be drawn with a brush. With
                        // progress 0 the sweep is 0 and the arc is empty, but the thumb is still
                        // drawn.
                        val arcPath = Path().apply {
                            addArc(arcRect, startAngle, sweepAngle * animatedProgress)
                        }
                        drawPath(
                            path = arcPath,
                            brush = style.brush,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                        )
                    }
                    else -> { // Fallback for any other style
                        // Any ArcStyle that is neither SolidColor nor Gradient draws a plain gray
                        // arc and ignores progressColor.
                        drawArc(
                            color = Color.Gray,
                            startAngle = startAngle,
                            sweepAngle = sweepAngle * animatedProgress,
                            useCenter = false,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                        )
                    }
                }

                // Thumb
                val arcMidRadius = arcRadius + (strokeWidth / 2)
                // Worked example: progress 0.5 gives 135 + 135 = 270 degrees, where cos is 0 and
                // sin is -1, so the thumb sits at the top centre. Progress 0 gives 135 degrees,
                // the lower-left start.
                val angleRad = Math.toRadians((startAngle + (sweepAngle * animatedProgress)).toDouble())
                val thumbX = center.x + cos(angleRad).toFloat() * arcMidRadius
                // y is added rather than subtracted because canvas y grows downward, matching
                // drawArc's clockwise angles.
                val thumbY = center.y + arcMidRadius * sin(angleRad).toFloat()

                // Drawn first and 3 dp larger than the inner circle, so the inner circle covers
                // its centre and only a ring in thumbColor remains visible.
                drawCircle(
                    color = thumbColor,
                    radius = thumbRadius + 3.dp.toPx(),
                    center = Offset(thumbX, thumbY)
                )
                // The inner thumb reuses the same colour choice as the progress arc, so the thumb
                // always matches the arc it sits on.
                when (style) {
                    is ArcStyle.SolidColor -> {
                        drawCircle(
                            color = if (style.color == Color.DarkGray) progressColor else style.color,
                            radius = thumbRadius,
                            center = Offset(thumbX, thumbY)
                        )
                    }
                    is ArcStyle.Gradient -> {
                        drawCircle(
                            brush = style.brush,
                            radius = thumbRadius,
                            center = Offset(thumbX, thumbY)
                        )
                    }
                    else -> { // Fallback for any other style
                        drawCircle(
                            color = Color.Gray,
                            radius = thumbRadius,
                            center = Offset(thumbX, thumbY)
                        )
                    }
                }
            }

            // Centered Percentage Text
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The explicit 45.sp overrides the font size from display2XLarge while keeping the
                // rest of that style.
                Text(
                    text = progressPercent,
                    color = textIconInverse,
                    fontSize = 45.sp,
                    style = FontTextStyles.display2XLarge,
                )
                // Kept as a separate, smaller Text so the sign does not scale with the number.
                Text(
                    text = "%",
                    color = textIconInverse,
                    style = FontTextStyles.headingLarge
                )
            }
        }
        // Starting and Ending Labels
        Row(
            modifier = Modifier
                .width(160.dp)
                .offset(y = (-15).dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 60 dp width with 15 dp inner padding, plus the Row's -15 dp offset, pulls each
            // label up into the bottom gap under the arc ends.
            Text(
                text = startingLabel,
                color = textIconInverse,
                modifier = Modifier.width(60.dp).padding(start = 15.dp),
                textAlign = TextAlign.Center,
                style = FontTextStyles.bodySmallBold
            )
            Text(
                text = endingLabel,
                color = textIconInverse,
                modifier = Modifier.width(60.dp).padding(end = 15.dp),
                textAlign = TextAlign.Center,
                style = FontTextStyles.bodySmallBold
            )
        }
    }
}

/**
 * Preview only; shows two gauges side by side at 75% and 19%.
 */
@Preview
@Composable
fun ArcProgressBarExample() {
    // weight(1f) on each child below splits the width evenly between the two gauges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Whether progressColor shows here depends on the type of MetallicGradients.gold. It is
        // used only if that style is a SolidColor set to DarkGray.
        ArcProgressBarWithLabel(
            progress = 0.75f, // 75%
            startingLabel = "0",
            endingLabel = "10K",
            modifier = Modifier
                .weight(1f),
            style = MetallicGradients.gold,
            trackColor = Color(0x26FAF9F5),
            progressColor = Color(0xFFE4E9EC),
            thumbColor = Color(0xFF3A4757)
        )
        // Same layout as the gauge beside it, with a lower fraction and a different style.
        ArcProgressBarWithLabel(
            progress = 0.19f, // 19%
            startingLabel = "0",
            endingLabel = "100K",
            modifier = Modifier
                .weight(1f),
            style = MetallicGradients.titanium,
            trackColor = Color(0x26FAF9F5),
            progressColor = Color(0xFF282828),
            thumbColor = Color(0xFF3A4757)
        )
    }
}
