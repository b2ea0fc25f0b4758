/*
 * Renders a white card for bag tracking: a headline, then either the list of bag scans or an
 * empty-state view, plus a separate advisory banner composable. BagTrackingSectionView takes its
 * colors and typography from the ThemeService's current theme and passes them to
 * ExpandedBagScansView. The header, spacer and empty-state view use fixed resource colors and
 * styles instead. Three previews feed the section mock data with and without scans, and render the
 * banner on its own.
 */
package com.ixleto.android.views.personalizedbag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.models.bag_tracking.ScheduleItinerarySegment
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.config.MessageBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.AdvisoryMessageBannerView
import com.ixleto.android.views.checkedbags.ExpandedBagScansView
import com.ixleto.android.views.checkedbags.NoBagScanView
import com.ixleto.android.views.checkedbags.generateMockBagTracking

import org.koin.compose.koinInject

@Composable
fun BagTrackingSectionView(
    bagTracking: BagTracking?,
    service: ThemeService = koinInject()
) {
    // Recomposes whenever the current theme changes; collecting without an initial value means
    // currentTheme is a StateFlow.
    val theme by service.currentTheme.collectAsState()
    // These theme tokens go only to ExpandedBagScansView, so a theme change restyles the scan list
    // while the headline, backgrounds and empty state keep their resource colors.
    val colors = theme.basicTokens.color
    val typography = theme.basicTokens.typography
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white)),
        elevation = Dimensions.Elevation.NO_ELEVATION
    ) {
        // The two padding calls stack: horizontal M on both sides, then top L and bottom XL, so
        // the content sits inside all four insets.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.white))
                .padding(
                    horizontal = Dimensions.Padding.M
                )
                .padding(
                    top = Dimensions.Padding.L,
                    bottom = Dimensions.Padding.XL
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header Title
            Text(
                text = stringResource(R.string.tracking),
                color = colorResource(id = R.color.text_on_light_primary),
                style = headline
            )

            // Gives a fixed gap of XM between the headline and the tracking content, painted white
            // to match the card.
            Spacer(
                modifier = Modifier
                    .height(height = Dimensions.Padding.XM)
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.white))
            )

            // Tracking section
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Check if bag scans are available
                if (bagTracking != null && bagTracking.bagScans.isNotEmpty()) {
                    // Full expanded bag scans view
                    ExpandedBagScansView(bagTracking,colors, typography)
                } else {
                    // No tracking information available
                    Column(
                        modifier = Modifier
                            .padding(horizontal = Dimensions.Padding.M),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Reached when bagTracking is null or its bagScans list is empty. The
                        // wrapping Column adds another horizontal M, so the empty state sits 2×M
                        // in from the card edge and is centred horizontally.
                        NoBagScanView()
                    }
                }
            }
        }
    }
}

/**
 * Takes no bag data and is not called by BagTrackingSectionView, so callers place the banner
 * themselves; its background and text colors are fixed resource IDs, not theme tokens.
 */
@Composable
fun BagTrackingBannerSection() {
        // Advisory Message Banner View for Bag Tracking
        AdvisoryMessageBannerView(
            config = MessageBannerConfig(
                backgroundColor = R.color.brand_atlas_400,
                textStyle = bodyXSmall,
                textColor = R.color.white
            ),
            message = stringResource(R.string.personalized_bag_tracking_message_banner)
        )
}

/**
 * Preview composables for different bag tracking data scenarios
 */

@Preview(name = "Bag Tracking Section - With Bag Scans", showBackground = true)
@Composable
fun BagTrackingSectionViewWithBagScanPreview() {
    // first() throws NoSuchElementException if the mock list is empty, which would break this
    // preview.
    val mockBagTracking = generateMockBagTracking().first()
    BagTrackingSectionView(bagTracking = mockBagTracking)
}

@Preview(name = "Bag Tracking Section - Without Bag Scans", showBackground = true)
@Composable
fun BagTrackingSectionViewWithoutBagScanPreview() {
    // No bag scans are passed to the constructor; the preview named "Without Bag Scans" relies on
    // the section's null-or-empty check to show NoBagScanView.
    val mockBagTracking = BagTracking(
        "Alex Sample",
        "Test",
        "34567890",
        confirmationCode = "code123"
    )
    // The segment is assigned after construction through a mutable property.
    // BagTrackingSectionView chooses its branch only from bagScans, so this segment does not
    // change which view appears.
    mockBagTracking.scheduledItinerarySegments = listOf(
        ScheduleItinerarySegment(
            1,
            "AS",
            scheduledDepartureStationCode = "WRG",
            scheduledArrivalStationCode = "KTN",
            operatingFlightNumber = "1234"
        )
    )
    BagTrackingSectionView(bagTracking = mockBagTracking)
}

/**
 * showSystemUi draws the banner inside a full device frame with system bars, unlike the two
 * section previews.
 */
@Preview(name = "Bag Tracking Section Banner", showBackground = true, showSystemUi = true)
@Composable
fun BagTrackingBannerView() {
    BagTrackingBannerSection() // Call the component
}
