package com.ixleto.android.utils

/**
 * This class represents a singleton responsible for validations in check in.
 */

object CheckInValidation {
    /**
     * Maximum lengths are six characters for a confirmation code and thirteen for an e-ticket
     * number.
     */
    const val MAX_LENGTH_CONFIRMATION_CODE = 6
    const val MAX_LENGTH_E_TICKET_NUMBER = 13
}
