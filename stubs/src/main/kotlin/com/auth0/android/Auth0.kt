/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves (Maven Central has only <= 2.10.2,
 * without this API): the tenant account (client id and domain). The SDK talks to https://{domain};
 * the system property standin.auth0.url gives another base URL (the app's tests point it at the local
 * stand-in server). Tokens are still issued by https://{domain}/.
 */
package com.auth0.android

class Auth0 private constructor(val clientId: String, val domain: String) {

    private val host: String get() = domain.removePrefix("https://").removePrefix("http://").trimEnd('/')

    /** Where requests go. */
    internal val baseUrl: String get() = (System.getProperty("standin.auth0.url") ?: "https://$host").trimEnd('/')

    /** The issuer of the tenant's ID tokens. */
    internal val issuer: String get() = "https://$host/"

    companion object {
        private val instances = mutableMapOf<Pair<String, String>, Auth0>()

        /** The account for the client id and domain (one instance per pair). */
        @JvmStatic
        fun getInstance(clientId: String, domain: String): Auth0 =
            synchronized(instances) { instances.getOrPut(clientId to domain) { Auth0(clientId, domain) } }
    }
}
