/*
 * Holds a flight booking's details for upgrade pricing, turns them into an AncillariesRequest, and
 * lets Android carry them between components in a Parcel. Field order is the contract between
 * writeToParcel and the Parcel constructor: adding or reordering a field means changing both.
 * Nullable Boolean and Double values travel as a presence int, followed by the value only when it
 * is present.
 */
package com.ixleto.android.models.ancillary.entity

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.models.ancillary.dto.AncillariesRequest

data class FlightForUpgrade(
    var confirmationCode: String,
    var flightNumber: String,
    var departureAirportCode: String,
    var departureDate: String,
    var arrivalAirportCode: String,
    var arrivalDate: String,
    var fareClass: String,
    var numberOfPassengers: Int,
    var isEligible: Boolean? = null,
    var price: Double? = null,
    var newClassOfService: String? = null,
    var displayFCCabin: Boolean = false,
    var optimizelyUserId: String? = null,
    var fromExpressCheckin: Boolean = false,
    var tierStatus: String = ""
) : Parcelable {

    /**
     * Mixes fixed literals with field values; flightNumber must parse as a plain integer, so "123"
     * gives 123 while "AS123" makes toInt throw NumberFormatException.
     */
    fun toDto(): AncillariesRequest = AncillariesRequest(
        "AS",
        arrivalAirportCode,
        arrivalDate,
        departureAirportCode,
        departureDate,
        "73H",
        fareClass,
        AncillariesRequest.FirstClassUpgradePriceRequest(confirmationCode),
        flightNumber.toInt(),
        numberOfPassengers,
        "",
        tierStatus,
        optimizelyUserId
    )

    /**
     * Reads in exactly the order writeToParcel wrote; the non-null String fields use !!, so a null
     * read there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confirmationCode)
        parcel.writeString(flightNumber)
        parcel.writeString(departureAirportCode)
        parcel.writeString(departureDate)
        parcel.writeString(arrivalAirportCode)
        parcel.writeString(arrivalDate)
        parcel.writeString(fareClass)
        parcel.writeInt(numberOfPassengers)

        // Writes a presence flag first: false becomes 1 then 0, and null becomes a single 0, which
        // the constructor reads back as null without reading a second int.
        isEligible
            ?.let {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
            ?: parcel.writeInt(0)

        // Same scheme for price: 1 then the double, or only 0 for null.
        price
            ?.let {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
            ?: parcel.writeInt(0)

        parcel.writeString(newClassOfService)
        parcel.writeInt(if (displayFCCabin) 1 else 0)
        parcel.writeString(optimizelyUserId)
        parcel.writeInt(if (fromExpressCheckin) 1 else 0)
        parcel.writeString(tierStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the CREATOR field by name when unparceling, so it must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<FlightForUpgrade> {
        override fun createFromParcel(parcel: Parcel): FlightForUpgrade =
            FlightForUpgrade(parcel)

        override fun newArray(size: Int): Array<FlightForUpgrade?> = arrayOfNulls(size)
    }
}
