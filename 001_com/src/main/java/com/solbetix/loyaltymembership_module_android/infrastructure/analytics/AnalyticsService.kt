package com.solbetix.loyaltymembership_module_android.infrastructure.analytics

import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent

/**
 * The module's analytics API, in its own screen, event and click types.
 * Implemented by DefaultAnalyticsService on top of the Analytics abstraction.
 */
interface AnalyticsService {
    /**
     * Screens are tracked as signed in unless the caller says otherwise (the join flow passes false).
     */
    fun trackScreen(screenName: ScreenView, properties: Map<String, Any> = emptyMap(), isLoggedIn: Boolean = true)
    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any> = emptyMap())
    fun trackEvent(event: AnalyticsEvent, exception: Exception, properties: Map<String, Any> = emptyMap())
    fun trackClickEvent(event: TrackingEvent, properties: Map<String, Any> = emptyMap())
}
