/*
 * Draws one themed Material text field and, beneath it, optional error and description lines, all
 * driven by a CustomTextFieldConfig. The theme comes from the injected ThemeService as state, so
 * colors and typography recompose whenever its currentTheme flow emits. The field sits inside a
 * clipping BoxWithConstraints, which lets it be laid out wider than its parent and shifted by
 * config.offsetX while the overflow stays hidden. The error line shows only while isError is set,
 * and the description line shows whenever an id is given, so both can appear together.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

/**
 * The text is controlled by the caller: value is always what is displayed, and edits only reach
 * the screen once the caller feeds them back through value. The config carries every visual
 * option, and nulls in it fall back to the defaults chosen below.
 */
@Composable
fun CustomBasicTextFieldView(
    value: String,
    onValueChange: (String) -> Unit,
    onClickedTextField: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    config: CustomTextFieldConfig,
    service: ThemeService = koinInject()
) {
    // collectAsState subscribes to the theme flow, so reading .value here ties this composable's
    // colors and typography to the latest emitted theme.
    val themeService = service.currentTheme.collectAsState()
    val colors = themeService.value.basicTokens.color
    val typography = themeService.value.basicTokens.typography

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // BoxWithConstraints supplies maxWidth to the field below, and clipToBounds cuts off the
        // part of the widened, offset field that falls outside this box.
        BoxWithConstraints(
            modifier = Modifier.clipToBounds()
        ) {
            // requiredWidth ignores the incoming width limit, so with a 300dp box and a
            // padding_med of 16dp the field is 316dp wide. When config.testTagId is null the test
            // tag is the empty string, and the click handler stays attached even when
            // onClickedTextField is null.
            TextField(
                value = value,
                onValueChange = {
                    if (value != it) {
                        // Reached only when the emitted text differs from the current value, so
                        // the caller is never notified of identical text.
                        onValueChange(it)
                    }
                },
                modifier = Modifier.defaultMinSize(minHeight = Dimensions.Padding.XXL)
                    .requiredWidth(maxWidth + dimensionResource(R.dimen.padding_med))
                    .padding(Dimensions.Padding.NO_PADDING)
                    .offset(config.offsetX)
                    .clickable { onClickedTextField?.invoke() }
                    .testTag(config.testTagId?.let { stringResource(id = it) }.orEmpty()),
                enabled = config.enabled,
                readOnly = config.readOnly,
                textStyle = config.textStyle
                    ?: applyTypography(TextStyle(), typography.bodyDefault),
                label = config.label,
                placeholder = config.placeholder,
                leadingIcon = config.leadingIcon,
                trailingIcon = if (config.isError) {
                    // While in error the error icon replaces the normal trailing icon, even when
                    // errorTrailingIcon is null.
                    config.errorTrailingIcon
                } else {
                    config.trailingIcon
                },
                isError = config.isError,
                visualTransformation = VisualTransformation.None,
                keyboardOptions = config.keyboardOptions ?: KeyboardOptions.Default,
                keyboardActions = config.keyboardActions ?: KeyboardActions(),
                singleLine = config.singleLine ?: false,
                maxLines = config.maxLines ?: Integer.MAX_VALUE,
                interactionSource = interactionSource,
                shape = MaterialTheme.shapes.small.copy(
                    bottomEnd = ZeroCornerSize,
                    bottomStart = ZeroCornerSize
                ),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colors.textAndIcon.standard,
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = colors.border.divider,
                    unfocusedIndicatorColor = colors.border.divider,
                    cursorColor = colors.textAndIcon.standard,
                    disabledTextColor = colors.textAndIcon.standard,
                    errorIndicatorColor = colors.status.error,
                    disabledIndicatorColor = if (config.isError) {
                        // A disabled field in error keeps a subtle error underline instead of the
                        // plain divider color.
                        colors.status.errorSubtle
                    } else {
                        colors.border.divider
                    }
                )
            )
        }
        // Bottom text
        val errorMessageId = if (config.isError) config.errorMessageId else null
        // Shown only when isError is true and an errorMessageId is set; an error without a message
        // id shows no text.
        errorMessageId?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .padding(top = Dimensions.Padding.S)
                    .fillMaxWidth(),
                color = colors.status.errorSubtle,
                textAlign = TextAlign.Start,
                style = applyTypography(TextStyle(), typography.bodySm)
            )
        }

        // Independent of the error state, so a description appears below any error message
        // whenever descriptionId is non-null.
        config.descriptionId?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .padding(top = Dimensions.Padding.S)
                    .fillMaxWidth(),
                color = colors.textAndIcon.muted,
                textAlign = TextAlign.Start,
                style = applyTypography(TextStyle(), typography.bodySm)
            )
        }
    }
}
