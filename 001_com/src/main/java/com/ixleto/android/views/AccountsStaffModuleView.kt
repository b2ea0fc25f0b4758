/*
 * Renders the account cards from two StateFlows that the caller owns and updates, read here as
 * Compose state so each new emission redraws the view. The error flow is checked first and wins: a
 * non-blank message ends the function before the LazyRow is emitted, even if cards are present.
 * Each card's name serves three purposes: the lazy-list key, the test tag and the value passed to
 * the click callback.
 */
package com.ixleto.android.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.R
import com.ixleto.android.fragments.newhomescreen.myaccount.AccountCardItem
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import kotlinx.coroutines.flow.StateFlow

/**
 * The account screen's card list, one card per [AccountCardItem] in a horizontal row. A tap
 * reports the card's name to [onCardClick]. While [accountsStaffModuleState] holds an error
 * message, the message and a retry button show instead of the cards. A card with a picture loads
 * it from [rrCloudImgUrl] plus the card's image path.
 */
@Composable
fun AccountsStaffModuleView(
    modifier: Modifier = Modifier,
    accountsStaffModuleState: StateFlow<String?>,
    retryText: String,
    accountCardItems: StateFlow<List<AccountCardItem>>,
    rrCloudImgUrl: String,
    onRetry: () -> Unit,
    onCardClick: (String) -> Unit
) {
    // collectAsState starts from the StateFlow's current value and stays subscribed while this
    // composable is in the composition.
    val errorMessage by accountsStaffModuleState.collectAsState()
    val cards by accountCardItems.collectAsState()

    // Copied into a local val because a delegated property cannot be smart-cast; after the
    // isNullOrBlank check, error is known to be a non-null String for Text.
    val error = errorMessage
    // Null, empty and whitespace-only messages all count as no error, so a message of " " still
    // shows the cards.
    if (!error.isNullOrBlank()) {
        Column(modifier = modifier.padding(dimensionResource(id = R.dimen.padding_med))) {
            Text(text = error, style = bodySmall)
            TextButton(onClick = onRetry) {
                Text(text = retryText, style = body)
            }
        }
        // The early return skips the LazyRow entirely, so cards never appear under the error text.
        return
    }

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_small))
    ) {
        // Keys tie each item's state to its name when the list changes; two cards with the same
        // name make the lazy list throw, so names must be unique.
        items(cards, key = { it.name }) { card ->
            Card(
                modifier = Modifier
                    .width(160.dp)
                    .testTag(card.name)
                    .clickable { onCardClick(card.name) },
                shape = RoundedCornerShape(12.dp)
            ) {
                // An empty imagePath draws no image and leaves only the title; otherwise a path of
                // cards/a.png is loaded from the base url plus "/cards/a.png".
                if (card.imagePath.isNotEmpty()) {
                    Image(
                        painter = rememberAsyncImagePainter("$rrCloudImgUrl/${card.imagePath}"),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                    )
                }
                // The title is always drawn, below the image when there is one.
                Text(
                    text = card.title,
                    style = body,
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_med))
                )
            }
        }
    }
}
