/*
 * Turns a membership status HttpResponse into LoyaltyMembershipStatus, with GenericResponseFactory
 * throwing ApiException for any 4xx or 5xx status before the body is decoded.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.loyalty.membership.LoyaltyMembershipStatus

class LoyaltyMembershipStatusResponseFactory {
    private val loyaltyMembershipStatusResponseFactory = GenericResponseFactory<LoyaltyMembershipStatus>()
    internal suspend fun handleLoyaltyMembershipStatusResponse(from: HttpResponse): LoyaltyMembershipStatus {
        loyaltyMembershipStatusResponseFactory.handleErrors(from = from)
        loyaltyMembershipStatusResponseFactory.printResponse(from = from)
        return from.call.body()
    }
}
