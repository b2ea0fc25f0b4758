/*
 * Builds, without sending, a Ktor GET request for loyalty membership status at the configured base
 * URL plus loyalty/membership/status. It carries bearer authorization from the caller's token and
 * the configured headers. Base URL and headers are captured once in the constructor.
 */
package factories

import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import models.common.Headers

class LoyaltyMembershipStatusRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {
    private val baseUrl: String = configurationProvider.provideBaseUrl()
    private val headers: Headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForLoyaltyMembershipStatus(authToken: String): HttpRequestBuilder {
        val requestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl,
                        "loyalty/membership/status",
                        mapOf()
                    )
                )
            }
            method = HttpMethod.Get
            // The token is supplied on each call, so one factory instance can build requests for
            // different signed-in users.
            addBearerAuthorization(authToken)
            addHeaders(this@LoyaltyMembershipStatusRequestFactory.headers)
        }
        return requestBuilder
    }

    companion object {
        const val RESOURCE = "loyalty/membership/status"
    }
}
