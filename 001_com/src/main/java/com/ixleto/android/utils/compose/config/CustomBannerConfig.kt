/*
 * Holds the settings for a banner composable: colors, icons, text, click handlers, padding and
 * vertical alignment, with only contentText required and every other property defaulted; several
 * colors and tints can be given as a resource id or as a Color.
 */
package com.ixleto.android.utils.compose.config

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Because this is a data class, equals and copy cover the lambda properties, which compare by
 * reference; onRightIconClick, contentText and verticalAlignment are var, so they can change after
 * construction.
 */
data class CustomBannerConfig(
    @ColorRes val borderColorId:Int = R.color.brand_midnight_200,
    val borderColor: Color? = null,
    @ColorRes val backgroundColorId: Int = R.color.brand_atlas_100,
    val backgroundColor:Color? = null,
    val cornerRadiusSize: Dp? = null,
    val leftIconURL:String? = null,
    @DrawableRes val leftIconId:Int? = null,
    @ColorRes val leftIconTintId: Int? = R.color.brand_midnight_500,
    val leftIconTint:Color? = null,
    @DrawableRes val rightIconId:Int? = null,
    @ColorRes val rightIconTintId: Int? = null,
    val rightIconTint:Color? = null,
    var onRightIconClick: (() -> Unit)? = null,
    var contentText: AnnotatedString,
    val contentColor: Color? = null,
    val contentTextStyle: TextStyle? = null,
    val onAnnotatedStringClick: ((Int) -> Unit)? = null,
    @DrawableRes val inlineIconId: Int? = null,
    @ColorRes val inlineIconTintId: Int = R.color.brand_midnight_500,
    val inlineIconAlternateId:String? = null,
    val inlineIconAlternateText:String? = null,
    val horizontalPadding: Dp = Dimensions.Padding.M,
    val verticalPadding: Dp = Dimensions.Padding.M,
    var verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
)
