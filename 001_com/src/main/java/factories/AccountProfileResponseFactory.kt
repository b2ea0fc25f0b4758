/*
 * Checks a profile response through the generic factory, prints it, then decodes the body as
 * AccountProfile.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.profile.AccountProfile

class AccountProfileResponseFactory {
    private val accountProfileResponseFactory =  GenericResponseFactory<AccountProfile>()

    internal suspend fun handleAccountProfileResponse(from: HttpResponse): AccountProfile {
        // Runs before decoding, so if it throws, the body is never decoded.
        accountProfileResponseFactory.handleErrors(from)
        accountProfileResponseFactory.printResponse(from)
        return from.call.body<AccountProfile>()
    }
}
