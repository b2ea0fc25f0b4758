package com.ixleto.android.views.splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.viewmodel.splash.SplashEvent
import com.ixleto.android.viewmodel.splash.SplashState
import kotlinx.coroutines.delay

const val SPLASH_SCREEN_TEST_TAG = "SPLASH_SCREEN_TEST_TAG"
private const val SPLASH_DURATION_MS = 1000L

/**
 * The splash shown by the main screen while it starts: the logo fades in, in the theme's text
 * color on its brand color. When it has been shown long enough, the first-launch splash reports OnSplashFinished (so
 * it is not shown again) and later launches report OnLauncherFinished.
 */
@Composable
fun SplashScreen(
    state: SplashState,
    onAction: (SplashEvent) -> Unit,
) {
    // The device flag may load while the splash shows, so the latest state decides at the end.
    val currentState by rememberUpdatedState(state)
    val currentOnAction by rememberUpdatedState(onAction)
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(state.backgroundColor))
            .testTag(SPLASH_SCREEN_TEST_TAG),
        contentAlignment = Alignment.Center
    ) {
        AnimatedVisibility(visibleState = visibleState, enter = fadeIn()) {
            LaunchView(tint = Color(state.textColor))
        }
    }

    LaunchedEffect(Unit) {
        delay(SPLASH_DURATION_MS)
        currentOnAction(
            if (currentState.hasSplashView) SplashEvent.OnSplashFinished
            else SplashEvent.OnLauncherFinished
        )
    }
}

/** The logo, in the given color (its own colors when unspecified). */
@Composable
fun LaunchView(tint: Color = Color.Unspecified) {
    Image(
        painter = painterResource(R.drawable.new_alaska_oneworld_logo),
        contentDescription = stringResource(R.string.alaska_oneworld_content_description),
        colorFilter = if (tint == Color.Unspecified) null else ColorFilter.tint(tint),
        modifier = Modifier
            .width(Dimensions.NewHomeScreen.ALASKA_LOGO_SIZE)
            .height(Dimensions.NewHomeScreen.ONEWORLD_LOGO_HEIGHT)
    )
}
