/*
 * Gathers what describes a custom button into one data class: a label as text or an optional
 * string resource, light or dark mode, primary, secondary or tertiary type, optional colour ids,
 * colour token and icons, sizes, padding, corner radius, and enabled and visible flags. With
 * defaults only, the button is light, primary, medium height and full width.
 */
package com.ixleto.android.utils.compose.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body

/**
 * Every property is a var, so a shared instance can be changed in place; copy and equality cover
 * all of them.
 */
data class CustomButtonConfig(
    var text: String,
    var mode: CustomButtonMode = CustomButtonMode.Light,
    var type: CustomButtonType = CustomButtonType.Primary,
    var borderColorId: Int? = null,
    var contentColorId: Int? = null,
    var backgroundColorId: Int? = null,
    var backgroundColorTokenId: ColorTokenIdentifier? = null,
    @DrawableRes var leadingIconResourceId: Int? = null,
    @DrawableRes var trailingIconResourceId: Int? = null,
    var height: Dp = Dimensions.ButtonHeight.M,
    var width: Modifier = Modifier.fillMaxWidth(),
    var iconSize: Dp? = null,
    var textStyle: TextStyle = body.copy(
        letterSpacing = 0.1.sp,
    ),
    var spacerSize: Dp = Dimensions.Padding.S,
    var trailingGapSize: Dp = Dp.Unspecified,
    var verticalPadding: Dp = Dimensions.Padding.NO_PADDING,
    var horizontalPadding: Dp = Dimensions.Padding.XM,
    var cornerRadius: Dp = Dimensions.CornerRadius.XS,
    var isEnabled: Boolean = true,
    @StringRes var textId: Int? = null,
    var isVisible: Boolean = true,
) {
    /**
     * Sets only the label and type; everything else keeps its default.
     */
    constructor(text: String, customButtonType: CustomButtonType) : this(
        text = text,
        type = customButtonType,
    )
}
