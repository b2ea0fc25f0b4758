/*
 * Builds the premium landing screen as a ConstraintLayout with two stacked regions held between
 * guidelines inset 10% from each edge. The upper region shows a tinted logo above a header and
 * subheader, which slide and fade in. The lower region holds three stacked buttons. The caller's
 * transition state drives both text animations together. The activity passed in is handed to the
 * click handlers.
 */
package com.ixleto.android.activities.newpremiumintroduction

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.ui.components.PrimaryButton
import com.ixleto.android.ui.components.SecondaryButton
import com.ixleto.android.ui.components.TertiaryButton
import com.ixleto.android.ui.theme.LocalColors

/**
 * stateInlined is shared by both AnimatedVisibility blocks, so both enter animations start
 * together whenever its target flips to true. If its current state is already true, the text
 * simply appears without animating.
 */
@Composable
internal fun ConstraintLayoutContent(
    stateInlined: MutableTransitionState<Boolean>,
    activity: PremiumLandingScreenActivity
) {
    ConstraintLayout {
            // Guideline fractions are taken of the layout's own size, so on a 1000px-tall layout
            // the top and bottom guidelines sit 100px in from each edge.
            val guideline = createGuidelineFromTop(0.1f)
            val guidelineBottom = createGuidelineFromBottom(0.1f)

            val guidelineSl = createGuidelineFromStart(.1f)
            val guidelineEl = createGuidelineFromEnd(.1f)

            // Create references for the composables to constrain
            val mainContent = createRef()
            val bottomContent = createRef()

            // Main content
            Column(
                modifier = Modifier
                    .constrainAs(ref = mainContent) {
                        // The main column's bottom links to the button column's top, and the
                        // button column's top links back to this column's bottom, so the two
                        // regions are placed as a vertical pair between the top and bottom
                        // guidelines.
                        top.linkTo(guideline)
                        bottom.linkTo(bottomContent.top)
                        start.linkTo(guidelineSl)
                        end.linkTo(guidelineEl)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Box exists to centre the fixed-size logo within the start-aligned outer
                // column and to add top padding above it.
                Box(
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.premium_landing_screen_padding_xl))
                        .align(alignment = Alignment.CenterHorizontally)
                )
                {
                    Image(
                        modifier = Modifier
                            .height(dimensionResource(id = R.dimen.premium_landing_screen_logo_height))
                            .width(dimensionResource(id = R.dimen.premium_landing_screen_logo_width))
                            .semantics(mergeDescendants = false) {},
                        painter = painterResource(id = R.drawable.alaska_oneworld_logo),
                        contentDescription = stringResource(id = R.string.alaska_oneworld_content_description),
                        colorFilter = ColorFilter.tint(LocalColors.current.colorLogo)
                    )
                }

                Column(
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.premium_landing_screen_padding_m)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    // With these keyframes the header starts 45px below its resting place and
                    // drifts down to 50px by 700ms. It then slides up to 0 by 1200ms.
                    AnimatedVisibility(
                        visibleState = stateInlined,
                        enter =
                        slideInVertically(
                            animationSpec = keyframes {
                                durationMillis = 1200
                                IntOffset(0, 50).at(700)
                            },
                            initialOffsetY = { 45 }
                        ) +
                                fadeIn(
                                    animationSpec = keyframes {
                                        // Alpha is pinned at 0 until 900ms, so the header stays
                                        // invisible through most of the slide. It then ramps to
                                        // fully opaque over the last 300ms.
                                        durationMillis = 1200
                                        0f.at(900)
                                    }
                                )
                    ) {
                        PremiumLandingHeader()
                    }
                    // The subheader uses longer timings so it trails the header. It starts 70px
                    // down, reaches 50px at 700ms and settles at 0 by 1600ms.
                    AnimatedVisibility(
                        visibleState = stateInlined,
                        enter =
                        slideInVertically(
                            animationSpec = keyframes {
                                durationMillis = 1600
                                IntOffset(0, 50).at(700)
                            },
                            initialOffsetY = { 70 }
                        ) +
                                fadeIn(
                                    animationSpec = keyframes {
                                        durationMillis = 1500
                                        // Here alpha holds at 0 until 1100ms and reaches 1 at
                                        // 1500ms. The subheader therefore becomes visible 200ms
                                        // after the header and finishes fading before its own
                                        // slide ends.
                                        0f.at(1100)
                                    }
                                )
                    ) {
                        PremiumLandingSubHeader()
                    }
                }
            }

            // Padding comes before width in the chain, so the fixed button width applies inside
            // the padding. The column then takes that width plus the horizontal padding on each
            // side.
            Column(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.premium_landing_screen_padding_m))
                    .padding(horizontal = dimensionResource(id = R.dimen.premium_landing_screen_padding_sm))
                    .width(dimensionResource(id = R.dimen.premium_landing_screen_button_width))
                    .constrainAs(ref = bottomContent) {
                        top.linkTo(mainContent.bottom)
                        // The bottom edge is bounded by the bottom guideline, which keeps the
                        // buttons 10% of the layout's height above the screen's bottom edge.
                        bottom.linkTo(guidelineBottom)
                        start.linkTo(guidelineSl)
                        end.linkTo(guidelineEl)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each onClick lambda is remembered against the activity, so recompositions reuse
                // the same lambda instance unless a different activity is passed in.
                PrimaryButton(
                    modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.premium_landing_screen_padding_sm)),
                    text = stringResource(id = R.string.signin),
                    onClick = remember(activity) { { signInClick(activity) } }
                )

                SecondaryButton(
                    modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.premium_landing_screen_padding_sm)),
                    text = stringResource(id = R.string.join_mileage_plan_new),
                    onClick = remember(activity) { { joinClick(activity) } })

                TertiaryButton(
                    modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.premium_landing_screen_padding_sm)),
                    text = stringResource(id = R.string.continue_as_guest_new),
                    onClick = remember(activity) { { guestClick(activity) } })
            }
        }

}
