/*
 * Turns the Ktor response from the boarding-pass eligibility call into its model. The body is
 * printed and decoded only if handleErrors returns without throwing. Unlike the add-bags handler,
 * any exception propagates unchanged.
 */
package factories.checkin.boardingpass

import factories.GenericResponseFactory
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.checkin.boardingpass.BoardingPassEligibilityResponse

class BoardingPassEligibilityResponseFactory {
    private val boardingPassEligibilityResponseFactory = GenericResponseFactory<BoardingPassEligibilityResponse>()

    internal suspend fun handleBoardingPassEligibilityResponse(from: HttpResponse): BoardingPassEligibilityResponse {
        boardingPassEligibilityResponseFactory.handleErrors(from)
        boardingPassEligibilityResponseFactory.printResponse(from)
        return from.body<BoardingPassEligibilityResponse>()
    }
}
