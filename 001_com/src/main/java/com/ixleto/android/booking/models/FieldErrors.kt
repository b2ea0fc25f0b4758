package com.ixleto.android.booking.models

/**
 * Every field defaults to null, so FieldErrors() starts with none set.
 */
data class FieldErrors(
    val from: String? = null,
    val to: String? = null,
    val date: String? = null,
)
