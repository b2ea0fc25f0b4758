/*
 * Lays out a home-screen heading as an accent-coloured header above a primary-coloured subheader,
 * stacked in a start-aligned column, with a preview that fills both from string resources.
 */
package com.ixleto.android.views.newhomescreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.ui.components.ExcursionTextStyle
import com.ixleto.android.utils.compose.resource.Dimensions

@Composable
fun NewHomeScreenTopicTextView(headerText: String, subHeaderText: String) {
    // The two padding modifiers add up: L at start and end, then XL above, so the column is inset
    // on three sides and flush at the bottom.
    Column(
        modifier = Modifier
            .padding(horizontal = Dimensions.ExcursionPadding.L)
            .padding(top = Dimensions.ExcursionPadding.XL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is capped at two lines, and longer text is clipped by Text's default overflow
        // rather than ellipsized.
        Text(
            text = headerText,
            color = colorResource(R.color.accent_default),
            textAlign = TextAlign.Left,
            maxLines = 2,
            style = ExcursionTextStyle.excursionH3.copy(
                // Disable ligatures
                fontFeatureSettings = "liga 0"
            )
        )
        // A fixed gap from the home-screen dimensions separates the header from the subheader.
        Spacer(modifier = Modifier.height(Dimensions.NewHomeScreen.TEXT_SPACER))
        // The subheader has the same two-line cap and font-feature setting as the header, but uses
        // the body book style and the primary text colour.
        Text(
            text = subHeaderText,
            color = colorResource(R.color.text_on_light_primary),
            textAlign = TextAlign.Left,
            maxLines = 2,
            style = ExcursionTextStyle.excursionB1Book.copy(
                // Disable ligatures
                fontFeatureSettings = "liga 0"
            )
        )
    }
}

@Preview
@Composable
fun PreviewNewHomeScreenTopicTextView() {
    NewHomeScreenTopicTextView(
        stringResource(R.string.homescreen_header),
        stringResource(R.string.homescreen_subheader)
    )
}
