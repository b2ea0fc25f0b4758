/*
 * Shows one alert dialog built from an AlertDialogConfig and chooses between a Material
 * AlertDialog and a themed dialog, depending on a FeatureManager flag. The themed path reads
 * colours and typography from the current AppTheme and builds three text styles from them. It caps
 * the dialog at 85% of screen height, lets the description scroll, and right-aligns the action
 * buttons. Each button shares a MutableInteractionSource with addRipple, which collects its press
 * interactions and animates a background fill and a growing circle drawn behind the button.
 * setSimpleAlertDialogView lets View-based screens host the dialog through a ComposeView.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.subhead

import kotlin.math.hypot
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Each call replaces the whole composition of composeView, so calling it again with showAlert
 * false removes a dialog that is showing.
 */
fun setSimpleAlertDialogView(
    composeView: ComposeView,
    config: AlertDialogConfig,
    showAlert: Boolean
) {
    composeView.setContent {
        if (showAlert) {
            SimpleAlertDialog(config)
        }
    }
}

@Composable
@Suppress("LongMethod")
fun SimpleAlertDialog(
    config: AlertDialogConfig,
    themeService: ThemeService = koinInject()
) {
    // collectAsState recomposes this function when currentTheme emits, so DualBrandDialog always
    // receives the latest theme tokens.
    val theme = themeService.currentTheme.collectAsState()
    val featureManager: FeatureManager = koinInject()
    if (featureManager.isDualBrandMobileExperienceEnabled) {
        DualBrandDialog(config, theme.value)
    } else {
        LegacyDialog(config)
    }
}

@Composable
private fun LegacyDialog(config: AlertDialogConfig) {
    // Title and text slots get null when the matching config field is null, so the Material dialog
    // leaves those areas out instead of drawing empty Text.
    AlertDialog(
        onDismissRequest = config.onDismissRequest,
        confirmButton = {
            TextButton(onClick = config.onPositiveAction) {
                Text(text = config.positiveActionLabel)
            }
        },
        dismissButton = {
            if (config.negativeActionLabel != null
                && config.onNegativeAction != null
            ) {
                config.negativeActionLabel?.let { label ->
                    TextButton(onClick = config.onNegativeAction) {
                        Text(text = label)
                    }
                }
            }
        },
        title = config.title?.let {
            {
                Text(
                    text = it,
                    color = colorResource(R.color.primary),
                    fontWeight = FontWeight.Bold,
                    style = subhead
                )
            }
        },
        text = config.description?.let {
            {
                Text(
                    text = it,
                    color = colorResource(R.color.black),
                    fontWeight = FontWeight.Normal,
                    style = body
                )
            }
        }
    )
}

@Composable
@Suppress("LongMethod")
private fun DualBrandDialog(config: AlertDialogConfig, theme: AppTheme) {
    val configuration = LocalConfiguration.current
    // Screen height is in dp, so a screen 800dp tall caps the dialog at 680dp.
    val screenHeight = configuration.screenHeightDp.dp
    // The dialog takes at most 85% of the screen height
    val dialogMaxHeight = screenHeight * 0.85f
    val scrollState = rememberScrollState()
    val dimensions = LocalPadding.current
    val contentVerticalPadding = dimensions.dsPaddingVerticalSize200
    val pressedColor = theme.uiTokens.component.pressed
    val typography = theme.basicTokens.typography
    val colorTokens = theme.basicTokens.color
    val primaryColor = colorTokens.textAndIcon.standard
    val bodyColor = colorTokens.textAndIcon.muted
    val actionTextColor = theme.uiTokens.buttons.quaternary.text

    val titleStyle = applyTypography(
        TextStyle(color = primaryColor),
        typography.headingSm
    )
    val bodyStyle = applyTypography(
        TextStyle(color = bodyColor),
        typography.bodySm
    )
    val actionTextStyle = applyTypography(
        TextStyle(color = actionTextColor),
        typography.bodySm
    )

    // This is the composable theme wrapper from the ui.theme package, not the AppTheme model
    // passed in as theme.
    com.ixleto.android.ui.theme.AppTheme {
        Dialog(
            onDismissRequest = config.onDismissRequest,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Surface(shape = RoundedCornerShape(Dimensions.CornerRadius.S)) {
                Column(
                    modifier = Modifier
                        .heightIn(max = dialogMaxHeight)
                        .padding(vertical = contentVerticalPadding)
                ) {
                    config.title?.let {
                        Text(text = it, style = titleStyle)
                    }
                    // weight(1f, fill = false) lets the description shrink into whatever height
                    // remains under dialogMaxHeight, so the buttons stay visible. A short
                    // description keeps its natural height, and a long one scrolls through
                    // scrollState.
                    config.description?.let {
                        Text(
                            text = it,
                            style = bodyStyle,
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .verticalScroll(scrollState)
                        )
                    }
                    DialogButtons(
                        config = config,
                        actionTextStyle = actionTextStyle,
                        pressedColor = pressedColor
                    )
                }
            }
        }
    }
}

@Composable
private fun DialogButtons(
    config: AlertDialogConfig,
    actionTextStyle: TextStyle,
    pressedColor: Color
) {
    // Each button has its own remembered source, so pressing one button animates only that
    // button's ripple. The same instance goes to both the TextButton and addRipple: the button
    // emits presses and the modifier collects them.
    val positiveInteractionSource = remember { MutableInteractionSource() }
    val negativeInteractionSource = remember { MutableInteractionSource() }

    // The default ripple is disabled; addRipple draws a custom one instead
    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // With Arrangement.End the negative button sits to the left of the positive one. The
            // positive button is always shown.
            if (config.negativeActionLabel != null && config.onNegativeAction != null) {
                androidx.compose.material3.TextButton(
                    onClick = config.onNegativeAction,
                    modifier = Modifier.addRipple(
                        interactionSource = negativeInteractionSource,
                        pressedBackgroundColor = pressedColor
                    ),
                    interactionSource = negativeInteractionSource
                ) {
                    Text(
                        text = config.negativeActionLabel.orEmpty(),
                        style = actionTextStyle
                    )
                }
            }

            androidx.compose.material3.TextButton(
                onClick = config.onPositiveAction,
                modifier = Modifier.addRipple(
                    interactionSource = positiveInteractionSource,
                    pressedBackgroundColor = pressedColor
                ),
                interactionSource = positiveInteractionSource
            ) {
                Text(
                    text = config.positiveActionLabel,
                    style = actionTextStyle
                )
            }
        }
    }
}

@Composable
private fun Modifier.addRipple(
    interactionSource: MutableInteractionSource,
    pressedBackgroundColor: Color
): Modifier = composed {
    // The circle always uses 25% alpha, whatever alpha the pressed colour has.
    val rippleColor = pressedBackgroundColor.copy(alpha = 0.25f)
    val cornerRadiusValue = Dimensions.CornerRadius.S
    val rippleRadius = remember { Animatable(0f) }
    val visualAlpha = remember { Animatable(0f) }
    val rippleOffset = remember { mutableStateOf(Offset.Zero) }
    // Despite its name, this holds the laid-out size in pixels, written by onSizeChanged. The
    // background rectangle uses it, and the press handler reads it to work out the circle's target
    // radius.
    val largestRadius = remember { mutableStateOf(IntSize.Zero) }
    val buttonShape = remember { RoundedCornerShape(cornerRadiusValue) }

    // Animates the pressed background and the expanding circle from the press position
    LaunchedEffect(interactionSource) {
        // Each interaction starts its animations in child coroutines, so collection never blocks
        // and later Release or Cancel events are still seen while a press animation runs.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    // The background fades up to the pressed colour's own alpha, and drawBehind
                    // applies visualAlpha as the alpha of the fill.
                    launch { visualAlpha.animateTo(pressedBackgroundColor.alpha, tween(400)) }
                    val size = largestRadius.value
                    rippleOffset.value = interaction.pressPosition
                    // snapTo restarts the circle from zero at the new press position, so a quick
                    // second press does not continue from the old radius.
                    rippleRadius.snapTo(0f)
                    launch {
                        // The target is the button's diagonal, which reaches every corner from any
                        // press point inside the button. For a 120 by 48 px button the circle
                        // grows to about 129.2 px.
                        rippleRadius.animateTo(
                            hypot(size.width.toFloat(), size.height.toFloat()),
                            tween(400)
                        )
                    }
                }

                is PressInteraction.Release, is PressInteraction.Cancel -> {
                    // Starting animateTo on the same Animatable cancels the press animation still
                    // running, so a quick tap shrinks from its current value over 150 ms.
                    launch { visualAlpha.animateTo(0f, tween(150)) }
                    launch { rippleRadius.animateTo(0f, tween(150)) }
                }
            }
        }
    }

    // The size is measured before clipping, and the rounded clip keeps the expanding circle inside
    // the button's corners.
    this
        .onSizeChanged { largestRadius.value = it }
        .clip(buttonShape)
        .drawBehind {
            // Both layers are skipped at zero, so an idle button draws nothing extra.
            if (visualAlpha.value > 0f) {
                drawRoundRect(
                    color = pressedBackgroundColor.copy(alpha = visualAlpha.value),
                    topLeft = Offset.Zero,
                    size = largestRadius.value.toSize(),
                    cornerRadius = CornerRadius(x = cornerRadiusValue.toPx())
                )
            }

            if (rippleRadius.value > 0f) {
                drawCircle(
                    color = rippleColor,
                    radius = rippleRadius.value,
                    center = rippleOffset.value
                )
            }
        }
}

/**
 * Both SimpleAlertDialog and these previews resolve ThemeService and FeatureManager through
 * koinInject, so the rendered branch depends on the injected flag.
 */
@Preview(name = "Default configuration")
@Composable
fun SimpleAlertDialogPreview() {
    SimpleAlertDialog(
        config = AlertDialogConfig(
            title = "Sample Title",
            description = "This is a message",
            positiveActionLabel = "OK",
            negativeActionLabel = "Cancel",
            onPositiveAction = {},
            onNegativeAction = {}
        )
    )
}

/**
 * Leaving out negativeActionLabel and onNegativeAction shows only the positive button in either
 * dialog.
 */
@Preview(name = "No negative button cta")
@Composable
fun SimpleAlertDialogNoNegativeCTAPreview() {
    SimpleAlertDialog(
        config = AlertDialogConfig(
            title = "Sample Title",
            description = "This is a message",
            positiveActionLabel = "OK",
            onPositiveAction = {}
        )
    )
}

/**
 * With no title, both dialogs leave out the title and start with the description.
 */
@Preview(name = "No title")
@Composable
fun SimpleAlertDialogNoTitlePreview() {
    SimpleAlertDialog(
        config = AlertDialogConfig(
            description = "This is a message",
            positiveActionLabel = "OK",
            onPositiveAction = {}
        )
    )
}
