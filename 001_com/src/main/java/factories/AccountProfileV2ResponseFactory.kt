/*
 * Checks and prints a v2 profile response, then decodes its body as AccountProfileV2.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.profile.AccountProfileV2

class AccountProfileV2ResponseFactory {
    private val accountProfileResponseV2Factory = GenericResponseFactory<AccountProfileV2>()

    internal suspend fun handleAccountProfileV2Response(from: HttpResponse): AccountProfileV2 {
        accountProfileResponseV2Factory.handleErrors(from)
        accountProfileResponseV2Factory.printResponse(from)
        // Suspends while the body is read; throws if the body cannot be converted to
        // AccountProfileV2.
        return from.call.body<AccountProfileV2>()
    }
}
