package com.ixleto.android.activities.premiumlandingscreen

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.R
import com.ixleto.android.activities.newpremiumintroduction.PremiumLandingScreenActivity
import com.ixleto.android.utils.compose.semantics.CustomSemantics

/**
 * Lays the landing screen out in the ConstraintLayout that PremiumLandingScreenContent opens.
 */
@Composable
fun ConstraintLayoutScope.PremiumLandingScreenLayout(
    animationStates: MutableTransitionState<Boolean>,
    context: Context,
    activity: PremiumLandingScreenActivity,
) {
    // The enclosing ConstraintLayout already re-applies changed helpers after its content runs.
    PremiumLandingConstraintLayoutContent(this, 0, {}, animationStates, context, activity)()
}

/** The logo block sits between the top guideline and the buttons, inset by the side guidelines. */
internal fun logoConstraints(
    topGuideline: HorizontalAnchor,
    buttonsContent: ConstrainedLayoutReference,
    startGuideline: VerticalAnchor,
    endGuideline: VerticalAnchor,
): ConstrainScope.() -> Unit = {
    top.linkTo(topGuideline)
    bottom.linkTo(buttonsContent.top)
    start.linkTo(startGuideline)
    end.linkTo(endGuideline)
}

/** The buttons sit between the logo block and the bottom guideline. */
internal fun buttonsConstraints(
    logoImage: ConstrainedLayoutReference,
    bottomGuideline: HorizontalAnchor,
    startGuideline: VerticalAnchor,
    endGuideline: VerticalAnchor,
): ConstrainScope.() -> Unit = {
    top.linkTo(logoImage.bottom)
    bottom.linkTo(bottomGuideline)
    start.linkTo(startGuideline)
    end.linkTo(endGuideline)
}

internal fun SemanticsPropertyReceiver.logoSemanticsProperties() {
    with(CustomSemantics) { drawableId = R.drawable.alaska_oneworld_logo }
}

// Offsets are in pixels. The heading starts 45 px low, drifts to 50 px by 700 ms and settles at 0
// at 1200 ms; its alpha stays 0 until 900 ms and reaches 1 as the slide ends.
internal fun slideInOffset1(): Int = 45

internal fun KeyframesSpec.KeyframesSpecConfig<IntOffset>.slideInFrames1() {
    durationMillis = 1200
    IntOffset(0, 50) at 700
}

internal fun KeyframesSpec.KeyframesSpecConfig<Float>.fadeFrames1() {
    durationMillis = 1200
    0f at 900
}

// The sub-heading trails by 400 ms: from 70 px, past 50 px at 700 ms, landing at 1600 ms, shown
// from 1100 ms to 1500 ms.
internal fun slideInOffset2(): Int = 70

internal fun KeyframesSpec.KeyframesSpecConfig<IntOffset>.slideInFrames2() {
    durationMillis = 1600
    IntOffset(0, 50) at 700
}

internal fun KeyframesSpec.KeyframesSpecConfig<Float>.fadeFrames2() {
    durationMillis = 1500
    0f at 1100
}

internal fun premiumLandingLambda1(): @Composable AnimatedVisibilityScope.() -> Unit =
    letsGetStartedAnimatedText

internal fun premiumLandingLambda2(): @Composable AnimatedVisibilityScope.() -> Unit =
    letsLogYouInAnimatedText

internal fun signInClick(context: Context): () -> Unit = {
    (context as? PremiumLandingScreenActivity)?.signIn()
}

internal fun joinClick(context: Context): () -> Unit = {
    (context as? PremiumLandingScreenActivity)?.join()
}

internal fun continueAsGuestClick(activity: PremiumLandingScreenActivity): () -> Unit = {
    activity.openMainScreen()
}
