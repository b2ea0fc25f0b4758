/*
 * Builds a Ktor request that POSTs an account profile as JSON to the profile resource under the
 * configured base URL. The request carries the given JWT and the configured headers. The caller
 * gets back the unsent builder and executes it with its own client.
 */
package factories

import interfaces.ConfigurationProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import models.profile.AccountProfileRequest

class AccountProfileRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {

    /**
     * Read once at construction, so every request built by this instance reuses the same base URL
     * and headers.
     */
    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/account/profile"
    }

    fun createRequestBuilderForPostAccountProfile(accountProfileRequest: AccountProfileRequest, jwt: String): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.url {
            takeFrom(
                buildFullURL(
                    baseUrl = baseUrl,
                    resource = RESOURCE,
                    queryParams = emptyMap()
                )
            )
        }
        builder.method = HttpMethod.Post

        addBearerAuthorization(builder, jwt)
        addHeaders(builder, headers)

        builder.contentType(ContentType.Application.Json)
        builder.setBody(accountProfileRequest)
        return builder
    }
}
