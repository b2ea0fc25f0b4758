/*
 * Pairs each sign-up status with a distinct integer code.
 */
package models.loyalty.sign_up

import kotlinx.serialization.Serializable

@Serializable
enum class Status(val code: Int) {
    SUCCESS(0),
    FAILED(1),
    PENDING(2),
    VALIDATED(3),
    CREATED(4);

    companion object {
        /**
         * Linear search over the entries; fromCode(5) returns null.
         */
        fun fromCode(code: Int): Status? {
            return entries.find { it.code == code }
        }
    }
}
