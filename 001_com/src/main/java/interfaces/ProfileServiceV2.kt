/*
 * Takes the same request and JWT as ProfileService but returns the AccountProfileV2 model.
 */
package interfaces

import models.profile.AccountProfileRequest
import models.profile.AccountProfileV2

interface ProfileServiceV2 {
    suspend fun getAccountProfileV2(accountProfileRequest: AccountProfileRequest, jwt: String): AccountProfileV2
}
