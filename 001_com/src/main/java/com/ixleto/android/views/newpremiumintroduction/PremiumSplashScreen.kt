/*
 * Shows a premium splash screen in Compose, with a looping video behind the themed splash content.
 * PremiumSplashScreenBackground stacks the two inside a full-size Box that has a solid color
 * behind them. VideoBackground wraps a CustomVideoView in AndroidView and points it at a raw video
 * resource through an android.resource URI. Playback starts only once the media player reports it
 * is prepared.
 */
package com.ixleto.android.views.newpremiumintroduction

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.views.CustomVideoView

@Composable
fun PremiumSplashScreenBackground() {
    Box(
        modifier = Modifier
            .background(colorResource(id = R.color.premium_splash_video_status_bar))
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Composed first so that PremiumSplashScreen, which comes after it in the Box, is drawn on
        // top of the video.
        VideoBackground()
        PremiumSplashScreen()
    }
}

@Composable
fun PremiumSplashScreen() {
    AppTheme(themedContent = ComposableSingletonsPremiumSplashScreenKt.splashAnimationContent)
}

@Composable
fun VideoBackground() {
    val context = LocalContext.current
    // Raw resource id of the background video
    val videoUri = remember {
        Uri.parse("android.resource://${context.packageName}/${R.raw.splashscreenbackground}")
    }
    // Keyed on context and URI so the same factory lambda survives recomposition.
    val factory: (Context) -> CustomVideoView = remember(context, videoUri) {
        {
            val view = CustomVideoView(context)
            view.setVideoURI(videoUri)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            view.setOnPreparedListener { mediaPlayer ->
                mediaPlayer.isLooping = true
                // The video's width and height are only known after preparation, so they are
                // passed to the view here.
                view.setVideoSize(mediaPlayer.videoWidth, mediaPlayer.videoHeight)
                view.start()
            }

            view.setOnErrorListener { mediaPlayer, _, _ ->
                mediaPlayer.stop()
                // Returning true reports the error as handled after playback is stopped.
                true
            }
            view
        }
    }

    AndroidView(
        modifier = Modifier
            .fillMaxSize()
            .semantics { CustomSemantics.setDrawableId(this, R.raw.splashscreenbackground) },
        factory = factory
    )
}
