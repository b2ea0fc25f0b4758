/*
 * String helpers that parse a string into a UUID or test whether any listed pattern matches
 * case-insensitively; an empty list gives false.
 */
package com.bridavia.ebtlibrary.util

import java.util.UUID

import kotlin.text.Regex
import kotlin.text.RegexOption

fun String.toUuid(): UUID = UUID.fromString(this)


fun String.matchesAnyOf(strings: List<String>): Boolean {
    return if (strings.isEmpty()) {
        false
    } else {
        strings.any { uuidPattern ->
            Regex(uuidPattern, RegexOption.IGNORE_CASE).containsMatchIn(this)
        }
    }
}
