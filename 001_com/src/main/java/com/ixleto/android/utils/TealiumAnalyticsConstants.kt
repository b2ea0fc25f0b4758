/*
 * Fixed strings shared by TealiumHelper and TealiumPayloadBuilder: TealiumView event names,
 * payload values for currency, link type and error event, and a skip message.
 */
package com.ixleto.android.utils

object TealiumAnalyticsConstants {
    const val TEALIUM_INSTANCE = "tealium_instance"
    const val PAGE_VIEW = "page_view"
    const val LINK_TRACKING = "link_tracking"
    const val ERROR = "error"
    const val TRACE_STARTED = "trace_started"
    const val CURRENCY = "USD"
    const val LINK_TYPE = "o"
    const val ERROR_EVENT = "event5"
    const val TEALIUM_NOT_INITIALIZED = "Tealium not initialized, skipping track call"
}
