package com.ixleto.android.utils.compose.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * Settings for a custom text field. Most properties are var, so an instance can change after
 * creation, but textStyle and offsetX cannot. maxLines defaults to Integer.MAX_VALUE, so lines are
 * uncapped. The lambda properties compare by reference, so configs with separately created lambdas
 * are unequal.
 */
data class CustomTextFieldConfig(
    var leadingIcon: (@Composable () -> Unit)? = null,
    var trailingIcon: (@Composable () -> Unit)? = null,
    var singleLine: Boolean? = false,
    var maxLines: Int? = Integer.MAX_VALUE,
    var label: (@Composable () -> Unit)? = null,
    var placeholder: (@Composable () -> Unit)? = null,
    var keyboardOptions: KeyboardOptions? = KeyboardOptions.Default,
    var keyboardActions: KeyboardActions? = KeyboardActions(),
    var enabled: Boolean = true,
    var readOnly: Boolean = false,
    var visualTransformation: VisualTransformation? = VisualTransformation.None,
    var focusedIndicatorColor: Int? = null,
    var cursorColor: Int? = null,
    var descriptionId: Int? = null,
    val textStyle: TextStyle? = null,
    val offsetX: Dp = Dimensions.Padding.NO_PADDING,
    var isError: Boolean = false,
    var errorMessageId: Int? = null,
    var errorTrailingIcon: (@Composable () -> Unit)? = {
        Image(
            painter = painterResource(R.drawable.ic_rounded_warning_24),
            contentDescription = "",
        )
    },
    var testTagId: Int? = null,
    var hasBackground: Boolean? = null,
)

/**
 * Composable that renders an error icon, sized to the extra-large icon size
 * and shifted horizontally by the small padding.
 */
val errorIcon: @Composable () -> Unit
    get() = {
        Icon(
            painter = painterResource(R.drawable.error),
            contentDescription = stringResource(R.string.lap_infant_bottom_sheet_content_description_error_icon),
            modifier = Modifier
                .size(Dimensions.IconSize.XL)
                .offset(x = Dimensions.Padding.S)
        )
    }
