/*
 * Builds an unsent Ktor POST request that sends a BagEligibilityRequest as JSON to the reservation
 * bag eligibility path under the configured base URL. Unlike the profile factories, it takes no
 * JWT and adds only the configured headers.
 */
package factories

import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import models.bags.BagEligibilityRequest

class BagsRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {

    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/reservation/bags/eligibility"
    }

    fun createRequestBuilderForBagEligibility(bagEligibilityRequest: BagEligibilityRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.url {
            takeFrom(
                buildFullURL(
                    baseUrl = baseUrl,
                    resource = RESOURCE,
                    queryParams = emptyMap()
                )
            )
        }
        builder.method = HttpMethod.Post
        // There is no addBearerAuthorization call here, so the request carries only what the
        // configured headers hold.
        addHeaders(builder, headers)

        builder.contentType(ContentType.Application.Json)
        builder.setBody(bagEligibilityRequest)
        return builder
    }
}
