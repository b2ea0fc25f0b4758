package com.ixleto.android.booking.models

import com.ixleto.android.booking.proxies.CityOption

/**
 * Full UI state for the city-search sheet.
 *
 * @property title Sheet title displayed at the top.
 * @property query Current search query text entered by the user.
 * @property results Cities matching the current search query.
 * @property nearbyAirport The nearest airport, if available.
 * @property recent Recently selected city options for quick re-selection.
 * @property errorMessage Error message shown inline when fetching results fails.
 * @property isSearching Whether a search is in progress.
 */
data class CitySearchSheetState(
    val title: String,
    val query: String,
    val results: List<CityOption>,
    val nearbyAirport: CityOption? = null,
    val recent: List<CityOption>,
    val errorMessage: String? = null,
    val isSearching: Boolean = false
)
