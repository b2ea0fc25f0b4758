package com.ixleto.android.ui.theme.components.data

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Holds the primitive, classic and excursion component tokens.
 */
data class ComponentData(
    @SerializedName("Primitive_Component_Tokens")
    val primitiveTokens: HashMap<String, Int>,
    @SerializedName("Classic_Component_Tokens")
    val classicComponentTokens: ComponentTokens,
    @SerializedName("Excursion_Component_Tokens")
    val excursionComponentTokens: ComponentTokens
)
