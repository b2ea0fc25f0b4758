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

@Composable
fun AccountScreen(
    outerPadding: PaddingValues,
    membershipStatusViewModel: MembershipStatusViewModel = koinViewModel(),
    accountPageViewModel: AccountPageViewModel = koinViewModel(),
    navigateToRewardsTab: (statusIndex: Int) -> Unit = {},
    landingPageViewModel: LoyaltyLandingPageViewModel,
    onNavigationEvent: (NavigationEvent) -> Unit,
    appVersion: String,
) {
    val membershipStatusUIState by membershipStatusViewModel.membershipStatusUiState.collectAsState()
    val scope = currentKoinScope()

    // Services are resolved from the current Koin scope once and remembered. They are looked up
    // again only if the scope changes, not on every recomposition.
    val analyticsService = remember(scope) { scope.get<AnalyticsService>() }
    val featureFlagService = remember(scope) { scope.get<FeatureFlagService>() }

    val accountPageUIState by accountPageViewModel.uiState.collectAsState()

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Forward navigation events while the lifecycle is at least started
    LaunchedEffect(lifecycleOwner) {
        // Keyed on lifecycleOwner, so a new owner cancels this collection and starts a new one.
        landingPageViewModel.navigationEvent
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collectLatest { onNavigationEvent(it) }
    }

    // Keyed on Unit, so the screen view is tracked once each time AccountScreen enters
    // composition. Recomposition and switching to or from the about page do not track it again.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.ACCOUNT_PAGE)
    }

    // The about page replaces the account content while it is shown
    if (accountPageUIState.showAboutPage) {
        AccountAboutPage(
            onBackNavigationClick = { accountPageViewModel.hideAboutPage() },
            appVersion = appVersion,
        )
    } else {

        // The context captured above is handed to logout and external-link handling when a click
        // happens, not when the screen is composed.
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
 * Stateless account list: all data arrives through membershipStatusUIState and resourceProvider,
 * and every action is a callback. This lets previews pass no-ops. Analytics and feature flags
 * default to null so previews can omit them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreenContent(
    outerPadding: PaddingValues,
    resourceProvider: ResourceProvider,
    membershipStatusUIState: MembershipStatusUIState,
    navigateToRewardsTab: (statusIndex: Int) -> Unit,
    onSignOut: () -> Unit,
    openContactUs: () -> Unit,
    openProfileSettings: () -> Unit,
    openBuySharePoints: () -> Unit,
    openStatusAndBenefitsPage: (tier: TierCode) -> Unit = {},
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

    // Error, loading and status are read independently. A state can carry an error and a status at
    // the same time, and each block below decides for itself which of these it uses.
    val isError = membershipStatusUIState.error != null
    val isMembershipLoading = membershipStatusUIState.isLoading
    val activeMembershipStatus = membershipStatusUIState.loyaltyMembershipStatus

    // Top padding is forced to 0 so the list starts at the top edge. Start, end and bottom insets
    // from the outer layout are kept. Start and end are read as if the layout were left-to-right.
    val outerModifier = Modifier.padding(
        start = outerPadding.calculateStartPadding(LayoutDirection.Ltr),
        top = 0.dp,
        end = outerPadding.calculateEndPadding(LayoutDirection.Ltr),
        bottom = outerPadding.calculateBottomPadding(),
    )

    // The pull-to-refresh indicator only follows the membership loading flag.
    Scaffold(
        modifier = outerModifier,
        topBar = {},
        containerColor = Color.Transparent,
        content = {
            PullToRefreshBox(
                modifier = Modifier
                    .fillMaxSize(),

                isRefreshing = isMembershipLoading,
                onRefresh = {},

                ) {

                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    /**
                     * Membership status card
                     */
                    item {

                        // Always shown, including while loading or on error; the card picks its
                        // own presentation from these three inputs. The status index from the card
                        // action is forwarded unchanged to the rewards tab.
                        MembershipStatusRowCard(
                            analyticsService = analyticsService,
                            isCardLoading = isMembershipLoading,
                            hasError = isError,
                            loyaltyMembershipStatus = activeMembershipStatus,
                            modifier = Modifier.background(color = Color.Transparent),
                            onRetention = {},
                            cardActionNavigation = { navigateToRewardsTab(it) },
                        )
                    }

                    /**
                     * Card about qualifying for a new status
                     */
                    item {
                        // The card exists only once a membership status is loaded. It fades in on
                        // entry and uses AnimatedVisibility's default exit.
                        AnimatedVisibility(
                            visible = activeMembershipStatus != null,
                            enter = fadeIn(),
                        ) {
                            // This null check is still needed after the visibility check.
                            // AnimatedVisibility keeps its content composed during the exit
                            // animation, while the status may already be null; the check also
                            // smart-casts the status for the calls below.
                            activeMembershipStatus?.let {

                                // Recompute the name only when the status changes
                                val provideMemberName = remember(activeMembershipStatus) {
                                    resourceProvider.getMemberFullNameConcatenated(
                                        firstName = activeMembershipStatus.firstName,
                                        lastName = activeMembershipStatus.lastName,
                                    )

                                }
                                // The card's action opens the same Contact Us link as the options
                                // block below.
                                QualifyingForANewStatusCard(
                                    analyticsService = analyticsService,
                                    featureFlagService = featureFlagService,
                                    memberFullNamePlainText = provideMemberName,
                                    loyaltyMembershipStatus = activeMembershipStatus,
                                    onCardActionClick = {
                                        openContactUs()
                                    },
                                )
                            }
                        }
                    }

                    /**
                     * Contact us, profile and settings, buy and share points
                     */
                    item {
                        AccountOptionsButtonBlock(
                            onContactUsClick = openContactUs,
                            onProfileSettingsClick = openProfileSettings,
                            onBuySharePointsClick = openBuySharePoints,
                        )
                    }

                    /**
                     * Current Status Block
                     */
                    item {
                        // This block is hidden only while loading. It shows again after a failed
                        // load too, so CurrentTierStatus can receive a null status.
                        AnimatedVisibility(isMembershipLoading.not()) {
                            CurrentTierStatus(
                                analyticsService = analyticsService,
                                activeMembershipStatus = activeMembershipStatus,
                                onStatusBenefitRowClick = openStatusAndBenefitsPage,
                            )
                        }
                    }

                    /**
                     * Partner Airlines and Credit Card
                     */
                    item {
                        PartnerAirlinesAndCreditCard(
                            openPartnerAirlines = openPartnerAirlines,
                            openAtmosRewardsCreditCard = openAtmosRewardsVisaCreditCard,
                            openAtmosRewardBenefits = openAtmosRewardsBenefits,
                        )
                    }

                    /**
                     * Visit Mileage Plan for more detail
                     */
                    item {
                        VisitMileagePlanForDetails(
                            openMileagePlanActivity = openMileagePlanActivity,
                            openMillionMilerBenefits = openMillionMilerBenefits,
                            openAllStatusLevelsAndMilestones = openAllStatusLevelsAndMilestones,
                        )
                    }

                    /**
                     * Privacy Policy text , SignOut button, about page entry and the version
                     */
                    item {
                        IxleToMemberBenefitsText(modifier = Modifier.padding(16.dp))
                    }
                    item {
                        // The version shown here comes from resourceProvider, not from
                        // AccountScreen's appVersion parameter. That parameter reaches only the
                        // about page.
                        PrivacyPolicyAndSignOutButtonBlock(
                            onSignOutButtonClick = {
                                onSignOut()
                            },
                            showAboutPage = {
                                showAboutPage()
                            },
                            appVersion = resourceProvider.appVersion,
                        )
                    }

                    /**
                     * Free space at the bottom, so that the last item is fully visible
                     */
                    item {
                        Spacer(
                            modifier = Modifier
                                .height(100.dp),
                        )
                    }
                }
            }
        },
    )
}

/**
 * Preview of the loaded state: loading is false, there is no error, and a TIER_2 member is shown.
 * This makes the qualifying card and current status block visible.
 */
@ComponentPreviews
@Composable
fun AccountScreenPreview() {

    val context = LocalContext.current
    // Declared without an initializer and assigned exactly once inside run, which Kotlin's
    // definite-assignment check accepts.
    val membershipStatusUIState: MembershipStatusUIState

    /**
     * Creation of an Instance of MembershipStatusUIState to provide the preview an input
     * Loading param is false
     * error param is null
     * And the instance of LoyaltyMembershipStatus is filled with dummy data
     */
    run {

        val loyaltyMembershipStatus = LoyaltyMembershipStatus(
            firstName = "John",
            lastName = "Doe",
            mileagePlanNumber = "1234567890",
            milesPointsWithBonus = 7500,
            earnedStatus = true,
            statusUntil = "2023-01-01",
            lifetimeRegularMilesFlying = 10000,
            highestStatusLevel = TierCode.TIER_2,
        )

        membershipStatusUIState = MembershipStatusUIState(
            isLoading = false,
            error = null,
            loyaltyMembershipStatus = loyaltyMembershipStatus,
        )
    }

    // ResourceProvider is built directly from the preview context. Analytics and feature flags are
    // left at their null defaults.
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
 * Preview of the loading state: the status is null, so the qualifying card and current status
 * block stay hidden. The refresh indicator and the loading membership card are shown alongside the
 * static blocks.
 */
@ComponentPreviews
@Composable
fun AccountScreenIsLoadingPreview() {

    val context = LocalContext.current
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
