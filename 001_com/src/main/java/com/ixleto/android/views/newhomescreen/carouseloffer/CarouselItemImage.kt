/*
 * Renders one carousel offer image inside a lazy list. The item list and screen width are fixed at
 * construction, and each call with a page index loads that item's image URL through Coil's async
 * painter. The image is cropped to the screen width and the fixed marketing carousel height, then
 * given end padding and clipped to rounded corners.
 */
package com.ixleto.android.views.newhomescreen.carouseloffer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.R
import com.ixleto.android.models.newhomepage.CarouselOfferItem
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.utils.compose.resource.Dimensions

private class CarouselItemImage(
    private val items: List<CarouselOfferItem?>,
    private val screenWidth: Dp
) {
@Composable
operator fun invoke(
    scope: LazyItemScope,
    page: Int
) {
    // A page outside the list's range throws, while a null entry is allowed and produces a null
    // image model.
    val item = items[page]
    val imageUrl = item?.imageUrl
    val painter = rememberAsyncImagePainter(model = imageUrl)

    // Padding is applied before the clip, so the rounded corners cover only the inner area. The
    // end gap counts within screenWidth, which keeps neighbouring images apart by that gap.
    Image(
        painter = painter,
        contentDescription = stringResource(R.string.book_now_image_carousel_content_description),
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .width(screenWidth)
            .height(height = Dimensions.NewMarketingBanner.MARKETING_CAROUSEL_IMAGE_HEIGHT)
            .padding(end = LocalPadding.current.dsPaddingGapSize200)
            .clip(RoundedCornerShape(LocalSize.current.dsSizeBorderRadiusMedium))
    )
}
}
