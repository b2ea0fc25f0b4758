/*
 * Checks a booking for seat upsells over HTTP and returns the result as a list of SeatUpsell. The
 * constructor builds one HttpClient for the configured base URL, plus a request factory and a
 * response factory. Each call runs request factory, then shared client, then response factory, in
 * that order.
 */
package services

import factories.seatupsell.SeatUpsellRequestFactory
import factories.seatupsell.SeatUpsellResponseFactory

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.SeatUpsellService

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement

import models.seatupsell.SeatUpsell
import models.seatupsell.SeatUpsellRequest

class DefaultSeatUpsellService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : SeatUpsellService {

    /**
     * Created once per instance, so the base URL is read only at construction and every call
     * reuses this client.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(
        configurationProvider.provideBaseUrl()
    )
    private val seatUpsellRequestFactory = SeatUpsellRequestFactory(configurationProvider)
    private val seatUpsellResponseFactory = SeatUpsellResponseFactory()

    // Performs a request to check whether there are any eligible seat upsells for the given confirmation code
    override suspend fun checkSeatUpsellEligibility(
        confirmationCode: String,
        seatUpsellRequest: SeatUpsellRequest
    ): List<SeatUpsell> {
        val builder = seatUpsellRequestFactory.createRequestBuilderForPostSeatUpsell(confirmationCode, seatUpsellRequest)
        // No status check happens here, so any error reply is left to handleSeatUpsellResponse.
        val response = HttpStatement(builder, httpClient).execute()
        return seatUpsellResponseFactory.handleSeatUpsellResponse(response)
    }
}
