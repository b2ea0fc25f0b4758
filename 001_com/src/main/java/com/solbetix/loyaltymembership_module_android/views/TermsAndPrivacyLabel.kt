/*
 * Builds one sentence from four caller-supplied fragments and marks the second and fourth as
 * underlined, tappable links. `onTextLayout` stores the text layout in state. The tap handler uses
 * that layout to turn a pointer position into a character offset. It then looks up the annotation
 * at that offset to choose between the terms and privacy callbacks. Taps made before the first
 * layout, or on untagged text, do nothing.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

/**
 * `termsAndPrivacyLabels` must hold at least four elements. Indices 0 to 3 are read, so a shorter
 * array throws, and any extra elements are ignored.
 */
@Composable
fun TermsAndPrivacyLabel(
    termsAndPrivacyLabels: Array<String>,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit
) {
    // The builder runs again on every recomposition, so the text always matches the current
    // fragments.
    val builder = AnnotatedString.Builder()
    builder.append(termsAndPrivacyLabels[0])
    // The annotation is pushed before the styled append so its range covers exactly fragment 1.
    // `withStyle` closes only its own style, so the explicit `pop()` below is what ends the
    // annotation.
    builder.pushStringAnnotation("TERMS", "terms_of_service")
    builder.withStyle(SpanStyle(color = textIconInverse, textDecoration = TextDecoration.Underline)) {
        append(termsAndPrivacyLabels[1])
    }
    builder.pop()
    builder.append(termsAndPrivacyLabels[2])
    // Gives the second link the same pattern, with a different tag for the tap handler to match.
    builder.pushStringAnnotation("PRIVACY", "privacy_policy")
    builder.withStyle(SpanStyle(color = textIconInverse, textDecoration = TextDecoration.Underline)) {
        append(termsAndPrivacyLabels[3])
    }
    builder.pop()
    // The period is added after `pop()`, so it is not part of the privacy link and tapping it does
    // nothing.
    builder.append(".")
    val annotated = builder.toAnnotatedString()
    // Filled in by onTextLayout so taps can be mapped to character offsets
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    val textStyle = FontTextStyles.bodyDefault.copy(color = textIconInverse, textAlign = TextAlign.Start)
    BasicText(
        text = annotated,
        modifier = Modifier
            .background(Color.Transparent)
            .pointerInput(annotated, onTermsClick, onPrivacyClick) {
                detectTapGestures(onTap = { pos ->
                    layoutResult?.let { lr ->
                        val offset = lr.getOffsetForPosition(pos)
                        // Only the link fragments carry annotations, so at most one matches and
                        // plain text gives null. With the preview fragments, an offset inside
                        // "terms of service" (characters 32 to 47) gives the TERMS tag.
                        val ann = annotated.getStringAnnotations(offset, offset).firstOrNull()
                        when (ann?.tag) {
                            "TERMS" -> onTermsClick()
                            "PRIVACY" -> onPrivacyClick()
                        }
                    }
                })
            },
        style = textStyle,
        onTextLayout = { layoutResult = it }
    )
}

@Preview
@Composable
fun TermsAndPrivacyLabelPreview() {
    // The inverse background matches the surface the label's colours are chosen for.
    Column(
        modifier = Modifier
            .background(surfaceInverse)
            .padding(Padding.size100),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TermsAndPrivacyLabel(
            termsAndPrivacyLabels = arrayOf(
                "By signing up, you agree to our ",
                "terms of service",
                " and ",
                "privacy policy"
            ),
            onTermsClick = {},
            onPrivacyClick = {}
        )
    }
}
