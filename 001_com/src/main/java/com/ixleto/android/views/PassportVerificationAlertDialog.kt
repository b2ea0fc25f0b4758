/*
 * Shows a full-width passport verification dialog that only the caller can close. The dialog holds
 * an information module and an uppercase close label. PassportVerificationAlertDialog and
 * PassportVerificationAlertDialogView build the same layout. Back presses and taps outside do not
 * dismiss the dialog, so onDismissRequest runs only when the close label is tapped. The caller
 * must then stop composing the dialog to hide it.
 */
package com.ixleto.android.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import java.util.Locale

@Composable
fun PassportVerificationAlertDialog(
    onDismissRequest: () -> Unit,
) {
    // The context is read during composition and captured by the link click lambda below, which
    // has no composable scope of its own.
    val context = LocalContext.current

    // With back press and outside-tap dismissal turned off, this dialog never calls
    // onDismissRequest itself. usePlatformDefaultWidth = false lets fillMaxWidth span the window
    // width instead of the platform's narrower default.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
    ) {
        // The padding is given before the Surface draws its white background, so it acts as a
        // margin around the card rather than inner spacing.
        Surface(
            // Stretch horizontally, dialog still does not fill screen.
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.PassportInfoDialogPadding.M)
                .padding(
                    top = Dimensions.PassportInfoDialogPadding.L,
                    bottom = Dimensions.PassportInfoDialogPadding.XL
                ),
            color = colorResource(id = R.color.white),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The link click records the analytics event before opening the external page, so
                // the event is logged even if opening the link fails.
                PassportVerificationInformationModuleView { //view more link click listener
                    DocVerificationAnalytics.trackMoreAboutDocumentVerificationLinkClicked()
                    ExternalLinkIntents.openLink(context, "https://www.airline.example/verify")
                }
                // The label is uppercased with the device locale's casing rules, so the result can
                // differ between languages for the same string.
                Text(
                    text = stringResource(R.string.btn_close).uppercase(Locale.getDefault()),
                    modifier = Modifier
                        .padding(
                            top = Dimensions.Padding.XL,
                            end = Dimensions.Padding.L,
                            bottom = Dimensions.Padding.XL
                        )
                        .align(Alignment.End)
                        .clickable {
                            onDismissRequest.invoke()
                        },
                    color = colorResource(id = R.color.onPrimaryLightAction),
                    style = bodyXSmall,
                )
            }
        }
    }
}

/**
 * Builds the same layout and behaviour as PassportVerificationAlertDialog, with a close label that
 * is the only way to trigger onDismissRequest.
 */
@Composable
fun  PassportVerificationAlertDialogView(
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // The same properties apply here: back press and outside taps are ignored, and the width is
    // not limited by the platform default.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
    ) {
        Surface(
            // Stretch horizontally, dialog still does not fill screen.
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.PassportInfoDialogPadding.M)
                .padding(
                    top = Dimensions.PassportInfoDialogPadding.L,
                    bottom = Dimensions.PassportInfoDialogPadding.XL
                ),
            color = colorResource(id = R.color.white)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The analytics event is tracked first, then the page is opened with the captured
                // context.
                PassportVerificationInformationModuleView { //view more link click listener
                    DocVerificationAnalytics.trackMoreAboutDocumentVerificationLinkClicked()
                    ExternalLinkIntents.openLink(context, "https://www.airline.example/verify")
                }
                Text(
                    text = stringResource(R.string.btn_close).uppercase(Locale.getDefault()),
                    modifier = Modifier
                        .padding(
                            top = Dimensions.Padding.XL,
                            end = Dimensions.Padding.L,
                            bottom = Dimensions.Padding.XL
                        )
                        .align(Alignment.End)
                        .clickable {
                            // This is the only call to onDismissRequest in this dialog. The caller
                            // decides whether the dialog leaves composition.
                            onDismissRequest.invoke()
                        },
                    color = colorResource(id = R.color.onPrimaryLightAction),
                    style = bodyXSmall,
                )
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
fun PassportVerificationAlertDialogPreview() {
    // The empty lambda means that tapping close in the preview does nothing, and the dialog stays
    // shown.
    PassportVerificationAlertDialog {}
}
