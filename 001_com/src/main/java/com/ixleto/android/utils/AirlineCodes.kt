/*
 * Collects airline code strings, lists built from them, and a map from card code to card drawable,
 * so callers compare against shared constants.
 */
package com.ixleto.android.utils

import com.ixleto.android.R

object AirlineCodes {
    /**
     * Airline codes
     * */
    const val GLOBAL_BRAND_CODE = "GLOBAL"
    const val AMERICAN_AIRLINE_CODE = "AA"
    const val BRITISH_AIRWAYS_CODE = "BA"
    const val MALAYSIA_AIRLINES_CODE = "MH"
    const val ALASKA_AIRLINE_CODE = "AS"
    const val ALASKA_SKYWEST_CODE = "OO"
    const val ALASKA_HORIZON_CODE = "QX"
    const val HAWAIIAN_AIRLINE_CODE = "HA"
    const val QATAR_AIRWAYS_CODE = "QR"
    /**
     * Kept as a String so the leading zero survives.
     */
    const val ALASKA_AIRLINES_TICKET_STOCK = "027"

    /**
     * List of Airline Code that support Carrier Connect. Add the airline code to
     * enabled Carrier Connect for that airline.
     * */
    val CARRIER_CONNECT_AIRLINE_CODES = listOf(AMERICAN_AIRLINE_CODE)

    /**
     * The literal "AS" equals ALASKA_AIRLINE_CODE but does not reference it, so changing that
     * constant leaves this list unchanged.
     */
    val COMMERCIAL_CARD_LIST = listOf(
        "AS",
        "BAAS",
        "IKAS",
    )

    val ALASKA_CARD = listOf(
        "AS"
    )

    val ALASKA_AIRLINE_OPERATED_CODES = listOf(
        ALASKA_AIRLINE_CODE,
        ALASKA_HORIZON_CODE
    )

    /**
     * Extends ALASKA_AIRLINE_OPERATED_CODES with ALASKA_SKYWEST_CODE. Each list is separate, so a
     * new code must be added to each one by hand.
     */
    val ALASKA_AIRLINE_OPERATED_CODES_ASHA = listOf(
        ALASKA_AIRLINE_CODE,
        ALASKA_SKYWEST_CODE,
        ALASKA_HORIZON_CODE
    )

    /**
     * A code missing here returns null, so callers need their own fallback image.
     */
    val CARD_IMAGE_MAP = mapOf(
        BRITISH_AIRWAYS_CODE to R.drawable.ic_cc_visa,
        "VI" to R.drawable.ic_cc_visa,
        "BAAS" to R.drawable.ic_cc_alaska,
        ALASKA_AIRLINE_CODE to R.drawable.ic_cc_alaska,
        "AX" to R.drawable.ic_cc_amex,
        "DS" to R.drawable.ic_cc_discover,
        "IK" to R.drawable.ic_cc_mastercard,
        "CA" to R.drawable.ic_cc_mastercard,
    )
}
