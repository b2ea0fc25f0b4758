/*
 * Collects external URLs for identity verification, app store, baggage, wifi, travel policy, help
 * and travel authorization pages, plus one relative app link path.
 */
package com.ixleto.android.utils

object ExternalLinks {
    /**
     * A val rather than a const, and it is interpolated into the templated link below.
     */
    val AIRSIDE_BASE_URL = "https://app.airsidemobile.com/app-link/airside-did/YOUR_APP_ID/YOUR_LINK_ID"
    /**
     * The base URL plus query placeholders in braces, which callers must replace before use; for
     * example, {token} fills the t parameter and {airportCode} fills s. Each literal ends with its
     * own & joiner, so the last parameter has no trailing separator.
     */
    val AIRSIDE_VERIFICATION_LINK_WITH_PARAMS =
        "$AIRSIDE_BASE_URL?t={token}&" +
            "v.alaska_confirmation_code={confirmationCode}&" +
            "v.date={departureDate}&" +
            "s={airportCode}&" +
            "r={solbeTixUniversalLink}"
    /**
     * A relative path with a trailing slash, not a full URL.
     */
    const val ALASKA_AIR_DOCV_LINK = "applinks/document-verified/"
    const val AIRSIDE_GOOGLE_PLAYSTORE_LINK =
        "https://play.google.com/store/apps/details?id=com.airsidemobile.digitalid.android.prod&referrer=utm_source%3DCarrier-App"
    const val VIEW_BAGGAGE_POLICY_LINK = "https://www.carrier.example/content/travel-info/baggage/checked-bags?srsltid=AfmBOorzNdRFUOAD0h8W-GDQ6tJooDza9AeBv-bh1Zq6sZawzATvTba2"
    const val ALASKA_IN_FLIGHT_WIFI_LINK = "https://wifi.inflightinternet.com"
    const val TRAVELING_WITH_LAP_INFANT_RULE_LINK = "https://www.carrier.example/content/travel-info/policies/traveling-with-lap-infants"
    /**
     * Has the same value as CHECK_IN_SEATS_VALIDATION_FAILED_LINK.
     */
    const val CHECK_IN_CALL_RESERVATION_LINK = "https://www.carrier.example/content/about-us/help-contact"
    const val CHECK_IN_TEEN_ASSIST_TOO_YOUNG_LINK = "https://www.carrier.example/content/travel-info/policies/children-traveling-alone"
    const val CHECK_IN_TEEN_ASSIST_PETC_SSR_LINK = "https://www.carrier.example/content/travel-info/policies/pets-traveling-with-pets/pets-in-cabin"
    const val CHECK_IN_SEATS_VALIDATION_FAILED_LINK = "https://www.carrier.example/content/about-us/help-contact"
    const val ETIAS_EUROPE_LINK = "https://travel-europe.europa.eu/en/etias"
}
