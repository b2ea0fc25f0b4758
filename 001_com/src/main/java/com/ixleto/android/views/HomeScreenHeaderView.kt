/*
 * Draws the home screen header: a full-width box with the brand neutral background, large top
 * padding and extra-large bottom padding, holding one drawable centred at the fixed header height.
 * ContentScale.Inside shrinks the drawable to fit that height but never enlarges it. The image's
 * semantics also record the drawable id through CustomSemantics. The preview renders the header
 * with no inputs.
 */
package com.ixleto.android.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics

@Composable
fun HomeScreenHeaderView () {
    Box(
        Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.brandNeutral100))
            .padding(
                top = Dimensions.Padding.L,
                bottom = Dimensions.Padding.XL
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val image: Painter = painterResource(id = R.drawable.new_homescreen_header)
        Image(
            painter = image,
            contentDescription = "Homescreen Header",
            modifier = Modifier
                .align(Alignment.Center)
                .height(Dimensions.NFM.HEADER_HEIGHT)
                .semantics {
                    // Keep this id in step with the painter resource above. If only one of them
                    // changes, the semantics will report a different drawable from the one drawn.
                    CustomSemantics.setDrawableId(this, R.drawable.new_homescreen_header)
                },
            contentScale = ContentScale.Inside
        )
    }
}

@Preview
@Composable
fun HomeScreenHeaderPreview () {
    HomeScreenHeaderView()
}
