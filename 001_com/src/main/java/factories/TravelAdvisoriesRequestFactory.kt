/*
 * Builds the GET request for the travel advisories resource by joining the configured base URL, a
 * fixed resource path, no query parameters and the configured headers.
 */
package factories

import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import models.common.Headers

class TravelAdvisoriesRequestFactory(
    configurationProvider: ConfigurationProvider
): BaseRequestFactory() {

    /**
     * Base URL and headers are fetched from the provider once, when the factory is constructed,
     * not again for each request.
     */
    private val baseUrl: String = configurationProvider.provideBaseUrl()

    private val headers: Headers = configurationProvider.provideHeaders()

    /**
     * @return A GET request builder for the Travel Advisories resource.
     */
    fun createRequestBuilderForTravelAdvisories(): HttpRequestBuilder  {
        return HttpRequestBuilder().apply {
            url {
                takeFrom(buildFullURL(
                    baseUrl = baseUrl,
                    resource = RESOURCE,
                    queryParams = emptyMap()))
            }

            method = HttpMethod.Get

            // The labeled this selects the factory's headers field rather than the builder's own
            // headers property.
            addHeaders(headers = this@TravelAdvisoriesRequestFactory.headers)
        }
    }

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/content/advisories/travel"
    }
}
