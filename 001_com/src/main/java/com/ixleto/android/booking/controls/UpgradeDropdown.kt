/*
 * Renders a split pill-shaped upgrade picker: the left button shows the label for the current
 * selection, and the right button shows a chevron that rotates. Both buttons flip a local expanded
 * flag. That flag goes, together with the options, the selection and the callbacks, into
 * UpgradeDropdownMenu through an UpgradeDropdownConfig, whose onExpandedChange lets the menu write
 * the flag back. The caller owns selected, and this composable owns only the open or closed state.
 * A LaunchedEffect reports UpgradeType.None through onSelected whenever points are in use while a
 * certificate is selected.
 */
package com.ixleto.android.booking.controls

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.UpgradeDropdownConfig
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.utilities.BookTripNativeLabels
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.booking.utilities.currentThemeUiColors
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens

@Composable
fun UpgradeDropdown(
    colors: BasicTokens.ColorTokens,
    options: List<UpgradeType>,
    selected: UpgradeType,
    onSelected: (UpgradeType) -> Unit,
    labels: BookTripNativeLabels,
    usePoints: Boolean,
) {
    // Remembered so it survives recomposition; it starts closed and has three writers: both
    // buttons and the menu's onExpandedChange.
    var expanded by remember { mutableStateOf(false) }
    val typography = currentThemeTypography()
    val uiColors = currentThemeUiColors()

    // Starts as the expanded text and is replaced by the collapsed text when closed, so the
    // chevron button's state description always matches the flag.
    var contentDesc = stringResource(id = R.string.book_trip_native_expanded)
    val collapsedContentDesc = stringResource(id = R.string.book_trip_native_collapsed)

    if (!expanded) {
        contentDesc = collapsedContentDesc
    }

    // The arrow points down at 0 degrees and up at 180 degrees.
    val targetRotationValue = if (expanded) 180f else 0f

    // An upgrade certificate selection is cleared when paying with points
    LaunchedEffect(
        key1 = usePoints,
        key2 = selected,
    ) {
        // Reruns whenever usePoints or selected changes, so turning points on after picking a
        // certificate, or picking a certificate while points are on, both trigger it. The reset
        // only takes hold if the caller stores the new value; once selected becomes None, the next
        // run fails the check, so the effect does not repeat itself.
        if (usePoints && selected == UpgradeType.UpgradeCertificate) {
            onSelected(UpgradeType.None)
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        val upgradeDropdownDesc = stringResource(R.string.book_trip_native_upgrade_toggle_options)

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Only the start corners are rounded, and 999.dp exceeds any button height, so this
            // end becomes fully round and the two buttons join into one pill.
            Button(
                onClick = { expanded = !expanded },
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = colors.surface.neutralSubtle,
                        contentColor = colors.textAndIcon.standard,
                        disabledContainerColor = colors.surface.neutralMedium,
                        disabledContentColor = colors.textAndIcon.disabled,
                    ),
                shape = RoundedCornerShape(topStart = 999.dp, bottomStart = 999.dp),
                modifier =
                    Modifier
                        .wrapContentSize(),
                contentPadding = PaddingValues(vertical = 0.dp, horizontal = 20.dp),
            ) {
                // The visible label is derived from selected and labels, so it changes only when
                // the caller passes a new selection.
                val text = upgradeTypeFromSelection(selected, labels)

                Text(
                    text = text,
                    color = uiColors.buttons.tertiary.text,
                    fontWeight = FontWeight.Medium,
                    style =
                        TextStyle().applyTypography(
                            typography.bodyDefault,
                        ),
                )

            }

            // This half rounds only its end corners. It carries the semantics, so accessibility
            // services announce the toggle description along with the expanded or collapsed state.
            Button(
                onClick = { expanded = !expanded },
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = colors.surface.neutralSubtle,
                        contentColor = colors.textAndIcon.standard,
                        disabledContainerColor = colors.surface.neutralMedium,
                        disabledContentColor = colors.textAndIcon.disabled,
                    ),
                shape =
                    RoundedCornerShape(
                        topEnd = 999.dp,
                        bottomEnd = 999.dp,
                    ),
                modifier =
                    Modifier
                        .semantics {
                            stateDescription = contentDesc
                            contentDescription = upgradeDropdownDesc
                        }.wrapContentSize(),
                contentPadding = PaddingValues(0.dp),
            ) {
                // Animates toward 0 or 180 each time expanded flips, so the arrow turns smoothly
                // instead of jumping.
                val rotationState by animateFloatAsState(
                    targetValue = targetRotationValue,
                    label = "Trailing Icon Rotation",
                )

                // Has no description of its own, because the enclosing button's semantics already
                // describe the control.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(24.dp)
                            .graphicsLayer {
                                // Set inside graphicsLayer, so each animation frame changes only
                                // drawing and does not trigger layout.
                                rotationZ = rotationState
                            },
                    tint = uiColors.buttons.tertiary.text,
                )
            }
        }

        // Sits in the same TopStart Box as the buttons and receives both the current flag and a
        // setter, which lets the menu close or open itself.
        UpgradeDropdownMenu(
            config =
                UpgradeDropdownConfig(
                    options = options,
                    selected = selected,
                    onSelected = onSelected,
                    usePoints = usePoints,
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                ),
            tokens = colors,
            labels = labels,
        )
    }
}
