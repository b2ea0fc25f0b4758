package com.solbetix.loyaltymembership_module_android.features.account.aboutPage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.account.SettingItem
import com.solbetix.loyaltymembership_module_android.views.OutlinedCTAButton
import org.koin.compose.koinInject

/**
 * Renders the about section as a tinted block of tappable rows followed by a separate
 * delete-account button. Every tap first sends an analytics click event and then calls the
 * matching callback. The callbacks default to doing nothing, so the section can be shown without
 * any navigation wired in.
 */
@Composable
fun AboutInformationSection(
    termsAndConditionsClick: () -> Unit = {},
    privacyPolicyClick: () -> Unit = {},
    deleteAccountClick: () -> Unit = {}
) {
    // koinInject resolves the service from the Koin context, so that context has to be set up
    // wherever this composable runs.
    val analyticsService: AnalyticsService = koinInject()

    // The list is built anew on each recomposition, since it is not remembered. Its order fixes
    // both the on-screen order (privacy policy first, then terms) and the test tag each row gets
    // below.
    val aboutInformationItems = listOf(
        SettingItem(
            stringResource(id = R.string.privacy_policy),
            null,
            {
                // The event is tracked before the callback runs, so it is recorded even when the
                // callback leaves the screen.
                analyticsService.trackClickEvent(TrackingEvent.SETTINGS_ABOUT_PRIVACY_POLICY)
                privacyPolicyClick()
            },
            ""
        ),
        SettingItem(
            stringResource(id = R.string.terms_and_conditions),
            null,
            {
                analyticsService.trackClickEvent(TrackingEvent.SETTINGS_ABOUT_TERMS)
                termsAndConditionsClick()
            },
            ""
        )
    )

    // The outer column puts the button outside the inner column, so the button does not get the
    // subtle surface background.
    Column {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceNeutralSubtle),
        ) {
            // The index picks each row's test tag and decides whether a divider follows that row.
            aboutInformationItems.forEachIndexed { index, item ->
                ListItem(
                    headlineContent = {
                        Text(
                            text = item.label,
                            style = TextStyle(
                                color = textIconDefault,
                                fontSize = FontTextStyles.bodyDefault.fontSize,
                                fontWeight = FontTextStyles.bodyLarge.fontWeight,
                                fontFamily = FontTextStyles.bodyLarge.fontFamily,
                            )
                        )
                    },
                    trailingContent = {
                        Icon(
                            Icons.Default.ChevronRight,
                            contentDescription = "Go to ${item.label}",
                            tint = textIconMuted
                        )
                    },
                    modifier = Modifier
                        .clickable { item.onClick() }
                        .testTag(
                            when (index) {
                                // Tags follow position, not the item. Reordering the list swaps
                                // which row is tagged as the privacy button. A third item would
                                // get the generic tag, for example "About_Item_2" at index 2.
                                0 -> "Privacy_Policy_Button"
                                1 -> "Terms_And_Conditions_Button"
                                else -> "About_Item_$index"
                            }
                        ),
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                )

                // Dividers go only between rows. With two items, index 0 is followed by a divider,
                // while index 1 equals lastIndex and gets none.
                if (index != aboutInformationItems.lastIndex)
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = Padding.size200),
                        thickness = 1.dp,
                        color = borderSubtle
                    )
            }
        }

        // The button has a fixed test tag and the same padding of Padding.size200 on all sides.
        // Like the rows, it tracks its event before calling deleteAccountClick.
        OutlinedCTAButton(
            text = stringResource(id = R.string.delete_account),
            modifier = Modifier
                .testTag("Delete_Account_Button")
                .fillMaxWidth()
                .padding(horizontal = Padding.size200, vertical = Padding.size200),
            onClick = {
                analyticsService.trackClickEvent(TrackingEvent.SETTINGS_ABOUT_DELETE_ACCOUNT)
                deleteAccountClick()
            }
        )
    }
}

/**
 * The preview relies on the default no-op callbacks. It still resolves AnalyticsService through
 * koinInject, so it needs a Koin context to render.
 */
@Preview
@Composable
fun AboutInformationSectionPreview() {
    AboutInformationSection()
}
