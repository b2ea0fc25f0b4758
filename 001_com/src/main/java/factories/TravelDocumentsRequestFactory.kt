/*
 * Builds the JSON POST request that sends a passenger's known traveler documents, with the
 * confirmation code and passenger name number placed in the URL path and the configured base URL
 * and headers applied.
 */
package factories

import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.common.Headers
import models.travelDocuments.TravelDocumentsRequest

class TravelDocumentsRequestFactory(
    configurationProvider: ConfigurationProvider
): BaseRequestFactory() {

    private val baseUrl: String = configurationProvider.provideBaseUrl()

    private val headers: Headers = configurationProvider.provideHeaders()

    /**
     * @return A JSON POST request builder for the passenger's known traveler travel documents.
     */
    fun createRequestBuilderForPostTravelDocuments(
        confirmationCode: String,
        passengerNameNumber: String,
        travelDocumentsRequest: TravelDocumentsRequest
    ): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            url {
                // For example, code ABC123 and passenger 1.1 give the resource
                // 1/guestservices/customermobile/traveldocs/ABC123/passengers/1.1/ssrs/knowntraveler;
                // both values are inserted as given, without any escaping here.
                takeFrom(buildFullURL(
                    baseUrl = baseUrl,
                    resource = "$RESOURCE$confirmationCode/passengers/" +
                            "$passengerNameNumber/ssrs/knowntraveler",
                    queryParams = emptyMap()))
            }

            method = HttpMethod.Post

            // Marks the body as JSON; setBody attaches the TravelDocumentsRequest object itself,
            // leaving its encoding to the client.
            contentType(ContentType.Application.Json)
            setBody(travelDocumentsRequest)

            // The labeled this picks the factory's headers field, not the builder's headers
            // property.
            addHeaders(headers = this@TravelDocumentsRequestFactory.headers)
        }
    }

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/traveldocs/"
    }
}
