/*
 * Gson reads the Button_Dimensions and Badge_Dimensions JSON objects into two string-keyed maps of
 * string values.
 */
package com.ixleto.android.ui.theme.components.data

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ComponentTokens(
    @SerializedName("Button_Dimensions")
    val buttonDimensions: HashMap<String, String>,
    @SerializedName("Badge_Dimensions")
    val badgeDimensions: HashMap<String, String>
)
