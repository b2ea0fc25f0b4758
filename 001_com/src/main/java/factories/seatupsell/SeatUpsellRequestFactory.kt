/*
 * Builds a Ktor POST request for seat upsells, with the configured headers, a JSON content type
 * and the request object as the body. The URL is the configured base URL plus RESOURCE plus the
 * confirmation code. The base URL and headers are read from the provider once, at construction,
 * and reused for every request this factory builds.
 */
package factories.seatupsell

import factories.BaseRequestFactory

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.common.Headers
import models.seatupsell.SeatUpsellRequest

class SeatUpsellRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {
    private val baseUrl : String = configurationProvider.provideBaseUrl()
    private val headers: Headers = configurationProvider.provideHeaders()

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/seats/SeatUpgradesByCabinRec/"
    }

    fun createRequestBuilderForPostSeatUpsell(confirmationCode: String, seatUpsellRequest: SeatUpsellRequest) : HttpRequestBuilder {
        val requestBuilder = HttpRequestBuilder()
        // The code goes straight after RESOURCE's trailing slash, so ABC123 gives
        // .../SeatUpgradesByCabinRec/ABC123. An empty map is passed, so no query parameters are
        // given.
        requestBuilder.url { takeFrom(buildFullURL(baseUrl, "$RESOURCE${confirmationCode}", mapOf())) }
        requestBuilder.method = HttpMethod.Post
        addHeaders(requestBuilder, headers)
        requestBuilder.contentType(ContentType.Application.Json)
        requestBuilder.setBody(seatUpsellRequest)
        return requestBuilder
    }
}
