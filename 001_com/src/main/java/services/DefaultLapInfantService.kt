/*
 * Gets lap infant details and adds or removes lap infants over HTTP, using the reservations base
 * URL rather than the general base URL used by the other services. Every method builds its request
 * with the request factory, runs it on the one client created at construction, and hands the reply
 * to the response factory. Adding and removing share one response handler and result type, while
 * the details lookup has its own.
 */
package services

import factories.checkin.lapinfant.LapInfantRequestFactory
import factories.checkin.lapinfant.LapInfantResponseFactory

import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LapInfantService

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement

import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsRequest
import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.LapInfantResponse
import models.checkin.lapinfants.RemoveLapInfantRequest

class DefaultLapInfantService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : LapInfantService {

    /**
     * Uses provideReservationsBaseUrl rather than provideBaseUrl, read once at construction; all
     * three calls go through this client.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideReservationsBaseUrl())

    private val lapInfantRequestFactory = LapInfantRequestFactory(configurationProvider)
    private val lapInfantResponseFactory = LapInfantResponseFactory()

    /**
     * Each call runs a new HttpStatement over the shared client.
     */
    override suspend fun getLapInfantDetails(lapInfantDetailsRequest: LapInfantDetailsRequest): LapInfantDetailsResponse {
        val response = HttpStatement(lapInfantRequestFactory.createLapInfantDetailsRequest(lapInfantDetailsRequest), httpClient).execute()
        return lapInfantResponseFactory.handleLapInfantDetailsResponse(response)
    }

    override suspend fun addLapInfant(addLapInfantRequest: AddLapInfantRequest): LapInfantResponse {
        val response = HttpStatement(lapInfantRequestFactory.createAddLapInfantRequest(addLapInfantRequest), httpClient).execute()
        return lapInfantResponseFactory.handleLapInfantResponse(response)
    }

    /**
     * Mirrors addLapInfant with its own request builder; both replies are handled by
     * handleLapInfantResponse and return a LapInfantResponse.
     */
    override suspend fun removeLapInfant(removeLapInfantRequest: RemoveLapInfantRequest): LapInfantResponse {
        val response = HttpStatement(lapInfantRequestFactory.createRemoveLapInfantRequest(removeLapInfantRequest), httpClient).execute()
        return lapInfantResponseFactory.handleLapInfantResponse(response)
    }
}
