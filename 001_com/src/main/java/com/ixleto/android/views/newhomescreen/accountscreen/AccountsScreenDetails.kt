/*
 * Renders the account details section of a loyalty membership screen from a view model's
 * membership status flow, and emits nothing until that status is a NetworkResult.Success.
 * AccountDetails collects the state and builds program data for the membership module. A feature
 * flag then picks between the module's program view and local tier text plus loyalty number,
 * followed by available points, year-to-date status points, a progress tracker and an optional
 * million miler banner. ModularProgramViewPadded wraps the module's view in a Box.
 * rememberMembershipProgramData maps the status into MembershipProgramDataImpl, remembered per
 * status and tier label.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.solbetix.loyaltymembership_module_android.interfaces.MembershipModule
import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData
import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.viewmodel.loyalty.MembershipStatusViewModel

import models.loyalty.membership.LoyaltyMembershipStatus

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The view model, membership module and feature manager default to Koin-provided instances.
 * goToExternalBrowser takes a String and is passed to both ProgressTracker and MillionMilerCTA.
 */
@Composable
fun AccountDetails(
    model: MembershipStatusViewModel = koinViewModel(),
    koinScope: MembershipModule = koinInject(),
    featureManager: FeatureManager = koinInject(),
    goToExternalBrowser: (String) -> Unit
) {
    // Collecting the flow as state makes each new status value trigger a recomposition of this
    // section.
    val membershipState by model.membershipStatus.collectAsState()
    // Runs on every recomposition, before the Success check, and yields null whenever the status
    // carries no data.
    val membershipProgramData = rememberMembershipProgramData(membershipState.data)

    membershipState.let {
        // Any result that is not Success renders nothing, so the whole section is absent until a
        // successful status arrives.
        if (it is NetworkResult.Success) {
            Column(
                modifier = Modifier.background(localColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = dimensionResource(id = R.dimen.padding_med)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .padding(bottom = dimensionResource(id = R.dimen.padding_xlarge)),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Missing names fall back to empty strings, while a null tierCode is
                        // passed through unchanged.
                        NameAndTier(
                            firstName = membershipState.data?.firstName ?: "",
                            lastName = membershipState.data?.lastName ?: "",
                            code = membershipState.data?.tierCode
                        )

                        // When the flag is on but programData is null, neither the program view
                        // nor the tier text and rewards number is shown.
                        if (featureManager.isMembershipModuleProgramViewEnabled) {
                            membershipProgramData?.let { programData ->
                                with(koinScope) {
                                    // The with(koinScope) block supplies the MembershipModule
                                    // receiver this extension needs. Both horizontal and vertical
                                    // padding use responsiveHorizontalPadding.
                                    ModularProgramViewPadded(
                                        data = programData,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                horizontal = responsiveHorizontalPadding(),
                                                vertical = responsiveHorizontalPadding()
                                            )
                                    )
                                }
                            }
                        } else {
                            BasicText(
                                text = buildStatusText(membershipState.data?.tierCode),
                                modifier = Modifier
                                    .height(dimensionResource(id = R.dimen.padding_large))
                                    .padding(
                                        start = responsiveHorizontalPadding(),
                                        top = dimensionResource(id = R.dimen.padding_xxsmall),
                                        end = responsiveHorizontalPadding()
                                    ),
                                style = body.copy(color = atmosTextColor)
                            )
                            // A missing loyalty number is displayed as "0".
                            RewardsDetails(rewardsNo = membershipState.data?.loyaltyNumber ?: "0")
                        }

                        // The label comes from a string resource, followed by a colon and the
                        // formatted points. formatPoints is called on the nullable value directly.
                        BasicText(
                            text = "${stringResource(R.string.available_points)}: ${
                                membershipState.data?.availablePoints.formatPoints()
                            }",
                            modifier = Modifier
                                .height(dimensionResource(id = R.dimen.padding_large))
                                .padding(
                                    start = responsiveHorizontalPadding(),
                                    top = dimensionResource(id = R.dimen.padding_xxsmall),
                                    end = responsiveHorizontalPadding()
                                ),
                            style = body.copy(color = atmosTextColor)
                        )

                        // Null status points are shown as 0.
                        YearToDateStatusPoints(points = membershipState.data?.points ?: 0)

                        // Receives the whole, possibly null, status so the tracker can read its
                        // own fields.
                        ProgressTracker(membershipState.data, goToExternalBrowser)
                    }
                }
                // The rank is a string, so it is parsed first. "3" shows the banner, while null,
                // "abc" (parsed to null, then 0), "0" or a negative value hides it.
                if ((membershipState.data?.millionMilerRank?.toIntOrNull() ?: 0) > 0) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(localColors.current.toColor(ColorTokenIdentifier.dsBackgroundSecondary100Inverse))
                            .padding(dimensionResource(id = R.dimen.padding_med)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        MillionMilerCTA(
                            millionMilerRank = membershipState.data?.millionMilerRank,
                            goToBenefitsExternalBrowser = goToExternalBrowser
                        )
                    }
                }
            }
        }
    }
}

/**
 * The caller's modifier is applied to the wrapping Box, not to ModularProgramView, so padding and
 * width come from the call site.
 */
@Composable
fun MembershipModule.ModularProgramViewPadded(data: MembershipProgramData, modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ModularProgramView(data = data)
    }
}

@Composable
private fun rememberMembershipProgramData(status: LoyaltyMembershipStatus?): MembershipProgramData? {
    // Returning early keeps tierAtmosLabelRes and stringResource from running on a null status.
    status ?: return null
    // The label is resolved outside remember, so a changed resource value produces a new key and a
    // rebuilt object.
    val tierLabel = stringResource(id = status.tierCode.tierAtmosLabelRes())
    // A new MembershipProgramDataImpl is built only when the status or the label changes by
    // equality. Otherwise the same instance is returned across recompositions.
    return remember(status, tierLabel) {
        MembershipProgramDataImpl(
            loyaltyNumber = status.loyaltyNumber.orEmpty(),
            loyaltyTier = tierLabel,
            oneWorldStatus = status.oneWorldTier.orEmpty()
        )
    }
}
