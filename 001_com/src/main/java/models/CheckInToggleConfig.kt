/*
 * Wraps one required boarding-pass eligibility flag that has no default value.
 */
package models

data class CheckInToggleConfig(
    val isBoardingPassEligibilityEnabled: Boolean
)
