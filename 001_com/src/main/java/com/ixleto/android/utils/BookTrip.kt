/*
 * Holds string constants for the booking flow: domain and content-path fragments, a download
 * marker, a PDF suffix and a default download id. Two lists group the domain and path fragments
 * into internal and external sets.
 */
package com.ixleto.android.utils

object BookTrip {
    const val BOFA_COM = "bankofamerica.com"
    const val DOWNLOAD = "download"
    const val DOT_PDF = ".pdf"
    const val ASCOM_BAGGAGE_FEES_MAY_APPLY = "carrier.example/content/travel-info/optional-services-fees#waivers"
    const val ASCOM_PRICE_GUARANTEE_LEARN_MORE =
        "carrier.example/content/deals/special-offers/price-guarantee/price-terms-another-site"
    const val ASCOM_PRIVACY_POLICY = "carrier.example/content/legal/privacy-policy"
    const val ASCOM_BAGGAGE_POLICY_STANDARD_RULES_AND_FEES =
        "carrier.example/content/travel-info/baggage/baggage-fee-waivers-exceptions"
    const val ASCOM_BAGGAGE_POLICY_CHECKED_BAGGAGE =
        "carrier.example/bagrules"
    const val DISCLOSURES = "disclosures"
    /**
     * A negative value used as the default download id.
     */
    const val DEFAULT_DOWNLOAD_ID = -1L

    /**
     * The entries have no scheme, so they read as host or host-and-path fragments rather than full
     * URLs.
     */
    val ASCOM_INTERNAL_DOMAINS = listOf(BOFA_COM)

    /**
     * Lists the five content paths declared above, in declaration order.
     */
    val ASCOM_EXTERNAL_DOMAINS = listOf(
        ASCOM_BAGGAGE_FEES_MAY_APPLY,
        ASCOM_PRICE_GUARANTEE_LEARN_MORE,
        ASCOM_PRIVACY_POLICY,
        ASCOM_BAGGAGE_POLICY_STANDARD_RULES_AND_FEES,
        ASCOM_BAGGAGE_POLICY_CHECKED_BAGGAGE,
    )

    const val PASSENGER_INFO = "PassengerInfo"
    const val BOFA_COM_TERMS_AND_CONDITION = "bankofamerica.com/apply-now-services/credit-cards/rest/get-disclosures/v1/show-in-browser"
}
