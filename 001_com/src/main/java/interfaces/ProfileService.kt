/*
 * Fetches an account profile for a request, authorized by a JWT string.
 */
package interfaces

import models.profile.AccountProfile
import models.profile.AccountProfileRequest

interface ProfileService {
    suspend fun getAccountProfile(accountProfileRequest: AccountProfileRequest, jwt: String): AccountProfile
}
