/*
 * Renders one content card as a vertical stack: a network image above an inverse-surface panel
 * holding white teaser, headline and description text and an optional button. All values come from
 * the given ContentCardItem, whose nullable fields are either skipped or swapped for fallback
 * text. The only event leaving the card is onCardClick, which receives the item's id when the
 * button is pressed.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardItem
import com.solbetix.loyaltymembership_module_android.views.PrimaryButton
import com.solbetix.loyaltymembership_module_android.views.content.UrlImageCardContent

/**
 * StandardCardContent - image on top, followed by teaser, headline, description and an optional action button
 */
@Composable
fun StandardCardContent(
    item: ContentCardItem,
    onCardClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier decides the card's size. Because the image below is weighted, this
    // Column needs a bounded height for the image to get any space.
    Column(
        modifier = modifier
            .testTag("StandardBlockView_${item.id}"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image section
        val mediaUrl = item.mediaUrl
        // The same description feeds both the image's accessibility label and the visible body
        // text, but each has its own fallback for null.
        val itemDescription = item.description
        // Column measures unweighted children first, so weight(1f) gives the image whatever height
        // is left after the text panel. For example, a 400dp card with a 150dp panel leaves a
        // 250dp image. A null mediaUrl is passed on as an empty string rather than skipping the
        // image.
        UrlImageCardContent(
            imageUrl = mediaUrl ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentDescription = itemDescription ?: "No description"
        )

        // Content section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceInverse),
            contentAlignment = Alignment.TopStart
        ) {
            // The first padding sets horizontal insets of size200. The second adds only vertical
            // space, size200 on top and size300 at the bottom, because its start and end are 0.dp.
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(horizontal = Padding.size200)
                    .padding(
                        start = 0.dp,
                        top = Padding.size200,
                        end = 0.dp,
                        bottom = Padding.size300
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Teaser text (overline)
                val teaser = item.teaser
                // A null or empty teaser leaves out the overline and its bottom spacing, so the
                // headline moves up.
                if (!teaser.isNullOrEmpty()) {
                    Text(
                        text = teaser.uppercase(),
                        modifier = Modifier.padding(bottom = Padding.size100),
                        color = Color.White,
                        style = FontTextStyles.accent2xSmall,
                    )
                }

                // Headline
                val headline = item.headline
                // The headline is skipped on null or empty in the same way as the teaser.
                if (!headline.isNullOrEmpty()) {
                    Text(
                        text = headline,
                        modifier = Modifier.padding(bottom = Padding.size100),
                        color = Color.White,
                        style = FontTextStyles.displaySmall,
                    )
                }

                // Description
                val description = item.description ?: "No description available"
                // Because null was replaced with fallback text just above, this check hides the
                // description only when it is an empty string.
                if (description.isNotEmpty()) {
                    Text(
                        text = description,
                        modifier = Modifier.padding(bottom = Padding.size200),
                        color = Color.White,
                        style = FontTextStyles.bodySmall,
                    )
                }

                // Action button, shown only when there is a title and an id to report
                val actionTitle = item.actionTitle
                // A null id becomes empty, which fails the check below and hides the button. A
                // click is therefore never reported without an id.
                val itemId = item.id ?: ""
                if (!actionTitle.isNullOrEmpty() && itemId.isNotEmpty()) {
                    // The click passes the item's id, not the action title, to onCardClick.
                    PrimaryButton(
                        text = actionTitle,
                        modifier = Modifier
                            .height(38.dp)
                            .testTag("StandardCardPrimaryButton"),
                        onClick = {
                            onCardClick(itemId)
                        },
                        false
                    )
                }
            }
        }
    }
}
