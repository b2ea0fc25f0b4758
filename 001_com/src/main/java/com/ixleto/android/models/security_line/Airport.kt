/*
 * Gson model of one airport's security line service: codes, display text, links, an eligibility
 * window in hours before departure, a time zone region and an appointment grace period.
 */
package com.ixleto.android.models.security_line

import com.google.gson.annotations.SerializedName

/**
 * Two properties read differently named JSON keys: serviceUrl comes from NewServiceUrl and
 * apptGracePeriodInMinutes from GracePeriodInMinutes, so renaming a property must keep its
 * SerializedName key.
 */
data class Airport(
    @SerializedName("AirportInstructionsInfoUrl")
    val airportInstructionsInfoUrl: String,
    @SerializedName("Code")
    val code: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("InfoUrl")
    val infoUrl: String,
    @SerializedName("LogoUrl")
    val logoUrl: String,
    @SerializedName("ServiceName")
    val serviceName: String,
    @SerializedName("NewServiceUrl")
    val serviceUrl: String,
    @SerializedName("CTALabel")
    val ctaLabel: String,
    @SerializedName("MaximumEligibleHoursUntilDeparture")
    val maximumEligibleHoursUntilDeparture: Int,
    @SerializedName("MinimumEligibleHoursUntilDeparture")
    val minimumEligibleHoursUntilDeparture: Int,
    @SerializedName("DepartureTimeRange")
    val departureTimeRange: String,
    @SerializedName("TimeZoneRegionName")
    val timeZoneRegionName: String,
    @SerializedName("GracePeriodInMinutes")
    val apptGracePeriodInMinutes: Int
)
