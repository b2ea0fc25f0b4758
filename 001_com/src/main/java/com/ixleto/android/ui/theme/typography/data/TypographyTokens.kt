/*
 * Gson root object holding three named token maps, each keyed by a string and valued by a
 * Typography.
 */
package com.ixleto.android.ui.theme.typography.data

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class TypographyTokens(
    @SerializedName("Classic_Typography_Tokens")
    val classicTypographyTokens : HashMap<String, Typography>,

    @SerializedName("Excursion_Typography_Tokens")
    val excursionTypographyTokens: HashMap<String, Typography>,

    @SerializedName("Atmos_Typography_Tokens")
    val atmosTypographyTokens: HashMap<String, Typography>,
)
