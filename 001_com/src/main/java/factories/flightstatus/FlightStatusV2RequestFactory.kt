/*
 * Builds the POST request for the V2 flight-status resource. Unlike FlightStatusRequestFactory,
 * the flight details travel in a JSON FlightStatusV2Request body, and the URL is fixed with no
 * path arguments. The base URL and headers are read from the ConfigurationProvider once, at
 * construction, and are reused for every builder.
 */
package factories.flightstatus

import factories.BaseRequestFactory

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.flightstatus.FlightStatusV2Request

class FlightStatusV2RequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {

    companion object{
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/reservation/flights/status"
    }

    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForGetFlightStatusV2(flightStatusV2Request: FlightStatusV2Request): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url { takeFrom(buildFullURL(
                baseUrl = baseUrl,
                resource = RESOURCE,
                queryParams = mapOf()
            )) }
            method = HttpMethod.Post
            // The label selects the factory's headers over the HttpRequestBuilder's own headers
            // property inside apply.
            addHeaders(this, this@FlightStatusV2RequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(flightStatusV2Request)
        }
    }

}
