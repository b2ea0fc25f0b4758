/*
 * Describes the JSON shape of an ancillaries reply, with each key named by its SerializedName, so
 * Gson can bind it. The reply is a list of ancillaries, each with optional Fc and Pc upgrade
 * details and a price broken into amounts and taxes. The nested classes hold data only, with no
 * logic or shared state.
 */
package com.ixleto.android.models.ancillary.dto

import com.google.gson.annotations.SerializedName

data class AncillariesResponse(
    @SerializedName("Ancillaries") val ancillaries : List<Ancillary>
) {
    /**
     * Either upgrade block may be absent, so both are nullable and default to null; only the price
     * must be passed to the constructor.
     */
    data class Ancillary (
        @SerializedName("FcUpgradeInfo") var fcUpgradeInfo : FcUpgradeInfo? = null,
        @SerializedName("PcUpgradeInfo") var pcUpgradeInfo : PcUpgradeInfo? = null,
        @SerializedName("Price") val price : Price
    ) {
        data class FcUpgradeInfo (
            @SerializedName("ClassOfService") val classOfService : String
        )

        data class PcUpgradeInfo (
            @SerializedName("Eligibilities") val eligibilities : List<Eligibility>,
            @SerializedName("NumberOfComplimentaryUpgrades") val numberOfComplimentaryUpgrades : Int
        ) {
            data class Eligibility (
                @SerializedName("NumberOfUpgrades") val numberOfUpgrades : Int,
                @SerializedName("TierStatus") val tierStatus : String
            )
        }

        data class Price (
            @SerializedName("BaseAmount") val baseAmount : Amount,
            @SerializedName("EquivalentAmount") val equivalentAmount : Amount,
            @SerializedName("Taxes") val taxes : List<Tax>,
            @SerializedName("TotalAmount") val totalAmount : Amount,
            @SerializedName("TotalTax") val totalTax : Amount
        ) {
            /**
             * Pairs a numeric value with its currency code string; no rounding or conversion
             * happens here.
             */
            data class Amount (
                @SerializedName("CurrencyType") val currencyType : String,
                @SerializedName("Value") val value : Double
            )

            data class Tax (
                @SerializedName("Amount") val amount : Amount,
                @SerializedName("Code") val code : String
            )
        }
    }
}
