/*
 * Holds one trip record that Gson maps from JSON, with each property bound to the key named in its
 * SerializedName annotation. The Expose marks only matter when Gson is built to skip fields
 * without them, and then every field here is kept. Dates, places and codes stay as raw strings,
 * and no parsing or checking is done on them.
 */
package com.ixleto.android.models.trips

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson keeps these
 * defaults for keys missing from the JSON. Equality and hashCode compare all sixteen properties,
 * passenger contents included.
 */
data class Trip(
        @SerializedName("confirmationCode")
        @Expose
        var confirmationCode: String? = null,

        @SerializedName("tripType")
        @Expose
        var tripType: String? = null,

        @SerializedName("isMultiCity")
        @Expose
        var isMultiCity:Boolean = false,


        @SerializedName("startDate")
        @Expose
        var startDate: String? = null,

        @SerializedName("endDate")
        @Expose
        var endDate: String? = null,

        @SerializedName("originCityState")
        @Expose
        var originCityState: String? = null,

        @SerializedName("originAirportCode")
        @Expose
        var originAirportCode: String? = null,

        @SerializedName("destinationCityState")
        @Expose
        var destinationCityState: String? = null,

        @SerializedName("destinationAirportCode")
        @Expose
        var destinationAirportCode: String? = null,

        @SerializedName("originatingAirline")
        @Expose
        var originatingAirline: String? = null,

        @SerializedName("isAmadeusBooking")
        @Expose
        var isAmadeusBooking: Boolean = false,

        @SerializedName("stopoverCount")
        @Expose
        var stopoverCount: Int = 0,

        @SerializedName("passengers")
        @Expose
        var passengers: MutableList<Passenger> = arrayListOf(),

        @SerializedName("isTrackedTrip")
        @Expose
        var isTrackedTrip: Boolean = false,

        @SerializedName("isEasyBizBooking")
        @Expose
        var isEasyBizBooking: Boolean = false,

        @SerializedName("isHeld")
        @Expose
        var isHeld: Boolean = false
)
