package com.ixleto.android.repository.user

import android.content.SharedPreferences
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.analytics.CreditCardOfferAnalytics

/*****
 * This class deals directly with the SharedPreferences. It's important to note
 * that the initialize function should be called first when references to this class
 * are made to make sure that this references the most up to date values of SharedPreferences
 */
class UserRepository(private val preference: SharedPreferences) {
    private var userId: String? = null
    private var previousUserId: String = ""
    private var authToken: String? = null
    private var isSigningIn: Boolean = false

    fun getUserId(): String? = userId
    fun getPreviousUserId(): String = previousUserId
    fun getAuthToken(): String? = authToken
    fun isSigningIn(): Boolean = isSigningIn
    fun setSigningIn(signingIn: Boolean) { isSigningIn = signingIn }

    fun initialize() {
        // Initialize all our user data
        userId = preference.getString("user_id", null)
        // A missing previous id is held as "" rather than null, so later checks use isEmpty().
        previousUserId = preference.getString("previous_user_id", null)
            ?: ""
        authToken = preference.getString("auth_token", null)

        val currUserId = userId
        // Store the previous user id if it has not been set yet
        if (currUserId != null && previousUserId.isEmpty() && currUserId.isNotEmpty()) {
            preference
                .edit()
                .putString("previous_user_id", currUserId)
                .apply()
            previousUserId = currUserId
        }
    }

    fun setDisplayName(displayName: String?) {
        if (displayName != null) {
            val editor = preference.edit()
            editor.putString("user_full_name", displayName)
            editor.apply() // Ensure it saves asynchronously
        }
    }

    fun signIn(userId: String, authToken: String) {
        preference.edit().apply {
            putString("user_id", userId)
            // previous_user_id is rewritten on every sign-in, so it always follows the most recent
            // signed-in user.
            putString("previous_user_id", userId)
            putString("auth_token", authToken)
            apply() // Ensure it saves asynchronously
        }

        this.userId = userId
        this.previousUserId = userId
        this.authToken = authToken

        // Cookies are cleared on every sign-in, after the new id and token are held in memory.
        AlaskaApplication.getInstance().clearCookies()

        CreditCardOfferAnalytics.resetTrackingInHome()
    }

    fun isSignedIn(): Boolean {
        // Both values must be non-null; empty strings still count as signed in.
        return userId != null && authToken != null
    }

    /**
     * previous_user_id, guid and the isSigningIn flag are kept, so the last user's id survives a
     * sign-out.
     */
    fun clear() {
        preference.edit().also {
            it.remove("user_id")
            it.remove("auth_token")
            it.remove("tier_status")
            it.remove("mileage_plan_number")
            it.remove("user_full_name")
            it.apply()
        }.also {
            this.userId = null
            this.authToken = null
        }
    }

    fun getMileagePlanNumber(): String {
        // Returns "" rather than null when no number is stored.
        return preference.getString("mileage_plan_number", "").orEmpty()
    }

    fun getGUID(): String {
        return preference.getString("guid", "").orEmpty()
    }

}
