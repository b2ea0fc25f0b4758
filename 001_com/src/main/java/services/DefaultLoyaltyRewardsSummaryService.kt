/*
 * Fetches a member's loyalty rewards summary for an auth token. The client is bound to the
 * configured base URL, and the request and response factories are built once with the service.
 * Each call builds a request from the token, runs it on that client and converts the reply with
 * the response factory.
 */
package services

import factories.LoyaltyRewardsSummaryRequestFactory
import factories.LoyaltyRewardsSummaryResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LoyaltyRewardsSummaryService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.loyalty.rewards.LoyaltyRewardsSummary

class DefaultLoyaltyRewardsSummaryService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : LoyaltyRewardsSummaryService {

    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val requestFactory = LoyaltyRewardsSummaryRequestFactory(configurationProvider)
    private val responseFactory = LoyaltyRewardsSummaryResponseFactory()

    override suspend fun getLoyaltyRewardsSummary(authToken: String): LoyaltyRewardsSummary {
        val requestBuilder = requestFactory.createRequestBuilderForLoyaltyRewardsSummary(authToken)
        // The HttpStatement wraps the prepared builder and the shared client, and execute suspends
        // until the response arrives.
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return responseFactory.handleLoyaltyRewardsSummaryResponse(response)
    }
}
