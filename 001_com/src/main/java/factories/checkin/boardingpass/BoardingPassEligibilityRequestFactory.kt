/*
 * Builds a Ktor POST request that sends a boarding-pass eligibility model as a JSON body to a
 * fixed check-in experiences path under the configured base URL. It takes the same steps as the
 * add-bags request factory and differs only in resource path, method and body type.
 */
package factories.checkin.boardingpass

import factories.BaseRequestFactory
import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import models.checkin.boardingpass.BoardingPassEligibilityRequest

class BoardingPassEligibilityRequestFactory(
    configurationProvider: ConfigurationProvider,
) : BaseRequestFactory() {
    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/checkin/experiences/boardingpasses"
    }

    /**
     * Captured once at construction, so provider changes made later do not reach requests built
     * here.
     */
    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForBoardingPassEligibility(
        boardingPassEligibilityRequest: BoardingPassEligibilityRequest,
    ): HttpRequestBuilder =
        HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(baseUrl, RESOURCE, emptyMap()),
                )
            }
            method = HttpMethod.Post
            // Qualified so that this factory's headers are passed, not the builder's own headers
            // property.
            addHeaders(this, this@BoardingPassEligibilityRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(boardingPassEligibilityRequest)
        }
}
