/*
 * Turns a theme JSON document into the app's token models. Gson binds the JSON into the nested
 * data classes, and @SerializedName links keys whose JSON names differ from the Kotlin properties.
 * The public extensions toBasicTokens, toUITokens and toThemeMetadata walk that tree from the top,
 * each handing a group to a private converter. Every color string passes through the shared
 * parseColor, which accepts #RGB, #RRGGBB, #RRGGBBAA and rgba(...) forms. Typography values are
 * copied without conversion, and metadata gets fixed fallbacks for its two analytics fields.
 */
package com.ixleto.android.theme.models

import com.google.gson.annotations.SerializedName
import android.util.Log
import androidx.compose.ui.graphics.Color

/**
 * Root of the parsed theme with three top-level objects. The extensions below convert each one
 * separately; none of these classes converts itself.
 */
data class AppThemeJSON(
    val basicTokens: BasicTokensJSON,
    val uiTokens: UITokensJSON,
    val themeMetadata: MetadataJSON
) {
    /**
     * Colors are held as unparsed strings and become Color values only when toBasicTokens runs
     * parseColor on each one.
     */
    data class BasicTokensJSON(
        val color: ColorJSON,
        val typography: TypographyJSON
    ) {
        data class ColorJSON(
            @SerializedName("pageBackground")
            val background: BackgroundJSON,
            val border: BorderJSON,
            val brand: BrandJSON,
            val fare: FareJSON,
            val status: StatusJSON,
            val surface: SurfaceJSON,
            @SerializedName("textIcon")
            val textAndIcon: TextAndIconJSON,
            @SerializedName("tierProgram")
            val tier: TierJSON
        ) {
            /**
             * Maps one to one onto BasicTokens.ColorTokens.BackgroundColors through
             * toBackgroundColors.
             */
            data class BackgroundJSON(
                val standard: String,
                val utility: String
            )

            data class BorderJSON(
                val bold: String,
                val brand: String,
                val standard: String,
                val divider: String,
                val dividerInverse: String,
                val inverse: String,
                val subtle: String
            )

            /**
             * Three brand families, each with a base color and bold, muted and subtle steps. All
             * twelve are parsed in the same order in toBrandColors.
             */
            data class BrandJSON(
                val primary: String,
                val primaryBold: String,
                val primaryMuted: String,
                val primarySubtle: String,
                val secondary: String,
                val secondaryBold: String,
                val secondaryMuted: String,
                val secondarySubtle: String,
                val tertiary: String,
                val tertiaryBold: String,
                val tertiaryMuted: String,
                val tertiarySubtle: String
            )

            data class FareJSON(
                val basicEconomy: String,
                val business: String,
                val economy: String,
                val first: String,
                val premiumEconomy: String
            )

            /**
             * Each status except standard has a matching subtle variant, and toStatusColors passes
             * through all nine fields.
             */
            data class StatusJSON(
                val standard: String,
                val error: String,
                val errorSubtle: String,
                val info: String,
                val infoSubtle: String,
                val success: String,
                val successSubtle: String,
                val warning: String,
                val warningSubtle: String
            )

            data class SurfaceJSON(
                val accent1: String,
                val accent1Muted: String,
                val accent1Subtle: String,
                val accent2: String,
                val accent2Muted: String,
                val standard: String,
                val inverse: String,
                val inverseSubtle: String,
                val neutral: String,
                val neutralMedium: String,
                val neutralSubtle: String
            )

            /**
             * linkStandard and linkInverseStandard are read from the JSON keys linkDefault and
             * linkInverseDefault. The Kotlin side uses "standard" where the JSON says "default".
             */
            data class TextAndIconJSON(
                val accent1: String,
                val standard: String,
                val disabled: String,
                val inverse: String,
                val inverseDisabled: String,
                val inverseMuted: String,
                @SerializedName("linkDefault")
                val linkStandard: String,
                @SerializedName("linkInverseDefault")
                val linkInverseStandard: String,
                val muted: String
            )

            /**
             * lounge and loyalty are bound from loungeTier and loyaltyTier. oneworld keeps its
             * JSON name, so it has no annotation.
             */
            data class TierJSON(
                @SerializedName("loungeTier")
                val lounge: LoungeJSON,
                @SerializedName("loyaltyTier")
                val loyalty: LoyaltyJSON,
                val oneworld: OneworldJSON
            ) {
                data class LoungeJSON(
                    val lounge: String,
                    val loungePlus: String
                )

                // Each loyalty level comes as a pair of a base color and a muted color.
                data class LoyaltyJSON(
                    val gold: String,
                    val goldMuted: String,
                    val platinum: String,
                    val platinumMuted: String,
                    val silver: String,
                    val silverMuted: String,
                    val titanium: String,
                    val titaniumMuted: String
                )

                data class OneworldJSON(
                    val emerald: String,
                    val ruby: String,
                    val sapphire: String
                )
            }
        }

        /**
         * Twenty-four text styles in four families: six display, six heading, five body and seven
         * accent. createTypographyTokens maps each one by name, so adding a style here also needs
         * a constructor argument there.
         */
        data class TypographyJSON(
            val display2xl: TypographyTokenJSON,
            val displayXl: TypographyTokenJSON,
            val displayLg: TypographyTokenJSON,
            val displayMd: TypographyTokenJSON,
            val displaySm: TypographyTokenJSON,
            val displayXs: TypographyTokenJSON,
            val headingXl: TypographyTokenJSON,
            val headingLg: TypographyTokenJSON,
            val headingMd: TypographyTokenJSON,
            val headingSm: TypographyTokenJSON,
            val headingXs: TypographyTokenJSON,
            val heading2xs: TypographyTokenJSON,
            val bodyLg: TypographyTokenJSON,
            val bodyDefault: TypographyTokenJSON,
            val bodySm: TypographyTokenJSON,
            val bodyXs: TypographyTokenJSON,
            val body2xs: TypographyTokenJSON,
            val accent2xl: TypographyTokenJSON,
            val accentXl: TypographyTokenJSON,
            val accentLg: TypographyTokenJSON,
            val accentMd: TypographyTokenJSON,
            val accentSm: TypographyTokenJSON,
            val accentXs: TypographyTokenJSON,
            val accent2xs: TypographyTokenJSON,
        )

        /**
         * fontSize and letterSpacing bind as numbers, while fontWeight and lineHeight stay
         * strings. toTypographyToken copies all five as they are, so this file does no unit or
         * keyword parsing.
         */
        data class TypographyTokenJSON(
            val fontFamily: String,
            val fontSize: Float,
            val fontWeight: String,
            val lineHeight: String,
            val letterSpacing: Float
        )
    }

    /**
     * Copied into ThemeMetadata field by field. Only the two analytics fields are checked and
     * given fallbacks, in toThemeMetadata.
     */
    data class MetadataJSON(
        val code: String,
        val displayName: String,
        val name: String,
        val webviewCode: String,
        val analyticsTrackingPrefix: String,
        val analyticsBrandVariable: String,
    )

    /**
     * Component-level colors that toUITokens converts. Unlike BasicTokensJSON, it has no
     * typography.
     */
    data class UITokensJSON(
        val buttons: ButtonsJSON,
        val component: ComponentJSON,
        val componentInverse: ComponentInverseJSON,
        val searchWidget: SearchWidgetJSON
    ) {
        /**
         * Ten button variants in four shapes. Primary and secondary use the full shape, tertiary
         * adds a border, quaternary has no resting background, and disabled has no pressed color.
         * Each inverse variant has the same shape as its normal one.
         */
        data class ButtonsJSON(
            val primary: ButtonJSON,
            val primaryInverse: ButtonJSON,
            val secondary: ButtonJSON,
            val secondaryInverse: ButtonJSON,
            val tertiary: ButtonWithBorderJSON,
            val tertiaryInverse: ButtonWithBorderJSON,
            val quaternary: ButtonNoBackgroundJSON,
            val quaternaryInverse: ButtonNoBackgroundJSON,
            val disabled: ButtonNoPressJSON,
            val disabledInverse: ButtonNoPressJSON
        ) {
            data class ButtonJSON(
                val background: String,
                val backgroundPressed: String,
                val text: String
            )

            /**
             * No resting background field, so only the pressed background and text are parsed for
             * this shape.
             */
            data class ButtonNoBackgroundJSON(
                val backgroundPressed: String,
                val text: String
            )

            data class ButtonNoPressJSON(
                val background: String,
                val text: String
            )

            data class ButtonWithBorderJSON(
                val background: String,
                val backgroundPressed: String,
                val border: String,
                val text: String
            )
        }

        /**
         * Carries an error color that ComponentJSON lacks. For that reason the two convert to
         * separate types.
         */
        data class ComponentInverseJSON(
            val elevated: String,
            val error: String,
            val pressed: String,
            val selected: String,
            val selectedMuted: String,
        )

        data class ComponentJSON(
            val elevated: String,
            val pressed: String,
            val selected: String,
            val selectedMuted: String,
        )

        /**
         * Three colors, converted by toSearchWidgetColors in the same field order.
         */
        data class SearchWidgetJSON(
            val fieldIcon: String,
            val routeDestination: String,
            val routeOrigin: String,
        )
    }
}

/**
 * Builds the color tree one group at a time through the private converters, each of which runs
 * parseColor on every field. Typography goes through createTypographyTokens, which keeps the raw
 * values.
 */
fun AppThemeJSON.BasicTokensJSON.toBasicTokens(): BasicTokens = BasicTokens(
    color = BasicTokens.ColorTokens(
        background = color.background.toBackgroundColors(),
        border = color.border.toBorderColors(),
        brand = color.brand.toBrandColors(),
        fare = color.fare.toFareColors(),
        status = color.status.toStatusColors(),
        surface = color.surface.toSurfaceColors(),
        textAndIcon = color.textAndIcon.toTextAndIconColors(),
        tier = color.tier.toTierColors()
    ),
    typography = createTypographyTokens(this.typography)
)

/**
 * Each button variant goes to the creator that matches its JSON shape. Changing a variant's shape
 * means changing its JSON class, its UITokens.Buttons type and the creator called here together.
 */
fun AppThemeJSON.UITokensJSON.toUITokens(): UITokens = UITokens(
    buttons = UITokens.Buttons(
        primary = createButton(buttons.primary),
        primaryInverse = createButton(buttons.primaryInverse),
        secondary = createButton(buttons.secondary),
        secondaryInverse = createButton(buttons.secondaryInverse),
        tertiary = createButtonWithBorder(buttons.tertiary),
        tertiaryInverse = createButtonWithBorder(buttons.tertiaryInverse),
        quaternary = createButtonNoBackground(buttons.quaternary),
        quaternaryInverse = createButtonNoBackground(buttons.quaternaryInverse),
        disabled = createButtonNoPress(buttons.disabled),
        disabledInverse = createButtonNoPress(buttons.disabledInverse)
    ),
    component = component.toComponentColors(),
    componentInverse = componentInverse.toComponentInverseColors(),
    searchWidget = searchWidget.toSearchWidgetColors()
)

/**
 * Converts [AppThemeJSON.MetadataJSON] to [ThemeMetadata].
 *
 * Null-safe: if the API omits [AppThemeJSON.MetadataJSON.analyticsTrackingPrefix] or
 * [AppThemeJSON.MetadataJSON.analyticsBrandVariable], safe fallbacks are used and a warning is logged.
 */
fun AppThemeJSON.MetadataJSON.toThemeMetadata(): ThemeMetadata {
    // Gson sets fields by reflection, so a key missing from the JSON can leave this String null at
    // runtime even though it is declared non-null. isNullOrEmpty covers both null and empty
    // values.
    val prefix = analyticsTrackingPrefix
    if (prefix.isNullOrEmpty()) {
        // Logs only; parsing goes on with the fallback chosen in the return below.
        Log.w(
            "ThemeMetadata",
            "analyticsTrackingPrefix missing from theme JSON for code='$code'. " +
                "Coordinate with Content Enablement to add this field. Using fallback 'AS_'."
        )
    }
    // Same null-or-empty check as for the prefix, done separately so that each missing field logs
    // its own warning.
    val brandVar = analyticsBrandVariable
    if (brandVar.isNullOrEmpty()) {
        // The fallback named in this message must match the literal used in the return below, or
        // the log will report the wrong value.
        Log.w(
            "ThemeMetadata",
            "analyticsBrandVariable missing from theme JSON for code='$code'. " +
                "Coordinate with Content Enablement to add this field. Using fallback 'AS-Light'."
        )
    }
    // The takeIf plus elvis chain repeats the checks above. A null or empty value becomes the
    // fallback literal, and any other value, such as "XY_", is kept unchanged.
    return ThemeMetadata(
        code = code,
        displayName = displayName,
        name = name,
        webviewCode = webviewCode,
        analyticsTrackingPrefix = prefix?.takeIf { it.isNotEmpty() } ?: "AS_",
        analyticsBrandVariable = brandVar?.takeIf { it.isNotEmpty() } ?: "AS-Light"
    )
}

/**
 * Each private color converter below copies fields one to one through parseColor. A field added to
 * a JSON class is ignored unless a converter also passes it on.
 */
private fun AppThemeJSON.BasicTokensJSON.ColorJSON.BackgroundJSON.toBackgroundColors(): BasicTokens.ColorTokens.BackgroundColors =
    BasicTokens.ColorTokens.BackgroundColors(
        standard = standard.parseColor(),
        utility = utility.parseColor()
    )

/**
 * Seven border colors. The inverse and dividerInverse values are parsed independently of the
 * standard ones.
 */
private fun AppThemeJSON.BasicTokensJSON.ColorJSON.BorderJSON.toBorderColors(): BasicTokens.ColorTokens.BorderColors =
    BasicTokens.ColorTokens.BorderColors(
        bold = bold.parseColor(),
        brand = brand.parseColor(),
        standard = standard.parseColor(),
        divider = divider.parseColor(),
        dividerInverse = dividerInverse.parseColor(),
        inverse = inverse.parseColor(),
        subtle = subtle.parseColor()
    )

private fun AppThemeJSON.BasicTokensJSON.ColorJSON.BrandJSON.toBrandColors(): BasicTokens.ColorTokens.BrandColors =
    BasicTokens.ColorTokens.BrandColors(
        primary = primary.parseColor(),
        primaryBold = primaryBold.parseColor(),
        primaryMuted = primaryMuted.parseColor(),
        primarySubtle = primarySubtle.parseColor(),
        secondary = secondary.parseColor(),
        secondaryBold = secondaryBold.parseColor(),
        secondaryMuted = secondaryMuted.parseColor(),
        secondarySubtle = secondarySubtle.parseColor(),
        tertiary = tertiary.parseColor(),
        tertiaryBold = tertiaryBold.parseColor(),
        tertiaryMuted = tertiaryMuted.parseColor(),
        tertiarySubtle = tertiarySubtle.parseColor()
    )

private fun AppThemeJSON.BasicTokensJSON.ColorJSON.FareJSON.toFareColors(): BasicTokens.ColorTokens.FareColors =
    BasicTokens.ColorTokens.FareColors(
        basicEconomy = basicEconomy.parseColor(),
        business = business.parseColor(),
        economy = economy.parseColor(),
        first = first.parseColor(),
        premiumEconomy = premiumEconomy.parseColor()
    )

/**
 * Field order follows StatusJSON; the named arguments make the order irrelevant to correctness.
 */
private fun AppThemeJSON.BasicTokensJSON.ColorJSON.StatusJSON.toStatusColors(): BasicTokens.ColorTokens.StatusColors =
    BasicTokens.ColorTokens.StatusColors(
        standard = standard.parseColor(),
        error = error.parseColor(),
        errorSubtle = errorSubtle.parseColor(),
        info = info.parseColor(),
        infoSubtle = infoSubtle.parseColor(),
        success = success.parseColor(),
        successSubtle = successSubtle.parseColor(),
        warning = warning.parseColor(),
        warningSubtle = warningSubtle.parseColor()
    )

private fun AppThemeJSON.BasicTokensJSON.ColorJSON.SurfaceJSON.toSurfaceColors(): BasicTokens.ColorTokens.SurfaceColors =
    BasicTokens.ColorTokens.SurfaceColors(
        accent1 = accent1.parseColor(),
        accent1Muted = accent1Muted.parseColor(),
        accent1Subtle = accent1Subtle.parseColor(),
        accent2 = accent2.parseColor(),
        accent2Muted = accent2Muted.parseColor(),
        standard = standard.parseColor(),
        inverse = inverse.parseColor(),
        inverseSubtle = inverseSubtle.parseColor(),
        neutral = neutral.parseColor(),
        neutralMedium = neutralMedium.parseColor(),
        neutralSubtle = neutralSubtle.parseColor()
    )

private fun AppThemeJSON.BasicTokensJSON.ColorJSON.TextAndIconJSON.toTextAndIconColors(): BasicTokens.ColorTokens.TextAndIconColors =
    BasicTokens.ColorTokens.TextAndIconColors(
        accent1 = accent1.parseColor(),
        standard = standard.parseColor(),
        disabled = disabled.parseColor(),
        inverse = inverse.parseColor(),
        inverseDisabled = inverseDisabled.parseColor(),
        inverseMuted = inverseMuted.parseColor(),
        linkStandard = linkStandard.parseColor(),
        linkInverseStandard = linkInverseStandard.parseColor(),
        muted = muted.parseColor()
    )

/**
 * Tier colors sit one level deeper, so this converter only hands each subgroup to its own
 * converter below.
 */
private fun AppThemeJSON.BasicTokensJSON.ColorJSON.TierJSON.toTierColors(): BasicTokens.ColorTokens.TierColors =
    BasicTokens.ColorTokens.TierColors(
        lounge = lounge.toLoungeColors(),
        loyalty = loyalty.toLoyaltyColors(),
        oneworld = oneworld.toOneworldColors()
    )

private fun AppThemeJSON.BasicTokensJSON.ColorJSON.TierJSON.LoungeJSON.toLoungeColors(): BasicTokens.ColorTokens.TierColors.LoungeColors =
    BasicTokens.ColorTokens.TierColors.LoungeColors(
        lounge = lounge.parseColor(),
        loungePlus = loungePlus.parseColor()
    )

/**
 * Eight fields, one base and one muted color for each of the four loyalty levels.
 */
private fun AppThemeJSON.BasicTokensJSON.ColorJSON.TierJSON.LoyaltyJSON.toLoyaltyColors(): BasicTokens.ColorTokens.TierColors.LoyaltyColors =
    BasicTokens.ColorTokens.TierColors.LoyaltyColors(
        gold = gold.parseColor(),
        goldMuted = goldMuted.parseColor(),
        platinum = platinum.parseColor(),
        platinumMuted = platinumMuted.parseColor(),
        silver = silver.parseColor(),
        silverMuted = silverMuted.parseColor(),
        titanium = titanium.parseColor(),
        titaniumMuted = titaniumMuted.parseColor()
    )

private fun AppThemeJSON.BasicTokensJSON.ColorJSON.TierJSON.OneworldJSON.toOneworldColors(): BasicTokens.ColorTokens.TierColors.OneworldColors =
    BasicTokens.ColorTokens.TierColors.OneworldColors(
        emerald = emerald.parseColor(),
        ruby = ruby.parseColor(),
        sapphire = sapphire.parseColor()
    )

/**
 * Takes the typography JSON as a parameter and builds each style with toTypographyToken. No color
 * parsing happens anywhere in this branch.
 */
private fun AppThemeJSON.BasicTokensJSON.createTypographyTokens(
    json: AppThemeJSON.BasicTokensJSON.TypographyJSON
): BasicTokens.TypographyTokens = BasicTokens.TypographyTokens(
    display2xl = json.display2xl.toTypographyToken(),
    displayXl = json.displayXl.toTypographyToken(),
    displayLg = json.displayLg.toTypographyToken(),
    displayMd = json.displayMd.toTypographyToken(),
    displaySm = json.displaySm.toTypographyToken(),
    displayXs = json.displayXs.toTypographyToken(),
    headingXl = json.headingXl.toTypographyToken(),
    headingLg = json.headingLg.toTypographyToken(),
    headingMd = json.headingMd.toTypographyToken(),
    headingSm = json.headingSm.toTypographyToken(),
    headingXs = json.headingXs.toTypographyToken(),
    heading2xs = json.heading2xs.toTypographyToken(),
    bodyLg = json.bodyLg.toTypographyToken(),
    bodyDefault = json.bodyDefault.toTypographyToken(),
    bodySm = json.bodySm.toTypographyToken(),
    bodyXs = json.bodyXs.toTypographyToken(),
    body2xs = json.body2xs.toTypographyToken(),
    accent2xl = json.accent2xl.toTypographyToken(),
    accentXl = json.accentXl.toTypographyToken(),
    accentLg = json.accentLg.toTypographyToken(),
    accentMd = json.accentMd.toTypographyToken(),
    accentSm = json.accentSm.toTypographyToken(),
    accentXs = json.accentXs.toTypographyToken(),
    accent2xs = json.accent2xs.toTypographyToken()
)

/**
 * Straight copy; font family, weight and line height stay as the strings the JSON held.
 */
private fun AppThemeJSON.BasicTokensJSON.TypographyTokenJSON.toTypographyToken(): BasicTokens.TypographyToken =
    BasicTokens.TypographyToken(
        fontFamily = fontFamily,
        fontSize = fontSize,
        fontWeight = fontWeight,
        lineHeight = lineHeight,
        letterSpacing = letterSpacing
    )

/**
 * Full button shape, with resting background, pressed background and text all parsed.
 */
private fun AppThemeJSON.UITokensJSON.createButton(json: AppThemeJSON.UITokensJSON.ButtonsJSON.ButtonJSON): UITokens.Buttons.Button =
    UITokens.Buttons.Button(
        background = json.background.parseColor(),
        backgroundPressed = json.backgroundPressed.parseColor(),
        text = json.text.parseColor()
    )

/**
 * Same as createButton plus a border color, used for the tertiary variants.
 */
private fun AppThemeJSON.UITokensJSON.createButtonWithBorder(json: AppThemeJSON.UITokensJSON.ButtonsJSON.ButtonWithBorderJSON): UITokens.Buttons.ButtonWithBorder =
    UITokens.Buttons.ButtonWithBorder(
        background = json.background.parseColor(),
        backgroundPressed = json.backgroundPressed.parseColor(),
        border = json.border.parseColor(),
        text = json.text.parseColor()
    )

private fun AppThemeJSON.UITokensJSON.createButtonNoBackground(json: AppThemeJSON.UITokensJSON.ButtonsJSON.ButtonNoBackgroundJSON): UITokens.Buttons.ButtonNoBackground =
    UITokens.Buttons.ButtonNoBackground(
        backgroundPressed = json.backgroundPressed.parseColor(),
        text = json.text.parseColor()
    )

/**
 * No pressed color, so disabled buttons get only a background and text.
 */
private fun AppThemeJSON.UITokensJSON.createButtonNoPress(json: AppThemeJSON.UITokensJSON.ButtonsJSON.ButtonNoPressJSON): UITokens.Buttons.ButtonNoPress =
    UITokens.Buttons.ButtonNoPress(
        background = json.background.parseColor(),
        text = json.text.parseColor()
    )

private fun AppThemeJSON.UITokensJSON.ComponentJSON.toComponentColors(): UITokens.Component =
    UITokens.Component(
        elevated = elevated.parseColor(),
        pressed = pressed.parseColor(),
        selected = selected.parseColor(),
        selectedMuted = selectedMuted.parseColor()
    )

/**
 * Parses the same fields as toComponentColors plus error.
 */
private fun AppThemeJSON.UITokensJSON.ComponentInverseJSON.toComponentInverseColors(): UITokens.ComponentInverse =
    UITokens.ComponentInverse(
        elevated = elevated.parseColor(),
        error = error.parseColor(),
        pressed = pressed.parseColor(),
        selected = selected.parseColor(),
        selectedMuted = selectedMuted.parseColor()
    )

private fun AppThemeJSON.UITokensJSON.SearchWidgetJSON.toSearchWidgetColors(): UITokens.SearchWidget =
    UITokens.SearchWidget(
        fieldIcon = fieldIcon.parseColor(),
        routeDestination = routeDestination.parseColor(),
        routeOrigin = routeOrigin.parseColor()
    )

/**
 * Converts a CSS-like color string into a Compose Color. Input is trimmed and lowercased first, so
 * " #FFAA00 " and "RGBA(1,2,3,1)" take the same path as their lowercase forms without spaces.
 */
private fun String.parseColor(): Color {
    val cleanHex = trim().lowercase()

    return when {
        // Needs both the rgba( prefix and a closing parenthesis. A string missing either one falls
        // through to the hex branch.
        cleanHex.startsWith("rgba(") && cleanHex.endsWith(")") -> {
            parseRgbaColor(cleanHex)
        }

        else -> {
            // The leading # is optional; removePrefix leaves a bare hex string unchanged.
            val hex = cleanHex.removePrefix("#")
            // Chooses the layout by digit count. Eight digits are RRGGBBAA: "11223380" becomes
            // "80112233", which is alpha 0x80. Any other length, such as 4 or 7 digits, returns
            // Color.Black.
            when (hex.length) {
                // The short form doubles each digit and adds opaque alpha: "1a3" becomes "11aa33",
                // then "ff11aa33".
                3 -> {
                    val r = hex[0].toString().repeat(2)
                    val g = hex[1].toString().repeat(2)
                    val b = hex[2].toString().repeat(2)
                    // Compose's Color(Long) reads the low 32 bits as AARRGGBB, so the leading "ff"
                    // makes the color fully opaque.
                    Color("ff$r$g$b".toLong(HEX_RADIX))
                }

                // Six digits get opaque alpha prepended: "1a2b3c" becomes 0xff1a2b3c.
                6 -> Color("ff$hex".toLong(HEX_RADIX))
                // RRGGBBAA is reordered to AARRGGBB
                8 -> Color("${hex.takeLast(2)}${hex.dropLast(2)}".toLong(HEX_RADIX))
                else -> Color.Black
            }
        }
    }
}

/**
 * Splits the text inside the parentheses on commas. The red, green and blue channels are scaled
 * from 0 to 255 down to 0 to 1, while alpha is used as given and so is expected to be 0 to 1
 * already.
 */
private fun parseRgbaColor(rgba: String): Color {
    val values = rgba.substringAfter("rgba(")
        .substringBefore(")")
        .split(",")
        .map { it.trim() }

    // Any count other than four, such as three values inside rgba(, skips parsing and returns
    // Color.Black.
    if (values.size == 4) {
        return try {
            // Example: "rgba(255, 128, 0, 0.5)" gives r = 1.0, g ≈ 0.502, b = 0 and a = 0.5. Text
            // that is not a number makes toFloat throw NumberFormatException.
            val r = values[0].toFloat() / 255f
            val g = values[1].toFloat() / 255f
            val b = values[2].toFloat() / 255f
            // Alpha is not divided by 255, so a value written as 128 is passed through unscaled.
            val a = values[3].toFloat()
            Color(r, g, b, a)
        } catch (e: NumberFormatException) {
            // A NumberFormatException from any of the four parts becomes Color.Black rather than
            // failing the theme.
            Color.Black
        }
    }

    // Reached only when the split did not give exactly four parts.
    return Color.Black
}

/**
 * Radix for the toLong calls in parseColor. Being a private top-level constant, it is visible to
 * every function in this file.
 */
private const val HEX_RADIX = 16
