/*
 * Describes one menu item both as a Gson-bound data class and as a Parcelable, so it can be parsed
 * from JSON and passed between Android components. Every constructor parameter has a default, so
 * Kotlin also emits a no-argument constructor; with it, mealId starts as empty text and the flags
 * start false. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ixleto.android.models.preorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A food or drink of the flight's menu: its texts, price, images, whether it can be preordered and
 * whether it is offered before the flight (preorder), in flight, or both.
 */
data class MenuItem(
    @Expose @SerializedName("mealId") var mealId: String = "",
    @Expose @SerializedName("title") var title: String? = null,
    @Expose @SerializedName("description") var description: String? = null,
    @Expose @SerializedName("allergies") var allergies: String? = null,
    @Expose @SerializedName("nutrition") var nutrition: String? = null,
    @Expose @SerializedName("displayPrice") var displayPrice: String? = null,
    @Expose @SerializedName("imageThumbnail") var imageThumbnail: String? = null,
    @Expose @SerializedName("imageLarge") var imageLarge: String? = null,
    @Expose @SerializedName("canPreorder") var canPreorder: Boolean = false,
    @Expose @SerializedName("offeredPreflight") var offeredPreflight: Boolean = false,
    @Expose @SerializedName("offeredInflight") var offeredInflight: Boolean = false
) : Parcelable {
    /**
     * Reads eleven values in writeToParcel's order. mealId is written non-null, so the !! holds,
     * and each flag comes back true for any non-zero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    fun isOfferedPreflight(): Boolean = offeredPreflight

    fun isOfferedInflight(): Boolean = offeredInflight

    /**
     * True only when offered before the flight and not during it. Preflight true with inflight
     * false gives true; both true gives false here and in isOfferedInflightOnly.
     */
    fun isOfferedPreflightOnly(): Boolean = offeredPreflight && !offeredInflight

    fun isOfferedInflightOnly(): Boolean = offeredInflight && !offeredPreflight

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mealId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(allergies)
        parcel.writeString(nutrition)
        parcel.writeString(displayPrice)
        parcel.writeString(imageThumbnail)
        parcel.writeString(imageLarge)
        // Each boolean is written as one byte, 1 or 0.
        parcel.writeByte(if (canPreorder) 1 else 0)
        parcel.writeByte(if (offeredPreflight) 1 else 0)
        parcel.writeByte(if (offeredInflight) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MenuItem> {
        override fun createFromParcel(parcel: Parcel): MenuItem = MenuItem(parcel)

        override fun newArray(size: Int): Array<MenuItem?> = arrayOfNulls(size)
    }
}
