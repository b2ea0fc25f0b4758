/*
 * Holds whether the flight list view is refreshing, false by default.
 */
package com.ixleto.android.viewmodel.flight

data class FlightsViewState(
    val isRefreshing: Boolean = false
)
