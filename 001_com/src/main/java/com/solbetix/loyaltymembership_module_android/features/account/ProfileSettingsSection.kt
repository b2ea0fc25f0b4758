/*
 * Builds an account menu as one bordered card holding five tappable rows, each described by a
 * SettingItem with a label, icon, test tag and click handler. Every handler first reports its own
 * tracking event through the optional analytics service and then calls the matching
 * caller-supplied callback, so analytics fire before navigation. Only the status-benefits row
 * reads `disabled`, both for its enabled flag and as a guard inside its click handler. The rows
 * are drawn in list order with dividers between them, and a preview composable shows the section
 * with every parameter left at its default.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.account.SettingItem
import com.solbetix.loyaltymembership_module_android.views.account.SettingsMenuItem

import models.loyalty.membership.TierCode

/**
 * All parameters have defaults, so the section can be placed with no arguments; callbacks then do
 * nothing and, with a null service, no click is tracked.
 */
@Composable
fun ProfileSettingsSection(
    code: TierCode? = null,
    disabled: Boolean = false,
    onContactUsClick: () -> Unit = {},
    onProfileSettingsClick: () -> Unit = {},
    onBuySharePointsClick: () -> Unit = {},
    onStatusBenefitsClick: (TierCode?) -> Unit = {},
    onAboutClick: () -> Unit = {},
    service: AnalyticsService? = null,
) {
    // The list is rebuilt on each recomposition, so each handler captures the current `disabled`,
    // `code` and callbacks; its order is the order shown on screen.
    val items = listOf(
        SettingItem(
            label = stringResource(R.string.your_status_benefits),
            icon = ImageVector.vectorResource(R.drawable.account_elite),
            onClick = {
                if (!disabled) {
                    // The guard on `disabled` wraps both tracking and navigation, so a click that
                    // still arrives while the row is disabled records no event and does not
                    // navigate.
                    service?.trackClickEvent(TrackingEvent.ACCOUNT_CURRENT_STATUS_BENEFITS)
                    // The tier code is passed through unchanged and may be null, because `code`
                    // defaults to null and the callback accepts a nullable TierCode.
                    onStatusBenefitsClick(code)
                }
            },
            testTag = "Status_Benefits_Button",
            enabled = !disabled,
        ),
        SettingItem(
            label = stringResource(R.string.buy_share_or_gift_points),
            icon = ImageVector.vectorResource(R.drawable.account_gift),

            onClick = {
                service?.trackClickEvent(TrackingEvent.ACCOUNT_BUY_SHARE_GIFT)
                onBuySharePointsClick()
            },
            testTag = "Buy_Share_Points_Button",
        ),
        SettingItem(
            label = stringResource(R.string.profile_and_settings),
            icon = ImageVector.vectorResource(R.drawable.account_settings),
            onClick = {
                service?.trackClickEvent(TrackingEvent.ACCOUNT_PROFILE_AND_SETTINGS)
                onProfileSettingsClick()
            },
            testTag = "Profile_Settings_Button",
        ),
        SettingItem(
            label = stringResource(R.string.contact_us),
            icon = ImageVector.vectorResource(R.drawable.account_phone),
            onClick = {
                service?.trackClickEvent(TrackingEvent.ACCOUNT_CONTACT_US)
                onContactUsClick()
            },
            testTag = "Contact_Us_Button",
        ),
        SettingItem(
            label = stringResource(R.string.about),
            icon = ImageVector.vectorResource(R.drawable.account_information_stroke),
            onClick = {
                service?.trackClickEvent(TrackingEvent.ACCOUNT_ABOUT)
                onAboutClick()
            },
            testTag = "About_Button",
        ),
    )
    // The outer column only stacks the card at the top-start; it adds no spacing or padding of its
    // own.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The card and its inner column both use surfaceDefault, so the rows sit on the same
        // colour as the card behind its 1 dp subtle border.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(1.dp),
            colors = CardDefaults.cardColors(
                containerColor = surfaceDefault,
            ),
            border = BorderStroke(1.dp, borderSubtle),
        ) {
            // The horizontal padding is uneven: size300 at the start and size200 at the end, with
            // size150 above and below the rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceDefault)
                    .padding(
                        start = Padding.size300,
                        top = Padding.size150,
                        end = Padding.size200,
                        bottom = Padding.size150,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row's test tag comes from its SettingItem, so UI tests can find a row by
                // names such as Status_Benefits_Button.
                items.forEachIndexed { index, item ->
                    SettingsMenuItem(
                        modifier = Modifier.testTag(item.testTag),
                        icon = item.icon,
                        title = item.label,
                        onClick = item.onClick,
                        enabled = item.enabled,
                    )
                    // Dividers go only between rows: with five items lastIndex is 4, so a divider
                    // follows indexes 0 to 3, giving four dividers and none below the last row.
                    if (index != items.lastIndex) {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = borderSubtle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview wrapper that shows the section on the neutral subtle surface with size200 padding around
 * it.
 */
@Composable
fun ProfileSettingsSectionPreview() {
    Box(
        modifier = Modifier
            .background(surfaceNeutralSubtle)
            .padding(Padding.size200),
        contentAlignment = Alignment.TopStart,
    ) {
        // Called with no arguments, so `code` is null, `disabled` is false, every callback is
        // empty and nothing is tracked.
        ProfileSettingsSection()
    }
}
