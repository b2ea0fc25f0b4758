/*
 * Draws the loyalty card screen in Compose from a loaded profile, with AtmosLoyaltyContent acting
 * as the gate before anything is laid out. AtmosLoyaltyCardConstraints places four pieces inside
 * the caller's ConstraintLayout, using two height-fraction guidelines and a barrier. Every
 * tier-dependent value is looked up through helpers on the activity, keyed by convertedTierCode or
 * the oneworld status: text colour, badge and gradient colours, the gradient list, the oneworld
 * badge and the bottom spacer height. Tapping the wallet image hands a request to the activity's
 * digitalMembershipCardViewModel, so this file does no network work itself.
 */
package com.ixleto.android.activities.atmosloyaltycard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.R
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography

/**
 * The card screen's content: nothing until the profile has loaded, then the card.
 */
@Composable
internal fun AtmosLoyaltyContent(
    ctx: AtmosLoyaltyCardActivity,
    tier: String,
    convertedTierCode: String,
    profile: ProfileUIModel?
) {
    // LoyaltyCardView is called as a member extension with ctx as its receiver. A null profile
    // emits no UI at all, and the card only appears when a recomposition brings a non-null
    // profile.
    profile?.let { ctx.LoyaltyCardView(tier, convertedTierCode, it) }
}

/**
 * The card itself, inside the screen's ConstraintLayout: the programme logo on top, the tier badge
 * (medallion and tier name) under it, the member's block from the first guideline down (name,
 * number, enrolment and status expiry dates, oneworld badge) on the tier's gradient, and the
 * add-to-wallet button below, which asks for the wallet pass of this card. The guidelines are
 * fractions of the height: the member's block starts at the first and takes the height it needs;
 * the button goes under it, at the second guideline or lower.
 */
@Composable
internal fun ConstraintLayoutScope.AtmosLoyaltyCardConstraints(
    guideline18: Float,
    guideline19: Float,
    ctx: AtmosLoyaltyCardActivity,
    convertedTierCode: String,
    profile: ProfileUIModel,
    tierName: String,
    medallion: Int
) {
    // Four references are destructured here, and each one is bound by exactly one constrainAs call
    // further down.
    val (logoRef, tierBadgeRef, infoRef, walletRef) = createRefs()
    // The Float is a fraction of the layout height measured from the top. For example, 0.3 in an
    // 800 px tall layout puts the guideline at 240 px.
    val infoGuideline = createGuidelineFromTop(guideline18)
    val walletGuideline = createGuidelineFromTop(guideline19)
    // The barrier sits at whichever of the two is lower. With the guideline at 500 px and the info
    // block ending at 540 px, the button starts at 540; if the block ends at 460, it starts at
    // 500.
    val walletTop = createBottomBarrier(infoRef, walletGuideline.reference)
    val colors = LocalColors.current
    val textColor = ctx.getTextColor(convertedTierCode)
    // Null becomes "" here, so the badge check and the spacer helper below treat a missing status
    // and an empty one the same way.
    val oneWorldTierStatus = profile.oneWorldTierStatus.orEmpty()

    Image(
        painter = painterResource(id = R.drawable.logo_atmos_rewards),
        contentDescription = stringResource(R.string.atmos_rewards_logo),
        contentScale = ContentScale.Fit,
        modifier = Modifier
            .height(dimensionResource(R.dimen.atmos_loyalty_card_logo_height))
            .padding(
                horizontal = dimensionResource(R.dimen.atmos_loyalty_card_logo_horizontal_padding),
                vertical = dimensionResource(R.dimen.atmos_loyalty_card_logo_vertical_padding)
            )
            .constrainAs(logoRef) {
                // Linking both start and end to the parent, together with fillToConstraints, makes
                // the logo box span the full width. ContentScale.Fit then keeps the logo's aspect
                // ratio within the fixed height.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
    )

    Row(
        modifier = Modifier
            .background(
                colors.toColor(ctx.getStatusBackgroundColor(convertedTierCode)),
                RoundedCornerShape(8.dp)
            )
            .padding(
                horizontal = dimensionResource(R.dimen.atmos_loyalty_card_tier_badge_horizontal_padding),
                vertical = dimensionResource(R.dimen.atmos_loyalty_card_tier_badge_vertical_padding)
            )
            .constrainAs(tierBadgeRef) {
                // No width rule is given, so the badge wraps its content and is centred between
                // the parent's start and end.
                top.linkTo(logoRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = medallion),
            contentDescription = stringResource(R.string.atmos_loyalty_card_status_medallion),
            modifier = Modifier
                .width(dimensionResource(R.dimen.atmos_loyalty_card_status_medallion_width))
                .height(dimensionResource(R.dimen.atmos_loyalty_card_status_medallion_height))
        )
        // The tier name fills the resource's format pattern, using the default locale. The whole
        // result is then upper-cased with Kotlin's locale-invariant uppercase.
        Text(
            text = String.format(stringResource(R.string.atmos_loyalty_card_tier), tierName).uppercase(),
            style = alaskaLocalTypography.current.textPrimaryBodySmEmphasis.copy(
                color = textColor,
                fontSize = 16.sp,
                letterSpacing = 1.6.sp
            )
        )
    }

    // The solid tier colour is drawn first and the gradient on top of it, so the solid colour
    // shows wherever gradient colours are translucent. Both backgrounds come before padding, so
    // they cover the padded area too.
    Column(
        modifier = Modifier
            .background(colors.toColor(ctx.getGradientBackgroundColor(convertedTierCode)))
            .background(
                brush = Brush.linearGradient(
                    ctx.getListColor(convertedTierCode),
                    start = Offset(Float.POSITIVE_INFINITY, 0f),
                    end = Offset(0f, Float.POSITIVE_INFINITY)
                )
            )
            .padding(
                horizontal = dimensionResource(R.dimen.atmos_loyalty_card_info_horizontal_padding),
                vertical = dimensionResource(R.dimen.atmos_loyalty_card_info_vertical_padding)
            )
            .constrainAs(infoRef) {
                // Only the top is constrained, so the block's height wraps its content. Growth
                // past the second guideline is absorbed by the barrier, which pushes the button
                // down.
                top.linkTo(infoGuideline)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
    ) {
        Text(
            text = profile.fullName.orEmpty(),
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.atmos_loyalty_card_name_padding_bottom)),
            style = alaskaLocalTypography.current.textHeading800.copy(color = textColor, fontSize = 28.sp)
        )
        Text(
            text = profile.mileagePlanNumber.orEmpty(),
            modifier = Modifier
                .testTag("atmos_loyalty_card_number")
                .padding(bottom = dimensionResource(R.dimen.atmos_loyalty_card_mpnumber_padding_bottom)),
            style = alaskaLocalTypography.current.textHeading800.copy(color = textColor, fontSize = 38.sp)
        )
        // SpaceBetween keeps the date column at the start and the oneworld badge, when present, at
        // the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                // The enrolment line is written on every render; only the expiry line below is
                // conditional.
                Text(
                    text = String.format(stringResource(R.string.atmos_loyalty_card_enrollment), profile.enrollmentDate),
                    style = alaskaLocalTypography.current.textBodySm.copy(color = textColor)
                )
                // Without an expiry date the line is left out.
                if (!profile.tierStatusExpirationDate.isNullOrEmpty()) {
                    Text(
                        text = String.format(
                            stringResource(R.string.atmos_loyalty_card_expiration),
                            profile.tierStatusExpirationDate
                        ),
                        style = alaskaLocalTypography.current.textBodySm.copy(color = textColor)
                    )
                }
            }
            // Without a oneworld status, no badge is drawn and the date column stands alone in the
            // row.
            if (oneWorldTierStatus.isNotEmpty()) {
                Image(
                    painter = painterResource(ctx.getOneWorldTierBadge(oneWorldTierStatus)),
                    contentDescription = stringResource(R.string.oneworld_tier_badge),
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.atmos_loyalty_card_ow_logo_height))
                        .width(dimensionResource(R.dimen.atmos_loyalty_card_ow_logo_width))
                )
            }
        }
        // The gap at the bottom of the gradient block depends on the oneworld status, including
        // the empty-string case.
        Spacer(modifier = Modifier.height(ctx.getAddToWalletSpacerHeight(oneWorldTierStatus)))
    }

    // The button is positioned by the walletRef constraints at the end of its modifier chain.
    Image(
        painter = painterResource(id = R.drawable.ic_add_google_wallet),
        contentDescription = stringResource(R.string.add_to_google_wallet_content_description),
        contentScale = ContentScale.Fit,
        modifier = Modifier
            .height(dimensionResource(R.dimen.atmos_loyalty_card_add_to_wallet_height))
            .testTag("atmos_loyalty_card_add_to_wallet")
            .clickable {
                // The same request as the mileage plan card screen sends.
                ctx.digitalMembershipCardViewModel.addToGoogleWallet(
                    profile.userId,
                    AddToWalletRequest(
                        profile.fullName,
                        profile.tierStatus,
                        profile.isClub49,
                        profile.isMillionMiler,
                        profile.oneWorldTierStatus,
                        profile.tierStatusExpirationDate,
                        profile.mileagePlanNumber,
                        profile.isLoungePlusMember,
                        "MILEAGEPLAN",
                        "",
                        profile.boardRoomExpirationDate
                    )
                )
            }
            .constrainAs(walletRef) {
                // Linking the top to the barrier rather than the guideline keeps the button from
                // overlapping a tall info block. With no width rule, the image wraps its width and
                // is centred.
                top.linkTo(walletTop)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
    )
}
