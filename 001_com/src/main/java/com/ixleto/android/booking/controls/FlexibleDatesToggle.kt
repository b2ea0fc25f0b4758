/*
 * Shows a right-aligned row with a "my dates are flexible" label followed by a switch. The switch
 * shows the caller's checked value and reports changes through onFlexibleChange. Switch colours
 * come from the passed token set. Disabled colours are faded tokens laid over the Material surface
 * colour.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.ixleto.android.R
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.components.AlaskaSwitch
import com.ixleto.android.ui.theme.dimensions.LocalPadding

/**
 * Nothing here keeps its own toggle state, so the caller must feed the value it gets from
 * onFlexibleChange back into checked or the switch will keep showing the old value.
 */
@Composable
fun FlexibleDatesToggle(
    colors: BasicTokens.ColorTokens,
    checked: Boolean,
    onFlexibleChange: (Boolean) -> Unit
) {
    // The with-scope puts the theme typography's members in reach, which is how bodyDefault in the
    // label style resolves.
    with(currentThemeTypography()){
        // This one string is both the visible label and the switch's content description, so
        // screen readers announce the switch with the same words users see.
        val toggleDescription = stringResource(R.string.book_trip_native_my_dates_flexible)
        // The state strings are resolved here because stringResource is composable and cannot be
        // called inside the non-composable semantics lambda below.
        val onString = stringResource(R.string.book_trip_native_toggle_on)
        val offString = stringResource(R.string.book_trip_native_toggle_off)

        // fillMaxWidth is what lets Arrangement.End push the label and switch against the right
        // edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LocalPadding.current.dsPaddingTopSize100),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                toggleDescription,
                color = colors.textAndIcon.standard,
                textAlign = TextAlign.End,
                style = TextStyle().applyTypography(bodyDefault),
            )

            // In the disabled colours, copy(alpha = 0.12f) followed by compositeOver gives an
            // opaque colour made of 12% token and 88% surface.
            AlaskaSwitch(
                checked,
                onFlexibleChange,
                Modifier
                    .padding(start = LocalPadding.current.dsPaddingHorizontalSize200)
                    .semantics {
                        contentDescription = toggleDescription
                        // This is recomputed on each recomposition from checked: true gives
                        // onString and false gives offString.
                        stateDescription = when {
                            checked -> onString
                            else -> { offString }
                        }
                    },
                colors = SwitchColors(
                    checkedThumbColor = colors.textAndIcon.inverse,
                    checkedTrackColor = colors.brand.primary,
                    checkedBorderColor = colors.brand.primary,
                    checkedIconColor = colors.textAndIcon.inverse,
                    uncheckedThumbColor = colors.border.bold,
                    uncheckedTrackColor = colors.surface.neutralSubtle,
                    uncheckedBorderColor = colors.border.bold,
                    uncheckedIconColor = colors.textAndIcon.inverse,
                    disabledCheckedThumbColor = colors.textAndIcon.inverse,
                    disabledCheckedTrackColor = colors.brand.primaryMuted.copy(0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledCheckedBorderColor = colors.brand.primaryMuted,
                    disabledCheckedIconColor = colors.textAndIcon.inverse.copy(alpha = 0.38f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedThumbColor = colors.textAndIcon.inverse.copy(alpha = 0.38f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedTrackColor = colors.border.subtle.copy(alpha = 0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedBorderColor = colors.border.subtle.copy(alpha = 0.12f)
                        .compositeOver(MaterialTheme.colorScheme.surface),
                    disabledUncheckedIconColor = colors.textAndIcon.inverse.copy(alpha = 0.38f)
                        .compositeOver(MaterialTheme.colorScheme.surface)
                )
            )
        }
    }
}
