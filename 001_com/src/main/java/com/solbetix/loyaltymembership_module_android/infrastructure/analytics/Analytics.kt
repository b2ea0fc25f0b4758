package com.solbetix.loyaltymembership_module_android.infrastructure.analytics

import android.app.Application
import java.io.IOException

/**
 * Abstraction for analytics tracking.
 * i.e. Tealium, Firebase, Mixpanel, etc.
 */
internal interface Analytics {
    /**
     * Initialize the analytics sdk.
     *
     * @param application Application instance needed for some analytics sdks
     */
    @Throws(IOException::class)
    fun initialize(application: Application)

    /**
     * These defaults apply only when calling through the Analytics type. Overrides inherit them
     * and cannot redeclare them.
     */
    fun trackButtonClick(buttonName: String, screenName: String? = null, properties: Map<String, Any> = emptyMap())
    fun trackScreenView(screenName: String, properties: Map<String, Any> = emptyMap())
    fun trackEvent(eventName: String, properties: Map<String, Any> = emptyMap())
}
