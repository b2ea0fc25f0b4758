/*
 * Builds the Ktor JSON POST request for a reservation search. It takes the same steps as
 * ReservationRequestFactory and differs only in the model and the check-in resource path. The base
 * URL and headers are captured once at construction from the configuration provider. The URL is
 * built through the base class and the headers are added there too.
 */
package factories.reservation.search

import factories.BaseRequestFactory
import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf
import models.reservation.search.ReservationSearchRequest

internal class ReservationSearchRequestFactory(
    configurationProvider: ConfigurationProvider
) : BaseRequestFactory() {

    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    @OptIn(InternalAPI::class)
    fun createRequestBuilderForReservationSearch(reservationSearchRequest: ReservationSearchRequest): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder()

        // No query parameters are passed, so the search criteria reach the server only through the
        // JSON body.
        httpRequestBuilder.url {
            takeFrom(
                buildFullURL(
                    baseUrl = baseUrl,
                    resource = RESOURCE,
                    queryParams = mapOf()
                )
            )
        }

        // The method, headers and content type must be set on the builder before it is returned,
        // because the caller receives the builder and not a finished request.
        httpRequestBuilder.method = HttpMethod.Post

        addHeaders(httpRequestBuilder, headers)

        httpRequestBuilder.contentType(ContentType.Application.Json)

        // An OutgoingContent body is sent unchanged with a null bodyType. Other objects carry a
        // TypeInfo so the client's JSON serializer knows which type to encode.
        if (reservationSearchRequest is OutgoingContent) {
            httpRequestBuilder.body = reservationSearchRequest
            httpRequestBuilder.bodyType = null
        } else {
            httpRequestBuilder.body = reservationSearchRequest
            httpRequestBuilder.bodyType = TypeInfo(
                type = ReservationSearchRequest::class,
                kotlinType = typeOf<ReservationSearchRequest>()
            )
        }

        return httpRequestBuilder
    }

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/checkin/reservation/search"
    }
}
