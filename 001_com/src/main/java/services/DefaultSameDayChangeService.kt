/*
 * Checks same-day change eligibility for a request: the request factory builds the HTTP request,
 * the statement sends it on the client made at construction, and the response factory maps the
 * reply to a SameDayChangeResponse. As in the other services, nothing is caught here.
 */
package services

import factories.samedaychange.SameDayChangeRequestFactory
import factories.samedaychange.SameDayChangeResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.SameDayChangeService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.sameDayChange.SameDayChangeRequest
import models.sameDayChange.SameDayChangeResponse

class DefaultSameDayChangeService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : SameDayChangeService {
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val sameDayChangeRequestFactory = SameDayChangeRequestFactory(configurationProvider)
    private val sameDayChangeResponseFactory = SameDayChangeResponseFactory()

    /**
     * Each call sends a new request; results are not cached between calls.
     */
    override suspend fun geSameDayChangeEligibility(sameDayChangeRequest: SameDayChangeRequest): SameDayChangeResponse {
        val builder = sameDayChangeRequestFactory.createRequestBuilderForSameDayChangeEligibility(sameDayChangeRequest)
        val statement = HttpStatement(builder, httpClient);
        val response = statement.execute()
        return sameDayChangeResponseFactory.handleSameDayChangeResponse(response)
    }
}
