/*
 * Airline code and name for display, each empty by default.
 */
package com.ixleto.android.models

data class AirlineUIModel(
    val code: String = "",
    val name: String = ""
)
