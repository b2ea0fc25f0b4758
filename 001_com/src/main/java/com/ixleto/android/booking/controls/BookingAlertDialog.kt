/*
 * Shows a modal alert dialog built from an AlertDialogConfig: a rounded surface holding an
 * optional title, an optional description, and a right-aligned row with a negative and a positive
 * text button, plus a neutral button row when configured. The button text takes its typography and
 * color from the theme exposed by ThemeService. That theme is collected as Compose state, so the
 * buttons recompose when it changes. BookingAlertTitle and BookingAlertDescription draw nothing
 * when their input is missing, so a config with only labels shows just the buttons.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookingAlertDialog(
    config: AlertDialogConfig,
    service: ThemeService = koinInject()
) {
    // collectAsState subscribes to the theme flow, and reading .value inside the button Text calls
    // makes those calls recompose on each theme update.
    val currentTheme = service.currentTheme.collectAsState()

    // with(config) lets the body read title, description, the labels and the callbacks
    // unqualified.
    with(config) {
        // onDismissRequest runs on an outside tap or back press and is also the negative button's
        // click handler, so both ways of cancelling share one callback.
        BasicAlertDialog(
            onDismissRequest = onDismissRequest
        ) {
            Surface(
                shape = RoundedCornerShape(28.dp),
                color = MaterialTheme.colorScheme.surfaceContainer
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    BookingAlertTitle(title)
                    BookingAlertDescription(description)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        val dismissLabel = negativeActionLabel
                        // The negative button is always drawn, even when negativeActionLabel is
                        // null; it then shows empty text but still runs onDismissRequest when
                        // clicked.
                        TextButton(onClick = onDismissRequest) {
                            Text(
                                text = dismissLabel.orEmpty(),
                                style = TextStyle().applyTypography(
                                    currentTheme.value.basicTokens.typography.bodySm
                                ),
                                color = currentTheme.value.uiTokens.buttons.quaternary.text,
                            )
                        }
                        // Clicking runs only onPositiveAction, not onDismissRequest, so any
                        // dismissal on confirm must come from that callback.
                        TextButton(onClick = onPositiveAction) {
                            Text(
                                text = positiveActionLabel,
                                style = TextStyle().applyTypography(
                                    currentTheme.value.basicTokens.typography.bodySm
                                ),
                                color = currentTheme.value.uiTokens.buttons.quaternary.text
                            )
                        }
                    }
                    // The neutral action gets its own right-aligned row under the other two
                    // buttons, drawn only when the config provides a neutral label or action.
                    if (neutralActionLabel != null || onNeutralAction != null) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            // The lambda wraps the nullable action, so a config with a neutral
                            // label but no action gets a button that does nothing when clicked.
                            TextButton(onClick = { onNeutralAction?.invoke() }) {
                                Text(
                                    text = neutralActionLabel.orEmpty(),
                                    style = TextStyle().applyTypography(
                                        currentTheme.value.basicTokens.typography.bodySm
                                    ),
                                    color = currentTheme.value.uiTokens.buttons.quaternary.text
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun BookingAlertTitle(title: String?) {
    // A null title emits no Text, so no space is reserved above the description.
    if (title != null) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@Composable
fun BookingAlertDescription(description: String?) {
    // Null, empty and whitespace-only descriptions draw nothing, including the spacer, which
    // leaves the buttons directly under the title.
    description?.let {
        if (it.isNotBlank()) {
            Spacer(Modifier.height(LocalPadding.current.dsPaddingGapSize200))
            // Bulleted text gets a start inset and a hanging indent for wrapped lines
            val hasBullets = it.contains("\u2022")
            // With bullets, every line after the first in a paragraph is indented 8sp, so wrapped
            // text sits past the bullet glyph. The end padding applies in both cases.
            Text(
                text = it,
                modifier = Modifier.padding(
                    start = if (hasBullets) LocalPadding.current.dsPaddingHorizontalSize100 else 0.dp,
                    end = LocalPadding.current.dsPaddingHorizontalSize50
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium.copy(
                    letterSpacing = 0.25.sp,
                    textIndent = TextIndent(
                        firstLine = 0.sp,
                        restLine = if (hasBullets) 8.sp else 0.sp
                    )
                )
            )
        }
    }
}
