/*
 * Draws the checked-bag screen pieces that depend on CheckedBagsConfig flags. One piece is a
 * full-width action button, and the other is a details block with the bag's number, an optional
 * badge and its tag number. Both composables read colors and typography from a ThemeService that
 * Koin injects by default. They collect its currentTheme as state, so they recompose when the
 * theme changes. The two preview functions render each composable with hand-built configs and, for
 * the details block, a bag.
 */
package com.ixleto.android.views.checkedbags

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.models.Bags
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.views.config.CheckedBagsConfig
import org.koin.compose.koinInject

/**
 * Emits nothing unless isEligibleForEBT is true, so callers can place it without checking. The
 * caller's onClick goes straight to the button, and no state is kept here.
 */
@Composable
fun EBTActionView(checkedBagsConfig: CheckedBagsConfig, onClick: () -> Unit, service: ThemeService = koinInject()) {
    // Collecting the StateFlow as state ties this composable to theme changes. Reading tokens
    // through the delegate subscribes the recomposition.
    val tokens by service.currentTheme.collectAsState()
    val colorTokens = tokens.basicTokens.color
    val typography = tokens.basicTokens.typography

    if (checkedBagsConfig.isEligibleForEBT) {
        val shape =
            RoundedCornerShape(Dimensions.CornerRadius.XS)

        val colors =
            ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.gray_light_secondary))

        // Default and pressed elevation are both NO_ELEVATION, so the button stays flat and casts
        // no shadow even while pressed.
        val buttonElevation =
            ButtonDefaults.elevation(
                defaultElevation = Dimensions.Elevation.NO_ELEVATION,
                pressedElevation = Dimensions.Elevation.NO_ELEVATION
            )

        // Top padding comes before horizontal padding, and both sit outside the full-width button,
        // spacing it from what is above and from the sides.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.Padding.S)
                .padding(horizontal = Dimensions.Padding.M),
            elevation = buttonElevation,
            shape = shape,
            colors = colors
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val addActionCardButtonText = stringResource(id = R.string.ebt_add_bag_tag_button)

                // The label depends only on isBagAlreadyWrittenAsEBT. Eligible and already written
                // shows the update label, while eligible but not written falls back to the add
                // label read above.
                val buttonText = if (checkedBagsConfig.isBagAlreadyWrittenAsEBT) {
                    stringResource(id = R.string.ebt_update_bag_tag_button)
                } else {
                    addActionCardButtonText
                }

                Text(
                    text = buttonText,
                    modifier = Modifier
                        .padding(end = Dimensions.Padding.S),
                    color = colorTokens.textAndIcon.linkStandard,
                    style = TextStyle().applyTypography(typography.bodySm)
                )
                // The weighted spacer takes all leftover row width, which pushes the chevron to
                // the far end while the text stays at the start.
                Spacer(Modifier.weight(1f))
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right_active),
                    contentDescription = stringResource(id = R.string.ebt_update_bag_tag_button),
                    tint = colorTokens.textAndIcon.linkStandard
                )
            }
        }
    }
}

/**
 * Shows a heading row with the bag's position and an optional badge, then a row with the tag
 * number. hideEBTBadge lets the caller suppress the badge even for eligible bags.
 */
@Composable
fun BridaViaView(
    bag: Bags,
    bagNumber: Int,
    checkedBagsConfig: CheckedBagsConfig,
    hideEBTBadge: Boolean,
    service: ThemeService = koinInject()
) {
    val tokens by service.currentTheme.collectAsState()
    val colorTokens = tokens.basicTokens.color
    val typography = tokens.basicTokens.typography

    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimensions.Padding.S),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The caller supplies the number, and it follows the label after a space, so bagNumber
            // 1 shows the label followed by " 1".
            Text(
                text = "${stringResource(id = R.string.checked_bag_label)} $bagNumber",
                color = colorTokens.textAndIcon.standard,
                style = TextStyle().applyTypography(typography.bodySm)
            )

            // Both conditions must hold. For example, isEligibleForEBT true with hideEBTBadge true
            // shows only the label, with no gap and no badge.
            if (checkedBagsConfig.isEligibleForEBT && !hideEBTBadge) {
                // A spacer with only start padding leaves an M-sized gap between the label and the
                // badge.
                Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))

                // These vars start with the eligible-only styling: the eligible badge text, muted
                // text and a thin muted border.
                var string = stringResource(R.string.electronic_eligible_badge)
                var border: BorderStroke? = BorderStroke(Dimensions.Thickness.S, colorTokens.textAndIcon.muted)
                var background = colorTokens.status.warningSubtle
                var textColor = colorTokens.textAndIcon.muted

                // A written bag swaps in the written badge string, drops the border and uses
                // standard text color. The background is warning-subtle in both cases.
                if (checkedBagsConfig.isBagAlreadyWrittenAsEBT) {
                    border = null
                    textColor = colorTokens.textAndIcon.standard
                    background = colorTokens.status.warningSubtle
                    string = stringResource(R.string.electronic_badge)
                }

                // The badge card is drawn for every eligible bag, with the written or eligible
                // styling chosen above.
                if (checkedBagsConfig.isEligibleForEBT) {
                    Card(
                        shape = RoundedCornerShape(Dimensions.CornerRadius.M),
                        backgroundColor = background,
                        border = border,
                        elevation = Dimensions.Elevation.NO_ELEVATION
                    ) {
                        Text(
                            text = string,
                            modifier = Modifier
                                .padding(horizontal = Dimensions.Padding.S),
                            color = textColor,
                            style = TextStyle().applyTypography(typography.body2xs)
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimensions.Padding.S),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Top alignment keeps the label and a tag number that wraps aligned at their first
            // lines.
            Text(
                text = stringResource(id = R.string.checked_bag_tag_number_label),
                color = colorTokens.textAndIcon.standard,
                style = TextStyle().applyTypography(typography.bodySm)
            )

            Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))

            // Only tagNumberV2 is displayed, never tagNumber, and the preview below sets the two
            // to different values.
            Text(
                text = bag.tagNumberV2,
                color = colorTokens.textAndIcon.muted,
                style = TextStyle().applyTypography(typography.bodySm)
            )
        }
    }
}

@Preview
@Composable
fun EBTActionViewPreview() {
    // onClick is a no-op, and service falls back to koinInject.
    EBTActionView(checkedBagsConfig =
        CheckedBagsConfig(
            true,
            true,
            false,
            false,
            false,
            false
        ),
        onClick = {}
    )
}

/**
 * Builds a Bags by setting its mutable fields after construction, then renders it as bag 1 with
 * the badge not hidden.
 */
@Preview
@Composable
fun BridaViaViewPreview() {
    val bag = Bags()
    bag.firstName = "Passenger Mood"
    bag.lastName = "Test"
    bag.tagNumber = "345678"
    bag.tagNumberV2 = "12345678"

    val checkedBagConfig =
        CheckedBagsConfig(
            true,
            true,
            false,
            false,
            false,
            false
        )
    // bag is named, and the remaining arguments follow in declaration order: bagNumber, config,
    // then hideEBTBadge as false.
    BridaViaView(bag = bag, 1, checkedBagConfig, false)
}
