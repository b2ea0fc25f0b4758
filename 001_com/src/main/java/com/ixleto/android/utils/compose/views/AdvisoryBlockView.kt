/*
 * Renders an advisory banner as a full-width clickable card whose background and text colors are
 * chosen from the advisory's severity string. Inside the card, an icon loaded asynchronously from
 * the advisory's image URL sits beside up to two lines of advisory text. Tapping anywhere on the
 * card hands the advisory's action URL to the caller's onClick. On screens of four inches or
 * smaller the text switches to a smaller style. A preview composable renders one sample advisory.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.R
import com.ixleto.android.models.homepage.Advisory
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall

@Composable
fun AdvisoryBlockViewJetpack(advisory: Advisory, onClick: (String) -> Unit) {

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick(advisory.actionUrl)
            },
        shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
        elevation = 0.dp
    ) {
        // Severity is matched as an exact string, so any unrecognised or differently cased value
        // falls back to the neutral color. "health" uses a text color resource as its background,
        // which is paired with white text below.
        val backgroundColor = when (advisory.severity){
            "health" -> R.color.text_on_light_primary
            "important" -> R.color.advisory_important
            "positive" -> R.color.advisory_positive
            "warning" -> R.color.advisory_warning
            else -> R.color.advisory_neutral
        }
        // Only "health" gets white text; every other severity, unknown ones included, draws black
        // text on its background.
        val textColor = when (advisory.severity){
            "health" -> R.color.white
            else -> R.color.black
        }

        val context = LocalContext.current
        // Read from the current context on each composition; the result only decides which text
        // style is used below.
        val isScreenSizeSmall = ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = backgroundColor))
                .padding(Dimensions.Padding.XM)
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The painter is remembered for the advisory's icon URL and loads the image
                // asynchronously. The null contentDescription leaves the icon without an
                // accessibility label, so the text carries the message.
                Image(
                    painter = rememberAsyncImagePainter(model = advisory.iconImageUrl),
                    contentDescription = null,
                    modifier = Modifier.size(Dimensions.IconSize.L),
                    contentScale = ContentScale.Fit
                )

                val textStyle = if (isScreenSizeSmall) bodyXSmall else bodySmall

                // The text is capped at two lines with an ellipsis, so a long advisory is cut off
                // instead of making the card taller.
                Text(
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.padding_small)
                    ),
                    text = advisory.text,
                    color = colorResource(id = textColor),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * Uses the "health" severity, so the preview exercises the branch with white text on the health
 * background.
 */
@Preview
@Composable
fun AdvisoryBlockPreview() {
    AdvisoryBlockViewJetpack(
        Advisory(
            "health",
            "https://www.carrier.example/v3/assets/advisory-icon/Mask",
            "Check the latest travel advisories.",
            "https://www.carrier.example/content/advisories/travel-advisories"
        ), onClick = {}
    )
}
