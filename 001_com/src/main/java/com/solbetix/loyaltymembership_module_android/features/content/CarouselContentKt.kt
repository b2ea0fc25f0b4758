/*
 * Shows content cards in a horizontal, snapping row and slightly shrinks and fades each card as it
 * moves away from the viewport centre. One remembered scroll state is shared by the row, its snap
 * fling behaviour and the per-item effect, which reads the state's layout info to find where that
 * item sits. The caller draws each card through itemContent and must apply the supplied Modifier
 * for the scale and alpha to take effect.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardItem
import kotlin.math.abs

@Composable
fun CarouselContent(
    items: List<ContentCardItem>,
    onCardClick: (id: String) -> Unit,
    modifier: Modifier = Modifier,

    enabled: Boolean = false,
    itemContent: @Composable (ContentCardItem, Modifier) -> Unit,
) {
    // The same state goes to the row and to rememberSnapFlingBehavior, so flings settle on this
    // list's items.
    val listState = rememberLazyListState()

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
        ,
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(Padding.size50),
        contentPadding = PaddingValues(horizontal = Padding.size300),
        flingBehavior = rememberSnapFlingBehavior(listState)
    ) {

        // Items are keyed by card id, so ids must be unique within the list, since LazyRow throws
        // on a duplicate key.
        items(
            count = items.size,
            key = { index -> items[index].id }
        ) { index ->
            // Calculate offset only for rendered items
            val layoutInfo = listState.layoutInfo
            // An item that has no entry in the visible window gets the neutral branch below.
            val visibleItem = layoutInfo.visibleItemsInfo
                .find { it.index == index }

            val scale: Float
            val alpha: Float

            // Example: with a viewport 1000 wide starting at 0, an item at offset 700 with size
            // 200 has its centre at 800, a distance of 300 and a fraction of 0.6, giving scale
            // 0.982 and alpha 0.76.
            if (visibleItem != null) {
                // Center of viewport relative to content
                val viewportCenter = layoutInfo.viewportStartOffset + layoutInfo.viewportSize.width / 2f

                // Center of this item
                val itemCenter = visibleItem.offset + (visibleItem.size / 2f)

                // Distance from viewport center
                val distanceFromCenter = abs(itemCenter - viewportCenter)

                // Normalized fraction 0f (center) to 1f (off-center)
                val fraction = (distanceFromCenter / (layoutInfo.viewportSize.width / 2f)).coerceIn(0f, 1f)

                // Subtle effect
                scale = 1f - (fraction * 0.03f)
                // Because the fraction is clamped to 1, the strongest effect is scale 0.97 and
                // alpha 0.6.
                alpha = 1f - (fraction * 0.4f)
            } else {
                // Items without layout info, such as before the first layout pass, keep full size
                // and opacity.
                scale = 1f
                alpha = 1f
            }

            itemContent(
                items[index], Modifier
                    .fillMaxHeight()
                    .graphicsLayer {
                        // Scaling in the graphics layer changes only how the card is drawn, not
                        // its measured size or the spacing of its neighbours.
                        scaleX = scale
                        scaleY = scale
                        this.alpha = alpha
                    },
            )
        }
    }
}
