/*
 * Shows a button variant's enum name as row text, styled with the current theme's default body
 * typography.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.AppTheme

@Composable
fun RowScope.ButtonSampleVariantLabel(
    variant: ThemeButtonVariant,
    currentTheme: State<AppTheme>,
) {
    // Reading currentTheme.value during composition means this label recomposes with the new body
    // style whenever that State changes.
    Text(
        text = variant.name,
        style = TextStyle().applyTypography(
            currentTheme.value.basicTokens.typography.bodyDefault
        )
    )
}
