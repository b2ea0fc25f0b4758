/*
 * Builds an unsent Ktor POST request for the v2 profile path. It sends an AccountProfileRequest as
 * JSON with the caller's JWT and the configured headers. It sends the same body model as the
 * non-v2 profile factory; only the resource path differs.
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

class AccountProfileV2RequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {

    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/account/profile/v2"
    }

    fun createRequestBuilderForPostAccountProfileV2(accountProfileRequest: AccountProfileRequest, jwt: String): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.url {
            // takeFrom replaces the builder's whole URL with the string buildFullURL returns; the
            // empty map passes no query parameters.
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
