package factories

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

/**
 * Base URL and shared headers are fixed at construction, while the access token is passed in on
 * each call.
 */
internal class PaymentInfoRequestFactory(configurationProvider: ConfigurationProvider): BaseRequestFactory() {
    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    /**
     * The member id goes to buildFullURL as a query parameter instead of being concatenated. The
     * token is added as a bearer authorization header before the shared headers.
     */
    internal fun createRequestBuilderForGetPaymentInfo(
        memberId: String,
        accessToken: String
    ): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl = baseUrl,
                        resource = RESOURCE,
                        queryParams = mapOf("memberId" to memberId)
                    )
                )
            }
            method = HttpMethod.Get
            addBearerAuthorization(this, accessToken)
            addHeaders(httpRequestBuilder = this, headers = this@PaymentInfoRequestFactory.headers)
        }
        return httpRequestBuilder
    }

    companion object {
        const val RESOURCE = "1/guestservices/customermobile/account/payment-methods"
    }
}
