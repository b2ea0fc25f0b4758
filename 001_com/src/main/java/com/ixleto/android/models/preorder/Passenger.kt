package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.core.network.response.OrderedItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A passenger of a food order: who it is, whether it is the signed-in member, the ids of the menu
 * items chosen for them and, once priced, the items ordered.
 */
data class Passenger(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("firstName") var firstName: String? = null,
    @Expose @SerializedName("lastName") var lastName: String? = null,
    @Expose @SerializedName("fullName") var fullName: String? = null,
    @Expose @SerializedName("isLoggedInUser") var isLoggedInUser: Boolean = false,
    @Expose @SerializedName("menuItemIds") var menuItemIds: MutableList<String> = mutableListOf(),
    @Expose @SerializedName("orderedItems") var orderedItems: List<OrderedItem> = arrayListOf()
) : Parcelable {
    // Reads fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        fullName = parcel.readString()
        isLoggedInUser = parcel.readByte() != 0.toByte()
        parcel.readStringList(menuItemIds)
        orderedItems = parcel.createTypedArrayList(OrderedItem.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fullName)
        parcel.writeByte(if (isLoggedInUser) 1 else 0)
        parcel.writeStringList(menuItemIds)
        parcel.writeTypedList(orderedItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Passenger> {
        override fun createFromParcel(parcel: Parcel): Passenger {
            return Passenger(parcel)
        }

        override fun newArray(size: Int): Array<Passenger?> {
            return arrayOfNulls(size)
        }
    }
}
