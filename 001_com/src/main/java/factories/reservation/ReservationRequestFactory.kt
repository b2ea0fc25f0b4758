/*
 * Builds the Ktor request for a reservation lookup as a JSON POST. The URL is built from the
 * configured base URL and a fixed resource path, and the headers come from the configuration
 * provider. The reservation model becomes the body. The base URL and headers are read once when
 * the factory is constructed, so a later configuration change does not reach an existing instance.
 */
package factories.reservation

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
import models.reservation.ReservationRequest

internal class ReservationRequestFactory(
    configurationProvider: ConfigurationProvider
) : BaseRequestFactory() {

    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    @OptIn(InternalAPI::class)
    fun createRequestBuilderForReservation(reservationRequest: ReservationRequest): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder()

        // An empty query map is passed, so every reservation detail sent this way travels only in
        // the body.
        httpRequestBuilder.url {
            takeFrom(
                buildFullURL(
                    baseUrl = baseUrl,
                    resource = RESOURCE,
                    queryParams = mapOf()
                )
            )
        }

        httpRequestBuilder.method = HttpMethod.Post

        addHeaders(httpRequestBuilder, headers)

        httpRequestBuilder.contentType(ContentType.Application.Json)

        // Ktor sends an OutgoingContent body as-is when bodyType is null. Any other object gets a
        // TypeInfo so the client's serializer can encode it as JSON. Setting these two fields
        // directly is what needs the InternalAPI opt-in.
        if (reservationRequest is OutgoingContent) {
            httpRequestBuilder.body = reservationRequest
            httpRequestBuilder.bodyType = null
        } else {
            httpRequestBuilder.body = reservationRequest
            httpRequestBuilder.bodyType = TypeInfo(type = ReservationRequest::class, kotlinType = typeOf<ReservationRequest>())
        }

        return httpRequestBuilder
    }

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/reservation/detail"
    }
}
