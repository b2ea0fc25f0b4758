/*
 * Renders the account About screen. The entry composable gets the view model and analytics service
 * from Koin, records a screen view, and passes the stateless content composable three callbacks;
 * each asks the view model to open one external link with the given context. The content builds a
 * scaffold: a top bar with a back button above the page title on an inverse surface, then a body
 * with a version row, a divider and the link section. Because the content holds no view model, the
 * preview can render it with only a version string.
 */
package com.solbetix.loyaltymembership_module_android.features.account.aboutPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.brandTertiary
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.viewModels.account.AccountPageViewModel
import com.solbetix.loyaltymembership_module_android.viewModels.account.ExternalLink
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Entry point that wires dependencies. appVersion has no default, so every caller must pass it.
 * The other parameters default to the composition's context, a Koin view model and a no-op back
 * action.
 */
@Composable
fun AccountAboutPage(
    onNavigateBack: () -> Unit = {},
    context: Any = LocalContext.current,
    viewModel: AccountPageViewModel = koinViewModel(),
    appVersion: String
) {
    // Resolved on each composition but read only inside the effect below.
    val analyticsService: AnalyticsService = koinInject()

    // Keying on Unit tracks the screen view once when the page enters composition, not on every
    // recomposition. It fires again only if the page leaves composition and comes back.
    LaunchedEffect(Unit) {
        analyticsService.trackScreen(ScreenView.SETTINGS_ABOUT_VIEW)
    }

    // Arguments are positional, so their order must match the content's parameters: terms,
    // privacy, delete account, back, version. Swapping two lambdas still compiles but opens the
    // wrong link.
    AccountAboutPageContent(
        { viewModel.openExternalLink(context, ExternalLink.TermsAndConditions) },
        { viewModel.openExternalLink(context, ExternalLink.PrivacyPolicy) },
        { viewModel.openExternalLink(context, ExternalLink.DeleteAccount) },
        onNavigateBack,
        appVersion
    )
}

/**
 * Every callback defaults to a no-op, so callers pass only the ones they need. appVersion is
 * required.
 */
@Composable
fun AccountAboutPageContent(
    openTermsAndConditions: () -> Unit = {},
    openPrivacyPolicy: () -> Unit = {},
    openDeleteAccount: () -> Unit = {},
    onNavigateBack: () -> Unit = {},
    appVersion: String
) {
    // The scaffold itself is transparent, so the visible colours come from the top bar column and
    // the body Box.
    Scaffold(
        modifier = Modifier.testTag("About_Page"),
        topBar = {
            Column(
                modifier = Modifier
                    .background(color = surfaceInverse)
                    .windowInsetsPadding(WindowInsets.statusBars)
            ) {
                // The title slot is empty; the page title is the separate Text below, drawn on its
                // own line in a display style. The bar is transparent so the column's inverse
                // surface shows through. The column's status bar inset keeps the back button clear
                // of the system bar.
                TopAppBar(
                    title = {},
                    modifier = Modifier.height(Padding.size300),
                    navigationIcon = {
                        BackNavigationIcon(onNavigateBack)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent
                    )
                )

                Text(
                    text = stringResource(R.string.about),
                    modifier = Modifier.padding(
                        top = Padding.size200,
                        start = Padding.size200,
                        bottom = Padding.size200
                    ),
                    color = textIconInverse,
                    style = FontTextStyles.displayXSmall
                )
            }
        },
        containerColor = Color.Transparent
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brandTertiary)
                .padding(paddingValues = innerPadding)
        ) {
            // The Box above applies innerPadding after its background. So the tertiary colour also
            // fills the area under the top bar, while this column starts below the bar.
            Column(modifier = Modifier.fillMaxSize()) {
                // Transparent list colours let the Box background show through behind the version
                // row.
                ListItem(
                    headlineContent = {
                        AboutHeadline()
                    },
                    trailingContent = {
                        AppVersionText(appVersion)
                    },
                    colors = ListItemDefaults.colors(
                        containerColor = Color.Transparent
                    )
                )

                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = Padding.size200),
                    thickness = 1.dp,
                    color = borderSubtle
                )

                // Gets the three link callbacks exactly as this composable received them.
                AboutInformationSection(
                    termsAndConditionsClick = openTermsAndConditions,
                    privacyPolicyClick = openPrivacyPolicy,
                    deleteAccountClick = openDeleteAccount
                )

                // Fixed-height space at the end of the column; it takes room but draws nothing.
                Spacer(modifier = Modifier.height(479.dp))
            }
        }
    }
}

/**
 * Back arrow of the about page's top bar; tapping it calls onNavigateBack.
 */
@Composable
private fun BackNavigationIcon(onNavigateBack: () -> Unit) {
    IconButton(
        onClick = onNavigateBack,
        modifier = Modifier.testTag("About_Page_Back_Button")
    ) {
        // Screen readers announce the literal "Back" set here.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = textIconInverse
        )
    }
}

/**
 * Label of the version row.
 */
@Composable
private fun AboutHeadline() {
    Text(
        text = "Version",
        color = textIconDefault,
        style = FontTextStyles.bodyDefault
    )
}

/**
 * The app version as the host passed it, shown at the end of the version row.
 */
@Composable
private fun AppVersionText(appVersion: String) {
    Text(
        text = appVersion,
        color = textIconMuted,
        style = FontTextStyles.bodyDefault
    )
}

/**
 * Calls the content directly with a sample version, so no Koin, view model or analytics is
 * involved. Every click falls back to a no-op.
 */
@Composable
@Preview
fun AccountAboutPagePreview() {
    AccountAboutPageContent(appVersion = "1.0.0")
}
