/*
 * Reports a string resource's text to the shared analytics manager as an error message.
 */
package com.ixleto.android.managers.analytics.integrations

import android.content.Context
import androidx.annotation.StringRes

import com.ixleto.android.managers.analytics.AnalyticsManager

class CheckInAnalytics(private val context: Context) {

    fun trackCheckInEvent(
        @StringRes contentStringId: Int,
    ) {
        // The context's resources, and so its locale, decide the logged text.
        val errorMessage = context.getString(contentStringId)
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
    }
}
