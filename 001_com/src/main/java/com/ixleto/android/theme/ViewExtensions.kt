/*
 * Styles classic Android views from a theme held by the theme service from KoinHelper. Typography
 * and button styling each have a public pair, one for the current theme and one for a theme chosen
 * by code, and both call a private worker. The worker looks up the theme, maps the style enum to a
 * token, and returns quietly when the tokens it needs are missing. Typography sets the size before
 * the line height, because the percent and multiplier cases scale the pixel text size, and sets
 * the font last. Buttons get a pressed/normal StateListDrawable, a text color and padding
 * converted from dp.
 */
package com.ixleto.android.theme

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.theme.models.BasicTokens

/**
 * Keeps a toolbar drawn behind the status bar clear of it: its top padding follows the status bar
 * height each time window insets are applied.
 */
fun View.setToolbarToStatusBarInset() {
    // updatePadding changes only the top, so other padding stays. The insets are returned as
    // received, so views further down still get them. Setting this listener replaces any earlier
    // one on the view.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        insets
    }
}

fun colorToArgb(color: Color): Int {
    return color.toArgb()
}

/**
 * Returns null when there is no current theme or when the token's font resource id is 0; otherwise
 * it loads the font synchronously from resources.
 */
fun getTypefaceForStyle(context: Context, style: TypographyStyle): Typeface? {
    val themeService = KoinHelper.themeService
    val theme = themeService.currentThemeValue ?: return null
    val token = mapTypographyEnumToTypographyToken(style, theme.basicTokens.typography)
    val fontRes = themeService.getFontResourceId(token)
    return if (fontRes != 0) ResourcesCompat.getFont(context, fontRes) else null
}


/**
 * Apply the currently selected theme’s typography from basicTokens.typography (sync).
 * Sets text size, letter spacing, line height, then font last.
 */
fun TextView.applyCurrentThemeTypography(style: TypographyStyle) {
    applyTypography(style, themeCode = null)
}
/**
 * Apply typography from a specific theme by code, or the current theme when no code is given.
 * Sets text size, letter spacing, line height, then font last.
 */
fun TextView.applyTypographyForTheme(style: TypographyStyle, themeCode: String? = null) {
    applyTypography(style, themeCode)
}

/**
 * A null themeCode means the current theme. A missing theme, basic tokens or typography group
 * leaves the view untouched.
 */
private fun TextView.applyTypography(style: TypographyStyle, themeCode: String?) {
    val themeService = KoinHelper.themeService
    val theme = if (themeCode == null) themeService.currentThemeValue else themeService.getTheme(themeCode)
    if (theme == null || theme.basicTokens == null || theme.basicTokens.typography == null) {
        return
    }

    val token = mapTypographyEnumToTypographyToken(style, theme.basicTokens.typography)

    // Sizes
    setTextSize(token.fontSize)
    letterSpacing = token.letterSpacing
    // The parsed line height is taken as sp and truncated to whole pixels. "24" at a density scale
    // of 2.0 gives 48 px, and a percent token such as "130%", or a bare number below 5 such as
    // "1.3" (as for Compose), is 1.3 times the text size.
    val parsedLineHeight = ThemeUtils.calculateFloatLineHeight(token.lineHeight)
    // The percent check reads the raw string because the parsed value has lost its unit. With
    // textSize at 32 px, "130%" gives 41.6, which truncates to 41.
    val px = if (token.lineHeight.endsWith('%') || parsedLineHeight < 5f) (parsedLineHeight * textSize).toInt()
    else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        parsedLineHeight,
        resources.displayMetrics).toInt()
    // Prefer exact line height on API 28+; otherwise emulate with extra line spacing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        lineHeight = px
    } else {
        // Before API 28 the gap is added as extra spacing. With ascent -30 and descent 8 the
        // natural height is 38, so a 48 px target adds 10 px per line; a target below the natural
        // height gives a negative value that tightens lines.
        val fm = paint.fontMetricsInt
        val natural = fm.descent - fm.ascent
        setLineSpacing((px - natural).toFloat(), 1f)
    }

    // Font LAST
    themeService.getFontResourceId(token).takeIf { it != 0 }?.let { resId ->
        typeface = ResourcesCompat.getFont(context, resId)
    }
    requestLayout()
}

/**
 * The when covers every TypographyStyle, so a new style needs a branch here before the code
 * compiles.
 */
private fun mapTypographyEnumToTypographyToken(style: TypographyStyle, typography: BasicTokens.TypographyTokens): BasicTokens.TypographyToken {
    val typographyToken = when (style) {
        TypographyStyle.display2xl -> typography.display2xl
        TypographyStyle.displayXl -> typography.displayXl
        TypographyStyle.displayLg -> typography.displayLg
        TypographyStyle.displayMd -> typography.displayMd
        TypographyStyle.displaySm -> typography.displaySm
        TypographyStyle.displayXs -> typography.displayXs
        TypographyStyle.headingXl -> typography.headingXl
        TypographyStyle.headingLg -> typography.headingLg
        TypographyStyle.headingMd -> typography.headingMd
        TypographyStyle.headingSm -> typography.headingSm
        TypographyStyle.headingXs -> typography.headingXs
        TypographyStyle.heading2xs -> typography.heading2xs
        TypographyStyle.bodyLg -> typography.bodyLg
        TypographyStyle.bodyDefault -> typography.bodyDefault
        TypographyStyle.bodySm -> typography.bodySm
        TypographyStyle.bodyXs -> typography.bodyXs
        TypographyStyle.body2xs -> typography.body2xs
        TypographyStyle.accent2xl -> typography.accent2xl
        TypographyStyle.accentXl -> typography.accentXl
        TypographyStyle.accentLg -> typography.accentLg
        TypographyStyle.accentMd -> typography.accentMd
        TypographyStyle.accentSm -> typography.accentSm
        TypographyStyle.accentXs -> typography.accentXs
        TypographyStyle.accent2xs -> typography.accent2xs
    }
    return typographyToken
}

// Applies the currently active theme's button style to a TextView.

fun TextView.applyCurrentThemeToButton(
    style: ThemeButtonVariant,
    borderWidthDp: Float? = null,
    cornerRadiusDp: Float? = null,
    horizontalPaddingDp: Float? = null,
    verticalPaddingDp: Float? = null
) {
    applyButton(style, themeCode = null, borderWidthDp, cornerRadiusDp, horizontalPaddingDp, verticalPaddingDp)
}

fun TextView.applyThemeToButton(
    style: ThemeButtonVariant,
    themeCode: String? = null,
    borderWidthDp: Float? = null,
    cornerRadiusDp: Float? = null,
    horizontalPaddingDp: Float? = null,
    verticalPaddingDp: Float? = null
) {
    applyButton(style, themeCode, borderWidthDp, cornerRadiusDp, horizontalPaddingDp, verticalPaddingDp)
}

/**
 * Returns without changes when the theme or its button tokens are missing. Otherwise it sets the
 * background, then the text color, then the padding.
 */
private fun TextView.applyButton(
    style: ThemeButtonVariant,
    themeCode: String?,
    borderWidthDp: Float? = null,
    cornerRadiusDp: Float? = null,
    horizontalPaddingDp: Float? = null,
    verticalPaddingDp: Float? = null
) {
    val themeService = KoinHelper.themeService
    val theme = if (themeCode == null) themeService.currentThemeValue else themeService.getTheme(themeCode)
    val buttons = theme?.uiTokens?.buttons
    if (buttons == null) {
        return
    }

    val btcti = ThemeUtils.mapButtonEnumToButtonToken(style, buttons)
    // With no radius the corners are square. Dp values go through the display density, so 8 dp at
    // density 2.0 is 16 px.
    val cornerPx = cornerRadiusDp?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, resources.displayMetrics)
    } ?: 0f
    // The fallback 2 is already in pixels, not dp. A stroke is drawn only when the token has a
    // border color.
    val stroke = borderWidthDp?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, resources.displayMetrics).toInt()
    } ?: 2 // sensible default

    // Map tokens to ARGB colors
    val colors = ThemeUtils.resolveButtonColors(btcti)

    val backgroundColor = colors.background.toArgb()
    val textColor = colors.text.toArgb()
    val pressedColor = colors.pressed?.toArgb()
    val borderColor = colors.border?.toArgb()

    background = createButtonDrawable(backgroundColor, pressedColor, borderColor, cornerRadiusPx = cornerPx, borderWidthPx = stroke)
    setTextColor(textColor)

    // Padding that is not given keeps the current left or top value and copies it to the opposite
    // side, so a view with 8 px left and 16 px right padding ends with 8 px on both sides.
    val hPadPx = horizontalPaddingDp?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, resources.displayMetrics).toInt()
    } ?: paddingLeft
    val vPadPx = verticalPaddingDp?.let {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, resources.displayMetrics).toInt()
    } ?: paddingTop
    setPadding(hPadPx, vPadPx, hPadPx, vPadPx)

    requestLayout()
}

private fun makeDrawable(cornerRadius: Float, strokeColor: Int?, strokeWidth: Int, fillColor: Int): GradientDrawable {
    val bg = GradientDrawable().apply {
        setColor(fillColor)
        this.cornerRadius = cornerRadius
        if (strokeColor != null) setStroke(strokeWidth, strokeColor)
    }
    return bg
}
private fun createButtonDrawable(
    backgroundColor: Int,
    pressedColor: Int? = null,
    borderColor: Int? = null,
    cornerRadiusPx: Float = 0f,
    borderWidthPx: Int = 4 // default border thickness
): StateListDrawable {
    val normal = makeDrawable(cornerRadiusPx, borderColor, borderWidthPx, backgroundColor)
    // Without a pressed color the same drawable instance serves both states, so pressing shows no
    // change.
    val pressed = if (pressedColor != null) makeDrawable(cornerRadiusPx, borderColor, borderWidthPx, pressedColor)
    else normal // fallback to normal if no pressed color

    // StateListDrawable uses the first state set that matches, and the empty set matches every
    // state, so the pressed entry must be added first or it would never be chosen.
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), pressed)
        addState(intArrayOf(), normal) // default state
    }
}
