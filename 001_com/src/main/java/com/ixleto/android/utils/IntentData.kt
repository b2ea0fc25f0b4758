/*
 * Holds the key strings for values passed between screens as intent data. Sender and receiver must
 * use the same string. PASSENGER_ID has the same value as IntentExtra.PASSENGER_ID, so both
 * constants read the same entry.
 */
package com.ixleto.android.utils

/**
 * Intent data constants
 */

object IntentData {
    const val PASSPORT_SCAN_RESULT = "PASSPORT_SCAN_RESULT"
    const val PASSENGER_ID = "PASSENGER_ID"
    const val IS_ACCOUNT = "isAccount"
    const val DID_SUBMIT_PASSPORT_MANUALLY = "DID_SUBMIT_PASSPORT_MANUALLY"
    const val COMPLIMENTARY_SEAT_COUNTER = "COMPLIMENTARY_SEAT_COUNTER"
    const val LOYALTY_INFO = "LOYALTY_INFO"
    const val UPGRADE_SEATS_COUNTER = "UPGRADE_SEATS_COUNTER"
    const val IS_PASSENGER_PROCESSING = "IS_PASSENGER_PROCESSING"
    const val START_MULTIPAX_PROCESS = "START_MULTIPAX_PROCESS"
    const val FROM_IDV_SUMMARY_SCREEN = "FROM_IDV_SUMMARY_SCREEN"
}
