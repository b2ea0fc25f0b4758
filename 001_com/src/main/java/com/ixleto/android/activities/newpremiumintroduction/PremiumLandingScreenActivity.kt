/*
 * Landing screen for signed-out users with three choices: sign in, join, or continue as a guest.
 * onCreate first initialises Auth0 with the app scheme. It then registers the connectivity and
 * sign-in observers before composing the content. A successful sign-in reported through the
 * observer opens the main screen. Join opens the enrolment page in a Custom Tab and leaves this
 * screen in place. The internal top-level helpers forward clicks to the activity. The header
 * composables reuse animated texts from the premium landing package.
 */
package com.ixleto.android.activities.newpremiumintroduction

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.premiumlandingscreen.PremiumLandingScreenContent
import com.ixleto.android.activities.premiumlandingscreen.letsGetStartedAnimatedText
import com.ixleto.android.activities.premiumlandingscreen.letsLogYouInAnimatedText
import com.ixleto.android.activities.singleloyaltylandingscreen.BaseLoyaltyLanding
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.viewmodel.sso.AuthViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * First screen for signed-out users when the premium landing flag is on: sign in, join the
 * loyalty programme, or go on as a guest. Signing in or going on opens the main screen.
 */
class PremiumLandingScreenActivity : AppCompatActivity(), BaseLoyaltyLanding {

    /**
     * Shared with the BaseLoyaltyLanding observers set up in onCreate.
     */
    private val authViewModel: AuthViewModel by viewModel()
    private val userRepository: UserRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Auth0 must be initialised before the observers are registered and before signIn can run.
        authViewModel.initializeAuth0(this, getString(R.string.app_scheme))
        setupConnectivityObserver(lifecycleOwner = this, authViewModel = authViewModel, context = this)
        // The sign-in result arrives here rather than from signIn. Only onLoginSuccess is handled,
        // and it opens the main screen.
        setUpAuth0SignInObserver(
            lifecycleOwner = this,
            authViewModel = authViewModel,
            userRepository = userRepository,
            onLoginSuccess = { openMainScreen() }
        )

        setContent {
            AppTheme(darkTheme = false) {
                // The content receives this activity, which the internal click helpers below take.
                PremiumLandingScreenContent(LocalContext.current, this)
            }
        }
    }

    /**
     * Starts the Okta Auth0 sign-in with a null first argument and the account tab as the
     * analytics page. The outcome is delivered to the observer registered in onCreate.
     */
    fun signIn() {
        authViewModel.signInWithOktaAuth0(null, Auth0Analytics.PageName.ACCOUNT_TAB)
    }

    /**
     * The enrolment URL is resolved from the network config and opened in a Custom Tab. This
     * screen stays open behind it.
     */
    fun join() {
        ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(
            this,
            NetworkConfigUtil.getAtmosEnrollmentUrl(this)
        )
    }

    /**
     * The main screen is opened with a fade, and finish() removes the landing screen so Back from
     * the main screen does not return here.
     */
    fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }
}

/**
 * Guest and successful sign-in both end in openMainScreen.
 */
internal fun signInClick(activity: PremiumLandingScreenActivity) = activity.signIn()

internal fun joinClick(activity: PremiumLandingScreenActivity) = activity.join()

internal fun guestClick(activity: PremiumLandingScreenActivity) = activity.openMainScreen()

/**
 * Must be called inside an AnimatedVisibilityScope, since it only delegates to the shared animated
 * text.
 */
@Composable
internal fun AnimatedVisibilityScope.PremiumLandingHeader() = letsGetStartedAnimatedText()

@Composable
internal fun AnimatedVisibilityScope.PremiumLandingSubHeader() = letsLogYouInAnimatedText()
