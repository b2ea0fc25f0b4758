package com.ixleto.android.utils

import java.nio.charset.Charset

/**
 * Charset for decoding response bodies whatever charset their headers declare.
 */
object CharsetUtils {
    val UTF_8: Charset = Charsets.UTF_8
}
