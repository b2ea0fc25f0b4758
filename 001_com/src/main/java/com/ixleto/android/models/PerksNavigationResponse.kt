/*
 * Gson-mapped display strings for a perks navigation item; every field is nullable, Gson leaves
 * keys missing from the JSON as null, and colors stay unparsed strings.
 */
package com.ixleto.android.models

import com.google.gson.annotations.SerializedName

data class PerksNavigationResponse(
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("titleColor") val titleColor: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("subtitleColor") val subtitleColor: String?,
    @SerializedName("fineprint") val fineprint: String?,
)
