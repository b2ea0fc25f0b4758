/*
 * Tracks a credit card offer module shown on the home page or in the menu, and taps on its apply
 * action, through AnalyticsManager. The only state is a flag that lets the home-page display event
 * fire once until resetTrackingInHome clears it. A caller that wants a new home display counted
 * must therefore reset first. Menu displays are sent on every call.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.TAG

object CreditCardOfferAnalytics {
    private const val CUSTOM_VARIABLE = "&&eVar74"
    private const val EVENT_MODULE_DISPLAYED = "event79"
    private const val EVENT_MODULE_CLICKED = "event95"

    // Ensures the Module in Home page is tracked only once until reset.
    private var isDisplayedInHomeTracked = false

    enum class ModulePlacement(val page: String) {
        HOME("Home"),
        MENU("Menu")
    }

    enum class ModuleType(val type: String) {
        CARDHOLDER("Cardholder"),
        NON_CARDHOLDER("NonCardholder")
    }

    private const val ACTION_HOME_APPLY_CREDIT_CARD = "Home:Credit Card-Apply Now"
    private const val ACTION_MENU_APPLY_CREDIT_CARD = "Menu : Alaska Visa Card"

    fun resetTrackingInHome() {
        Log.d(TAG, "Reset Module tracking in Home Page")
        isDisplayedInHomeTracked = false
    }

    fun trackModuleDisplayed(
        modulePlacement: ModulePlacement,
        moduleType: ModuleType
    ) {
        when (modulePlacement) {
            ModulePlacement.HOME -> {
                if (isDisplayedInHomeTracked) {
                    return
                }
                // The flag is set before the event is sent, so any later HOME call returns early
                // until the reset.
                isDisplayedInHomeTracked = true
            }
            ModulePlacement.MENU -> {}
        }
        Log.d(
            TAG,
            "Tracking Module is Displayed in ${modulePlacement.page} with type: ${moduleType.type}"
        )
        // The custom variable joins page and type with a colon; for example, HOME with
        // NON_CARDHOLDER gives "Home:NonCardholder".
        AnalyticsManager.getInstance()
            .trackPageEventWithVariables(
                modulePlacement.page,
                EVENT_MODULE_DISPLAYED,
                hashMapOf(
                    CUSTOM_VARIABLE to "${modulePlacement.page}:${moduleType.type}"
                )
            )
    }

    fun trackApplyCreditCardClicked(modulePlacement: ModulePlacement) {
        Log.d(TAG, "Tracking Apply Credit Card Clicked in ${modulePlacement.page}")
        // Home and menu taps map to different link names, but both send the same click event code.
        val actionName = when (modulePlacement) {
            ModulePlacement.HOME -> {
                ACTION_HOME_APPLY_CREDIT_CARD
            }
            ModulePlacement.MENU -> {
                ACTION_MENU_APPLY_CREDIT_CARD
            }
        }
        AnalyticsManager.getInstance()
            .trackLinkTrackingWithEvent(
                actionName,
                EVENT_MODULE_CLICKED
            )
    }
}
