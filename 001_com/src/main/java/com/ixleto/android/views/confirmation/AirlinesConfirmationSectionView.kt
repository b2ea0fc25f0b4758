/*
 * Binds the confirmation-code row into a ComposeView for view-based cards. The row shows a label,
 * which gets the airline name as a prefix when one is given, then the code, and a copy button that
 * is a classic ImageButton embedded through AndroidView. A tap copies whatever code the row last
 * recomposed with, swaps the button's background to a check mark, and launches showCopiedFeedback
 * in the view tree's lifecycle scope.
 */
package com.ixleto.android.views.confirmation

import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.views.trips.copyToClipboard
import com.ixleto.android.views.trips.showCopiedFeedback
import kotlinx.coroutines.launch

/**
 * Confirmation code section of a flight card. [airlineName] labels the code when two airlines'
 * codes are shown ("<airline> confirmation"); without it the label is the plain one.
 */
fun setAirlinesConfirmationSectionView(
    composeView: ComposeView,
    airlineName: String?,
    confirmationCode: String?
) {
    // setContent replaces any earlier content, so calling it again rebinds the row; a null code
    // becomes "", which leaves the code line blank.
    composeView.setContent {
        AirlinesConfirmationSectionView(airlineName, confirmationCode.orEmpty())
    }
}

@Composable
fun AirlinesConfirmationSectionView(airlineName: String?, confirmationCode: String) {
    // Null or empty names give the plain label; a name of X gives "X " followed by the
    // confirmation string.
    val label = if (airlineName.isNullOrEmpty()) {
        stringResource(R.string.confirmation)
    } else {
        "$airlineName ${stringResource(R.string.confirmation)}"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = localPadding.current.dsPaddingHorizontalSize200,
                vertical = localPadding.current.dsPaddingVerticalSize100
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(text = label, style = alaskaLocalTypography.current.textBodyDefaultEmphasis)
            Text(text = confirmationCode, style = alaskaLocalTypography.current.textPrimaryBodyDefaultEmphasis)
        }
        // The weighted spacer takes the remaining width and pushes the copy button to the row's
        // end.
        Spacer(modifier = Modifier.weight(1f))
        // The AndroidView factory runs only once, so the click listener reads this State at tap
        // time instead of capturing the first confirmationCode; otherwise a later code would still
        // copy the old one.
        val currentConfirmationCode by rememberUpdatedState(confirmationCode)
        // The copy button shows a check mark for a moment once the code is on the clipboard.
        AndroidView(
            factory = { context ->
                ImageButton(context).apply {
                    contentDescription = context.getString(R.string.new_trips_confirmation_code)
                    setBackgroundResource(R.drawable.copy_paste)
                    setOnClickListener {
                        // as? yields null when the system service is not a ClipboardManager, and
                        // that null is what copyToClipboard receives.
                        copyToClipboard(
                            context.getString(R.string.new_trips_confirmation_code),
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager,
                            currentConfirmationCode
                        )
                        // Called after the copy, so the check mark appears only once
                        // copyToClipboard has returned.
                        setBackgroundResource(R.drawable.ic_check_blue)
                        // Without a lifecycle owner in the view tree, no feedback coroutine
                        // starts, though the copy and the icon swap have already happened; the
                        // coroutine is cancelled when that lifecycle is destroyed.
                        findViewTreeLifecycleOwner()?.lifecycleScope?.launch { showCopiedFeedback() }
                    }
                }
            },
            modifier = Modifier.size(16.dp)
        )
    }
}
