/*
 * Maps status codes from EBT service responses to Android string resource ids, shared by the
 * response classes in this package through their errorMessageResourceId getters. Codes 1 and 0
 * cover the no-error and OK cases, while negative codes name failures grouped by area, such as
 * authentication, account, Bluetooth, label data, device and external service.
 */
package com.bridavia.ebtlibrary.data.network.response.ebt

import com.bridavia.ebtframework.R

/**
 * Indexing with [] returns null for a code not listed here, so each caller supplies its own
 * fallback, and the withDefault value is returned only through getValue. Entry order does not
 * matter for lookup, so -127 sitting last changes nothing, and a key repeated in mapOf would keep
 * only its last value.
 */
internal val ebtStatusCodes = mapOf(
    1 to R.string.bridavia_error_none,
    0 to R.string.bridavia_error_ebt_ok,
    -33 to R.string.bridavia_error_authentication_invalid,
    -34 to R.string.bridavia_error_authentication_unconfirmed,
    -35 to R.string.bridavia_error_authentication_token_invalid,
    -36 to R.string.bridavia_error_authentication_refresh_token_invalid,
    -37 to R.string.bridavia_error_authentication_access_token_invalid,
    -41 to R.string.bridavia_error_argument_validation_failed,
    -53 to R.string.bridavia_error_account_duplicate_email,
    -54 to R.string.bridavia_error_account_validation_key_invalid,
    -55 to R.string.bridavia_error_account_email_invalid,
    -56 to R.string.bridavia_error_account_has_registered_bagtags,
    -57 to R.string.bridavia_error_account_request_processing_failed,
    -71 to R.string.bridavia_error_bluetooth_no_commands,
    -72 to R.string.bridavia_error_bluetooth_commands_timeout,
    -81 to R.string.bridavia_error_label_data_invalid,
    -82 to R.string.bridavia_error_label_data_sign_invalid,
    -93 to R.string.bridavia_error_label_data_no_layout,
    -97 to R.string.bridavia_error_device_not_supported,
    -98 to R.string.bridavia_error_device_unauthorized,
    -99 to R.string.bridavia_error_device_error,
    -100 to R.string.bridavia_error_device_data_conflict,
    -101 to R.string.bridavia_error_device_abort,
    -102 to R.string.bridavia_error_device_unknown,
    -103 to R.string.bridavia_error_device_state_error,
    -104 to R.string.bridavia_error_device_information_unknown,
    -105 to R.string.bridavia_error_device_battery_low,
    -106 to R.string.bridavia_error_device_no_subscription,
    -113 to R.string.bridavia_error_verifying_failed,
    -114 to R.string.bridavia_error_external_timeout,
    -115 to R.string.bridavia_error_external_error,
    -128 to R.string.bridavia_error_ebt_is_locked,
    -129 to R.string.bridavia_error_ebt_passenger_name_invalid,
    -130 to R.string.bridavia_error_ebt_email_invalid,
    -131 to R.string.bridavia_error_ebt_label_invalid,
    -127 to R.string.bridavia_error_ebt_unknown_error
).withDefault { R.string.bridavia_error_ebt_unknown_error }
