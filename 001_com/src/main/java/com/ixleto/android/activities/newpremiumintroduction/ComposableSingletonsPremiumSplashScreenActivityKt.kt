/*
 * Provides one screen-filling composable for the premium splash screen, which plays a Lottie
 * animation. A ConstraintLayout draws four guidelines and stretches a Column to the box between
 * them. The Column loads the animation from a raw resource and fills that box with it. The lambda
 * has no parameters and reads no outside state, so any caller can set it as content.
 */
package com.ixleto.android.activities.newpremiumintroduction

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
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixleto.android.R

/**
 * Keeping the lambda in an object means one instance is built and reused, rather than a new one on
 * each access.
 */
object ComposableSingletonsPremiumSplashScreenActivityKt {
    /**
     * Dimension.fillToConstraints in both directions makes the Column span exactly the gap between
     * opposite guidelines, not its content size.
     */
    internal val splashContent: @Composable () -> Unit = {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize(),
                content = {
                    // The animation is inset by 10% on every side.
                    val top = createGuidelineFromTop(0.1f)
                    val bottom = createGuidelineFromBottom(0.1f)
                    val start = createGuidelineFromStart(0.1f)
                    val end = createGuidelineFromEnd(0.1f)
                    val lottieAnimation = createRef()
                    Column(
                        modifier = Modifier.constrainAs(
                            ref = lottieAnimation,
                            constrainBlock = {
                                this.linkTo(top, bottom)
                                this.linkTo(start, end)
                                this.width = Dimension.fillToConstraints
                                this.height = Dimension.fillToConstraints
                            },
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The delegated composition stays null until the raw resource is parsed,
                        // and recomposition then supplies the loaded value.
                        val composition by rememberLottieComposition(
                            spec = LottieCompositionSpec.RawRes(R.raw.splash_animation_light),
                        )
                        // The test tag comes from a string resource, so UI tests must look it up
                        // by that same resource to find this node.
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier
                                .fillMaxSize()
                                .testTag(stringResource(R.string.premium_splash_screen_animation)),
                        )
                    }            },
            )
            
    }
}
