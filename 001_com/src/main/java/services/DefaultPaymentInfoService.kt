/*
 * Fetches payment information for a member from a member id and an access token. The request
 * factory, built once from the configuration, produces the request. The client, bound to the
 * configured base URL, executes it. The response factory then turns the HTTP response into a
 * PaymentInfo.
 */
package services

import factories.PaymentInfoRequestFactory
import factories.PaymentInfoResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.PaymentInfoService
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import models.paymentInfo.PaymentInfo

class DefaultPaymentInfoService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
) : PaymentInfoService {

    /**
     * Built once at construction, so every getPaymentInfo call goes through the same client and
     * base URL.
     */
    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())
    private val paymentInfoRequestFactory = PaymentInfoRequestFactory(configurationProvider)
    private val paymentInfoResponseFactory = PaymentInfoResponseFactory()

    override suspend fun getPaymentInfo(
        memberId: String,
        accessToken: String
    ): PaymentInfo {
        // Argument order matters here. Both values are Strings, so swapping memberId and
        // accessToken would still compile.
        val requestBuilder: HttpRequestBuilder = paymentInfoRequestFactory.createRequestBuilderForGetPaymentInfo(
            memberId,
            accessToken
        )
        val response: HttpResponse = HttpStatement(requestBuilder, httpClient).execute()
        return paymentInfoResponseFactory.handlePaymentInfoResponse(response)
    }
}
