/*
 * Fetches a member's loyalty membership status for an auth token. The service creates the client,
 * request factory and response factory once and reuses them. Each call builds a request from the
 * token, executes it against the configured base URL and passes the HTTP response to the response
 * factory for conversion.
 */
package services

import factories.LoyaltyMembershipStatusRequestFactory
import factories.LoyaltyMembershipStatusResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LoyaltyMembershipStatusService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.loyalty.membership.LoyaltyMembershipStatus

class DefaultLoyaltyMembershipStatusService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : LoyaltyMembershipStatusService {

    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val requestFactory = LoyaltyMembershipStatusRequestFactory(configurationProvider)
    private val responseFactory = LoyaltyMembershipStatusResponseFactory()

    override suspend fun getLoyaltyMembershipStatus(authToken: String): LoyaltyMembershipStatus {
        val requestBuilder = requestFactory.createRequestBuilderForLoyaltyMembershipStatus(authToken)
        // Suspends until the response is back. The response then goes straight to the factory, so
        // status handling is left to it.
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return responseFactory.handleLoyaltyMembershipStatusResponse(response)
    }
}
