/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the credentials manager's errors.
 * Two exceptions are equal when their kind is equal, so a caught one compares equal to NO_NETWORK or
 * RENEW_FAILED.
 */
package com.auth0.android.authentication.storage

import com.auth0.android.Auth0Exception

class CredentialsManagerException private constructor(
    private val kind: Kind,
    message: String,
    cause: Throwable? = null,
) : Auth0Exception(message, cause) {

    internal enum class Kind { INVALID_CREDENTIALS, NO_CREDENTIALS, NO_REFRESH_TOKEN, RENEW_FAILED, NO_NETWORK }

    internal fun withCause(cause: Throwable) = CredentialsManagerException(kind, message ?: "", cause)

    override fun equals(other: Any?): Boolean = other is CredentialsManagerException && other.kind == kind

    override fun hashCode(): Int = kind.hashCode()

    companion object {
        val NO_NETWORK = CredentialsManagerException(Kind.NO_NETWORK, "Failed to execute the network request.")
        val RENEW_FAILED = CredentialsManagerException(
            Kind.RENEW_FAILED,
            "An error occurred while trying to use the Refresh Token to renew the Credentials.",
        )
        internal val INVALID_CREDENTIALS = CredentialsManagerException(
            Kind.INVALID_CREDENTIALS,
            "Credentials must have a valid access_token or id_token value.",
        )
        internal val NO_CREDENTIALS = CredentialsManagerException(Kind.NO_CREDENTIALS, "No Credentials were previously set.")
        internal val NO_REFRESH_TOKEN = CredentialsManagerException(
            Kind.NO_REFRESH_TOKEN,
            "Credentials need to be renewed but no Refresh Token is available to renew them.",
        )
    }
}
