/*
 * Turns a sign-in HttpResponse into a LoyaltySignInResponse, letting the shared
 * GenericResponseFactory throw ApiException for any 4xx or 5xx status first, so only other
 * statuses reach body decoding.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.loyalty.login.LoyaltySignInResponse

class LoyaltyManualLoginResponseFactory {
    private val loyaltySignUpManualSignInResponseFactory = GenericResponseFactory<LoyaltySignInResponse>()
    internal suspend fun handleLoyaltySignUpManualSignInResponse(from: HttpResponse): LoyaltySignInResponse {
        loyaltySignUpManualSignInResponseFactory.handleErrors(from = from)
        loyaltySignUpManualSignInResponseFactory.printResponse(from = from)
        return from.call.body()
    }
}
