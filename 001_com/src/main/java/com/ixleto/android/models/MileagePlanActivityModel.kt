/*
 * Holds one activity entry mapped from JSON by Gson, with its mile counts and a date reformatted
 * for display.
 */
package com.ixleto.android.models

import com.ixleto.android.utils.AlaskaDateUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MileagePlanActivityModel(
    @Expose @SerializedName("Date") var date: String = "",
    @Expose @SerializedName("Partner") var activityName: String = "",
    @Expose @SerializedName("Product") var activityDescription: String = "",
    @Expose @SerializedName("Miles") var baseMiles: Int,
    @Expose @SerializedName("BonusMiles") var bonusMiles: Int,
    @Expose @SerializedName("StatusMiles") var statusPoints: Int,
    @Expose @SerializedName("TotalMiles") var totalMiles: Int
) {

    /**
     * Recomputed on every read, converting the stored MM-dd-yyyy string to the MM/dd/yy pattern.
     */
    val formattedDate: String
        get() = AlaskaDateUtil.formatDate(date, "MM-dd-yyyy", "MM/dd/yy")

    @JvmField
    var showAdditional: Boolean = false
}
