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
)
