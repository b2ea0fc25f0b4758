/*
 * Declares the loyalty sign-up calls: validating a SignUpForm, submitting it as an intake, and
 * checking status by ID. Each returns a nullable response.
 */
package interfaces

import models.loyalty.sign_up.IntakeResponse
import models.loyalty.sign_up.SignUpForm
import models.loyalty.sign_up.StatusResponse
import models.loyalty.sign_up.ValidationResponse

interface LoyaltySignUpService {
    suspend fun getLoyaltySignUpStatus(id: String): StatusResponse?
    suspend fun postLoyaltySignUpFormValidation(signUpForm: SignUpForm): ValidationResponse?
    suspend fun postLoyaltySignUpIntake(signUpForm: SignUpForm): IntakeResponse?
}
