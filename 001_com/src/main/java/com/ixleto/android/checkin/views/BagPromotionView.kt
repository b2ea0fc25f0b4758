/*
 * Renders two pieces of the check-in bag promotion UI. One is a trailing-aligned "applied" line
 * that shows a promotion amount next to a discount icon. The other is a bordered card with a
 * promotion's header and subtitle. Each returns early and draws nothing when its input is missing,
 * so callers can place them without checking first. The card takes its colors and typography from
 * the ThemeService's current theme state and redraws when that theme changes, while the applied
 * line uses fixed color resources.
 */
package com.ixleto.android.checkin.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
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

import com.ixleto.android.R
import com.ixleto.android.models.promotion.bag.BagPromotionTitleContent
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall

import org.koin.compose.koinInject

@Composable
fun BagPromotionText(
    modifier: Modifier = Modifier,
    promotionAmount: String? = null
) {
    // Both null and "" skip rendering, but a blank string such as " " still renders. After this
    // check, promotionAmount is smart-cast to a non-null String for formatting.
    if (promotionAmount.isNullOrEmpty()) {
        return
    }
    // Arrangement.End pushes the icon and text to the trailing edge of the full-width row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.discount_code_applied),
            contentDescription = "RightIcon",
            modifier = Modifier
                .padding(Dimensions.Padding.XXXS),
            tint = colorResource(id = R.color.prepay_bags_applied_color)
        )
        // The amount is passed as the format argument of bag_promotion_applied, so the preview's
        // "$5" is substituted into that resource.
        Text(
            text = stringResource(id = R.string.bag_promotion_applied, promotionAmount),
            color = colorResource(id = R.color.prepay_bags_applied_color),
            style = bodySmall
        )
    }
}


/**
 * themeService defaults to a Koin lookup during composition, and a caller can pass its own
 * instance instead.
 */
@Composable
fun BagPromotionDetails(
    modifier: Modifier = Modifier,
    promotionDetails: BagPromotionTitleContent?,
    themeService: ThemeService = koinInject()
) {
    // This return comes before collectAsState, so a null promotion never starts collecting the
    // theme state.
    if(promotionDetails == null){
        return
    }
    // Collecting currentTheme makes each new theme value recompose this card with updated color
    // and typography tokens.
    val currentTheme by themeService.currentTheme.collectAsState()
    val color = currentTheme.basicTokens.color
    val typography = currentTheme.basicTokens.typography
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = Dimensions.Padding.M,
                end = Dimensions.Padding.M
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The border wraps only the inner content, and the outer Column's start and end padding of
        // M sits outside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    border = BorderStroke(Dimensions.Thickness.S, color.border.subtle),
                    shape = RoundedCornerShape(Dimensions.CornerRadius.MS)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = Dimensions.Padding.XM,
                        vertical = Dimensions.Padding.S
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header row appears only when headerTitleText is non-null. An empty string
                // still shows the luggage icon beside empty text.
                promotionDetails.headerTitleText?.let {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.luggage),
                            contentDescription = "RightIcon",
                            modifier = Modifier
                                .padding(end = Dimensions.Padding.S),
                            tint = color.textAndIcon.linkStandard
                        )
                        Text(
                            text = it,
                            color = color.textAndIcon.linkStandard,
                            style = TextStyle().applyTypography(typography.bodyDefault)
                        )
                    }
                }
                // The subtitle is independent of the header. If both are null, the card is an
                // empty bordered box with only its vertical padding.
                promotionDetails.subtitleText?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(top = Dimensions.Padding.XXS),
                        color = color.textAndIcon.standard,
                        style = TextStyle().applyTypography(typography.bodySm)
                    )
                }
            }
        }
    }
}


@MultiDevicePreview
@Composable
fun BagPromotionTextPreview() {
    // Gives a non-empty amount so the early return is not taken and the row is visible.
    BagPromotionText(
        modifier = Modifier.padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.XM),
        promotionAmount = "$5"
    )
}

@MultiDevicePreview
@Composable
fun BagPromotionDetailsPreview() {
    // Builds the sample content from real string resources, so the preview shows both the header
    // row and the subtitle.
    BagPromotionDetails(
        modifier = Modifier
            .padding(vertical = Dimensions.Padding.L),
        promotionDetails = BagPromotionTitleContent(
            headerTitleText = stringResource(R.string.bag_promotion_detail_title),
            subtitleText = stringResource(R.string.bag_promotion_detail_subtitle)
        )
    )
}
