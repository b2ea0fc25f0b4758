/*
 * Draws a text-field placeholder as a full-width, start-aligned Text in the muted text-and-icon
 * colour, styled by applying the bodyLg typography token onto a default TextStyle.
 */
package com.ixleto.android.checkin.activities

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens

@Composable
internal fun TextFieldPlaceholder(
    typography: BasicTokens.TypographyTokens,
    colors: BasicTokens.ColorTokens,
    placeholderText: String
) {
    Text(
        text = placeholderText,
        modifier = Modifier.fillMaxWidth(),
        color = colors.textAndIcon.muted,
        textAlign = TextAlign.Start,
        style = TextStyle().applyTypography(token = typography.bodyLg)
    )
}
