package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.proxies.CityOption

/**
 * City-search IO: recent-search storage plus city and nearest-airport lookups.
 */
interface BookTripCitySearchGateway {
    fun loadRecentSearches(): List<CityOption>

    fun saveRecentSearches(recent: List<CityOption>)

    /**
     * Failures are reported inside the returned Result.
     */
    suspend fun searchCities(prefix: String, awardSearch: Boolean): Result<List<CityOption>>

    /**
     * A successful Result may still hold null.
     */
    suspend fun resolveNearestAirport(): Result<CityOption?>
}
