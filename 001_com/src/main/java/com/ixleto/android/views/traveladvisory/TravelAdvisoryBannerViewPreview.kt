package com.ixleto.android.views.traveladvisory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Banner filled with sample advisory data.
internal val travelAdvisoryBannerPreviewContent: @Composable () -> Unit = {
    TravelAdvisoryBannerView(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        travelAdvisoryBannerState = TravelAdvisoryBannerState(
            action = "Special travel instructions",
            actionUrl = "http://example.com",
            actionColorToken = "ds-text-primary-default",
            advisory = "Special travel instructions\u00a0are in effect for multiple regions.",
            advisoryColorToken = "ds-text-secondary-default",
            backgroundColorToken = "ds-auro-navigation-bottom-container-primary-default",
            borderColorToken = "ds-auro-alert-advisories-color-default-default",
            displayBanner = true,
        ),
    )
}
