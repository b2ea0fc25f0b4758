/*
 * Holds the dimension token tables that Gson fills from JSON keys named by each SerializedName.
 * Padding, size and content gap map names to strings, elevation and grid to integers.
 */
package com.ixleto.android.ui.theme.dimensions.data

import com.google.gson.annotations.SerializedName

data class ThemeDimensionTokens(
    @SerializedName("Padding")
    val padding: HashMap<String, String>,
    @SerializedName("Size")
    val size: HashMap<String, String>,
    @SerializedName("Content_Gap")
    val contentGap: HashMap<String, String>,
    @SerializedName("Elevation")
    val elevation: HashMap<String, Int>,
    @SerializedName("Grid")
    val grid: HashMap<String, Int>
)
