/*
 * Renders a full-width white card with two stacked lines: a checked-bag label followed by the bag
 * count, and beneath it the given string in a muted color. Colors and typography come from the
 * ThemeService's current theme, collected as Compose state so both texts recompose when the theme
 * changes. The preview builds a single Bags entry and passes its list size and tagNumberV2 into
 * the view.
 */
package com.ixleto.android.views.personalizedbag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.models.Bags
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.compose.resource.Dimensions

import org.koin.compose.koinInject

@Composable
fun CheckedBagSectionView(bagCount: Int, bridaViaNumber: String, themeService: ThemeService = koinInject()) {
    // The `by` delegate on collectAsState makes each new theme emission trigger recomposition of
    // this composable.
    val theme by themeService.currentTheme.collectAsState()
    val themeColors = theme.basicTokens.color
    val themeTypography = theme.basicTokens.typography
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white)),
        elevation = Dimensions.Elevation.NO_ELEVATION
    ) {
        // Padding is applied as L on top and M on both sides, with none at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.white))
                .padding(top = Dimensions.Padding.L)
                .padding(horizontal = Dimensions.Padding.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label and count are joined with one space, so a count of 2 shows as "<label> 2",
            // with the raw integer and no plural form.
            Text(
                text = "${stringResource(R.string.checked_bag_label)} $bagCount",
                color = themeColors.textAndIcon.standard,
                style = TextStyle().applyTypography(themeTypography.bodySm)
            )
            // The string is shown exactly as passed, in the muted text color and the same small
            // body style as the label.
            Text(
                text = bridaViaNumber,
                color = themeColors.textAndIcon.muted,
                style = TextStyle().applyTypography(themeTypography.bodySm)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CheckedBagSectionViewPreview() {
    // A one-element list, so the preview shows a count of 1.
    val bagList = listOf(
        Bags().apply {
            firstName = "Passenger Test"
            lastName = "Test"
            tagNumber = "345678"
            tagNumberV2 = "34567890"
        }
    )
    // first() throws on an empty list, so this relies on the list built above holding one entry.
    CheckedBagSectionView(
        bagCount = bagList.size,
        bridaViaNumber = bagList.first().tagNumberV2
    )
}
