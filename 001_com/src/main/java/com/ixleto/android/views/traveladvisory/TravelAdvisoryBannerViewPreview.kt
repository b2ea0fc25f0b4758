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
            title = "Special travel instructions",
            link = "http://example.com",
            titleColor = "ds-text-primary-default",
            message = "Special travel instructions\u00a0are in effect for multiple regions.",
            messageColor = "ds-text-secondary-default",
            backgroundColor = "ds-auro-navigation-bottom-container-primary-default",
            iconColor = "ds-auro-alert-advisories-color-default-default",
            isVisible = true,
        ),
    )
}
