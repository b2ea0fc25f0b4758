package factories

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.http.URLBuilder
import models.common.Headers

/**
 * Shared URL and header building for every request factory. Base URLs come from
 * ConfigurationProvider without their scheme, so the full URL is always built as https.
 */
abstract class BaseRequestFactory {

    /**
     * "https://" + baseUrl + "/" + resource, followed by the query parameters in map order.
     */
    protected fun buildFullURL(baseUrl: String, resource: String, queryParams: Map<String, String>): String {
        val urlBuilder = URLBuilder("https://$baseUrl/$resource")
        queryParams.forEach { (name, value) -> urlBuilder.parameters.append(name, value) }
        return urlBuilder.buildString()
    }

    /**
     * Adds the APIM subscription key and, when set, the user agent.
     */
    protected fun addHeaders(httpRequestBuilder: HttpRequestBuilder, headers: Headers) {
        httpRequestBuilder.header(Headers.AZURE_APIM_HEADER, headers.azureApimKey)
        httpRequestBuilder.header(Headers.USER_AGENT, headers.userAgent)
    }

    @JvmName("addHeadersTo")
    protected fun HttpRequestBuilder.addHeaders(headers: Headers) = addHeaders(this, headers)

    protected fun addBearerAuthorization(httpRequestBuilder: HttpRequestBuilder, token: String) {
        httpRequestBuilder.bearerAuth(token)
    }

    @JvmName("addBearerAuthorizationTo")
    protected fun HttpRequestBuilder.addBearerAuthorization(token: String) = addBearerAuthorization(this, token)
}
