/*
 * Checks and prints a bag eligibility response, then decodes its body as BagEligibilityResponse
 * for the caller.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.bags.BagEligibilityResponse

class BagsResponseFactory {
    private val bagEligibilityResponseFactory = GenericResponseFactory<BagEligibilityResponse>()

    internal suspend fun handleBagEligibilityResponse(from: HttpResponse): BagEligibilityResponse {
        // Error handling comes first, so an error it throws stops the method before printing or
        // decoding.
        bagEligibilityResponseFactory.handleErrors(from)
        bagEligibilityResponseFactory.printResponse(from)
        return from.call.body<BagEligibilityResponse>()
    }
}
