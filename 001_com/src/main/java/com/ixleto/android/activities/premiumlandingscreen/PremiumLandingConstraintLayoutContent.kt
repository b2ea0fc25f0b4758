/*
 * Lays out the premium landing screen inside a ConstraintLayout scope: a logo column with two
 * animated blocks sits above a fixed-width column of three buttons, both placed against guidelines
 * set at ten percent of the layout's size. The class stores the scope, transition state, context
 * and activity when it is built, and draws its content when it is invoked as a composable. Both
 * animated blocks watch the same MutableTransitionState, so changing its target starts both enter
 * animations together. The click handlers and constraint blocks are built by helpers called with
 * the stored context, activity and references.
 */
package com.ixleto.android.activities.premiumlandingscreen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.R
import com.ixleto.android.ui.components.PrimaryButton
import com.ixleto.android.ui.components.SecondaryButton
import com.ixleto.android.ui.components.TertiaryButton
import com.ixleto.android.activities.newpremiumintroduction.PremiumLandingScreenActivity
import com.ixleto.android.ui.theme.legacyLocalColors

/**
 * Holds everything the layout needs, so the caller can build one instance and invoke it inside the
 * ConstraintLayout content lambda.
 */
class PremiumLandingConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val state: MutableTransitionState<Boolean>,
    private val context: Context,
    private val activity: PremiumLandingScreenActivity
) {
    /**
     * Declared as an operator so an instance can be called like a composable function, for example
     * content(), within the constraint scope.
     */
    @Composable
    operator fun invoke(): Unit = with(scope) {
        // Clears what the scope built on the previous composition before new guidelines and
        // references are created on this one.
        reset()
        // Each guideline sits ten percent in from its edge. On an 800 px tall layout, the top
        // guideline is at 80 px and the bottom guideline is at 720 px. Start and end mirror in
        // right-to-left layouts.
        val topGuideline: HorizontalAnchor = createGuidelineFromTop(0.1f)
        val bottomGuideline: HorizontalAnchor = createGuidelineFromBottom(0.1f)
        val startGuideline: VerticalAnchor = createGuidelineFromStart(0.1f)
        val endGuideline: VerticalAnchor = createGuidelineFromEnd(0.1f)
        // Both references are created before either constrainAs call so that each column's
        // constraint block can point at the other column.
        val logoImage: ConstrainedLayoutReference = createRef()
        val buttonsContent: ConstrainedLayoutReference = createRef()
        // The logo column is bounded by the top guideline, the buttons column and the two vertical
        // guidelines.
        Column(
            modifier = Modifier.constrainAs(
                ref = logoImage,
                constrainBlock = logoConstraints(
                    topGuideline,
                    buttonsContent,
                    startGuideline,
                    endGuideline
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Centers the logo horizontally, overriding the column's Start alignment for this
            // child only.
            Box(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.premium_landing_screen_padding_xl)
                    )
                    .align(alignment = Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart
            ) {
                // The tint replaces the drawable's own colors with the theme's logo color.
                Image(
                    painter = painterResource(id = R.drawable.alaska_oneworld_logo),
                    contentDescription = stringResource(R.string.alaska_oneworld_content_description),
                    modifier = Modifier
                        .height(height = dimensionResource(R.dimen.premium_landing_screen_logo_height))
                        .width(width = dimensionResource(R.dimen.premium_landing_screen_logo_width))
                        .semantics {
                            // Semantics for the logo image come from a shared helper rather than
                            // being built here.
                            logoSemanticsProperties()
                        },
                    colorFilter = ColorFilter.tint(legacyLocalColors.current.colorLogo)
                )
            }
            Column(
                modifier = Modifier.padding(
                    dimensionResource(
                        R.dimen.premium_landing_screen_padding_m
                    )
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The enter transition adds a vertical slide to a fade from fully transparent. If
                // the state is already visible when this is first composed, the content appears
                // without animating.
                AnimatedVisibility(
                    visibleState = state,
                    enter = slideInVertically(
                        initialOffsetY = { slideInOffset1() },
                        animationSpec = keyframes { slideInFrames1() }) + fadeIn(initialAlpha = 0f, animationSpec = keyframes { fadeFrames1() }),
                    content = premiumLandingLambda1()
                )
                // This block shares the first block's state, but its offset and keyframes come
                // from separate helpers, so its motion can differ from the first block.
                AnimatedVisibility(
                    visibleState = state,
                    enter = slideInVertically(
                        initialOffsetY = { slideInOffset2() },
                        animationSpec = keyframes { slideInFrames2() }) + fadeIn(initialAlpha = 0f, animationSpec = keyframes { fadeFrames2() }),
                    content = premiumLandingLambda2()
                )
            }
        }
        // The padding comes before width in the modifier chain, so the padding wraps the fixed
        // width. A 300 dp button width with 8 dp horizontal padding measures 316 dp across before
        // being constrained.
        Column(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.premium_landing_screen_padding_m))
                .padding(horizontal = dimensionResource(R.dimen.premium_landing_screen_padding_sm))
                .width(dimensionResource(R.dimen.premium_landing_screen_button_width))
                .constrainAs(
                    ref = buttonsContent,
                    constrainBlock = buttonsConstraints(
                        logoImage,
                        bottomGuideline,
                        startGuideline,
                        endGuideline
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The buttons stack top to bottom in this order, each followed by the same bottom
            // spacing.
            PrimaryButton(
                modifier = Modifier.padding(
                    bottom = dimensionResource(R.dimen.premium_landing_screen_padding_sm)
                ),
                text = stringResource(R.string.signin),
                onClick = signInClick(context)
            )
            SecondaryButton(
                modifier = Modifier.padding(
                    bottom = dimensionResource(R.dimen.premium_landing_screen_padding_sm)
                ),
                text = stringResource(R.string.join_mileage_plan_new),
                onClick = joinClick(context)
            )
            // Unlike the other two buttons, this handler is built from the activity rather than
            // from the context.
            TertiaryButton(
                modifier = Modifier.padding(
                    bottom = dimensionResource(R.dimen.premium_landing_screen_padding_sm)
                ),
                text = stringResource(R.string.continue_as_guest),
                onClick = continueAsGuestClick(activity)
            )
        }
        // The enclosing ConstraintLayout re-applies the helpers (guidelines) when they change.
    }
}
