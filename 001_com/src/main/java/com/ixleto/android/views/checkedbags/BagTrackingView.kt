/*
 * Renders a bag's scan history in Compose, either as a single row for the newest scan or as a
 * vertical timeline of every scan, plus an advisory banner and a card for bags with no scans.
 * BagTrackingView picks the layout from the module state's expanded flag. Both layouts share one
 * grid: a guideline at 16% of the width separates the station code from the icon and description
 * columns. Position in the bagScans list drives all styling: getBagScanIconId compares against
 * Constants.ARRAY_FIRST_INDEX, setBagScanTextColor against index 0, and non-last rows get a
 * connecting divider and bottom spacing. The mock builders at the end feed the previews.
 */
package com.ixleto.android.views.checkedbags

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.R
import com.ixleto.android.models.bag_tracking.BagScan
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.models.bag_tracking.BagTrackingModuleState
import com.ixleto.android.models.bag_tracking.ScheduleItinerarySegment
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens.ColorTokens
import com.ixleto.android.theme.models.BasicTokens.TypographyToken
import com.ixleto.android.theme.models.BasicTokens.TypographyTokens
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.views.AdvisoryMessageBannerView

/**
 * Draws nothing when the tracking has no scans, which also keeps LatestBagScanView's first() call
 * from throwing on an empty list. Otherwise the expanded flag chooses between the one-row summary
 * and the full timeline.
 */
@Composable
fun BagTrackingView(
    bagTrackingModuleState: BagTrackingModuleState,
    themeColors: ColorTokens,
    themeTypography: TypographyTokens,
) {
    if (bagTrackingModuleState.bagTracking.bagScans.isNotEmpty()) {
        if (!bagTrackingModuleState.bagScansExpandedState) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LatestBagScanView(
                    bagTrackingModuleState = bagTrackingModuleState,
                    showStationCode = true,
                    themeColors = themeColors,
                    themeTypography = themeTypography,
                )
            }
        } else {
            ExpandedBagScansView(
                bagTrackingModuleState.bagTracking,
                themeColors = themeColors,
                themeTypography = themeTypography
            )
        }
    }
}

/**
 * Shows only bagScans.first(), so callers must pass a state with at least one scan. With
 * showStationCode false, the station code Text is not emitted and the icon column starts at the
 * parent's start instead of the guideline, so the row begins with the icon.
 */
@Composable
fun LatestBagScanView(
    bagTrackingModuleState: BagTrackingModuleState,
    showStationCode: Boolean,
    themeColors: ColorTokens,
    themeTypography: TypographyTokens
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A fractional guideline keeps the icon column at the same x in every row, whatever the
        // station code's length. For example, on a 400 dp wide row the icon column starts at 64
        // dp.
        val col2Guideline = createGuidelineFromStart(0.16f)
        val (airportCode, scanIcon, scanDescription) = createRefs()
        val bagScan = bagTrackingModuleState.bagTracking.bagScans.first()
        val context = LocalContext.current
        val airportCodeText = bagScan.stationCode.orEmpty()

        // bodySm is applied over an empty TextStyle; the expanded rows use the same token, so
        // collapsed and expanded text match in size.
        val largeText30Style = applyTypography(TextStyle(), themeTypography.bodySm)

        if (showStationCode) {
            Text(
                modifier = Modifier.constrainAs(airportCode) {
                    start.linkTo(parent.start)
                    // The station code is squeezed between the parent start and the icon, with a
                    // screen-size dependent gap. preferredWrapContent keeps it within those links,
                    // and TextAlign.Right pushes the text against the icon side.
                    end.linkTo(scanIcon.start, getAirportCodeMargin(context))
                    width = Dimension.preferredWrapContent
                },
                text = airportCodeText,
                color = themeColors.textAndIcon.standard,
                textAlign = TextAlign.Right,
                maxLines = 1,
                style = largeText30Style,
            )
        }

        Column(
            modifier = Modifier.constrainAs(scanIcon) {
                if (showStationCode) {
                    start.linkTo(col2Guideline)
                } else {
                    start.linkTo(parent.start)
                }
                // Only the top is linked vertically, so the icon stays at the row's top with a 4
                // dp offset instead of centring beside a multi-line description.
                top.linkTo(parent.top, margin = 4.dp)
                end.linkTo(scanDescription.start)
                width = Dimension.preferredWrapContent
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val latestBagScanIconId = getBagScanIconId(bagTrackingModuleState.bagTracking.bagScans, bagScan)
            // Check icons are tinted with the theme's success colour; question icons get
            // Color.Unspecified, which makes Icon draw the drawable's own colours. The chosen
            // drawable id is also written into custom semantics, where it can be read from the
            // semantics tree.
            Icon(
                modifier = Modifier
                    .semantics(mergeDescendants = false, properties = {
                        CustomSemantics.setDrawableId(this, latestBagScanIconId)
                    })
                    .height(Dimensions.IconSize.XL)
                    .width(Dimensions.IconSize.XL),
                painter = painterResource(latestBagScanIconId),
                contentDescription = "Latest scan indicator",
                tint = if(latestBagScanIconId == R.drawable.ic_hollow_check || latestBagScanIconId == R.drawable.ic_solid_check) themeColors.status.success else Color.Unspecified,
            )
            Spacer(
                modifier = Modifier
                    .padding(
                        start = Dimensions.Padding.XXS
                    )
            )
        }

        // fillToConstraints stretches the description from the icon's end to the parent's end, so
        // long text wraps inside that width instead of overflowing.
        Text(
            modifier = Modifier.constrainAs(scanDescription) {
                start.linkTo(scanIcon.end)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            text = bagScan.scanDescription.orEmpty(),
            color = themeColors.textAndIcon.standard,
            style = largeText30Style
        )
    }
}

// Space between the station code and the scan icon, scaled to the screen size.
internal fun getAirportCodeMargin(context: Context): Dp {
    // The small-screen check runs first, so a device matching both checks gets Padding.M; a device
    // matching neither gets Padding.L.
    return when {
        ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(context) -> {
            Dimensions.Padding.M
        }

        ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(context) -> {
            Dimensions.Padding.XXXXXL
        }

        else -> {
            Dimensions.Padding.L
        }
    }
}


/**
 * Draws one row per scan, top to bottom in list order. Each row reuses the summary's grid, but the
 * icon column is stretched to the description's height. Its divider therefore runs the full height
 * of the row's text, including the bottom spacer that BagScanDetailsView adds to non-last rows.
 */
@Composable
fun ExpandedBagScansView(
    bagTracking: BagTracking,
    themeColors: ColorTokens,
    themeTypography: TypographyTokens
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For an empty list forEachIndexed runs no rows, so the outer Column is simply empty.
        bagTracking.bagScans.forEachIndexed { index, bagScan ->
            val isLast = index == bagTracking.bagScans.lastIndex
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The last row only needs room for its icon. Earlier rows get a taller minimum, so
                // the divider below the icon still has length when the description is a single
                // line.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (isLast) {
                                Modifier.defaultMinSize(minHeight = Dimensions.IconSize.XL)
                            } else {
                                Modifier.defaultMinSize(minHeight = Dimensions.DividerHeight.L)
                            }
                        )
                ) {
                    val col2Guideline = createGuidelineFromStart(0.16f)
                    val (airportCode, scanIcon, scanDescription) = createRefs()
                    val context = LocalContext.current
                    val airportCodeText = bagScan.stationCode.orEmpty()

                    val regularText30Style = applyTypography(TextStyle(), themeTypography.bodySm)
                    // The colour is computed once here for the station code; BagScanDetailsView
                    // recomputes the same value for its own texts.
                    val textColor = setBagScanTextColor(bagTracking.bagScans, bagScan, themeColors)
                    // Unlike the summary, the timeline always shows the station code. It has no
                    // vertical link, so ConstraintLayout places it at the row's top.
                    Text(
                        modifier = Modifier.constrainAs(airportCode) {
                            start.linkTo(parent.start)
                            end.linkTo(scanIcon.start, getAirportCodeMargin(context))
                            width = Dimension.preferredWrapContent
                        },
                        text = airportCodeText,
                        color = textColor,
                        textAlign = TextAlign.Right,
                        maxLines = 1,
                        style = regularText30Style,
                    )

                    // Top and bottom are tied to the description and the height is
                    // fillToConstraints, so this column is exactly as tall as the description
                    // block.
                    Column(
                        modifier = Modifier.constrainAs(scanIcon) {
                            start.linkTo(col2Guideline)
                            top.linkTo(scanDescription.top)
                            bottom.linkTo(scanDescription.bottom)
                            height = Dimension.fillToConstraints
                            width = Dimension.preferredWrapContent
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        BagScanIndicatorsView(
                            bagScans = bagTracking.bagScans,
                            bagScan = bagScan,
                            themeColors = themeColors
                        )
                    }

                    Column(
                        modifier = Modifier.constrainAs(scanDescription) {
                            start.linkTo(scanIcon.end)
                            // Only the description is tied to the row's top; the icon column's
                            // height follows from it.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        BagScanDetailsView(
                            bagScans = bagTracking.bagScans,
                            bagScan = bagScan,
                            themeColors = themeColors,
                            themeTypography = themeTypography,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the icon for one scan and, for every scan except the last, a divider under it that fills
 * the rest of the column's height.
 */
@Composable
private fun BagScanIndicatorsView(bagScans: List<BagScan>, bagScan: BagScan, themeColors: ColorTokens) {
    var colorFilter: Color = Color.Unspecified
    val bagScanIconId = getBagScanIconId(bagScans, bagScan)
    // Same rule as the summary row: only check icons are tinted, and question icons keep their own
    // colours through Color.Unspecified.
    if (bagScanIconId == R.drawable.ic_hollow_check || bagScanIconId == R.drawable.ic_solid_check) {
        colorFilter = themeColors.status.success
    }

    Icon(
        modifier = Modifier
            .semantics(mergeDescendants = false, properties = {
                CustomSemantics.setDrawableId(this, bagScanIconId)
            })
            .height(Dimensions.IconSize.XL)
            .width(Dimensions.IconSize.XL),
        painter = painterResource(bagScanIconId),
        contentDescription = "Scan indicator",
        tint = colorFilter,
    )
    Spacer(
        modifier = Modifier
            .padding(
                start = Dimensions.Padding.XXS
            )
    )
    // indexOf returns the first element equal to bagScan. If two scans compare equal, both take
    // the first one's position, here and in the other index-based helpers.
    val indexOfCurrent = bagScans.indexOf(bagScan)
    val indexOfLast = bagScans.size - 1
    // With three scans indexOfLast is 2, so rows 0 and 1 get a divider and row 2 does not.
    if (indexOfCurrent < indexOfLast) {
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(Dimensions.Thickness.XM),
            color = themeColors.border.divider,
        )
        Spacer(
            modifier = Modifier
                .padding(start = Dimensions.Padding.XXS)
        )
    }
}

/**
 * Draws the description and, when a processing time exists, a date line under it. Non-last rows
 * then get bottom spacing, which the icon column's divider stretches through.
 */
@Composable
private fun BagScanDetailsView(
    bagScans: List<BagScan>,
    bagScan: BagScan,
    themeColors: ColorTokens,
    themeTypography: TypographyTokens
) {
    val scanDescriptionText = bagScan.scanDescription.orEmpty()
    val text2LStyle = applyTypography(TextStyle(), themeTypography.bodySm)
    Text(
        text = scanDescriptionText,
        color = setBagScanTextColor(bagScans, bagScan, themeColors),
        style = text2LStyle
    )

    // A null or empty time string skips the date line entirely instead of reaching the formatter.
    if (!bagScan.processingDateTimeUTC.isNullOrEmpty()) {
        // The first pattern mirrors the stored timestamp layout; the second has only weekday,
        // month-abbreviation and day fields.
        val scanDateText =
            AlaskaDateUtil.formatDate(
                bagScan.processingDateTimeUTC,
                "yyyy-MM-dd HH:mm:ss'Z'",
                "EEE, MMM d",
            )

        val text1XSStyle = applyTypography(TextStyle(), themeTypography.bodyXs)
        Text(
            text = scanDateText,
            color = setBagScanTextColor(bagScans, bagScan, themeColors),
            textAlign = TextAlign.End,
            style = text1XSStyle
        )
    }
    val indexOfCurrent = bagScans.indexOf(bagScan)
    val indexOfLast = bagScans.size - 1

    // Adds the gap between consecutive rows; the last row ends flush, so the timeline has no
    // trailing space.
    if (indexOfCurrent < indexOfLast) {
        Spacer(
            modifier = Modifier.height(Dimensions.Padding.M)
        )
    }
}

/**
 * Index 0 gets the standard colour and every other position the muted one, so only the first scan
 * reads as current. A scan not found in the list gets index -1 and is muted.
 */
private fun setBagScanTextColor(bagScans: List<BagScan>, bagScan: BagScan, themeColors: ColorTokens): Color {
    return if (bagScans.indexOf(bagScan) == 0) {
        themeColors.textAndIcon.standard
    } else {
        themeColors.textAndIcon.muted
    }
}

/**
 * Shows at most one advisory banner across all trackings: the one from the first tracking, in list
 * order, whose first scan has a non-null bannerMessage. Messages on later scans are never read,
 * and nothing is drawn when showUnsureBagLoadMsg is false.
 */
@Composable
fun BagTrackingUnsureMessageBanner(
    showUnsureBagLoadMsg: Boolean,
    bagTrackingList: List<BagTracking>
) {
    if (showUnsureBagLoadMsg) {
        bagTrackingList.forEach { bagTracking ->
            if (bagTracking.bagScans.isNotEmpty()) {
                bagTracking.bagScans.first().bannerMessage?.let { bannerMessage ->
                    AdvisoryMessageBannerView(message = bannerMessage)
                    // forEach is inline, so this return leaves the whole composable, not just the
                    // lambda, which ends the loop after the first banner.
                    return //only one banner message
                }
            }
        }
    }
}


/**
 * Takes no arguments and uses fixed brand colour resources rather than theme tokens, so its look
 * does not follow the ColorTokens passed to the other views.
 */
@Composable
fun NoBagScanView() {
    Card(
        modifier = Modifier
            .wrapContentWidth(),
        border = BorderStroke(
            Dimensions.Thickness.S,
            colorResource(R.color.brand_midnight_200)
        ),
        elevation = Dimensions.Elevation.NO_ELEVATION,
        backgroundColor = colorResource(R.color.brand_atlas_100),
        shape = RoundedCornerShape(Dimensions.CornerRadius.XS)
    ) {
        noBagScanContent()
    }
}

/**
 * The card's content while a bag has no scan yet: the bag icon and a short message.
 */
@Composable
private fun noBagScanContent() {
    // The icon and the text share one colour resource. The icon's content description comes from a
    // string resource, unlike the hard-coded descriptions on the scan icons.
    Row(
        modifier = Modifier.padding(Dimensions.Padding.M),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_baggage),
            contentDescription = stringResource(R.string.no_bag_scan_icon),
            tint = colorResource(R.color.brand_midnight_500)
        )
        Spacer(modifier = Modifier.width(Dimensions.Padding.S))
        Text(
            text = stringResource(R.string.no_bag_scan_message),
            color = colorResource(R.color.brand_midnight_500)
        )
    }
}

// "PSUX" scans get question mark icons, all others check marks; the first scan gets the filled variant.
@Composable
private fun getBagScanIconId(
    bagScans: List<BagScan>,
    bagScan: BagScan,
): Int {
    // firstIndex is nullable; when it is null, neither branch's first-index test passes, so every
    // scan gets a hollow icon.
    val indexOfCurrent = bagScans.indexOf(bagScan)
    val firstIndex = Constants.ARRAY_FIRST_INDEX
    // The comparison is exact and case-sensitive, so any other value, including null, falls to the
    // check icons. For example, if ARRAY_FIRST_INDEX equals 0, the list [PSUX scan, other scan]
    // yields ic_question_filled and then ic_hollow_check.
    return if (bagScan.readingLocation == "PSUX") {
        if (firstIndex != null && indexOfCurrent == firstIndex) {
            R.drawable.ic_question_filled
        } else {
            R.drawable.ic_question_hollow
        }
    } else {
        if (firstIndex != null && indexOfCurrent == firstIndex) {
            R.drawable.ic_solid_check
        } else {
            R.drawable.ic_hollow_check
        }
    }
}

/**
 * Builds a full ColorTokens with fixed colours for previews. The views here read only
 * textAndIcon.standard (black) and muted (dark grey) for text, status.success (green) for check
 * tints and border.divider (light grey) for timeline lines.
 */
fun generateMockColorTokens(): ColorTokens {
    return ColorTokens(
        background = ColorTokens.BackgroundColors(
            standard = Color.White,
            utility = Color.LightGray
        ),
        border = ColorTokens.BorderColors(
            bold = Color.Black,
            brand = Color.Blue,
            standard = Color.Gray,
            divider = Color.LightGray,
            dividerInverse = Color.DarkGray,
            inverse = Color.White,
            subtle = Color(0xFFEEEEEE),
        ),
        brand = ColorTokens.BrandColors(
            primary = Color.Blue,
            primaryBold = Color(0xFF0000AA),
            primaryMuted = Color(0xFF6666FF),
            primarySubtle = Color(0xFFCCCCFF),
            secondary = Color.Cyan,
            secondaryBold = Color(0xFF0088AA),
            secondaryMuted = Color(0xFF66CCFF),
            secondarySubtle = Color(0xFFCCEEFF),
            tertiary = Color.Green,
            tertiaryBold = Color(0xFF008800),
            tertiaryMuted = Color(0xFF66FF66),
            tertiarySubtle = Color(0xFFCCFFCC)
        ),
        fare = ColorTokens.FareColors(
            basicEconomy =Color.Gray,
            business = Color.Blue,
            economy = Color.Green,
            first = Color.Magenta,
            premiumEconomy =Color.Cyan
        ),
        status = ColorTokens.StatusColors(
            standard = Color.Gray,
            error = Color.Red,
            errorSubtle = Color(0xFFFFCCCC),
            info = Color.Blue,
            infoSubtle = Color(0xFFCCCCFF),
            success = Color.Green,
            successSubtle = Color(0xFFCCFFCC),
            warning = Color.Yellow,
            warningSubtle = Color(0xFFFFFFC0)
        ),
        surface = ColorTokens.SurfaceColors(
            accent1 = Color(0xFFEEEEFF),
            accent1Muted = Color(0xFFF5F5FF),
            accent1Subtle = Color(0xFFFAFAFF),
            accent2 = Color(0xFFFFEEEE),
            accent2Muted = Color(0xFFFFF5F5),
            standard = Color.White,
            inverse = Color.Black,
            inverseSubtle = Color.DarkGray,
            neutral = Color.Black,
            neutralMedium = Color.Gray,
            neutralSubtle = Color.LightGray
        ),
        textAndIcon = ColorTokens.TextAndIconColors(
            accent1 = Color.Blue,
            standard = Color.Black,
            disabled = Color.Gray,
            inverse = Color.White,
            inverseDisabled = Color.LightGray,
            inverseMuted = Color(0xFFCCCCCC),
            linkStandard = Color.Blue,
            linkInverseStandard = Color.Cyan,
            muted = Color.DarkGray,
        ),
        tier = ColorTokens.TierColors(
            lounge = ColorTokens.TierColors.LoungeColors(
                lounge = Color(0xFFFFD700),
                loungePlus = Color(0xFFFFAA00)
            ),
            loyalty = ColorTokens.TierColors.LoyaltyColors(
                gold = Color(0xFFFFD700),
                goldMuted = Color(0xFFFFEB80),
                platinum = Color(0xFFE5E4E2),
                platinumMuted = Color(0xFFF2F1F1),
                silver = Color(0xFFC0C0C0),
                silverMuted = Color(0xFFE0E0E0),
                titanium = Color(0xFF878681),
                titaniumMuted = Color(0xFFC3C3C0)
            ),
            oneworld = ColorTokens.TierColors.OneworldColors(
                emerald = Color(0xFF50C878),
                ruby = Color(0xFFE0115F),
                sapphire = Color(0xFF0F52BA)
            )
        )
    )
}

/**
 * Every role shares one size-14, weight-400 token. In previews, bodySm and bodyXs, the two styles
 * used here, therefore render alike, and the date line is no smaller than the description.
 */
fun generateMockTypographyTokens(): TypographyTokens {
    val mockTypographyToken = TypographyToken(
        fontFamily = "AS Circular",
        fontSize = (14).toFloat(),
        fontWeight = "400",
        lineHeight = "20px",
        letterSpacing = (0.toFloat()),
    )
    return TypographyTokens(
        display2xl = mockTypographyToken,
        displayXl = mockTypographyToken,
        displayLg = mockTypographyToken,
        displayMd = mockTypographyToken,
        displaySm = mockTypographyToken,
        displayXs = mockTypographyToken,
        headingXl = mockTypographyToken,
        headingLg = mockTypographyToken,
        headingMd = mockTypographyToken,
        headingSm = mockTypographyToken,
        headingXs = mockTypographyToken,
        heading2xs = mockTypographyToken,
        bodyLg = mockTypographyToken,
        bodyDefault = mockTypographyToken,
        bodySm = mockTypographyToken,
        bodyXs = mockTypographyToken,
        body2xs = mockTypographyToken,
        accent2xl = mockTypographyToken,
        accentXl = mockTypographyToken,
        accentLg = mockTypographyToken,
        accentMd = mockTypographyToken,
        accentSm = mockTypographyToken,
        accentXs = mockTypographyToken,
        accent2xs = mockTypographyToken
    )
}

/**
 * Builds a single tracking whose five scans fill the timeline previews. List order is display
 * order, so the first entry becomes the current row.
 */
fun generateMockBagTracking(): List<BagTracking> {
    val bagTracking = BagTracking(
        "Denver",
        "Passenger",
        "34567890",
        0,
        emptyList(),
        "code123",
        emptyList()
    ).apply {
        // Both lists are assigned after construction inside apply, so they must be mutable
        // properties of BagTracking.
        scheduledItinerarySegments = listOf(
            ScheduleItinerarySegment(1, "AS", "", "DCA", "OOG", "1234"),
            ScheduleItinerarySegment(2, "AS", "", "SEA", "OOG", "1234")
        )
        bagScans = listOf(
            BagScan("OOG", "BC10", "This bag is at carousel 10", "2023-01-04 00:35:11Z", 1, ""),
            BagScan("WRG", "PBC25", "Bags for AS 853 are arriving at baggage claim", "2023-01-04 00:35:11Z", 1, ""),
            BagScan("WRG", "PBC", "Bags for AS 853 will be heading to carousel 19", "2023-01-04 00:10:11Z", 1, ""),
            BagScan("DCA", "PSU", "Loading bag onto plane", "2023-01-03 22:14:11Z", 2, ""),
            BagScan("SEA", "BCH", "Bag accepted for SEA-LAX", null, 1, "")
        )
    }

    return listOf(bagTracking)
}

/**
 * Two-scan mock; run wraps the configured tracking in a one-element list, matching the other
 * builders' return type.
 */
fun generateMockBagTrackingWithPSUX(): List<BagTracking> =
    BagTracking("Passenger Test", "Test", "34567890", 0, emptyList(), "code123", emptyList())
        .apply {
            scheduledItinerarySegments = listOf(
                ScheduleItinerarySegment(1, "AS", "", "KTN", "WRG", "1234")
            )
            bagScans = listOf(
                BagScan("DCA", "PSUX", "Loading scan not registered", "2023-01-03 22:14:11Z", 1, "Your bag should have been scanned by now, but it isn’t appearing in the system. Please contact the baggage office at your destination for assistance."),
                BagScan("SEA", "BCH", "Bag accepted for KTN-WRG", null, 1, null)
            )
        }
        .run { return listOf(this) }

/**
 * Its single scan is both first and last, so the timeline draws it with no divider or bottom
 * spacer, and setBagScanTextColor gives it the standard colour.
 */
fun generateMockBagTrackingWithBCH(): List<BagTracking> =
    BagTracking("Robin Sample", "Test", "34567890", 0, emptyList(), "code123", emptyList())
        .apply {
            scheduledItinerarySegments = listOf(
                ScheduleItinerarySegment(1, "AS", "", "WRG", "KTN", "1234")
            )
            bagScans = listOf(
                BagScan("SEA", "BCH", "Bag accepted for SEA-WRG", null, 1, null)
            )
        }
        .run { return listOf(this) }


/**
 * Previews build their mock tokens and data inline, so they render without any app state.
 */
@Preview(
    name = "BagTracking Expandable state"
)
@Composable
fun BagTrackingExpandableStatePreview() {
    BagTrackingView(
        BagTrackingModuleState(generateMockBagTracking().first(), true),
        generateMockColorTokens(),
        generateMockTypographyTokens()
    )
}

@Preview(
    name = "BagTracking With BCH Expandable state"
)
@Composable
fun BagTrackingWithBCHExpandableStatePreview() {
    BagTrackingView(
        BagTrackingModuleState(generateMockBagTrackingWithBCH().first(), true),
        generateMockColorTokens(),
        generateMockTypographyTokens()
    )
}

@Preview(
    name = "BagTracking Collapsed state"
)
@Composable
fun BagTrackingCollapsedStatePreview() {
    BagTrackingView(
        BagTrackingModuleState(generateMockBagTracking().first(), false),
        generateMockColorTokens(),
        generateMockTypographyTokens()
    )
}

@Preview(
    name = "BagTracking No Bag Scan"
)
/**
 * This preview needs no data because NoBagScanView reads only resources.
 */
@Composable
fun NoBagScanPreview() {
    NoBagScanView()
}

@Preview(
    name = "ViewOnly Collapsed State"
)
/**
 * Renders the same input as the collapsed-state preview, indexing with [0] instead of first().
 */
@Composable
fun BagTrackingViewPreview() {
    BagTrackingView(
        BagTrackingModuleState(generateMockBagTracking()[0], false),
        generateMockColorTokens(),
        generateMockTypographyTokens()
    )
}
