/*
 * Turns typed screen, event and click calls into Analytics calls and adds fixed properties on the
 * way. Screen views get a base set of page properties. Error events get the exception's class and
 * message and are also passed to CrashAnalytics. Click events all go out under the one event name
 * "link_tracking". In each case the caller's properties are merged last, so they replace any
 * default with the same key.
 */
package com.solbetix.loyaltymembership_module_android.infrastructure.analytics

import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent

/**
 * Default implementation of AnalyticsService.
 * Wraps the Analytics abstraction to provide meaningful method names.
 */
internal class DefaultAnalyticsService(
    private val analytics: Analytics,
    private val crashAnalytics: CrashAnalytics
) : AnalyticsService {

    override fun trackScreen(
        screen: ScreenView,
        properties: Map<String, Any>,
        authenticated: Boolean
    ) {
        val propertiesWithBase = addBaseProperties(properties, authenticated)
        analytics.trackScreenView(screen.screenName, propertiesWithBase)
    }

    override fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any>) {
        analytics.trackEvent(event.eventName, properties)
    }

    override fun trackEvent(event: AnalyticsEvent, exception: Exception, properties: Map<String, Any>) {
        // An IOException with message "timeout" gives error_type "IOException" and error_message
        // "timeout". An anonymous exception class has no simpleName and gets "UnknownException".
        val propertiesWithError = mutableMapOf<String, Any>(
            "error_type" to (exception::class.simpleName ?: "UnknownException"),
            "error_message" to (exception.message ?: "Unknown error")
        ).apply {
            putAll(properties)
        }

        analytics.trackEvent(event.eventName, propertiesWithError)
        // The exception is recorded separately because the event itself carries only its class
        // name and message.
        crashAnalytics.recordException(exception)
    }

    // trackScreen with
    // - page_type
    // - channel
    // - brand
    // - currency
    // - server
    private fun addBaseProperties(properties: Map<String, Any>, authenticated: Boolean): MutableMap<String, Any> {
        // With authenticated = true and properties {currency: "eur"}, the result has page_type
        // "atmos-authenticated" and currency "eur", and the other three defaults stay unchanged.
        val defaultProperties = mutableMapOf<String, Any>(
            "page_type" to if(authenticated) "atmos-authenticated" else "atmos",
            "channel" to "atmos",
            "brand" to "atmos",
            "currency" to "usd",
            "server" to "OTHER"
        ).apply {
            putAll(properties)
        }

        return defaultProperties
    }

    override fun trackClickEvent(event: TrackingEvent, properties: Map<String, Any>) {
        // The TrackingEvent's eventName is prefixed with "Atmos_" and carried as a property. The
        // event name passed to Analytics is always "link_tracking".
        val propertiesWithBase = mutableMapOf<String, Any>(
            "link_type" to "0",
            "link_tracking" to "Atmos_${event.eventName}"
        ).apply {
            putAll(properties)
        }
        analytics.trackEvent("link_tracking", propertiesWithBase)
    }
}
