/*
 * Draws the seat-map banner that offers a first-class upgrade: a card with rounded top corners, an
 * icon drawn behind a row of price text, a perks link and an upgrade button. The main composable
 * formats the price and asks ScreenSizeUtil once whether the screen counts as small. That flag and
 * the passenger count then go to the private helpers, which choose the end padding, text size,
 * icon and button label. A tap on the card calls onViewPerksClick, and the button calls
 * onUpgradeClick. The previews render one and two passengers on the default device and on a Pixel
 * 2.
 */
package com.ixleto.android.views.seatmap

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.ixleto.android.R
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonMode
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.views.CustomButtonView
import java.util.Locale

@Composable
fun FirstClassUpgradeBannerView(
    price: Double,
    numberOfPassengers: Int = 1,
    onViewPerksClick: () -> Unit,
    onUpgradeClick: () -> Unit
) {
    // Using Locale.US with "%.0f" gives a whole number with ASCII digits and no grouping
    // separator, whatever the device locale. For example, 999.00 becomes "999" and 999.5 rounds
    // half-up to "1000".
    val formattedPrice = String.format(Locale.US, "%.0f", price)
    val context = LocalContext.current
    val isDeviceScreenSmall = ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context)
    // Only the top corners are rounded, so the bottom edge of the card stays square.
    val sliceShape = RoundedCornerShape(
        topStart = Dimensions.SeatMap.BANNER_CORNER_RADIUS,
        topEnd = Dimensions.SeatMap.BANNER_CORNER_RADIUS
    )

    Card(
        shape = sliceShape,
        backgroundColor = colorResource(id = R.color.primary),
        contentColor = Color.Transparent,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable {
                onViewPerksClick()
            }
    ) {
        // The Box stacks its children, and the Image comes first, so the Row is drawn over the
        // icon from the top-start corner.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
        ) {
            Image(
                painter = painterResource(id = getBannerIcon(numberOfPassengers)),
                contentScale = ContentScale.FillHeight,
                contentDescription = stringResource(id = R.string.seatmap_line_aura_icon_desc),
                modifier = Modifier
                    .height(height = Dimensions.SeatMap.LINE_AURA_ICON_HEIGHT)
                    .width(width = Dimensions.SeatMap.LINE_AURA_ICON_WIDTH)
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .padding(vertical = Dimensions.Padding.XM)
                    .padding(end = getPaddingForDevice(isDeviceScreenSmall))
            ) {
                // This weighted spacer takes all the leftover width and pushes the text column and
                // the button to the end of the row.
                Spacer(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true)
                )

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                    modifier = Modifier
                ) {
                    Text(
                        text = LocalContext.current.getString(
                            when (numberOfPassengers) {
                                1 -> R.string.seatmap_upgrade_to_first
                                else -> R.string.seatmap_upgrade_to_first_multi_pax
                            }, formattedPrice
                        ),
                        color = colorResource(R.color.white),
                        style = if (isDeviceScreenSmall) {
                            bodyXSmall.copy(fontSize = 11.sp)
                        } else {
                            bodyXSmall
                        }
                    )

                    Spacer(
                        modifier = Modifier
                            .height(height = Dimensions.Padding.XXXS)
                    )
                    Text(
                        text = stringResource(id = R.string.seatmap_view_first_class_perks),
                        color = colorResource(R.color.text_on_dark_link),
                        style = body
                    )
                }

                // This gap uses the same value as the row's end padding, so the space before the
                // button matches the space after it.
                Spacer(
                    modifier = Modifier
                        .width(getPaddingForDevice(isDeviceScreenSmall))
                )

                // The label is resolved here because stringResource must be called from composable
                // scope, not inside the button config.
                val buttonText = stringResource(
                    id = getUpgradeButtonText(isDeviceScreenSmall, numberOfPassengers)
                )

                CustomButtonView(
                    buttonConfig = CustomButtonConfig(
                        text = buttonText,
                        mode = CustomButtonMode.Dark,
                        type = CustomButtonType.Secondary,
                        height = Dimensions.ButtonHeight.S,
                        width = Modifier.wrapContentWidth()
                    )
                ) {
                    onUpgradeClick()
                }
            }
        }
    }
}

/**
 * Small screens get Padding.M and larger ones get Padding.XL. The value is used both as the row's
 * end padding and as the gap before the button.
 */
private fun getPaddingForDevice(isDeviceScreenSmall: Boolean) :Dp {
    return if (isDeviceScreenSmall) {
        Dimensions.Padding.M
    } else {
        Dimensions.Padding.XL
    }
}

@Preview
@Composable
fun FirstClassUpgradeBannerViewSinglePaxPreview() {
    // With a price of 999.00 the preview shows "999".
    FirstClassUpgradeBannerView(999.00, 1, {}, {})
}

@Preview
@Composable
fun FirstClassUpgradeBannerViewMultiPaxPreview() {
    FirstClassUpgradeBannerView(999.00, 2, {}, {})
}

@Preview(device = Devices.PIXEL_2)
@Composable
fun FirstClassUpgradeBannerViewSinglePaxSmallDevicePreview() {
    FirstClassUpgradeBannerView(999.00, 1, {}, {})
}

@Preview(device = Devices.PIXEL_2)
@Composable
fun FirstClassUpgradeBannerViewMultiPaxSmallDevicePreview() {
    FirstClassUpgradeBannerView(999.00, 2, {}, {})
}

@DrawableRes
private fun getBannerIcon(numberOfPassengers: Int) : Int {
    // Only counts above 1 select the inverted icon, so 0 or 1 passengers get the normal one. This
    // differs from the text rule, which treats 0 as multi-passenger.
    return if (numberOfPassengers > 1) {
        R.drawable.line_aura_inverted
    } else {
        R.drawable.line_aura
    }
}

@StringRes
private fun getUpgradeButtonText(isDeviceScreenSmall: Boolean, numberOfPassengers: Int): Int {
    // A small screen always gets the short label. For example, a small screen with 3 passengers
    // shows "upgrade", while a large screen with 2 passengers shows "upgrade_all". A large screen
    // with 0 passengers also falls through to "upgrade_all".
    return if (isDeviceScreenSmall || numberOfPassengers == 1) {
         R.string.upgrade
    } else {
        R.string.upgrade_all
    }
}
