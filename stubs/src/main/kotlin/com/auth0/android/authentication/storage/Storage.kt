/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the key-value storage a
 * credentials manager keeps its data in.
 */
package com.auth0.android.authentication.storage

interface Storage {
    fun store(name: String, value: Long?)
    fun store(name: String, value: Boolean?)
    fun store(name: String, value: String?)
    fun retrieveLong(name: String): Long?
    fun retrieveBoolean(name: String): Boolean?
    fun retrieveString(name: String): String?
    fun remove(name: String)
}
