/*
 * Draws a full-width clickable white card with rounded corners and elevation, which calls the
 * supplied onClick when tapped. The card currently has no content. A padded preview renders it
 * with a no-op click.
 */
package com.ixleto.android.activities.docvairside.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions

@Composable
fun DocVerificationModuleView(
    onClick: () -> Unit
) {
    // clickable is applied after fillMaxWidth, so the whole card width responds to taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(Dimensions.CornerRadius.M),
        backgroundColor = colorResource(id = R.color.white),
        elevation = Dimensions.Elevation.M
    ) {

    }
}

@Composable
@Preview(showSystemUi = false)
fun DocVerificationHomeScreenButtonPreview() {
    Column(
        modifier = Modifier.padding(Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The empty trailing lambda serves as a no-op onClick, so tapping the card in the preview
        // does nothing.
        DocVerificationModuleView { }
    }
}
