/*
 * Renders the native book-trip screen by joining Koin-provided view models to a header, a search
 * form or offline content, and overlays. NativeBookTripScreen passes its arguments unchanged to
 * NativeBookTripRoute, which collects theme, message counter, booking UI state and sign-in state
 * as Compose state. Lifecycle changes, auth changes and user actions reach BookTripNativeViewModel
 * as events. The view model answers with one-shot effects, which the route turns into a sign-in
 * request or an onSearchSubmitted call. When isOffline is true, OfflineContent replaces the form
 * and no overlays are drawn.
 */
package com.ixleto.android.booking

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixleto.android.booking.content.BookTripFormContent
import com.ixleto.android.booking.models.BookTripNativeViewModel
import com.ixleto.android.booking.models.BookTripSearchForm
import com.ixleto.android.booking.utilities.BookTripNativeUiEffect
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.views.newhomescreen.NewHomeScreenHeaderView
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Public entry point: by default a submitted search is ignored and the screen starts online.
 */
@Composable
fun NativeBookTripScreen(
    authViewModel: AuthViewModel,
    onSearchSubmitted: (BookTripSearchForm, String) -> Unit = { _, _ -> },
    isOffline: Boolean = false,
    onOfflineRetry: () -> Unit = {}
) {
    NativeBookTripRoute(
        authViewModel = authViewModel,
        onSearchSubmitted = onSearchSubmitted,
        isOffline = isOffline,
        onOfflineRetry = onOfflineRetry
    )
}

@Composable
internal fun NativeBookTripRoute(
    authViewModel: AuthViewModel,
    onSearchSubmitted: (BookTripSearchForm, String) -> Unit,
    isOffline: Boolean,
    onOfflineRetry: () -> Unit
) {
    val themeService = koinInject<ThemeService>()
    val featureManager = koinInject<FeatureManager>()
    // Collecting the theme as state makes the whole screen recompose with new tokens whenever the
    // current theme changes.
    val theme by themeService.currentTheme.collectAsState()
    val colors = theme.basicTokens.color
    val typography = theme.basicTokens.typography
    val spaces = LocalPadding.current
    val uiTokens = theme.uiTokens
    val lifecycleOwner = LocalLifecycleOwner.current
    val homeScreenViewModel = koinViewModel<NewHomeScreenViewModel>()
    val messageCounter by homeScreenViewModel.messageCounter.collectAsState()
    val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()
    // The host must be a FragmentActivity, because this cast throws for any other activity type.
    val activity = LocalActivity.current as FragmentActivity

    val viewModel = koinViewModel<BookTripNativeViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    val signInAuth0State by authViewModel.signInAuth0State.collectAsState()

    // Keyed on Unit, so Initialize is sent once when the route enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(BookTripNativeUiEvent.Initialize)
    }

    LaunchedEffect(Unit) {
        homeScreenViewModel.updateMessageCounter()
    }

    // Re-keyed on the sign-in state, so every new state, including the first one, is forwarded. A
    // null state forwards a null result.
    LaunchedEffect(signInAuth0State) {
        viewModel.onEvent(BookTripNativeUiEvent.AuthResultUpdated(signInAuth0State?.result))
    }

    // Keyed on the lifecycle owner, so a new owner gets a fresh observer. onDispose removes the
    // old one, so events never reach a route that has left composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Sign-in status is read at resume time, so returning from an external sign-in
                // flow reports the current status.
                viewModel.onEvent(
                    BookTripNativeUiEvent.LifecycleResumed(
                        isSignedIn = AlaskaUtil.isUserSignedIn()
                    )
                )
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    LaunchedEffect(Unit) {
        // collectLatest cancels handling of an earlier effect when a newer one arrives. Both
        // branches here only make a call.
        viewModel.effects.collectLatest { effect ->
            when (effect) {
                BookTripNativeUiEffect.RequestSignIn -> {
                    // Starts sign-in with no first argument and tags it with the shopping page
                    // name for analytics.
                    authViewModel.signInWithOktaAuth0(
                        null,
                        pageName = Auth0Analytics.PageName.SHOPPING
                    )
                }

                is BookTripNativeUiEffect.SubmitSearch -> {
                    onSearchSubmitted(effect.form, effect.queryParams)
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                colors.surface.neutralSubtle
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NewHomeScreenHeaderView(
            activity = activity,
            messageCounter = messageCounter,
            null,
            isDualBrandHeader = isDualBrandHeaderEnabled
        )
        if (isOffline) {
            OfflineContent(
                typography = typography,
                colors = colors,
                padding = spaces,
                onRetry = onOfflineRetry,
            )
        } else {
            // The points toggle reads sign-in status at tap time. All other form actions go
            // straight to the view model.
            BookTripFormContent(
                uiState = uiState,
                uiColors = uiTokens,
                colors = colors,
                typography = typography,
                onUsePointsToggle = { usePoints: Boolean ->
                    viewModel.onEvent(
                        BookTripNativeUiEvent.UsePointsToggled(
                            usePoints,
                            isSignedIn = AlaskaUtil.isUserSignedIn()
                        )
                    )
                },
                onEvent = viewModel::onEvent,
            )
        }
    }

    // The overlays are drawn after the Column, so they sit above the form. They are left out while
    // offline, when the form is not shown.
    if (!isOffline) {
        BookTripOverlays(
            uiState = uiState,
            colors = colors,
            onEvent = viewModel::onEvent,
        )
    }
}
