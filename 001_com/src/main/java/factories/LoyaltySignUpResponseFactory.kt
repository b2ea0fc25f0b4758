/*
 * Converts responses from the three loyalty sign-up calls into their models. Each handler passes
 * the response to the matching GenericResponseFactory for error handling and then printing. Only
 * after both of those calls return does it deserialize the body into the expected type.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.loyalty.sign_up.IntakeResponse
import models.loyalty.sign_up.StatusResponse
import models.loyalty.sign_up.ValidationResponse

internal class LoyaltySignUpResponseFactory {
    /**
     * There is one generic factory per response type, because GenericResponseFactory is
     * parameterized by the model it serves.
     */
    private val loyaltySignUpFormValidationResponseFactory = GenericResponseFactory<ValidationResponse>()
    private val loyaltySignUpIntakeResponseFactory = GenericResponseFactory<IntakeResponse>()
    private val loyaltySignUpStatusResponseFactory = GenericResponseFactory<StatusResponse>()

    internal suspend fun handleLoyaltySignUpFormValidationResponse(from: HttpResponse): ValidationResponse {
        loyaltySignUpFormValidationResponseFactory.handleErrors(from)
        loyaltySignUpFormValidationResponseFactory.printResponse(from)
        return from.call.body<ValidationResponse>()
    }

    internal suspend fun handleLoyaltySignUpIntakeResponse(from: HttpResponse): IntakeResponse {
        loyaltySignUpIntakeResponseFactory.handleErrors(from)
        loyaltySignUpIntakeResponseFactory.printResponse(from)
        return from.call.body<IntakeResponse>()
    }

    /**
     * Status responses follow the same order: errors first, printing next and the body last.
     */
    internal suspend fun handleLoyaltySignUpStatusResponse(from: HttpResponse): StatusResponse {
        loyaltySignUpStatusResponseFactory.handleErrors(from)
        loyaltySignUpStatusResponseFactory.printResponse(from)
        return from.call.body<StatusResponse>()
    }
}
