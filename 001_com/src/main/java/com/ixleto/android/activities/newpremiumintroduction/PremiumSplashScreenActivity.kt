package com.ixleto.android.activities.newpremiumintroduction

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.views.CustomVideoView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Shows a looping full-screen video splash for two seconds, then forwards to either the premium
 * landing screen or the main screen and closes itself.
 */
class PremiumSplashScreenActivity : AppCompatActivity() {
    /**
     * Injected lazily, so it is first resolved when the delayed coroutine checks the
     * landing-screen flag.
     */
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Runs on each composition of this lambda, but PremiumSplashScreenBackground then sets
            // the colour to transparent during the same pass.
            window.statusBarColor =
                ContextCompat.getColor(this, R.color.premium_splash_screen_bg_light)
            PremiumSplashScreenBackground()
        }

        // Tied to the activity lifecycle, so if the activity is destroyed before the delay ends,
        // the coroutine is cancelled and no navigation happens.
        lifecycleScope.launch {
            delay(2000)
            // The landing screen is chosen only when the feature flag is on and no user is signed
            // in; in every other case, including a signed-in user with the flag on, MainActivity
            // is opened.
            val intent = if (featureManager.isPremiumLandingScreenEnabled() && !AlaskaUtil.isUserSignedIn()) {
                Intent(this@PremiumSplashScreenActivity, PremiumLandingScreenActivity::class.java)
            } else {
                Intent(this@PremiumSplashScreenActivity, MainActivity::class.java)
            }
            startActivity(intent)
            // Called straight after startActivity so the fade replaces the default transition for
            // this switch.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Removes the splash from the back stack, so Back from the next screen does not return
            // here.
            finish()
        }
    }

    @Composable
    fun PremiumSplashScreenBackground() {
        val context = LocalContext.current
        val window = (context as? Activity)?.window
        // Keyed on the window, so the controller is looked up again only if a different window
        // appears.
        val windowInsetsController = remember(window) {
            window?.let { win ->
                WindowCompat.getInsetsController(win, win.decorView)
            }
        }
        // Runs after each successful composition, hiding the status bar and letting a swipe reveal
        // it temporarily.
        SideEffect {
            windowInsetsController?.hide(WindowInsetsCompat.Type.statusBars())
            windowInsetsController?.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        window?.statusBarColor = Color.Transparent.toArgb()

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
            ) {
            VideoBackground()
            PremiumSplashScreen()
        }
    }

    @Composable
    fun PremiumSplashScreen() {
        // Forces the light theme whatever the system setting, wrapping the shared splashContent.
        AppTheme(darkTheme = false, themedContent = ComposableSingletonsPremiumSplashScreenActivityKt.splashContent)
    }

    @Composable
    fun VideoBackground() {
        val context = LocalContext.current
        val videoId = R.raw.splashscreenbackground
        // Built once per composition entry from the package name and raw resource id.
        val videoUri = remember {
            Uri.parse("android.resource://${context.packageName}/${R.raw.splashscreenbackground}")
        }

        // The factory runs only once, so the URI and listener are set a single time.
        AndroidView(
            factory = {
            CustomVideoView(this@PremiumSplashScreenActivity).apply {
                setVideoURI(videoUri)
                layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Fires when the media is ready; it loops playback, sizes the view to the video's
                // own dimensions, then starts.
                setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.isLooping = true
                    setVideoSize(width = mediaPlayer.videoWidth, height = mediaPlayer.videoHeight)
                    start()
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Tags the node with the raw video resource id through the custom semantics
                // helper.
                CustomSemantics.setDrawableId(this, videoId)
            })
    }
}
