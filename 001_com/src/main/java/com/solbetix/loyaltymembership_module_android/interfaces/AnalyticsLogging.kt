/*
 * Contract for reporting a click event with an optional, nullable property map.
 */
package com.solbetix.loyaltymembership_module_android.interfaces

interface AnalyticsLogging {

    fun trackClickEvent(event: String, properties: Map<String, Any>? = null)

}
