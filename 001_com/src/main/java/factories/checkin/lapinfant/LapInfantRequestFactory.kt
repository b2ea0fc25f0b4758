package factories.checkin.lapinfant

import factories.BaseRequestFactory

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsRequest
import models.checkin.lapinfants.RemoveLapInfantRequest

/**
 * Factory for creating HTTP request builders for lap infant operations. Responsible for
 * configuring and constructing properly formatted HTTP requests for lap infant-related API endpoints.
 *
 * This factory handles the construction of requests for:
 * - Retrieving lap infant details
 * - Adding lap infant information
 * - Removing lap infant details
 *
 * @param configurationProvider Provides access to necessary configuration values like base URL and
 * request headers
 * @see ConfigurationProvider
 */
class LapInfantRequestFactory(
    configurationProvider: ConfigurationProvider
) : BaseRequestFactory() {

    /** Base URL for all lap infant API requests */
    private val baseUrl = configurationProvider.provideReservationsBaseUrl()

    /** HTTP headers to be used for all requests */
    private val headers = configurationProvider.provideHeaders()

    /**
     * Creates an HTTP request builder for retrieving lap infant details,
     * based on the parameters provided.
     *
     * @param request Request object containing the locator, last name and airport
     * @return HttpRequestBuilder configured for getting lap infant details
     */
    fun createLapInfantDetailsRequest(request: LapInfantDetailsRequest) = HttpRequestBuilder().apply {
        // The lookup is identified entirely by these three query parameters; a GET here carries no
        // body.
        url {
            takeFrom(
                buildFullURL(
                    baseUrl,
                    RESOURCE,
                    mapOf(
                        QUERY_PARAM_LOCATOR to request.locator,
                        QUERY_PARAM_LASTNAME to request.lastName,
                        QUERY_PARAM_AIRPORT to request.airport,
                    )
                )
            )
        }
        // GET and DELETE send their data only in the query string, while PUT sends a JSON body.
        method = HttpMethod.Get
        addHeaders(this@LapInfantRequestFactory.headers)
    }

    /**
     * Creates an HTTP request builder for adding a lap infant to a flight.
     *
     * @param request Request object containing details of the lap infant and the flight
     * @return HttpRequestBuilder configured for adding lap infant details
     */
    fun createAddLapInfantRequest(request: AddLapInfantRequest) = HttpRequestBuilder().apply {
        // Adding uses the same path with no query parameters, because the whole
        // AddLapInfantRequest is sent as the body.
        url { takeFrom(buildFullURL(baseUrl, RESOURCE, emptyMap())) }
        // All three operations share RESOURCE, so the HTTP method alone selects between fetching,
        // adding and removing.
        method = HttpMethod.Put
        addHeaders(this@LapInfantRequestFactory.headers)
        contentType(ContentType.Application.Json)
        setBody(request)
    }

    /**
     * Creates an HTTP request builder for removing a lap infant from a flight.
     *
     * @param request Request object containing details of the lap infant and the flight
     * @return HttpRequestBuilder configured for removing lap infant details
     */
    fun createRemoveLapInfantRequest(request: RemoveLapInfantRequest) = HttpRequestBuilder().apply {
        // Removal sends firstname in addition to the locator, airport and last name keys used for
        // the details lookup.
        url {
            takeFrom(
                buildFullURL(
                    baseUrl,
                    RESOURCE,
                    mapOf(
                        QUERY_PARAM_LOCATOR to request.locator,
                        QUERY_PARAM_AIRPORT to request.airport,
                        QUERY_PARAM_LASTNAME to request.lastName,
                        QUERY_PARAM_FIRSTNAME to request.firstName,
                    )
                ),
            )
        }
        // A mix-up between Get and Delete here would still reach the same path, since only the
        // method tells the operations apart.
        method = HttpMethod.Delete
        addHeaders(this@LapInfantRequestFactory.headers)
    }

    /**
     * RESOURCE is appended to the reservations base URL, and the QUERY_PARAM values are the
     * literal query keys sent, so changing them changes the request.
     */
    companion object {
        /** Resource endpoint for the lap infant operations */
        const val RESOURCE = "checkin/api/lapinfant"

        /** Query parameter name for locator */
        const val QUERY_PARAM_LOCATOR = "locator"

        /** Query parameter name for lastname */
        const val QUERY_PARAM_LASTNAME = "lastname"

        /** Query parameter name for airport */
        const val QUERY_PARAM_AIRPORT = "airport"

        /** Query parameter name for firstname */
        const val QUERY_PARAM_FIRSTNAME = "firstname"
    }
}
