/*
 * Sends bag eligibility and add-bags requests through one HTTP client, and each operation has its
 * own request factory and response factory. Both methods take the same path. The request factory
 * builds a request builder from the model, HttpStatement executes it on the shared client, and the
 * response factory converts the HTTP response into the result model.
 */
package services

import factories.BagsRequestFactory
import factories.BagsResponseFactory
import factories.checkin.addbags.AddBagsRequestFactory
import factories.checkin.addbags.AddBagsResponseFactory
import interfaces.BagsService
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import io.ktor.client.statement.HttpStatement
import models.addBags.AddBagsRequest
import models.addBags.AddBagsResponse
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse

/**
 * Default implementation of BagsService using Ktor HttpClient
 */
class DefaultBagsService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : BagsService {

    /**
     * The client is created once, at construction, from the configured base URL, and both calls
     * reuse it.
     */
    private val httpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val bagsRequestFactory = BagsRequestFactory(configurationProvider)
    private val bagsResponseFactory = BagsResponseFactory()

    /**
     * These fully qualified names refer to the same classes that are imported above.
     */
    private val addBagsRequestFactory = factories.checkin.addbags.AddBagsRequestFactory(configurationProvider)
    private val addBagsResponseFactory = factories.checkin.addbags.AddBagsResponseFactory()

    /**
     * There is no try/catch, so any exception from building the request, from execute or from the
     * response handler reaches the caller unchanged.
     */
    override suspend fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): BagEligibilityResponse {
        val requestBuilder = bagsRequestFactory.createRequestBuilderForBagEligibility(bagEligibilityRequest)
        val response = HttpStatement(requestBuilder, this.httpClient).execute()
        return bagsResponseFactory.handleBagEligibilityResponse(response)
    }

    override suspend fun addBags(addBagsRequest: AddBagsRequest): AddBagsResponse {
        val requestBuilder = addBagsRequestFactory.createRequestBuilderForAddBags(addBagsRequest)
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return addBagsResponseFactory.handleAddBagsResponse(response)
    }
}
