/*
 * Fetches flight status from a single request object. The V2 request factory turns the
 * FlightStatusV2Request into a request, and an HttpStatement runs it on a client built at
 * construction from the base URL. The V2 response factory then maps the reply to the same
 * FlightStatus model used by the other flight status service.
 */
package services

import factories.flightstatus.FlightStatusV2RequestFactory
import factories.flightstatus.FlightStatusV2ResponseFactory

import interfaces.ConfigurationProvider
import interfaces.FlightStatusV2Service
import interfaces.HttpClientProvider

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement

import models.flightstatus.FlightStatus
import models.flightstatus.FlightStatusV2Request

class DefaultFlightStatusV2Service(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : FlightStatusV2Service {

    /**
     * The base URL is read once, when the service is constructed.
     */
    private val httpClient: HttpClient= httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val flightStatusV2RequestFactory = FlightStatusV2RequestFactory(configurationProvider)
    private val flightStatusV2ResponseFactory = FlightStatusV2ResponseFactory()

    override suspend fun getFlightStatusV2(
        flightStatusV2Request: FlightStatusV2Request
    ): FlightStatus {
        val response = HttpStatement(flightStatusV2RequestFactory.createRequestBuilderForGetFlightStatusV2(flightStatusV2Request), httpClient).execute()
        return flightStatusV2ResponseFactory.handleFlightStatusV2Response(response)
    }
}
