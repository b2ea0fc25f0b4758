/*
 * Parcelable option lists for personalizing a bag, mapped by Gson from the JSON keys bagTypes,
 * bagColors and manufacturers.
 */
package com.ixleto.android.models.personalizedbag

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so the lists start empty and displayMessage is null when not
 * supplied.
 */
@Parcelize
data class BagPersonalizationOption(
    @SerializedName("bagTypes")
    var bagTypeOptions: List<PersonalizationOptionDetail> = ArrayList(),
    @SerializedName("bagColors")
    var bagColorOptions: List<PersonalizationOptionDetail> = ArrayList(),
    @SerializedName("manufacturers")
    var identifiedManufacturers: List<String> = ArrayList(),
    var displayMessage: String? = null
): Parcelable
