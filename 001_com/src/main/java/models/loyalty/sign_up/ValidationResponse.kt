/*
 * Serializable response; absent keys decode statusCode to zero and memberNumber to empty.
 */
package models.loyalty.sign_up

import kotlinx.serialization.Serializable

@Serializable
data class ValidationResponse(
    val statusCode: Int? = 0,
    val memberNumber: String? = "",
    val message: String? = null,
    val status: Status? = null,
)
