/*
 * Draws styled text from a config and reports which character offset the user tapped. On each
 * layout pass, BasicText stores its latest layout in shared state. The tap detector reads that
 * state to turn a touch position into a character offset, which it passes to onClick.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextLayoutResult

import com.ixleto.android.utils.compose.config.CustomClickableTextConfig

@Composable
fun CustomClickableTextView(
    customClickableTextConfig: CustomClickableTextConfig,
    map: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (Int) -> Unit
) {
    // Holds the most recent layout and stays null until the first layout pass, so taps that arrive
    // before it are silently dropped.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // Maps a tap position to the character offset in the laid-out text
    val modifier = Modifier.pointerInput(onClick) {
        // pointerInput is keyed on onClick, so passing a different callback restarts this detector
        // with the new one.
        detectTapGestures { offset ->
            layoutResult?.let { res ->
                onClick(res.getOffsetForPosition(offset))
            }
        }
    }

    // When textColor is null, no color producer is passed and the color from the style applies.
    BasicText(
        text = customClickableTextConfig.text,
        modifier = customClickableTextConfig.modifier.then(modifier),
        style = customClickableTextConfig.style,
        onTextLayout = { res ->
            layoutResult = res
            onTextLayout(res)
        },
        overflow = customClickableTextConfig.overflow,
        softWrap = customClickableTextConfig.softWrap,
        maxLines = customClickableTextConfig.maxLines,
        minLines = 1,
        inlineContent = map,
        color = customClickableTextConfig.textColor?.let { textColor -> ColorProducer { textColor } }
    )
}
