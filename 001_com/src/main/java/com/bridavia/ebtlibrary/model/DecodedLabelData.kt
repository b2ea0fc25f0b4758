/*
 * Holds one decoded label's fields as Gson-mapped properties and turns its stored year and
 * day-of-year into a short printable "day month" string.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Locale

/**
 * The SerializedName keys fix the JSON names, so renaming a Kotlin property leaves the wire format
 * unchanged; note that flightDate reads the lowercase key "flightdate".
 */
data class DecodedLabelData(
    @SerializedName("pnr")
    val pnr: String,
    @SerializedName("destinationName")
    val destinationName: String?,
    @SerializedName("sequenceNumber")
    val sequenceNumber: String?,
    @SerializedName("licensePlateCode")
    val licensePlateCode: String,
    @SerializedName("flightdate")
    val flightDate: Int, //what day it is in the year
    @SerializedName("flightdateYear")
    val flightDateYear: Int, //what year it is
    @SerializedName("issuingStation")
    val issuingStation: String,
    @SerializedName("flightData")
    val flightData: String,
    @SerializedName("passengerNameData")
    val passengerNameData: String,
    @SerializedName("airlineFrequentFlyerLevel")
    val airlineFrequentFlyerLevel: String?,
    @SerializedName("showGreenBars")
    val showGreenBars: String?,
    @SerializedName("optionalData")
    val optionalData: String?,
    @SerializedName("layoutField01")
    val layoutField01: String?,
    @SerializedName("layoutField02")
    val layoutField02: String?,
    @SerializedName("layoutField03")
    val layoutField03: String?,
    @SerializedName("layoutField04")
    val layoutField04: String?,
    @SerializedName("layoutField05")
    val layoutField05: String?,
    @SerializedName("layoutField06")
    val layoutField06: String?,
    @SerializedName("layoutField07")
    val layoutField07: String?,
    @SerializedName("layoutField08")
    val layoutField08: String?,
    @SerializedName("layoutField09")
    val layoutField09: String?,
    @SerializedName("layoutField10")
    val layoutField10: String?,
    @SerializedName("layoutField11")
    val layoutField11: String?,
    @SerializedName("layoutField12")
    val layoutField12: String?,
    @SerializedName("layoutField13")
    val layoutField13: String?,
    @SerializedName("layoutField14")
    val layoutField14: String?,
    @SerializedName("layoutField15")
    val layoutField15: String?,
    @SerializedName("layoutField16")
    val layoutField16: String?
) {
    /**
     * Gets the printable date
     */
    fun printDate(): String {

        // The instance starts at the current time in the default time zone, and only the year and
        // day-of-year are overwritten below.
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.YEAR, this.flightDateYear)
        // Year must be set before day-of-year so leap years resolve correctly: day 60 becomes 29
        // February in a leap year but 1 March otherwise.
        calendar.set(Calendar.DAY_OF_YEAR, this.flightDate)

        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Fixing the English locale keeps the abbreviation the same whatever language the device
        // uses.
        val month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)

        // The day has no leading zero, so day-of-year 45 gives "14 Feb".
        return "$day $month"
    }

}
