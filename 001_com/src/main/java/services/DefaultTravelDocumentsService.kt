/*
 * Posts travel documents for one passenger on a booking and hands the HTTP reply to a response
 * factory. The client and both factories are built once in the constructor from the two providers
 * and shared by every call.
 */
package services

import factories.TravelDocumentsRequestFactory
import factories.TravelDocumentsResponseFactory

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.TravelDocumentsService

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement

import models.travelDocuments.TravelDocumentsRequest

class DefaultTravelDocumentsService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : TravelDocumentsService {

    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(
        configurationProvider.provideBaseUrl()
    )
    private val travelDocumentsRequestFactory = TravelDocumentsRequestFactory(configurationProvider)
    private val travelDocumentsResponseFactory = TravelDocumentsResponseFactory()

    /**
     * Returns Unit, so a failure reaches the caller only if execute or
     * handleTravelDocumentsResponse throws.
     */
    override suspend fun postTravelDocumentsRequest(
        confirmationCode: String,
        passengerNameNumber: String,
        travelDocumentsRequest: TravelDocumentsRequest
    ) {
        val httpRequestBuilder = travelDocumentsRequestFactory.createRequestBuilderForPostTravelDocuments(
            confirmationCode,
            passengerNameNumber,
            travelDocumentsRequest
        )
        val response = HttpStatement(httpRequestBuilder, httpClient).execute()
        // The handler's result, if any, is discarded; the call is kept for what it does with the
        // response.
        travelDocumentsResponseFactory.handleTravelDocumentsResponse(response)
    }
}
