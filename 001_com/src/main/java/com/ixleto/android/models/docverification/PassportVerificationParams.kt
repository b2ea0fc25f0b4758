package com.ixleto.android.models.docverification

import android.os.Parcel
import android.os.Parcelable
import com.ixleto.android.core.network.response.Passenger

/**
 * Model - PassportVerificationParams
 *
 * Passport verification request parameters
 *
 * @param sdkToken: Token used by the document verification SDK
 * @param account: Account of the passenger associated with the document upload request
 * @param workflow: Document verification flow workflow/process
 * @param passengerId: Id of the passenger associated with the document upload request
 * @param segmentIndex: Index of the passenger associated with the document upload request
 * @param passengerStateList: List of the passengers associated with the document upload request
 * @param fromMultiPax: Whether the verification was started from a multi-passenger flow
 */
data class PassportVerificationParams(
    val sdkToken: String = "",
    val account: String = "",
    val workflow: String = "",
    val passengerId: String = "",
    val segmentIndex: Int = 0,
    val passengerStateList: MutableList<Passenger> = mutableListOf(),
    val fromMultiPax: Boolean = false,
): Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them, so reordering or adding a
     * field in one place means the same change in the other. A null string read back becomes "",
     * matching the defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        mutableListOf<Passenger>().apply {
            // Fills the new list with Passenger.CREATOR, pairing with writeTypedList, so the list
            // is rebuilt as a fresh mutable copy.
            parcel.readTypedList(this, Passenger.CREATOR)
        },
        parcel.readBoolean()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sdkToken)
        parcel.writeString(account)
        parcel.writeString(workflow)
        parcel.writeString(passengerId)
        parcel.writeInt(segmentIndex)
        parcel.writeTypedList(passengerStateList)
        parcel.writeBoolean(fromMultiPax)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassportVerificationParams> {
        override fun createFromParcel(parcel: Parcel): PassportVerificationParams {
            return PassportVerificationParams(parcel)
        }

        override fun newArray(size: Int): Array<PassportVerificationParams?> {
            return arrayOfNulls(size)
        }
    }
}
