package com.ixleto.android.utils

/**
 * This class represents a singleton to serve error exceptions
 */
object FormatExceptions {
    /**
     * Two dashes with a space between them.
     */
    const val TIME_FORMAT_EXCEPTION = "- -"
}
