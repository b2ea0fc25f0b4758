package com.solbetix.loyaltymembership_module_android.views.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.solbetix.loyaltymembership_module_android.R

/**
 * Content composable for displaying images loaded from URLs via Coil.
 *
 * @param imageUrl The URL of the image to load
 * @param modifier Optional Modifier for customization
 * @param contentDescription Optional accessibility description
 */
@Composable
fun UrlImageCardContent(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // The box fills whatever space the caller gives it, and centres the smaller error icon within
    // it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        val context = LocalContext.current
        // Crossfade fades the loaded image in instead of swapping it in abruptly.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build()

        // Crop fills the whole box and trims any overflow. The error slot is composed only when
        // loading fails.
        SubcomposeAsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = imageRequest,
            contentDescription = contentDescription,
            // Placeholder shown when the image fails to load
            error = {
                Icon(
                    painter = painterResource(R.drawable.fallback_content_url),
                    contentDescription = "Content unavailable",
                    modifier = Modifier.size(48.dp),
                    tint = Color.Gray
                )
            },
            contentScale = ContentScale.Crop
        )
    }
}
