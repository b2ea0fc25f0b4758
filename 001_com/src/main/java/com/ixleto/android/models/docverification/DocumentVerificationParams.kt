/*
 * Packs the inputs for a document verification run into a Parcelable so Android can carry them in
 * a Parcel. The secondary constructor reads the fields back in exactly the order that
 * writeToParcel writes them.
 */
package com.ixleto.android.models.docverification

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.core.network.response.Passenger

data class DocumentVerificationParams(
    val sdkToken: String = "",
    val account: String = "",
    val workflow: String = "",
    val passengerId: String = "",
    val segmentIndex: Int = 0,
    val passengerStateList: List<Passenger> = mutableListOf(),
    val fromMultiPax: Boolean = false,
) : Parcelable {
    /**
     * Reads must keep writeToParcel's order, or later fields pick up the wrong values. A null
     * string comes back as an empty one, and the passengers are read into a new list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        mutableListOf<Passenger>().apply {
            parcel.readTypedList(this, Passenger.CREATOR)
        },
        parcel.readBoolean(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sdkToken)
        parcel.writeString(account)
        parcel.writeString(workflow)
        parcel.writeString(passengerId)
        parcel.writeInt(segmentIndex)
        // Each passenger is written through its own parceling, and readTypedList with
        // Passenger.CREATOR reads it back on the other side.
        parcel.writeTypedList(passengerStateList)
        parcel.writeBoolean(fromMultiPax)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentVerificationParams> {
        override fun createFromParcel(parcel: Parcel): DocumentVerificationParams {
            return DocumentVerificationParams(parcel)
        }

        override fun newArray(size: Int): Array<DocumentVerificationParams?> {
            return arrayOfNulls(size)
        }
    }
}
