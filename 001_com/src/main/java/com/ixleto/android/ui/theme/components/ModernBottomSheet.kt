/*
 * Shows a modal bottom sheet on a white background with an icon, a centred title and message, and
 * one primary button below them. The caller supplies the icon resource, tint and texts, plus two
 * callbacks: onDismiss for close requests from the sheet itself, and onButtonClick for the button.
 * Removing the sheet is up to the caller, which does so by no longer composing it.
 */
package com.ixleto.android.ui.theme.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * The default state skips the half-height stop, so the sheet opens straight to full height.
 * Because it is remembered at the call site, it survives recompositions; callers can pass their
 * own state to animate hiding before removal.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable fun ModernBottomSheet(
    iconResId: Int,
    iconTintColor: Color,
    contentDescription: String,
    title: String,
    message: String,
    buttonText: String,
    onDismiss: () -> Unit,
    onButtonClick: () -> Unit,
    state: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
       ) {
    // Text styles come from whichever typography provider sits above this call in the composition
    // tree.
    val typography = alaskaLocalTypography.current

    // The dismiss request fires on swipe-down, scrim tap or back press. The sheet stays shown
    // until onDismiss leads the caller to stop composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        containerColor = Color.White
    ) { // Padded column holding the sheet content
        // The two padding modifiers stack: horizontal M with zero vertical first, then vertical S.
        // The net result is M on the sides and S above and below.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = Dimensions.Padding.M,
                    vertical = 0.dp
                )
                .padding(
                    vertical = Dimensions.Padding.S
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Icon, title and message
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = Dimensions.Padding.L
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The tint is applied over the whole painter, so a multicolour drawable renders in
                // the single iconTintColor.
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .size(
                            Dimensions.IconSize.XXXLM
                        ),
                    tint = iconTintColor
                )

                // Title
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = Dimensions.Padding.M,
                            bottom = Dimensions.Padding.S
                        ),
                    textAlign = TextAlign.Center,
                    style = typography.textHeading500
                )

                // Message
                Text(
                    text = message,
                    modifier = Modifier
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = typography.textBodyDefault,
                )

            }


            // With Start arrangement, the button sits at the left edge rather than centred under
            // the text block.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Action button
                PrimaryButton(
                    text = buttonText,
                    onClick = onButtonClick
                )
            }

        }
    }
}
