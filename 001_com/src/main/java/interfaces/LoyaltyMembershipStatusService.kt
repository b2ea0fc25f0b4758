/*
 * Fetches the loyalty membership status for an auth token; the result is non-null.
 */
package interfaces

import models.loyalty.membership.LoyaltyMembershipStatus

interface LoyaltyMembershipStatusService {
    suspend fun getLoyaltyMembershipStatus(authToken: String): LoyaltyMembershipStatus
}
