/*
 * Lays out an Atmos loyalty card inside a ConstraintLayout scope, as a composable function object
 * that the caller runs as the layout's content. The constructor takes the scope, two background
 * colors given as token names, the tier name, a medallion drawable id and the profile. invoke()
 * saves the scope's helper hash, resets the scope, creates four references and places a logo
 * header, a gradient info panel, a tier badge and a wallet image, each positioned by its own
 * constraint function. The info, badge and wallet functions get the reference they are placed
 * against. After composing, it compares the helper hash and calls onHelpersChanged when the hash
 * differs; tier-dependent colors and the oneworld badge come from methods on the activity.
 */
package com.ixleto.android.activities.atmosloyaltycard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.R
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography

/**
 * Constraint Layout content for Loyalty Card
 */
class LoyaltyCardConstraintLayoutContent constructor(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val gradientBackground: String,
    private val statusBackground: String,
    private val activity: SingleLoyaltyLoyaltyCardActivity,
    private val atmosTier: String,
    private val profile: ProfileUIModel,
    private val statusMedallion: Int
) : @Composable () -> Unit {
    /**
     * Runs on every recomposition, so the reset, the reference creation and the hash comparison
     * below happen again each time the card is composed.
     */
    @Composable
    override fun invoke() {
        // The hash must be read before reset() and before any constraints are declared, because it
        // is the baseline that the check at the end compares against.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the scope recorded during the previous composition, so the references and
        // constraints created below start from an empty scope instead of adding to old ones.
        scope.reset()
        with(scope) {
            // Destructures four fresh references: one for the logo header, one for the tier badge,
            // one for the info panel and one for the wallet image. Each is bound to one composable
            // through constrainAs.
            val (logoRef, tierBadgeRef, infoRef, walletRef) = createRefs()

            // Logo
            Column(
                modifier = Modifier
                    .background(
                        color = LocalColors.current.toColor(
                            ColorTokenIdentifier
                                .dsBackgroundPrimary200Inverse
                        )
                    )
                    .fillMaxWidth()
                    .padding(
                        horizontal =
                            dimensionResource(
                                id = R.dimen.atmos_loyalty_card_logo_horizontal_padding
                            ),
                        vertical =
                            dimensionResource(
                                id = R.dimen.atmos_loyalty_card_logo_vertical_padding
                            )
                    )
                    .constrainAs(logoRef) { logoConstraints(this) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The logo fills the header's width at a fixed height, and ContentScale.Fit scales
                // it to fit inside that box without cropping. The Column's background is applied
                // before its padding, so the inverse color also covers the padded margin around
                // the image.
                Image(
                    modifier = Modifier
                        .height(dimensionResource(
                            R.dimen.atmos_loyalty_card_logo_height))
                        .fillMaxWidth()
                        .semantics { logoImageSemantics() },
                    painter = painterResource(id = R.drawable.logo_atmos_rewards),
                    contentDescription = activity.getString(R.string.atmos_rewards_logo),
                    contentScale = ContentScale.Fit,
                )
            }

            // Card info
            Column(
                modifier = Modifier
                    .background(
                        color = LocalColors.current.toColor(
                            ColorTokenIdentifier.valueOf(gradientBackground)
                        )
                    )
                    .fillMaxWidth()
                    .constrainAs(infoRef) { infoConstraints(logoRef) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Draws the tier gradient over the token-colored background of the outer Column.
                // In Compose, infinite offsets resolve to the element's bounds, so the gradient
                // runs diagonally from the top-right corner (width, 0) to the bottom-left corner
                // (0, height).
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.linearGradient(
                                activity.getListColor(atmosTier),
                                start = Offset(Float.POSITIVE_INFINITY, 0f),
                                end = Offset(0f, Float.POSITIVE_INFINITY)
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Adds the inner padding inside the gradient layer, so the gradient reaches
                    // the panel's edges while the text keeps its distance from them.
                    Column(
                        modifier = Modifier
                            .padding(
                                horizontal = dimensionResource(id =
                                    R.dimen.atmos_loyalty_card_info_horizontal_padding),
                                vertical = dimensionResource(id =
                                    R.dimen.atmos_loyalty_card_info_vertical_padding))
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null fullName is shown as empty text rather than being dropped. The
                        // name keeps its bottom padding either way, so the layout below does not
                        // shift.
                        Text(
                            modifier =
                                Modifier
                                    .padding(bottom = dimensionResource(id =
                                        R.dimen.atmos_loyalty_card_name_padding_bottom)),
                            text = profile.fullName ?: "",
                            style = alaskaLocalTypography.current.textHeading800.copy(
                                color = activity.getTextColor(atmosTier),
                                fontSize = 28.sp,
                                fontWeight = FontWeight(300)
                            )
                        )
                        // The membership number uses the same heading style as the name but at
                        // 38sp instead of 28sp. A null number also becomes an empty string.
                        Text(
                            modifier =
                                Modifier.padding(
                                    bottom = dimensionResource(id =
                                        R.dimen.atmos_loyalty_card_mpnumber_padding_bottom)),
                            text = profile.mileagePlanNumber ?: "",
                            style = alaskaLocalTypography.current.textHeading800.copy(
                                color = activity.getTextColor(atmosTier),
                                fontSize = 38.sp,
                                fontWeight = FontWeight(300)
                            )
                        )
                        // SpaceBetween pushes the dates column to the start and the oneworld
                        // badge, when present, to the far end. The fixed 32dp bottom padding keeps
                        // space below this row at the bottom of the panel.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 32.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Stacks the enrollment and expiration lines. The column takes only
                            // the width it needs, which leaves the rest of the row for the badge.
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The enrollment date is put into the localized template with
                                // String.format, so the template resource must hold a placeholder
                                // that fits this value.
                                Text(
                                    modifier =
                                        Modifier.padding(
                                            bottom =
                                            dimensionResource(id = R.dimen
                                                .atmos_loyalty_card_enrollment_padding_bottom)),
                                    text = String.format(
                                        stringResource(
                                        R.string.atmos_loyalty_card_enrollment),
                                        profile.enrollmentDate),
                                    style = alaskaLocalTypography.current.textBodySm.copy(
                                        color = activity.getTextColor(atmosTier),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(450)
                                    )
                                )
                                // The expiration line is left out entirely for both a null and an
                                // empty date, so the column can shrink to the enrollment line
                                // alone.
                                if (!profile.tierStatusExpirationDate.isNullOrEmpty()) {
                                    // Has no bottom padding because it is the last line of the
                                    // column. The row's own padding provides the space below it.
                                    Text(
                                        text = String.format(
                                            stringResource(
                                            R.string.atmos_loyalty_card_expiration),
                                            profile.tierStatusExpirationDate),
                                        style = alaskaLocalTypography.current.textBodySm.copy(
                                            color = activity.getTextColor(atmosTier),
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight(450)
                                        )
                                    )
                                }
                            }
                            // The badge is drawn only when there is a oneworld tier status.
                            // Without it, the row holds just the dates column, which stays at the
                            // start.
                            if (!profile.oneWorldTierStatus.isNullOrEmpty()) {
                                // Centered vertically in the row, so it lines up with the middle
                                // of the date lines rather than their top. Its size comes from
                                // fixed dimension resources, not from the image.
                                Image(
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .height(dimensionResource(
                                            R.dimen.atmos_loyalty_card_ow_logo_height))
                                        .width(dimensionResource(
                                            R.dimen.atmos_loyalty_card_ow_logo_width))
                                        .semantics {
                                            // Extra semantics for the badge come from a helper
                                            // that receives the activity and the profile, on top
                                            // of the contentDescription set below.
                                            oneWorldBadgeSemantics(activity, profile)
                                        },
                                    painter = painterResource(
                                        activity.getOneWorldTierBadge(profile.
                                        oneWorldTierStatus)
                                    ),
                                    contentDescription =
                                        stringResource(R.string.oneworld_tier_badge),
                                )
                            }
                        }
                    }
                }
            }

            // Tier Status Badge
            Box(
                modifier = Modifier
                    .background(
                        color = LocalColors.current.toColor(
                            ColorTokenIdentifier.valueOf(
                                statusBackground
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(
                        horizontal =
                            dimensionResource(id = R.dimen.atmos_loyalty_card_tier_badge_horizontal_padding),
                        vertical =
                            dimensionResource(id = R.dimen.atmos_loyalty_card_tier_badge_vertical_padding)
                    )
                    .constrainAs(tierBadgeRef) { tierBadgeConstraints(logoRef) },
                contentAlignment = Alignment.TopStart
            ) {
                // Places the medallion and the tier text side by side, 8dp apart, centered on each
                // other vertically. Inside the Box, the background is applied before the padding,
                // so the rounded 8dp shape includes the padded area.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(
                        8.dp, Alignment.Start
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // statusMedallion is used directly as a drawable resource id for
                    // painterResource, so it must name a drawable that exists.
                    Image(
                        modifier = Modifier
                            .width(dimensionResource(
                                R.dimen.atmos_loyalty_card_status_medallion_width))
                            .height(dimensionResource(
                                R.dimen.atmos_loyalty_card_status_medallion_height))
                            .semantics {
                                // Semantics for the medallion are keyed by the same resource id
                                // that picks the image.
                                medallionSemantics(statusMedallion)
                            },
                        painter = painterResource(id = statusMedallion),
                        contentDescription = activity.getString(
                            R.string.atmos_loyalty_card_status_medallion),
                    )
                    // The whole formatted text is uppercased, the template's words as well as the
                    // tier. For example, a tier of "Gold" appears as "GOLD" along with the rest of
                    // the string. Kotlin's uppercase() is locale-independent.
                    Text(
                        text = String.format(
                            stringResource(R.string.atmos_loyalty_card_tier),
                            atmosTier).uppercase(),
                        style = alaskaLocalTypography.current.textPrimaryBodySmEmphasis.copy(
                            color = activity.getTextColor(atmosTier),
                            fontSize = 16.sp,
                            letterSpacing = 1.6.sp
                        )
                    )
                }
            }

            // Add to Wallet
            Image(
                modifier = Modifier
                    .height(dimensionResource(
                        R.dimen.atmos_loyalty_card_add_to_wallet_height))
                    .fillMaxWidth()
                    .semantics {
                        // The image's semantics are set here, and constrainAs comes after them in
                        // the chain. The wallet image is placed against infoRef, not logoRef.
                        walletImageSemantics()
                    }
                    .constrainAs(walletRef) { walletConstraints(infoRef) },
                painter = painterResource(id = R.drawable.ic_add_google_wallet),
                contentDescription = activity
                    .getString(R.string.add_to_google_wallet_content_description),
                contentScale = ContentScale.Fit
            )
        }

        // The scope's helper hash is compared with the value saved before reset(). It differs only
        // when the helpers declared during this composition changed.
        if (scope.helpersHashCode != helpersHashCode) {
            // The callback lets the owner of the scope react to the new helper set. It is not
            // called when the hash is unchanged.
            onHelpersChanged()
        }
    }
}
