/*
 * Holds one error's code and message, with checks for emptiness and for the
 * all-passengers-checked-in case.
 */
package com.ixleto.android.models.error

import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons

data class ErrorModel(
    val errorDetails: ErrorDetail
) {
    data class ErrorDetail(
        val code: String,
        val message: String
    ) {
        /**
         * True only when both code and message are non-empty.
         */
        fun isNotEmpty(): Boolean {
            return code.isNotEmpty() && message.isNotEmpty()
        }

        fun isAllPassengersCheckedIn(): Boolean {
            // Matches the code ignoring case, and still requires a non-empty message.
            return isNotEmpty() && code.equals(CheckInIneligibleReasons.ALL_PASSENGERS_CHECKED_IN.value,true)
        }
    }
}
