/*
 * Draws the membership greeting header in Jetpack Compose. GreetingSection places one left-aligned
 * column inside a full-width row. That column always shows the greeting through GreetingAndTier,
 * adds a status line only when a tier code is given, and adds a points line only when hasPoints is
 * true. GreetingAndTier puts the greeting text beside a medallion image picked from the tier code.
 * The two previews render the header with and without points, both with no tier.
 */
package com.solbetix.loyaltymembership_module_android.features.membership

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.features.account.details.StatusTypeAndName

import models.loyalty.membership.TierCode

/**
 * Greeting header, optionally showing status + available points.
 */
@Composable
fun GreetingSection(
    greetingText : String,
    hasPoints: Boolean,
    pointsString : String,
    tierCode: TierCode? = null,
) {
    // The outer Box holds the navigation-bar test tag, while the inner Row's tag switches on
    // hasPoints so UI tests can tell the two layouts apart.
    Box(modifier = Modifier.fillMaxWidth().testTag("Membership_Navigation_Bar")) {
        Row(
            modifier = Modifier.fillMaxWidth().testTag(
                if (hasPoints) "Loyalty_Greeting_View_With_Points"
                else "Loyalty_Greeting_View_Without_Points"
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Name + optional medallion
                GreetingAndTier(greetingText = greetingText, tierCode = tierCode)

                // Status line
                if (tierCode != null) {
                    // Each spacer sits inside its own condition, so a hidden section leaves no
                    // empty gap.
                    Spacer(Modifier.height(9.dp))
                    // The color is the same textIconDefault token that is imported above, here
                    // written with its full package path.
                    StatusTypeAndName(
                        atmosStatus = tierCode.atmosName,
                        oneWorldStatus = tierCode.oneWorldName,
                        color = com.solbetix.loyaltymembership_module_android.common.token.textIconDefault ,
                    )
                }

                // Points
                if (hasPoints) {
                    Spacer(Modifier.height(Padding.size100))
                    // pointsString is shown as given with " available points" appended, so
                    // "29,000" becomes "29,000 available points". No number formatting happens
                    // here, so callers must pass text that is already formatted.
                    Text(
                        text = "$pointsString available points",
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                // The node gets a fixed description rather than the points value,
                                // and mergeDescendants = false keeps it from merging its children.
                                contentDescription = "points-text"
                            }
                            .testTag("points_container"),
                        color = textIconDefault,
                         style = FontTextStyles.bodyDefault
                    )
                }
            }
        }
    }
}

/**
 * Shows the greeting and, when a tier code is present, a medallion on the same vertically centred
 * row.
 */
@Composable
fun GreetingAndTier(greetingText: String, tierCode: TierCode?) {
    Row(
        modifier = Modifier.fillMaxWidth().testTag("Account_Name_and_Medallion"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the greeting all the width the medallion does not use, so long text
        // wraps instead of pushing the image out of the row.
        Text(
            text = greetingText,
            modifier = Modifier
                .weight(1f)
                .semantics { contentDescription = "greeting-text" },
            color = textIconDefault,
            style = FontTextStyles.displaySmall.copy(lineHeight = 1.em)
        )

        if (tierCode != null) {
            Spacer(Modifier.width(Padding.size100))
            // TIER_1 through TIER_4 map to the silver, gold, platinum and titanium images, so
            // TIER_2 gives gold. Any other TierCode value falls back to the member medallion.
            val medallion = when (tierCode) {
                TierCode.TIER_1 -> R.drawable.status_silver_medallion
                TierCode.TIER_2 -> R.drawable.status_gold_medallion
                TierCode.TIER_3 -> R.drawable.status_platinum_medallion
                TierCode.TIER_4 -> R.drawable.status_titanium_medallion
                 else -> R.drawable.status_member_medallion
            }
            // The medallion has a fixed size of 33 by 43 dp, whatever the greeting's height.
            Image(
                painter = painterResource(medallion),
                contentDescription = "Status Medallion",
                modifier = Modifier
                    .height(43.dp)
                    .width(33.dp)
            )
        }
    }
}

@Preview(name = "With Points", showBackground = true)
@Composable
fun PreviewGreetingWithPoints() {

    GreetingSection(
        greetingText = "Welcome, Jordan",
        hasPoints = true,
        tierCode = null,
        pointsString = "29,000"
    )
}

@Preview(name = "Without Points", showBackground = true)
@Composable
fun PreviewGreetingWithoutPoints() {
    // pointsString is still required here even though hasPoints = false means it is never
    // rendered.
    GreetingSection(
        greetingText = "Welcome, Guest",
        hasPoints = false,
        tierCode = null,
        pointsString = "0",

    )
}
