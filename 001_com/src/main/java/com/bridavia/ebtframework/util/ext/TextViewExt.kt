/*
 * Adds underline spans to a TextView's text. The two-argument form sets new text and underlines
 * every occurrence of a substring, overlaps included, since each search resumes one character
 * after the last match; for "aaa" and "aa" it underlines from 0 and from 1. The no-argument form
 * underlines the whole current text.
 */
package com.bridavia.ebtframework.util.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView

fun TextView.setUnderLineText(allText: String, textToUnderLine: String) {
    this.text = allText

    val textView: TextView = this
    val str = text.toString()
    var startIndexOfLink = -1
    var startIndexOfLinkAfterIndex = 0
    startIndexOfLink = str.indexOf(textToUnderLine, 0)
    val spannableString = SpannableString(this.text)
    for (i in 0 until str.length) {
        if (i < startIndexOfLinkAfterIndex) {
            continue
        }
        // Searches from i, so one match may yield a span even when i has not reached it yet.
        startIndexOfLink = str.indexOf(textToUnderLine, i)
        if (startIndexOfLink == -1) break
        // A span object can only be attached once, so each occurrence gets its own
        spannableString.setSpan(
            UnderlineSpan(),
            startIndexOfLink,
            startIndexOfLink + textToUnderLine.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Called again after each span; the final call leaves the text with every span applied.
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        startIndexOfLinkAfterIndex = startIndexOfLink + 1
    }

}

fun TextView.setUnderLineText() {
    // Built from the plain string, so any spans already on the text are dropped.
    val spannableString = SpannableString(text.toString())
    spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
}
