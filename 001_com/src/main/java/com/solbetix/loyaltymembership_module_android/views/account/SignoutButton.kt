/*
 * Shows a sign-out row that asks for confirmation before signing out. Tapping the row reports a
 * click event to the optional analytics service and sets a remembered flag. While that flag is
 * set, a CustomAlertDialog built from AlertDialogConfigs.getSignOutAlert is shown. Confirming
 * clears the flag and then calls onSignOut, while dismissing only clears it. A second remembered
 * flag controls another dialog built by the same config factory.
 */
package com.solbetix.loyaltymembership_module_android.views.account

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.util.AlertDialogConfigs
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import com.solbetix.loyaltymembership_module_android.views.CustomAlertDialog

@Composable
fun SignOutButton(resourceProvider: ResourceProvider, onSignOut: () -> Unit, analytics: AnalyticsService? = null) {
    // Wrapping the flag in remember keeps it across recompositions, and this flag alone decides
    // whether the confirmation dialog is part of the composition.
    var isSignOutClick by remember { mutableStateOf(false) }
    var isEnrollmentNotComplete by remember { mutableStateOf(false) }

    // The test tag gives UI tests one fixed name for finding this button.
    Box(modifier = Modifier.testTag("Sign_Out_Button"), contentAlignment = Alignment.TopStart) {
        if (isSignOutClick) {
            // Confirm resets the flag before calling onSignOut, and dismiss resets it without
            // signing out, so either choice closes the dialog.
            CustomAlertDialog(
                alertDialogConfig = AlertDialogConfigs.getSignOutAlert(
                    resourceProvider = resourceProvider,
                    onConfirm = {
                        isSignOutClick = false
                        onSignOut()
                    },
                    onDismiss = {
                        isSignOutClick = false
                    }
                )
            )
        }

        if (isEnrollmentNotComplete) {
            CustomAlertDialog(
                alertDialogConfig = AlertDialogConfigs.getSignOutAlert(
                    resourceProvider = resourceProvider,
                    onDismiss = { isEnrollmentNotComplete = false }
                )
            )
        }

        // If analytics is null, the click still opens the dialog and only the tracking call is
        // skipped.
        SettingsMenuItem(
            icon = ImageVector.vectorResource(R.drawable.account_sign_out),
            title = stringResource(R.string.sign_out),
            onClick = {
                analytics?.trackClickEvent(TrackingEvent.ACCOUNT_SIGN_OUT)
                isSignOutClick = true
            },
            showChevron = false,
            backgroundColor = Color.Transparent
        )
    }
}
