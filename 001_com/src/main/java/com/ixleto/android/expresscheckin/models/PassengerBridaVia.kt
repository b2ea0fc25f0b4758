package com.ixleto.android.expresscheckin.models

/**
 * The V1 and V2 tag lists are independent, and either one defaults to empty.
 */
data class PassengerBridaVia(
    val nameRefNumber: String,
    val firstName: String,
    val lastName: String,
    val bridaViaNumbers: List<String> = emptyList(), // V1 bag tag numbers
    val bridaViaV2Numbers: List<String> = emptyList(), // V2 bag tag numbers
)
