/*
 * Draws a header bar from a HeaderConfig with an optional left icon button, a title, and an
 * optional right button that is either text or an icon. Colors come from the config's theme tokens
 * or explicit colors, fall back to local color tokens, and then pass through getHeaderColors with
 * isDark. The calculated background also feeds StatusBarEffect. Inside a ConstraintLayout, every
 * child is centred vertically on the parent; the left icon and title sit at the start and the
 * right button at the end.
 */
package com.ixleto.android.views.newhomescreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.components.ExcursionTextStyle
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.getHeaderColors
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.StatusBarEffect
import com.ixleto.android.views.config.HeaderConfig

/**
 * Secondary section header
 * @param modifier The modifiers to be applied to the header layout
 * @param headerConfig the config required to customize the header
 * @param isDark forwarded to [getHeaderColors] when resolving the header colors
 */
@Composable
fun SecondaryLevelHeaderView(
    modifier: Modifier = Modifier.fillMaxWidth(),
    headerConfig : HeaderConfig, isDark: Boolean = false
) {
    val themeBasicTokens = headerConfig.themeBasicTokens
    // The surface color is used only when the theme tokens and every step of the chain are
    // non-null. Otherwise the inverse primary background token is used.
    val headerBackgroundColor = themeBasicTokens?.color?.surface?.standard
        ?: LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
    val headerTitleColor = headerConfig.titleTextColor
        ?: LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)
    val headerUpButtonTint = headerConfig.actionButtonColor
        ?: LocalColors.current.toColor(ColorTokenIdentifier.dsIconPrimaryInverse)
    // The three results are taken by position from what getHeaderColors returns, so this order
    // must match the order of its components.
    val (headerBackgroundColorCalculated, headerTitleColorCalculated, actionButtonTintColorCalculated) =
        getHeaderColors(
            headerBackgroundColor,
            headerTitleColor,
            headerUpButtonTint, isDark
        )
    // The status bar gets the calculated background rather than the raw one, so it matches the
    // color the header is drawn with.
    StatusBarEffect(headerBackgroundColorCalculated)

    val padding = LocalPadding.current
    // Without theme tokens the fixed page header style is used. With them, headingXs is applied to
    // a default TextStyle. A non-null titleTextStyle in the config still overrides both below.
    val titleTextStyle = if (themeBasicTokens == null) {
        ExcursionTextStyle.excursionGlobalAppPageHeaderText
    } else {
        TextStyle().applyTypography(themeBasicTokens.typography.headingXs)
    }

    // The horizontal padding is asymmetric: the start uses the 200 size and the end uses the 300
    // size.
    ConstraintLayout(
        modifier = modifier
            .background(headerBackgroundColorCalculated)
            .padding(
                start = padding.dsPaddingHorizontalSize200,
                top = padding.dsPaddingTopSize800,
                end = padding.dsPaddingHorizontalSize300,
                bottom = padding.dsPaddingBottomSize200,
            )
    ) {
        // All four references are created, but only those whose composables render get
        // constrained. The text and icon references on the right are never used together.
        val (headerLabel, upAction, rightActionButton, rightTextButton) = createRefs()

        // Left Action Image button
        if (headerConfig.isLeftActionButtonEnabled) {
            // An explicit actionButtonColor takes priority over the calculated tint. When the
            // config supplies that color, the adjustment from getHeaderColors is bypassed here.
            // The title color below follows the same rule.
            Icon(
                modifier = Modifier
                    .constrainAs(upAction) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    }
                    .clickable { headerConfig.onLeftActionButtonOnClick() }
                    .testTag("toolbarUpButton"),
                painter = painterResource(headerConfig.leftActionButtonImage),
                contentDescription = stringResource(id = R.string.alaska_logo),
                tint = headerConfig.actionButtonColor
                    ?: actionButtonTintColorCalculated
            )
        }

        // Title label
        Text(
            modifier = Modifier
                .constrainAs(headerLabel) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The title links to upAction's end only when the left button is enabled,
                    // because upAction is constrained only in that case.
                    start.linkTo(
                        if (headerConfig.isLeftActionButtonEnabled) {
                            upAction.end
                        } else {
                            parent.start
                        }
                    )
                }
                .padding(
                    start = if (headerConfig.isLeftActionButtonEnabled) {
                        // The start gap is added only when there is an icon to separate from.
                        // Without an icon, the title sits flush against the start padding of the
                        // layout.
                        padding.dsPaddingTopSize400
                    } else {
                        padding.dsPaddingTopSizeNone
                    },
                ),
            text = headerConfig.title,
            color = headerConfig.titleTextColor ?: headerTitleColorCalculated,
            textAlign = alaskaLocalTypography.current.textHeading500.textAlign,
            style = headerConfig.titleTextStyle ?: titleTextStyle
        )

        // Right Action buttons
        if (headerConfig.isRightActionButtonEnabled) {
            // A resource id of 0 marks "no image". In that case rightActionButtonText is shown
            // instead, and painterResource is never called with 0.
            if (headerConfig.rightActionButtonImage == 0) {
                // if there is no image, we render a text button.
                Text(
                    modifier = Modifier
                        .constrainAs(rightTextButton) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
                        .clickable { headerConfig.onRightActionButtonOnClick() },
                    text = headerConfig.rightActionButtonText,
                    color = headerConfig.titleTextColor ?: headerTitleColorCalculated,
                    style = ExcursionTextStyle.excursionGlobalAppPageActionButtonText
                )
            } else {
                // If there is an image then we render an icon button.
                Icon(
                    modifier = Modifier
                        .constrainAs(rightActionButton) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
                        .clickable { headerConfig.onRightActionButtonOnClick() },
                    painter = painterResource(headerConfig.rightActionButtonImage),
                    contentDescription = stringResource(id = R.string.alaska_logo),
                    tint = headerConfig.actionButtonColor
                        ?: actionButtonTintColorCalculated
                )
            }
        }
    }
}
