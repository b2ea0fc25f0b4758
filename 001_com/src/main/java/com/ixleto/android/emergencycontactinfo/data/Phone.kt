/*
 * Gson maps these three phone strings to the capitalized JSON keys CountryCode, AlphaTwoCode and
 * Number.
 */
package com.ixleto.android.emergencycontactinfo.data

import com.google.gson.annotations.SerializedName

data class Phone(
    @SerializedName("CountryCode")
    val countryCode: String,
    @SerializedName("AlphaTwoCode")
    val alphaTwoCode: String,
    @SerializedName("Number")
    val number: String
)
