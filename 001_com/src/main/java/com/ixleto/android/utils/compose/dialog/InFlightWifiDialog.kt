/*
 * Builds the configuration objects for the onboard wifi prompts: a banner offering a connection,
 * an alert asking to join, and an alert confirming that the banner should be hidden. Callers
 * supply the click callbacks, which are stored unchanged in the returned configs; the dialog code
 * that renders a config decides when each callback runs. The banner config holds only resource
 * ids, so it can be built outside composition, while the two alert configs resolve their strings
 * and must be called from a composable.
 */
package com.ixleto.android.utils.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomDialogConfig

/**
 * Holds no state; each call returns a new config built from its arguments.
 */
object InFlightWifiDialog {

    /**
     * The two icon description arguments get literal strings rather than resource ids.
     */
    fun getInFlightWifiDialogConfig(
        onTextActionClick: () -> Unit,
        onRightIconClick: () -> Unit
    ) = CustomDialogConfig(
        leftIconDescriptionTextId = "WifiIcon",
        leftIconId = R.drawable.ic_wifi,
        headerTextId = R.string.onboard_wifi_available,
        actionTextId = R.string.tap_to_connect,
        onTextActionClick = onTextActionClick,
        rightIconId = R.drawable.ic_close,
        actionColorId = R.color.text_on_dark_link,
        rightIconDescriptionTextId = "CloseIcon",
        onRightIconClick = onRightIconClick
    )

    /**
     * Composable because stringResource needs a composition. The positive action carries "Join"
     * and the negative action "Cancel", so each label must move with its callback.
     */
    @Composable
    fun getConnectToWifiDialogConfig(
        onPositiveAction: () -> Unit,
        onNegativeAction: () -> Unit
    ) = AlertDialogConfig(
        title = stringResource(R.string.join_wifi_title),
        description = "onboard-portal.example",
        positiveActionLabel = stringResource(R.string.join),
        negativeActionLabel = stringResource(R.string.txt_cancel),
        onPositiveAction = onPositiveAction,
        onNegativeAction = onNegativeAction
    )

    /**
     * Same wiring: "OK" runs onPositiveAction.
     */
    @Composable
    fun getHideInFlightWifiDialogConfig(
        onPositiveAction: () -> Unit,
        onNegativeAction: () -> Unit
    ) = AlertDialogConfig(
        title = stringResource(R.string.onboard_wifi_cancel_title),
        description = stringResource(R.string.onboard_wifi_cancel_desc),
        positiveActionLabel = stringResource(R.string.txtOK),
        negativeActionLabel = stringResource(R.string.txt_cancel),
        onPositiveAction = onPositiveAction,
        onNegativeAction = onNegativeAction
    )
}
