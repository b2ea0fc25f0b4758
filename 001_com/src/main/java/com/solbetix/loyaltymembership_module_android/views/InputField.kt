package com.solbetix.loyaltymembership_module_android.views

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.statusErrorSubtle
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.config.InputFieldConfig
import com.solbetix.loyaltymembership_module_android.model.config.KeyboardConfig
import com.solbetix.loyaltymembership_module_android.model.config.PasswordFieldConfig
import com.solbetix.loyaltymembership_module_android.model.validation.ValidationState

/**
 * Composable function that represents an input field with an optional error text display
 * and a configurable keyboard behavior.
 *
 * @param modifier Modifier used to adjust the layout or behavior of the text field.
 * @param onInputChange Function to handle changes to the input field value.
 * @param onFocusChange Function to handle when a focus change occurs.
 * @param inputFieldConfig Configuration for the input field.
 * @param keyboardConfig Configuration for the keyboard behavior.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    onInputChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit = {},
    inputFieldConfig: InputFieldConfig,
    keyboardConfig: KeyboardConfig = KeyboardConfig(),
    leadingIcon: (@Composable () -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DefaultOutlinedTextField(
            modifier = modifier,
            onInputChange = onInputChange,
            onFocusChange = onFocusChange,
            inputFieldConfig = inputFieldConfig,
            keyboardConfig = keyboardConfig,
            leadingIcon = leadingIcon
        )
        // The error text sits below the field in the same column. The caller's modifier is applied
        // only to the text field, not to this column.
        ErrorText(inputFieldConfig.inputState)
    }
}

@Composable
private fun ErrorText(state: ValidationState) {
    if (state.shouldShowErrorText) {
        Text(
            text = state.errorText,
            modifier = Modifier.padding(
                start = Padding.size200,
                top = Padding.size50,
                end = Padding.size200
            ),
            color = statusErrorSubtle,
            style = FontTextStyles.bodySmall
        )
    }
}

/**
 * Composable function that represents a password input field with an option to toggle
 * password visibility and an optional error text display.
 *
 * @param modifier Modifier used to adjust the layout or behavior of the text field.
 * @param onInputChange Function to handle changes to the input field value.
 * @param onFocusChange Function to handle when a focus change occurs.
 * @param inputFieldConfig Configuration for the input field.
 * @param keyboardConfig Configuration for the keyboard behavior.
 */
@Composable
fun PasswordInputField(
    modifier: Modifier = Modifier,
    onInputChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
    inputFieldConfig: InputFieldConfig,
    keyboardConfig: KeyboardConfig = KeyboardConfig()
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DefaultOutlinedTextField(
            modifier = modifier,
            onInputChange = onInputChange,
            onFocusChange = onFocusChange,
            inputFieldConfig = inputFieldConfig,
            keyboardConfig = keyboardConfig,
            trailingIcon = { PasswordVisibilityToggle(inputFieldConfig.passwordFieldConfig) }
        )
        ErrorText(inputFieldConfig.inputState)
    }
}

@Composable
private fun PasswordVisibilityToggle(config: PasswordFieldConfig?) {
    if (config != null && config.shouldShowPasswordVisibilityToggle) {
        // When shouldShowPasswordVisibilityToggle is true, onPasswordVisibilityToggle must be
        // non-null, or this throws a NullPointerException.
        IconButton(onClick = config.onPasswordVisibilityToggle!!) {
            Icon(
                imageVector = if (config.isPasswordVisible) {
                    Icons.Default.Visibility
                } else {
                    Icons.Default.VisibilityOff
                },
                contentDescription = if (config.isPasswordVisible) "hide-password" else "show-password",
                tint = textIconInverse
            )
        }
    }
}

/**
 * Composable function that represents a default outlined text field with customizable
 * behaviors such as error handling and password visibility toggle.
 *
 * @param modifier Modifier used to adjust the layout or behavior of the text field.
 * @param onInputChange Function to handle changes to the input field value.
 * @param onFocusChange Function to handle when a focus change occurs.
 * @param inputFieldConfig Configuration for the input field.
 * @param keyboardConfig Configuration for the keyboard behavior.
 * @param trailingIcon Composable to represent the trailing icon.
 * @param leadingIcon Composable to represent the leading icon.
 */
@Composable
fun DefaultOutlinedTextField(
    modifier: Modifier,
    onInputChange: ((String) -> Unit)? = null,
    onFocusChange: ((Boolean) -> Unit)? = null,
    inputFieldConfig: InputFieldConfig,
    keyboardConfig: KeyboardConfig = KeyboardConfig(),
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    val isErrorVisible = inputFieldConfig.inputState.shouldShowErrorText

    // When there is a password config, input is masked unless isPasswordVisible is true. Without a
    // password config it is never masked.
    val visualTransformation = if (inputFieldConfig.passwordFieldConfig != null) {
        if (inputFieldConfig.passwordFieldConfig!!.isPasswordVisible)
            VisualTransformation.None else PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }

    // Focus changes are not reported until the user has typed at least once, so focusing and
    // leaving an untouched field never reaches onFocusChange. The flag is kept for the life of
    // this composable and is never reset to false.
    val isDirty = remember { mutableStateOf(false) }

    // Replaces the trailing icon while an error is shown; renders nothing.
    val dynamicErrorIcon: @Composable (() -> Unit) = {
    }

    var clickableModifier = Modifier.fillMaxWidth()
    if (inputFieldConfig.onClick != null) {
        // This is keyed on the config and reads onClick when the click happens, so a click always
        // calls the current handler.
        val onClick: () -> Unit = remember(inputFieldConfig) { {
            inputFieldConfig.onClick?.invoke()
        } }
        clickableModifier = clickableModifier
            .clickable(onClick = onClick)
    }

    Column(
        modifier = clickableModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This lambda is keyed only on onFocusChange. It still sees the latest dirty flag because
        // it reads the State object's value when called, not a copied value.
        val onFieldFocusChanged = remember(onFocusChange) { { focusState: FocusState ->
            if (isDirty.value) {
                onFocusChange?.invoke(focusState.isFocused)
            }
        } }
        OutlinedTextField(
            modifier = modifier
                .fillMaxWidth()
                .onFocusChanged(onFieldFocusChanged),
            value = inputFieldConfig.input,
            onValueChange = remember(onInputChange) { {
                // The caller is notified first, and only then is the field marked dirty. That
                // first edit is what allows later focus changes through.
                onInputChange?.invoke(it)
                isDirty.value = true
            } },
            label = {
                Text(
                    text = inputFieldConfig.label,
                    color = textIconInverse,
                    style = FontTextStyles.bodyDefault
                )
            },
            isError = isErrorVisible,
            visualTransformation = visualTransformation,
            trailingIcon = if (isErrorVisible) {
                dynamicErrorIcon
            } else {
                trailingIcon
            },
            enabled = inputFieldConfig.onClick == null,
            readOnly = inputFieldConfig.onClick != null,
            singleLine = true,
            leadingIcon = leadingIcon,
            keyboardOptions = keyboardConfig.options,
            keyboardActions = keyboardConfig.actions,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textIconInverse,
                unfocusedTextColor = textIconInverse,
                disabledTextColor = textIconInverse,
                errorTextColor = textIconInverse,
                cursorColor = textIconInverse,
                errorCursorColor = statusErrorSubtle,
                focusedBorderColor = textIconInverse,
                unfocusedBorderColor = borderSubtle,
                disabledBorderColor = if (isErrorVisible) {
                    statusErrorSubtle
                } else {
                    borderSubtle
                },
                errorBorderColor = statusErrorSubtle
            )
        )
    }

}

/**
 * Composable function that returns a [State] containing whether the keyboard is open.
 *
 *
 */
@Composable
fun rememberIsKeyboardOpen(): State<Boolean> {
    val view = LocalView.current
    // The first value is measured right away. After that it is measured again on every global
    // layout pass.
    return produceState(initialValue = view.isKeyboardOpen()) {
        val viewTreeObserver = view.viewTreeObserver
        val listener = ViewTreeObserver.OnGlobalLayoutListener { value = view.isKeyboardOpen() }

        viewTreeObserver.addOnGlobalLayoutListener(listener)

        // The listener is removed from the same observer it was added to once the state leaves the
        // composition.
        awaitDispose { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}

/**
 * Modifier that automatically clears focus when the keyboard is dismissed.
 * While focused, the keyboard state is monitored and focus is cleared once the keyboard
 * closes after having appeared since the last focus.
 */
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier = composed {
    var isFocused by remember { mutableStateOf(false) }
    var keyboardAppearedSinceLastFocused by remember { mutableStateOf(false) }

    // The keyboard is watched only while the field is focused. When focus is lost,
    // rememberIsKeyboardOpen leaves the composition and its layout listener is removed.
    if (isFocused) {
        val isKeyboardOpenState = rememberIsKeyboardOpen()
        val isKeyboardOpen by isKeyboardOpenState
        val focusManager = LocalFocusManager.current

        // This reruns on every keyboard open/closed change. Focus is cleared only after the
        // keyboard has been seen open since focus was gained, so a field focused before the
        // keyboard appears does not lose focus straight away.
        LaunchedEffect(isKeyboardOpen) {
            if (isKeyboardOpen) {
                keyboardAppearedSinceLastFocused = true
            } else if (keyboardAppearedSinceLastFocused) {
                focusManager.clearFocus()
            }
        }
    }

    onFocusEvent {
        // Only a real change of focus updates state, so repeated focus events with the same value
        // do not reset the flag.
        if (isFocused != it.isFocused) {
            isFocused = it.isFocused
            if (isFocused) {
                // Each new focus starts from scratch, so a keyboard opened during an earlier focus
                // does not count.
                keyboardAppearedSinceLastFocused = false
            }
        }
    }
}

/**
 * The keyboard counts as open when the window's visible frame ends more than 15% of the root
 * height above the root view's bottom. For example, with a root height of 2400 and a visible
 * bottom of 1500, the gap is 900, which is more than 360, so this returns true. With a visible
 * bottom of 2300, the gap is 100, so it returns false.
 */
fun View.isKeyboardOpen(): Boolean {
    val visibleBounds = Rect()
    getWindowVisibleDisplayFrame(visibleBounds)
    val heightDiff = rootView.height - visibleBounds.bottom
    // The threshold is cut down to a whole number of pixels, so 15% of 2405 gives 360.
    val marginOfError = (0.15 * rootView.height).toInt()
    return heightDiff > marginOfError
}

@Composable
@Preview
fun PreviewInputField() {
    // Both password previews share this state, so tapping either toggle changes both.
    val isPasswordVisible = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceInverse),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Padding.size200, top = Padding.size300, end = Padding.size200),
            verticalArrangement = Arrangement.spacedBy(Padding.size200),
            horizontalAlignment = Alignment.Start
        ) {
            InputField(
                onInputChange = {},
                inputFieldConfig = InputFieldConfig(
                    input = "John Doe",
                    label = "Name",
                    inputState = ValidationState(shouldShowErrorText = false, errorText = "")
                )
            )
            InputField(
                onInputChange = {},
                inputFieldConfig = InputFieldConfig(
                    input = "",
                    label = "Last Name",
                    inputState = ValidationState(false, true, "This field is required.")
                )
            )
            InputField(
                onInputChange = {},
                inputFieldConfig = InputFieldConfig(
                    input = "Street 123",
                    label = "Address",
                    inputState = ValidationState(false, true, "Must be a valid address.")
                )
            )
            PasswordInputField(
                onInputChange = {},
                onFocusChange = {},
                inputFieldConfig = InputFieldConfig(
                    input = "Password123",
                    label = stringResource(id = R.string.password_label),
                    inputState = ValidationState(true, false, ""),
                    passwordFieldConfig = PasswordFieldConfig(
                        isPasswordVisible.value,
                        { isPasswordVisible.value = !isPasswordVisible.value },
                        true,
                    )
                )
            )
            PasswordInputField(
                onInputChange = {},
                onFocusChange = {},
                inputFieldConfig = InputFieldConfig(
                    input = "1",
                    label = stringResource(id = R.string.password_label),
                    inputState = ValidationState(
                        false,
                        true,
                        "Password must be at least 8 characters long, with upper and lower case letters and a number."
                    ),
                    passwordFieldConfig = PasswordFieldConfig(
                        isPasswordVisible.value,
                        { isPasswordVisible.value = !isPasswordVisible.value },
                        true,
                    )
                )
            )
        }
    }
}
