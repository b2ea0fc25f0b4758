/*
 * Holds a single-line outlined field and the colour helper it shares with the dropdown field.
 * Colours come from the token palette in LocalColors, whichever palette the enclosing AppTheme
 * provides.
 */
package com.ixleto.android.ui.components

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography

/**
 * A single-line outlined text field with a floating [label], in the theme's body text style and
 * its UI border colours (focus colour while focused).
 */
@Composable
fun AlaskaOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Read from the composition local, so the field follows the palette AppTheme provides for the
    // current theme.
    val colors = LocalColors.current
    // The field is controlled: its text changes only when the caller passes the new value back in
    // through value.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        singleLine = true,
        textStyle = AlaskaLocalTypography.current.textBodyDefault,
        label = { Text(text = label) },
        colors = alaskaOutlinedTextFieldColors(colors),
    )
}

/**
 * Outlined field colours from the colour tokens; a token the theme lacks keeps the Material
 * default.
 */
@Composable
internal fun alaskaOutlinedTextFieldColors(colors: Colors): TextFieldColors {
    // These are the Material defaults, built once to serve as the fallback for each token. Note
    // that the border colours fall back to the defaults' indicator colours.
    val defaults = OutlinedTextFieldDefaults.colors()
    // Focused and unfocused text use the same token, so only the border and the label change
    // colour on focus. Colours not set here (cursor, error, disabled text and disabled label) stay
    // Material defaults, so a disabled field gets the token's disabled border with Material's
    // disabled text.
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault, defaults.focusedTextColor),
        unfocusedTextColor = colors.toColor(ColorTokenIdentifier.dsTextPrimaryDefault, defaults.unfocusedTextColor),
        focusedBorderColor = colors.toColor(ColorTokenIdentifier.dsBorderUiFocusDefault, defaults.focusedIndicatorColor),
        unfocusedBorderColor = colors.toColor(ColorTokenIdentifier.dsBorderUiDefaultDefault, defaults.unfocusedIndicatorColor),
        disabledBorderColor = colors.toColor(ColorTokenIdentifier.dsBorderUiDisabledDefault, defaults.disabledIndicatorColor),
        focusedLabelColor = colors.toColor(ColorTokenIdentifier.dsTextUiFocusDefault, defaults.focusedLabelColor),
        unfocusedLabelColor = colors.toColor(ColorTokenIdentifier.dsTextUiDefaultDefault, defaults.unfocusedLabelColor),
    )
}
