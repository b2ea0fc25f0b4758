/*
 * Airport code, location and coordinates for display, all strings defaulting to empty.
 */
package com.ixleto.android.models

data class AirportUIModel(
    val code: String = "",
    val location: String = "",
    val latitude: String = "",
    val longitude: String = ""
)
