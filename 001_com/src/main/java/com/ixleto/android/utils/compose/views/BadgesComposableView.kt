/*
 * Draws two kinds of small badges with Jetpack Compose: a round number badge with white text on
 * the action-button color, and a rounded card badge whose colors, border, optional leading icon,
 * text, tag and line limit all come from a StatusBadgeConfig. StatusBadgeView reads resource ids
 * and style values from the config and resolves them with colorResource, painterResource and
 * stringResource while composing. The preview functions render one number badge and the
 * VerificationBadge and CabinTypeBadge configs stacked in columns.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import com.ixleto.android.utils.compose.configobject.CabinTypeBadge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body

@Composable
fun NumberBadgeView(numberString: String) {
    // The size modifier fixes both width and height at Dimensions.BadgeSize.M, so the circle does
    // not grow with the string; TextAlign centers the text horizontally only.
    Text(
        text = numberString,
        modifier = Modifier
            .size(Dimensions.BadgeSize.M)
            .background(
                color = colorResource(R.color.action_button_color),
                shape = CircleShape
            ),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = body
    )
}

@Composable
fun StatusBadgeView(
    config: StatusBadgeConfig,
    modifier: Modifier = Modifier
) {
    val roundedCornerShape = RoundedCornerShape(Dimensions.CornerRadius.M)
    // insideStart serves as the icon's start padding and as the text's end padding, so the badge
    // has the same spacing at both outer edges.
    val insideStart = Dimensions.Padding.S
    // Start padding of the text; reduced when a leading icon is shown
    var insideEnd = Dimensions.Padding.S

    // Padding comes before size, so the icon itself is Dimensions.Padding.S square with that much
    // extra space added in front of it.
    val leadingIconBackgroundModifier = Modifier
        .padding(
            start = insideStart
        )
        .size(Dimensions.Padding.S)

    // A border is built only when the config names a border color; otherwise null is passed to
    // Card and no border is drawn.
    val borderStroke: BorderStroke? =
        if (config.borderStrokeColorId != null) {
            BorderStroke(
                Dimensions.Thickness.S,
                colorResource(id = config.borderStrokeColorId)
            )
        } else {
            null
        }

    Card(
        modifier = modifier,
        shape = roundedCornerShape,
        backgroundColor = colorResource(id = config.backgroundColorId),
        border = borderStroke
    ) {

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon appears only when both iconId and iconTintId are set; an icon without a
            // tint is not shown. insideEnd is changed here, before Text reads it below, so the
            // text's start padding shrinks from S to XS next to the icon. Because the var is
            // created anew on each composition, it starts again at S every time.
            if (config.iconId != null && config.iconTintId != null) {
                insideEnd = Dimensions.Padding.XS
                Icon(
                    painter = painterResource(id = config.iconId),
                    contentDescription = "StatusBadgeIcon",
                    modifier = leadingIconBackgroundModifier,
                    tint = colorResource(id = config.iconTintId)
                )
            }

            // The offset moves the drawn text down 1dp without changing its layout size. The font
            // size is forced to 10sp whatever config.textStyle holds. A maxLines of 0 or less
            // means no limit, so 2 stays 2 while 0 becomes Int.MAX_VALUE.
            Text(
                text = stringResource(id = config.statusStringId),
                modifier = Modifier
                    .testTag(config.viewTag)
                    .offset(y = 1.dp)
                    .padding(vertical = Dimensions.Padding.XXS)
                    .padding(start = insideEnd, end = insideStart),
                style = config.textStyle.copy(
                    fontSize = 10.sp,
                    fontWeight = config.textFontWeight
                ),
                color = colorResource(id = config.statusStringColorId),
                overflow = TextOverflow.Ellipsis,
                maxLines = if (config.maxLines > 0) config.maxLines else Int.MAX_VALUE,
            )
        }

    }
}

@Preview(showBackground = true)
@Composable
fun NumberBadgePreview() {
    // The white full-width row keeps the single-digit badge centered at the top for the preview.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        NumberBadgeView(numberString = "1")
    }
}

@Preview(showBackground = true)
@Composable
fun StatusBadgePreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One badge for each VerificationBadge config, shown top to bottom.
        StatusBadgeView(config = VerificationBadge.incompleteBadgeConfig)
        StatusBadgeView(config = VerificationBadge.verifyAtAirportBadgeConfig)
        StatusBadgeView(config = VerificationBadge.doneBadgeConfig)
        StatusBadgeView(config = VerificationBadge.confirmationNeededBadgeConfig)
        StatusBadgeView(config = VerificationBadge.notCheckedInBadgeConfig)
        StatusBadgeView(config = VerificationBadge.missingDocumentsBadgeConfig)
    }
}

@Preview(showBackground = true)
@Composable
fun CabinTypeBadgePreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One badge for each CabinTypeBadge config, all drawn through the same StatusBadgeView
        // path.
        StatusBadgeView(config = CabinTypeBadge.mainSeatBadgeConfig)
        StatusBadgeView(config = CabinTypeBadge.exitRowSeatBadgeConfig)
        StatusBadgeView(config = CabinTypeBadge.premiumClassSeatBadgeConfig)
        StatusBadgeView(config = CabinTypeBadge.firstClassSeatBadgeConfig)
    }
}
