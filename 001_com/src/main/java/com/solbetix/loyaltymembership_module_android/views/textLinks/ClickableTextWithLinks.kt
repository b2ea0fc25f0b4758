/*
 * Renders body text in which chosen phrases become underlined, coloured, tappable links and the
 * first "oneworld" is restyled as a bold "one", plain "world" and a small raised ®.
 * createAnnotatedStringWithLinks builds the styled string once per text and link list, and
 * ClickableTextWithLinks shows it with BasicText and keeps the latest layout from onTextLayout. On
 * a tap, the touch point is turned into a character offset that handleLinkClick resolves to a link
 * tag for onLinkClick. Taps before the first layout do nothing because the stored layout is still
 * null.
 */
package com.solbetix.loyaltymembership_module_android.views.textLinks

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.benefits.LinkInfo

@Composable
fun ClickableTextWithLinks(
    text: String,
    links: List<LinkInfo>,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = FontTextStyles.bodyDefault.copy(
        color = Color.Black,
        fontSize = FontTextStyles.bodyDefault.fontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )
) {
    // Create Annotated String with proper styling and tap gesture support
    val annotatedString = remember(text, links) {
        createAnnotatedStringWithLinks(text, links)
    }

    // Keep track of text layout for delegated hit detection
    var textLayoutResult by remember {
        // onTextLayout writes this on every layout, and the tap lambda reads it only at tap time,
        // so hit testing always uses the most recent layout.
        mutableStateOf<androidx.compose.ui.text.TextLayoutResult?>(
            null
        )
    }

    // Build pointerInput handler referencing textLayoutResult via closure
    val handler = remember(annotatedString, onLinkClick) {
        // The handler captures annotatedString and onLinkClick, so it is rebuilt under remember
        // whenever either changes.
        @Suppress("UnnecessaryLambdaCreation")
        (
            androidx.compose.ui.input.pointer.PointerInputEventHandler {
                detectTapGestures(onTap = { offset: Offset ->
                    textLayoutResult?.let { layout ->
                        val position = layout.getOffsetForPosition(offset)
                        handleLinkClick(annotatedString, position, onLinkClick)
                    }
                })
            }
            )
    }

    // Display text using BasicText with pointer input for link interactions
    BasicText(
        text = annotatedString,
        modifier = modifier
            .background(Color.Transparent)
            .pointerInput(Unit, handler),
        style = style,
        onTextLayout = { textLayoutResult = it }
    )
}

// oneworld tier label with trademark styling
@Composable
fun OneWorldTierNameLabel(
    oneWorldStatus: String,
    color: Color = textIconInverse
) {
    // The "oneworld " prefix puts the brand at index 0, so it always gets the trademark styling;
    // with no links, taps never call anything.
    ClickableTextWithLinks(
        text = "oneworld $oneWorldStatus",
        links = emptyList<LinkInfo>(),
        onLinkClick = {},
        style = FontTextStyles.bodyDefault.copy(
            color = color
        )
    )
}

// Bullet point text with links
@Composable
fun BulletPointTextWithLinks(
    text: String,
    links: List<LinkInfo>,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = FontTextStyles.bodyDefault.copy(
        color = Color.Black,
        fontSize = FontTextStyles.bodyDefault.fontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )
) {
    // Remove existing bullet point and add proper styling
    val cleanText = text.removePrefix("• ")

    // The drawn 7 dp dot replaces the stripped text bullet, and its 6 dp top padding lowers it to
    // line up with the first line of text. Only a leading "• " with exactly one space is removed,
    // so "• oneworld Ruby" becomes "oneworld Ruby".
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Bullet point
        Box(
            modifier = Modifier
                .padding(top = 6.dp, end = 8.dp)
                .width(7.dp)
                .height(7.dp)
                .background(
                    color = textIconDefault,
                    shape = CircleShape
                )
        )

        // Text with links
        ClickableTextWithLinks(
            text = cleanText,
            links = links,
            onLinkClick = onLinkClick,
            modifier = Modifier.weight(1f),
            style = style
        )
    }
}

/**
 * indexOf finds only the first occurrence of each link phrase, and the match is case-sensitive. A
 * phrase used twice is therefore linked once, and links whose text is absent are dropped.
 */
private fun createAnnotatedStringWithLinks(
    text: String,
    links: List<LinkInfo>
): AnnotatedString {
    return buildAnnotatedString {
        // Collect ordered link ranges
        val linkRanges = mutableListOf<Triple<Int, Int, LinkInfo>>()
        links.forEach { link ->
            val s = text.indexOf(link.text)
            if (s != -1) linkRanges.add(Triple(s, s + link.text.length, link))
        }
        linkRanges.sortBy { it.first }

        // Collect oneworld ranges
        val oneWorldIdx = text.indexOf("oneworld")
        // 8 is the length of "oneworld", and only its first occurrence is styled.
        val oneWorldRanges = if (oneWorldIdx != -1) listOf(Triple(oneWorldIdx, oneWorldIdx + 8, "oneworld")) else emptyList()

        // Merge and sort all ranges
        val allRanges: List<Triple<Int, Int, String>> = (linkRanges.map { Triple(it.first, it.second, "link:${it.third.tag}") } + oneWorldRanges)
            .sortedBy { it.first }

        if (allRanges.isEmpty()) {
            append(text)
        } else {
            var cursor = 0
            // The walk copies plain text between ranges and moves cursor to each range's end. Ties
            // on start keep link ranges before the oneworld range, because sortedBy is stable.
            // Example: ranges 10..20 and 15..25 emit the first range and skip the second, since 15
            // < cursor 20.
            for ((start, end, type) in allRanges) {
                // A range that starts inside one already emitted is skipped.
                if (start < cursor) continue
                if (start > cursor) append(text.substring(cursor, start))
                if (type.startsWith("link:")) {
                    val tag = type.removePrefix("link:")
                    // The lookup is by tag, so if two links share a tag, the first one's colour is
                    // used for both.
                    val link = links.first { it.tag == tag }
                    // The annotation's tag carries the original tag and its item carries the
                    // lowercase form; handleLinkClick passes on only the tag.
                    pushStringAnnotation(tag = link.tag, annotation = link.tag.lowercase())
                    pushStyle(
                        SpanStyle(
                            color = link.linkColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    append(text.substring(start, end))
                    // Each pop closes the most recent push: first the span style, then the
                    // annotation. Both must be closed before the next plain text is appended.
                    pop(); pop()
                } else if (type == "oneworld") {
                    pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                    // Literal text is emitted instead of the source substring. The ® makes the
                    // output one character longer than the source, but cursor still indexes the
                    // source text, so later substrings stay correct.
                    append("one"); pop()
                    append("world")
                    // The ® is shrunk to 11 sp and its baseline is shifted up so it reads as a
                    // superscript mark.
                    pushStyle(SpanStyle(fontSize = 11.sp, baselineShift = BaselineShift(0.6f)))
                    append("®"); pop()
                }
                cursor = end
            }
            // Appends whatever follows the last emitted range, such as " status benefits".
            if (cursor < text.length) append(text.substring(cursor))
        }
    }
}

private fun handleLinkClick(
    annotatedString: AnnotatedString,
    offset: Int,
    onLinkClick: (String) -> Unit
) {
    try {
        // With start equal to end, this returns the annotations covering that single offset. Only
        // the first one's tag is reported, and taps on plain text find none and do nothing.
        annotatedString.getStringAnnotations(start = offset, end = offset)
            .firstOrNull()?.let { annotation ->
                onLinkClick(annotation.tag)
            }
    } catch (e: Exception) {
        // Ignore lookup failures
    }
}

@Preview(showBackground = true)
@Composable
fun ClickableTextWithLinksPreview() {
    // Both links use black, so in the preview they differ from the surrounding text only by the
    // underline.
    val links = listOf(
        LinkInfo(
            text = "Avis Preferred Plus",
            tag = "AVIS_PREFERRED_PLUS",
            linkColor = Color.Black
        ),
        LinkInfo(
            text = "Clear Plus",
            tag = "CLEAR_PLUS",
            linkColor = Color.Black
        )
    )
    
    // The samples cover the oneworld styling alone, two inline links in one sentence, and a bullet
    // whose text has the oneworld styling but no link phrases.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(Padding.size200),
        verticalArrangement = Arrangement.spacedBy(Padding.size200)
    ) {
        // oneworld tier - static text
        ClickableTextWithLinks(
            text = "oneworld Emerald status benefits",
            links = emptyList<LinkInfo>(),
            onLinkClick = { println("Clicked: $it") },
            style = FontTextStyles.bodyDefault.copy(color = Color.Black)
        )
        
        // oneworld with Sapphire tier
        ClickableTextWithLinks(
            text = "oneworld Sapphire status benefits",
            links = emptyList<LinkInfo>(),
            onLinkClick = { println("Clicked: $it") },
            style = FontTextStyles.bodyDefault.copy(color = Color.Black)
        )
        
        // Text with inline links - single sentence
        ClickableTextWithLinks(
            text = "Extra benefits with non-air partners, including Avis Preferred Plus status and Clear Plus discounts",
            links = links,
            onLinkClick = { println("Clicked: $it") },
            style = FontTextStyles.bodyDefault.copy(color = Color.Black)
        )
        
        // Bullet point with links
        BulletPointTextWithLinks(
            text = "• oneworld Ruby status benefits",
            links = links,
            onLinkClick = { println("Clicked: $it") },
            style = FontTextStyles.bodyDefault.copy(color = Color.Black)
        )
    }
}
