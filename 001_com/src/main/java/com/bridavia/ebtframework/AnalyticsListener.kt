/*
 * Callback contract for reporting view appearances, actions and state changes, each with an
 * optional map of string values keyed by EventValue.
 */
package com.bridavia.ebtframework

import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent

interface AnalyticsListener {
    /**
     * Callers may omit values, which then arrive as null.
     */
    fun onViewAppear(viewAppearEvent: ViewAppearEvent, values: Map<EventValue, String>? = null)
    fun onAction(key: ActionEvent, values: Map<EventValue, String>? = null)
    fun onStateChange(key: StateEvent, values: Map<EventValue, String>? = null)
}
