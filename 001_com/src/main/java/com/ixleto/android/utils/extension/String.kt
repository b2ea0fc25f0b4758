/*
 * String extensions for fallback text, per-word capitalisation, and turning blank text into null.
 */
package com.ixleto.android.utils.extension

import java.util.Locale

fun String?.isNotEmptyOrElse(fallBackString: String): String {
    return if (this.isNullOrEmpty()) {
        fallBackString
    } else if (this == "null") {
        fallBackString
    } else {
        this
    }
}

fun String.capitalizeWords(): String = split(" ").joinToString(" ") { s ->
    s.lowercase(Locale.getDefault()).replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
    }
}

fun String.isNotBlankOrEmpty() = this.isNotBlank() && this.isNotEmpty()

/**
 * A null receiver makes the check yield null instead of true, so both null and whitespace-only "
 * " map to null.
 */
fun String?.isBlankOrEmptyToNull(): String? = (this?.isNotBlankOrEmpty()).let {
    if (it == true) {
        this
    } else {
        null
    }
}
