/*
 * Turns a Boolean into the "1" or "0" string used for analytics.
 */
package com.bridavia.ebtframework.util.ext

const val ANALYTICS_BOOLEAN_TRUE_VALUE = "1"
const val ANALYTICS_BOOLEAN_FALSE_VALUE = "0"

fun Boolean.toAnalyticsValue(): String = if (this) {
    ANALYTICS_BOOLEAN_TRUE_VALUE
} else ANALYTICS_BOOLEAN_FALSE_VALUE
