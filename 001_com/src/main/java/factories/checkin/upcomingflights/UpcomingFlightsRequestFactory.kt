/*
 * Builds the POST request that sends an UpcomingFlightsRequest as a JSON body to the fixed
 * upcoming-flights check-in resource. Each call returns a new HttpRequestBuilder for the caller to
 * execute.
 */
package factories.checkin.upcomingflights

import factories.BaseRequestFactory

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.checkin.upcomingflights.UpcomingFlightsRequest

class UpcomingFlightsRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {

    companion object{
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/checkin/upcomingflights"
    }

    /**
     * The provider is queried once, at construction, so every builder from this instance reuses
     * the same base URL and headers.
     */
    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForUpcomingFlights(upcomingFlightsRequest: UpcomingFlightsRequest): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url { takeFrom(buildFullURL(
                baseUrl = baseUrl,
                resource = RESOURCE,
                queryParams = mapOf()
            )) }
            method = HttpMethod.Post
            // The label is needed because, inside apply, a bare headers would resolve to the
            // builder's own headers property rather than this field.
            addHeaders(this, this@UpcomingFlightsRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(upcomingFlightsRequest)
        }
    }

}
