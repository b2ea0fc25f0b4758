/*
 * A composable function object that draws the in-flight Wi-Fi prompt for the main activity. The
 * dialog is built from InFlightWifiDialog's config, with two callbacks that lead back into
 * activity methods.
 */
package com.ixleto.android.activities

import android.os.Build
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.ixleto.android.managers.analytics.InFlightWifiAnalytics
import com.ixleto.android.models.inflightwifi.ConnectInFlightWifiSource
import com.ixleto.android.utils.compose.dialog.InFlightWifiDialog
import com.ixleto.android.utils.compose.views.CustomDialogView

class InFlightWifiPromptContent(
    private val activity: MainActivity,
) :
    @Composable
    (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val inFlightWifiDialog = InFlightWifiDialog
        // Tapping the text action logs the join-alert event first. Below Android 11 (API 30, R) it
        // then opens the connect-Wi-Fi dialog, and from R upward the save-network dialog, both
        // with HOMESCREEN as source. The right icon calls setShowHideWifiDialog(true).
        CustomDialogView(inFlightWifiDialog.getInFlightWifiDialogConfig(onTextActionClick = {
            InFlightWifiAnalytics.trackInFlightWifiJoinAlertShown()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                activity.showConnectWifiDialog(ConnectInFlightWifiSource.HOMESCREEN)
            } else {
                activity.showSaveNetworkDialog(ConnectInFlightWifiSource.HOMESCREEN)
            }
        }, onRightIconClick = {
            activity.setShowHideWifiDialog(true)
        }),)
    }

}
