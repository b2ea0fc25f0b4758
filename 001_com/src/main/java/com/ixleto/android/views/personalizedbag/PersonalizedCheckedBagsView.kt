/*
 * Draws a tappable card for one checked bag. It shows a luggage icon, the checked-bag label
 * followed by bagCount, and the bag's tag number. When tracking data is present, it adds a divider
 * and the latest scan below. Colors and typography come from the theme service's current theme,
 * and tapping the card passes the bag and booking details to startActivity, which opens the bag
 * detail screen. The preview builds one sample bag with mock tracking.
 */
package com.ixleto.android.views.personalizedbag

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagDetailActivity
import com.ixleto.android.models.Bags
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.models.bag_tracking.BagTrackingModuleState
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.views.checkedbags.LatestBagScanView
import com.ixleto.android.views.checkedbags.generateMockBagTrackingWithBCH
import com.google.gson.Gson
import org.koin.compose.koinInject

/**
 * Passing null for bagTracking hides the whole tracking section, and departureAirportCode may be
 * null because it is only forwarded when present; the theme service is injected through Koin
 * unless a caller supplies one.
 */
@Composable
fun PersonalizedCheckedBagsView(
    bagCount: Int,
    bag: Bags,
    bagTracking: BagTracking?,
    confirmationCode: String,
    departureAirportCode: String?,
    service: ThemeService = koinInject()
) {
    val context = LocalContext.current
    // Collecting currentTheme as state subscribes this composable to theme changes, so the card
    // recomposes with the new color and typography tokens whenever the theme emits.
    val theme by service.currentTheme.collectAsState()
    val color: BasicTokens.ColorTokens = theme.basicTokens.color

    val typography: BasicTokens.TypographyTokens = theme.basicTokens.typography
    // The whole card is the click target, and the lambda captures the parameters of the current
    // composition, so a tap always opens the detail screen with the values last rendered.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { startActivity(context, bag, bagCount, confirmationCode, departureAirportCode) }
            .shadow(
                elevation = Dimensions.Elevation.NO_ELEVATION,
                shape = RoundedCornerShape(Dimensions.CornerRadius.XS)
            ),
        shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
        backgroundColor = colorResource(id = R.color.white),
        elevation = Dimensions.Elevation.XS
    ) {
        Row(
            modifier = Modifier.padding(Dimensions.Padding.XM),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon sits centered inside a fixed-size circle filled with the light gray
            // secondary color.
            Box(
                modifier = Modifier
                    .size(Dimensions.PersonalizedBagTracking.PERSONALIZED_BAG_ICON)
                    .background(
                        colorResource(id = R.color.gray_light_secondary),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_luggage),
                    contentDescription =
                        stringResource(id = R.string.personalized_bag_icon_content_description),
                    modifier = Modifier
                        .size(Dimensions.IconSize.XXXL)
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Dimensions.Padding.L),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The count is appended after a space, so with bagCount 2 the text reads as the
                // label string followed by " 2".
                Text(
                    text = stringResource(id = R.string.checked_bag_label) + " $bagCount",
                    color = color.textAndIcon.standard,
                    style = TextStyle().applyTypography(typography.bodySm)
                )
                // The second line shows tagNumberV2, not tagNumber; in the preview this is
                // "12345678" rather than "345678".
                Text(
                    text = bag.tagNumberV2,
                    color = color.textAndIcon.muted,
                    style = TextStyle().applyTypography(typography.bodySm)
                )
                // Everything in this block renders only when bagTracking is non-null, with it
                // bound to that tracking value.
                bagTracking?.let {
                    Spacer(modifier = Modifier.padding(top = Dimensions.Padding.XM))
                    // The test tag lets UI tests check whether the tracking section was drawn,
                    // since the divider appears only when tracking data exists.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(Dimensions.Thickness.XM)
                            .testTag("BagTrackingDividerTag"),
                        color = colorResource(id = R.color.gray_light_disabled)
                    )

                    // This spacer matches the one above the divider, giving the divider equal
                    // space on both sides.
                    Spacer(modifier = Modifier.padding(top = Dimensions.Padding.XM))
                    // The station code is left out here, so this card only shows the latest
                    // scan.
                    LatestBagScanView(
                        BagTrackingModuleState(it, false),
                        showStationCode = false,
                        themeColors = color,
                        themeTypography = typography
                    )
                }
            }
        }
    }
}

/**
 * Builds an explicit intent for the detail activity. The bag travels as a Gson JSON string, so the
 * receiving screen has to read these same extra keys and parse the JSON back into Bags.
 */
private fun startActivity(
    context: Context,
    bag: Bags,
    bagCount: Int,
    confirmationCode: String,
    departureAirportCode: String?
) {
    val intent = Intent(context, PersonalizedCheckedBagDetailActivity::class.java)
    intent.putExtra("checked_bag", Gson().toJson(bag))
    intent.putExtra("checked_bag_count", bagCount)
    intent.putExtra("CONFIRMATION_CODE", confirmationCode)
    // The airport code extra is added only when a value exists; for a null code the intent carries
    // no such key at all.
    departureAirportCode?.let {
        intent.putExtra("departure_airport_code", it)
    }

    context.startActivity(intent)
}

@Preview(backgroundColor = 0xffffff)
@Composable
fun PersonalizedCheckedBagsViewPreview() {
    // A single sample bag with both tag number fields set, so the card's tag line has text.
    val bags = Bags().apply {
        firstName = "Passenger More"
        lastName = "Test"
        tagNumber = "345678"
        tagNumberV2 = "12345678"
    }
    // listOf(bags).size yields a count of 1 and first() yields the same bag; the first mock
    // tracking entry is non-null, so the preview also shows the divider and latest-scan section.
    PersonalizedCheckedBagsView(
        listOf(bags).size,
        listOf(bags).first(),
        generateMockBagTrackingWithBCH().first(),
        "",
        ""
        )
}
