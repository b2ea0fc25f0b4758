/*
 * Composable pieces for a trips list. TripCell draws a card for a reservation-backed trip, and
 * FlightCard draws a card for a single tracked flight segment. Both cards first report pixel sizes
 * through viewParamsCallback. Both then stack the same building blocks: a destination title, a
 * schedule line and a bordered details button. The title is resolved by getCardNameOrDestination,
 * which checks a custom or cached name and a multiple-cities case before falling back to the plain
 * destination. OverflowMenuButton turns menu choices into calls on OverflowMenuActionHandler. The
 * plain helpers at the end format passenger names as first name plus last initial and put text on
 * the clipboard.
 */
package com.ixleto.android.views.trips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.OverflowMenuActionHandler
import com.ixleto.android.newtrips.TripCard
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.TripsUtil
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.dimensions.localSize
import com.ixleto.android.utils.dpToPx
import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.views.OperatorAirlineTailCollectionComposeView
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.unit.DpOffset
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.managers.DataManager
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.pxToDp
import com.ixleto.android.viewmodel.trips.TripsViewModel
import org.koin.compose.koinInject
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.ixleto.android.managers.ReservationsDataManager
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.AlaskaDateUtil
import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.text.style.TextOverflow
import com.ixleto.android.models.Passenger
import com.ixleto.android.ui.theme.components.BorderedButtonDefault

const val UNIFIED_TRIPS_CELL_PILL_DIVIDER = " • "

/**
 * Draws a full-width rounded pill with the label at the start and a small circular chevron at the
 * end, pushed apart by SpaceBetween. chevronIsHighlighted changes only the fill of the chevron's
 * circle. The arrow tint stays black and the pill and text colors always come from the caller.
 */
@Composable
fun CellSectionPill(
    modifier: Modifier = Modifier,
    contentColor: Color,
    pillContainerColor: Color,
    pillContents: String,
    chevronIsHighlighted: Boolean = false
) {
    val chevronContainerColor: Color = if (chevronIsHighlighted) Color(0xFFFFC439) else Color.White

    // Padding comes before background and clip. The 12 dp insets at start, end and bottom
    // therefore stay outside the pill, and the 32 dp rounded shape covers only the inset area. The
    // top edge gets no inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
                end = 12.dp,
                bottom = 12.dp
            )
            .background(
                pillContainerColor,
                RoundedCornerShape(32.dp)
            )
            .clip(RoundedCornerShape(32.dp)),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .padding(
                    horizontal = LocalPadding.current.dsPaddingHorizontalSize75,
                    vertical = 6.dp
                ),
            text = pillContents,
            style = AlaskaLocalTypography.current.textBodyDefaultEmphasis,
            color = contentColor
        )
        Surface(
            modifier = Modifier.padding(
                end = LocalPadding.current.dsPaddingRightSize75,
                start = LocalPadding.current.dsPaddingBottomSize100
            ),
            shape = CircleShape,
            color = chevronContainerColor,
            border = BorderStroke(1.dp, Color.LightGray)
        ) {
            // The 1 dp padding is applied after the clip, so the arrow is drawn slightly smaller
            // than the 16.5 dp circle around it.
            Icon(
                modifier = Modifier
                    .size((16.5).dp)
                    .clip(CircleShape)
                    .padding(1.dp)
                    .align(Alignment.CenterVertically),
                imageVector = Icons.Default.ArrowForward,
                contentDescription = null,
                tint = Color.Black
            )
        }
    }
}

/**
 * Draws a banner row of icon and emphasized label. The background is applied before the padding,
 * so the color reaches the row's edges while the content is inset by the design-token paddings.
 * TripCell uses this one layout for three different notices, changing only the color token, icon,
 * description and label.
 */
@Composable
fun ScheduleChangeSection(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    itineraryChangeIconPainter: Painter,
    itineraryChangeIconContentDescription: String,
    itineraryChangeLabel: String
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                backgroundColor,
                // only the top corners are rounded
                RoundedCornerShape(
                    topStart = LocalSize.current.dsSizeBorderRadiusMedium,
                    topEnd = LocalSize.current.dsSizeBorderRadiusMedium
                )
            )
            .padding(
                start = LocalPadding.current.dsPaddingHorizontalSize200,
                top = LocalPadding.current.dsPaddingTopSize200,
                end = LocalPadding.current.dsPaddingHorizontalSize200,
                bottom = LocalPadding.current.dsPaddingBottomSize150
            )
    ) {
        Icon(
            painter = itineraryChangeIconPainter,
            contentDescription = itineraryChangeIconContentDescription
        )
        Text(
            text = itineraryChangeLabel,
            modifier = Modifier
                .padding(start = LocalPadding.current.dsPaddingGapSize100)
                .align(Alignment.CenterVertically),
            style = AlaskaLocalTypography.current.textBodyDefaultEmphasis
        )
    }
}

// Lays out one trip card with its destination, schedule notices, passengers and details.
@Composable
fun TripCell(
    tripCard: TripCard,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    onReservationClicked: (Reservation) -> Unit,
    showDestination: Boolean,
    isCompact: Boolean,
    currentTheme: AppTheme,
    viewParamsCallback: (Float, Float, Float) -> Unit
) {
    // Report the interim layout dimensions to the caller
    viewParamsCallback(
        InterimHorizontalPadding(),
        InterimBottomPadding(),
        InterimCornerRadius()
    )

    // Collect trip state from Flow
    val tripState = tripCard.trip.collectAsState(initial = null)

    // Read once and reused as a remember key for both derived values below and in the check that
    // hides the destination image.
    val isScheduleChange = tripCard.reservation.isScheduleChange

    // Compute formatted passenger names
    val formattedPassengerNames = remember(isScheduleChange, tripState.value, tripCard.reservation.passengers) {
        // Trip passengers are used only after the trip flow has emitted a non-null value. Until
        // then, with the initial null, a schedule-change card shows the reservation's passengers.
        // tripState.value is a key, so the list is recomputed on each emission and can switch
        // sources after the first one.
        if (tripCard.reservation.isScheduleChange && tripState.value != null) {
            // Use trip passengers for schedule change scenarios
            val trip = tripState.value
            // Converts whatever collection the trip holds into a list. A null passengers value
            // becomes an empty list, and the formatter then returns an empty list.
            formatPassengerNamesFromTrip(trip?.passengers?.toList().orEmpty())
        } else {
            // Use reservation passengers for regular scenarios
            formattedPassengerNames(tripCard.reservation.passengers)
        }
    }

    // Compute formatted schedule date string
    val formattedScheduleDate = remember(isScheduleChange, tripState.value, tripCard.scheduleDate) {
        // Unlike the passenger branch, this one has no null check. On a schedule change the
        // generator receives tripState.value even while it is still the initial null.
        if (tripCard.reservation.isScheduleChange) {
            // Use TripsUtil for schedule change scenarios
            TripsUtil.generateScheduleDateStringFromTrip(tripState.value)
        } else {
            // Use reservation schedule date for regular scenarios
            tripCard.scheduleDate
        }
    }

    Box {
        // The white background uses the same medium radius token that InterimCornerRadius reports
        // through the callback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(LocalSize.current.dsSizeBorderRadiusMedium)
                ),
            verticalAlignment = Alignment.Top,
        ) {
            // A missing disruptionDetails counts as no active disruption, because the null-safe
            // chain yields null and null is not equal to true.
            val isActiveDisruption = tripCard.reservation.disruptionDetails?.isActiveDisruption == true

            Column(
                modifier = Modifier.padding(bottom = LocalPadding.current.dsPaddingGapSize200),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The image appears only when the caller asks for it, the card is not compact, and
                // none of the three notices applies. Any notice banner takes the image's place,
                // and the banner's rounded top corners then sit at the card's top.
                if (showDestination && !isCompact && !isScheduleChange &&
                    !isActiveDisruption && !(tripCard.reservation.isFlightRerouted)
                ) {
                    // The URL is built by appending the destination airport code to a fixed path.
                    // TripDestinationImage keeps its loading state per URL, so a different airport
                    // code starts a fresh load.
                    TripDestinationImage(
                        modifier = Modifier.wrapContentHeight(),
                        destinationImageUrl = "https://images.example/-/media/images/common-assets/destinations/800x800/${tripCard.destinationAirportCode}"
                    )
                }

                // Schedule Change Section
                if (tripCard.reservation.isScheduleChange) {
                    // The three notice checks are independent, so more than one banner can stack.
                    // They always appear in this order: schedule change, active disruption,
                    // reroute.
                    ScheduleChangeSection(
                        backgroundColor = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerWarningInverse),
                        itineraryChangeIconPainter = painterResource(R.drawable.ic_bell),
                        itineraryChangeIconContentDescription = stringResource(R.string.new_trips_schedule_change_icon),
                        itineraryChangeLabel = stringResource(R.string.new_trips_schedule_change)
                    )
                }

                // Active Disruption Section
                if (tripCard.reservation.disruptionDetails?.isActiveDisruption == true) {
                    // The disruption and reroute banners share the error container color and icon.
                    // Only their description and label resources differ.
                    ScheduleChangeSection(
                        backgroundColor = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerErrorInverse),
                        itineraryChangeIconPainter = painterResource(R.drawable.ic_flight_changes),
                        itineraryChangeIconContentDescription = stringResource(R.string.new_trips_itinerary_rebooked_icon),
                        itineraryChangeLabel = stringResource(R.string.new_trips_itinerary_rebooked)
                    )
                }

                // Flight Re-routed Section
                if (tripCard.reservation.isFlightRerouted) {
                    ScheduleChangeSection(
                        backgroundColor = LocalColors.current.toColor(ColorTokenIdentifier.dsContainerErrorInverse),
                        itineraryChangeIconPainter = painterResource(R.drawable.ic_flight_changes),
                        itineraryChangeIconContentDescription = stringResource(R.string.new_trips_flight_re_routed_icon),
                        itineraryChangeLabel = stringResource(R.string.new_trips_flight_re_routed)
                    )
                }

                // Flight Info Header
                FlightInfoHeader(tripCard, overflowMenuActionHandler, currentTheme, onReservationClicked)

                // Holds the text blocks in a fixed order: destination title, schedule line,
                // passenger row, then the details button.
                Column(
                    modifier = Modifier.padding(
                        start = LocalPadding.current.dsPaddingGapSize200,
                        end = LocalPadding.current.dsPaddingHorizontalSize200
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The whole tripCard is passed as the card, so getCardNameOrDestination takes
                    // its TripCard branch and checks customName rather than the reservation cache.
                    TripCardDestinationInfo(
                        tripCard.destinationCityState,
                        tripCard.destinationAirportCode,
                        tripCard,
                        currentTheme
                    )
                    // Schedule Date String
                    TripScheduleLabel(formattedScheduleDate, currentTheme)
                    // Passenger Information
                    PassengerInfo(formattedPassengerNames, currentTheme)
                    // Trip Details Button
                    TripDetailsButton(tripCard, currentTheme, onReservationClicked)
                }
            }
        }
    }
}

/**
 * Each of these three helpers converts a design-token dp value to pixels with dpToPx, giving the
 * Float that viewParamsCallback expects. They are composable only because they read composition
 * locals.
 */
@Composable
fun InterimHorizontalPadding() = dpToPx(localPadding.current.dsPaddingHorizontalSize300)

@Composable
fun InterimBottomPadding() = dpToPx(localPadding.current.dsPaddingVerticalSize300)

@Composable
fun InterimCornerRadius() = dpToPx(localSize.current.dsSizeBorderRadiusMedium)

// Loads the destination image in a 1dp probe first and shows it full width with rounded
// top corners only once that load has succeeded.
@Composable
fun TripDestinationImage(
    modifier: Modifier = Modifier,
    destinationImageUrl: String
) {
    // Both flags are remembered with the URL as key. A new URL resets them to false, which
    // recomposes the hidden probe and starts a new load.
    var isImageLoaded by remember(destinationImageUrl) { mutableStateOf(false) }
    var isImageFinished by remember(destinationImageUrl) { mutableStateOf(false) }

    // The probe stays in composition only until the first success or error. After either result it
    // leaves composition.
    if (!isImageFinished) {
        // The probe is 1 dp square, so the card reserves no image space while loading. It uses the
        // same memory and disk cache keys as the visible request below, so the second load can be
        // served from cache instead of the network.
        AsyncImage(
            model =
                ImageRequest
                .Builder(
                        LocalContext.current
                    )
                .data(destinationImageUrl)
                .crossfade(500)
                .dispatcher(Dispatchers.IO)
                .memoryCacheKey(destinationImageUrl)
                .diskCacheKey(destinationImageUrl)
                .diskCachePolicy(coil.request.CachePolicy.ENABLED)
                .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier.size(1.dp),
            onSuccess = {
                isImageLoaded = true
                isImageFinished = true
            },
            onError = {
                isImageLoaded = false
                isImageFinished = true
            }
        )
    }
    // The visible image is composed only after a successful probe. On error, isImageLoaded stays
    // false while isImageFinished becomes true, so nothing is drawn and the card has no image area
    // at all.
    if (isImageLoaded) {
        val imageRequest =
                ImageRequest
                    .Builder(
                            LocalContext.current
                        )
                    .data(destinationImageUrl)
                    .crossfade(500)
                    .dispatcher(Dispatchers.IO)
                    .memoryCacheKey(destinationImageUrl)
                    .diskCacheKey(destinationImageUrl)
                    .diskCachePolicy(coil.request.CachePolicy.ENABLED)
                    .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
                    .build()
        // The image is cropped to fill 204 dp in height at full width. Its top corners are clipped
        // with the same medium radius as the card background, so it sits flush with the card's
        // rounded top.
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(id = R.string.next_destination_image),
            contentScale = ContentScale.Crop,
            modifier =
                modifier
                    .height(204.dp)
                    .fillMaxWidth()
                    .clip(
                        shape =
                            RoundedCornerShape(
                                topStart = localSize.current.dsSizeBorderRadiusMedium,
                                topEnd = localSize.current.dsSizeBorderRadiusMedium
                            )
                    ).clipToBounds()
        )
    }
}

// Tracking flight header row: lays out the operator tails, the tracking title,
// a flexible spacer and the overflow menu button.
@Composable
fun TrackingFlightHeader(
    modifier: Modifier = Modifier,
    flightSegment: FlightSegment,
    operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    currentTheme: AppTheme
) {
    val colors = currentTheme.basicTokens.color
    val typography = currentTheme.basicTokens.typography
    // The title text uses the theme's bodyXs token instead of the composition-local typography
    // that TripCell's pieces use.
    val textStyle =
        TextStyle().applyTypography(typography.bodyXs)
    val textColors = colors.textAndIcon

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = LocalPadding.current.dsPaddingTopSize100,
                bottom = LocalPadding.current.dsPaddingVerticalSize100
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        OperatorAirlineTailCollectionComposeView(
            modifier = Modifier.padding(end = LocalPadding.current.dsPaddingHorizontalSize100),
            operatorAirlineTailCollectionProperties = operatorAirlineTailCollectionProperties
        )
        // The title is formatted from the operating carrier's code and operating flight number.
        // The cache lookup in getCardNameOrDestination keys on the marketed flight number instead.
        Text(
            text = stringResource(
                id = R.string.new_trips_tracking_title,
                flightSegment.operatedBy.airline.code,
                flightSegment.operatedBy.flightNumber
            ),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    top = LocalPadding.current.dsPaddingVerticalSize25,
                    end = LocalPadding.current.dsPaddingGapSize25
                ),
            color = textColors.standard,
            style = textStyle
        )
        // The weighted spacer takes all leftover width, so the overflow button always ends up at
        // the row's end whatever the title length.
        Spacer(modifier = Modifier.weight(1f))
        /**
         * More Options for Unified Card
         */
        OverflowMenuButton(
            card = flightSegment,
            overflowMenuActionHandler = overflowMenuActionHandler
        )
    }
}

/**
 * Draws the card for a single flight segment. It reports the same interim sizes as TripCell, then
 * stacks the tracking header, destination title, a schedule line derived from the departure time,
 * and a flight details button. Its background radius is a fixed 16 dp rather than the medium size
 * token.
 */
@Composable
fun FlightCard(
    flightSegment: FlightSegment,
    operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    onFlightClicked: (FlightSegment) -> Unit,
    currentTheme: AppTheme,
    viewParamsCallback: (horizontalPadding: Float, bottomPadding: Float, cornerRadius: Float) -> Unit,
) {
    // This runs during every composition and recomposition, so the caller receives the three pixel
    // values each time the card recomposes.
    viewParamsCallback(
        InterimHorizontalPadding(),
        InterimBottomPadding(),
        InterimCornerRadius(),
    )
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(shape = RoundedCornerShape(16.dp), color = Color.White),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = localPadding.current.dsPaddingGapSize200,
                        bottom = localPadding.current.dsPaddingGapSize200
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TrackingFlightHeader(
                    flightSegment = flightSegment,
                    operatorAirlineTailCollectionProperties = operatorAirlineTailCollectionProperties,
                    overflowMenuActionHandler = overflowMenuActionHandler,
                    currentTheme = currentTheme,
                )
                Column(
                    modifier = Modifier
                        .padding(end = localPadding.current.dsPaddingHorizontalSize200),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Uses the arrival airport's location and code. Passing the segment itself
                    // routes the title through the FlightSegment branch of
                    // getCardNameOrDestination, which can replace the location with a cached name.
                    TripCardDestinationInfo(
                        flightSegment.arrivalInfo.airport.location,
                        flightSegment.arrivalInfo.airport.code,
                        flightSegment,
                        currentTheme,
                    )

                    // Drop the part after the last comma, then remove the remaining commas
                    val scheduledLocalDateTime = flightSegment.departureInfo.scheduledLocalDateTime!!
                    // The departure time must be non-null, because the !! throws otherwise. It
                    // must also contain a comma, because lastIndexOf returns -1 without one and
                    // substring then throws. For example, "A, B C, D" is cut to "A, B C" and then
                    // becomes "A B C".
                    val scheduleDate = scheduledLocalDateTime
                        .substring(0, scheduledLocalDateTime.lastIndexOf(','))
                        .replace(",", "")
                    TripScheduleLabel(
                        scheduleDate = scheduleDate,
                        currentTheme
                    )

                    // Clicking passes the same segment instance back through onFlightClicked.
                    FlightDetailsButton(flightSegment, currentTheme, onFlightClicked)
                }
            }
        }
    }
}

//region Public Views

@Composable
fun OverflowMenuButton(
    modifier: Modifier = Modifier,
    card: Any,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    onPlaceholderClick: (Reservation) -> Unit = {},
) {
    // Holds whether the menu is open. It is remembered without a key, so it survives a change of
    // card. Clicking the icon sets it to true, and both dismissal and every menu item set it back
    // to false.
    val optionsMenuState = remember { mutableStateOf(false) }
    // Holds the card cast to Reservation, or null for any other type. Its only use here is as the
    // argument to hasAlaskaTicketStock.
    val reservationState = remember(card) {
        mutableStateOf(card as? Reservation)
    }
    // The view model is resolved from Koin and is only asked whether the change and cancel items
    // apply.
    val model = koinInject<TripsViewModel>()

    // Captures the first passenger's last name and the confirmation code for the change and cancel
    // links. Both are null for non-reservation cards, and the last name is also null when the
    // reservation has no passengers.
    val (lastNameForDeletion, confNumForDeletion) = remember(card) {
        if (card is Reservation) {
            card.passengers.firstOrNull()?.lastName to card.confirmationCode
        } else {
            null to null
        }
    }
    val padding = LocalPadding.current


    // The menu flag is set on every click. A placeholder reservation is also passed to
    // onPlaceholderClick first.
    IconButton(
        onClick = {
            if (card is Reservation && card.isPlaceHolder()) {
                onPlaceholderClick(card)
            }
            optionsMenuState.value = true
        },
        modifier = modifier
            .padding(
                end = padding.dsPaddingHorizontalSize25,
            )
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_more_options_circle),
            contentDescription = null,
            tint = MaterialTheme.colors.primary
        )
    }

    // For placeholder reservations the function returns before the menu is composed. The flag
    // still becomes true, but no menu appears, so a click reaches only onPlaceholderClick.
    if (card is Reservation && card.isPlaceHolder()) return

    // Shift the menu towards the horizontal center of the screen
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    // Half the screen width in dp, minus 20. For example, if pxToDp converts the width to 400, the
    // menu is shifted 400 / 2 - 20 = 180 dp along the x axis.
    val h = pxToDp(displayMetrics.widthPixels) / 2 - 20
    val optionsMenuOffset = DpOffset(h.dp, 0.dp)
    val optionsMenuWidth = 160.dp
    androidx.compose.material.DropdownMenu(
        modifier = Modifier.width(optionsMenuWidth),
        expanded = optionsMenuState.value,
        offset = optionsMenuOffset,
        onDismissRequest = { optionsMenuState.value = false },
    ) {
        // The cache entry is looked up through the reservations data manager by confirmation code.
        // It stays null for every other card type, which leaves only the FlightSegment case able
        // to show Delete for them.
        val cacheStorage: AlaskaCacheEntryPojo? = if (card is Reservation) {
            val reservationMgr = DataManager.getInstance().reservationsDataManager
            reservationMgr.getReservationInCachePojo(LocalContext.current, card.confirmationCode)
        } else {
            null
        }

        if (card is Reservation) {
            val flight = card.trips.firstOrNull()?.flights?.firstOrNull()
            // Change and Cancel appear only for a reservation whose first trip has at least one
            // flight and for which hasAlaskaTicketStock returns true. The two items always appear
            // together.
            if (flight != null && model.hasAlaskaTicketStock(reservationState.value, flight)) {
                DropdownMenuItem(
                    text = { androidx.compose.material3.Text("Change reservation") },
                    onClick = {
                        optionsMenuState.value = false
                        overflowMenuActionHandler.openChangeReservationLink(
                            lastNameForDeletion, confNumForDeletion
                        )
                    }
                )
                DropdownMenuItem(
                    text = { androidx.compose.material3.Text("Cancel reservation") },
                    onClick = {
                        optionsMenuState.value = false
                        overflowMenuActionHandler.openCancelReservationLink(
                            lastNameForDeletion, confNumForDeletion
                        )
                    }
                )
            }
        }

        // Share, Edit Name and Add to calendar are shown for every non-placeholder card and pass
        // the card through as Any. The first two labels are literal text, and the third comes from
        // string resources.
        DropdownMenuItem(
            text = { androidx.compose.material3.Text("Share") },
            onClick = {
                optionsMenuState.value = false
                overflowMenuActionHandler.shareCard(card)
            }
        )

        DropdownMenuItem(
            text = { androidx.compose.material3.Text("Edit Name") },
            onClick = {
                optionsMenuState.value = false
                overflowMenuActionHandler.showEditNameDialog(card)
            }
        )

        DropdownMenuItem(
            text = { androidx.compose.material3.Text(stringResource(R.string.add_to_calendar)) },
            onClick = {
                optionsMenuState.value = false
                overflowMenuActionHandler.addToCalendar(card)
            }
        )

        // Delete is offered for a reservation whose cache entry counts as a tracked trip or a
        // local trip, and for any FlightSegment. A reservation missing from the cache never gets
        // it. The second argument is always false from here.
        if ((cacheStorage != null && (AlaskaUtil.isReservationTrackedTrip(cacheStorage) || AlaskaUtil.isReservationLocalTrip(
                cacheStorage
            )))
            || card is FlightSegment
        ) {
            DropdownMenuItem(
                text = { androidx.compose.material3.Text(stringResource(R.string.delete)) },
                onClick = {
                    optionsMenuState.value = false
                    overflowMenuActionHandler.deleteCard(card, false)
                }
            )
        }
    }
}

//endregion Public Views

// A cached custom name wins; an empty trip location means the trip covers multiple cities.
@Composable
fun getCardNameOrDestination(destination: String, card: Any, context: Context): String {
    // Chooses the name by the card's runtime type. Any type other than the three handled ones
    // returns destination unchanged. The data-manager lookups run on every call, which means on
    // every recomposition of TripCardDestinationInfo.
    when (card) {
        is FlightSegment -> {
            // Builds the date part of the segment cache key from the departure time, using the two
            // patterns shown.
            val departureDate =
                AlaskaDateUtil.formatDate(
                    card.departureInfo.scheduledLocalDateTime,
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd"
                )
            // The cache key is the marketed flight number, the departure date, and the departure
            // and arrival airport codes. A segment with a different marketed number or date finds
            // no entry.
            val segmentInCache: AlaskaCacheEntryPojo? =
                DataManager.getInstance().segmentDataManager.getSegmentInCachePojo(
                    context,
                    card.marketedBy.flightNumber,
                    departureDate,
                    card.departureInfo.airport.code,
                    card.arrivalInfo.airport.code
                )
            val cachedName = segmentInCache?.extra
            // An empty cached name is treated the same as a missing one and falls back to
            // destination.
            return if (!cachedName.isNullOrEmpty()) cachedName else destination
        }
        is TripCard -> {
            // The TripCard branch reads customName straight from the card with no cache lookup.
            // Its precedence is custom name, then the multiple-cities string when the
            // reservation's destination location is empty, then destination.
            val customName = card.customName
            val location = card.reservation.tripDestination.location
            val isMultipleCities = location.isEmpty()
            if (!customName.isNullOrEmpty()) {
                return customName
            }
            if (isMultipleCities) {
                return context.getString(R.string.multiple_cities)
            }
            return destination
        }
        is Reservation -> {
            // The Reservation branch follows the same precedence as the TripCard branch, but its
            // name comes from the cache entry's extra field, looked up by confirmation code.
            val reservationsDataManager: ReservationsDataManager =
                DataManager.getInstance().reservationsDataManager
            val reservationInCache: AlaskaCacheEntryPojo? =
                reservationsDataManager.getReservationInCachePojo(context, card.confirmationCode)
            val cachedName = reservationInCache?.extra
            val location = card.tripDestination.location
            val isMultipleCities = location.isEmpty()
            if (!cachedName.isNullOrEmpty()) {
                return cachedName
            }
            if (isMultipleCities) {
                return context.getString(R.string.multiple_cities)
            }
            return destination
        }
        else -> return destination
    }
}

@Composable
fun TripCardDestinationInfo(
    destination: String,
    destinationAirportCode: String,
    card: Any,
    currentTheme: AppTheme
) {
    // The resolved name replaces only the first part of the heading. The airport code is always
    // appended after it.
    val destinationName = getCardNameOrDestination(destination, card, LocalContext.current)
    val headingStyle =
        applyTypography(
            TextStyle(),
            currentTheme.basicTokens.typography.headingLg
        )
    // Builds two spans in the same color: the name in the theme's headingLg style, then a space
    // and the airport code in the smaller textHeading300 style.
    val destinationAnnotatedString =
        buildAnnotatedString {
            withStyle(
                headingStyle
                    .toSpanStyle()
                    .copy(color = colorResource(id = R.color.onPrimaryLight))
            ) { append(destinationName) }

            withStyle(
                alaskaLocalTypography.current.textHeading300.toSpanStyle()
                    .copy(color = colorResource(id = R.color.onPrimaryLight))
            ) { append(" $destinationAirportCode") }
        }

    // The heading wraps to at most two lines. Overflow uses Text's default handling, because no
    // overflow mode is set here.
    Text(
        text = destinationAnnotatedString,
        modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
        maxLines = 2
    )
}

@Composable
fun TripScheduleLabel(scheduleDate: String, currentTheme: AppTheme) {
    // Shows the string exactly as given, in the theme's standard text color and bodySm style.
    // Callers do all date formatting before passing it in.
    Text(
        text = scheduleDate,
        modifier =
            Modifier.padding(
                top = localPadding.current.dsPaddingVerticalSize50,
                bottom = localPadding.current.dsPaddingVerticalSize75
            ),
        color = currentTheme.basicTokens.color.textAndIcon.standard,
        style =
            applyTypography(
                TextStyle(),
                currentTheme.basicTokens.typography.bodySm
            )
    )
}

// Shows at most two passenger names, followed by a "+N" count for the rest.
@Composable
fun PassengerInfo(
    passengerNames: List<String>,
    currentTheme: AppTheme,
    modifier: Modifier = Modifier
) {
    val color = currentTheme.basicTokens.color
    val typography = currentTheme.basicTokens.typography
    val textColor = color.textAndIcon.standard
    val style = TextStyle().applyTypography(typography.bodySm)
    // With five names, this yields the first two joined by " · ", and the remaining count is 3. An
    // empty list yields an empty string.
    val names = passengerNames.take(2).joinToString(" \u00b7 ")
    // Clamped so that lists of two or fewer names never produce a negative count.
    val remaining = (passengerNames.size - 2).coerceAtLeast(0)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = localPadding.current.dsPaddingGapSize200),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_passenger),
            contentDescription = stringResource(R.string.new_trips_passenger_info),
            tint = textColor
        )
        // The weighted, single-line names text ellipsizes first, so the "+N" count after it always
        // keeps its space.
        Text(
            text = names,
            modifier = Modifier
                .weight(1f)
                .padding(start = localPadding.current.dsPaddingHorizontalSize100),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
        // For example, with five passengers this shows " · +3". With two or fewer, nothing is
        // shown.
        if (remaining > 0) {
            Text(
                text = " \u00b7 +$remaining",
                modifier = Modifier.padding(start = localPadding.current.dsPaddingHorizontalSize50),
                color = textColor,
                maxLines = 1,
                style = style
            )
        }
    }
}

@Composable
fun TripDetailsButton(
    tripCard: TripCard,
    currentTheme: AppTheme,
    onReservationClicked: (Reservation) -> Unit
) {
    // The button border uses the same secondary-button text color as its label. Clicking passes
    // the card's reservation, not the TripCard, to the callback.
    val textColor = currentTheme.uiTokens.buttons.secondary.text
    BorderedButtonDefault(
        modifier = Modifier.fillMaxWidth(),
        textModifier = Modifier.padding(vertical = localPadding.current.dsPaddingVerticalSize75),
        text = stringResource(id = R.string.new_trips_trip_details),
        textColor = textColor,
        textStyle = TextStyle().applyTypography(currentTheme.basicTokens.typography.bodyDefault),
        startPainter = null,
        endPainter = null,
        borderColor = textColor,
        onButtonClick = { onReservationClicked(tripCard.reservation) }
    )

}

@Composable
fun FlightDetailsButton(
    flightSegment: FlightSegment,
    currentTheme: AppTheme,
    onFlightClicked: (FlightSegment) -> Unit
) {
    // Mirrors TripDetailsButton except for the label resource and passing the segment to
    // onFlightClicked.
    val textColor = currentTheme.uiTokens.buttons.secondary.text
    BorderedButtonDefault(
        modifier = Modifier.fillMaxWidth(),
        textModifier = Modifier.padding(vertical = localPadding.current.dsPaddingVerticalSize75),
        text = stringResource(id = R.string.new_trips_flight_details),
        textColor = textColor,
        textStyle = TextStyle().applyTypography(currentTheme.basicTokens.typography.bodyDefault),
        startPainter = null,
        endPainter = null,
        borderColor = textColor,
        onButtonClick = { onFlightClicked(flightSegment) }
    )

}

fun copyToClipboard(
    label: String,
    clipboardManager: ClipboardManager?,
    text: CharSequence
) {
    // A null manager makes the call a no-op, because of the safe call.
    clipboardManager?.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** Formats passengers as "First L" (first name and last initial) for card display. */
fun formattedPassengerNames(passengers: List<Passenger?>?): List<String> {
    // Both a null list and an empty list return an empty list.
    if (passengers.isNullOrEmpty()) return emptyList()
    // Null entries are dropped, so the output can be shorter than the input.
    return passengers.filterNotNull().map { it ->
        val first = it.firstName ?: ""
        // A missing first name or last name becomes an empty part, and trim removes the leftover
        // space. For example, first "X" with no last name gives "X", no first name with last "Yz"
        // gives "Y", and both missing gives "".
        val lastInitial = it.lastName?.firstOrNull()?.toString() ?: ""
        "$first $lastInitial".trim()
    }
}

// Helper function to format passenger names
fun formatPassengerNamesFromTrip(passengers: List<com.ixleto.android.models.trips.Passenger>?): List<String> {
    // A null or empty list returns an empty list. Otherwise null entries are dropped and each
    // remaining passenger gives the first name, a space, and the last name's first character.
    return if (passengers.isNullOrEmpty()) {
        emptyList()
    } else {
        // A blank last name contributes nothing, and trim removes the trailing space. For example,
        // first "X" and last "Yz" give "X Y".
        passengers.filterNotNull().map { 
            // Include full first name and first letter of last name
            "${it.firstName} ${it.lastName.firstOrNull() ?: ""}".trim()
        }
    }
}
