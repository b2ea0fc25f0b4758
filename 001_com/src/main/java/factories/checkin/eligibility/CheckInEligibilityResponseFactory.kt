package factories.checkin.eligibility

import factories.GenericResponseFactory

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.typeInfo

import models.checkin.CheckInEligibilityResponse

/**
 * Factory for handling responses from check-in eligibility operations,
 * responsible for processing HTTP responses and converting them into structured
 * domain models specific to eligibility check scenarios.
 *
 * @property checkInEligibilityResponseFactory GenericResponseFactory instance that handles common
 *                                             response processing and error handling
 * @see GenericResponseFactory
 * @see CheckInEligibilityResponse
 */
class CheckInEligibilityResponseFactory {

    /**
     * Internal factory instance for processing generic responses and handling
     * common concerns like error handling and response logging.
     */
    private val checkInEligibilityResponseFactory = GenericResponseFactory<CheckInEligibilityResponse>()

    /**
     * Processes the HTTP response from the check-in eligibility endpoint.
     * Handles error checking, response logging, and deserialization of the response body
     * into a CheckInEligibilityResponse object.
     *
     * @param from The raw HTTP response from the eligibility check endpoint
     * @return CheckInEligibilityResponse containing the processed response data
     * @throws NullPointerException if the response body is null
     * @throws various exceptions as handled by the generic response factory
     */
    internal suspend fun handleCheckInEligibilityResponse(
        from: HttpResponse
    ): CheckInEligibilityResponse {
        // Handle any errors
        checkInEligibilityResponseFactory.handleErrors(from)
        // The steps run in a fixed order: error handling on the raw response, then logging, then
        // reading the body.
        checkInEligibilityResponseFactory.printResponse(from)
        // bodyNullable yields null when there is no body, and the cast to the non-null type then
        // throws NullPointerException instead of returning null.
        return from.call.bodyNullable(
            typeInfo<CheckInEligibilityResponse>()
        ) as CheckInEligibilityResponse
    }
}
