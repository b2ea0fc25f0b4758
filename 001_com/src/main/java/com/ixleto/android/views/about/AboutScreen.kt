/*
 * Draws the About screen as a Scaffold: a header bar on top, then a scrollable column of links
 * ending with the app version line, and two confirmation dialogs. Two nullable URL states decide
 * which dialog shows. Tapping the link whose text matches the delete-account or passenger-rights
 * title stores a URL, and the matching dialog appears on the next recomposition. Every dialog
 * button and the dismiss request set that state back to null. Any other link calls onItemClicked
 * right away. A private helper turns the state's optional typography tokens and colors into text
 * styles.
 */
package com.ixleto.android.views.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.activities.about.AboutState
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.StringUtils
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.links.LinkItem
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import org.koin.compose.koinInject

/**
 * About screen listing the app's links and version.
 *
 * @param state Immutable state containing all UI data
 * @param onItemClicked Called with the URL of a selected link
 * @param onBackPress Called when the back arrow is pressed
 */
@Composable
fun AboutScreen(
    state: AboutState,
    onItemClicked: (String) -> Unit,
    onBackPress: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Non-null only while the delete-account dialog is open. The stored link URL is only a
    // show/hide signal here, because the confirm action builds its own target URL.
    var deleteAccountUrl by remember { mutableStateOf<String?>(null) }
    // Non-null only while the passenger-rights dialog is open. It also holds the URL that the
    // "View" button opens.
    var passengerRightsUrl by remember { mutableStateOf<String?>(null) }

    val featureManager: FeatureManager = koinInject()
    val backgroundColor = state.backgroundColor
    // This one flag drives the header theme, the title style, the header's isDark argument and
    // whether the divider is drawn. It is read again on each recomposition.
    val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // darkTheme is the inverse of the flag, while SecondaryLevelHeaderView gets isDark
                // equal to the flag. With the flag on, the theme is light and the header is marked
                // dark.
                AppTheme(darkTheme = !isDualBrandHeaderEnabled) {
                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = stringResource(id = R.string.title_about),
                            onLeftActionButtonOnClick = onBackPress,
                            titleTextStyle = if (isDualBrandHeaderEnabled) {
                                // The title style is built from the state's token and color only
                                // for the dual-brand header.
                                applyTypography(
                                    token = state.titleToken,
                                    color = state.titleTextColor,
                                )
                            } else {
                                // Null leaves the title style choice to SecondaryLevelHeaderView.
                                null
                            },
                        ),
                        isDark = isDualBrandHeaderEnabled,
                    )

                    // The divider in the state's divider color appears only under the dual-brand
                    // header.
                    if (isDualBrandHeaderEnabled) {
                        HorizontalDivider(
                            modifier = Modifier
                                .testTag(stringResource(R.string.horizontal_divider_test_tag)),
                            color = state.dividerColor,
                        )
                    }
                }
            }
        },
        containerColor = backgroundColor,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(state.backgroundColor)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Top gap
                Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingGapSize100))

                // Links
                val deleteAccountTitle = stringResource(R.string.delete_account)
                // Links are sorted into branches by comparing their displayText with these
                // localized strings. A link whose text differs in any way, even by spacing, falls
                // into the else branch and opens directly.
                val passengerRightsTitle = stringResource(R.string.passenger_s_rights_canada)

                // Links are drawn in list order. An empty list leaves only the top gap and the
                // version text.
                state.links.forEach { linkItem ->
                    LinkItem(
                        displayText = linkItem.displayText,
                        dividerColor = state.dividerColor,
                        style = applyTypography(
                            token = state.itemToken,
                            color = state.itemTextColor,
                        ),
                        iconTint = state.itemIconColor,
                        onClick = remember(linkItem, deleteAccountTitle, passengerRightsTitle, onItemClicked) {
                            {
                                // The branches are checked in order, so if both titles resolved to
                                // the same text, the delete branch would win. For example, a link
                                // "Privacy" with URL X goes to else and calls onItemClicked(X).
                                // The lambda is remembered per link, titles and callback. It
                                // writes the state through the delegated vars.
                                when {
                                    linkItem.displayText == deleteAccountTitle -> {
                                        deleteAccountUrl = linkItem.url
                                        // The analytics event fires on the tap, before the user
                                        // has chosen anything in the dialog.
                                        MobileExperienceAnalytics.trackBrandedLink("About: Delete Account")
                                    }
                                    linkItem.displayText == passengerRightsTitle -> {
                                        // No navigation yet; the URL waits in state until the
                                        // dialog's "View" button is pressed.
                                        passengerRightsUrl = linkItem.url
                                        MobileExperienceAnalytics.trackBrandedLink("About: Passenger Rights Canada")
                                    }
                                    else -> {
                                        // Ordinary links skip any dialog and hand the URL straight
                                        // to the caller.
                                        onItemClicked(linkItem.url)
                                    }
                                }
                            }
                        },
                    )
                }

                // App version
                Text(
                    text = stringResource(
                        R.string.dual_brand_version,
                        StringUtils.getVersionName(),
                    ),
                    modifier = Modifier
                        .padding(
                            horizontal = LocalPadding.current.dsPaddingHorizontalSize200,
                            vertical = 28.dp,
                        ),
                    style = applyTypography(
                        token = state.versionToken,
                        color = state.versionTextColor,
                    ),
                )
            }

            // Delete Account Dialog
            deleteAccountUrl?.let {
                val deleteTitle = stringResource(R.string.delete_account)
                val deleteMessage = stringResource(
                    if (featureManager.isRebrandingEnabled()) {
                        R.string.delete_alert_message_atmos
                    } else {
                        R.string.delete_alert_message
                    },
                )
                val continueText = stringResource(R.string.continue_delete)
                val cancelText = stringResource(R.string.cancel_delete)

                // Get the current context for NetworkConfigUtil
                val context = LocalContext.current

                // Create the delete account URL
                val deleteAccountTargetUrl = stringResource(R.string.https) +
                    NetworkConfigUtil.getMobileWebBaseUrl(context) +
                    stringResource(R.string.appredirect_deleteaccount)

                // Memoize callbacks to prevent unnecessary recompositions
                val onConfirmDelete = remember(onItemClicked, deleteAccountTargetUrl) {
                    {
                        // The target is the https resource joined with the mobile web base URL for
                        // this context and the redirect path. It is not the URL stored from the
                        // link. Clearing the state afterwards closes the dialog.
                        onItemClicked(deleteAccountTargetUrl)
                        MobileExperienceAnalytics.trackBrandedLink("Delete Account: Continue")
                        deleteAccountUrl = null
                    }
                }

                // This callback has no keys, so it is created once. It only logs and clears state,
                // which stays valid across recompositions.
                val onCancelDelete = remember {
                    {
                        MobileExperienceAnalytics.trackBrandedLink("Delete Account: Cancel")
                        deleteAccountUrl = null
                    }
                }

                // Dismissal clears the state without an analytics event, unlike the Cancel button.
                val onDismissDelete = remember {
                    {
                        deleteAccountUrl = null
                    }
                }

                // This dialog is composed only while deleteAccountUrl is non-null. Any of its
                // three callbacks removes it by nulling that state.
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = deleteTitle,
                        description = deleteMessage,
                        positiveActionLabel = continueText,
                        negativeActionLabel = cancelText,
                        onPositiveAction = onConfirmDelete,
                        onNegativeAction = onCancelDelete,
                        onDismissRequest = onDismissDelete,
                    ),
                )
            }

            // Passenger Rights Canada Dialog
            passengerRightsUrl?.let { currentUrl ->
                val rightsTitle = stringResource(R.string.air_passenger_protection_regulations_notice)
                // Like the delete dialog, these texts are resolved only while the dialog is
                // composed.
                val rightsMessage = stringResource(R.string.canada_air_passenger_protection_regulation)
                val viewText = stringResource(R.string.view_conditions_of_carriage)
                val okText = stringResource(R.string.ok_alert)

                // Memoize callbacks
                val onView = remember(onItemClicked, currentUrl) {
                    {
                        // currentUrl is the value captured by let, which is the passenger-rights
                        // link's own URL. It is a remember key, so a new URL rebuilds this
                        // callback.
                        onItemClicked(currentUrl)
                        MobileExperienceAnalytics.trackBrandedLink("Passenger Rights Canada: View")
                        passengerRightsUrl = null
                    }
                }

                // The OK button only logs and closes. It never calls onItemClicked.
                val onOk = remember {
                    {
                        MobileExperienceAnalytics.trackBrandedLink("Passenger Rights Canada: Ok")
                        passengerRightsUrl = null
                    }
                }

                // Dismissal closes the dialog silently, with no analytics event, unlike "View" and
                // OK.
                val onDismiss = remember {
                    {
                        passengerRightsUrl = null
                    }
                }

                // Each dialog has its own state, so showing or clearing one never affects the
                // other.
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = rightsTitle,
                        description = rightsMessage,
                        positiveActionLabel = viewText,
                        negativeActionLabel = okText,
                        onPositiveAction = onView,
                        onNegativeAction = onOk,
                        onDismissRequest = onDismiss,
                    ),
                )
            }
        },
    )
}

/**
 * Builds a text style from the given typography token (or the default style when absent)
 * and applies the given color.
 */
@Composable
private fun applyTypography(
    token: BasicTokens.TypographyToken?,
    color: Color,
): TextStyle {
    // A null token means no token-based style, and the default style is used below.
    val style = if (token == null) {
        null
    } else {
        TextStyle().applyTypography(token)
    }
    // The given color is always laid over the chosen style. For example, a token style with any
    // color plus an itemTextColor of red gives red text, because copy replaces the color last.
    return (style ?: TextStyle.Default).copy(color = color)
}
