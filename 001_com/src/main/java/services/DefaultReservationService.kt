/*
 * Retrieves a reservation: the request factory turns the ReservationRequest into an HTTP request,
 * which is executed on the shared client, and the response factory maps the reply into a
 * ReservationResponse. Errors from building, sending or mapping are not caught and reach the
 * caller.
 */
package services

import factories.reservation.ReservationRequestFactory
import factories.reservation.ReservationResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.ReservationService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.reservation.ReservationRequest
import models.reservation.ReservationResponse

class DefaultReservationService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : ReservationService {
    /**
     * Created once per service instance, with the base URL read at construction.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val reservationRequestFactory = ReservationRequestFactory(configurationProvider)
    private val reservationResponseFactory = ReservationResponseFactory()

    override suspend fun getReservation(reservationRequest: ReservationRequest): ReservationResponse {
        val builder = reservationRequestFactory.createRequestBuilderForReservation(reservationRequest)
        val statement = HttpStatement(builder, httpClient);
        val response = statement.execute()
        // The raw response is handed over unchecked; this method does no status handling of its
        // own.
        return reservationResponseFactory.handleReservationResponse(response)
    }
}
