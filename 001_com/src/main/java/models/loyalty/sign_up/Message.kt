/*
 * Sign-up outcome messages, each paired with a distinct numeric code; serialization writes entry
 * names, while fromCode maps numbers back to entries.
 */
package models.loyalty.sign_up

import kotlinx.serialization.Serializable

@Serializable
enum class Message(val code: Int) {
    SIGNUP_QUEUED(0),
    SIGNED_UP(1),
    SIGNUP_FAILED(2),
    COMPLETE(3),
    ACCOUNT_CREATED(4),
    CONGRATS(5),
    IDENTITY_EXISTS(6),
    SIGNUP_LIMIT(7),
    USERNAME_EXISTS(8),
    MULTIPLE_PROFILES(9),
    PROFILE_EXISTS(10),
    UNHANDLED_VALIDATION(11),
    NOT_A_MEMBER(12),
    MEMBER_NO_ACCOUNT(13),
    OTHER_ERROR(14);

    companion object {
        /**
         * Linear scan over entries; an unknown code such as 15 or -1 yields null rather than
         * throwing.
         */
        fun fromCode(code: Int) = entries.firstOrNull { it.code == code }
    }
}
