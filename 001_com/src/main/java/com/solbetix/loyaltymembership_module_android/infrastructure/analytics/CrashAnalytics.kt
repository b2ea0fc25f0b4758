/*
 * Contract for recording a caught exception; DefaultAnalyticsService calls it after sending an
 * error event.
 */
package com.solbetix.loyaltymembership_module_android.infrastructure.analytics

interface CrashAnalytics {
    fun recordException(exception: Exception)
}
