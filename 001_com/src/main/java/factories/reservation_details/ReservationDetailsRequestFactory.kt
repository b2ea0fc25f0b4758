/*
 * Builds a Ktor GET request for one reservation's details. The confirmation code becomes the last
 * path segment under RESOURCE, and the last name goes in the query map. The configured headers, a
 * JSON content type and the request object as the body are then added.
 */
package factories.reservation_details

import factories.BaseRequestFactory
import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import models.common.Headers
import models.reservation_details.ReservationDetailsRequest

class ReservationDetailsRequestFactory(
    configurationProvider: ConfigurationProvider
) : BaseRequestFactory() {
    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/reservation/details"
    }

    /**
     * Base URL and headers are read from the provider once, at construction, so this instance
     * keeps those values.
     */
    private val baseUrl: String = configurationProvider.provideBaseUrl()
    private val headers: Headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForGetReservationDetails(reservationDetailsRequest: ReservationDetailsRequest): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url {
                // For example, confirmation code ABC123 gives the path RESOURCE/ABC123, with
                // lastName as the only query entry.
                takeFrom(buildFullURL(
                    baseUrl, "$RESOURCE/${reservationDetailsRequest.confirmationCode}",
                    mapOf(
                        "lastName" to reservationDetailsRequest.lastName
                    )
                ))
            }
            method = HttpMethod.Get
            addHeaders(this, this@ReservationDetailsRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(reservationDetailsRequest)
        }
    }
}
