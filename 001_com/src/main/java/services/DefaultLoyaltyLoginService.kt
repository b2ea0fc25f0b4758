/*
 * Sends a manual loyalty sign-in request over HTTP and returns the reply as a
 * LoyaltySignInResponse. A request factory builds the request from the sign-in data and the
 * configuration. The client, shared across calls, executes it, and a response factory converts the
 * HTTP response.
 */
package services

import factories.LoyaltyManualLoginRequestFactory
import factories.LoyaltyManualLoginResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LoyaltyLoginService
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import models.loyalty.login.LoyaltySignInRequest
import models.loyalty.login.LoyaltySignInResponse

class DefaultLoyaltyLoginService(
    httpClientProvider: HttpClientProvider,
    private val configurationProvider: ConfigurationProvider
) : LoyaltyLoginService {

    /**
     * Created once per service instance against the configured base URL, so every sign-in call
     * reuses this client.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())

    override suspend fun postLoyaltyLoginManualLogin(
        loyaltySignInRequest: LoyaltySignInRequest
    ): LoyaltySignInResponse {
        // A fresh request factory is made on each call, which is why configurationProvider is kept
        // as a field here.
        val requestBuilder: HttpRequestBuilder =
            LoyaltyManualLoginRequestFactory(
                configurationProvider
            ).createRequestBuilderForLoyaltyManualLogin(loyaltySignInRequest)
        val response: HttpResponse = HttpStatement(requestBuilder, httpClient).execute()
        return LoyaltyManualLoginResponseFactory().handleLoyaltySignUpManualSignInResponse(response)
    }
}
