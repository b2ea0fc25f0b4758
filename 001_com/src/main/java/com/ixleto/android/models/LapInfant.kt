/*
 * Carries a lap infant's first and last name, mapped from JSON by Gson and sent through Android
 * Parcels as a Parcelable.
 */
package com.ixleto.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LapInfant(
    @Expose @SerializedName("FirstName") val firstName: String,
    @Expose @SerializedName("LastName") val lastName: String

) : Parcelable {
    /**
     * Reads the first name and then the last name, matching the order writeToParcel writes them; a
     * null string in the parcel throws a NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(firstName)
        writeString(lastName)
    }

    companion object CREATOR : Parcelable.Creator<LapInfant> {
        override fun createFromParcel(source: Parcel): LapInfant = LapInfant(source)
        override fun newArray(size: Int): Array<LapInfant?> = arrayOfNulls(size)
    }
}
