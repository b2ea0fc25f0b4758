/*
 * Builds a Ktor POST request that asks whether a reservation can take a same-day change. The URL
 * is the fixed RESOURCE path with no query entries, and the whole SameDayChangeRequest is sent as
 * the JSON body with the configured headers.
 */
package factories.samedaychange

import factories.BaseRequestFactory
import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import models.common.Headers
import models.sameDayChange.SameDayChangeRequest

class SameDayChangeRequestFactory(
    configurationProvider: ConfigurationProvider
) : BaseRequestFactory() {
    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/reservation/samedaychange/eligibility"
    }

    /**
     * Both values are read from the provider once, when the factory is constructed.
     */
    private val baseUrl: String = configurationProvider.provideBaseUrl()
    private val headers: Headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForSameDayChangeEligibility(sameDayChangeRequest: SameDayChangeRequest): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url {
                // An empty map is passed, so all request data travels in the body rather than in
                // the URL.
                takeFrom(buildFullURL(
                    baseUrl, RESOURCE,
                    mapOf()
                ))
            }
            method = HttpMethod.Post
            addHeaders(this, this@SameDayChangeRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(sameDayChangeRequest)
        }
    }
}
