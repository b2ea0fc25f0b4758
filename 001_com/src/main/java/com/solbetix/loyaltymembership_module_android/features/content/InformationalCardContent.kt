/*
 * Renders a card with a small remote icon, an optional uppercase headline, a description of at
 * most four lines and an optional action button, all centred in a column. Tapping the card or the
 * button reports the item id through onCardClick. UrlIconCardContent loads the icon with Coil,
 * using an SVG decoder factory, and shows nothing when loading fails.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardItem
import com.solbetix.loyaltymembership_module_android.views.PrimaryButton

@Composable
fun InformationalCardContent(
    item: ContentCardItem,
    onCardClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Background and width are set before padding, so they cover the whole card; clickable also
    // comes before padding, so the padded edges respond to taps too.
    val cardModifier = modifier
        .background(surfaceAccent1)
        .width(getCarouselItemWidth())
        .clickable {
            // A null id reaches the callback as an empty string, so callers see "" rather than
            // null.
            onCardClick(item.id ?: "")
        }
        .padding(horizontal = Padding.size400)
    Column(
        modifier = cardModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null mediaUrl still becomes a request for an empty string, which falls to the empty
        // error slot. Size 24 dp with 6 dp bottom padding leaves a 24 by 18 dp area for the image.
        UrlIconCardContent(
            imageUrl = item.mediaUrl ?: "",
            modifier = Modifier
                .size(24.dp)
                .padding(bottom = 6.dp)
        )
        // Fields that are absent emit nothing, so spacedBy adds no gap for them.
        Column(
            verticalArrangement = Arrangement.spacedBy(Padding.size150),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item.headline?.let {
                Text(
                    text = it.uppercase(),
                    color = textIconDefault,
                    textAlign = TextAlign.Center,
                    style = FontTextStyles.accent2xSmall
                )
            }
            // Text past four lines is cut off.
            item.description?.let {
                Text(
                    text = it,
                    color = textIconDefault,
                    textAlign = TextAlign.Center,
                    maxLines = 4,
                    style = FontTextStyles.bodyLarge
                )
            }
            val actionTitle = item.actionTitle
            val id = item.id ?: ""
            // The action button is only shown when both a title and an id are present
            if (!actionTitle.isNullOrEmpty() && !id.isNullOrEmpty())
                // The tag reads item.id directly, but this branch only runs when the id is
                // non-empty, so the tag never ends in "null". The button's onClick passes the same
                // id that a tap on the card does.
                PrimaryButton(
                    text = actionTitle,
                    modifier = Modifier
                        .height(38.dp)
                        .testTag("PrimaryButton_${item.id}"),
                    onClick = { onCardClick(id) },
                    enabled = false,
                    containerColor = surfaceInverse,
                    contentColor = Color.White
                )
        }
    }
}

@Composable
fun UrlIconCardContent(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // fillMaxSize is added to the caller's modifier, so the box takes whatever size the caller
    // set, such as the card's 24 dp; without a size it fills its parent.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        val context = LocalContext.current
        // ContentScale.Inside shrinks oversized images to fit but never enlarges small ones, and
        // crossfade fades the image in once it has loaded.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .decoderFactory(SvgDecoder.Factory())
                .crossfade(true)
                .build(),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            error = { },
            contentScale = ContentScale.Inside
        )
    }
}
