/*
 * Gson fills this data class: each SerializedName gives the JSON field read into primitiveTokens,
 * a String-to-Int map, and into the two ThemeDimensionTokens values.
 */
package com.ixleto.android.ui.theme.dimensions.data

import com.google.gson.annotations.SerializedName

data class DimensionTokens(
    @SerializedName("Primitive_Tokens") val primitiveTokens: HashMap<String, Int>,
    @SerializedName("Classic_Dimension_Tokens") val classicDimensionTokens: ThemeDimensionTokens,
    @SerializedName("Excursion_Dimension_Tokens") val excursionDimensionTokens: ThemeDimensionTokens,
)
