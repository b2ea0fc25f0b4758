package com.solbetix.loyaltymembership_module_android.common.typography

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

/**
 * Copies only the character-level attributes; paragraph settings such as alignment and line height
 * are not carried into the SpanStyle.
 */
fun TextStyle.toSpanStyle() : SpanStyle {
    return SpanStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontSynthesis = fontSynthesis,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        baselineShift = baselineShift,
        textGeometricTransform = textGeometricTransform,
        localeList = localeList,
        background = background,
        textDecoration = textDecoration,
        shadow = shadow
    )
}
