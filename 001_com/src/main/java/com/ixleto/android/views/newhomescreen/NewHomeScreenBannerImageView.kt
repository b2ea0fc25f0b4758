/*
 * Renders a full-width home-screen hero banner from any drawable resource id, with a preview that
 * uses the bundled hero banner drawable.
 */
package com.ixleto.android.views.newhomescreen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions

@Composable
fun NewHomeScreenBannerImageView(@DrawableRes imageRes: Int) {
    // Padding is set only at start and top, so the image runs flush to the end edge, and TopEnd
    // alignment keeps it pinned there.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimensions.ExcursionPadding.L, top = Dimensions.ExcursionPadding.XXL),
        contentAlignment = Alignment.TopEnd,
    ) {
        // Crop scales the drawable to cover the full width at the fixed banner height and cuts off
        // any overflow, so the banner height never depends on the image's aspect ratio.
        Image(
            painter = painterResource(imageRes),
            contentDescription = stringResource(R.string.hero_banner_image),
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimensions.NewHomeScreen.HERO_BANNER_HEIGHT)
                // Only the top-start corner is rounded
                .clip(RoundedCornerShape(topStart = Dimensions.CornerRadius.L)),
            contentScale = ContentScale.Crop
        )
    }
}

@Preview
@Composable
fun PreviewNewHomeScreenBannerImageView() {
    NewHomeScreenBannerImageView(R.drawable.hero_banner)
}
