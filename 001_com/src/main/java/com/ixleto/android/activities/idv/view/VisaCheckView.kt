/*
 * Lays out a full-screen Compose column with a heading, a body line and two stacked buttons,
 * taking text, colors, spacing and type styles from composition locals and resources. A weighted
 * spacer takes the leftover height so the buttons sit at the bottom. Button clicks go straight to
 * the two lambdas the caller supplies.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.components.SecondaryButton
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography

/**
 * Both callbacks default to empty lambdas, so a call with no arguments renders buttons that do
 * nothing when tapped.
 */
@Composable
fun VisaCheckView(
    primaryAction: () -> Unit = {},
    secondaryAction: () -> Unit = {}
) {
    // The padding modifiers stack in sequence: the top and bottom insets both use the size-400
    // token and the side insets use the size-200 token.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = LocalContentGap.current.dsContentGapHorizontalSize400)
            .padding(horizontal = LocalContentGap.current.dsContentGapHorizontalSize200)
            .padding(bottom = LocalContentGap.current.dsContentGapHorizontalSize400),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.visa_check_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = LocalContentGap.current.dsContentGapHorizontalSize100),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
            textAlign = TextAlign.Start,
            style = alaskaLocalTypography.current.textHeading500,
        )

        // Tertiary color and body style set this line apart from the heading above, and its bottom
        // gap comes before the spacer.
        Text(
            text = stringResource(id = R.string.visa_check_subtext),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = LocalContentGap.current.dsContentGapHorizontalSize150),
            color = LocalColors.current.toColor(ColorTokenIdentifier.dsTextTertiaryDefault),
            textAlign = TextAlign.Start,
            style = alaskaLocalTypography.current.textBodyDefault,
        )

        // Weight is available only inside ColumnScope, and because the column fills the maximum
        // size, this spacer takes all the spare height and pushes the buttons down.
        Spacer(modifier = Modifier.weight(1f))
        // The primary button comes first in the column, so it sits above the secondary one.
        PrimaryButton(
            text = stringResource(R.string.scan_new_document),
            onClick = primaryAction,
        )
        SecondaryButton(
            text = stringResource(R.string.save_and_close),
            onClick = secondaryAction,
        )
    }
}
