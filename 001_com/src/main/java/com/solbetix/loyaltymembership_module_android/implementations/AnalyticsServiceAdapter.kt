/*
 * Bridges the public AnalyticsLogging interface to the internal AnalyticsService by matching a
 * string click event to a TrackingEvent and forwarding it, so callers never deal with the internal
 * enum.
 */
package com.solbetix.loyaltymembership_module_android.implementations

import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.interfaces.AnalyticsLogging

internal class AnalyticsServiceAdapter(
    private val internalAnalytics: AnalyticsService
) : AnalyticsLogging {

    override fun trackClickEvent(
        event: String,
        properties: Map<String, Any>?
    ) {
        // Map string event to TrackingEvent enum; unknown events are ignored
        val trackingEvent = when (event) {
            "Account_Card" -> TrackingEvent.ACCOUNT_CARD
            else -> null
        }
        // Only "Account_Card" matches exactly, so any other string or casing yields null and
        // nothing is tracked. Null properties are sent as an empty map.
        trackingEvent?.let {
            internalAnalytics.trackClickEvent(it, properties ?: emptyMap())
        }
    }
}
