/*
 * Serializable error body whose status code and message default to null when absent.
 */
package models.common

import kotlinx.serialization.Serializable

@Serializable
data class ASError(
    val statusCode: String? = null,
    val message: String? = null,
)
