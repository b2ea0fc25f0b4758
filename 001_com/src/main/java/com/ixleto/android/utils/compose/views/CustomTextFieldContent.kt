/*
 * Emits two Material TextFields in the caller's BoxWithConstraints layout, both showing the same
 * textFieldValue and sharing one interaction source and shape. The first is always read-only with
 * transparent text, so only its label, leading icon and indicator line show. The second draws the
 * black text, placeholder and trailing icon with every indicator transparent, and is editable
 * unless the config sets readOnly. Both fields handle edits the same way: they store the new
 * TextFieldValue in textFieldValueState and forward its text only when it differs from value. A
 * null config falls back to the default for each setting.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig

/**
 * Represents the content of a custom text field.
 *
 * @property customTextFieldConfig The configuration for the custom text field.
 * @property textFieldValue The value of the text field.
 * @property onValueChange The callback to be invoked when the text value changes.
 * @property textStyle The text style to be applied to the text field.
 * @property interactionSource The interaction source for the text field.
 * @property shape The shape of the text field.
 * @property textFieldValueState The state holder for the text field value.
 */
internal class CustomTextFieldContent(
    private val customTextFieldConfig: CustomTextFieldConfig?,
    private val textFieldValue: TextFieldValue,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val textStyle: TextStyle,
    private val interactionSource: MutableInteractionSource,
    private val shape: Shape,
    private val textFieldValueState: MutableState<TextFieldValue>
) {
    /**
     * Represents the content of a custom text field.
     *
     * @param boxWithConstraintsScope The scope for the BoxWithConstraints composable.
     */
    @Composable
    @Suppress("LongMethod")
    operator fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // Decoration layer: its width is the box's maxWidth plus padding_med, shifted by both
        // custom offsets. The focused indicator uses the config colour, or text_on_light_secondary
        // if none is set, and the error indicator uses the theme error colour. Because
        // interactionSource is shared with the second field, focus events from the second field
        // can switch this field's indicator to its focused colour. Each change writes the full
        // TextFieldValue, including selection, to the state, but onValueChange fires only on a
        // real text change. For example, if value is "abc" and the user only moves the cursor, the
        // new text is still "abc", so the state updates and the callback is skipped.
        TextField(
            value = textFieldValue,
            onValueChange = { textFieldValueArg ->
                textFieldValueState.value = textFieldValueArg
                if (value != textFieldValueArg.text) onValueChange(textFieldValueArg.text)
            },
            modifier = Modifier
                .requiredWidth(boxWithConstraintsScope.maxWidth + dimensionResource(id = R.dimen.padding_med))
                .offset(
                    x = dimensionResource(id = R.dimen.offset_custom_text_field_x),
                    y = dimensionResource(id = R.dimen.offset_custom_text_field_y),
                ),
            enabled = customTextFieldConfig?.enabled ?: true,
            readOnly = true,
            textStyle = textStyle,
            label = customTextFieldConfig?.label,
            placeholder = null,
            leadingIcon = customTextFieldConfig?.leadingIcon,
            trailingIcon = null,
            isError = customTextFieldConfig?.isError ?: false,
            visualTransformation = customTextFieldConfig?.visualTransformation ?: VisualTransformation.None,
            keyboardOptions = customTextFieldConfig?.keyboardOptions ?: KeyboardOptions.Default,
            keyboardActions = customTextFieldConfig?.keyboardActions ?: KeyboardActions(),
            singleLine = customTextFieldConfig?.singleLine ?: false,
            maxLines = customTextFieldConfig?.maxLines ?: Int.MAX_VALUE,
            interactionSource = interactionSource,
            shape = shape,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.Transparent,
                backgroundColor = Color.Transparent,
                cursorColor = colorResource(id = customTextFieldConfig?.cursorColor ?: R.color.black),
                focusedIndicatorColor = colorResource(
                    id = customTextFieldConfig?.focusedIndicatorColor ?: R.color.text_on_light_secondary,
                ),
                unfocusedIndicatorColor = Color.Gray,
                disabledIndicatorColor = Color.Gray,
                errorIndicatorColor = MaterialTheme.colors.error,
            ),
        )

        // Visible text layer: it uses the same width and x offset as the first field but no y
        // offset, and gets a "CustomTextField" content description in semantics. The text shown
        // comes from the textFieldValue constructor parameter, not from textFieldValueState, so
        // the displayed text changes only when the caller builds this class again with the new
        // value. The change handler works like the first field's: it always stores the new value,
        // and calls onValueChange only when the text differs from value. Its indicator colours are
        // all transparent, so the underline is drawn only by the field beneath.
        TextField(
            value = textFieldValue,
            onValueChange = { textFieldValueArg ->
                textFieldValueState.value = textFieldValueArg
                if (value != textFieldValueArg.text) onValueChange(textFieldValueArg.text)
            },
            modifier = Modifier
                .requiredWidth(boxWithConstraintsScope.maxWidth + dimensionResource(id = R.dimen.padding_med))
                .semantics { contentDescription = "CustomTextField" }
                .offset(
                    x = dimensionResource(id = R.dimen.offset_custom_text_field_x),
                    y = 0.dp,
                ),
            enabled = customTextFieldConfig?.enabled ?: true,
            readOnly = customTextFieldConfig?.readOnly ?: false,
            textStyle = textStyle,
            label = null,
            placeholder = customTextFieldConfig?.placeholder,
            leadingIcon = null,
            trailingIcon = customTextFieldConfig?.trailingIcon,
            isError = customTextFieldConfig?.isError ?: false,
            visualTransformation = customTextFieldConfig?.visualTransformation ?: VisualTransformation.None,
            keyboardOptions = customTextFieldConfig?.keyboardOptions ?: KeyboardOptions.Default,
            keyboardActions = customTextFieldConfig?.keyboardActions ?: KeyboardActions(),
            singleLine = customTextFieldConfig?.singleLine ?: false,
            maxLines = customTextFieldConfig?.maxLines ?: Int.MAX_VALUE,
            interactionSource = interactionSource,
            shape = shape,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.Black,
                backgroundColor = Color.Transparent,
                cursorColor = colorResource(id = customTextFieldConfig?.cursorColor ?: R.color.black),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
            ),
        )
    }
}
