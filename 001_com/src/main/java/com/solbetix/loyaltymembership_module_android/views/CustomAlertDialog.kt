/*
 * Draws a Material 3 alert dialog whose title, message, button labels and button actions all come
 * from one AlertDialogConfig, styled with the module's color tokens and FontTextStyles. A preview
 * shows it inside a Scaffold. The dialog keeps no shown or hidden state of its own: it stays on
 * screen while CustomAlertDialog is composed, so the caller must stop calling it, typically from
 * its onConfirm or onDismiss handling, to close it.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.config.AlertDialogConfig

@Composable
fun CustomAlertDialog(alertDialogConfig: AlertDialogConfig) {
    // A tap outside or a back press (onDismissRequest) and the dismiss button both call the same
    // onDismiss, so callers cannot tell these apart.
    AlertDialog(
        onDismissRequest = { alertDialogConfig.onDismiss.invoke() },
        confirmButton = {
            Button(
                colors = ButtonDefaults.buttonColors(containerColor = surfaceNeutralSubtle),
                onClick = {
                    alertDialogConfig.onConfirm.invoke()
                }) {
                // The buttons use the same container color as the dialog itself, so they stand out
                // only through their bold labels.
                Text(
                    text = alertDialogConfig.confirmButtonText.toString(),
                    color = textIconDefault,
                    style = FontTextStyles.bodySmallBold
                )
            }
        },
        dismissButton = {
            Button(
                colors = ButtonDefaults.buttonColors(containerColor = surfaceNeutralSubtle),
                onClick = {
                    alertDialogConfig.onDismiss.invoke()
                }) {
                // Each text slot calls toString() on its config value, so whatever the config
                // holds is shown in its string form.
                Text(
                    text = alertDialogConfig.dismissButtonText.toString(),
                    color = textIconDefault,
                    style = FontTextStyles.bodySmallBold
                )
            }
        },
        title = {
            Text(
                text = alertDialogConfig.title.toString(),
                color = textIconDefault,
                style = FontTextStyles.bodyLarge.copy(fontSize = 24.sp)
            )
        },
        text = {
            Text(
                text = alertDialogConfig.message.toString(),
                color = textIconMuted,
                style = FontTextStyles.bodyDefault
            )
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = surfaceNeutralSubtle,
        textContentColor = textIconDefault
    )
}

@Preview(showBackground = true)
@Composable
fun CustomAlertDialogPreview() {
    // Only the four texts are passed here, so the preview's buttons run whatever callbacks the
    // config supplies for itself.
    val alertDialogConfig = AlertDialogConfig(
        "Having trouble joining Atmos™ Rewards?", "Please verify your information and try again. " +
                "Customer Care is here to help if you need assistance.", "Contact us",
        "Close",
    )
    // The Scaffold and Column only give the preview a full-size surface, because the dialog draws
    // in its own window above them.
    Scaffold() { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            CustomAlertDialog(alertDialogConfig)
        }
    }

}
