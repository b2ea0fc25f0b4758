/*
 * Exception carrying an ASError plus optional correlation id and optional HTTP status.
 */
package models.exceptions

import io.ktor.http.HttpStatusCode
import models.common.ASError

data class ApiException(
    var error: ASError,
    var correlationId: String?,
    var httpStatusCode: HttpStatusCode?
) : Exception()
