/*
 * Collects string constants for request and JSON field names, with the camel-case keys grouped in
 * a nested class's companion object.
 */
package com.ixleto.android.utils

object JsonFieldName {
    const val REQUEST_TYPE = "Request-Type"
    const val INTERNATIONAL_AIRPORTS = "InternationalAirports"

    /**
     * These constants are read as JsonFieldName.CamelCase.NAME without creating an instance.
     */
    class CamelCase {
        companion object {
            const val AIRLINE = "airline"
            const val FIRST_NAME = "firstName"
            const val LAST_NAME = "lastName"
            const val INDEX = "index"
            const val CONFIRMATION_CODE = "confirmationCode"
            const val PASSENGERS = "passengers"
            const val OPERATED_BY = "operatedBy"
            const val MARKETED_BY = "marketedBy"
        }
    }
}
