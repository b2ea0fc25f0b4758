package com.ixleto.android.utils.compose.config

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixleto.android.R

/**
 * The configuration of the custom dialog component.
 * @param contentColorId The ID of the content color for the dialog.
 * @param backgroundColorId The ID of the background color for the dialog.
 * @param backgroundAlpha Custom opacity to override the original color alpha.
 * @param leftIconColorId The ID of the left icon color for the dialog.
 * @param leftIconDescriptionTextId The left icon description content description for the dialog.
 * @param leftIconId The ID of the left icon for the dialog.
 * @param leftIconSize The size of the left icon for the dialog.
 * @param onLeftIconClick The lambda function to be executed when the left icon is clicked.
 * @param headerTextId The ID of the header text for the dialog.
 * @param actionTextId The ID of the action text for the dialog.
 * @param actionColorId The ID of the action text color for the dialog.
 * @param onTextActionClick The lambda function to be executed when the action text is clicked.
 * @param rightIconId The ID of the right icon for the dialog.
 * @param rightIconSize The size of the right icon for the dialog.
 * @param rightIconColorId The ID of the right icon color for the dialog.
 * @param rightIconDescriptionTextId The right icon description content description for the dialog.
 * @param onRightIconClick The lambda function to be executed when the right icon is clicked.
 */
data class CustomDialogConfig (
    @ColorRes val contentColorId: Int = R.color.white,
    @ColorRes val backgroundColorId: Int = R.color.brand_midnight_text_color,
    val backgroundAlpha: Float = 1.0f,
    @ColorRes val leftIconColorId: Int = R.color.white,
    val leftIconDescriptionTextId: String = "LeftIcon",
    @DrawableRes val leftIconId: Int? = null,
    val leftIconSize: Float = 1.0f,
    val onLeftIconClick: () -> Unit = {},
    @StringRes val headerTextId: Int? = null,
    @StringRes val actionTextId: Int? = null,
    @ColorRes val actionColorId: Int = R.color.text_on_dark_link,
    val onTextActionClick: () -> Unit = {},
    @DrawableRes val rightIconId: Int? = null,
    val rightIconSize: Float = 1.0f,
    @ColorRes val rightIconColorId: Int = R.color.white,
    val rightIconDescriptionTextId: String = "RightIcon",
    val onRightIconClick: () -> Unit = {}
)
