/*
 * Carries member card details as a request body for Gson, with each property bound to its JSON key
 * through SerializedName.
 */
package com.ixleto.android.models.digitalmembershipcard

import com.google.gson.annotations.SerializedName

/**
 * Only tierStatus, tierCode and isModernWalletPass have defaults, so callers must pass every other
 * argument, even as null. The property membershipBarCodeText is written under the key
 * memberBarCodeText, so renaming the property leaves the JSON unchanged.
 */
data class AddToWalletRequest(
    @SerializedName("memberName") val memberName: String?,
    @SerializedName("tierStatus") val tierStatus: String? = null,
    @SerializedName("isClub49") val isClub49: Boolean?,
    @SerializedName("isMillionMiler") val isMillionMiler: Boolean?,
    @SerializedName("oneWorldTierStatus") val oneWorldTierStatus: String?,
    @SerializedName("membershipExpirationDate") val membershipExpirationDate: String?,
    @SerializedName("loyaltyNumber") val loyaltyNumber: String?,
    @SerializedName("isLoungePlus") val isLoungePlus: Boolean?,
    @SerializedName("membershipType") val membershipType: String?,
    @SerializedName("memberBarCodeText") val membershipBarCodeText: String?,
    @SerializedName("loungeExpirationDate") val loungeExpirationDate: String?,
    @SerializedName("tierCode") val tierCode: String? = null,
    @SerializedName("isModernWalletPass") val isModernWalletPass: Boolean? = false
)
