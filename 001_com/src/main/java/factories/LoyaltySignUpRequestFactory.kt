/*
 * Builds unsent Ktor request builders for three loyalty sign-up calls: form validation, intake and
 * status lookup. Each method starts from a fresh HttpRequestBuilder. It resolves the URL with
 * buildFullURL from the stored base URL and a path under RESOURCE, sets the method and adds the
 * configured headers. Validation and intake both POST the SignUpForm as JSON. Status is a GET that
 * carries the id in its path.
 */
package factories

import interfaces.ConfigurationProvider

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import models.loyalty.sign_up.SignUpForm

internal class LoyaltySignUpRequestFactory(configurationProvider: ConfigurationProvider) :
    BaseRequestFactory() {
    /**
     * The base URL and headers are read once, when the factory is created, and every request built
     * afterwards reuses these values.
     */
    private val baseUrl = configurationProvider.provideBaseUrl()
    private val headers = configurationProvider.provideHeaders()

    internal fun createRequestBuilderForLoyaltySignUpFormValidation(signUpForm: SignUpForm): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl = baseUrl,
                        resource = RESOURCE + "/validation",
                        queryParams = emptyMap()
                    )
                )
            }
            method = HttpMethod.Post
            // The qualified reference picks the factory's configured headers; a bare headers
            // inside this apply block would resolve to the builder's own headers property.
            addHeaders(httpRequestBuilder = this, headers = this@LoyaltySignUpRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(signUpForm)
        }
        return httpRequestBuilder
    }

    internal fun createRequestBuilderForLoyaltySignUpIntake(signUpForm: SignUpForm): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl = baseUrl,
                        resource = RESOURCE + "/intake",
                        queryParams = emptyMap()
                    )
                )
            }
            method = HttpMethod.Post
            addHeaders(httpRequestBuilder = this, headers = this@LoyaltySignUpRequestFactory.headers)
            contentType(ContentType.Application.Json)
            setBody(signUpForm)
        }
        return httpRequestBuilder
    }

    /**
     * The id goes into the path unchanged. For example, id 42 gives the resource
     * loyalty/membership/signup/status/42, with no query parameters.
     */
    internal fun createRequestBuilderForLoyaltySignUpStatus(id: String): HttpRequestBuilder {
        val httpRequestBuilder = HttpRequestBuilder().apply {
            url {
                takeFrom(
                    buildFullURL(
                        baseUrl = baseUrl,
                        resource = RESOURCE + "/status/$id",
                        queryParams = emptyMap()
                    )
                )
            }
            method = HttpMethod.Get
            addHeaders(httpRequestBuilder = this, headers = this@LoyaltySignUpRequestFactory.headers)
        }
        return httpRequestBuilder
    }

    companion object {
        const val RESOURCE = "loyalty/membership/signup"
    }
}
