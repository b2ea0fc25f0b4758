/*
 * Draws a Material text button with a plus icon and the add-flight label. The caller supplies both
 * the enabled flag and the tap action, and the button keeps no state of its own.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.booking.utilities.currentThemeColors
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography

/** Adds a leg to a multi-city search; disabled once the form holds the most legs it allows. */
@Composable
fun AddFlightButton(enabled: Boolean, onClick: () -> Unit) {
    // Colours and typography come from the current theme, so the button follows a theme switch on
    // the next recomposition.
    val colors = currentThemeColors()
    val typography = currentThemeTypography()
    // The icon and label share one colour so they dim together: enabled=true gives inverse to
    // both, and enabled=false gives inverseMuted to both.
    val color = if (enabled) colors.textAndIcon.inverse else colors.textAndIcon.inverseMuted
    // While enabled is false, TextButton ignores taps, so onClick is not called.
    TextButton(onClick = onClick, enabled = enabled) {
        // The icon has no content description because the label beside it already names the
        // action.
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color,
        )
        // An 8 dp gap separates the 20 dp icon from the label.
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.book_trip_native_add_flight),
            color = color,
            fontWeight = FontWeight.Medium,
            style = TextStyle().applyTypography(typography.bodyDefault),
        )
    }
}
