/*
 * Models an order that ties flight and passenger details to payment data and totals. Gson reads
 * and writes it by the names in @SerializedName, and Android passes it between components as a
 * Parcelable. The parcel constructor and writeToParcel must keep one field order, and CREATOR
 * turns a parcel back into an instance through that constructor.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the parcel constructor can call the no-argument this() and then
 * fill the fields one by one.
 */
data class FoodOrder(
    @Expose
    @SerializedName("id")
    var id: String? = null,
    @Expose
    @SerializedName("partitionKey")
    var partitionKey: String? = null,
    @Expose
    @SerializedName("confirmationCode")
    var confirmationCode: String? = null,
    @Expose
    @SerializedName("flightNumber")
    var flightNumber: String? = null,
    @Expose
    @SerializedName("departureDate")
    var departureDate: String? = null,
    @Expose
    @SerializedName("departureCityCode")
    var departureCityCode: String? = null,
    @Expose
    @SerializedName("arrivalCityCode")
    var arrivalCityCode: String? = null,
    @Expose
    @SerializedName("cabin")
    var cabin: String? = null,
    @Expose
    @SerializedName("passengers")
    var passengers: MutableList<Passenger> = mutableListOf(),
    @Expose
    @SerializedName("singleUsePayment")
    var singleUsePayment: SingleUsePayment? = null,
    @Expose
    @SerializedName("cardOnFilePayment")
    var cardOnFilePayment: CardOnFilePayment? = null,
    @Expose
    @SerializedName("discountedTotal")
    var discountedTotal: Double = 0.toDouble(),
    @Expose
    @SerializedName("discountedDisplayTotal")
    var discountedDisplayTotal: String? = null

) : Parcelable {
    // Reads fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        confirmationCode = parcel.readString()
        flightNumber = parcel.readString()
        departureDate = parcel.readString()
        departureCityCode = parcel.readString()
        arrivalCityCode = parcel.readString()
        cabin = parcel.readString()
        // readTypedList fills the list that already exists, which starts empty from its default,
        // and does not assign a new one.
        parcel.readTypedList(passengers, Passenger.CREATOR)
        // The class loader lets the nested Parcelable be found, and a null written by
        // writeToParcel reads back as null.
        singleUsePayment = parcel.readParcelable(SingleUsePayment::class.java.classLoader)
        cardOnFilePayment = parcel.readParcelable(CardOnFilePayment::class.java.classLoader)
        id = parcel.readString()
        partitionKey = parcel.readString()
        discountedTotal = parcel.readDouble()
        discountedDisplayTotal = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confirmationCode)
        parcel.writeString(flightNumber)
        parcel.writeString(departureDate)
        parcel.writeString(departureCityCode)
        parcel.writeString(arrivalCityCode)
        parcel.writeString(cabin)
        // Writes the passenger count and then each passenger, the layout that readTypedList
        // expects.
        parcel.writeTypedList(passengers)
        parcel.writeParcelable(singleUsePayment, 0)
        parcel.writeParcelable(cardOnFilePayment, 0)
        parcel.writeString(id)
        parcel.writeString(partitionKey)
        parcel.writeDouble(discountedTotal)
        parcel.writeString(discountedDisplayTotal)
    }

    /**
     * Flattens the menu item ids of every passenger and counts them with repeats, so passengers
     * with ids [a, b] and [a] give 3, and no passengers give 0.
     */
    fun getNumberOfItemsOrdered(): Int = passengers.flatMap {
        it.menuItemIds
    }.size

    /**
     * Zero flags that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android requires
     * to rebuild Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<FoodOrder> {
        override fun createFromParcel(parcel: Parcel): FoodOrder {
            return FoodOrder(parcel)
        }

        override fun newArray(size: Int): Array<FoodOrder?> {
            // Gives an array of size null slots for the framework to fill.
            return arrayOfNulls(size)
        }
    }

}
