/*
 * Holds a nullable active-disruption flag read from JSON through Gson annotations, and carries it
 * between Android components as a Parcelable. The flag is written as two ints: a presence marker,
 * then 1 or 0 for the value. createFromParcel reads them back in that same order.
 */
package com.ixleto.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DisruptionDetails(@SerializedName("IsActiveDisruption") @Expose val isActiveDisruption: Boolean?) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<DisruptionDetails> {
        override fun createFromParcel(parcel: Parcel): DisruptionDetails {
            return DisruptionDetails(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt() != 0
                    }
            )
        }

        override fun newArray(size: Int): Array<DisruptionDetails?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (isActiveDisruption == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            var i = 1
            if (!isActiveDisruption) i = 0
            dest.writeInt(i)
        }
    }
}
