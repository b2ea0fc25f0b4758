/*
 * Two stateless booking controls are built from theme color tokens and typography.
 * TripTypeSelectorNative draws one equal-width button per TripType value as a segmented row and
 * highlights the one matching tripType. A tap only reports the tapped type through
 * onTripTypeSelected, so the caller must pass the new value back in before the highlight moves.
 * UsePointsToggle right-aligns a label beside a switch whose checked state likewise comes from the
 * caller and whose changes go straight to onCheckedChange. Both add semantics so screen readers
 * hear a role, label or on/off state.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.utilities.currentThemeColors
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.ui.components.AlaskaSwitch
import com.ixleto.android.ui.theme.dimensions.LocalPadding

@Composable
fun TripTypeSelectorNative(
    tripType: TripType,
    onTripTypeSelected: (TripType) -> Unit,
) {
    val tokens = currentThemeColors()
    val typography = currentThemeTypography()
    // Enum order sets button order and which buttons get the rounded outer corners. A new TripType
    // value adds a button automatically, but it also needs an entry in labels, or getValue at the
    // text throws.
    val items = TripType.values()
    val labels = mapOf(
        TripType.RoundTrip to stringResource(R.string.book_trip_native_trip_type_round_trip),
        TripType.OneWay to stringResource(R.string.book_trip_native_trip_type_one_way),
        TripType.MultiCity to stringResource(R.string.book_trip_native_trip_type_multi_city),
    )

    // indexOf returns -1 for a value that is not in the array, and the coercion turns that into 0,
    // so the first button is highlighted in that case.
    val selectedIndex = items.indexOf(tripType).coerceAtLeast(0)

    // Unselected buttons get an 8% tint of the inverse text color. The selected button is filled
    // with that color at full opacity, with brand-primary content, so the pair reads as inverted.
    val tripTypeContainerUnselected = tokens.textAndIcon.inverse.copy(alpha = 0.08f)
    val tripTypeContainerSelected = tokens.textAndIcon.inverse
    val tripTypeContentSelected = tokens.brand.primary
    // This is a minimum height only, so a button can grow taller with larger text or font scaling.
    val connectedButtonHeight = 32.dp

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Selection is decided by index rather than by comparing types, so it always agrees with
        // the coerced selectedIndex.
        items.forEachIndexed { index, type ->
            val isSelected = selectedIndex == index
            // Outer ends get large corners so the buttons read as one segmented control
            val shape = when (index) {
                // With the three current values, index 0 takes this branch, index 2 takes the
                // lastIndex branch, and index 1 gets 4dp on every corner. A single-item array
                // would match 0 first and round only the left side.
                0 -> {
                    val firstRounded = 24.dp
                    val connectedRounded = 4.dp
                    RoundedCornerShape(
                        topStart = firstRounded,
                        topEnd = connectedRounded,
                        bottomEnd = connectedRounded,
                        bottomStart = firstRounded,
                    )
                }
                items.lastIndex -> {
                    val connectedRounded = 4.dp
                    val lastRounded = 24.dp
                    RoundedCornerShape(
                        topStart = connectedRounded,
                        topEnd = lastRounded,
                        bottomEnd = lastRounded,
                        bottomStart = connectedRounded,
                    )
                }
                else -> RoundedCornerShape(4.dp)
            }
            // weight(1f) comes from RowScope and splits the row width, minus the 2dp gaps, equally
            // among the buttons.
            val borderModifier = Modifier
                .weight(1f)
                .heightIn(min = connectedButtonHeight)

            // The RadioButton role tells accessibility services that the buttons form a
            // one-of-many choice.
            Button(
                onClick = {
                    onTripTypeSelected(type)
                },
                modifier = borderModifier
                    .semantics { role = Role.RadioButton },
                shape = shape,
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = if (isSelected) tripTypeContainerSelected else tripTypeContainerUnselected,
                    contentColor = if (isSelected) tripTypeContentSelected else tokens.textAndIcon.inverse,
                ),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
            ) {
                // Auto-size tries sizes from 16sp down to 8sp in 0.5sp steps until the label fits
                // on one line, so long translations shrink instead of wrapping.
                BasicText(
                    text = labels.getValue(type),
                    style = TextStyle().applyTypography(typography.bodyDefault),
                    maxLines = 1,
                    autoSize = TextAutoSize.StepBased(8.sp, 16.sp, 0.5.sp),
                    color = remember(isSelected, tripTypeContentSelected, tripTypeContainerSelected) {
                        ColorProducer {
                            if (isSelected) tripTypeContentSelected else tripTypeContainerSelected
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun UsePointsToggle(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val tokens = currentThemeColors()
    val typography = currentThemeTypography()
    val onLabel = stringResource(R.string.book_trip_native_toggle_on)
    val offLabel = stringResource(R.string.book_trip_native_toggle_off)
    // The outer row holds one full-width child. The inner row's spacedBy with Alignment.End pushes
    // the label and switch to the right edge with a padding-token gap between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize200, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                color = tokens.textAndIcon.inverse,
                fontWeight = FontWeight.Medium,
                style = TextStyle().applyTypography(typography.bodyDefault),
            )
            AlaskaSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
                    .semantics {
                        // The visible label doubles as the switch's spoken name, so the switch is
                        // announced with that text rather than without a name.
                        contentDescription = label
                        // A localized on/off string is supplied as the spoken state for the
                        // switch.
                        stateDescription = if (checked) onLabel else offLabel
                    },
                colors = SwitchColors(
                    checkedThumbColor = tokens.textAndIcon.inverse,
                    checkedTrackColor = tokens.surface.accent1,
                    checkedBorderColor = tokens.surface.accent1,
                    checkedIconColor = tokens.status.error,
                    uncheckedThumbColor = tokens.border.standard,
                    uncheckedTrackColor = tokens.border.inverse.copy(alpha = 0.15f),
                    uncheckedBorderColor = tokens.border.standard,
                    uncheckedIconColor = tokens.textAndIcon.inverse,
                    disabledCheckedThumbColor = tokens.textAndIcon.inverse.copy(alpha = 1f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledCheckedTrackColor = tokens.brand.primaryMuted.copy(alpha = 0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledCheckedBorderColor = tokens.brand.primaryMuted,
                    disabledCheckedIconColor = tokens.textAndIcon.inverse.copy(alpha = 0.38f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedThumbColor = tokens.textAndIcon.inverse.copy(alpha = 0.38f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedTrackColor = tokens.border.subtle.copy(alpha = 0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedBorderColor = tokens.border.subtle.copy(alpha = 0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedIconColor = tokens.textAndIcon.inverse.copy(alpha = 0.38f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                ),
            )
        }
    }
}
