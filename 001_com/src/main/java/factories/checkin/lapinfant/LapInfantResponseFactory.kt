package factories.checkin.lapinfant

import factories.GenericResponseFactory

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.typeInfo

import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.LapInfantResponse

/**
 * Factory for handling responses from retrieval of lap infant details and update operations of adding a lap infant or
 * removing a lap infant. Responsible for processing HTTP responses and converting them into structured domain models.
 *
 * @property lapInfantDetailsResponseFactory GenericResponseFactory instance that handles common response processing and
 * error handling to get lap infant details
 * @property lapInfantResponseFactory GenericResponseFactory instance that handles common response processing and error
 * handling for both adding and removing a lap infant
 * @see GenericResponseFactory
 * @see LapInfantDetailsResponse
 * @see LapInfantResponse
 */
class LapInfantResponseFactory {

    /** Internal factory instance for processing generic responses with [LapInfantDetailsResponse] type */
    private val lapInfantDetailsResponseFactory = GenericResponseFactory<LapInfantDetailsResponse>()

    /** Internal factory instance for processing generic responses with [LapInfantResponse] type */
    private val lapInfantResponseFactory = GenericResponseFactory<LapInfantResponse>()

    /** Checks errors, logs the response and reads the body as [LapInfantDetailsResponse]. */
    internal suspend fun handleLapInfantDetailsResponse(from: HttpResponse): LapInfantDetailsResponse {
        // Handle any errors
        lapInfantDetailsResponseFactory.handleErrors(from)
        // Both handlers follow the same order: error handling first, then logging, then reading
        // the body.
        lapInfantDetailsResponseFactory.printResponse(from)
        // A missing body makes bodyNullable return null, and the cast then throws
        // NullPointerException.
        return from.call.bodyNullable(
            typeInfo<LapInfantDetailsResponse>()
        ) as LapInfantDetailsResponse
    }

    /** Checks errors, logs the response and reads the body as [LapInfantResponse]. */
    internal suspend fun handleLapInfantResponse(from: HttpResponse): LapInfantResponse {
        // Handle any errors
        lapInfantResponseFactory.handleErrors(from)
        // A single handler and result type serve both the add response and the remove response.
        lapInfantResponseFactory.printResponse(from)
        // As with the details handler, a null body makes this cast throw NullPointerException.
        return from.call.bodyNullable(
            typeInfo<LapInfantResponse>()
        ) as LapInfantResponse
    }
}
