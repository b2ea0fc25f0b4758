/*
 * Checks whether check-in is allowed for a request. The request model goes through a request
 * factory into a Ktor request, the request runs on a client built from the configured base URL,
 * and a response factory converts the reply into the eligibility response.
 */
package services

import factories.checkin.eligibility.CheckInEligibilityRequestFactory
import factories.checkin.eligibility.CheckInEligibilityResponseFactory
import interfaces.CheckInEligibilityService
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import io.ktor.client.statement.HttpStatement
import models.checkin.CheckInEligibilityRequest
import models.checkin.CheckInEligibilityResponse

/**
 * Default implementation of CheckInEligibilityService using Ktor HttpClient
 */
class DefaultCheckInEligibilityService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : CheckInEligibilityService {

    /**
     * The client is created once in the constructor and reused for every eligibility call.
     */
    private val httpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val checkInEligibilityRequestFactory = CheckInEligibilityRequestFactory(configurationProvider)
    private val checkInEligibilityResponseFactory = CheckInEligibilityResponseFactory()

    /**
     * Every call runs a fresh HttpStatement, and any exception from execute or from the response
     * factory reaches the caller unchanged.
     */
    override suspend fun getCheckInEligibility(checkInEligibilityRequest: CheckInEligibilityRequest): CheckInEligibilityResponse {
        val requestBuilder = checkInEligibilityRequestFactory.createRequestBuilderForCheckInEligibility(checkInEligibilityRequest)
        val response = HttpStatement(requestBuilder, this.httpClient).execute()
        return checkInEligibilityResponseFactory.handleCheckInEligibilityResponse(response)
    }
}
