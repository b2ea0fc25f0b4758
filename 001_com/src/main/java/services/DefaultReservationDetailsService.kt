/*
 * Looks up reservation details with one HTTP round trip per call: the request factory builds the
 * request from the input, the statement runs it on the shared client, and the response factory
 * maps the reply into a ReservationDetailsResponse. Unlike the profile calls, no JWT is passed in,
 * and any failure from building, sending or mapping is left uncaught.
 */
package services

import factories.reservation_details.ReservationDetailsRequestFactory
import factories.reservation_details.ReservationDetailsResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.ReservationDetailsRequestService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.reservation_details.ReservationDetailsRequest
import models.reservation_details.ReservationDetailsResponse

class DefaultReservationDetailsService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : ReservationDetailsRequestService {
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val reservationDetailsRequestFactory = ReservationDetailsRequestFactory(configurationProvider)
    /**
     * Despite its name, this holds the response factory, not a response.
     */
    private val reservationDetailsResponse = ReservationDetailsResponseFactory()

    override suspend fun getReservationDetails(reservationDetailsRequest: ReservationDetailsRequest): ReservationDetailsResponse {
        val builder = reservationDetailsRequestFactory.createRequestBuilderForGetReservationDetails(reservationDetailsRequest)
        val statement = HttpStatement(builder, httpClient);
        val response = statement.execute()
        return reservationDetailsResponse.handleReservationDetailsResponse(response)
    }
}
