/*
 * Draws an animated circular progress gauge in Compose: a faint track, a progress arc with a dot
 * at its tip, a centred percentage, and two labels under the arc. ScalableArcProgress animates a
 * stored target from 0 toward progress. On each frame the Canvas reads the animated value to size
 * the arc's sweep, and places the dot with fromAngle and the Size centre helper. The ArcStyle
 * given decides whether drawArcStyled and drawCircleStyled paint with a flat colour or a brush, so
 * the arc and its dot share one style. Stroke, dot and text sizes scale by arcSize over a 150 dp
 * base.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.display
import kotlin.math.cos
import kotlin.math.sin

/**
 * Angles are in degrees, with 0 at three o'clock and increasing clockwise, as in Compose's
 * drawArc.
 */
fun DrawScope.drawArcStyled(
    style: ArcStyle,
    rect: Rect,
    startAngle: Float,
    sweepAngle: Float,
    strokeWidth: Float
) {
    // The Solid branch takes its oval from the draw scope's own bounds and does not read rect;
    // only the Gradient branch uses rect, by adding the arc to a Path so the brush can stroke it.
    when (style) {
        is ArcStyle.Solid -> {
            drawArc(
                color = style.color,
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
        is ArcStyle.Gradient -> {
            val path = Path().apply {
                addArc(rect, startAngle, sweepAngle)
            }
            drawPath(
                path = path,
                brush = style.brush,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
    }
}

/**
 * Fills a full disc rather than an outline, painted the same way as the arc for the same ArcStyle.
 */
fun DrawScope.drawCircleStyled(
    style: ArcStyle,
    radius: Float,
    center: Offset
) {
    when (style) {
        is ArcStyle.Solid -> drawCircle(color = style.color, radius = radius, center = center)
        is ArcStyle.Gradient -> drawCircle(brush = style.brush, radius = radius, center = center)
    }
}

/**
 * Returns the point on a circle at the given angle, for example center (100, 100), radius 50 and
 * 90 degrees gives about (100, 150). That point is below the centre, because screen y grows
 * downward.
 */
fun Offset.Companion.fromAngle(center: Offset, radius: Float, angleDeg: Float): Offset {
    val angleRad = Math.toRadians(angleDeg.toDouble())
    val x = center.x + cos(angleRad).toFloat() * radius
    val y = center.y + sin(angleRad).toFloat() * radius
    return Offset(x, y)
}

/**
 * Centre of a Size in its own coordinates, for example 130 by 130 gives (65, 65).
 */
val Size.center: Offset
    get() {
        return Offset(width / 2f, height / 2f)
    }

@Composable
fun ScalableArcProgress(
    progress: Float,
    startLabel: String,
    endLabel: String,
    arcSize: Dp = 150.dp,
    style: ArcStyle = ArcStyle.Solid(Color.DarkGray),
    strokeWidth: Float = 20f,
    dotSize: Float = 10f,
    startAngle: Float = 135f,
    sweepAngle: Float = 270f
) {
    // Starts at 0 so the first composition shows an empty arc, and the effect below then sets the
    // real value, which makes the arc sweep up from zero on first display.
    val target = remember { mutableFloatStateOf(0f) }
    val progressAnim = animateFloatAsState(
        targetValue = target.floatValue,
        animationSpec = tween(durationMillis = 1600, delayMillis = 0, easing = FastOutSlowInEasing),
        label = "progressAnim"
    )

    // Re-runs whenever progress changes, so later updates animate from the current value to the
    // new one over 1600 ms.
    LaunchedEffect(progress) {
        target.floatValue = progress
    }

    // Expects progress as a fraction; for example 0.456 becomes 45.6 and is truncated to 45.
    val progressPercent = (progressAnim.value * 100).toInt().toString()

    val baseSize = 150.dp
    // A 300 dp arcSize gives a scale of 2, doubling stroke width, dot size and font sizes.
    val scale = arcSize.value / baseSize.value

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .background(LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(arcSize),
            contentAlignment = Alignment.Center
        ) {
            // The canvas is 87% of the Box, so at 150 dp it is about 130.5 dp, which leaves a
            // margin for the stroke and dot that reach past the arc's oval.
            Canvas(modifier = Modifier.size(arcSize*0.87f)) {
                val rect = Rect(0f, 0f, size.width, size.height)
                val center = size.center
                // strokeWidth is taken as pixels and multiplied by scale, not converted from dp.
                val scaledStroke = strokeWidth * scale

                // Background track behind the progress arc
                drawArc(
                    color = Color(0x26FAF9F5),
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    style = Stroke(width = scaledStroke, cap = StrokeCap.Round)
                )

                // For example, a sweep of 270 and progress 0.5 gives 135 degrees of arc, so the
                // tip lands at 135 + 135 = 270 degrees, the top of the circle.
                val animatedSweep = sweepAngle * progressAnim.value
                // Drawn after the track so the progress arc paints over it.
                drawArcStyled(style, rect, startAngle, animatedSweep, scaledStroke)

                val currentAngle = startAngle + animatedSweep
                // Half the smaller side equals the oval's radius, which drawArc strokes along, so
                // the dot sits on the arc's centreline.
                val radius = size.minDimension / 2
                val dotPos = Offset.fromAngle(center, radius, currentAngle)

                val scaledDotRadius = dotSize * scale
                // The gray circle is 3 dp wider than the dot and is drawn first, so a gray ring
                // shows around the styled dot.
                drawCircle(color = Color.Gray, radius = 3.dp.toPx() + scaledDotRadius, center = dotPos)
                drawCircleStyled(style, scaledDotRadius, dotPos)
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The explicit fontSize takes precedence over the fontSize in the copied style, so
                // the number renders at 45 sp times scale.
                Text(
                    text = progressPercent,
                    color = atmosTextColor,
                    fontSize = (45.sp.value * scale).sp,
                    style = display.copy(
                        fontSize = 56.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily(Font(R.font.teodor_light)),
                        lineHeight = 72.8.sp
                    )
                )
                Text(
                    text = "%",
                    color = atmosTextColor,
                    fontSize = (25.sp.value * scale).sp,
                    style = display.copy(
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        fontStyle = FontStyle.Normal,
                        lineHeight = 36.4.sp
                    )
                )
            }
        }

        // Shifted up by 10% of arcSize into the open gap at the bottom of the arc; offset moves
        // only the drawing, so the Column still reserves the Row's unshifted height.
        Row(
            modifier = Modifier
                .width(arcSize * 0.65f)
                .offset(x = 0.dp, y = -(arcSize * 0.10f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween pushes this label to the left edge and the end label to the right edge
            // of the 65% wide row.
            Text(
                text = startLabel,
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
                fontSize = (12.sp.value * scale).sp,
                textAlign = TextAlign.Center,
                style = display.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(450),
                    fontStyle = FontStyle.Normal,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.ascircular_bold)),
                )
            )
            // Like the start label, but built from body instead of display; its fontSize argument
            // again overrides the 14 sp in the style.
            Text(
                text = endLabel,
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
                fontSize = (12.sp.value * scale).sp,
                textAlign = TextAlign.Center,
                style = body.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(450),
                    fontStyle = FontStyle.Normal,
                    lineHeight = 20.sp,
                    fontFamily = FontFamily(Font(R.font.ascircular_bold)),
                )
            )
        }
    }
}
