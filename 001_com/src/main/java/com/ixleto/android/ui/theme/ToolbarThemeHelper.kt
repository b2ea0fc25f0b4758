package com.ixleto.android.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.compose.textstyle.subhead

import org.koin.compose.koinInject

/**
 * Returns header colors from the current theme when the dual brand header is enabled,
 * otherwise the passed colors.
 */
@Composable
fun getHeaderColors(
    backgroundColor: Color,
    textColor: Color,
    actionButtonColor: Color,
    quaternary: Boolean
): HeaderColors {
    // Check whether the dual brand header is enabled
    val featureManager = koinInject<FeatureManager>()
    val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()

    // Inject ThemeService for direct theme access
    val themeService = koinInject<ThemeService>()

    // Observe theme changes to ensure recomposition
    val currentTheme by themeService.currentTheme.collectAsState()
    val buttonTokens = currentTheme.uiTokens.buttons

    // When enabled, all three passed colors are ignored and only quaternary affects the result.
    return if (isDualBrandHeaderEnabled) {
        val colorTokens = currentTheme.basicTokens.color

        // quaternary picks the quaternary button text color, otherwise the secondary one.
        HeaderColors(
            backgroundColor = colorTokens.surface.standard,
            textColor = colorTokens.textAndIcon.standard,
            actionButtonColor = if (quaternary) buttonTokens.quaternary.text else buttonTokens.secondary.text
        )
    } else {
        // Return passed arguments
        HeaderColors(
            backgroundColor = backgroundColor,
            textColor = textColor,
            actionButtonColor = actionButtonColor
        )
    }
}

/**
 * Resolves toolbar colors and text styles from theme tokens when the dual brand header is enabled,
 * otherwise from the arguments with fallbacks.
 */
@Composable
fun getToolbarThemeValues(
    backgroundColor: Color? = null,
    contentColor: Color? = null,
    fallbackBackgroundColor: Color,
    fallbackContentColor: Color,
    titleStyle: TextStyle? = null,
    actionButtonStyle: TextStyle? = null
): ToolbarThemeValues {

    // Check whether the dual brand header is enabled
    val featureManager = koinInject<FeatureManager>()
    val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()

    // Inject ThemeService for direct theme access
    val themeService = koinInject<ThemeService>()

    // Observe theme changes to ensure recomposition
    val currentTheme by themeService.currentTheme.collectAsState()

    // When enabled, the passed colors and titleStyle are ignored; actionButtonStyle keeps its
    // other attributes but takes the theme text color.
    return if (isDualBrandHeaderEnabled) {
        val colorTokens=currentTheme.basicTokens.color
        val typographyTokens=currentTheme.basicTokens.typography

        // Title and action text both use the standard text color; the title also takes headingXs
        // typography.
        ToolbarThemeValues(
            backgroundColor = colorTokens.surface.standard,
            contentColor = colorTokens.textAndIcon.standard,
            titleStyle = TextStyle(color = colorTokens.textAndIcon.standard)
                .applyTypography(typographyTokens.headingXs),
            actionButtonStyle = actionButtonStyle?.copy(color = colorTokens.textAndIcon.standard)
                ?: TextStyle(
                    color = colorTokens.textAndIcon.standard
                )
        )
    } else {
        // Default values using passed parameters
        val defaultBackgroundColor = backgroundColor ?: fallbackBackgroundColor

        // A non-null argument wins over its fallback.
        val defaultContentColor = contentColor ?: fallbackContentColor

        // Create a properly styled title from subhead theme
        val defaultTitleStyle = titleStyle?.copy(color = defaultContentColor)
            ?: subhead.copy(color = defaultContentColor)

        // Create a properly styled action button text
        val defaultActionButtonStyle = actionButtonStyle?.copy(color = defaultContentColor)
            ?: TextStyle.Default.copy(color = defaultContentColor)

        // Both styles are recolored to the content color, so a color set in titleStyle or
        // actionButtonStyle never survives.
        ToolbarThemeValues(
            backgroundColor = defaultBackgroundColor,
            contentColor = defaultContentColor,
            titleStyle = defaultTitleStyle,
            actionButtonStyle = defaultActionButtonStyle
        )
    }
}
