/*
 * Meets the membership module's logging interface by writing click events to the debug log.
 */
package com.ixleto.android.managers.analytics.integrations

import android.util.Log

import com.solbetix.loyaltymembership_module_android.interfaces.AnalyticsLogging

class MembershipAnalyticsLogger : AnalyticsLogging {
    override fun trackClickEvent(event: String, properties: Map<String, Any>?) {
        // Null properties print as null.
        Log.d("MembershipAnalytics", "event=$event props=$properties")
    }
}
