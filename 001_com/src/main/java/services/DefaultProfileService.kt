/*
 * Fetches an account profile for a JWT holder: the request factory builds the request, the shared
 * client sends it, and the response factory turns the reply into an AccountProfile. Nothing here
 * catches failures, so errors from any step reach the caller.
 */
package services

import factories.AccountProfileRequestFactory
import factories.AccountProfileResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.ProfileService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.profile.AccountProfile
import models.profile.AccountProfileRequest

class DefaultProfileService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : ProfileService {
    /**
     * The base URL is read only once, here, so this client keeps that URL for the whole life of
     * the service.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val accountProfileRequestFactory = AccountProfileRequestFactory(configurationProvider)
    private val accountProfileResponseFactory = AccountProfileResponseFactory()

    override suspend fun getAccountProfile(accountProfileRequest: AccountProfileRequest, jwt: String): AccountProfile {
        val builder = accountProfileRequestFactory.createRequestBuilderForPostAccountProfile(accountProfileRequest, jwt)
        // Each call makes a new statement; only the client is shared across calls.
        val statement = HttpStatement(builder, httpClient);
        val response = statement.execute()
        return accountProfileResponseFactory.handleAccountProfileResponse(response)
    }
}
