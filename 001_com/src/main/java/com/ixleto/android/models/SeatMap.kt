/*
 * Seat map payload mapped from JSON by the Gson field names and passed between Android components
 * as a Parcelable.
 */
package com.ixleto.android.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeatMap(
    @Expose @SerializedName("Advisory")
    @JvmField val advisory: String? = null,
    @Expose @SerializedName("TransactionId")
    val transactionId: String? = null,
    @Expose @SerializedName("CanChangeSeats")
    private val canChangeSeats: Boolean = false,
    @Expose @SerializedName("CabinSeatMaps")
    @JvmField val cabinSeatMaps: List<CabinSeatMap> = listOf(),
    @Expose @SerializedName("IsPreferredPlusEligible")
    val isPreferredPlusEligible: Boolean = false,
) : Parcelable {
    /**
     * Exposes the private canChangeSeats flag through a method; the flag is false unless the data
     * sets it.
     */
    fun canChangeSeats(): Boolean = canChangeSeats
}
