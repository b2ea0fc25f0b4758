/*
 * Checks a Ktor HttpResponse for an error status and, on one, throws ApiException built from the
 * body decoded as ASError, the x-correlation-id header and the status. parseResponse instead
 * decodes the body as whatever reified type the caller asks for, so callers run handleErrors
 * first.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.common.ASError
import models.exceptions.ApiException

class GenericResponseFactory<Serializable> {
    internal suspend fun handleErrors(from: HttpResponse) {
        // The range is inclusive, so 400 and 599 throw while 399 and 600 pass through.
        if (from.status.value in 400..599) {
            val error = this.parseError(from = from)
            val correlationID = this.parseCorrelationID(from = from)
            val statusCode = from.status
            throw ApiException(
                error,
                correlationID,
                statusCode
            )
        }
    }

    internal suspend inline fun <reified T> parseResponse(from: HttpResponse): T {
        this.printResponse(from = from)
        return from.call.body()
    }

    private suspend fun parseError(from: HttpResponse): ASError {
        this.printResponse(from = from)
        return from.call.body()
    }

    suspend fun printResponse(from: HttpResponse) {
    }

    private fun parseCorrelationID(from: HttpResponse): String? {
        // Null when the header is absent, and that null is passed on to ApiException.
        return from.headers["x-correlation-id"]
    }
}
