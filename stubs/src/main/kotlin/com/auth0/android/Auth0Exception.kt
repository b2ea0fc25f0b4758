/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the base of the SDK's exceptions.
 */
package com.auth0.android

open class Auth0Exception(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
