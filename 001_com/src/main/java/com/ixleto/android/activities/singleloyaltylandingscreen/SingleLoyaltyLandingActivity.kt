package com.ixleto.android.activities.singleloyaltylandingscreen

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.viewmodel.sso.AuthViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Landing screen shown before sign-in. The caller gets RESULT_OK once the user is signed in, or
 * RESULT_CONTINUE when they choose to go on without signing in.
 */
class SingleLoyaltyLandingActivity : ComponentActivity(), BaseLoyaltyLanding {

    private val authViewModel: AuthViewModel by viewModel()
    private val userRepository: UserRepository by inject()
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        setupConnectivityObserver(parentActivity = this, authViewModel = authViewModel, lifecycle = this)
        setUpAuth0SignInObserver(
            context = this, authViewModel = authViewModel,
            userRepository = userRepository,
            onSignInCompleted = {
                setResult(RESULT_OK)
                finish()
            }
        )

        // Back closes this activity and every activity below it in the task, so the caller is
        // finished too rather than resumed without a result.
        onBackPressedDispatcher.addCallback(this, true) {
            finishAffinity()
        }

        setContent {
            val context = LocalContext.current
            AppTheme(AlaskaThemes.ATMOS, true, true) {
                // Callbacks are remembered against the activity or context so recomposition reuses
                // the same lambdas.
                SingleLoyaltyLandingView(
                    onSignIn = remember(this) { { authViewModel.signInWithOktaAuth0(null, Auth0Analytics.PageName.ACCOUNT_TAB) } },
                    onAtmosEnroll = remember(context) { {
                        ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(
                            context,
                            NetworkConfigUtil.getAtmosEnrollmentUrl(context)
                        )
                    } },
                    onSetResult = remember(this) { { setResult(RESULT_CONTINUE); finish() } })
            }
        }
    }

    // Close and proceed if the user is already signed in
    override fun onResume() {
        super.onResume()
        if (AlaskaUtil.isUserSignedIn()) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0) so the caller can tell "continue"
         * from sign-in.
         */
        const val RESULT_CONTINUE = 200
    }
}
