/*
 * After a fixed delay, refreshes the activity's connectivity flag and chooses the next onboarding
 * step. A signed-out user with internet access and the native sign-up feature enabled is sent to
 * the loyalty landing activity through the activity's result launcher. Any other user goes
 * straight to the main-screen route; for example, a signed-in user never sees the landing screen.
 */
package com.ixleto.android.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.activities.singleloyaltylandingscreen.SingleLoyaltyLandingActivity
import com.ixleto.android.models.OnboardingRoute
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.delay

internal class PremiumLandingDelay(
    private val delayMillis: Long,
    private val mainActivity: MainActivity
) {

    suspend fun run() {

        delay(delayMillis)

        // The result is stored on the activity, so the check below and any later reader of
        // hasInternet see this value.
        mainActivity.hasInternet =
            NetworkUtil.connectedToTheInternet(
                mainActivity.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager,
                BuildUtil.isBuildVersionGreaterThanOrEqualTo(
                    Build.VERSION_CODES.M
                )
            )

        if (!AlaskaUtil.isUserSignedIn() &&
            mainActivity.hasInternet &&
            mainActivity.featureManager.isRebrandingNativeSignUpEnabled()
        ) {
            mainActivity.landingScreenResultLauncher.launch(
                Intent(
                    mainActivity,
                    SingleLoyaltyLandingActivity::class.java
                )
            )
        } else {
            mainActivity.handleOnboardingRoute(
                OnboardingRoute.MAIN_SCREEN
            )
        }
    }
}
