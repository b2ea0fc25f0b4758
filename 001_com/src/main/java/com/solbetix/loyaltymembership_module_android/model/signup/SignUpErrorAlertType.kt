/*
 * Kinds of error alert a sign-up Failure state can ask the screen to show.
 */
package com.solbetix.loyaltymembership_module_android.model.signup

enum class SignUpErrorAlertType {
    GENERIC,
    NO_ATMOS_REWARD_NUMBER_WITH_CUSTOMER_CARE,
    NO_ATMOS_REWARD_NUMBER_WITH_FORGOT_DETAILS,
    MANUAL_SIGN_IN_FAILED
}
