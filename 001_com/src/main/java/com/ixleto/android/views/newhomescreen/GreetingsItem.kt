/*
 * Renders the home-screen greeting banner: a cropped, theme-dependent background image with
 * greeting text centred over it. GreetingsItem reads the current theme from the injected
 * ThemeService, works out whether the Hawaiian variant applies, and passes that plus a remembered
 * overflow flag to determineGreetingFormat, which returns a GreetingFormat with one or two lines.
 * GreetingText draws the first line and sets the flag from its layout callback when the text does
 * not fit. The new flag value causes a recomposition that re-splits the greeting so the user name
 * gets its own line, and the flag resets only when displayGreetingText changes.
 */
package com.ixleto.android.views.newhomescreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.dimensions.localPadding
import org.koin.compose.koinInject

/**
 * Minimum banner height; heightIn lets the text column make the box taller than this.
 */
const val GREETINGS_HEIGHT_DP = 74
const val TAG_GREETINGS_BACKGROUND = "GREETINGS_BACKGROUND"
const val TAG_GREETINGS_TEXT = "GREETINGS_TEXT"

/**
 * Determines the format of the greeting text (single vs. two lines) and its content
 * based on the provided arguments (Hawaiian greeting, user name, text styles, etc.).
 */
private fun determineGreetingFormat(
    isHawaiiOverLight: Boolean,
    isNameOverflowing: Boolean,
    userName: String,
    displayGreetingText: String,
    hawaiianGreetingWord: String,
    displayGreetingWord: String,
    textStyle: TextStyle,
    secondaryTextStyle: TextStyle?
): GreetingFormat {
    // The Hawaiian variant always uses two text composables, with or without overflow.
    return if (isHawaiiOverLight) {
        if (isNameOverflowing && userName.isNotEmpty()) {
            val annotatedText = buildAnnotatedString {
                withStyle(textStyle.toSpanStyle()) {
                    append(hawaiianGreetingWord)
                    append(" ")
                }

                secondaryTextStyle?.let { style ->
                    withStyle(style.toSpanStyle()) {
                        append(displayGreetingWord)
                    }
                }

                withStyle(textStyle.toSpanStyle()) {
                    append(",")
                }
            }
            GreetingFormat(
                useTwoTextComposables = true,
                line1Text = annotatedText,
                line2Text = userName,
                useSecondaryStyleForLine2 = false
            )
        } else {
            GreetingFormat(
                useTwoTextComposables = true,
                line1Text = hawaiianGreetingWord +
                    displayGreetingText.substringAfter(displayGreetingWord, ""),
                line2Text = displayGreetingWord,
                useSecondaryStyleForLine2 = true
            )
        }
    } else {
        if (isNameOverflowing && userName.isNotEmpty()) {
            // "Good morning, Kai" with name "Kai" gives "Good morning,", and the comma is kept as
            // is. "Good morning Kai" gives "Good morning", and a comma is added. If the name is
            // not found, substringBefore returns the whole greeting.
            val textBeforeName = displayGreetingText.substringBefore(userName).trim()
            GreetingFormat(
                useTwoTextComposables = true,
                line1Text = textBeforeName + if (!textBeforeName.endsWith(",")) "," else "",
                line2Text = userName,
                useSecondaryStyleForLine2 = false
            )
        } else {
            // An empty line2Text also means no second Text would be drawn by the column branch.
            GreetingFormat(
                useTwoTextComposables = false,
                line1Text = displayGreetingText,
                line2Text = "",
                useSecondaryStyleForLine2 = false
            )
        }
    }
}

/**
 * Single-line greeting text that reports through [onOverflow] when its content
 * does not fit the available space.
 */
@Composable
private fun GreetingText(
    text: CharSequence,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onOverflow: () -> Unit = {},
) {
    val textStyle = style ?: TextStyle.Default
    // Text has separate String and AnnotatedString overloads. Any other CharSequence reaches the
    // cast below, so text must be one of these two types.
    if (text is String) {
        Text(
            text = text,
            modifier = modifier,
            overflow = TextOverflow.Ellipsis,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    // This can fire on every layout that overflows, so callers guard their state
                    // write.
                    onOverflow()
                }
            },
            style = textStyle
        )
    } else {
        Text(
            text = text as AnnotatedString,
            modifier = modifier,
            overflow = TextOverflow.Ellipsis,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    onOverflow()
                }
            },
            style = textStyle
        )
    }
}

/**
 * Composable function that displays a greeting with a background image.
 * It supports regular and Hawaiian greetings, split over one or two lines
 * if the user's name overflows.
 *
 * @param displayGreetingText The primary text of the greeting (e.g., "Good morning, User").
 * @param displayedUserName The name of the user, used for overflow handling.
 * @param hawaiianGreetingWord Optional: The Hawaiian word for "hello" or equivalent (aloha).
 * @param displayGreetingWord Optional: The English word within displayGreetingText to be replaced
 *                            by hawaiianGreetingWord (e.g., "Hello").
 */
@Composable
fun GreetingsItem(
    displayGreetingText: String,
    displayedUserName: String = "",
    hawaiianGreetingWord: String = "",
    displayGreetingWord: String = "",
    themeManager: ThemeService = koinInject(),
) {
    // collectAsState recomposes the banner whenever the theme flow emits.
    val currentTheme by themeManager.currentTheme.collectAsState()
    val themeCode = currentTheme.themeMetadata.code
    val colorTokens = currentTheme.basicTokens.color
    val textTokens = currentTheme.basicTokens.typography

    val primaryTextStyle = applyTypography(TextStyle(colorTokens.textAndIcon.inverse), textTokens.headingXs)
    // The Hawaiian variant needs both words to be non-empty and the theme code to be "haLight".
    val isHawaiiOverLight = hawaiianGreetingWord.isNotEmpty() &&
        displayGreetingWord.isNotEmpty() && themeCode == "haLight"
    
    val secondaryTextStyle = if (isHawaiiOverLight) {
        applyTypography(TextStyle(colorTokens.textAndIcon.inverseMuted), textTokens.bodyXs)
    } else null

    // Any theme code other than "haLight" uses the "asLight" background.
    val backgroundResId = when (themeCode) {
        "asLight" -> R.drawable.bg_greetings_as_light
        "haLight" -> R.drawable.bg_greetings_ha_light
        else -> R.drawable.bg_greetings_as_light // Default background
    }

    // The flag is keyed on displayGreetingText, so new greeting text resets it and the one-line
    // form is tried again. A change only to displayedUserName keeps the current value.
    var isNameOverflowing by remember(displayGreetingText) { mutableStateOf(false) }
    
    // On the first composition the flag is false, so the unsplit format is always tried before any
    // overflow is measured.
    val greetingFormat = determineGreetingFormat(
        isHawaiiOverLight = isHawaiiOverLight,
        isNameOverflowing = isNameOverflowing,
        userName = displayedUserName,
        displayGreetingText = displayGreetingText,
        hawaiianGreetingWord = hawaiianGreetingWord,
        displayGreetingWord = displayGreetingWord,
        textStyle = primaryTextStyle,
        secondaryTextStyle = secondaryTextStyle
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = GREETINGS_HEIGHT_DP.dp),
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize sizes the image to the Box without affecting how the Box is measured.
        // Crop fills that area.
        Image(
            painter = painterResource(id = backgroundResId),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .testTag(TAG_GREETINGS_BACKGROUND),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        if (greetingFormat.useTwoTextComposables) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = localPadding.current.dsPaddingHorizontalSize400,
                        vertical = localPadding.current.dsPaddingVerticalSize200
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                GreetingText(
                    text = greetingFormat.line1Text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(TAG_GREETINGS_TEXT),
                    style = if (greetingFormat.line1Text is String) primaryTextStyle else null,
                    onOverflow = {
                        if (!isNameOverflowing) isNameOverflowing = true
                    }
                )
                if (greetingFormat.line2Text.isNotEmpty()) {
                    val styleForLine2 = if (greetingFormat.useSecondaryStyleForLine2) {
                        secondaryTextStyle
                    } else {
                        primaryTextStyle
                    }
                    if (styleForLine2 != null) {
                        // A plain Text with no overflow callback: a long name is only ellipsized
                        // here and does not feed back into isNameOverflowing.
                        Text(
                            text = greetingFormat.line2Text,
                            modifier = Modifier.fillMaxWidth(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = styleForLine2
                        )
                    }
                }
            }
        } else {
            // In the single-line case the padding sits on the text itself rather than on a
            // wrapping Column.
            GreetingText(
                text = greetingFormat.line1Text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = localPadding.current.dsPaddingHorizontalSize400,
                        vertical = localPadding.current.dsPaddingVerticalSize200
                    )
                    .testTag(TAG_GREETINGS_TEXT),
                style = primaryTextStyle,
                onOverflow = {
                    if (!isNameOverflowing) isNameOverflowing = true
                }
            )
        }
    }
}
