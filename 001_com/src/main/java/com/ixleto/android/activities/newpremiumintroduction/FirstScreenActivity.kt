/*
 * Entry screen that installs the platform splash screen, registers with the event bus, initialises
 * app configuration and draws a blank white Compose screen. After 200 ms it opens the premium
 * splash activity when that feature is enabled, otherwise the plain splash activity, then fades
 * out and finishes. Whichever splash runs then routes on to the landing or main screen.
 */
package com.ixleto.android.activities.newpremiumintroduction

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.activities.SplashScreenActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.managers.feature.FeatureManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FirstScreenActivity : AppCompatActivity() {

    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, as the androidx splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        BusProvider.getInstance().register(this)

        AlaskaApplication.getInstance().initConfigs()

        // Dummy First Screen
        setContent {
            // Runs during composition, making the status bar white to match the blank white screen
            // drawn below it.
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)

            FirstScreen()
        }

        // Cancelled along with the activity, so a destroyed activity never starts the next screen.
        lifecycleScope.launch {
            delay(200)

            if (featureManager.isPremiumSplashScreenEnabled()) {
                startActivity(Intent(this@FirstScreenActivity, PremiumSplashScreenActivity::class.java))
            } else {
                startActivity(Intent(this@FirstScreenActivity, SplashScreenActivity::class.java))
            }

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }

    @Composable
    fun FirstScreen() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        )
    }
}
