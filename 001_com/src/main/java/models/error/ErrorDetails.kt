/*
 * Holds a code and message, serializable through kotlinx.serialization as a data class.
 */
package models.error

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDetails(
    val code: String,
    val message: String
)
