package com.ixleto.android.utils.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomDialogConfig

object InFlightWifiDialog {

    /**
     * Takes only resource IDs, so unlike the other two configs it can be called outside
     * composition.
     */
    fun getInFlightWifiDialogConfig(
        onTextActionClick: () -> Unit,
        onRightIconClick: () -> Unit
    ) = CustomDialogConfig(
        widthRatio = 0.95f,
        leftIconContentDescription = "WifiIcon",
        leftIcon = R.drawable.ic_wifi,
        title = R.string.onboard_wifi_available,
        description = R.string.tap_to_connect,
        textActionClick = onTextActionClick,
        rightIcon = R.drawable.ic_close,
        heightRatio = 0.75f,
        backgroundColor = R.color.text_on_dark_link,
        rightIconContentDescription = "CloseIcon",
        onRightIconClick = onRightIconClick
    )

    /**
     * Composable because stringResource needs a composition. The dismiss slot carries "Join" and
     * onPositiveAction, and the confirm slot carries "Cancel" and onNegativeAction, so each label
     * must move with its callback.
     */
    @Composable
    fun getConnectToWifiDialogConfig(
        onPositiveAction: () -> Unit,
        onNegativeAction: () -> Unit
    ) = AlertDialogConfig(
        title = stringResource(R.string.join_wifi_title),
        message = "onboard-portal.example",
        dismissTitle = stringResource(R.string.join),
        confirmTitle = stringResource(R.string.txt_cancel),
        onDismiss = onPositiveAction,
        onConfirmDismiss = onNegativeAction
    )

    /**
     * Same wiring: "OK" runs onPositiveAction through onDismiss.
     */
    @Composable
    fun getHideInFlightWifiDialogConfig(
        onPositiveAction: () -> Unit,
        onNegativeAction: () -> Unit
    ) = AlertDialogConfig(
        title = stringResource(R.string.onboard_wifi_cancel_title),
        message = stringResource(R.string.onboard_wifi_cancel_desc),
        dismissTitle = stringResource(R.string.txtOK),
        confirmTitle = stringResource(R.string.txt_cancel),
        onDismiss = onPositiveAction,
        onConfirmDismiss = onNegativeAction
    )
}
