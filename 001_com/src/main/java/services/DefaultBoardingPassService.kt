/*
 * Asks the backend whether a boarding pass can be issued. The request model goes to a request
 * factory that builds the HTTP request, HttpStatement executes that request on the client, and a
 * response factory turns the reply into the eligibility result.
 */
package services

import factories.checkin.boardingpass.BoardingPassEligibilityRequestFactory
import factories.checkin.boardingpass.BoardingPassEligibilityResponseFactory
import interfaces.BoardingPassService
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import io.ktor.client.statement.HttpStatement
import models.checkin.boardingpass.BoardingPassEligibilityRequest
import models.checkin.boardingpass.BoardingPassEligibilityResponse

/**
 * Default implementation of BoardingPassService using Ktor HttpClient
 */
class DefaultBoardingPassService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : BoardingPassService {

    /**
     * The client is built once from the configured base URL when the service is constructed.
     */
    private val httpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val boardingPassEligibilityRequestFactory = BoardingPassEligibilityRequestFactory(configurationProvider)
    private val boardingPassResponseFactory = BoardingPassEligibilityResponseFactory()

    /**
     * Nothing here catches exceptions, so failures from the factory, from execute or from the
     * response handler propagate to the caller.
     */
    override suspend fun getBoardingPassEligibility(boardingPassEligibilityRequest: BoardingPassEligibilityRequest): BoardingPassEligibilityResponse {
        val requestBuilder = boardingPassEligibilityRequestFactory.createRequestBuilderForBoardingPassEligibility(boardingPassEligibilityRequest)
        val response = HttpStatement(requestBuilder, this.httpClient).execute()
        return boardingPassResponseFactory.handleBoardingPassEligibilityResponse(response)
    }
}
