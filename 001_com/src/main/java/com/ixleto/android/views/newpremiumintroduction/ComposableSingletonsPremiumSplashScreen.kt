/*
 * Provides a composable lambda that shows a Lottie splash animation from a raw resource inside a
 * ConstraintLayout. Four guidelines at 10% from each edge bound a Column, and the Column's only
 * child is the animation, which rememberLottieComposition loads and LottieAnimation draws.
 */
package com.ixleto.android.views.newpremiumintroduction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixleto.android.R

internal object ComposableSingletonsPremiumSplashScreenKt {
    /**
     * As a val on an object, one lambda instance is shared by every caller that reads it.
     */
    val splashAnimationContent: @Composable () -> Unit = {
        ConstraintLayout {
            // Inset the animation by 10% on every side
            val topGuideline = createGuidelineFromTop(.1f)
            val bottomGuideline = createGuidelineFromBottom(.1f)
            val startGuideline = createGuidelineFromStart(.1f)
            val endGuideline = createGuidelineFromEnd(.1f)
            val mainContainer = createRef()
            // Linking each edge of the Column to its guideline keeps it within the inset area.
            Column(
                modifier = Modifier.constrainAs(mainContainer) {
                    top.linkTo(topGuideline)
                    bottom.linkTo(bottomGuideline)
                    start.linkTo(startGuideline)
                    end.linkTo(endGuideline)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The delegated value stays null until the raw resource is parsed, and remember
                // keeps it across recompositions.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.splash_animation),
                )

                // The test tag comes from a string resource, so UI tests must look it up the same
                // way.
                LottieAnimation(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag(stringResource(R.string.premium_splash_screen_animation)),
                    composition = composition,
                )
            }
        }
    }
}
