/*
 * Renders a vertical list of content blocks taken from the view model's UI state, wrapping each
 * block in a ContentCard. Each block shows either a carousel of all its items or only its first
 * item. ContentCardListScreen collects the state and forwards card clicks, together with the
 * current Android context, to the view model. ContentCardListContent is the stateless layer, so
 * previews and tests can drive it with a plain state object and callback. RenderContentItem picks
 * each item's body from the block type, but a fallback item overrides that choice, and test tags
 * built from block and item ids mark every level.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlock
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlockType
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardItem
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardListUiState
import com.solbetix.loyaltymembership_module_android.viewModels.content.ContentCardListViewModel
import com.solbetix.loyaltymembership_module_android.views.content.ContentCard
import com.solbetix.loyaltymembership_module_android.views.content.ImageCardContent
import com.solbetix.loyaltymembership_module_android.views.content.UrlImageCardContent
import org.koin.androidx.compose.koinViewModel

@Composable
fun ContentCardListScreen(
    model: ContentCardListViewModel = koinViewModel(),
) {
    // collectAsState recomposes this screen on every new uiState emission, and state.value is read
    // below, so the content always receives the latest snapshot.
    val state = model.uiState.collectAsState()
    val context = LocalContext.current

    // The context is captured here because the stateless content below reports only a card id on
    // click.
    ContentCardListContent(
        uiState = state.value,
        onCardClick = { cardId -> model.onCardClicked(cardId, context) },
    )
}

@Composable
fun ContentCardListContent(
    uiState: ContentCardListUiState,
    onCardClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize()) {
        ContentCardList(
            blocks = uiState.items,
            onCardClick = onCardClick,
        )
    }
}

@Composable
private fun ContentCardList(
    blocks: List<ContentBlock>,
    onCardClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("ContentCardList"),
        verticalArrangement = Arrangement.spacedBy(Padding.size300),
        horizontalAlignment = Alignment.Start,
    ) {
        // A plain Column is used, not a lazy list, so every block is composed at once regardless
        // of how many there are.
        blocks.forEach { block ->
            ContentBlockView(
                block = block,
                onCardClick = onCardClick,
                modifier = Modifier.testTag("ContentBlock_${block.id}"),
            )
        }
        // The trailing spacer adds one extra size300 gap after the last block. With an empty list
        // it is the only child, so the list is just that gap.
        Spacer(modifier = Modifier.height(Padding.size300))
    }
}

@Composable
private fun ContentBlockView(
    block: ContentBlock,
    onCardClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only informational blocks get the "MEMBER TIPS" heading above their card. Other types
        // start directly with the card.
        if (block.type == ContentBlockType.INFORMATIONAL) {
            Text(
                text = "MEMBER TIPS",
                modifier =
                    Modifier
                        .padding(horizontal = Padding.size300)
                        .padding(bottom = Padding.size100)
                        .testTag("SectionTitle_${block.id}"),
                color = textIconMuted,
                style = FontTextStyles.accent2xSmall,
            )
        }

        // The block's height and fullBleed flag are passed to ContentCard unchanged, as height and
        // forcePadding.
        ContentCard(
            height = block.height,
            forcePadding = block.fullBleed,
        ) {
            // In carousel mode every item is rendered with isCarouselItem = true, and
            // CarouselContent supplies each item's modifier.
            if (block.carousel) {
                CarouselContent(
                    items = block.items,
                    onCardClick = onCardClick,
                    modifier = Modifier.testTag("ContentBlockCarousel_${block.id}"),
                ) { item, itemModifier ->
                    RenderContentItem(
                        type = block.type,
                        item = item,
                        onCardClick = onCardClick,
                        modifier = itemModifier,
                        isCarouselItem = true,
                    )
                }
            } else {
                // Outside a carousel only the first item is shown. An empty item list returns from
                // the ContentCard content lambda, leaving the card with no body.
                val item = block.items.firstOrNull() ?: return@ContentCard
                RenderContentItem(
                    type = block.type,
                    item = item,
                    onCardClick = onCardClick,
                    modifier =
                        if (block.type == ContentBlockType.IMAGE_ONLY) {
                            // Only image-only cards become clickable at this level, and a null
                            // item id is reported as an empty string. Informational and standard
                            // bodies receive onCardClick and handle taps themselves.
                            Modifier.clickable { onCardClick(item.id ?: "") }
                        } else {
                            Modifier
                        },
                    isCarouselItem = false,
                )
            }
        }
    }
}

@Composable
private fun RenderContentItem(
    type: ContentBlockType,
    item: ContentCardItem,
    onCardClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    isCarouselItem: Boolean = false,
) {
    // Fallback items always render the fallback image, whatever the block type
    if (item.isFallback) {
        // The fallback image is drawn with the item's description, which may be null, and the
        // carousel flag. The return that follows skips the type dispatch entirely.
        ImageCardContent(
            "fallback_content_url",
            modifier,
            item.description,
            isCarouselItem,
        )
        return
    }

    when (type) {
        ContentBlockType.INFORMATIONAL -> InformationalCardContent(item, onCardClick, modifier)
        ContentBlockType.STANDARD -> StandardCardContent(item, onCardClick, modifier)
        // A missing mediaUrl or description is replaced with an empty string, and the test tag
        // uses the item id, which may read "null".
        ContentBlockType.IMAGE_ONLY ->
            UrlImageCardContent(
                imageUrl = item.mediaUrl ?: "",
                contentDescription = item.description ?: "",
                modifier =
                    modifier.testTag("ContentBlockImage_${item.id}"),
            )
    }
}

@Preview(showBackground = true)
@Composable
fun ContentCardListScreenPreview() {
    MaterialTheme {
        // An empty items list renders only the trailing spacer inside the full-size Box.
        ContentCardListContent(
            uiState = ContentCardListUiState(items = emptyList()),
            onCardClick = {},
        )
    }
}
