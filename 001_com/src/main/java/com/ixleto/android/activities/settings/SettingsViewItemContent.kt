/*
 * Builds one settings list item by drawing the activity's four settings sections in order, then a
 * divider, then a message about app notifications whose action opens the system settings. The
 * sections and the message share the saved toggle state, the notification-enabled flag and the
 * current theme passed in at construction.
 */
package com.ixleto.android.activities.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.ixleto.android.R
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.compose.resource.Dimensions

internal class SettingsViewItemContent(
    private val activity: SettingsActivity,
    private val settingsItemSavedState: SettingsItemSavedState,
    private val isNotificationEnabled: Boolean,
    private val currentTheme: AppTheme?,
) {
    /**
     * As an extension on LazyItemScope, this can be called only from inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        activity.TripNotificationsSection(settingsItemSavedState, isNotificationEnabled, currentTheme)
        activity.AppQualityAnalyticsSection(settingsItemSavedState, currentTheme)
        activity.MarketingNotificationsSection(settingsItemSavedState, isNotificationEnabled, currentTheme)
        activity.ElectronicBridaViaSection(settingsItemSavedState, currentTheme)

        Divider(color = colorResource(id = R.color.disabled_text), thickness = Dimensions.Thickness.S)

        SettingsAppNotificationMessageView(
            isNotificationEnabled,
            {
                // Settings open first, and the branded-link analytics event is recorded after.
                AlaskaUtil.openSettings(activity)
                MobileExperienceAnalytics.trackBrandedLink("Settings: App Notifications")
            },
            currentTheme
        )
    }
}
