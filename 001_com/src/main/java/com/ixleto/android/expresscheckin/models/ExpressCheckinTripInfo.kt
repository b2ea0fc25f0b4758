/*
 * Holds one trip's express check-in summary as an immutable value with generated equality and
 * copy.
 */
package com.ixleto.android.expresscheckin.models

import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties

/**
 * All parameters have defaults, so a call with no arguments gives empty strings, zero, false and
 * null.
 */
data class ExpressCheckinTripInfo(
    val confirmationCode: String = "",
    val lastName: String = "",
    val departureCity: String = "",
    val arrivalCity: String = "",
    val departureTime: String = "",
    val arrivalTime: String = "",
    val additionalDays: Int = 0,
    val showSameDayConfirmation: Boolean = false,
    val tailProperties : OperatorAirlineTailCollectionProperties? = null
)
