/*
 * Renders the rewards screen as a two-tab Compose layout: a redeem/earn tab row above a column of
 * reward cards for whichever tab is selected. RewardsTabLayout keeps the selected index in local
 * state seeded from the caller's tab, reports clicks through onTabSelect, and hands the matching
 * content list to TabContent. TabContent draws one RewardItem per model, or a centered coming-soon
 * message when the list is null or empty. Each RewardItem shows the model's image full-bleed with
 * title and subtitle near the bottom, and a tap passes the model's link to the caller's callback.
 */
package com.solbetix.loyaltymembership_module_android.features.rewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTab
import com.solbetix.loyaltymembership_module_android.model.rewards.RewardsTabUtils
import com.solbetix.loyaltymembership_module_android.model.rewards.TabContentModel

@Composable
fun RewardsTabLayout(
    rewardsSelectedTab: RewardsTab,
    redeemContent: List<TabContentModel>?,
    earnContent: List<TabContentModel>?,
    openExternalLink: (String) -> Unit,
    onTabSelect: (RewardsTab) -> Unit
) {
    // The index is seeded from rewardsSelectedTab only on first composition, because remember has
    // no key; after that, only tab clicks change it.
    var selectedTabIndex by remember { mutableIntStateOf(rewardsSelectedTab.index) }

    // Titles are placed by list position, so position 0 is redeem and 1 is earn; these positions
    // are the indices that onClick maps through RewardsTabUtils.fromIndex and that the when below
    // compares with the RewardsTab indices.
    val tabs = listOf(
        stringResource(R.string.redeem),
        stringResource(R.string.earn)
    )

    Column(modifier = Modifier.fillMaxSize()) {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier.fillMaxWidth(),
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    modifier = with(TabRowDefaults) {
                        // selectedTabIndex must be a valid position in tabPositions, which holds
                        // one entry per tab, so here it must be 0 or 1.
                        Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
                    },
                    color = textIconDefault
                )
            },

        ) {
            // On click, the local index is set before onTabSelect runs, so the tab row and content
            // switch without waiting for the caller to pass a new rewardsSelectedTab.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = {
                        selectedTabIndex = index
                        onTabSelect(RewardsTabUtils.fromIndex(index))
                    },
                    modifier = Modifier.background(surfaceNeutralSubtle),
                    text = {
                        Text(
                            text = title,
                            color = textIconDefault,
                            style = FontTextStyles.bodyLarge,
                        )
                    }
                )
            }
        }

        // Content based on selected tab
        when (selectedTabIndex) {
            // The when has no else branch, so an index that matches neither
            // RewardsTab.REDEEM.index nor RewardsTab.EARN.index leaves the area under the tab row
            // empty.
            RewardsTab.REDEEM.index -> TabContent(
                redeemContent,
                openActionUrl = { actionUrl ->
                    openExternalLink(actionUrl)
                }
            )

            // Both branches forward card taps to openExternalLink unchanged; only the content list
            // differs.
            RewardsTab.EARN.index -> TabContent(
                earnContent,
                openActionUrl = { actionUrl ->
                    openExternalLink(actionUrl)
                }
            )
        }
    }

}

@Composable
fun TabContent(contents: List<TabContentModel>?, openActionUrl: (String) -> Unit) {
    // isNullOrEmpty smart-casts contents to non-null inside this branch, so null and an empty list
    // both fall through to the coming-soon message.
    if (!contents.isNullOrEmpty()) {
        Column(
            modifier = Modifier
                .testTag("Rewards_Lazy_Column")
                .padding(Padding.size200)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(Padding.size200),
        ) {
            // Items are laid out in a plain Column, not a lazy list, so every card is composed at
            // once regardless of list length.
            contents.forEach { model ->
                RewardItem(tabContent = model, openActionUrl = openActionUrl)
            }
        }
    } else {
        // Fallback fills the available space and centers the coming-soon text.
        Box(
            modifier = Modifier
                .testTag("Rewards_Coming_Soon")
                .fillMaxSize()
                .padding(Padding.size200),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.coming_soon),
                color = textIconDefault,
                textAlign = TextAlign.Center,
                style = FontTextStyles.bodyLarge
            )
        }
    }
}

@Composable
fun RewardItem(
    modifier: Modifier = Modifier,
    tabContent: TabContentModel,
    openActionUrl: (String) -> Unit,
) {
    // Each card has a fixed 202 dp height, and the whole card is the tap target, sending
    // tabContent.link to openActionUrl.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(202.dp)
            .clickable { openActionUrl(tabContent.link) },
        shape = RectangleShape,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The image is drawn first, so the text column sits on top of it; Crop scales it to
            // cover the full card and cuts off whatever overflows.
            Image(
                painter = painterResource(id = tabContent.icon),
                contentDescription = tabContent.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(Padding.size300),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This weighted spacer takes all leftover height, which pushes the title and
                // subtitle to the bottom of the card even though the column is arranged from the
                // top.
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                Text(
                    text = tabContent.title,
                    modifier = Modifier.fillMaxWidth(),
                    color = textIconInverse,
                    style = FontTextStyles.displayXSmall,
                    textAlign = TextAlign.Start
                )
                // A small fixed gap separates the title from the subtitle.
                Spacer(modifier = Modifier.height(Padding.size50).fillMaxWidth())
                Text(
                    text = tabContent.subTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = textIconInverse,
                    style = FontTextStyles.bodySmall,
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}
