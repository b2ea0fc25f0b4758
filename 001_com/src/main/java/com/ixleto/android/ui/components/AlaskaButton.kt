/*
 * Draws three legacy button styles on a Material3 Button. Each has a fixed height, no elevation
 * and one centred Text, and fades to 40% opacity when disabled. Two private composables render all
 * three under the classic and excursion themes. Colours, corner radius and typography default to
 * composition-local values, so they resolve against whichever AppTheme encloses the call. The
 * styles differ only in colour scheme, border, shape and text styling.
 */
package com.ixleto.android.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.legacyLocalColors
import com.ixleto.android.ui.theme.localDimensions
import com.ixleto.android.ui.theme.localTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Sample label shared by both preview composables below.
 */
const val ALASKA_PREVIEW_TEXT = "lorem ipsum dolor"

/**
 * Primary style uses filled tonal colours with only the container colour replaced, so Material's
 * own disabled colours still apply when enabled is false. Text colour and text style are
 * parameters here, unlike in the other two buttons.
 */
@Composable
@Deprecated(message = "Use PrimaryButton in Button component instead")
fun PrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentModifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    textColor: Color = legacyLocalColors.current.colorPrimaryButtonText,
    onClick: () -> Unit?={},
    containerColor: Color = legacyLocalColors.current.colorPrimaryButton,
    textStyle: TextStyle = localTypography.current.body2
) {
    // Fades the whole button, content included, to 40% when disabled, on top of Material's
    // disabled colours.
    val alpha = if (enabled) 1f else 0.4f

    // The caller's modifier comes first, so any padding passed in sits outside the fixed height.
    // contentModifier, full width by default, follows. Alpha is applied last so it covers
    // everything drawn inside.
    Button(
        modifier = modifier
            .height(Dimensions.Excursion.BUTTON_HEIGHT)
            .then(contentModifier)
            .alpha(alpha),
        onClick = { onClick?.invoke() },
        enabled = enabled,
        shape = RoundedCornerShape(localDimensions.current.buttonRadius),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = containerColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Dimensions.Elevation.NO_ELEVATION,
        )
    ) {
        Text(
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Secondary style uses outlined colours whose container is filled with contentColor, plus a thin
 * border whose colour comes from the legacy palette.
 */
@Composable
@Deprecated(message = "Use SecondaryButton in Button component instead")
fun SecondaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentModifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    onClick: () -> Unit?={},
    contentColor: Color = legacyLocalColors.current.colorSecondaryButton
) {
    val alpha = if (enabled) 1f else 0.4f

    Button(
        modifier = modifier
            .height(Dimensions.Excursion.BUTTON_HEIGHT)
            .then(contentModifier)
            .alpha(alpha),
        onClick = { onClick?.invoke() },
        enabled = enabled,
        shape = RoundedCornerShape(localDimensions.current.buttonRadius),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = contentColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Dimensions.Elevation.NO_ELEVATION,
        ),
        border = BorderStroke(
            Dimensions.Thickness.S,
            legacyLocalColors.current.colorSecondaryButtonBorder
        ),

        ) {
        // Text colour and style are fixed from the theme, so callers can change only the container
        // colour.
        Text(
            text = text,
            color = legacyLocalColors.current.colorSecondaryButtonText,
            textAlign = TextAlign.Center,
            style = localTypography.current.body2
        )
    }
}

/**
 * Tertiary style uses text-button colours and passes no shape, so it takes Material's default
 * button shape rather than the theme's button radius.
 */
@Composable
@Deprecated(message = "Use TertiaryButton in Button component instead")
fun TertiaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentModifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    onClick: () -> Unit?={},
    contentColor: Color = legacyLocalColors.current.colorTertiaryButton
) {
    val alpha = if (enabled) 1f else 0.4f

    Button(
        modifier = modifier
            .height(Dimensions.Excursion.BUTTON_HEIGHT)
            .then(contentModifier)
            .alpha(alpha),
        onClick = { onClick?.invoke() },
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            containerColor = contentColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Dimensions.Elevation.NO_ELEVATION,
        )
    ) {
        // Underlined bodySmall text, unlike the body2 text of the other two buttons.
        Text(
            text = text,
            color = legacyLocalColors.current.colorTertiaryButtonText,
            textAlign = TextAlign.Center,
            textDecoration = TextDecoration.Underline,
            style = localTypography.current.bodySmall
        )
    }
}

@Composable
private fun ClassicButtonPreview() {
    // Passes the classic colour variants explicitly, because the defaults read the non-classic
    // palette entries.
    AppTheme(AlaskaThemes.CLASSIC) {
        Column(modifier = Modifier.padding(Dimensions.Padding.M)) {
            PrimaryButton(
                text = ALASKA_PREVIEW_TEXT,
                containerColor = legacyLocalColors.current.colorPrimaryButtonClassic,
                modifier = Modifier.padding(Dimensions.Padding.S)
            )
            SecondaryButton(
                text = ALASKA_PREVIEW_TEXT,
                contentColor = legacyLocalColors.current.colorSecondaryButtonClassic,
                modifier = Modifier.padding(Dimensions.Padding.S)
            )
            // Passes the same tertiary colour that the default would supply.
            TertiaryButton(
                text = ALASKA_PREVIEW_TEXT,
                contentColor = legacyLocalColors.current.colorTertiaryButton,
                modifier = Modifier.padding(Dimensions.Padding.S)
            )
        }
    }
}

@Composable
private fun ExcursionButtonPreview() {
    AppTheme(AlaskaThemes.EXCURSION) {
        Column(modifier = Modifier.padding(Dimensions.Padding.M)) {
            // Relies entirely on defaults, which are read inside AppTheme and so reflect the
            // excursion palette.
            PrimaryButton(text = ALASKA_PREVIEW_TEXT, modifier = Modifier.padding(Dimensions.Padding.S))
            SecondaryButton(text = ALASKA_PREVIEW_TEXT, modifier = Modifier.padding(Dimensions.Padding.S))
            TertiaryButton(text = ALASKA_PREVIEW_TEXT, modifier = Modifier.padding(Dimensions.Padding.S))
        }
    }
}
