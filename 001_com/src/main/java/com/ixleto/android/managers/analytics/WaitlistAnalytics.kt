/*
 * Reports the waitlist screen's two tabs to the AnalyticsManager singleton. Each tab view and each
 * refresh goes out as a page name passed alone to trackPage, and an error message is forwarded to
 * trackErrorMessageEvent. The object keeps no state, so the caller decides when and how often each
 * call fires.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.getTAG

object WaitlistAnalytics {

    private const val UPGRADE_LIST = "Waitlists: Upgrade Seats"
    private const val UPGRADE_LIST_REFRESH = "Waitlists: Upgrade Seats - Refresh"
    private const val STANDBY_LIST = "Waitlists: Awaiting Seats"
    private const val STANDBY_LIST_REFRESH = "Waitlists: Awaiting Seats - Refresh"


    fun trackAwaitingSeatsListTab() {
        Log.d(getTAG(),"Waitlist priority is on Awaiting list tab")
        AnalyticsManager.getInstance().trackPage(STANDBY_LIST)
    }
    fun trackUpgradeSeatsListTab() {
        Log.d(getTAG(),"Waitlist priority is on Upgrade list tab")
        AnalyticsManager.getInstance().trackPage(UPGRADE_LIST)
    }
    fun trackRefreshOnAwaitingList() {
        Log.d(getTAG(),"Waitlist priority is Refreshed while on Awaiting list tab")
        AnalyticsManager.getInstance().trackPage(STANDBY_LIST_REFRESH)
    }
    fun trackRefreshOnUpgradeList() {
        Log.d(getTAG(),"Waitlist priority is Refreshed while on Upgrade list tab")
        AnalyticsManager.getInstance().trackPage(UPGRADE_LIST_REFRESH)
    }
    /**
     * The message goes to analytics unchanged, while the debug log line leaves it out.
     */
    fun trackWaitlistErrorMessage(errorMessage: String) {
        Log.d(getTAG(),"Waitlist priority error")
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
    }

}
