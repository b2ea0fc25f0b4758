/*
 * Fetches the V2 form of an account profile: the request factory turns the request and JWT into an
 * HTTP request, the statement executes it on the shared client, and the response factory maps the
 * reply to AccountProfileV2. Failures are not caught here, so they reach the caller.
 */
package services

import factories.AccountProfileV2RequestFactory
import factories.AccountProfileV2ResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.ProfileServiceV2
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.profile.AccountProfileRequest
import models.profile.AccountProfileV2

class DefaultProfileV2Service(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : ProfileServiceV2 {
    /**
     * Built once from the base URL read at construction; every call reuses it.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    /**
     * Holds the request factory, not a profile value.
     */
    private val accountProfileV2 = AccountProfileV2RequestFactory(configurationProvider)
    private val accountProfileV2ResponseFactory = AccountProfileV2ResponseFactory()

    override suspend fun getAccountProfileV2(accountProfileRequest: AccountProfileRequest, jwt: String): AccountProfileV2 {
        val builder = accountProfileV2.createRequestBuilderForPostAccountProfileV2(accountProfileRequest, jwt)
        val statement = HttpStatement(builder, httpClient);
        val response = statement.execute()
        return accountProfileV2ResponseFactory.handleAccountProfileV2Response(response)
    }
}
