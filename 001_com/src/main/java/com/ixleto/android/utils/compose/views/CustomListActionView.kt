/*
 * Draws a titled list block: an optional icon beside a column that holds a header row (label plus
 * an optional action text pushed to the end) and then either an empty-state message or one row per
 * item with a start and end string. Every colour and text style comes from the theme's basic
 * tokens when they are present; otherwise it falls back to colour resource IDs from the config, or
 * fixed item colours, and the preset text styles. The action text's colour depends on its enabled
 * state, resolved by one of two private helpers depending on whether themed colours exist. A third
 * helper gives item rows their top spacing, and two previews render the enabled and disabled
 * action.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.CustomListActionConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.subhead

@Composable
fun CustomListActionView(
    list: List<CustomListActionConfig.CustomListItemModel> = listOf(),
    config: CustomListActionConfig,
    theme: AppTheme? = null
) {
    // Both are null when theme is null or has no basicTokens, and each element below then takes
    // its non-themed fallback independently.
    val color = theme?.basicTokens?.color
    val typography = theme?.basicTokens?.typography

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is drawn only when iconId is set; without it the text column starts at the
            // block's left padding.
            config.iconId?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = "CustomListActionIconDesc",
                    modifier = Modifier
                        .padding(end = Dimensions.Padding.M)
                        .size(Dimensions.IconSize.XXXL),
                    tint = color?.textAndIcon?.standard ?: colorResource(id = config.iconTintId)
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(bottom = Dimensions.Padding.XS),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    config.labelTextId?.let {
                        Text(
                            text = stringResource(id = it),
                            modifier = Modifier
                                .align(Alignment.CenterVertically),
                            color = color?.textAndIcon?.standard
                                ?: colorResource(id = config.labelTextColorId),
                            style = typography?.let {
                                // This inner it is the typography tokens, shadowing the string ID
                                // from the enclosing let.
                                TextStyle().applyTypography(it.heading2xs)
                            } ?: subhead
                        )
                    }

                    // The action appears only when its text ID is set; the weighted Spacer takes
                    // the remaining row width so the action text sits at the row's end, opposite
                    // the label.
                    config.actionButtonTextId?.let { actionButtonTextStringResId ->
                        Spacer(modifier = Modifier.weight(1f))

                        // Read once so the colour and the clickable state below always agree.
                        val actionButtonEnabled = config.isActionButtonEnabled
                        val actionButtonTextColor = color?.let {
                            // The themed path is used only when colour tokens exist; otherwise the
                            // colour comes from the config's enabled or disabled resource ID.
                            getThemedActionButtonTextColor(actionButtonEnabled, it)
                        } ?: colorResource(id = getActionButtonTextColorId(actionButtonEnabled, config))

                        Text(
                            text = stringResource(id = actionButtonTextStringResId),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clickable(actionButtonEnabled) { config.onActionButtonClick() },
                            color = actionButtonTextColor,
                            style = typography?.let {
                                TextStyle().applyTypography(it.bodyXs)
                            }
                                ?: bodyXSmall
                        )
                    }
                }
                // For an empty list the message shows only if noItemTextId is set; with neither
                // items nor that ID, nothing is drawn under the header.
                if (list.isEmpty()) {
                    config.noItemTextId?.let {
                        Text(
                            text = stringResource(id = it),
                            modifier = Modifier.padding(top = 12.dp),
                            color = color?.textAndIcon?.muted
                                ?: colorResource(id = config.noItemTextColorId),
                            style = typography?.let {
                                TextStyle().applyTypography(it.bodySm)
                            } ?: bodySmall
                        )
                    }
                } else {
                    // Rows get their top padding from the index, so only rows after
                    // ARRAY_FIRST_INDEX are spaced by XS from the row above.
                    list.forEachIndexed { index, customListItemModel ->
                        Row(
                            modifier = Modifier
                                .padding(top = getItemPaddingTop(index)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The start text is weighted to fill the space the end text leaves,
                            // with 16.dp kept before it. Every item's start text carries the same
                            // test tag. Its fallback colour is a fixed resource, not one from the
                            // config.
                            customListItemModel.startString?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .testTag(stringResource(id = R.string.lap_infant_module_full_name_test_tag))
                                        .weight(1f)
                                        .padding(end = 16.dp),
                                    color = color?.textAndIcon?.muted
                                        ?: colorResource(id = R.color.text_on_light_secondary),
                                    style = typography?.let {
                                        TextStyle().applyTypography(it.bodySm)
                                    } ?: bodySmall
                                )
                            }
                            // The end text keeps its natural width at the row's right; if
                            // startString is null it sits at the row's start instead.
                            customListItemModel.endString?.let {
                                Text(
                                    text = it,
                                    color = color?.textAndIcon?.muted
                                        ?: colorResource(id = R.color.text_on_light_secondary),
                                    style = typography?.let {
                                        TextStyle().applyTypography(it.bodySm)
                                    } ?: bodySmall
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Disabled keeps the theme's link colour but at half alpha (0.5), so the hue stays and it reads as
 * inactive; enabled returns the colour unchanged.
 */
@Composable
private fun getThemedActionButtonTextColor(
    actionButtonEnabled: Boolean,
    themedColor: BasicTokens.ColorTokens
): Color {
    return if (!actionButtonEnabled) {
        themedColor.textAndIcon.linkStandard.copy(alpha = 0.5F)
    } else {
        themedColor.textAndIcon.linkStandard
    }
}

/**
 * Picks the config's disabled or enabled colour ID; the caller resolves it with colorResource.
 */
private fun getActionButtonTextColorId(
    actionButtonEnabled: Boolean,
    customListActionConfig: CustomListActionConfig
): Int {
    return when (actionButtonEnabled) {
        false -> customListActionConfig.actionDisabledTextColorId
        true -> customListActionConfig.actionEnabledTextColorId
    }
}

/**
 * Example: with index one above ARRAY_FIRST_INDEX the result is XS; at ARRAY_FIRST_INDEX it is
 * NO_PADDING, so the first row sits directly under the header's bottom padding.
 */
private fun getItemPaddingTop(index: Int): Dp {
    return if (index > Constants.ARRAY_FIRST_INDEX)
        Dimensions.Padding.XS
    else
        Dimensions.Padding.NO_PADDING
}

/**
 * Uses the default empty list and no theme, so it shows the no-item message with resource colours
 * and fallback styles.
 */
@Preview
@Composable
private fun CustomListActionPreview() {
    CustomListActionView(
        config =
        CustomListActionConfig(
            iconId = R.drawable.ic_baby,
            labelTextId = R.string.lap_infants,
            actionButtonTextId = R.string.add_lap_infants_button,
            noItemTextId = R.string.no_lap_infants_added
        )
    )
}

/**
 * Same content as the enabled preview, but the action uses the disabled colour ID and does not
 * respond to taps.
 */
@Preview
@Composable
private fun CustomListActionDisabledPreview() {
    CustomListActionView(
        config =
        CustomListActionConfig(
            iconId = R.drawable.ic_baby,
            labelTextId = R.string.lap_infants,
            actionButtonTextId = R.string.add_lap_infants_button,
            isActionButtonEnabled = false,
            noItemTextId = R.string.no_lap_infants_added
        )
    )
}
