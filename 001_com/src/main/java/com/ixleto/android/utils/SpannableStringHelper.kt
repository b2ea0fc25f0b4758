/*
 * Applies styling spans to the last occurrence of a substring and builds paragraph spacing. The
 * create and set-part methods share one rule: find textToStyle with lastIndexOf and add a span
 * only when it is found. The end-inclusive flag lets text typed right after the styled part take
 * the same style, and the set-part methods change the given builder in place.
 */
package com.ixleto.android.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import java.util.regex.Pattern

class SpannableStringHelper {
    companion object Factory {
        // Function to create a SpannableString for the given text
        fun createSpannableString(
            text: String, textToStyle: String, span: Any
        ): SpannableString {
            val spannableString = SpannableString(text)

            // For example, "a-b-a" with "a" gives start 4 and end 5, so only the final a is
            // styled. An empty textToStyle matches at the text length and gives an empty span.
            val start = text.lastIndexOf(textToStyle)
            val end = start + textToStyle.length

            // A missing substring leaves start at -1, and the text is returned unstyled.
            if (start >= 0 && end >= 0) {
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }

            return spannableString
        }

        // Function to set part of text as clickable in a SpannableStringBuilder
        fun setPartOfTextClickable(
            context: Context,
            builder: SpannableStringBuilder,
            textToStyle: String,
            url: String
        ) {
            val text = builder.toString()
            val start = text.lastIndexOf(textToStyle)
            val end = start + textToStyle.length
            // On tap, this opens url through ExternalLinkIntents using the captured context.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ExternalLinkIntents.openLink(context, url)
                }
            }

            if (start >= 0) {
                builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        fun setPartOfTextBold(builder: SpannableStringBuilder, textToStyle: String) {
            val text = builder.toString()
            val start = text.lastIndexOf(textToStyle)
            val end = start + textToStyle.length
            val boldSpan = StyleSpan(Typeface.BOLD)
            if (start >= 0) {
                builder.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        fun setParagraphSpace(text: String, space: Int): SpannableString {
            // Every newline is doubled, and then the second character of each pair is sized in dp,
            // so space sets the height of the gap. For example, "A\nB" becomes "A\n\nB", the match
            // covers 1 to 3, and the span covers index 2 only.
            val adjustedText = text.replace("\n", "\n\n")

            val spannableString = SpannableString(adjustedText)

            val matcher = Pattern.compile("\n\n").matcher(adjustedText)
            while (matcher.find()) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(space, true),
                    matcher.start() + 1,
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }
    }
}
