/*
 * Implements the city-search gateway by passing every call unchanged to one CitySearchService, so
 * recent-search storage and both lookups go through the same service instance.
 */
package com.ixleto.android.booking.utilities

import android.content.Context
import com.ixleto.android.booking.proxies.CityOption
import com.ixleto.android.booking.proxies.CitySearchService

class BookTripCitySearchGatewayImpl(context: Context) : BookTripCitySearchGateway {

    /**
     * The service is given the application context rather than whatever context was passed to the
     * constructor.
     */
    private val service = CitySearchService(context.applicationContext)

    override fun loadRecentSearches(): List<CityOption> = service.loadRecentSearches()

    override fun saveRecentSearches(recent: List<CityOption>) = service.saveRecentSearches(recent)

    override suspend fun searchCities(prefix: String, awardSearch: Boolean): Result<List<CityOption>> =
        service.searchCities(prefix, awardSearch)

    override suspend fun resolveNearestAirport(): Result<CityOption?> =
        service.resolveNearestAirport()
}
