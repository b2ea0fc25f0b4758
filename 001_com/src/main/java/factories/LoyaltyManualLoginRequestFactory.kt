/*
 * Builds, without sending, a Ktor POST request that signs a loyalty member in. Its URL comes from
 * the configured base URL and the loyalty/membership/signin path, the configured headers are
 * added, and the LoyaltySignInRequest becomes the JSON body. Base URL and headers are read once in
 * the constructor, so an existing instance does not see later configuration changes.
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
import models.loyalty.login.LoyaltySignInRequest

class LoyaltyManualLoginRequestFactory(configurationProvider: ConfigurationProvider) : BaseRequestFactory() {
    private val baseUrl: String = configurationProvider.provideBaseUrl()
    private val headers: Headers = configurationProvider.provideHeaders()

    fun createRequestBuilderForLoyaltyManualLogin(loyaltySignInRequest: LoyaltySignInRequest): HttpRequestBuilder {
        val requestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl,
                        "loyalty/membership/signin",
                        mapOf()
                    )
                )
            }
            method = HttpMethod.Post
            addHeaders(this@LoyaltyManualLoginRequestFactory.headers)
            // Declares the body as JSON, so the LoyaltySignInRequest object set next is sent with
            // a JSON content type.
            contentType(ContentType.Application.Json)
            // Unlike the status and rewards factories, no bearer authorization is added here.
            setBody(loyaltySignInRequest)
        }
        return requestBuilder
    }

    companion object {
        const val RESOURCE = "loyalty/membership/signin"
    }
}
