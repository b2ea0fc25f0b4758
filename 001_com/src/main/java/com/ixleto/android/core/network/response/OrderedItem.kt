/*
 * Gson fills each field from the JSON key in its @SerializedName, and a missing price or
 * discounted price stays 0.0. Parcelable support lets the item travel between Android components.
 * writeToParcel and the Parcel constructor handle the six fields in one fixed order: title, price,
 * display price, discounted price, discounted display price, discount text. CREATOR calls that
 * constructor to rebuild an item.
 */
package com.ixleto.android.core.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A menu item ordered for a passenger, priced: the regular price and, when a discount applies, the
 * discounted price and the discount's text.
 */
data class OrderedItem(
    @SerializedName("title")
    @Expose
    var title: String? = null,

    @SerializedName("price")
    @Expose
    var price: Double = 0.0,

    @SerializedName("displayPrice")
    @Expose
    var displayPrice: String? = null,

    @SerializedName("discountedPrice")
    @Expose
    var discountedPrice: Double = 0.0,

    @SerializedName("discountedDisplayPrice")
    @Expose
    var discountedDisplayPrice: String? = null,

    @SerializedName("discountText")
    @Expose
    var discountText: String? = null
) : Parcelable {
    /**
     * A Parcel holds no field names, so the values must be read in exactly the order writeToParcel
     * writes them; otherwise a value would land in the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * A new field must be written here and read in the constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeDouble(price)
        parcel.writeString(displayPrice)
        parcel.writeDouble(discountedPrice)
        parcel.writeString(discountedDisplayPrice)
        parcel.writeString(discountText)
    }

    override fun describeContents(): Int = 0

    /**
     * Because the companion is named CREATOR, OrderedItem gets a static CREATOR field, which is
     * where Android looks for a Parcelable's factory.
     */
    companion object CREATOR : Parcelable.Creator<OrderedItem> {
        override fun createFromParcel(parcel: Parcel): OrderedItem = OrderedItem(parcel)

        /**
         * The array slots start as null.
         */
        override fun newArray(size: Int): Array<OrderedItem?> = arrayOfNulls(size)
    }
}
