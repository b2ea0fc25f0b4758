package com.ixleto.android.views.trips

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixleto.android.R
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.dimensions.localSize
import com.ixleto.android.utils.dpToPx
import kotlinx.coroutines.Dispatchers

/**
 * These return the design-system tokens converted through dpToPx, read from the current
 * composition locals.
 */
@Composable
fun InterimHorizontalPadding() = dpToPx(localPadding.current.dsPaddingHorizontalSize300)

@Composable
fun InterimBottomPadding() = dpToPx(localPadding.current.dsPaddingVerticalSize300)

@Composable
fun InterimCornerRadius() = dpToPx(localSize.current.dsSizeBorderRadiusMedium)

// Loads the destination image in a 1dp probe first and shows it full width with rounded
// top corners only once that load has succeeded.
@Composable
fun TripDestinationImage(
    modifier: Modifier = Modifier,
    destinationImageUrl: String
) {
    // Keyed on the URL so both flags reset and the probe runs again when a different image is
    // passed.
    var isImageLoaded by remember(destinationImageUrl) { mutableStateOf(false) }
    var isImageFinished by remember(destinationImageUrl) { mutableStateOf(false) }

    // The probe leaves composition once its load ends either way, so a failed URL is not retried
    // and nothing is shown for it.
    if (!isImageFinished) {
        AsyncImage(
            model =
                ImageRequest
                .Builder(
                        LocalContext.current
                    )
                .data(destinationImageUrl)
                .crossfade(500)
                .dispatcher(Dispatchers.IO)
                .memoryCacheKey(destinationImageUrl)
                .diskCacheKey(destinationImageUrl)
                .diskCachePolicy(coil.request.CachePolicy.ENABLED)
                .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier.size(1.dp),
            onSuccess = {
                isImageLoaded = true
                isImageFinished = true
            },
            onError = {
                isImageLoaded = false
                isImageFinished = true
            }
        )
    }
    // This request uses the same memory and disk cache keys as the probe, so it can be served from
    // the cache the probe filled instead of fetching again.
    if (isImageLoaded) {
        val imageRequest =
                ImageRequest
                    .Builder(
                            LocalContext.current
                        )
                    .data(destinationImageUrl)
                    .crossfade(500)
                    .dispatcher(Dispatchers.IO)
                    .memoryCacheKey(destinationImageUrl)
                    .diskCacheKey(destinationImageUrl)
                    .diskCachePolicy(coil.request.CachePolicy.ENABLED)
                    .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
                    .build()
        // Only the top corners are rounded, and the bottom edge stays square at a fixed height of
        // 204dp.
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(id = R.string.next_destination_image),
            contentScale = ContentScale.Crop,
            modifier =
                modifier
                    .height(204.dp)
                    .fillMaxWidth()
                    .clip(
                        shape =
                            RoundedCornerShape(
                                topStart = localSize.current.dsSizeBorderRadiusMedium,
                                topEnd = localSize.current.dsSizeBorderRadiusMedium
                            )
                    ).clipToBounds()
        )
    }
}
