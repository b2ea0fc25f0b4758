package com.ixleto.android.managers.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.JvmStatic

/**
 * Singleton holding the Firebase analytics instance.
 */
object FirebaseAnalyticsManager {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Getter from firebase analytic, initializing it on first use
     */
    @JvmStatic
    fun getInstance(context: Context): FirebaseAnalytics {
        // The context from the first call creates the instance. Later calls ignore their context.
        if (!::firebaseAnalytics.isInitialized) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
        return firebaseAnalytics
    }

    /**
     * Analytics.logEvent sends event to Firebase only, if it was initialized
     */
    fun logEvent(eventName: String, bundle: Bundle) {
        // Events logged before any getInstance call are dropped without error.
        if (::firebaseAnalytics.isInitialized) {
            firebaseAnalytics.logEvent(eventName, bundle)
        }
    }

}
