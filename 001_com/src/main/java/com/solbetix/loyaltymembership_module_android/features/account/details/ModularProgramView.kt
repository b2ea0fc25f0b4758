/*
 * Renders a membership program summary in Compose: a tier line and, when a loyalty number exists,
 * a rewards number row with a copy button. InternalModularProgramView takes MembershipProgramData
 * and passes its tier fields to StatusTypeAndName and its loyalty number plus the optional logger
 * to RewardsDetails. Tapping the copy icon logs a click event first, then writes the number to the
 * clipboard. Empty strings hide their parts instead of showing blanks.
 */
package com.solbetix.loyaltymembership_module_android.features.account.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.interfaces.AnalyticsLogging
import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData
import com.solbetix.loyaltymembership_module_android.views.textLinks.OneWorldTierNameLabel

/**
 * Stacks the tier line above the rewards row, spaced by Padding.size50; logging defaults to null,
 * so callers may omit analytics.
 */
@Composable
internal fun InternalModularProgramView(
    data: MembershipProgramData,
    logging: AnalyticsLogging? = null
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Padding.size50),
        horizontalAlignment = Alignment.Start
    ) {
        StatusTypeAndName(
            atmosStatus = data.loyaltyTier,
            oneWorldStatus = data.oneWorldStatus,
            color = textIconInverse
        )
        // An empty loyaltyNumber skips the whole row, copy icon included.
        if (data.loyaltyNumber.isNotEmpty()) {
            RewardsDetails(
                data.loyaltyNumber,
                logging
            )
        }
    }
}

/**
 * Each status appears only when non-empty; for example "Gold" and "Ruby" give "Gold", then " / ",
 * then the label for "Ruby".
 */
@Composable
fun StatusTypeAndName(
    atmosStatus: String,
    oneWorldStatus: String,
    color: Color
) {
    Row(
        modifier = Modifier.testTag("Account_Tier"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        if (atmosStatus.isNotEmpty()) {
            Text(
                text = atmosStatus,
                color = color,
                style = FontTextStyles.bodyDefault
            )
        }
        // The separator depends only on oneWorldStatus, so an empty atmosStatus with a non-empty
        // oneWorldStatus yields a line starting with " / ".
        if (oneWorldStatus.isNotEmpty()){
            Text(text = " / ", color = color, style = FontTextStyles.bodyDefault)
            OneWorldTierNameLabel(oneWorldStatus, color)
        }
    }
}

@Composable
fun RewardsDetails(rewardsNo: String, logging: AnalyticsLogging?) {
    // Read during composition and captured by the click lambda below.
    val manager = LocalClipboardManager.current
    Row(
        modifier = Modifier
            .testTag("Account_Rewards_Number")
            .fillMaxWidth()
            .padding(top = Padding.size50),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = "Rewards No. ",
            color = textIconInverse,
            style = FontTextStyles.bodyDefault
        )
        Text(
            text = rewardsNo,
            color = textIconInverse,
            style = FontTextStyles.bodyDefault
        )
        // Keeps the copy icon a fixed gap away from the number text.
        Spacer(modifier = Modifier.width(Padding.size100))
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copy Rewards Number",
            modifier = Modifier
                .size(18.dp)
                .clickable {
                    // With a null logger no event is sent, but the copy still happens.
                    logging?.trackClickEvent("Account_Card")
                    manager.setText(AnnotatedString(rewardsNo))
                },
            tint = textIconInverse
        )
    }
}
