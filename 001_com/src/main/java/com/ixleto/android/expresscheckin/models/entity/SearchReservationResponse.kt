/*
 * Holds a found reservation's identifiers, with error details defaulting to null.
 */
package com.ixleto.android.expresscheckin.models.entity

import com.ixleto.android.models.error.ErrorModel

data class SearchReservationResponse (
    val errorDetails: ErrorModel.ErrorDetail? = null,
    val confirmationCode: String,
    val lastName: String,
    val departureAirportCode: String,
) {
    /**
     * True only when errorDetails is present and non-empty; null or empty means no error.
     */
    fun hasError(): Boolean = errorDetails != null && errorDetails.isNotEmpty()
}
