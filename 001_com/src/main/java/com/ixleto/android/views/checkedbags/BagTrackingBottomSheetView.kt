/*
 * Shows the three bag tracking bottom sheet contents in a ComposeView and stores in app
 * preferences the BottomSheetBehavior state that each one stands for. Each show function sets its
 * content first and then saves the state under a key built from the confirmation code.
 * getBottomSheetStateFromPreference reads that key back for the same code.
 */
package com.ixleto.android.views.checkedbags

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.utils.compose.configobject.BagTrackingBottomSheetConfig
import com.ixleto.android.utils.compose.views.CollapsedPersistentBottomSheetView
import com.ixleto.android.utils.compose.views.ExpandedPersistentBottomSheetView
import com.ixleto.android.utils.compose.views.SuccessPersistentBottomSheetView
import com.google.android.material.bottomsheet.BottomSheetBehavior

fun ComposeView.showBottomSheetExpandedContent(
    confirmationCode: String?,
    onOkButtonClicked: () -> Unit,
    onCancelBtnClicked: () -> Unit
) {
    setContent {
        // The callbacks are written onto the shared config object from
        // BagTrackingBottomSheetConfig on each composition, so the most recently passed ones are
        // used.
        BagTrackingBottomSheetConfig.waitForBagsExpandedConfig.apply {
            this.onOkBtnClick = onOkButtonClicked
            this.onCancelBtnClick = onCancelBtnClicked
        }.let {
            ExpandedPersistentBottomSheetView(it)
        }
    }
    // This runs as soon as the content is set, not after it is drawn.
    saveBottomSheetStateToPreference(BottomSheetBehavior.STATE_EXPANDED, confirmationCode)
}

fun ComposeView.showBottomSheetCollapsedContent(
    confirmationCode: String?,
    onOkButtonClicked: () -> Unit,
    onCancelBtnClicked: () -> Unit
) {
    setContent {
        BagTrackingBottomSheetConfig.waitForBagsCollapsedConfig.apply {
            this.onOkBtnClick = onOkButtonClicked
            this.onCancelBtnClick = onCancelBtnClicked
        }.let {
            CollapsedPersistentBottomSheetView(it)
        }
    }
    saveBottomSheetStateToPreference(BottomSheetBehavior.STATE_COLLAPSED, confirmationCode)
}

fun ComposeView.showThankYouBottomSheet(confirmationCode: String?) {
    setContent {
        ThankYouBottomSheet()
    }
    // Later reads for this code then yield STATE_HIDDEN.
    saveBottomSheetStateToPreference(BottomSheetBehavior.STATE_HIDDEN, confirmationCode)
}

/** The sheet's last content once the guest confirmed the bags: a thank-you title. */
@Composable
fun ThankYouBottomSheet() {
    SuccessPersistentBottomSheetView(config = BagTrackingBottomSheetConfig.thankYouConfig)
}

// The sheet state is stored per confirmation code
fun saveBottomSheetStateToPreference(bottomSheetState: Int, confirmationCode: String?) {
    // For code "ABC123" the key is bag_tracking_bottom_sheet_state_ABC123, and apply writes it
    // asynchronously; a null or empty code writes nothing.
    if (!confirmationCode.isNullOrEmpty()) {
        AlaskaApplication.getInstance().prefs.edit()
            .putInt("bag_tracking_bottom_sheet_state_".plus(confirmationCode), bottomSheetState)
            .apply()
    }
}

/**
 * A missing key defaults to STATE_EXPANDED, so a code never seen before opens the sheet expanded.
 * A null or empty code gives STATE_HIDDEN without reading preferences.
 */
fun getBottomSheetStateFromPreference(confirmationCode: String?): Int =
    if (!confirmationCode.isNullOrEmpty()) AlaskaApplication.getInstance().prefs.getInt(
        "bag_tracking_bottom_sheet_state_".plus(confirmationCode),
        BottomSheetBehavior.STATE_EXPANDED
    ) else BottomSheetBehavior.STATE_HIDDEN
