/*
 * Renders the date field of the trip booking form as a brand-colored divider, then a padded block
 * holding a calendar row and an optional date error. BookTripDateSection works out the text to
 * show and whether the field is empty, then passes both to the private BookTripDateRow.
 * BookTripDateRow lays out the icon, a small caption and the main date text inside the parent Row.
 * The row is tappable and announced as a button only when onClick is supplied; otherwise the field
 * is display-only.
 */
package com.ixleto.android.booking.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.models.FieldErrors
import com.ixleto.android.booking.models.FlightLeg
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

@Composable
fun BookTripDateSection(
    colors: BasicTokens.ColorTokens,
    leg: FlightLeg,
    fieldErrors: FieldErrors? = null,
    value: String? = null,
    onClick: (() -> Unit)? = null,
    uiColors: UITokens
) {
    val originBorderColor = colors.border.brand
    val typography = currentThemeTypography()
    // A passed value wins, otherwise the leg's own date display is used. isEmpty looks only at
    // value, so with value null the leg date fills the large text while the small caption stays
    // hidden.
    val dateLabel = value ?: leg.dateDisplay
    val selectDateContentDescription = stringResource(
        R.string.book_trip_native_select_date_content_description,
        dateLabel
    )

    // The passed value counts as empty when missing, blank or equal to the placeholder text
    val isEmpty = value == stringResource(R.string.book_trip_native_date) ||
        value.isNullOrBlank()
    Divider(
        color = originBorderColor,
        modifier = Modifier.fillMaxWidth()
    )

    Column(
        modifier = Modifier.fillMaxWidth().padding(
            horizontal = LocalPadding.current.dsPaddingHorizontalSize200,
            vertical = LocalPadding.current.dsPaddingVerticalSize150
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Click handling and semantics are attached only when onClick is non-null. The content
        // description is built from dateLabel, so screen readers hear the same date the row shows.
        Row(
            Modifier.fillMaxWidth().then(
                if (onClick != null) Modifier.semantics(mergeDescendants = false) {
                    role = Role.Button
                    contentDescription = selectDateContentDescription
                }.clickable(onClick = onClick) else Modifier
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            BookTripDateRow(
                colorTokens = colors,
                uiTokens = uiColors,
                typography = typography,
                value = dateLabel,
                isEmpty = isEmpty,
                fieldErrors = fieldErrors
            )
        }
        // The 32 dp start inset equals the 20 dp icon plus the 12 dp spacer in BookTripDateRow,
        // which lines the error up under the date text rather than under the icon.
        fieldErrors?.date?.let { error ->
            BookTripFieldErrorText(message = error, modifier = Modifier.padding(start = 32.dp))
        }
    }
}

/**
 * Declared on RowScope so the inner column can take weight(1f) and fill whatever width is left
 * after the icon and spacer.
 */
@Composable
private fun RowScope.BookTripDateRow(
    colorTokens: BasicTokens.ColorTokens,
    uiTokens: UITokens,
    typography: BasicTokens.TypographyTokens = currentThemeTypography(),
    value: String,
    isEmpty: Boolean,
    fieldErrors: FieldErrors?
) {
    val textAndIconColor = colorTokens.textAndIcon.inverse
    val textAndIconMuted = colorTokens.textAndIcon.inverseMuted
    val label = stringResource(R.string.book_trip_native_date)
    // Decorative, with a null contentDescription; when the row is clickable, the description set
    // on the row covers it.
    Icon(
        painter = painterResource(R.drawable.ic_book_widget_calendar),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = uiTokens.searchWidget.fieldIcon
    )
    Spacer(Modifier.width(12.dp))
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize100),
        horizontalAlignment = Alignment.Start
    ) {
        // The caption shows the same string as the placeholder and appears only once the field is
        // not empty. In the empty state only the large placeholder text is shown.
        if (!isEmpty) {
            Text(
                text = label,
                color = textAndIconMuted,
                fontWeight = FontWeight.Medium,
                style = TextStyle().applyTypography(typography.bodySm)
            )
        }
        // A blank value falls back to the placeholder string. The extra vertical padding is added
        // only when the field is empty and there is no date error.
        Text(
            text = value.ifBlank { stringResource(R.string.book_trip_native_date) },
            modifier = Modifier.then(
                if (isEmpty && fieldErrors?.date == null) Modifier.padding(vertical = LocalPadding.current.dsPaddingVerticalSize100) else Modifier
            ),
            color = textAndIconColor,
            fontWeight = FontWeight.Medium,
            style = TextStyle().applyTypography(typography.bodyLg)
        )
    }
}
