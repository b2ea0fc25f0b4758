/*
 * Declares a manual loyalty sign-in that posts a request and returns a nullable response.
 */
package interfaces

import models.loyalty.login.LoyaltySignInRequest
import models.loyalty.login.LoyaltySignInResponse

interface LoyaltyLoginService {
    suspend fun postLoyaltyLoginManualLogin(loyaltySignInRequest: LoyaltySignInRequest): LoyaltySignInResponse?
}
