/*
 * Fetches the loyalty rewards summary for an auth token; the result is declared non-null.
 */
package interfaces

import models.loyalty.rewards.LoyaltyRewardsSummary

interface LoyaltyRewardsSummaryService {
    suspend fun getLoyaltyRewardsSummary(authToken: String): LoyaltyRewardsSummary
}
