/*
 * Renders a loyalty member's account header: full name with a tier medallion, an optional "Member
 * since" line, and a program panel. AccountDetails reads a nullable LoyaltyMembershipStatus, turns
 * each missing field into an empty string or a null tier, and passes the results to NameAndTier,
 * MemberSince and InternalModularProgramView. The analytics service is wrapped in an adapter only
 * when one is supplied. A preview shows the layout with sample data.
 */
package com.solbetix.loyaltymembership_module_android.features.account.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.common.util.DateFormatter
import com.solbetix.loyaltymembership_module_android.implementations.AnalyticsServiceAdapter
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.model.account.UserProgramData

import models.loyalty.membership.LoyaltyMembershipStatus
import models.loyalty.membership.TierCode

@Composable
fun AccountDetails(
    status: LoyaltyMembershipStatus?,
    showMemberSince: Boolean = false,
    service: AnalyticsService? = null
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Padding.size150),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null status still renders this row: the name text becomes a single space and no
        // medallion is drawn, because the tier is null.
        NameAndTier(status?.firstName ?: "", status?.lastName ?: "", status?.tierCode)

        Column(
            verticalArrangement = Arrangement.spacedBy(Padding.size50),
            horizontalAlignment = Alignment.Start,
            ) {
            if (showMemberSince) {
                // A missing start date reaches the formatter as an empty string. MemberSince draws
                // no text when the formatted result is empty.
                MemberSince(DateFormatter.convertDateFormat(status?.startDate ?: ""))
            }

            // The spacer is an item of a spacedBy(size50) column, so the gap above the program
            // view is the spacer height plus two spacing gaps when MemberSince is shown.
            Spacer(modifier = Modifier.height(Padding.size50))

            // Each absent field becomes an empty string, so UserProgramData never receives null. A
            // null tier code blanks both tier names.
            val userProgramData = UserProgramData(
                loyaltyNumber = status?.loyaltyNumber?.toString() ?: "",
                loyaltyTier = status?.tierCode?.atmosName ?: "",
                oneWorldStatus = status?.tierCode?.oneWorldName ?: ""
            )

            // The adapter is built only for a non-null service, so InternalModularProgramView
            // receives null when analytics is not supplied.
            val analyticsAdapter = service?.let { AnalyticsServiceAdapter(it) }
            
            InternalModularProgramView(userProgramData, analyticsAdapter)

        }
    }
}

@Composable
fun NameAndTier(firstName: String, lastName: String, code: TierCode?) {
    Row(modifier = Modifier
        .testTag("Account_Name_and_Medallion"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$firstName $lastName",
            modifier = Modifier
                .weight(1f)
                .padding(top = Padding.size50)
                .align(Alignment.CenterVertically),
            color = textIconInverse,
            style = FontTextStyles.displaySmall
        )

        code?.let {
            Spacer(Modifier.width(Padding.size100))

            // The four listed tiers get their own drawables. Every other TierCode value falls to
            // the generic member medallion.
            val medallion = when(it) {
                TierCode.TIER_1 -> R.drawable.status_silver_medallion
                TierCode.TIER_2 -> R.drawable.status_gold_medallion
                TierCode.TIER_3 -> R.drawable.status_platinum_medallion
                TierCode.TIER_4 -> R.drawable.status_titanium_medallion
                else -> R.drawable.status_member_medallion
            }

            Image(
                painter = painterResource(id = medallion),
                contentDescription = "Status Medallion",
                modifier = Modifier
                    .height(56.dp)
                    .width(42.dp)
            )
        }
    }
}

@Composable
fun MemberSince(date: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {

        // When the date is empty the Row stays in the layout but has no children, so neither the
        // label nor a blank date appears.
        if (date.isNotEmpty()) {
            Text(
                text = "Member since ",
                color = textIconInverse,
                style = FontTextStyles.bodyDefault
            )
            Text(
                text = date,
                color = textIconInverse,
                style = FontTextStyles.bodyDefault
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0x004472AA, showSystemUi = true)
@Composable
fun AccountDetailsPreview() {
    Column(
        modifier = Modifier
            .background(surfaceInverse)
            .padding(Padding.size200),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No service is passed and showMemberSince keeps its default of false, so this preview has
        // no analytics adapter and hides the member-since line.
        AccountDetails(
            status = LoyaltyMembershipStatus(
                firstName = "Jordan",
                lastName = "Sample-Tester",
                loyaltyNumber = "1234567890",
                startDate = "2023-01-01",
                tierCode = TierCode.TIER_1
            )
        )
    }
}
