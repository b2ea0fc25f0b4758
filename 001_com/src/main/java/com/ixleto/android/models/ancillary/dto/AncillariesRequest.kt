/*
 * Describes the JSON body of an ancillaries request. Gson's SerializedName maps each Kotlin
 * property to a PascalCase key, so flightNumber is written as "FlightNumber".
 */
package com.ixleto.android.models.ancillary.dto

import com.google.gson.annotations.SerializedName

/**
 * Only path and adobeMarketingCloudId can be reassigned after construction. A null
 * adobeMarketingCloudId is left out of the JSON unless Gson is configured with serializeNulls.
 */
data class AncillariesRequest(
    @SerializedName("Airline")
    val airline: String,
    @SerializedName("ArrivalAirportCode")
    val arrivalAirportCode: String,
    @SerializedName("ArrivalDate")
    val arrivalDate: String,
    @SerializedName("DepartureAirportCode")
    val departureAirportCode: String,
    @SerializedName("DepartureDate")
    val departureDate: String,
    @SerializedName("EquipmentCode")
    val equipmentCode: String,
    @SerializedName("FareClass")
    val fareClass: String,
    @SerializedName("FirstClassUpgradePriceRequest")
    val firstClassUpgradePriceRequest: FirstClassUpgradePriceRequest,
    @SerializedName("FlightNumber")
    val flightNumber: Int,
    @SerializedName("NumberOfPassengers")
    val numberOfPassengers: Int,
    @SerializedName("Path")
    var path: String,
    @SerializedName("TierStatus")
    val tierStatus: String,
    @SerializedName("AdobeMarketingCloudId")
    var adobeMarketingCloudId: String?
) {
    /**
     * Written as a nested object under "FirstClassUpgradePriceRequest" whose only key is
     * "RecordLocator".
     */
    data class FirstClassUpgradePriceRequest(
        @SerializedName("RecordLocator")
        val recordLocator: String
    )
}
