/*
 * fallbackTheme builds a new AppTheme on each call from palette constants in ui.components, the
 * private fallbackColors and fallbackTypography, and fixed metadata. Colours come almost entirely
 * from named palette entries, and several roles share one entry. Every type token comes from the
 * token helper with one font family. The metadata marks the theme AS_FALLBACK, but its webview
 * code is AS_LIGHT rather than the fallback code. Button colours are passed by position, so their
 * order must follow each UITokens.Buttons constructor.
 */
package com.ixleto.android.theme

import com.ixleto.android.theme.constants.AppThemeCode
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.ThemeMetadata
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.ui.components.ColorAlertAdvisoryDefault
import com.ixleto.android.ui.components.ColorAlertBkgErrorDefault
import com.ixleto.android.ui.components.ColorAlertErrorDefault
import com.ixleto.android.ui.components.ColorAlertNotificationDefault
import com.ixleto.android.ui.components.ColorAlertSuccessDefault
import com.ixleto.android.ui.components.ColorAlertWarningDefault
import com.ixleto.android.ui.components.ColorBackgroundLighter
import com.ixleto.android.ui.components.ColorBorderActiveDefault
import com.ixleto.android.ui.components.ColorBorderDisabledDefault
import com.ixleto.android.ui.components.ColorBorderDividerInverse
import com.ixleto.android.ui.components.ColorBorderFocusDefault
import com.ixleto.android.ui.components.ColorBorderPrimaryDefault
import com.ixleto.android.ui.components.ColorBorderPrimaryInverse
import com.ixleto.android.ui.components.ColorBrandAtlas100
import com.ixleto.android.ui.components.ColorBrandAtlas400
import com.ixleto.android.ui.components.ColorBrandAtlas500
import com.ixleto.android.ui.components.ColorBrandBreeze100
import com.ixleto.android.ui.components.ColorBrandBreeze300
import com.ixleto.android.ui.components.ColorBrandBreeze400
import com.ixleto.android.ui.components.ColorBrandBreeze500
import com.ixleto.android.ui.components.ColorBrandGoldcoast100
import com.ixleto.android.ui.components.ColorBrandGoldcoast400
import com.ixleto.android.ui.components.ColorBrandGray200
import com.ixleto.android.ui.components.ColorBrandGray300
import com.ixleto.android.ui.components.ColorBrandGray400
import com.ixleto.android.ui.components.ColorBrandMidnight100
import com.ixleto.android.ui.components.ColorBrandMidnight300
import com.ixleto.android.ui.components.ColorBrandMidnight400
import com.ixleto.android.ui.components.ColorBrandMidnight500
import com.ixleto.android.ui.components.ColorBrandNeutral100
import com.ixleto.android.ui.components.ColorBrandNeutral200
import com.ixleto.android.ui.components.ColorBrandNeutral300
import com.ixleto.android.ui.components.ColorBrandNeutral400
import com.ixleto.android.ui.components.ColorBrandNeutral500
import com.ixleto.android.ui.components.ColorBrandTropical100
import com.ixleto.android.ui.components.ColorBrandTropical400
import com.ixleto.android.ui.components.ColorTextEmphasisInverse
import com.ixleto.android.ui.components.ColorTextLinkDefault
import com.ixleto.android.ui.components.ColorTextLinkInverse
import com.ixleto.android.ui.components.ColorTextPrimaryDefault
import com.ixleto.android.ui.components.ColorTextPrimaryInverse
import com.ixleto.android.ui.components.ColorTextSecondaryDefault
import com.ixleto.android.ui.components.ColorTextSecondaryInverse
import com.ixleto.android.ui.components.ColorTransparent
import com.ixleto.android.ui.components.ColorWhite
import androidx.compose.ui.graphics.Color

/**
 * The [AppThemeCode.AS_FALLBACK] theme that ThemeService uses when no theme file can be read:
 * the brand palette of ui/components/AlaskaColors.kt and AS Circular type, with the analytics
 * values that toThemeMetadata falls back to.
 */
internal fun fallbackTheme(): AppTheme = AppTheme(
    basicTokens = BasicTokens(
        color = fallbackColors,
        typography = fallbackTypography,
    ),
    uiTokens = UITokens(
        buttons = UITokens.Buttons(
            primary = UITokens.Buttons.Button(ColorBrandAtlas400, ColorBrandAtlas500, ColorWhite),
            primaryInverse = UITokens.Buttons.Button(ColorBrandBreeze300, ColorBrandBreeze400, ColorBrandMidnight500),
            secondary = UITokens.Buttons.Button(ColorBrandMidnight400, ColorBrandMidnight500, ColorWhite),
            secondaryInverse = UITokens.Buttons.Button(ColorWhite, ColorBrandNeutral200, ColorBrandMidnight400),
            tertiary = UITokens.Buttons.ButtonWithBorder(ColorWhite, ColorBrandNeutral200, ColorBrandAtlas400, ColorBrandAtlas400),
            tertiaryInverse = UITokens.Buttons.ButtonWithBorder(ColorTransparent, ColorBrandMidnight500, ColorWhite, ColorWhite),
            quaternary = UITokens.Buttons.ButtonNoBackground(ColorBrandNeutral200, ColorTextLinkDefault),
            quaternaryInverse = UITokens.Buttons.ButtonNoBackground(ColorBrandMidnight500, ColorTextLinkInverse),
            disabled = UITokens.Buttons.ButtonNoPress(ColorBorderDisabledDefault, ColorBrandGray400),
            disabledInverse = UITokens.Buttons.ButtonNoPress(ColorBrandNeutral500, ColorBrandNeutral300),
        ),
        component = UITokens.Component(
            elevated = ColorWhite,
            pressed = ColorBrandNeutral200,
            selected = ColorBrandAtlas400,
            selectedMuted = ColorBrandAtlas100,
        ),
        componentInverse = UITokens.ComponentInverse(
            elevated = ColorBrandMidnight400,
            error = ColorAlertBkgErrorDefault,
            pressed = ColorBrandMidnight500,
            selected = ColorBrandBreeze300,
            selectedMuted = ColorBrandBreeze500,
        ),
        searchWidget = UITokens.SearchWidget(
            fieldIcon = ColorBrandAtlas400,
            routeDestination = ColorBrandMidnight400,
            routeOrigin = ColorBrandAtlas400,
        ),
    ),
    themeMetadata = ThemeMetadata(
        code = AppThemeCode.AS_FALLBACK,
        displayName = "Alaska Airlines",
        name = "Alaska",
        webviewCode = AppThemeCode.AS_LIGHT,
        analyticsTrackingPrefix = "AS_",
        analyticsBrandVariable = "AS-Light",
    ),
)

/**
 * Built once when the file is initialised, and the same instance goes into every theme that
 * fallbackTheme returns. Several roles share one palette entry. ColorBrandAtlas400 is
 * brand.secondary, fare.economy, surface.accent1 and textAndIcon.accent1, and also the primary
 * button, component.selected and two search widget colours, so changing that constant moves all of
 * them. ColorWhite likewise fills both background.standard and surface.standard. The three
 * oneworld tier colours are the only literals, in Compose's 0xAARRGGBB form with full alpha.
 */
private val fallbackColors = BasicTokens.ColorTokens(
    background = BasicTokens.ColorTokens.BackgroundColors(
        standard = ColorWhite,
        utility = ColorBackgroundLighter,
    ),
    border = BasicTokens.ColorTokens.BorderColors(
        bold = ColorBorderFocusDefault,
        brand = ColorBorderActiveDefault,
        standard = ColorBorderPrimaryDefault,
        divider = ColorBrandGray200,
        dividerInverse = ColorBorderDividerInverse,
        inverse = ColorBorderPrimaryInverse,
        subtle = ColorBrandGray300,
    ),
    brand = BasicTokens.ColorTokens.BrandColors(
        primary = ColorBrandMidnight400,
        primaryBold = ColorBrandMidnight500,
        primaryMuted = ColorBrandMidnight300,
        primarySubtle = ColorBrandMidnight100,
        secondary = ColorBrandAtlas400,
        secondaryBold = ColorBrandAtlas500,
        secondaryMuted = ColorBrandBreeze400,
        secondarySubtle = ColorBrandAtlas100,
        tertiary = ColorBrandBreeze300,
        tertiaryBold = ColorBrandBreeze500,
        tertiaryMuted = ColorBrandBreeze400,
        tertiarySubtle = ColorBrandBreeze100,
    ),
    fare = BasicTokens.ColorTokens.FareColors(
        basicEconomy = ColorBrandNeutral500,
        business = ColorBrandMidnight400,
        economy = ColorBrandAtlas400,
        first = ColorBrandMidnight500,
        premiumEconomy = ColorBrandBreeze500,
    ),
    status = BasicTokens.ColorTokens.StatusColors(
        standard = ColorBrandNeutral500,
        error = ColorAlertErrorDefault,
        errorSubtle = ColorAlertBkgErrorDefault,
        info = ColorAlertNotificationDefault,
        infoSubtle = ColorBrandAtlas100,
        success = ColorAlertSuccessDefault,
        successSubtle = ColorBrandTropical100,
        warning = ColorAlertWarningDefault,
        warningSubtle = ColorAlertAdvisoryDefault,
    ),
    surface = BasicTokens.ColorTokens.SurfaceColors(
        accent1 = ColorBrandAtlas400,
        accent1Muted = ColorBrandAtlas100,
        accent1Subtle = ColorBrandNeutral100,
        accent2 = ColorBrandTropical400,
        accent2Muted = ColorBrandTropical100,
        standard = ColorWhite,
        inverse = ColorBrandMidnight400,
        inverseSubtle = ColorBrandMidnight300,
        neutral = ColorBrandNeutral200,
        neutralMedium = ColorBrandNeutral300,
        neutralSubtle = ColorBrandNeutral100,
    ),
    textAndIcon = BasicTokens.ColorTokens.TextAndIconColors(
        accent1 = ColorBrandAtlas400,
        standard = ColorTextPrimaryDefault,
        disabled = ColorBrandGray400,
        inverse = ColorTextPrimaryInverse,
        inverseDisabled = ColorBrandNeutral400,
        inverseMuted = ColorTextSecondaryInverse,
        linkStandard = ColorTextLinkDefault,
        linkInverseStandard = ColorTextLinkInverse,
        muted = ColorTextSecondaryDefault,
    ),
    tier = BasicTokens.ColorTokens.TierColors(
        lounge = BasicTokens.ColorTokens.TierColors.LoungeColors(
            lounge = ColorBrandMidnight400,
            loungePlus = ColorBrandMidnight500,
        ),
        loyalty = BasicTokens.ColorTokens.TierColors.LoyaltyColors(
            gold = ColorBrandGoldcoast400,
            goldMuted = ColorBrandGoldcoast100,
            platinum = ColorBrandNeutral400,
            platinumMuted = ColorBrandNeutral200,
            silver = ColorBrandGray300,
            silverMuted = ColorBrandGray200,
            titanium = ColorBrandNeutral500,
            titaniumMuted = ColorTextEmphasisInverse,
        ),
        oneworld = BasicTokens.ColorTokens.TierColors.OneworldColors(
            emerald = Color(0xFF50C878),
            ruby = Color(0xFFE0115F),
            sapphire = Color(0xFF0F52BA),
        ),
    ),
)

/**
 * Display and heading lines are 130% of the size; body lines are fixed sp, as in the loyalty
 * module's type scale.
 */
private val fallbackTypography = BasicTokens.TypographyTokens(
    display2xl = token(LIGHT, 56f, "130%"),
    displayXl = token(LIGHT, 48f, "130%"),
    displayLg = token(LIGHT, 40f, "130%"),
    displayMd = token(LIGHT, 36f, "130%"),
    displaySm = token(LIGHT, 32f, "130%"),
    displayXs = token(LIGHT, 28f, "130%"),
    headingXl = token(LIGHT, 32f, "130%"),
    headingLg = token(LIGHT, 28f, "130%"),
    headingMd = token(LIGHT, 24f, "130%"),
    headingSm = token(LIGHT, 22f, "130%"),
    headingXs = token(LIGHT, 20f, "130%"),
    heading2xs = token(LIGHT, 18f, "130%"),
    bodyLg = token(BOOK, 18f, "26"),
    bodyDefault = token(BOOK, 16f, "24"),
    bodySm = token(BOOK, 14f, "20"),
    bodyXs = token(BOOK, 12f, "16"),
    body2xs = token(BOOK, 10f, "14"),
    accent2xl = token(MEDIUM, 32f, "130%", 1f),
    accentXl = token(MEDIUM, 28f, "130%", 1f),
    accentLg = token(MEDIUM, 24f, "130%", 1f),
    accentMd = token(MEDIUM, 22f, "130%", 1f),
    accentSm = token(MEDIUM, 20f, "130%", 1f),
    accentXs = token(MEDIUM, 16f, "130%", 1f),
    accent2xs = token(MEDIUM, 14f, "130%", 1f),
)

/**
 * const vals are compile-time constants, so fallbackTypography above can use them through token
 * before they are declared. Every typography token carries this one family name. The family and
 * the weight names are plain strings, so nothing here checks them against a bundled font.
 */
private const val FALLBACK_FONT_FAMILY = "AS Circular"
/**
 * Weights are stored as face names, not numbers. LIGHT is used by all twelve display and heading
 * tokens, each with line height "130%" and no letter spacing, so displaySm and headingXl both come
 * out as Light 32.
 */
private const val LIGHT = "Light"
/**
 * BOOK is the weight of the five body tokens, from body2xs at 10 with line height 14 to bodyLg at
 * 18 with 26. They are the only tokens whose line height is a fixed number rather than a
 * percentage.
 */
private const val BOOK = "Book"
/**
 * MEDIUM is the weight of the seven accent tokens, sized 14 to 32, all at "130%" and the only ones
 * passing letter spacing 1f. accentXs at 16 matches bodyDefault in size but differs in weight,
 * line height and spacing.
 */
private const val MEDIUM = "Medium"

/**
 * Fills every TypographyToken field from four values, with the family fixed and letterSpacing 0f
 * unless given. lineHeight stays a string in one of two forms. It is either a percentage of the
 * size, as in headingMd = token(LIGHT, 24f, "130%"), which gives 31.2 at size 24, or a plain
 * number, as in bodyDefault = token(BOOK, 16f, "24"), which gives 24 at size 16. For example,
 * accentXs = token(MEDIUM, 16f, "130%", 1f) gives size 16, weight "Medium", line height "130%" and
 * spacing 1.
 */
private fun token(weight: String, size: Float, lineHeight: String, letterSpacing: Float = 0f) =
    BasicTokens.TypographyToken(
        fontFamily = FALLBACK_FONT_FAMILY,
        fontSize = size,
        fontWeight = weight,
        lineHeight = lineHeight,
        letterSpacing = letterSpacing,
    )
