package factories.checkin.eligibility

import factories.BaseRequestFactory

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.checkin.CheckInEligibilityRequest

/**
 * Factory for creating HTTP request builders for check-in eligibility operations,
 * responsible for configuring and constructing properly formatted HTTP requests
 * to interact with the check-in eligibility API endpoints.
 *
 * This factory handles the construction of requests for:
 * - Checking passenger eligibility for mobile check-in
 *
 * @param configurationProvider Provides access to necessary configuration values
 *                              like base URL and request headers
 * @see ConfigurationProvider
 * @see CheckInEligibilityRequest
 */
class CheckInEligibilityRequestFactory(
    configurationProvider: ConfigurationProvider
) : BaseRequestFactory() {

    /** Base URL for all eligibility API requests */
    private val baseUrl = configurationProvider.provideBaseUrl()

    /** HTTP headers to be used for all requests */
    private val headers = configurationProvider.provideHeaders()

    /**
     * Creates an HTTP request builder for checking passenger eligibility for check-in.
     *
     * The method:
     * - Uses POST method
     * - Sends the check-in request as JSON body
     * - Sets Content-Type to application/json
     *
     * @param checkInEligibilityRequest Request object containing reservation details
     * @return HttpRequestBuilder configured for the eligibility check
     */
    fun createRequestBuilderForCheckInEligibility(
        checkInEligibilityRequest: CheckInEligibilityRequest
    ) = HttpRequestBuilder().apply {
        // The eligibility endpoint takes no query parameters, so an empty map is passed and all
        // reservation details travel in the JSON body.
        url { takeFrom(buildFullURL(baseUrl, RESOURCE, emptyMap())) }
        method = HttpMethod.Post
        addHeaders(this@CheckInEligibilityRequestFactory.headers)
        // setBody only records the request object and its type; serialization happens when the
        // request is sent, so this JSON content type decides the wire format.
        contentType(ContentType.Application.Json)
        setBody(checkInEligibilityRequest)
    }

    /**
     * RESOURCE is appended to the base URL from provideBaseUrl, not to the reservations base URL
     * used by the lap infant factory.
     */
    companion object {
        /** Resource endpoint for eligibility check operation */
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/checkin/experiences/checkin"
    }
}
