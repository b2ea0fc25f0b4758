package com.ixleto.android.utils.compose.config

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Class contains a set of attributes to customize Composable ClickableText
 *
 * @param text AnnotatedString itself - text and format
 * @param textColor text color, which might be different from the color in text annotation
 * @param modifier text-specific modifier
 * @param style general text style
 * @param softWrap default - true, if false, no new rows for any meaningful space
 * @param overflow default - Clip, [TextOverflow.Ellipsis] for ellipsis at the end
 * @param maxLines default - MAX
 */
data class CustomClickableTextConfig(
    val text: AnnotatedString,
    val textColor: Color? = null,
    val modifier: Modifier = Modifier,
    val style: TextStyle = TextStyle.Default,
    val softWrap: Boolean = true,
    val overflow: TextOverflow = TextOverflow.Clip,
    val maxLines: Int = Int.MAX_VALUE
)
