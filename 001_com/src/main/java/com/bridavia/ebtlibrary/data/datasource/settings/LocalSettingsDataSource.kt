package com.bridavia.ebtlibrary.data.datasource.settings

import android.content.SharedPreferences

import androidx.core.content.edit

import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtlibrary.data.datasource.SettingsDataSource
import com.bridavia.ebtlibrary.model.Protocol
import com.bridavia.ebtlibrary.model.Token
import com.bridavia.ebtlibrary.model.User
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.util.UUID

/**
 * These are the stored key names; renaming one leaves values saved under the old name unreadable.
 */
private const val KEY_PREFERENCE_APP_UUID = "key_preference_app_uuid"

private const val KEY_PREFERENCE_EMAIL = "key_preference_email"

private const val KEY_PREFERENCE_ACTIVATION = "key_preference_activation"

private const val KEY_PREFERENCE_ENVIRONMENT_UUID = "key_preference_environment_uuid"

private const val KEY_PREFERENCE_FRAMEWORK_VERSION = "key_preference_framework_version"

private const val KEY_PREFERENCE_SUB_UUID = "key_preference_sub_uuid"

private const val KEY_PREFERENCE_TOKEN = "key_preference_token"

private const val KEY_PREFERENCE_PROTOCOL = "key_preference_protocol"

private const val KEY_PREFERENCE_USER = "key_preference_user"

/**
 * Local data source for settings stored in SharedPreferences
 *
 * Provides access to:
 * - User settings (email, activation preference, etc.)
 * - System metadata (UUIDs, framework version)
 * - Serialized complex objects (Protocol, User, Token)
 *
 * @param sharedPreferences SharedPreferences instance
 * @param gson Gson instance for serialization
 */
class LocalSettingsDataSource(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : SettingsDataSource {

    /**
     * Sets activation preference
     *
     * @param activationPreference Activation preference setting
     */
    override fun setActivationPreference(activationPreference: ActivationPreference) {
        // With androidx edit the default is apply, so the value is visible to readers at once and
        // is written to disk asynchronously.
        sharedPreferences.edit {
            // The ordinal is stored, not the name, so reordering or inserting ActivationPreference
            // constants changes the meaning of values already saved.
            putInt(KEY_PREFERENCE_ACTIVATION, activationPreference.ordinal)
        }
    }

    /**
     * Gets activation preference setting
     *
     * @return Activation preference, null if not set
     */
    override fun getActivationPreference(): ActivationPreference? {
        // -1 marks an unset key; the setter never writes it, since ordinals start at 0.
        return ActivationPreference.firstOrNull(
            sharedPreferences.getInt(
                KEY_PREFERENCE_ACTIVATION,
                -1
            )
        )
    }

    /**
     * Sets user email address
     *
     * @param emailAddress Email address
     */
    override fun setEmailAddress(emailAddress: String) {
        sharedPreferences.edit {
            putString(KEY_PREFERENCE_EMAIL, emailAddress)
        }
    }

    /**
     * Gets user email address
     *
     * @return Email address, null if not set
     */
    override fun getEmailAddress(): String? {
        return sharedPreferences.getString(KEY_PREFERENCE_EMAIL, null)
    }

    /**
     * Gets or creates environment UUID
     *
     * Creates and saves a new UUID if one doesn't exist yet.
     *
     * @return Environment UUID
     */
    override fun getOrCreateEnvironmentUuid(): String {
        // The first call generates and persists a UUID; later calls return that same value.
        return sharedPreferences.getString(KEY_PREFERENCE_ENVIRONMENT_UUID, null)
            ?: createAndSaveEnvironmentUuid()
    }

    /**
     * Sets sub UUID
     *
     * @param subUuid Sub UUID
     */
    override fun setSubUuid(subUuid: String) {
        sharedPreferences.edit {
            putString(KEY_PREFERENCE_SUB_UUID, subUuid)
        }
    }

    /**
     * Gets sub UUID
     *
     * @return Sub UUID, null if not set
     */
    override fun getSubUuid(): String? {
        return sharedPreferences.getString(KEY_PREFERENCE_SUB_UUID, null)
    }

    /**
     * Gets app UUID
     *
     * @return App UUID, defaults to framework's UUID if not set
     */
    override fun getAppUuid(): String {
        // A value saved with setAppUuid takes precedence over the framework's appUuid.
        return sharedPreferences.getString(
            KEY_PREFERENCE_APP_UUID,
            BridaviaEbtFramework.instance.appUuid
        )
            ?: BridaviaEbtFramework.instance.appUuid
    }

    /**
     * Sets app UUID
     *
     * @param appUuid App UUID
     */
    override fun setAppUuid(appUuid: String) {
        sharedPreferences.edit {
            putString(KEY_PREFERENCE_APP_UUID, appUuid)
        }
    }

    /**
     * Gets framework version
     *
     * @return Framework version, defaults to "1.27.0" if not set
     */
    override fun getFrameworkVersion(): String {
        // "1.27.0" is returned until setFrameworkVersion is called; both literals must stay in
        // step.
        return sharedPreferences.getString(KEY_PREFERENCE_FRAMEWORK_VERSION, "1.27.0")
            ?: "1.27.0"
    }

    /**
     * Sets framework version
     *
     * @param frameworkVersion Framework version
     */
    override fun setFrameworkVersion(frameworkVersion: String) {
        sharedPreferences.edit {
            putString(KEY_PREFERENCE_FRAMEWORK_VERSION, frameworkVersion)
        }
    }

    /**
     * Sets user object
     *
     * @param user User object or null to clear
     */
    override fun setUser(user: User?) {
        sharedPreferences.edit {
            // Clearing writes an empty string rather than removing the key. Gson parses empty
            // input to null, so getUser still returns null afterwards.
            putString(KEY_PREFERENCE_USER, user?.let { gson.toJson(it) } ?: "")
        }
    }

    /**
     * Gets user object
     *
     * @return User object, null if not set or invalid
     */
    override fun getUser(): User? {
        // Malformed or mismatched JSON yields null instead of an exception.
        try {
            sharedPreferences.getString(KEY_PREFERENCE_USER, null)?.let {
                return gson.fromJson(it, User::class.java)
            }
        } catch (e: JsonSyntaxException) {
            return null
        }
        return null
    }

    /**
     * Sets authentication token
     *
     * @param token Token object or null to clear
     */
    override fun setToken(token: Token?) {
        sharedPreferences.edit {
            // As with setUser, null is stored as an empty string, which getToken reads back as
            // null.
            putString(KEY_PREFERENCE_TOKEN, token?.let { gson.toJson(it) } ?: "")
        }
    }

    /**
     * Gets authentication token
     *
     * @return Token object, null if not set or invalid
     */
    override fun getToken(): Token? {
        // Malformed or mismatched JSON yields null instead of an exception.
        try {
            sharedPreferences.getString(KEY_PREFERENCE_TOKEN, null)?.let {
                return gson.fromJson(it, Token::class.java)
            }
        } catch (e: JsonSyntaxException) {
            return null
        }
        return null
    }

    /**
     * Sets protocol
     *
     * @param protocol Protocol object
     */
    override fun setProtocol(protocol: Protocol) {
        sharedPreferences.edit {
            putString(KEY_PREFERENCE_PROTOCOL, gson.toJson(protocol))
        }
    }

    /**
     * Gets protocol
     *
     * @return Protocol object, null if not set
     * @throws JsonSyntaxException if parsing fails
     */
    @Throws(JsonSyntaxException::class)
    override fun getProtocol(): Protocol? {
        try {
            return sharedPreferences.getString(KEY_PREFERENCE_PROTOCOL, null)?.let {
                gson.fromJson(it, Protocol::class.java)
            }
        } catch (e: JsonSyntaxException) {
            // Unlike getUser and getToken, a parse failure here is rethrown as a new
            // JsonSyntaxException, so callers must handle it.
            throw JsonSyntaxException(Exception("Something went wrong with parsing json string from local storage"))
        }
    }

    /**
     * Creates and saves environment UUID
     *
     * @return Newly created UUID
     */
    private fun createAndSaveEnvironmentUuid(): String {
        return UUID.randomUUID().toString().also {
            sharedPreferences.edit {
                putString(KEY_PREFERENCE_ENVIRONMENT_UUID, it)
            }
        }
    }
}
