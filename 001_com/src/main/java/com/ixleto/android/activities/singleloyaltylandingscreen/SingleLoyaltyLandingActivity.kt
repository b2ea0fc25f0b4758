/*
 * Shows a sign-in landing screen in Compose and returns one of two results to whoever started it:
 * RESULT_OK once the user is signed in, or RESULT_CONTINUE when they choose to go on without
 * signing in. The activity wires the view's three button callbacks to sign-in, an enrollment web
 * page in a Custom Tab, or finishing with RESULT_CONTINUE. A successful sign-in reported through
 * the observer set up in onCreate finishes with RESULT_OK. onResume does the same whenever a
 * signed-in user is found, for example on returning from another screen. The back button closes
 * the whole task stack instead of returning to the caller.
 */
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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.StatusBarEffect
import com.ixleto.android.utils.compose.semantics.CustomSemantics

/**
 * The screen's callbacks and layout are split so the activity owns results and navigation and
 * SingleLoyaltyLandingView only reports taps.
 */
class SingleLoyaltyLandingActivity : ComponentActivity(), BaseLoyaltyLanding {

    /**
     * The view model is shared with both observers and the sign-in callback, so all of them act on
     * the same sign-in state.
     */
    private val authViewModel: AuthViewModel by viewModel()
    private val userRepository: UserRepository by inject()
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        // Both observers are registered before setContent and tied to this activity's lifecycle,
        // so they are in place before any button can be tapped.
        setupConnectivityObserver(lifecycleOwner = this, authViewModel = authViewModel, context = this)
        setUpAuth0SignInObserver(
            lifecycleOwner = this, authViewModel = authViewModel,
            userRepository = userRepository,
            onLoginSuccess = {
                setResult(RESULT_OK)
                finish()
            }
        )

        // The callback is enabled at once and tied to this activity's lifecycle. finishAffinity
        // closes this activity together with the activities beneath it in the task that share its
        // affinity.
        onBackPressedDispatcher.addCallback(this, true) {
            finishAffinity()
        }

        setContent {
            val context = LocalContext.current
            AppTheme(AlaskaThemes.ATMOS, true, true) {
                // The callbacks are remembered with this activity or context as the key, so
                // recomposition reuses the same lambda instances instead of building new ones each
                // time.
                SingleLoyaltyLandingView(
                    onLogin = remember(this) { { authViewModel.signInWithOktaAuth0(null, Auth0Analytics.PageName.ACCOUNT_TAB) } },
                    onSignUp = remember(context) { {
                        // Enrollment opens as a Custom Tab over this activity, so this activity
                        // resumes when the tab is closed and onResume can pick up a sign-in.
                        ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(
                            context,
                            NetworkConfigUtil.getAtmosEnrollmentUrl(context)
                        )
                    } },
                    onContinue = remember(this) { { setResult(RESULT_CONTINUE); finish() } })
            }
        }
    }

    // Close and proceed if the user is already signed in
    override fun onResume() {
        // The check runs on every resume, not only the first, so a user who signed in while away
        // from this screen is passed straight through.
        super.onResume()
        if (AlaskaUtil.isUserSignedIn()) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * 200 does not collide with the platform's RESULT_OK (-1) or RESULT_CANCELED (0), so the
         * caller can tell continue-without-sign-in apart from both.
         */
        const val RESULT_CONTINUE = 200
    }
}

/**
 * Stateless, with no-op defaults for every callback, so it can be shown without an activity.
 */
@Composable
fun SingleLoyaltyLandingView(
    onLogin: () -> Unit = {},
    onSignUp: () -> Unit = {},
    onContinue: () -> Unit = {}
) {
    // The background comes before the inset and dimension padding, so it also fills the area
    // behind the system bars, while the content stays inside them.
    ConstraintLayout(
        modifier = Modifier
            .background(LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse))
            .windowInsetsPadding(WindowInsets.systemBars)
            .padding(
                horizontal = dimensionResource(R.dimen.single_loyalty_horizontal_padding),
                vertical = dimensionResource(R.dimen.single_loyalty_landing_top_spacer)
            )
            .fillMaxSize()
    ) {
        // The status bar is given the same colour as the screen background, so the two blend
        // together.
        StatusBarEffect(LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse))
        // Both guidelines sit 10% in from an edge, reserving the top and bottom tenths of the
        // padded area.
        val topGuideline = createGuidelineFromTop(0.1f)
        val bottomGuideline = createGuidelineFromBottom(0.1f)
        val (logoColumn, buttonColumn) = createRefs()
        // The logo column and button column are constrained to each other in both directions,
        // forming a vertical chain that divides the space between the two guidelines.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .constrainAs(logoColumn) {
                    top.linkTo(topGuideline)
                    bottom.linkTo(buttonColumn.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo_atmos_rewards),
                contentDescription = stringResource(R.string.atmos_rewards_logo),
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.single_loyalty_atmos_logo_height))
                    .fillMaxWidth()
                    .semantics {
                        // Records the drawable id in the image's semantics, so the shown drawable
                        // can be read from the semantics tree.
                        CustomSemantics.setDrawableId(this, R.drawable.logo_atmos_rewards)
                    },
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.single_loyalty_intro_padding_xxxlarge)))
            // Half the column width at an aspect ratio of 4.3, so a 360dp-wide column gives a logo
            // 180dp wide and about 41.9dp tall.
            Image(
                painter = painterResource(id = R.drawable.alaska_hawaiian_dual_logo),
                contentDescription = stringResource(R.string.alaska_hawaiian_dual_logo),
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .aspectRatio(4.3f)
                    .semantics {
                        CustomSemantics.setDrawableId(this, R.drawable.alaska_hawaiian_dual_logo)
                    }
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Fit
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.atmos_landing_text1),
                color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility),
                textAlign = TextAlign.Center,
                style = AlaskaLocalTypography.current.textHeading800.copy(
                    fontSize = dimensionResource(id = R.dimen.single_loyalty_landing_text1_size).value.sp
                )
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.single_loyalty_intro_padding_xxxlarge)))
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .constrainAs(buttonColumn) {
                    top.linkTo(logoColumn.bottom)
                    bottom.linkTo(bottomGuideline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            Button(
                onClick = onLogin,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(100.dp),
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsAdvancedColorButtonPrimaryBackground)
                )
            ) {
                Text(text = stringResource(id = R.string.sign_in))
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.single_loyalty_landing_buttons_spacer)))
            // The outlined button takes the screen background colour plus a 2dp border in the
            // heading text's colour, so it shows only as an outline.
            Button(
                onClick = onSignUp,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(100.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
                ),
                border = BorderStroke(
                    2.dp,
                    LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility)
                )
            ) {
                Text(text = stringResource(id = R.string.create_multi_account))
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.single_loyalty_landing_buttons_spacer)))
            // Unlike the two buttons above, this one keeps the default shape and has no border, so
            // only its fill matches the screen.
            Button(
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
                )
            ) {
                Text(text = stringResource(id = R.string.continue_))
            }
        }
    }
}
