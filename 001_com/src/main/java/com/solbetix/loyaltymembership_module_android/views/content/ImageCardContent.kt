package com.solbetix.loyaltymembership_module_android.views.content

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.features.content.getCarouselItemWidth

/**
 * Content composable for displaying asset images.
 *
 * Loads images from Android resources by name.
 *
 * @param imageResourceName The resource name (e.g., "banner_promo_1" maps to R.drawable.banner_promo_1)
 * @param modifier Optional Modifier for customization
 * @param contentDescription Optional accessibility description
 * @param isCarousel Optional boolean to determine the carousel image width
 */
@Composable
fun ImageCardContent(
    imageResourceName: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    isCarousel: Boolean = false,
) {
    val context = LocalContext.current
    // getIdentifier looks the drawable up by name at runtime in this app's package and returns 0
    // when no drawable has that name.
    val resourceId = context.resources.getIdentifier(
        imageResourceName,
        "drawable",
        context.packageName
    )
    // Carousel items take their width from getCarouselItemWidth and get no fixed height. Otherwise
    // the card fills the width at 440dp. Both branches paint the same grey behind the image or
    // fallback icon.
    val mod = if (isCarousel) {
        modifier
            .width(getCarouselItemWidth())
            .background(Color(0xFFF3F4F6))
    } else {
        modifier
            .fillMaxWidth()
            .height(440.dp)
            .background(Color(0xFFF3F4F6))
    }
    // The test tag sits on the outer box, so tests find this block whether or not the image
    // resolved.
    Box(
        modifier = mod.testTag("FallBackContentBlock"),
        contentAlignment = Alignment.Center
    ) {
        // 0 is the not-found result from getIdentifier. Checking it here shows the fallback icon
        // rather than passing an id with no resource to painterResource.
        if (resourceId != 0) {
            Image(
                painter = painterResource(id = resourceId),
                modifier = Modifier,
                contentDescription = contentDescription,
                contentScale = ContentScale.FillWidth
            )
        } else {
            // Fallback content when asset is unavailable
            Icon(
                painter = painterResource(R.drawable.fallback_content_url),
                contentDescription = "Content unavailable",
                modifier = Modifier.size(48.dp),
                tint = Color.Gray
            )
        }
    }
}
