/*
 * Wraps three loyalty sign-up calls: validating a sign-up form, submitting it as an intake, and
 * looking up a sign-up's status by id. All three share one client and one pair of request and
 * response factories, created with the service. Each method builds its request with the matching
 * factory method, executes it on the client and converts the response with the paired handler. The
 * shown code imposes no order between the three calls.
 */
package services

import factories.LoyaltySignUpRequestFactory
import factories.LoyaltySignUpResponseFactory
import interfaces.ConfigurationProvider
import interfaces.HttpClientProvider
import interfaces.LoyaltySignUpService
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import models.loyalty.sign_up.IntakeResponse
import models.loyalty.sign_up.SignUpForm
import models.loyalty.sign_up.StatusResponse
import models.loyalty.sign_up.ValidationResponse

class DefaultLoyaltySignUpService(
    httpClientProvider: HttpClientProvider,
    private val configurationProvider: ConfigurationProvider
) : LoyaltySignUpService {

    private val httpClient: HttpClient = httpClientProvider.provideHttpClient(configurationProvider.provideBaseUrl())

    private val requestFactory = LoyaltySignUpRequestFactory(configurationProvider)
    private val responseFactory = LoyaltySignUpResponseFactory()

    /**
     * Validation and intake both take the same SignUpForm. They differ only in which factory
     * builder and response handler are used.
     */
    override suspend fun postLoyaltySignUpFormValidation(signUpForm: SignUpForm): ValidationResponse {
        val requestBuilder = requestFactory.createRequestBuilderForLoyaltySignUpFormValidation(signUpForm)
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return responseFactory.handleLoyaltySignUpFormValidationResponse(response)
    }

    override suspend fun postLoyaltySignUpIntake(signUpForm: SignUpForm): IntakeResponse {
        val requestBuilder = requestFactory.createRequestBuilderForLoyaltySignUpIntake(signUpForm)
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return responseFactory.handleLoyaltySignUpIntakeResponse(response)
    }

    /**
     * The id is handed unchanged to the request factory, and this method does no checks on it.
     */
    override suspend fun getLoyaltySignUpStatus(id: String): StatusResponse {
        val requestBuilder = requestFactory.createRequestBuilderForLoyaltySignUpStatus(id)
        val response = HttpStatement(requestBuilder, httpClient).execute()
        return responseFactory.handleLoyaltySignUpStatusResponse(response)
    }
}
