/*
 * Builds, without sending, a Ktor GET request for the loyalty rewards summary from the configured
 * base URL and the loyben/1/rewards/summary path. It adds bearer authorization from the caller's
 * token and the configured headers. Base URL and headers are read once in the constructor.
 */
package factories

import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import models.common.Headers

class LoyaltyRewardsSummaryRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {
    private val baseUrl: String = configurationProvider.provideBaseUrl()
    private val headers: Headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForLoyaltyRewardsSummary(authToken: String): HttpRequestBuilder {
        val requestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl,
                        "loyben/1/rewards/summary",
                        mapOf()
                    )
                )
            }
            method = HttpMethod.Get
            addBearerAuthorization(authToken)
            addHeaders(this@LoyaltyRewardsSummaryRequestFactory.headers)
        }
        return requestBuilder
    }

    companion object {
        const val RESOURCE = "loyben/1/rewards/summary"
    }
}
