/*
 * Builds GET requests for flight status, with airline code, flight number and departure date
 * carried as path segments and no query parameters. Both methods use the base URL and headers read
 * from the ConfigurationProvider at construction. They differ only in the trailing city code
 * segment.
 */
package factories.flightstatus

import factories.BaseRequestFactory

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class FlightStatusRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {

    companion object{
        const val RESOURCE = "1/guestservices/customermobile/flights/status"
    }

    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForGetFlightStatus(
        airlineCode: String,
        flightNumber: String,
        departureDate: String
    ): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url { takeFrom(buildFullURL(
                baseUrl = baseUrl,
                resource = "$RESOURCE/$airlineCode/$flightNumber/$departureDate",
                queryParams = mapOf()
            )) }
            method = HttpMethod.Get
            // The label passes the factory's headers, not the builder's own headers property.
            addHeaders(this, this@FlightStatusRequestFactory.headers)
        }
    }

    fun createRequestBuilderForGetFlightStatusWithCityCode(
        airlineCode: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url { takeFrom(buildFullURL(
                baseUrl = baseUrl,
                resource = "$RESOURCE/$airlineCode/$flightNumber/$departureDate/$cityCode",
                queryParams = mapOf()
            )) }
            method = HttpMethod.Get
            addHeaders(this, this@FlightStatusRequestFactory.headers)
        }
    }


}
