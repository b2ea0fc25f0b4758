/*
 * Shows the theme selection screen full screen, with the light status bar appearance turned on.
 * The onboarding flag from the launching intent sets how the screen renders and whether the
 * onboarding analytics event fires. Continue returns CONTINUE to the caller and closes. Back
 * finishes this activity and the activities below it in the task that share its affinity.
 */
package com.ixleto.android.activities.theme

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.core.view.WindowInsetsControllerCompat
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.theme.ThemeSelectionScreen

class ThemeSelectionOnboardingActivity : ComponentActivity() {
    /**
     * Read once on first use; missing extras or a missing key gives false.
     */
    private val isOnboardingFlow: Boolean by lazy {
        intent.extras?.getBoolean("is_onboarding_flow", false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }

        setContent {
            AppTheme {
                ThemeSelectionScreen(isOnboardingFlow, onContinue = {
                    setResult(CONTINUE)
                    finish()
                })
            }
        }

        // Track only in onboarding
        if (isOnboardingFlow) {
            MobileExperienceAnalytics.trackOnboardingBrandSelectionScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume, not only in onCreate, so the setting is reapplied every time
        // the activity comes back to the foreground.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    companion object {
        /**
         * Result code passed to setResult when the user taps Continue.
         */
        const val CONTINUE = 200
    }
}
