/*
 * Shows the splash layout for two seconds, then opens the premium landing screen when that feature
 * is enabled and no user is signed in, otherwise the main activity. It fades between the screens
 * and finishes itself, so the splash is not left on the back stack.
 */
package com.ixleto.android.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.newpremiumintroduction.PremiumLandingScreenActivity
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.utils.AlaskaUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SplashScreenActivity : AppCompatActivity() {

    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_splash)

        // Bound to the activity lifecycle, so if the activity is destroyed during the delay the
        // coroutine is cancelled and no screen is opened.
        lifecycleScope.launch {
            delay(2000)

            if (featureManager.isPremiumLandingScreenEnabled()
                && !AlaskaUtil.isUserSignedIn()
            ) {
                startActivity(Intent(this@SplashScreenActivity, PremiumLandingScreenActivity::class.java))
            } else {
                startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java))
            }

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }
}
