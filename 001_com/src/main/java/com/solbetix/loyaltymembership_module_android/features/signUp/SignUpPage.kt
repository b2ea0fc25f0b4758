/*
 * Runs a two-step sign-up flow in its own navigation graph, starting at the about-yourself step
 * and moving on to create-your-account. Both steps get the same navController and
 * SignUpFormViewModel, so form input carries across steps. Navigation events from the view model
 * go to the caller's callback while the page stays in composition.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope

@Composable
public fun LoyaltySignUpPage(
    onAboutYourselfToolbarNavigationClick: ()-> Unit,
    launchSignIn: ()-> Unit,
    onNavigationEvent: (event: NavigationEvent)-> Unit = {}
) {
    val navController = rememberNavController()
    // This single view model instance is passed to both destinations below.
    val viewModel: SignUpFormViewModel = koinViewModel<SignUpFormViewModel>()
    val koinScope = currentKoinScope()
    // Keyed on the Koin scope, the lookup runs once per scope rather than on every recomposition.
    val analyticsService = remember(koinScope) {
        koinScope.get<AnalyticsService>()
    }

    // Forward navigation events from ViewModel to the host
    LaunchedEffect(Unit) {
        // Keyed on Unit, the collection starts once and is cancelled when the page leaves
        // composition.
        viewModel.navigationEvent.collect { event ->
            onNavigationEvent(event)
        }
    }

    NavHost(navController, startDestination = "about-yourself") {

        composable("about-yourself") {

            LoyaltySignUpPageAboutYourself(
                navController = navController,
                onAboutYourselfToolbarNavigationClick = onAboutYourselfToolbarNavigationClick,
                viewModel = viewModel,
            )
        }

        composable("create-your-account") {

            // The forgot-user-ID action starts the caller's sign-in flow.
            LoyaltySignUpPageCreateYourAccount(
                navController = navController,
                onNavigateToForgotUserID = launchSignIn,
                viewModel = viewModel
            )
        }
    }
}
