/*
 * Holds fixed sample strings as compile-time constants in a companion object, so callers read them
 * through the class name without creating an instance.
 */
package com.ixleto.android.views

class ClearSecurityLineModuleViewTestData {
    companion object {
        const val APPOINTMENT_URL = "Sample Url"
        const val CTA_BUTTON_TEXT = "Reserve a security appointment"
        const val FLIGHT_NUMBER = "123"
        /**
         * Timestamp in ISO-8601 form; the trailing Z marks it as UTC.
         */
        const val APPOINTMENT_DATETIME = "2023-06-15T18:15:00Z"
        const val APPOINTMENT_DATE_LABEL_TAG = "Appointment Date Label Tag"
        /**
         * Names the same airport and airline as AIRPORT_CODE and AIRLINE_NAME, and keeps a literal
         * {num} token that nothing here fills in.
         */
        const val RESERVATION_DESCRIPTION =
            "Enjoy expedited screening: skip the security line at SEA Airport for Example Air flight {num}"
        const val HEADER_LOGO_URL =
            "https://www.airline.example/v3/assets/blt2cefe12c88e9dd91/bltf7840c2ebfdcf295/spotsaver_logo"
        const val AIRPORT_CODE = "SEA"
        const val AIRLINE_NAME = "Example Air"
    }
}
