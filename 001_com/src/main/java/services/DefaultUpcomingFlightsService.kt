/*
 * Fetches upcoming flights. An UpcomingFlightsRequest becomes a request builder, goes out through
 * one HttpClient bound to the configured base URL, and the reply is turned into an
 * UpcomingFlightsResponse. The client and factories are created in the constructor and reused by
 * every call.
 */
package services

import factories.checkin.upcomingflights.UpcomingFlightsRequestFactory
import factories.checkin.upcomingflights.UpcomingFlightsResponseFactory

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.UpcomingFlightsService

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement

import models.checkin.upcomingflights.UpcomingFlightsRequest
import models.checkin.upcomingflights.UpcomingFlightsResponse

class DefaultUpcomingFlightsService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : UpcomingFlightsService {

    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(
        configurationProvider.provideBaseUrl()
    )
    private val upcomingFlightsRequestFactory = UpcomingFlightsRequestFactory(configurationProvider)
    private val upcomingFlightsResponseFactory = UpcomingFlightsResponseFactory()

    // Performs a request to retrieve upcoming flights for the given request
    override suspend fun getUpcomingFlights(upcomingFlightsRequest: UpcomingFlightsRequest): UpcomingFlightsResponse {
        val builder = upcomingFlightsRequestFactory.createRequestBuilderForUpcomingFlights(upcomingFlightsRequest)
        // A new HttpStatement wraps the builder on each call. Execute suspends until the reply
        // arrives. The response then goes to the factory with no status check here.
        val response = HttpStatement(builder, httpClient).execute()
        return upcomingFlightsResponseFactory.handleUpcomingFlightsResponse(response)
    }
}
