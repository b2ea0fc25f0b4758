/*
 * Builds a Ktor PUT request that sends an add-bags model as a JSON body to a fixed check-in path
 * under the configured base URL, with the configured headers attached.
 */
package factories.checkin.addbags

import factories.BaseRequestFactory
import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import models.addBags.AddBagsRequest

class AddBagsRequestFactory(
    configurationProvider: ConfigurationProvider,
) : BaseRequestFactory() {
    companion object {
        const val RESOURCE = "1/guestservices/customermobile/mobileservices/checkin/passengers/addbags"
    }

    /**
     * Base URL and headers are read from the provider once, at construction, so later provider
     * changes are not seen by this instance.
     */
    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForAddBags(addBagsRequest: AddBagsRequest): HttpRequestBuilder =
        HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(baseUrl, RESOURCE, emptyMap()),
                )
            }
            method = HttpMethod.Put
            // The qualified reference is needed because inside apply a plain headers would resolve
            // to the builder's own headers property.
            addHeaders(this, this@AddBagsRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(addBagsRequest)
        }
}
