/*
 * Forwards the framework's action, state-change and view-appear callbacks to analytics, naming
 * each event "EBT : " plus its kind and key. For example, an action with key x is logged as "EBT :
 * Action : x".
 */
package com.ixleto.android.utils.ebt

import com.adobe.marketing.mobile.MobileCore
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.bridavia.ebtframework.AnalyticsListener
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent

class EBTAnalyticsListener : AnalyticsListener {
    private fun log(event: String, values: Map<EventValue, String>?) {
        val eventName = "EBT : $event"
        // State goes to MobileCore only when values is non-null, with a channel entry of EBT that
        // any event value whose key is channel would overwrite.
        values?.let {
            val eventMap = mutableMapOf<String, String>()
            eventMap["channel"] = "EBT"
            for (item in values.entries) {
                eventMap[item.key.key] = item.value
            }
            MobileCore.trackState(eventName, eventMap)
        }
        // The page is tracked on every call, including when values is null.
        AnalyticsManager.getInstance().trackPage(eventName, "EBT")
    }

    override fun onAction(key: ActionEvent, values: Map<EventValue, String>?) {
        log("Action : ${key.key}", values)
    }

    override fun onStateChange(key: StateEvent, values: Map<EventValue, String>?) {
        log("State : ${key.key}", values)
    }

    override fun onViewAppear(viewAppearEvent: ViewAppearEvent, values: Map<EventValue, String>?) {
        log("View : ${viewAppearEvent.key}", values)
    }
}
