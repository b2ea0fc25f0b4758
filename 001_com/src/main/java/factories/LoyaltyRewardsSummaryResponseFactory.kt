/*
 * Turns an HTTP response into a LoyaltyRewardsSummary: a generic response factory handles errors
 * and prints the response, and then the body is deserialized.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.loyalty.rewards.LoyaltyRewardsSummary

internal class LoyaltyRewardsSummaryResponseFactory {
    private val loyaltyRewardsSummaryResponseFactory = GenericResponseFactory<LoyaltyRewardsSummary>()

    internal suspend fun handleLoyaltyRewardsSummaryResponse(from: HttpResponse): LoyaltyRewardsSummary {
        // Error handling comes before anything reads the body.
        loyaltyRewardsSummaryResponseFactory.handleErrors(from)
        loyaltyRewardsSummaryResponseFactory.printResponse(from)
        return from.call.body<LoyaltyRewardsSummary>()
    }
}
