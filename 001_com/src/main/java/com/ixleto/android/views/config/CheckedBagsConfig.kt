/*
 * Holds six boolean flags, each false unless passed, covering EBT eligibility, check-in, bag
 * tracking and bag acceptance.
 */
package com.ixleto.android.views.config

data class CheckedBagsConfig(
    val isEligibleForEBT: Boolean = false,
    val isFromCheckIn: Boolean = false,
    val isCheckInEligible: Boolean = false,
    val isBagAlreadyWrittenAsEBT: Boolean = false,
    val isBagTrackingUnhappyPathEnabled: Boolean = false,
    val isAnyBagAccepted: Boolean = false
)
