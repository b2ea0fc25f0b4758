/*
 * Connects the theme held by ThemeService to Compose: it feeds Material3 colors, exposes the raw
 * color tokens, draws token-styled buttons and applies token typography to text styles. Each
 * composable reads service.currentTheme, a StateFlow by default injected through Koin, with
 * collectAsState, so a theme change recomposes every caller and re-derives its colors or style.
 * AppTheme turns the color tokens into a Material ColorScheme. ThemedButton picks a button token
 * through ThemeUtils and chooses between Button and OutlinedButton. applyTypography merges a
 * typography token onto an existing TextStyle and falls back to the default font family when no
 * font resource is found.
 */
package com.ixleto.android.theme

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import org.koin.compose.koinInject

/**
 * Wraps content in MaterialTheme with a scheme built from the current theme. Only colors are set,
 * so Material typography and shapes keep their defaults.
 */
@Composable
fun AppTheme(
    content: @Composable () -> Unit,
    service: ThemeService = koinInject(),
) {
    val appTheme by service.currentTheme.collectAsState()
    // This is not remembered, so the scheme is rebuilt on every recomposition of AppTheme, not
    // only when the theme changes.
    val colorScheme = createColorSchemeFromAppTheme(appTheme)
    
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}

/**
 * Maps the token palette onto every Material3 color role. Several roles share one token, so
 * editing one token changes all of them: textAndIcon.inverse feeds onPrimary, onSecondary,
 * onTertiary, onError and inverseOnSurface. surface.standard feeds background, surface,
 * surfaceBright and surfaceDim. scrim is fixed to black and does not follow the theme.
 */
private fun createColorSchemeFromAppTheme(appTheme: AppTheme): ColorScheme {
    val colors = appTheme.basicTokens.color
    
    return ColorScheme(
        primary = colors.brand.primary,
        onPrimary = colors.textAndIcon.inverse,
        primaryContainer = colors.brand.primaryMuted,
        onPrimaryContainer = colors.brand.primaryBold,
        inversePrimary = colors.brand.primarySubtle,
        secondary = colors.brand.secondary,
        onSecondary = colors.textAndIcon.inverse,
        secondaryContainer = colors.brand.secondaryMuted,
        onSecondaryContainer = colors.brand.secondaryBold,
        tertiary = colors.brand.tertiary,
        onTertiary = colors.textAndIcon.inverse,
        tertiaryContainer = colors.brand.tertiaryMuted,
        onTertiaryContainer = colors.brand.tertiaryBold,
        background = colors.surface.standard,
        onBackground = colors.textAndIcon.standard,
        surface = colors.surface.standard,
        onSurface = colors.textAndIcon.standard,
        surfaceVariant = colors.surface.neutralSubtle,
        onSurfaceVariant = colors.textAndIcon.muted,
        surfaceTint = colors.brand.primary,
        inverseSurface = colors.surface.inverse,
        inverseOnSurface = colors.textAndIcon.inverse,
        error = colors.status.error,
        onError = colors.textAndIcon.inverse,
        errorContainer = colors.status.errorSubtle,
        onErrorContainer = colors.status.error,
        outline = colors.border.standard,
        outlineVariant = colors.border.subtle,
        scrim = Color.Black,
        surfaceContainerLowest = colors.surface.neutralSubtle,
        surfaceContainerLow = colors.surface.accent1Muted,
        surfaceContainer = colors.surface.neutralMedium,
        surfaceContainerHigh = colors.surface.neutralMedium,
        surfaceContainerHighest = colors.surface.accent1Subtle,
        surfaceBright = colors.surface.standard,
        surfaceDim = colors.surface.standard
    )
}

/**
 * Gives direct access to the current color tokens for code that needs more than the Material
 * roles. The nullable return type lets AppColors substitute its fixed palette with the elvis
 * operator.
 */
@Composable
fun rememberAppThemeColors(
    service: ThemeService = koinInject(),
): BasicTokens.ColorTokens? {
    // Collecting here subscribes the caller to theme changes, so its colors update when the
    // service publishes a new theme.
    val theme by service.currentTheme.collectAsState()
    return theme.basicTokens.color
}

// Theme colors, with a fixed fallback palette when none are available
@Composable
fun AppColors() = rememberAppThemeColors() ?: BasicTokens.ColorTokens(
        background = BasicTokens.ColorTokens.BackgroundColors(
            standard = Color.White,
            utility = Color.White,
        ),
        border = BasicTokens.ColorTokens.BorderColors(
            Color.Black,
            Color.Blue,
            Color.Gray,
            Color.Gray.copy(alpha = 0.12f),
            Color.White.copy(alpha = 0.12f),
            Color.White,
            Color.Gray.copy(alpha = 0.38f),
        ),
        brand = BasicTokens.ColorTokens.BrandColors(
            primary = Color.Blue,
            primaryBold = Color.Blue,
            primaryMuted = Color.Blue.copy(alpha = 0.12f),
            primarySubtle = Color.Blue.copy(alpha = 0.38f),
            secondary = Color.Cyan,
            secondaryBold = Color.Cyan,
            secondaryMuted = Color.Cyan.copy(alpha = 0.12f),
            secondarySubtle = Color.Cyan.copy(alpha = 0.38f),
            tertiary = Color.Green,
            tertiaryBold = Color.Green,
            tertiaryMuted = Color.Green.copy(alpha = 0.12f),
            tertiarySubtle = Color.Green.copy(alpha = 0.38f)
        ),
        fare = BasicTokens.ColorTokens.FareColors(
            economy = Color.Blue,
            basicEconomy = Color.Yellow,
            business = Color.Blue,
            first = Color.Yellow,
            premiumEconomy = Color.Magenta
        ),
        status = BasicTokens.ColorTokens.StatusColors(
            standard = Color.Gray,
            error = Color.Red,
            errorSubtle = Color.Red.copy(alpha = 0.12f),
            info = Color.Blue,
            infoSubtle = Color.Blue.copy(alpha = 0.12f),
            success = Color.Green,
            successSubtle = Color.Green.copy(alpha = 0.12f),
            warning = Color.Yellow,
            warningSubtle = Color.Yellow.copy(alpha = 0.12f),
        ),
        surface = BasicTokens.ColorTokens.SurfaceColors(
            accent1 = Color.Cyan,
            accent1Muted = Color.Cyan.copy(alpha = 0.12f),
            accent1Subtle = Color.Cyan.copy(alpha = 0.38f),
            accent2 = Color.Green,
            accent2Muted = Color.Green.copy(alpha = 0.12f),
            inverse = Color.White,
            standard = Color.Black,
            inverseSubtle = Color.Black.copy(alpha = 0.38f),
            neutral = Color.Gray,
            neutralMedium = Color.Gray,
            neutralSubtle = Color.Gray.copy(alpha = 0.12f),
        ),
        textAndIcon = BasicTokens.ColorTokens.TextAndIconColors(
            accent1 = Color.Blue,
            standard = Color.Black,
            muted = Color.Gray,
            inverse = Color.White,
            inverseDisabled = Color.White.copy(alpha = 0.38f),
            inverseMuted = Color.White.copy(alpha = 0.6f),
            disabled = Color.Black.copy(alpha = 0.38f),
            linkInverseStandard = Color.White,
            linkStandard = Color.Gray
        ),
        tier = BasicTokens.ColorTokens.TierColors(
            BasicTokens.ColorTokens.TierColors.LoungeColors(
                lounge = Color.Blue,
                loungePlus = Color.Green
            ),
            BasicTokens.ColorTokens.TierColors.LoyaltyColors(
                Color(0xFFFFD700),
                Color(0xFFFFD700).copy(alpha = 0.12f),
                Color(0xFFE5E4E2),
                Color(0xFFE5E4E2).copy(alpha = 0.12f),
                Color(0xFFC0C0C0),
                Color(0xFFC0C0C0).copy(alpha = 0.12f),
                Color(0xFF878681),
                Color(0xFF878681).copy(alpha = 0.12f),
            ),
            BasicTokens.ColorTokens.TierColors.OneworldColors(
                Color(0xFF50C878),
                Color(0xFFE0115F),
                Color(0xFF0F52BA),
            )
        )
    )

/**
 * Draws a button whose colors come from the button token for variant. enabled is read through
 * .value during composition, so changing that state recomposes the button and switches it to its
 * disabled colors.
 */
@Composable
fun ThemedButton(
    modifier: Modifier = Modifier,
    service: ThemeService = koinInject(),
    variant: ThemeButtonVariant,
    enabled: State<Boolean> = mutableStateOf(true),
    shape: Shape = ButtonDefaults.shape,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    borderWidth: Dp? = null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    val theme by service.currentTheme.collectAsState()
    val buttons = theme.uiTokens.buttons
    // Resolves the variant to its token in uiTokens.buttons. The lookup lives in ThemeUtils.
    val buttonToken = ThemeUtils.mapButtonEnumToButtonToken(variant, buttons)

    val buttonColors =
        if (enabled.value) {
            ThemeUtils.resolveButtonColors(buttonToken)
        } else {
            // The disabled token is chosen by the enum constant's name, not by the token. A
            // constant named, for example, SecondaryInverse uses disabledInverse, while Secondary
            // uses disabled. Renaming a constant can therefore change its disabled look.
            val disabledToken =
                if (variant.name.endsWith("Inverse", ignoreCase = true)) {
                    buttons.disabledInverse
                } else {
                    buttons.disabled
                }
            // From here on, buttonColors holds the disabled token's colors, so every later use of
            // buttonColors shows the disabled palette.
            ThemeUtils.resolveButtonColors(disabledToken)
        }
    // Interaction source for pressed state
    val interactionSource = remember { MutableInteractionSource() }
    // The same interactionSource is passed to the button below, so isPressed tracks presses on
    // that button only.
    val isPressed by interactionSource.collectIsPressedAsState()

    // Apply pressed color when enabled, pressed and a pressed color exists; otherwise use default/disabled background
    val containerColor =
        if (enabled.value && isPressed && buttonColors.pressed != null) {
            // The pressed color is used only while the button is enabled and held down, and only
            // if the token defines one. A token with no pressed color keeps its background while
            // pressed.
            buttonColors.pressed
        } else {
            buttonColors.background
        }

    val contentColor = buttonColors.text
    // The 1.dp default matters only for bordered tokens. For a token without a border color,
    // borderWidth is ignored.
    val strokeWidth = borderWidth ?: 1.dp

    // Render Material3 OutlinedButton when a border exists, otherwise a filled Button
    buttonColors.border?.let { borderColor ->
        val stroke = BorderStroke(strokeWidth, borderColor)
        // When the button is disabled, Material draws disabledContainerColor and
        // disabledContentColor, which here already come from the disabled token. let returns the
        // Unit from OutlinedButton, which is non-null, so the elvis Button branch runs only when
        // the token has no border color.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled.value,
            shape = shape,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                // fall back to non-pressed colors for disabled state
                disabledContainerColor = buttonColors.background,
                disabledContentColor = buttonColors.text,
            ),
            border = stroke,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            content = content
        )
    } ?: Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled.value,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = buttonColors.background,
            disabledContentColor = buttonColors.text,
        ),
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}

/**
 * Returns the receiver merged with a style built from the token. The token's font size, family,
 * letter spacing and line height override the receiver's, while other fields such as color and
 * weight are kept. Example: a receiver in red at 12sp with a token size of 16 gives red text at
 * 16sp. fontSize and letterSpacing are taken as sp values.
 */
@Composable
fun TextStyle.applyTypography(
    token: BasicTokens.TypographyToken,
    service: ThemeService = koinInject(),
): TextStyle {
    // The id is looked up again on every composition. createFontFamily treats 0 as "no font
    // found".
    val fontResourceId: Int = service.getFontResourceId(token)
    // Keyed on lineHeight, so the conversion runs again only when the token's line height changes,
    // not on every recomposition.
    val composeLineHeight: TextUnit = remember(token.lineHeight) {
        ThemeUtils.calculateComposeLineHeight(token.lineHeight)
    }

    // Build a TextStyle from the token's typography properties
    val styleToMerge: TextStyle =
        TextStyle(
            fontSize = TextUnit(token.fontSize, TextUnitType.Sp),
            fontFamily = createFontFamily(fontResourceId),
            letterSpacing = TextUnit(token.letterSpacing, TextUnitType.Sp),
            lineHeight = composeLineHeight
        )
    // Merge onto the receiver style
    return this.merge(styleToMerge)
}

/**
 * [applyTypography] for callers that pass the base style as an argument.
 */
@Composable
fun applyTypography(
    font: TextStyle,
    typography: BasicTokens.TypographyToken,
): TextStyle = font.applyTypography(typography)

/**
 * Builds the font family from a resource id and never fails outward: both a missing id and an
 * exception give FontFamily.Default plus an error log. Android never assigns 0 as a valid resource
 * id, which is why 0 means "not found" here.
 */
private fun createFontFamily(fontResourceId: Int): FontFamily = 
    if (fontResourceId != 0) {
        try {
            FontFamily(Font(fontResourceId))
        } catch (e: Exception) {
            // The text keeps rendering in the default font instead of the exception reaching
            // composition.
            Log.e("AppThemeCompose", "Failed to load font resource", e)
            FontFamily.Default
        }
    } else {
        // This tag carries a .kt suffix unlike the catch branch, so filtering logcat for both
        // failures needs both tags.
        Log.e("AppThemeCompose.kt", "Failed to locate font resource")
        FontFamily.Default
    }
