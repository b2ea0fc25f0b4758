package com.ixleto.android.utils.v2

import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.Log
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.extension.getTAG
import java.net.URI

/**
 * Utility object providing extension functions and helpers for [String] manipulation.
 */
object StringUtilsV2 {
    private const val REGEX_BOLD_TAG = "<b>(.*?)</b>"

    /**
     * Creates a bulleted list from a list of strings with customizable formatting.
     *
     * @param list The list of strings to be displayed as bullet points
     * @param bulletRadius The radius of each bullet point (default: 10)
     * @param leadingMargin The leading margin for each bullet point (default: 15)
     * @param color The color of the bullet points
     * @return A [CharSequence] containing the formatted bullet list
     */
    fun makeBulletList(
        list: List<String>,
        bulletRadius: Int = 10,
        leadingMargin: Int = 15,
        color: Int
    ): CharSequence {
        val bulletsList = SpannableStringBuilder()

        // An empty list gives an empty result.
        for (i in list.indices) {
            val it = list[i]
            // This is true for every item except the last, so each item but the final one ends in
            // a newline and the list has no trailing line break.
            val isLastItem = i < list.size - 1
            val line = "$it${if (isLastItem) "\n" else ""}"

            val text = SpannableString.valueOf(line)

            // The BulletSpan constructor with a radius exists from API 28. On older versions
            // bulletRadius is ignored and the default radius is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The span covers the whole item, including its newline, so each item is its own
                // bulleted paragraph.
                text.setSpan(
                    BulletSpan(leadingMargin, color, bulletRadius),
                    0,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                text.setSpan(
                    BulletSpan(leadingMargin, color),
                    0,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            bulletsList.append(text)
        }

        return bulletsList
    }

    /**
     * Creates an AnnotatedString with an inline icon and configurable styling.
     *
     * @param stringToLinkConfig Configuration for the string to be styled as a link
     * @param contentString The complete string containing the content
     * @param annotation Optional annotation value for the link
     * @param tag Optional tag for the annotation
     * @param inlineIconId Optional ID for the inline icon
     * @param inlineIconAlternateText Optional alternate text for the inline icon
     * @return An [AnnotatedString] with styled link and optional inline icon
     */
    fun makeAnnotatedStringWithInlineIcon(
        stringToLinkConfig: StringToLinkConfig,
        contentString: String,
        annotation: String = "",
        tag: String = "",
        inlineIconId: String? = null,
        inlineIconAlternateText: String? = null
    ): AnnotatedString {
        return buildAnnotatedString {
            // Only the first occurrence is styled. When the link text is absent, the content comes
            // back unstyled, with no annotation or icon.
            val textToLinkStartIndex = contentString.indexOf(stringToLinkConfig.stringToLink)
            if (textToLinkStartIndex == -1) {
                append(contentString)
            } else {
                var textToLinkEndIndex = textToLinkStartIndex + stringToLinkConfig.stringToLink.length
                val contentStringStartPart = contentString.substring(
                    startIndex = Constants.ARRAY_FIRST_INDEX.toInt(),
                    endIndex = textToLinkStartIndex
                )
                val contentStringEndPart = contentString.substring(
                    startIndex = textToLinkEndIndex,
                    endIndex = contentString.length
                )

                // Append the start portion of the content string
                append(contentStringStartPart)

                // The inline content writes its alternate text into the string ahead of the link
                // text, so the styled and annotated range grows by that length to cover both icon
                // and link. For content "Tap here now", link "here" and alternate text "[i]",
                // start is 4 and end grows from 8 to 11, spanning "[i]here". The icon appears only
                // when both the id and the alternate text are non-null.
                if (inlineIconId != null && inlineIconAlternateText != null) {
                    // Update the text to link end index to include the inline icon alternate text length
                    textToLinkEndIndex += inlineIconAlternateText.length

                    // Append the inline icon with its alternate text
                    appendInlineContent(inlineIconId, inlineIconAlternateText)
                }

                append(stringToLinkConfig.stringToLink)

                // Append the end portion of the content string
                append(contentStringEndPart)

                // These indices line up with the output because the text before the link is copied
                // unchanged.
                addStyle(
                    style = SpanStyle(
                        color = stringToLinkConfig.stringToLinkColor,
                        textDecoration = if (stringToLinkConfig.isLinkUnderlined)
                            TextDecoration.Underline
                        else
                            TextDecoration.None
                    ),
                    start = textToLinkStartIndex,
                    end = textToLinkEndIndex
                )

                addStringAnnotation(
                    tag = tag,
                    annotation = annotation,
                    start = textToLinkStartIndex,
                    end = textToLinkEndIndex
                )
            }
        }
    }

    /**
     * Extracts the last path segment from a URL.
     *
     * @param url The URL to parse
     * @return The last path segment or an empty string if not found
     */
    fun getUrlLastPath(url: String?): String {
        try {
            val uri = URI(url)
            val segments = uri.path.split(Regex("/"))
            return segments.dropLastWhile { it.isEmpty() }.toTypedArray().lastOrNull() ?: ""
        } catch (e: Exception) {
            Log.e(getTAG(), "Error getting last path: $e")
            return ""
        }
    }

    /**
     * Extracts query parameters from a URL into a map.
     *
     * @param url The URL to parse
     * @return Map of query parameter names to values
     */
    fun getQueryParams(url: String?): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            val uri = URI(url)
            // URI.getQuery returns the decoded query, so a percent-encoded '&' or '=' already
            // appears literally when splitting. A repeated key keeps its last value. A null or
            // unparsable url yields an empty map.
            uri.query?.split("&")?.forEach { param ->
                val separatorIndex = param.indexOf("=")
                // "a=b=c" gives key "a" and value "b=c". "flag" and "flag=" both give the value
                // "". When '=' is at index 0, the whole parameter becomes the key.
                val key = if (separatorIndex > 0) param.substring(0, separatorIndex) else param
                val value = if (separatorIndex > 0 && param.length > separatorIndex + 1) {
                    param.substring(separatorIndex + 1)
                } else ""
                map[key] = value
            }
        } catch (e: Exception) {
            Log.e(getTAG(), "Error getting query params: $e")
        }
        return map
    }

    /**
     * Checks if a given string contains any entry of a list (case-insensitive).
     *
     * @param str The string to search in
     * @param list The list of entries to search for
     * @return `true` if any entry is found within the string, `false` otherwise
     */
    fun validateIfStringExistInList(str: String, list: List<String>): Boolean {
        // Case is ignored on both sides, and an empty list returns false.
        return list.any { filter ->
            str.contains(filter, true)
        }
    }

    /**
     * Transforms text containing bold tags (`<b>...</b>`) into an annotated string with bold styling.
     *
     * @param source The text containing bold tags
     * @return AnnotatedString with bolded portions based on tags.
     */
    fun annotateStringWithBold(source: String): AnnotatedString {
        // The lazy group ends each match at the nearest closing tag, so "<b>a</b> and <b>c</b>"
        // yields two matches. '.' does not match line breaks, so a tag pair spanning lines is left
        // as plain text.
        val regex = Regex(REGEX_BOLD_TAG)
        val matches = regex.findAll(source).toList() // Find all occurrences of the bold tags

        if (matches.isEmpty()) {
            return AnnotatedString(source) // Return original text if no bold tags found
        }

        return buildAnnotatedString {
            // The tags themselves are dropped. Only the text before each match and the captured
            // group are appended, and lastIndex moves past the closing tag.
            var lastIndex = 0

            matches.forEach { match ->
                val beforeMatch = source.substring(lastIndex, match.range.first)
                val boldedText = if (match.groups.size > 1) match.groups[1]?.value.orEmpty() else ""

                // Append the text before the match to the annotated string
                append(beforeMatch)

                // Apply bold styling
                val stylePushed = pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                // Popping in finally keeps the style stack balanced if append throws, so bold
                // never leaks onto later text.
                try {
                    // Append the bolded text
                    append(boldedText)
                } finally {
                    pop(stylePushed)
                }

                // Update the last index to continue after the matched text
                lastIndex = match.range.last + 1
            }

            // Append any remaining text after the last match
            if (lastIndex < source.length) {
                val remainingText = source.substring(lastIndex, source.length)
                append(remainingText)
            }
        }
    }

    /**
     * Annotates multiple substrings in a string with bold and/or underline styles.
     *
     * This function allows you to specify lists of substrings to style—one list for bold
     * and another for underlined text. The function scans through the given string and
     * applies the desired styles to any occurrence of these substrings, checking each
     * position in sequence from the start.
     *
     * The resulting [AnnotatedString] can then be used in Compose text elements to display
     * the styled text.
     *
     * @param string The input string where styles should be applied.
     * @param boldSubstrings A list of substrings that should be displayed in bold. Defaults to an empty list.
     * @param underlineSubstrings A list of substrings that should be displayed with an underline. Defaults to an empty list.
     * @return An [AnnotatedString] object that reflects the styled text (bold and/or underline).
     */
    fun annotateMultipleSubstringsWithBoldAndUnderline(
        string: String,
        boldSubstrings: List<String> = emptyList(),
        underlineSubstrings: List<String> = emptyList()
    ): AnnotatedString {
        // Tags are stripped only when some substring is requested. The substrings are then matched
        // against the stripped text, so pass them without tags. With both lists empty, the input
        // comes back unstyled with its tags intact.
        val stringToInspect = if (boldSubstrings.isNotEmpty() || underlineSubstrings.isNotEmpty()) {
            removeTagsFromString(string)
        } else {
            string
        }

        return buildAnnotatedString {
            var currentIndex = 0

            // Process each character in the string to inspect for bold, underline, or no styling
            while (currentIndex < stringToInspect.length) {
                // Find the earliest occurrence of any bold or underline word
                val boldStartIndex = boldSubstrings.map { word ->
                    stringToInspect.indexOf(word, currentIndex)
                }.filter { it >= 0 }.minOrNull()

                val underlineStartIndex = underlineSubstrings.map { word ->
                    stringToInspect.indexOf(word, currentIndex)
                }.filter { it >= 0 }.minOrNull()

                // If no more styled words are found, append the remaining text as is
                if (boldStartIndex == null && underlineStartIndex == null) {
                    append(stringToInspect.substring(currentIndex))
                    break
                }

                // Determine which style to apply based on the earliest start index
                when {
                    // Ties go to bold, so a bold word and an underline word starting at the same
                    // index get bold only. When several entries start at the same index, the
                    // earliest in the list wins. For example, bold ["New", "New York"] on "New
                    // York" styles only "New".
                    boldStartIndex != null && (underlineStartIndex == null || boldStartIndex <= underlineStartIndex) -> {
                        // Apply bold styling for words in boldSubstrings
                        val matchedWord = boldSubstrings.first { word ->
                            stringToInspect.indexOf(word, currentIndex) == boldStartIndex
                        }
                        val endIndex = boldStartIndex + matchedWord.length

                        // Append unstyled text before the bold word
                        append(stringToInspect.substring(currentIndex, boldStartIndex))

                        // Apply bold style
                        val stylePushed = pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                        try {
                            append(stringToInspect.substring(boldStartIndex, endIndex))
                        } finally {
                            pop(stylePushed)
                        }

                        // Scanning resumes after the styled word, so a word overlapping it is not
                        // styled at that spot.
                        currentIndex = endIndex
                    }

                    underlineStartIndex != null && (boldStartIndex == null || underlineStartIndex < boldStartIndex) -> {
                        // Apply underline styling for words in underlineSubstrings
                        val matchedWord = underlineSubstrings.first { word ->
                            stringToInspect.indexOf(word, currentIndex) == underlineStartIndex
                        }
                        val endIndex = underlineStartIndex + matchedWord.length

                        // Append unstyled text before the underline word
                        append(stringToInspect.substring(currentIndex, underlineStartIndex))

                        // Apply underline style
                        val stylePushed = pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
                        try {
                            append(stringToInspect.substring(underlineStartIndex, endIndex))
                        } finally {
                            pop(stylePushed)
                        }

                        currentIndex = endIndex
                    }
                }
            }
        }
    }

    /**
     * Extracts all substrings found between `<tag>` and `</tag>`
     * in the given source string.
     *
     * Example:
     *   getStringsInBetweenTags("Hello <b>World</b> and <b>Again</b>", "b")
     *   // ["World", "Again"]
     *
     */
    fun getStringsInBetweenTags(source: String, tag: String): List<String> {
        // The tag is placed into the pattern unescaped, so it is read as regex syntax; plain tag
        // names match literally. As with the bold pattern, matching is lazy and does not cross
        // line breaks.
        val regex = Regex("<$tag>(.*?)</$tag>")
        return regex.findAll(source)
            .mapNotNull { matchResult -> matchResult.groups[1]?.value }
            .toList()
    }

    /**
     * Removes any XML-like or HTML-like tags (e.g. <b>bold</b>, <i>italic</i>) from the given string.
     *
     * @param source The string to remove tags from
     * @return A new string with all tags removed.
     */
    private fun removeTagsFromString(source: String): String {
        // The possessive quantifier does not backtrack. Any '<' followed by at least one character
        // and the next '>' is removed, whether or not it forms a real tag, while "<>" stays.
        val tagPattern = Regex("<[^>]++>")
        return tagPattern.replace(source, "")
    }

    /**
     * Converts a string in snake or kebab case to lower camel case (e.g. `hello_world` -> `helloWorld`)
     *
     * @return The converted string in lower camel case format
     */
    fun String.snakeToLowerCamelCase(): String {
        // Hyphens become underscores first so one pattern handles both styles. Each underscore
        // followed by a letter turns into the capital letter, and the final replace drops
        // underscores left before digits or at the end. Other letters keep their case:
        // "flight-status_2x" gives "flightStatus2x", and "Hello_world" gives "HelloWorld".
        return "_[a-zA-Z]".toRegex()
            .replace(
                input = this.replace(
                    oldValue = "-",
                    newValue = "_"
                ),
                transform = { matchResult ->
                    matchResult.value
                        .replace("_", "")
                        .uppercase()
                }
            ).replace("_", "")
    }


    /**
     * Combines a first name and last name into a full name with proper spacing.
     *
     * @param firstName The first name or null
     * @param lastName The last name or null
     * @return A formatted full name string with proper spacing
     */
    fun getFullName(firstName: String?, lastName: String?): String {
        // If either name is null or empty, the result is "" rather than a partial name.
        return if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
            ""
        } else {
            "$firstName $lastName"
        }
    }

    /**
     * Creates an AnnotatedString with styling applied to the confirmation code portion.
     *
     * @param formattedConfirmationCode The formatted confirmation code string
     * @param confirmationCode The actual confirmation code to style
     * @param confirmationCodeStyle The SpanStyle to apply to the confirmation code
     * @return An AnnotatedString with styled confirmation code
     */
    fun buildAnnotatedConfirmationCode(
        formattedConfirmationCode: String,
        confirmationCode: String,
        confirmationCodeStyle: SpanStyle
    ): AnnotatedString {
        return buildAnnotatedString {
            // Find the start and end index of the confirmation code within the text
            val startIndex = formattedConfirmationCode.indexOf(confirmationCode)
            val endIndex = startIndex + confirmationCode.length

            // Append the full confirmation code text
            append(formattedConfirmationCode)

            // Apply the style to the confirmation code itself
            if (startIndex >= 0) {
                addStyle(
                    style = confirmationCodeStyle.copy(fontFeatureSettings = "liga 0"), // Disable ligatures
                    start = startIndex,
                    end = endIndex // Apply style only to the confirmation code
                )
            }
        }
    }

    /**
     * Converts a string to title case, where every whitespace-separated word begins with a capital letter
     * and the rest of the word is lower case.
     *
     * @param input The string to convert
     * @return The string in title case format
     */
    fun capitalizeWords(input: String): String {
        // Lowercasing first means only the first letter of each word ends up capital, so
        // "mcDONALD" becomes "Mcdonald". Any whitespace run, tabs and newlines included, collapses
        // to one space. Leading or trailing whitespace leaves a single space at that end.
        return input.lowercase()
            .split("\\s+".toRegex())
            .joinToString(" ") { word ->
                word.replaceFirstChar { char ->
                    if (char.isLowerCase()) char.titlecase() else char.toString()
                }
            }
    }
}
