/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: Storage in the app's
 * SharedPreferences (file "com.auth0.authorization" unless named otherwise). Storing null removes.
 */
package com.auth0.android.authentication.storage

import android.content.Context

/**
 * Any name is accepted here, even an empty one, unlike the SDK, which throws
 * IllegalArgumentException for an empty SharedPreferences name.
 */
class SharedPreferencesStorage(context: Context, sharedPreferencesName: String = "com.auth0.authorization") : Storage {

    private val preferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)

    override fun store(name: String, value: Long?) {
        if (value == null) remove(name) else preferences.edit().putLong(name, value).apply()
    }

    override fun store(name: String, value: Boolean?) {
        if (value == null) remove(name) else preferences.edit().putBoolean(name, value).apply()
    }

    override fun store(name: String, value: String?) {
        if (value == null) remove(name) else preferences.edit().putString(name, value).apply()
    }

    override fun retrieveLong(name: String): Long? = if (preferences.contains(name)) preferences.getLong(name, 0) else null

    override fun retrieveBoolean(name: String): Boolean? = if (preferences.contains(name)) preferences.getBoolean(name, false) else null

    override fun retrieveString(name: String): String? = preferences.getString(name, null)

    override fun remove(name: String) {
        preferences.edit().remove(name).apply()
    }
}
