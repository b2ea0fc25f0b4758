/*
 * Fetches travel advisories. A single HTTP client is built when the service is constructed, using
 * the configured base URL. The request factory builds the request, that client runs it, and the
 * response factory turns the reply into a TravelAdvisoriesResponse.
 */
package services

import factories.TravelAdvisoriesRequestFactory
import factories.TravelAdvisoriesResponseFactory

import interfaces.ConfigurationProvider
import interfaces.ContentService
import interfaces.HttpClientProvider

import io.ktor.client.statement.HttpStatement

import models.content.TravelAdvisoriesResponse

class DefaultContentService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : ContentService {

    /**
     * The base URL is read only once, during construction, so the client's setup is fixed for the
     * life of this service.
     */
    private val httpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())

    private val travelAdvisoriesRequestFactory = TravelAdvisoriesRequestFactory(configurationProvider)
    private val travelAdvisoriesResponseFactory = TravelAdvisoriesResponseFactory()

    override suspend fun getTravelAdvisories(): TravelAdvisoriesResponse {
        val response = HttpStatement(travelAdvisoriesRequestFactory.createRequestBuilderForTravelAdvisories(), httpClient).execute()
        return travelAdvisoriesResponseFactory.handleTravelAdvisoriesResponse(response)
    }
}
