/*
 * Draws an animated ring-shaped progress indicator on a Canvas from a config that holds progress,
 * size, stroke width and hex colour strings. The composable clamps progress and animates an
 * Animatable toward it. On each draw it turns the animated fraction into a sweep angle, then calls
 * a DrawScope extension for an optional solid background ring and for the progress arc, which uses
 * a two-colour sweep gradient rotated to start at the top.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.compose.config.CustomCircularProgressIndicatorConfig

private const val SWEEP = 360f

@Composable
fun CustomCircularProgressIndicator(modifier: Modifier, config: CustomCircularProgressIndicatorConfig) {
    // Clamping keeps the sweep between 0 and 360 degrees; for example, 1.4 becomes 1.0 and -0.2
    // becomes 0.
    val progress = config.progress.coerceIn(0f, 1f)
    val localDensity = LocalDensity.current
    val stroke = with(localDensity) { Stroke(width = config.strokeWidth.dp.toPx(), cap = StrokeCap.Butt) }
    // Remembered so the value survives recomposition and each new target animates from the last
    // shown value rather than from 0.
    val animatedProgress = remember {Animatable(0f)}

    if (progress > 0) {
        // The key is the progress, so the effect restarts and animates to each new progress
        // value above 0. At 0 the arc stays empty.
        LaunchedEffect(progress) {
            animatedProgress.animateTo(
                targetValue = progress,
                animationSpec = tween(1500, easing = FastOutSlowInEasing)
            )
        }
    }

    Canvas(
        modifier = modifier
            .progressSemantics(progress)
            .size(config.progressSize.dp)
    ) {
        // Reading the value inside the draw block redraws the canvas on each animation frame; an
        // animated value of 0.25 gives a 90 degree sweep.
        val currentValue = animatedProgress.value * SWEEP
        config.secondaryProgressColor?.let {
            // The background ring sweeps a full 360 degrees from 270 degrees, the top of the
            // circle, and is drawn with a colour and no brush.
            drawDeterminateCircularIndicator(270f, 360f, null, ComposeUtil.jetPackColorFrom("#$it"), stroke)
        }
        config.progressColors?.let {
            // Only the first two entries of progressColors are read, so the list needs at least
            // two hex strings.
            drawDeterminateCircularIndicator(
                360f,
                currentValue,
                Brush.sweepGradient(
                    listOf(
                        ComposeUtil.jetPackColorFrom("#${it[0]}"),
                        ComposeUtil.jetPackColorFrom("#${it[1]}")
                    )
                ), null, stroke
            )
        }

    }
}

@Preview
@Composable
fun CustomCircularProgressIndicatorPreview() {
    CustomCircularProgressIndicator(
        Modifier,
        CustomCircularProgressIndicatorConfig(
            progress = 1.0f,
            progressSize = 90,
            strokeWidth = 8,
            progressColors = listOf("2774AE", "48A9C5"),
            secondaryProgressColor = "C8C9C7"
        )
    )
}

private fun DrawScope.drawDeterminateCircularIndicator(
    startAngle: Float,
    sweep: Float,
    brush: Brush?,
    color: Color?,
    stroke: Stroke
) {
    // To draw this circle we need a rect with edges that line up with the midpoint of the stroke.
    // To do this we need to remove half the stroke width from the total diameter for both sides.
    val diameterOffset = stroke.width / 2
    // Only the width is used, so the canvas is treated as square, as the size modifier makes it;
    // for example, a width of 100 px and a stroke of 8 px give an offset of 4 and an arc box of
    // 92.
    val arcDimen = size.width - 2 * diameterOffset

    if (brush != null) {
        // A start angle of 360 is the right side of the circle; rotating by -90 moves it to the
        // top and turns the sweep gradient so its colour seam lines up with the arc start.
        val rotation = -90f

        // Rotate the gradient arc around the center so it starts at the top.
        with(drawContext) {
            val previousSize = size
            // Saving before the rotation and restoring in finally keeps the rotation out of later
            // draws, even if drawing throws.
            canvas.save()
            try {
                transform.rotate(rotation, center)

                drawArc(
                    brush = brush,
                    startAngle = startAngle,
                    sweepAngle = sweep,
                    useCenter = false,
                    topLeft = Offset(diameterOffset, diameterOffset),
                    size = Size(arcDimen, arcDimen),
                    style = stroke
                )
            } finally {
                canvas.restore()
                size = previousSize
            }
        }
    }

    if (color != null) {
        drawArc(
            color = color,
            startAngle = startAngle,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = Offset(diameterOffset, diameterOffset),
            size = Size(arcDimen, arcDimen),
            style = stroke
        )
    }
}
