/*
 * Looks up flight status by airline code, flight number and departure date, optionally narrowed by
 * a city code. Both lookups share one client that is built at construction from the base URL. Each
 * lookup takes the same steps: the request factory builds the request, an HttpStatement runs it,
 * and the response factory maps the reply to a FlightStatus. The two methods differ only in which
 * request builder they call.
 */
package services

import factories.flightstatus.FlightStatusRequestFactory
import factories.flightstatus.FlightStatusResponseFactory

import interfaces.ConfigurationProvider
import interfaces.FlightStatusService
import interfaces.HttpClientProvider

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement

import models.flightstatus.FlightStatus

class DefaultFlightStatusService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : FlightStatusService {

    /**
     * Built once per service from the base URL as read at construction, and reused by both
     * lookups.
     */
    private val httpClient: HttpClient =
        httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())

    private val flightStatusRequestFactory = FlightStatusRequestFactory(configurationProvider)
    private val flightStatusResponseFactory = FlightStatusResponseFactory()

    override suspend fun getFlightStatus(
        airlineCode: String,
        flightNumber: String,
        departureDate: String
    ): FlightStatus {
        // execute() without a block downloads the whole body and releases the connection before it
        // returns, so the response factory can still read the body.
        val response = HttpStatement(
            flightStatusRequestFactory.createRequestBuilderForGetFlightStatus(
                airlineCode,
                flightNumber,
                departureDate
            ),
            httpClient
        ).execute()
        return flightStatusResponseFactory.handleFlightStatusResponse(response)
    }

    /**
     * Follows the same path as getFlightStatus, but passes cityCode to a separate request builder;
     * the reply goes through the same response handler.
     */
    override suspend fun getFlightStatusWithCityCode(
        airlineCode: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): FlightStatus {
        val response = HttpStatement(
            flightStatusRequestFactory.createRequestBuilderForGetFlightStatusWithCityCode(
                airlineCode,
                flightNumber,
                departureDate,
                cityCode
            ),
            httpClient
        ).execute()
        return flightStatusResponseFactory.handleFlightStatusResponse(response)
    }
}
