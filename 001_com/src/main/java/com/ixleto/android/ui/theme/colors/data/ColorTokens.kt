/*
 * Gson-deserialized color token sets: three maps, one per JSON key shown, each mapping a token
 * name to its color string.
 */
package com.ixleto.android.ui.theme.colors.data

import com.google.gson.annotations.SerializedName

data class ColorTokens(
    @SerializedName("Classic_Color_Tokens")
    val classicColorTokens: HashMap<String, String>,
    @SerializedName("Excursion_Color_Tokens")
    val excursionColorTokens: HashMap<String, String>,
    @SerializedName("Atmos_Color_Tokens")
    val atmosColorTokens: HashMap<String, String>,
)
