/*
 * Holds three string constants whose values match their own names exactly.
 */
package com.solbetix.loyaltymembership_module_android.common

object AnnotationTags {
    const val PARTNER_AIRLINES = "PARTNER_AIRLINES"
    const val TRAVEL_PARTNERS = "TRAVEL_PARTNERS"
    const val CREDIT_CARD = "CREDIT_CARD"
}
