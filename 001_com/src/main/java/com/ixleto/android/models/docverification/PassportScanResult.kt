/*
 * Carries four nullable strings from a passport scan between Android components through
 * Parcelable. The secondary constructor and writeToParcel must handle the fields in the same
 * order.
 */
package com.ixleto.android.models.docverification

import android.os.Parcel
import android.os.Parcelable

data class PassportScanResult(
    val account: String?,
    val workflow: String?,
    val sdkToken: String?,
    val passengerId: String?
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null that was written
     * comes back as null, which the nullable properties allow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(workflow)
        parcel.writeString(sdkToken)
        parcel.writeString(passengerId)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels the object.
     */
    companion object CREATOR : Parcelable.Creator<PassportScanResult> {
        override fun createFromParcel(parcel: Parcel): PassportScanResult = PassportScanResult(parcel)

        override fun newArray(size: Int): Array<PassportScanResult?> = arrayOfNulls(size)
    }
}
