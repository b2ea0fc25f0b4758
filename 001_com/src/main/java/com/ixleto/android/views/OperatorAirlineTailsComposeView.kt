/*
 * Renders airline tail icons as circular badges in Compose, showing either a single tail or two
 * overlapping tails. The collection view reads the show flags and the nullable per-tail properties
 * from OperatorAirlineTailCollectionProperties, then delegates each tail to
 * OperatorAirlineTailComposeView. That view stacks an optional background image under the tail
 * image, inside a fixed-size circle.
 */
package com.ixleto.android.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.newtrips.OperatorAirlineTailProperties
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalSize

@Composable
fun OperatorAirlineTailCollectionComposeView(
    modifier: Modifier = Modifier,
    operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties
) {
    // Nothing is emitted unless the first tail is enabled, even when showSecondOperatorAirlineTail
    // is true, so the second flag only matters alongside the first.
    if (operatorAirlineTailCollectionProperties.showFirstOperatorAirlineTail) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            // In the two-tail case, both badges share one inner Box, and later children draw over
            // earlier ones, so declaration order sets the stacking.
            if (operatorAirlineTailCollectionProperties.showSecondOperatorAirlineTail) {
                Box(
                    modifier = Modifier.align(alignment = Alignment.Center),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The second operator airline tail is drawn behind
                    operatorAirlineTailCollectionProperties.secondOperatorAirlineTailProperties?.let {
                        // The start padding shifts the rear badge to the right by
                        // dsPaddingHorizontalSize300, so part of it shows beside the front badge
                        // instead of being hidden under it.
                        OperatorAirlineTailComposeView(
                            modifier = Modifier
                                .padding(start = LocalPadding.current.dsPaddingHorizontalSize300)
                                .align(alignment = Alignment.Center),
                            operatorAirlineTailProperties = it
                        )
                    }

                    // The white circular backing is padded by dsPaddingGapSize25 around the front
                    // tail, giving it a white ring that separates it from the tail behind.
                    Box(
                        modifier = Modifier
                            .background(color = colorResource(R.color.white), shape = CircleShape)
                            .clip(shape = CircleShape),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The first or main operator airline tail is drawn above
                        operatorAirlineTailCollectionProperties.firstOperatorAirlineTailProperties?.let {
                            OperatorAirlineTailComposeView(
                                modifier = Modifier.padding(
                                    all = LocalPadding.current.dsPaddingGapSize25
                                ),
                                operatorAirlineTailProperties = it
                            )
                        }
                    }
                }
            } else {
                // With a single tail there is no white ring or offset, and the caller's modifier
                // stays on the outer Box.
                operatorAirlineTailCollectionProperties.firstOperatorAirlineTailProperties?.let {
                    OperatorAirlineTailComposeView(operatorAirlineTailProperties = it)
                }
            }
        }
    }
}

/**
 * Draws one tail badge at dsSizeIconMd, clipped to a circle, with its images aligned to the bottom
 * center.
 */
@Composable
fun OperatorAirlineTailComposeView(
    modifier: Modifier = Modifier,
    operatorAirlineTailProperties: OperatorAirlineTailProperties,
) {
    Box(
        modifier = modifier
            .size(size = LocalSize.current.dsSizeIconMd)
            .clip(shape = CircleShape),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The background image is optional, and when it is present it is emitted first so the tail
        // image is painted over it.
        operatorAirlineTailProperties.backgroundDrawable?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = stringResource(operatorAirlineTailProperties.operatorAirlineContentDescription),
            )
        }
        // Both images use the same content description resource, so a badge with a background
        // exposes that description twice.
        Image(
            painter = painterResource(id = operatorAirlineTailProperties.operatorAirlineTailDrawable),
            contentDescription = stringResource(operatorAirlineTailProperties.operatorAirlineContentDescription),
            modifier = Modifier.clip(shape = CircleShape)
        )
    }
}

@Preview
@Composable
fun OperatorAirlineTailComposeViewAsPreview() {
    // Preview of a single badge with both a gradient background and a tail drawable.
    OperatorAirlineTailComposeView(
        operatorAirlineTailProperties = OperatorAirlineTailProperties(
            backgroundDrawable = R.drawable.ic_tail_bg_gradient_as,
            operatorAirlineTailDrawable = R.drawable.ic_as_tail,
            operatorAirlineContentDescription = R.string.new_trips_as_operator_airline_tail_icon_content_description
        )
    )
}
