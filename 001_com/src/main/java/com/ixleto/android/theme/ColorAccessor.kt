/*
 * Converts theme color tokens, which are Compose Color values, into packed ARGB Int values that
 * Java and classic view code can use. Each method reads one nested field of the token object it is
 * given and calls toArgb on it. Nothing is cached, so every call reflects the tokens object passed
 * in at that moment. Most methods take BasicTokens.ColorTokens; the pressed and button-text
 * accessors take UITokens objects instead.
 */
package com.ixleto.android.theme

import androidx.compose.ui.graphics.toArgb
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import kotlin.jvm.JvmStatic

/**
 * Stateless accessor object, so callers can pass tokens from any theme and not only the current
 * one.
 */
object ColorAccessor {
    /**
     * JvmStatic exposes every accessor as a true static method, so Java calls
     * ColorAccessor.getX(colors) without going through INSTANCE.
     */
    @JvmStatic
    fun getSurfaceStandard(colors: BasicTokens.ColorTokens): Int = colors.surface.standard.toArgb()

    @JvmStatic
    fun getSurfaceInverse(colors: BasicTokens.ColorTokens): Int = colors.surface.inverse.toArgb()

    @JvmStatic
    fun getSurfaceNeutralSubtle(colors: BasicTokens.ColorTokens): Int = colors.surface.neutralSubtle.toArgb()

    @JvmStatic
    fun getTextStandard(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.standard.toArgb()

    @JvmStatic
    fun getTextMuted(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.muted.toArgb()

    @JvmStatic
    fun getTextAccent1(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.accent1.toArgb()

    @JvmStatic
    fun getTextInverse(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.inverse.toArgb()

    @JvmStatic
    fun getTextDisabled(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.disabled.toArgb()

    @JvmStatic
    fun getLinkStandard(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.linkStandard.toArgb()

    /**
     * toArgb returns the color in sRGB with alpha in the top byte, so any opaque color comes out
     * as a negative Int; for example, opaque black gives 0xFF000000, which is -16777216.
     */
    @JvmStatic
    fun getBorderBold(colors: BasicTokens.ColorTokens): Int=  colors.border.bold.toArgb()

    @JvmStatic
    fun getBorderStandard(colors: BasicTokens.ColorTokens): Int = colors.border.standard.toArgb()

    @JvmStatic
    fun getBorderSubtle(colors: BasicTokens.ColorTokens): Int = colors.border.subtle.toArgb()

    @JvmStatic
    fun getBorderDivider(colors: BasicTokens.ColorTokens): Int = colors.border.divider.toArgb()

    @JvmStatic
    fun getBrandPrimary(colors: BasicTokens.ColorTokens): Int = colors.brand.primary.toArgb()

    @JvmStatic
    fun getBrandPrimarySubtle(colors: BasicTokens.ColorTokens): Int = colors.brand.primarySubtle.toArgb()

    @JvmStatic
    fun getBrandSecondaryBold(colors: BasicTokens.ColorTokens): Int = colors.brand.secondaryBold.toArgb()

    @JvmStatic
    fun getStatusError(colors: BasicTokens.ColorTokens): Int = colors.status.error.toArgb()

    @JvmStatic
    fun getStatusSuccess(colors: BasicTokens.ColorTokens): Int = colors.status.success.toArgb()

    @JvmStatic
    fun getStatusWarning(colors: BasicTokens.ColorTokens): Int = colors.status.warning.toArgb()

    @JvmStatic
    fun getStatusSuccessSubtle(colors: BasicTokens.ColorTokens): Int = colors.status.successSubtle.toArgb()

    @JvmStatic
    fun getStatusErrorSubtle(colors: BasicTokens.ColorTokens): Int = colors.status.errorSubtle.toArgb()

    @JvmStatic
    fun getStatusWarningSubtle(colors: BasicTokens.ColorTokens): Int = colors.status.warningSubtle.toArgb()

    @JvmStatic
    fun getStatusStandard(colors: BasicTokens.ColorTokens): Int = colors.status.standard.toArgb()

    @JvmStatic
    fun getStatusInfo(colors: BasicTokens.ColorTokens): Int = colors.status.info.toArgb()

    @JvmStatic
    fun getStatusInfoSubtle(colors: BasicTokens.ColorTokens): Int = colors.status.infoSubtle.toArgb()

    /**
     * Takes a UITokens.Component rather than the basic color set, because the pressed color lives
     * on the component tokens.
     */
    @JvmStatic
    fun getColorComponentPressed(colors: UITokens.Component): Int = colors.pressed.toArgb()

    /**
     * Button text colors come from UITokens.Buttons, so callers must obtain them through
     * ThemeHelper.withButtonColors or an equivalent source.
     */
    @JvmStatic
    fun getButtonQuaternaryText(colors: UITokens.Buttons): Int = colors.quaternary.text.toArgb()

    @JvmStatic
    fun getTextInverseMuted(colors: BasicTokens.ColorTokens): Int = colors.textAndIcon.inverseMuted.toArgb()

    @JvmStatic
    fun getButtonSecondaryText(colors: UITokens.Buttons): Int = colors.secondary.text.toArgb()
}
