/*
 * Shows a modal bottom sheet with a centred title, a close icon, a caller-supplied body and one or
 * two action buttons in a footer. InformationModal only hosts the sheet and hands its arguments to
 * InformationModalContent, which lays out the header, body and footer. Two exits reach the caller
 * separately: sheet dismissal goes to onDismiss and the close icon goes to onCloseClick. Button
 * taps run the optional onClick from each ButtonConfig.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig

/**
 * The default state uses skipPartiallyExpanded = false, so the sheet may rest half open; callers
 * that must show or hide the sheet from outside pass their own SheetState.
 */
@Composable
fun InformationModal(
    title: String,
    onDismiss: () -> Unit,
    onCloseClick: () -> Unit,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    defaultButtonConfig: ButtonConfig,
    secondaryDefaultButtonConfig: ButtonConfig? = null,
    content: @Composable () -> Unit
) {
    // ModalBottomSheet raises onDismissRequest on a scrim tap, back press or downward swipe, never
    // on the close icon, which only calls onCloseClick.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        modifier = Modifier.testTag("Information_Modal"),
        sheetState = state
    ) {
        InformationModalContent(
            title,
            onCloseClick,
            defaultButtonConfig,
            secondaryDefaultButtonConfig,
            content
        )
    }
}

/**
 * Holds no state of its own and has no sheet behaviour, so it draws the same layout wherever it is
 * placed.
 */
@Composable
fun InformationModalContent(
    title: String,
    onCloseClick: () -> Unit,
    defaultButtonConfig: ButtonConfig,
    secondaryDefaultButtonConfig: ButtonConfig? = null,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceNeutralSubtle),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 66.dp height keeps the header row the same height whatever the title's text
        // style.
        Box(
            modifier = Modifier.height(66.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title box all the row width left after the icon button, so
                // the title is centred in that remainder and not across the full row.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        color = textIconDefault,
                        style = FontTextStyles.bodyLarge
                    )
                }
                IconButton(onClick = onCloseClick) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close"
                    )
                }
            }
        }
        // The footer sits inside this scrolling column, so the buttons scroll with long content
        // instead of staying pinned.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(surfaceNeutralSubtle)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
            Spacer(modifier = Modifier.weight(1f))
            HorizontalDivider(thickness = 1.dp, color = borderSubtle)
            // Horizontal and bottom padding use size300, but the top uses the smaller size200
            // under the divider.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = Padding.size300,
                        top = Padding.size200,
                        end = Padding.size300,
                        bottom = Padding.size300
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // onClick may be null; the safe call then makes the tap do nothing, while the
                // button itself is still shown.
                DefaultButton(
                    text = defaultButtonConfig.text,
                    onButtonClick = {
                        defaultButtonConfig.onClick?.invoke()
                    },
                )
                // The gap spacer lives inside this check, so with no secondary config there is
                // neither a second button nor an empty gap under the first.
                if (secondaryDefaultButtonConfig != null) {
                    Spacer(modifier = Modifier.height(Padding.size100))
                    SecondaryDefaultButton(
                        text = secondaryDefaultButtonConfig.text,
                        onButtonClick = {
                            secondaryDefaultButtonConfig.onClick?.invoke()
                        },
                    )
                }
            }

        }
    }
}
