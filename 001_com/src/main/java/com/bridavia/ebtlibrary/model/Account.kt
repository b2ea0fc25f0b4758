/*
 * A Gson-read account: the JSON keys ebts and labelData fill the two lists.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class Account(
    @SerializedName("ebts") val ebtList: List<Ebt>,
    @SerializedName("labelData") val labelDataList: List<String>
)
