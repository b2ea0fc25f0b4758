package com.solbetix.loyaltymembership_module_android.features.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.auth.AuthRepository
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.features.login.LoginButton
import com.solbetix.loyaltymembership_module_android.features.signUp.SignUpButton
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.model.config.ButtonConfig
import com.solbetix.loyaltymembership_module_android.model.config.LandingPageConfig
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent
import com.solbetix.loyaltymembership_module_android.viewModels.landingpage.LoyaltyLandingPageViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * A composable function that represents the landing page of the loyalty mileage plan feature.
 *
 * This function collects the `navigationEvent` flow from the `LoyaltyLandingPageViewModel` with
 * `flowWithLifecycle()` to handle navigation events in a lifecycle-aware manner, tracks the
 * landing page screen view, and displays the `LandingPageContent` composable. While
 * authentication is in progress, a progress indicator is shown on top of the content.
 *
 * @param modifier The modifier to apply to the layout.
 * @param viewModel The ViewModel associated with the landing page, resolved through Koin by default.
 * @param landingPageConfig The configuration for the landing page content, including text and images.
 * @param loginConfig The configuration for the login button, including text and action.
 * @param signUpConfig The configuration for the sign up button, including text and action.
 * @param onNavigationEvent A callback function that is invoked when a navigation event occurs.
 */
@Composable
fun LoyaltyLandingPage(
    modifier: Modifier = Modifier,
    viewModel: LoyaltyLandingPageViewModel = koinViewModel(),
    landingPageConfig: LandingPageConfig,
    loginConfig: ButtonConfig,
    signUpConfig: ButtonConfig,
    onNavigationEvent: (NavigationEvent) -> Unit,
) {
    val analyticsService = koinInject<AnalyticsService>()
    // Collected with lifecycle awareness, so the overlay state updates only while the page is at
    // least STARTED.
    val isAuthInProgress by AuthRepository.isAuthInProgress.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current


    LaunchedEffect(lifecycleOwner) {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED, so events
        // emitted in the background are not delivered to onNavigationEvent then. collectLatest
        // cancels a still-running handler when a newer event arrives. Keying the effect on
        // lifecycleOwner restarts collection if the owner changes.
        viewModel.navigationEvent.flowWithLifecycle(lifecycleOwner.lifecycle).collectLatest {
            onNavigationEvent(it)
        }
    }

    // The Unit key makes this run once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.LANDING_PAGE)
    }

    Box(modifier = modifier.fillMaxSize()) {
        // This runs on every recomposition of this Box, not once. It reapplies transparent system
        // bars with light icons.
        rememberSystemUiController().setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = false
        )

        Box(modifier = Modifier.fillMaxSize()) {
            LandingPageContent(
                landingPageConfig,
                loginConfig,
                signUpConfig,
            )

            // Declared after LandingPageContent, so the dimmed layer draws above it. An alpha of
            // 0x88 (136 of 255) covers the screen at roughly 53% black.
            if (isAuthInProgress) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x88000000)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = surfaceDefault)
                }
            }
        }

    }
}

/**
 * A composable function that displays the main content of the landing page screen.
 *
 * This function lays out the landing page: an optional background image covered by two
 * gradient overlays, an optional logo at the top, and the login and sign up buttons with a
 * descriptive text at the bottom. The sections are placed inside a `ConstraintLayout`.
 *
 * An image resource of `-1` means that the image is not shown.
 *
 * @param landingPageConfig The configuration for the landing page content, including text and images.
 * @param loginConfig The configuration for the login button.
 * @param signUpConfig The configuration for the sign up button.
 */
@Composable
fun LandingPageContent(
    landingPageConfig: LandingPageConfig,
    loginConfig: ButtonConfig,
    signUpConfig: ButtonConfig,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        landingPageConfig.backgroundImage?.let {
            // Both null and -1 mean no background image. Only a non-null value other than -1
            // reaches painterResource.
            if (it != -1) {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Teal overlay drawn over the background image. Infinite offsets resolve to the drawing
        // bounds, so the gradient runs from the bottom (fraction 0) to the top (fraction 1). It
        // stays fully transparent up to about 57% of the height from the bottom, then darkens
        // until the 0xCC alpha stop at about 89%, which holds to the top edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        colorStops = arrayOf(
                            0.5697f to Color(0x00004245),
                            0.7159f to Color(0x8F004245),
                            0.8003f to Color(0xB8004245),
                            0.8925f to Color(0xCC004245)
                        ),
                        start = Offset(0f, Float.POSITIVE_INFINITY), // equivalent to 0% 100%
                        end = Offset(0f, 0f)      // equivalent to 0% 0%
                    )
                )
        )

        // Light overlay drawn after the teal one, so it sits on top of it. It runs top to bottom
        // and is transparent until about 65% of the height. It is fully opaque at the bottom edge,
        // behind the button section.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        colorStops = arrayOf(
                            0.6486f to Color(0x00F9F9F5),
                            0.8243f to Color(0xB3F9F9F5),
                            0.9122f to Color(0xE6F9F9F5),
                            1f to Color(0xFFF9F9F5)
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(0f, Float.POSITIVE_INFINITY)
                    )
                )
        )

        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            val topSection = createRef()
            val buttonSection = createRef()
            // Top section: logo
            Column(
                modifier = Modifier.constrainAs(topSection) {
                },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(Padding.size800))

                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = Padding.size200, end = Padding.size200),
                    horizontalAlignment = Alignment.Start
                ) {
                    landingPageConfig.logoImage?.let {
                        // The logo uses the same rule: null or -1 hides it.
                        if(it != -1) {
                            // This extra gap exists only when the logo is shown. The space above
                            // the logo is then size800 twice, and above the bottom spacer it is
                            // size800 alone without a logo.
                            Spacer(modifier = Modifier.height(Padding.size800))
                            Image(
                                painter = painterResource(id = it),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(221.dp)
                                    .height(81.dp)
                                    .align(Alignment.CenterHorizontally),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(Padding.size300))
                }
            }

            // Bottom section: buttons and description
            Column(
                modifier = Modifier
                    .padding(vertical = Padding.size300)
                    .padding(horizontal = Padding.size200)
                    .constrainAs(buttonSection) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                verticalArrangement = Arrangement.spacedBy(Padding.size200),
                horizontalAlignment = Alignment.Start
            ) {
                // onClick is force-unwrapped, so a ButtonConfig with a null onClick throws
                // NullPointerException during composition. Both configs must supply one.
                LoginButton(
                    text = loginConfig.text,
                    onButtonClick = loginConfig.onClick!!
                )

                SignUpButton(
                    text = signUpConfig.text,
                    onButtonClick = signUpConfig.onClick!!
                )

                Text(
                    text = stringResource(R.string.sign_in_description),
                    modifier = Modifier.fillMaxWidth(),
                    color = textIconMuted,
                    textAlign = TextAlign.Center,
                    style = LocalTextStyle.current.copy(
                        fontSize = 14.sp
                    ),
                )
                Spacer(modifier = Modifier.height(Padding.size200))
            }

        }
    }
}


/**
 * Landing Page Preview.
 */
@Preview
@Composable
fun LandingPagePreview() {
    // Both images are set here, so the preview shows the logo and the background.
    val landingPageConfig = LandingPageConfig(
        logoImage = R.drawable.landing_page_icon,
        subTitle = stringResource(R.string.placeholder_landing_page_sub_title_mileage_plan_reimagined_used_for_preview),
        backgroundImage = R.drawable.landing_page_background,
    )
    val loginButtonConfig = ButtonConfig(
        text = "Sign in",
        onClick = {}
    )
    val signUpButtonConfig = ButtonConfig(
        text = "Join",
        onClick = {}
    )

    LandingPageContent(
        landingPageConfig = landingPageConfig,
        loginConfig = loginButtonConfig,
        signUpConfig = signUpButtonConfig,
    )
}
