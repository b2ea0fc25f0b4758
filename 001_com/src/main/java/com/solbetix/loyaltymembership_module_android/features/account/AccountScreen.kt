/*
 * Shows the loyalty account page: AccountScreen takes state from view models and services from the
 * Koin scope, then passes plain values and callbacks to the stateless AccountScreenContent. A flag
 * in the account page state picks between the about page and the account content, and
 * AccountScreen stays composed while either one is shown. Sign-out goes to the landing page view
 * model, while status and benefits goes through onNavigationEvent. Most other actions become
 * openExternalLink calls with an ExternalLink value. The previews call AccountScreenContent with
 * fixed membership states and no services.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService
import com.solbetix.loyaltymembership_module_android.features.account.aboutPage.AccountAboutPage
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.model.membership.MembershipStatusUIState
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import com.solbetix.loyaltymembership_module_android.viewModels.account.AccountPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.account.ExternalLink
import com.solbetix.loyaltymembership_module_android.viewModels.landingpage.LoyaltyLandingPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.membership.MembershipStatusViewModel
import kotlinx.coroutines.flow.collectLatest
import models.loyalty.membership.LoyaltyMembershipStatus
import models.loyalty.membership.TierCode
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope

/**
 * landingPageViewModel has no default, unlike the other two view models, so the caller must pass
 * the instance whose navigationEvent flow and performLogout this screen uses.
 */
@Composable
fun AccountScreen(
    outerPadding: PaddingValues,
    membershipStatusViewModel: MembershipStatusViewModel = koinViewModel(),
    accountPageViewModel: AccountPageViewModel = koinViewModel(),
    navigateToRewardsTab: (statusIndex: Int?) -> Unit = {},
    landingPageViewModel: LoyaltyLandingPageViewModel,
    onNavigationEvent: (NavigationEvent) -> Unit,
    appVersion: String,
) {
    // collectAsState recomposes this function each time the view model emits a new membership
    // state.
    val membershipStatusUIState by membershipStatusViewModel.membershipStatusUiState.collectAsState()
    val scope = currentKoinScope()

    // Keying remember on the scope resolves each service once per scope rather than on every
    // recomposition, and a different scope triggers a fresh lookup.
    val analyticsService = remember(scope) { scope.get<AnalyticsService>() }
    val featureFlagService = remember(scope) { scope.get<FeatureFlagService>() }

    val accountPageUIState by accountPageViewModel.uiState.collectAsState()

    // The Context is captured here because openExternalLink and performLogout both take it as
    // their first argument.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Forward navigation events while the lifecycle is at least started
    LaunchedEffect(lifecycleOwner) {
        // The effect is keyed on lifecycleOwner, so a new owner cancels this collection and starts
        // one tied to the new lifecycle.
        landingPageViewModel.navigationEvent
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collectLatest { onNavigationEvent(it) }
    }

    // The Unit key runs the tracking once for as long as AccountScreen stays composed, so opening
    // and closing the about page does not log the screen again.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.ACCOUNT_PAGE)
    }

    // The about page replaces the account content while it is shown
    if (accountPageUIState.showAboutPage) {
        // hideAboutPage changes the state that this branch reads, and that recomposition brings
        // the account content back.
        AccountAboutPage(
            onNavigateBack = { accountPageViewModel.hideAboutPage() },
            appVersion = appVersion,
        )
    } else {

        // Each callback builds its action at the moment it is invoked, using the Context captured
        // above and one ExternalLink value per action.
        AccountScreenContent(
            outerPadding = outerPadding,
            resourceProvider = accountPageViewModel.resourceProvider,
            membershipStatusUIState = membershipStatusUIState,
            navigateToRewardsTab = navigateToRewardsTab,
            onSignOut = {
                landingPageViewModel.performLogout(context)
            },
            openContactUs = {
                accountPageViewModel.openExternalLink(context, ExternalLink.ContactUs)
            },
            openProfileSettings = {
                accountPageViewModel.openExternalLink(context, ExternalLink.ProfileSettings)
            },
            openBuySharePoints = {
                accountPageViewModel.openExternalLink(context, ExternalLink.BuySharePoints)
            },
            openStatusAndBenefitsPage = {
                onNavigationEvent(
                    NavigationEvent.GoToStatusBenefitsOrExternal(tierCode = it),
                )
            },
            openPartnerAirlines = {
                accountPageViewModel.openExternalLink(context, ExternalLink.AirlinePartners)
            },
            openAtmosRewardsVisaCreditCard = {
                accountPageViewModel.openExternalLink(context, ExternalLink.AtmosVisaCreditCard)
            },
            openAtmosRewardsBenefits = {
                accountPageViewModel.openExternalLink(context, ExternalLink.AtmosBenefits)
            },
            openMileagePlanActivity = {
                accountPageViewModel.openExternalLink(context, ExternalLink.MileagePlanActivity)
            },
            openMillionMilerBenefits = {
                accountPageViewModel.openExternalLink(context, ExternalLink.MillionMilerBenefits)
            },
            openAllStatusLevelsAndMilestones = {
                accountPageViewModel.openExternalLink(
                    context,
                    ExternalLink.AllStatusLevelsAndMilestones,
                )
            },
            showAboutPage = {
                accountPageViewModel.showAboutPage()
            },
            analyticsService = analyticsService,
            featureFlagService = featureFlagService,
        )
    }
}

/**
 * Holds no state of its own: every action is a callback passed in from outside, and the two
 * services default to null so previews can call it without a Koin scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreenContent(
    outerPadding: PaddingValues,
    resourceProvider: ResourceProvider,
    membershipStatusUIState: MembershipStatusUIState,
    navigateToRewardsTab: (statusIndex: Int?) -> Unit,
    onSignOut: () -> Unit,
    openContactUs: () -> Unit,
    openProfileSettings: () -> Unit,
    openBuySharePoints: () -> Unit,
    openStatusAndBenefitsPage: (tier: TierCode?) -> Unit = {},
    openPartnerAirlines: () -> Unit,
    openAtmosRewardsVisaCreditCard: () -> Unit,
    openAtmosRewardsBenefits: () -> Unit,
    openMileagePlanActivity: () -> Unit,
    openMillionMilerBenefits: () -> Unit,
    openAllStatusLevelsAndMilestones: () -> Unit,
    showAboutPage: () -> Unit,
    analyticsService: AnalyticsService? = null,
    featureFlagService: FeatureFlagService? = null,
) {

    // Error, loading and the status object are read separately and passed on unchanged, so a state
    // with both an error and a loaded status reaches the list with both set.
    val isError = membershipStatusUIState.error != null
    val isMembershipLoading = membershipStatusUIState.isLoading
    val activeMembershipStatus = membershipStatusUIState.loyaltyMembershipStatus

    // Start and end are resolved with a fixed Ltr direction, so PaddingValues(start = 8.dp, end =
    // 16.dp) yields 8 on the start and 16 on the end whatever the current layout direction. The
    // top is zeroed so the outer top inset is not added above the header.
    val outerModifier = Modifier.padding(
        start = outerPadding.calculateStartPadding(LayoutDirection.Ltr),
        top = 0.dp,
        end = outerPadding.calculateEndPadding(LayoutDirection.Ltr),
        bottom = outerPadding.calculateBottomPadding(),
    )

    // The transparent container lets whatever is drawn behind this composable show through the
    // Scaffold.
    Scaffold(
        modifier = outerModifier,
        topBar = accountScreenHeader,
        containerColor = Color.Transparent,
        content = {
            // The account list needs both services. Previews pass neither and show only the
            // header.
            if (analyticsService != null && featureFlagService != null) {
                // AccountScreenContentLambda returns a composable that is invoked at once with the
                // Scaffold's inner padding. Its arguments are positional, so many of them share
                // the type () -> Unit, and swapping two would still compile but wire the wrong
                // actions.
                AccountScreenContentLambda(
                    isMembershipLoading,
                    isError,
                    activeMembershipStatus,
                    analyticsService,
                    openAtmosRewardsBenefits,
                    openAtmosRewardsVisaCreditCard,
                    openPartnerAirlines,
                    navigateToRewardsTab,
                    openStatusAndBenefitsPage,
                    openAllStatusLevelsAndMilestones,
                    openMillionMilerBenefits,
                    featureFlagService,
                    openMileagePlanActivity,
                    openContactUs,
                    openProfileSettings,
                    openBuySharePoints,
                    showAboutPage,
                    resourceProvider,
                    onSignOut,
                )(it)
            }
        },
    )
}

/**
 * Preview of the loaded state: loading is false, there is no error, and a TIER_2 member is shown.
 */
@Preview
@Composable
fun AccountScreenPreview() {

    // The Context is needed only to build the ResourceProvider passed below.
    val context = LocalContext.current
    // This val is declared without a value and assigned inside run. The compiler accepts that
    // because run promises to call its block exactly once.
    val membershipStatusUIState: MembershipStatusUIState

    /**
     * Creation of an Instance of MembershipStatusUIState to provide the preview an input
     * Loading param is false
     * error param is null
     * And the instance of LoyaltyMembershipStatus is filled with dummy data
     */
    run {

        // The sample status has its points below its lifetime points and a TIER_2 tier code, which
        // gives the list non-empty values to format.
        val loyaltyMembershipStatus = LoyaltyMembershipStatus(
            firstName = "John",
            lastName = "Doe",
            loyaltyNumber = "1234567890",
            points = 7500,
            isValid = true,
            tierEndDate = "2023-01-01",
            lifetimePoints = 10000,
            tierCode = TierCode.TIER_2,
        )

        membershipStatusUIState = MembershipStatusUIState(
            isLoading = false,
            error = null,
            loyaltyMembershipStatus = loyaltyMembershipStatus,
        )
    }

    // No services are passed here, so this sample state reaches the Scaffold but the null check
    // inside it stops the account list from being built.
    AccountScreenContent(
        outerPadding = PaddingValues(0.dp),
        resourceProvider = ResourceProvider(context),
        membershipStatusUIState = membershipStatusUIState,
        navigateToRewardsTab = {},
        onSignOut = {},
        openContactUs = {},
        openProfileSettings = {},
        openBuySharePoints = {},
        openStatusAndBenefitsPage = {},
        openPartnerAirlines = {},
        openAtmosRewardsVisaCreditCard = {},
        openAtmosRewardsBenefits = {},
        openMileagePlanActivity = {},
        openMillionMilerBenefits = {},
        openAllStatusLevelsAndMilestones = {},
        showAboutPage = {},
    )
}

/**
 * Preview of the loading state: the status is null and loading is true.
 */
@Preview
@Composable
fun AccountScreenIsLoadingPreview() {

    // As in the loaded preview, the Context exists only for the ResourceProvider.
    val context = LocalContext.current
    // This val is assigned exactly once just below, without the run block that the loaded preview
    // wraps around the same assignment.
    val membershipStatusUIState: MembershipStatusUIState

    /**
     * Creation of an Instance of MembershipStatusUIState to provide the preview an input
     * Loading param is true
     * error param is null
     *  Membership status param is null
     */
    membershipStatusUIState = MembershipStatusUIState(
        isLoading = true,
        error = null,
        loyaltyMembershipStatus = null,
    )

    // With loading true and a null status, this call shows what the Scaffold gets before any
    // membership data arrives. Because no services are passed, it renders the same header-only
    // output as the loaded preview.
    AccountScreenContent(
        outerPadding = PaddingValues(0.dp),
        resourceProvider = ResourceProvider(context),
        membershipStatusUIState = membershipStatusUIState,
        navigateToRewardsTab = {},
        onSignOut = {},
        openContactUs = {},
        openProfileSettings = {},
        openBuySharePoints = {},
        openStatusAndBenefitsPage = {},
        openPartnerAirlines = {},
        openAtmosRewardsVisaCreditCard = {},
        openAtmosRewardsBenefits = {},
        openMileagePlanActivity = {},
        openMillionMilerBenefits = {},
        openAllStatusLevelsAndMilestones = {},
        showAboutPage = {},
    )
}
