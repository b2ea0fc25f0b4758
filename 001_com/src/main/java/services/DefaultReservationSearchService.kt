/*
 * Runs a reservation search as a single request and response exchange: the search request factory
 * builds the request, an HttpStatement executes it against the client created at construction, and
 * the response factory converts the reply into a ReservationSearchResponse.
 */
package services

import factories.reservation.search.ReservationSearchRequestFactory
import factories.reservation.search.ReservationSearchResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.ReservationSearchService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.reservation.search.ReservationSearchRequest
import models.reservation.search.ReservationSearchResponse

class DefaultReservationSearchService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : ReservationSearchService {
    /**
     * The base URL is fetched once, when the service is constructed; values the provider returns
     * later do not reach this client.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val reservationSearchRequestFactory: ReservationSearchRequestFactory = ReservationSearchRequestFactory(configurationProvider)
    private val reservationSearchResponseFactory = ReservationSearchResponseFactory()

    override suspend fun getReservationSearch(reservationSearchRequest: ReservationSearchRequest): ReservationSearchResponse {
        val builder = reservationSearchRequestFactory.createRequestBuilderForReservationSearch(reservationSearchRequest)
        // The statement is made per call and pairs this call's builder with the shared client.
        val statement = HttpStatement(builder, httpClient)
        val response = statement.execute()
        return reservationSearchResponseFactory.handleReservationSearchResponse(response)
    }
}
