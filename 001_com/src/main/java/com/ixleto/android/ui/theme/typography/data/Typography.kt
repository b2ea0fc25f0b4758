/*
 * Gson-mapped description of one typography style, binding JSON keys that contain spaces, such as
 * "Weight Id", to Kotlin properties.
 */
package com.ixleto.android.ui.theme.typography.data

import com.google.gson.annotations.SerializedName

/**
 * Weight arrives both as text and as a separate integer id, and tracking is the only fractional
 * value.
 */
data class Typography(

    @SerializedName("Name")
    val name: String,

    @SerializedName("Family")
    val fontFamily: String,

    @SerializedName("Weight")
    val weight: String,

    @SerializedName("Weight Id")
    val weightId: Int,

    @SerializedName("Size")
    val size: Int,

    @SerializedName("Line height")
    val lineHeight: Int,

    @SerializedName("Line height percentage")
    val lineHeightPercentage: Int,

    @SerializedName("Tracking")
    val tracking: Double,
)
