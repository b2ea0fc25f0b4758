package com.ixleto.android.views.trips

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.ReservationsDataManager
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.TripCard
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.AlaskaDateUtil

/**
 * Overflow menu for a trip cell. The icon opens a dropdown whose items depend on cardType: Active
 * cards get trip actions, all others get reservation actions. Below the menu, the check-in and
 * wallet buttons appear only for VIEW_TREKS cells.
 */
@Composable
fun OverflowMenuButton(
    card: UnifiedTripItem,
    cardType: TripCardType,
    cellAction: CellAction,
    currentTheme: AppTheme
) {
    // Remembered across recompositions. Only the icon tap sets it to true, and every item's
    // onClick sets it back to false, so each action closes the menu.
    var expanded by remember { mutableStateOf(false) }
    // Starts as null. The fetch overlay further down is composed only while this holds a
    // reservation, and it receives the holder itself so it can read and change it.
    val reservationState = remember { mutableStateOf<Reservation?>(null) }
    val selectedReservation by reservationState

    // Read on every recomposition. While the flag is on, the seat item (bk167) is left out of the
    // Active menu.
    val hideSeatsheetConfig =
        AlaskaLaunchDarkly.isVariationOn(AlaskaLaunchDarkly.HIDE_SEATSHEET)
    val context = LocalContext.current
    // This is null unless the card is a TripCard whose reservation has at least one segment. Both
    // share items build their flight tracker intent from it.
    val firstSegment =
        (card as? com.ixleto.android.newtrips.TripCard)?.reservation?.segments?.firstOrNull()

    Column(
        modifier =
            Modifier.semantics {
                // The whole cell column is announced with the generic button description.
                this.contentDescription = context.getString(R.string.button)
            }
    ) {
        // The icon is pinned to the top end. The menu column hangs from the guidelines, so the
        // popup anchors near the lower end of the cell rather than under the icon.
        androidx.constraintlayout.compose.ConstraintLayout {
            val (iconAnchor, columnContent) = createRefs()

            // Icon button (let it keep its default size, just anchor to end & top)
            Box(
                modifier =
                    Modifier.constrainAs(iconAnchor) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
                        .defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
                        .clickable {
                            // A tap anywhere in the 48dp minimum box opens the menu, even though
                            // the icon is smaller and has no click handler of its own.
                            expanded = true
                        }
            ) {
                // The spoken description and the test tag both follow the same split: Active cards
                // read "view trip", the rest read "view reservation".
                Icon(
                    painter = painterResource(id = R.drawable.ic_overflow_horizontal),
                    contentDescription =
                        if (cardType == TripCardType.Active) {
                            stringResource(id = R.string.accessibility_view_trip)
                        } else {
                            stringResource(
                                id = R.string.content_description_view_reservation
                            )
                        },
                    tint = currentTheme.basicTokens.color.textAndIcon.standard,
                    modifier =
                        Modifier.semantics {
                            this.contentDescription =
                                context.getString(R.string.button)
                        }
                            .testTag(
                                if (cardType == TripCardType.Active) {
                                    "view_edit_trip"
                                } else {
                                    "view_reservation"
                                }
                            )
                )
            }

            // Guidelines at 30dp from bottom and 176dp from end
            val guideline30 = createGuidelineFromBottom(30.dp)
            // The column's start links to this guideline and its end links to the parent end, so
            // the column is 176dp wide and starts 30dp above the bottom.
            val guideline176 = createGuidelineFromEnd(176.dp)

            // Column constrained to the end and to the guidelines
            Column(
                modifier =
                    Modifier.constrainAs(columnContent) {
                        end.linkTo(parent.end)
                        top.linkTo(guideline30)
                        start.linkTo(guideline176)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Dropdown Menu (List)
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    containerColor = currentTheme.basicTokens.color.fill.elevated.standard,
                    modifier =
                        Modifier.background(
                            currentTheme.basicTokens.color.fill.elevated.standard
                        )
                ) {
                    // Several Active items cast with as? followed by !!, so they throw if the card
                    // is not a TripCard. The Active type is assumed to always carry one.
                    if (cardType == TripCardType.Active) {
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.delete_trip
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard,
                                    modifier =
                                        Modifier.semantics {
                                            this.contentDescription =
                                                context.getString(
                                                    R.string
                                                        .delete_trip
                                                )
                                            // Marks the delete label as a button for screen
                                            // readers. The other labels do not set a role.
                                            role = Role.Button
                                        }
                                )
                            },
                            onClick = {
                                HomeScreenCellOnclick.deleteTrip(
                                    context = context,
                                    tripCard =
                                        (card as?
                                                com.ixleto.android.newtrips.TripCard)!!
                                )
                                expanded = false
                            }
                        )

                        // This item closes the menu before acting. The as? result is passed on
                        // without !!, so a non-TripCard card gives null here instead of throwing.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.take_trip_out_of_trips
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                )
                            },
                            onClick = {
                                expanded = false
                                if (cardType.toString() == CardType.ACTIVE.toString()) {
                                    // This runs only when the TripCardType name string equals
                                    // CardType.ACTIVE's string. The two are different types,
                                    // compared through toString().
                                    CommonCardMethods(context)
                                        .deleteTripOutOfTrips(
                                            card as? com.ixleto.android.newtrips.TripCard
                                        )
                                }
                            }
                        )

                        // This item uses the same string-name gate as above, but requires a
                        // TripCard through !!.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.add_to_calendar
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                )
                            },
                            onClick = {
                                if (cardType.toString() == CardType.ACTIVE.toString()) {
                                    ReservationFetchOverlay.addTripInCalendar(
                                        context,
                                        (card as?
                                                com.ixleto.android.newtrips.TripCard)!!
                                    )
                                }
                                expanded = false
                            }
                        )

                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.rename_trip
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                )
                            },
                            onClick = {
                                HomeScreenCellOnclick.renameTrip(
                                    context = context,
                                    tripCard =
                                        (card as?
                                                com.ixleto.android.newtrips.TripCard)!!
                                )
                                expanded = false
                            }
                        )
                        // Passes the wrapped card.card, not the UnifiedTripItem.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.trip_details
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                )
                            },
                            onClick = {
                                HomeScreenCellOnclick.viewTripTreks(context, card.card)
                                expanded = false
                            }
                        )

                        if (!hideSeatsheetConfig) {
                            // This is a hard cast, evaluated while the menu items compose rather
                            // than on click. If card.card is not a TripCard, composing the menu
                            // throws a ClassCastException.
                            val reservation = (card.card as TripCard).reservation
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = stringResource(id = R.string.bk167),
                                        color =
                                            currentTheme.basicTokens.color
                                                .textAndIcon
                                                .standard,
                                        modifier =
                                            Modifier.semantics {
                                                // The seat item is announced with the generic button
                                                // description instead of its visible text.
                                                contentDescription =
                                                    context.getString(
                                                        R.string.button
                                                    )
                                            }
                                    )
                                },
                                onClick = {
                                    ReservationFetchOverlay.openSelectSectionScreen(
                                        context,
                                        reservation,
                                        isChangeSeat = true
                                    )
                                    expanded = false
                                }
                            )
                        }
                        // Always shown for Active cards. Missing airport codes or flight number
                        // become empty strings in the intent.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.share_trip_in_context_menu
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                )
                            },
                            onClick = {
                                context.startActivity(
                                    FlightTrackerUtil.flightTrackerIntent(
                                        context,
                                        firstSegment?.departureInfo?.airport?.code.orEmpty(),
                                        firstSegment?.arrivalInfo?.airport?.code.orEmpty(),
                                        firstSegment?.marketedBy?.flightNumber ?: ""
                                    )
                                )
                                expanded = false
                            }
                        )
                    } else {
                        // This is null when card.card is not a Reservation. It is passed as is to
                        // both the calendar item and the remove item.
                        val cardReservation = card.card as? Reservation
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id = R.string.add_to_calendar
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                ) // Set text color
                            },
                            onClick = {
                                ReservationFetchOverlay.addToCalender(
                                    context,
                                    cardReservation
                                )
                                expanded = false // Close menu after clicking
                            }
                        )
                        // Shown only when a first segment has a non-null, non-blank flight number.
                        // A null result compares unequal to false, so it hides the item. Past this
                        // check firstSegment is smart-cast to non-null, which is why it is
                        // dereferenced without ?. below.
                        if (firstSegment?.marketedBy?.flightNumber?.isBlank() == false) {
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text =
                                            stringResource(
                                                id =
                                                    R.string
                                                        .share_trip_in_context_menu
                                            ),
                                        color =
                                            currentTheme.basicTokens.color
                                                .textAndIcon
                                                .standard
                                    ) // Set text color
                                },
                                onClick = {
                                    context.startActivity(
                                        FlightTrackerUtil.flightTrackerIntent(
                                            context,
                                            firstSegment.departureInfo?.airport?.code.orEmpty(),
                                            firstSegment.arrivalInfo?.airport?.code.orEmpty(),
                                            firstSegment.marketedBy?.flightNumber
                                                ?: ""
                                        )
                                    )
                                    expanded = false
                                }
                            )
                        }
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text =
                                        stringResource(
                                            id =
                                                R.string
                                                    .remove_from_my_account_upcoming_trip
                                        ),
                                    color =
                                        currentTheme.basicTokens.color
                                            .textAndIcon
                                            .standard
                                ) // Set text color
                            },
                            onClick = {
                                HomeScreenCellOnclick.removeTripFromAccount(
                                    context,
                                    cardReservation
                                )
                                expanded = false // Close menu after clicking
                            }
                        )
                    }
                }
            }

            // The overlay exists only while a reservation is selected. LocalContext.current here
            // is the same context captured at the top.
            if (selectedReservation != null) {
                ReservationFetchOverlay.fetchReservationAndOpenCustomerTripClass(
                    context = LocalContext.current,
                    reservationState = reservationState,
                    card = card.card
                )
            }
        }
        // The row stays in the layout even when empty. Its two buttons, when shown, are spaced
        // 24dp apart.
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // For any other cellAction the row has no children.
            if (cellAction == CellAction.VIEW_TREKS) {
                HomeScreenCellOnclick.getCheckInButton(card.card, cardType, currentTheme)
                HomeScreenCellOnclick.getAddToWalletButton(card.card, currentTheme)
            }
        }
    }
}

// A cached custom name wins; an empty trip location means the trip covers multiple cities.
@Composable
fun getCardNameOrDestination(destination: String, card: Any, context: Context): String {
    // Cached names come from a different source per type. Segments and reservations read the cache
    // entry's extra field, while a TripCard uses its own customName. Unknown card types return
    // destination unchanged.
    when (card) {
        is FlightSegment -> {
            // The departure time is reformatted between the two patterns so it matches the date
            // part of the segment cache key.
            val departureDate =
                AlaskaDateUtil.formatDate(
                    card.departureInfo.scheduledLocalDateTime,
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd"
                )
            // The lookup is keyed by flight number, departure date, and both airport codes. A
            // segment whose cached entry differs in any of these gets no custom name.
            val segmentInCache: AlaskaCacheEntryPojo? =
                DataManager.getInstance().segmentDataManager.getSegmentInCachePojo(
                    context,
                    card.marketedBy.flightNumber,
                    departureDate,
                    card.departureInfo.airport.code,
                    card.arrivalInfo.airport.code
                )
            val cachedName = segmentInCache?.extra
            // Segments have no multiple-cities check. A null or empty cached name falls straight
            // back to destination.
            return if (!cachedName.isNullOrEmpty()) cachedName else destination
        }
        is TripCard -> {
            val customName = card.customName
            val location = card.reservation.tripDestination.location
            val isMultipleCities = location.isEmpty()
            // The custom name is checked before the location, so a named multi-city trip still
            // shows its name.
            if (!customName.isNullOrEmpty()) {
                return customName
            }
            // An empty location string, not a null one, selects the multiple-cities label.
            if (isMultipleCities) {
                return context.getString(R.string.multiple_cities)
            }
            return destination
        }
        is Reservation -> {
            val reservationsDataManager: ReservationsDataManager =
                DataManager.getInstance().reservationsDataManager
            // Reservations are keyed by confirmation code alone.
            val reservationInCache: AlaskaCacheEntryPojo? =
                reservationsDataManager.getReservationInCachePojo(context, card.confirmationCode)
            val cachedName = reservationInCache?.extra
            val location = card.tripDestination.location
            val isMultipleCities = location.isEmpty()
            // This follows the same order as TripCard: cached name first, then the multiple-cities
            // label, then destination.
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

/**
 * Heading for a trip cell: the resolved name in headingLg, then the airport code in
 * textHeading300, both in onPrimaryLight.
 */
@Composable
fun TripCardDestinationInfo(
    destination: String,
    destinationAirportCode: String,
    card: Any,
    currentTheme: AppTheme
) {
    val destinationName = getCardNameOrDestination(destination, card, LocalContext.current)
    val headingStyle =
        applyTypography(
            TextStyle(),
            currentTheme.basicTokens.typography.headingLg
        )
    // For example, the name "Hawaii" with the code "HNL" renders as "Hawaii HNL" with a smaller
    // code. An empty code still leaves a trailing space.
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

    // Long names wrap to at most two lines, and the airport code is part of the same text.
    Text(
        text = destinationAnnotatedString,
        modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
        maxLines = 2
    )
}

/**
 * Date line under the heading, padded with the vertical size50 and size75 tokens.
 */
@Composable
fun TripScheduleLabel(scheduleDate: String, currentTheme: AppTheme) {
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
