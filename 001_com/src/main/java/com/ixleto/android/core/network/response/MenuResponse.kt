/*
 * Wraps a menu's MenuItem list so Gson can fill it from the "items" key and Android can pass it as
 * a Parcelable. Lookups scan that list, and parceling writes and reads only the list through
 * MenuItem.CREATOR.
 */
package com.ixleto.android.core.network.response

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.models.preorder.MenuItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MenuResponse(
    @field:Expose
    @field:SerializedName("items")
    var items: MutableList<MenuItem> = ArrayList()
) : Parcelable {
    // To determine if there are items in the menu that can be preordered
    fun canPreorder(): Boolean = items.filter { it.canPreorder }.isNotEmpty()


    /**
     * Case-sensitive mealId match; returns the first hit, or null when none matches.
     */
    fun getItemById(id: String): MenuItem? = items.find { it.mealId.equals(id, false) }

    companion object CREATOR : Parcelable.Creator<MenuResponse> {
        override fun createFromParcel(parcel: Parcel): MenuResponse {
            return MenuResponse(parcel)
        }

        override fun newArray(size: Int): Array<MenuResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Calling this() first gives an empty ArrayList that readTypedList then fills in parcel order.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readTypedList(items, MenuItem.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int =  0

}
