package com.bridavia.ebtlibrary.util.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ISO 8601 local time with milliseconds and offset, e.g. "2024-05-01T14:03:22.120+02:00".
 */
fun Date.toIsoString(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(this)
