/*
 * Compose building blocks for a settings screen: toggle rows, a section header, an
 * unsupported-device notice, a reset button with its explanation, and a notification status line
 * with a tappable link. Every view takes an optional AppTheme and reads its color and typography
 * tokens. When the theme or a token is null, the view falls back to app color resources, fixed
 * colors or preset text styles, so the previews below, which pass no theme, show the fallback
 * look. No state is held here: switch changes, reset taps and link taps all go back to the caller
 * through lambdas. Most text styles go through setTextStyle, which picks the token or the
 * fallback.
 */
package com.ixleto.android.activities.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.body

import org.koin.compose.koinInject

/**
 * A settings row with a title and description on the left and a switch on the right. The switch
 * state is owned by the caller, which must update toggleState from onCheckedChange. The test tag
 * defaults to an empty string.
 */
@Composable
fun SettingsToggleView(
    title: String,
    description: String,
    toggleState: Boolean,
    isToggleVisible: Boolean = true,
    tag: String = "",
    currentTheme: AppTheme? = null,
    onCheckedChange: ((Boolean) -> Unit),
) {
    // Both values are null when no theme is passed, and each later use then takes its own
    // fallback.
    val color = currentTheme?.basicTokens?.color
    val typography = currentTheme?.basicTokens?.typography
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = color?.surface?.standard ?: Color.White),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the switch column does not use, so a long
        // description wraps instead of pushing the switch out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(Dimensions.Padding.M),
            horizontalAlignment = Alignment.Start
        ) {
            // The title uses bodyLg from the theme, else bodySmallEmphasis; the description below
            // uses bodySm, else bodyXSmall.
            Text(
                text = title,
                color = color?.textAndIcon?.standard ?: Color.Unspecified,
                style = setTextStyle(typography?.bodyLg, bodySmallEmphasis),
                modifier = Modifier.padding(bottom = Dimensions.Padding.XM)
            )
            Text(
                text = description,
                color = color?.textAndIcon?.muted ?: Color.Unspecified,
                style = setTextStyle(typography?.bodySm, bodyXSmall)
            )
        }
        Column(
            modifier = Modifier.padding(Dimensions.Padding.M),
            horizontalAlignment = Alignment.Start
        ) {
            // enabled follows isToggleVisible, so false keeps the switch on screen but draws it
            // with the disabled colors and ignores taps, and onCheckedChange is not called.
            Switch(
                checked = toggleState,
                onCheckedChange = onCheckedChange,
                enabled = isToggleVisible,
                modifier = Modifier
                    .height(Dimensions.IconSize.L)
                    .testTag(tag),
                colors = if (color == null) {
                    // Without a theme, only the checked thumb and track are set from color
                    // resources; the unchecked and disabled states keep the SwitchDefaults colors.
                    SwitchDefaults.colors(
                        checkedThumbColor = colorResource(R.color.white),
                        checkedTrackColor = colorResource(R.color.action_button_color)
                    )
                } else {
                    // With a theme, every checked, unchecked and disabled slot comes from the
                    // tokens, so the switch follows the theme in all states.
                    SwitchDefaults.colors(
                        checkedThumbColor = color.surface.standard,
                        checkedTrackColor = color.brand.primary,
                        uncheckedThumbColor = color.border.bold,
                        uncheckedTrackColor = color.surface.neutralSubtle,
                        uncheckedBorderColor = color.border.bold,
                        disabledCheckedThumbColor = color.surface.neutralSubtle,
                        disabledCheckedTrackColor = color.brand.primaryMuted,
                        disabledUncheckedThumbColor = color.border.subtle,
                        disabledUncheckedTrackColor = color.surface.neutralSubtle,
                        disabledUncheckedBorderColor = color.border.subtle
                    )
                }

            )
        }
    }
}

/**
 * A full-width section title bar that uses heading2xs from the theme, falling back to the body
 * style, on a neutral background that falls back to the gray_dark resource.
 */
@Composable
fun SettingsToggleHeaderView(
    title: String,
    currentTheme: AppTheme? = null
) {
    val color = currentTheme?.basicTokens?.color
    val typography = currentTheme?.basicTokens?.typography
    val backgroundColor = color?.surface?.neutralSubtle ?: colorResource(R.color.gray_dark)

    // background comes before the padding modifiers, so the color also fills the padded area
    // around the title.
    Row(
        modifier = Modifier
            .background(backgroundColor)
            .padding(start = Dimensions.Padding.M)
            .padding(vertical = Dimensions.Padding.S)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = color?.textAndIcon?.standard ?: Color.Unspecified,
            style = if (typography != null) applyTypography(TextStyle(), typography.heading2xs) else body
        )
    }
}

/**
 * A full-width muted note on the theme background color or white, such as the NFC message shown in
 * the preview.
 */
@Composable
fun SettingsDeviceUnsupportedMessageView(
    message: String,
    currentTheme: AppTheme? = null
) {
    val color = currentTheme?.basicTokens?.color
    val typography = currentTheme?.basicTokens?.typography
    Row(
        modifier = Modifier
            .background(color?.background?.standard ?: Color.White)
            .padding(horizontal = Dimensions.Padding.M)
            .padding(vertical = Dimensions.Padding.XL)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = message,
            color = color?.textAndIcon?.muted ?: Color.Unspecified,
            style = setTextStyle(typography?.bodySm, bodyXSmall)
        )
    }
}

/**
 * An outlined reset button with an explanatory message below it. The caller's onResetEBTSetting runs
 * on each tap.
 */
@Composable
fun SettingsResetEBTButtonView(onResetEBTSetting: () -> Unit, currentTheme: AppTheme? = null) {
    val color = currentTheme?.basicTokens?.color
    val typography = currentTheme?.basicTokens?.typography
    // The feature flag is read from the Koin-provided FeatureManager on each composition and only
    // chooses the corner radius below.
    val isDualBrandMobileExperienceEnabled = koinInject<FeatureManager>().isDualBrandMobileExperienceEnabled()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.primaryLightSurface)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No elevation, plus a border and outlined colors, gives this button its outlined look;
        // its background stays primaryLightSurface even when a theme is given.
        Button(
            onClick = onResetEBTSetting,
            elevation = ButtonDefaults.elevation(defaultElevation = Dimensions.Elevation.NO_ELEVATION),
            border = BorderStroke(
                width = Dimensions.Thickness.S,
                color = color?.border?.subtle ?: colorResource(R.color.onPrimaryLightAction)
            ),
            shape = RoundedCornerShape(
                if (isDualBrandMobileExperienceEnabled) {
                    // With dual brand enabled the button gets the large XXXL radius, otherwise the
                    // small XS one.
                    Dimensions.CornerRadius.XXXL
                } else {
                    Dimensions.CornerRadius.XS
                }
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = colorResource(R.color.primaryLightSurface),
                contentColor = color?.textAndIcon?.linkStandard ?: colorResource(R.color.onPrimaryLightAction),
            ),
            contentPadding = PaddingValues(Dimensions.Padding.XM),
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(top = Dimensions.Padding.XL, bottom = Dimensions.Padding.L)
        ) {
            Text(
                text = stringResource(R.string.settings_reset_button_title),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = setTextStyle(typography?.bodySm, body)
            )
        }

        // This message keeps the onSecondaryLight resource color whatever the theme; only its text
        // style follows the theme.
        Text(
            text = stringResource(R.string.settings_reset_message),
            textAlign = TextAlign.Left,
            color = colorResource(R.color.onSecondaryLight),
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(bottom = Dimensions.Padding.XL)
                .background(colorResource(R.color.primaryLightSurface)),
            style = setTextStyle(typography?.bodySm, bodyXSmall)
        )
    }
}

/**
 * Builds one ClickableText from two spans, a status sentence and a trailing link. Only the link
 * span carries a string annotation, and that is how a tap on the link is told apart from a tap on
 * the status text.
 */
@Composable
fun SettingsAppNotificationMessageView(
    notificationsEnabled: Boolean,
    onManageNotificationClick: () -> Unit,
    currentTheme: AppTheme? = null
) {
    val color = currentTheme?.basicTokens?.color
    val typography = currentTheme?.basicTokens?.typography
    val manageNotificationAnnotatedString = stringResource(R.string.settings_manage_app_notification_message)
    val messageAnnotatedString = buildAnnotatedString {
        // The status span is muted when notifications are on and uses the error color when they
        // are off, each with a resource fallback.
        withStyle(
            style = SpanStyle(
                color = if (notificationsEnabled) color?.textAndIcon?.muted ?: colorResource(R.color.text_on_light_secondary)
                else color?.status?.error ?: colorResource(R.color.text_on_light_error),
            )
        ) {
            // settings_notification_message is a format string; String.format fills its
            // placeholder with the enabled or the disabled word.
            append(
                if (notificationsEnabled) String.format(stringResource(R.string.settings_notification_message), stringResource(R.string.settings_notification_enabled))
                else String.format(stringResource(R.string.settings_notification_message), stringResource(R.string.settings_notification_disabled))
            )
        }

        withStyle(
            style = SpanStyle(
                color = color?.textAndIcon?.linkStandard ?: colorResource(R.color.atlas_blue_400)
            )
        ) {
            // The localized link text serves as both tag and annotation, and the annotation covers
            // the characters appended next.
            pushStringAnnotation(
                tag = manageNotificationAnnotatedString,
                annotation = manageNotificationAnnotatedString,
            )
            append(manageNotificationAnnotatedString)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color?.surface?.neutralSubtle ?: colorResource(R.color.gray_light_secondary))
            .padding(vertical = Dimensions.Padding.M),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // onClick gets the character offset of the tap, and getStringAnnotations(offset, offset)
        // returns the annotations spanning it. For example, if the status text is 40 characters
        // and the link is 20, offsets 40 to 59 find the link annotation and call
        // onManageNotificationClick, while offsets 0 to 39 find none and nothing happens.
        ClickableText(
            text = messageAnnotatedString,
            style = setTextStyle(typography?.bodyXs, bodyXSmall),
            modifier = Modifier.padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.S),
            onClick = { offset ->
                messageAnnotatedString.getStringAnnotations(offset, offset)
                    .firstOrNull()?.let { stringAnnotation ->
                        if (stringAnnotation.tag != null) {
                            onManageNotificationClick()
                        }
                    }
            }
        )
    }
}

// Uses the theme typography token when present, otherwise the fallback style.
@Composable
private fun setTextStyle(definedStyle: BasicTokens.TypographyToken?, fallbackStyle: TextStyle): TextStyle {
    return if (definedStyle != null) {
        applyTypography(TextStyle(), definedStyle)
    } else fallbackStyle
}

/**
 * The previews pass no theme, so they render the fallback colors and styles.
 */
@Preview(showBackground = true)
@Composable
fun SettingsToggleHeaderPreview() {
    SettingsToggleHeaderView("Title Header")
}

@Preview(showBackground = true)
@Composable
fun SettingsResetEBTButtonViewPreview() {
    SettingsResetEBTButtonView(onResetEBTSetting = {})
}

@Preview(showBackground = true)
@Composable
fun SettingsNFCIncompatibleMessagePreview() {
    SettingsDeviceUnsupportedMessageView(stringResource(R.string.settings_no_nfc_message))
}

/**
 * These two previews show the row with the long resource description and the switch on, then with
 * a one-word description and the switch off.
 */
@Preview(showBackground = true)
@Composable
fun SettingsToggleLongDescPreview() {
    SettingsToggleView(
        title = stringResource(R.string.settings_ebt_title),
        description = stringResource(R.string.settings_ebt_description),
        toggleState = true,
        onCheckedChange = {},
    )
}

@Preview(showBackground = true)
@Composable
fun SettingsToggleShortDescPreview() {
    SettingsToggleView(
        title = stringResource(R.string.settings_ebt_title),
        description = "Description",
        toggleState = false,
        onCheckedChange = {},
    )
}

/**
 * The enabled and disabled previews show the status span in its muted and its error color.
 */
@Preview(showBackground = true)
@Composable
fun SettingsAppNotificationEnabledPreview() {
    SettingsAppNotificationMessageView(notificationsEnabled = true, onManageNotificationClick = {})
}

@Preview(showBackground = true)
@Composable
fun SettingsAppNotificationDisabledPreview() {
    SettingsAppNotificationMessageView(notificationsEnabled = false, onManageNotificationClick = {})
}
