/*
 * String constants for document-check statuses, plus the sentinel date string 0001-01-01.
 */
package com.ixleto.android.utils

object Timatic {
    const val VERIFIED = "VERIFIED"
    const val NO_RETURN_DATE = "0001-01-01"
    const val PASSPORT_VERIFIED_STATUS = "PASSPORT_VERIFIED"
    const val VISA_PROCESSING_STATUS = "VISA_PROCESSING"
    const val PROCESSING = "PROCESSING"
}
