/*
 * Optional error text for each form field, each defaulting to null.
 */
package com.ixleto.android.booking.models

data class FieldErrors(
    val departureError: String? = null,
    val arrivalError: String? = null,
    val date: String? = null,
)
