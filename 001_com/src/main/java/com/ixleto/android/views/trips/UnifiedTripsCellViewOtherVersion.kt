/*
 * Draws the overflow (three-dot) button of a unified trip cell, its action menu, and a row with
 * the cell's check-in and wallet buttons below it. Tapping the icon sets the local expanded flag,
 * which opens a DropdownMenu. The menu's actions depend on the card type. Active cards are treated
 * as TripCard and offer delete, take out of trips, add to calendar, rename, details, an optional
 * seat item and share. All other cards are treated as Reservation and offer add to calendar, share
 * (only when a flight number exists) and remove from account. Each action passes the card to a
 * helper object and then clears expanded.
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

// The trip-cell overflow menu of another version of the unified trips list (UnifiedTripItem,
// TripCardType, CellAction). Nothing in the present app calls it; it stays out of the build.

@Composable
fun OverflowMenuButton(
    card: UnifiedTripItem,
    cardType: TripCardType,
    cellAction: CellAction,
    currentTheme: AppTheme
) {
    // Menu open state, held only in this composition and not saved across process death. The
    // icon's click sets it, and the menu's dismiss request and every item's click clear it.
    var expanded by remember { mutableStateOf(false) }
    // Holder for a reservation that the overlay fetch at the end of the ConstraintLayout works on.
    // The holder itself is passed on, so the callee shares the state that this composable reads.
    val reservationState = remember { mutableStateOf<Reservation?>(null) }
    // Delegated read of the holder, so a change to its value recomposes this function and
    // re-evaluates the overlay check further down.
    val selectedReservation by reservationState

    // Read on every composition rather than remembered, so each recomposition picks up the flag's
    // current value. When it is on, the seat item is left out of the active-trip menu.
    val hideSeatsheetConfig =
        AlaskaLaunchDarkly.isVariationOn(AlaskaLaunchDarkly.HIDE_SEATSHEET)
    val context = LocalContext.current
    // First flight segment of a TripCard's reservation. It is null when the card is not a
    // TripCard, has no reservation or segments, or the list is empty. Both share items build their
    // flight-tracker request from it.
    val firstSegment =
        (card.card as? com.ixleto.android.newtrips.TripCard)?.reservation?.segments?.firstOrNull()

    // The whole cell control is announced with the generic "button" string.
    Column(
        modifier =
            Modifier.semantics {
                // The string is looked up through the Context at semantics time, not with
                // stringResource, because the semantics block is not a composable scope.
                this.contentDescription = context.getString(R.string.button)
            }
    ) {
        // The icon is pinned to the top end. The menu's column is placed from two guidelines, so
        // the dropdown opens near the icon rather than at the layout's start.
        androidx.constraintlayout.compose.ConstraintLayout {
            val (iconAnchor, columnContent) = createRefs()

            // Icon button (let it keep its default size, just anchor to end & top)
            Box(
                modifier =
                    Modifier.constrainAs(iconAnchor) {
                        // Pinning to end and top keeps the icon in the top right corner whatever
                        // the column's size.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
                        .defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
                        .clickable {
                            // Only opens the menu. Closing is left to the menu's dismiss request
                            // and to the item clicks.
                            expanded = true
                        }
            ) {
                // Active cards describe the icon as viewing the trip, and all other cards as
                // viewing the reservation. The test tag follows the same split: view_edit_trip or
                // view_reservation.
                androidx.compose.material3.Icon(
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
                            // This semantics block sets the same generic "button" description as
                            // the outer Column.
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
            // Counted from the layout's right edge, so the column's start is 176dp left of the
            // end. It spans that width, with its top 30dp above the layout's bottom.
            val guideline176 = createGuidelineFromEnd(176.dp)

            // Column constrained to the end and to the guidelines
            Column(
                modifier =
                    Modifier.constrainAs(columnContent) {
                        // Linked to end, the bottom guideline and the end guideline. The column's
                        // left, right and top edges are fixed by these three links.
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
                    // Active cards get the trip actions, and every later item in this branch
                    // treats card.card as a TripCard. The else branch treats the card as a
                    // Reservation.
                    if (cardType == TripCardType.Active) {
                        // The label carries its own semantics: the delete-trip text as its
                        // description and the Button role, so screen readers announce it as an
                        // action.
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
                                            // The description repeats the visible label, read
                                            // through the Context because this block is not
                                            // composable.
                                            this.contentDescription =
                                                context.getString(
                                                    R.string
                                                        .delete_trip
                                                )
                                            // Marks the text itself as a button for accessibility,
                                            // apart from the menu item's own click handling.
                                            role = Role.Button
                                        }
                                )
                            },
                            onClick = {
                                HomeScreenCellOnclick.deleteTrip(
                                    context = context,
                                    tripCard =
                                        (card.card as?
                                                com.ixleto.android.newtrips.TripCard)!!
                                )
                                expanded = false
                            }
                        )

                        // The safe cast passes null to deleteTripOutOfTrips when the card is not a
                        // TripCard. Whatever that method does with null decides the outcome. Here
                        // the menu flag is cleared before the call, but both run in the same click
                        // handler.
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
                                if (cardType == TripCardType.Active) {
                                    // This runs only when cardType is TripCardType.Active.
                                    CommonCardMethods(context)
                                        .deleteTripOutOfTrips(
                                            card.card as? com.ixleto.android.newtrips.TripCard
                                        )
                                }
                            }
                        )

                        // This item uses the same gate as above, but requires a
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
                                if (cardType == TripCardType.Active) {
                                    // Trip cards use addTripInCalendar, and reservation cards use
                                    // addToCalender in the else branch. Each card type has its own
                                    // calendar helper.
                                    ReservationFetchOverlay.addTripInCalendar(
                                        context,
                                        (card.card as?
                                                com.ixleto.android.newtrips.TripCard)!!
                                    )
                                }
                                expanded = false
                            }
                        )

                        // Rename hands the TripCard and the Context to HomeScreenCellOnclick, then
                        // closes the menu.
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
                                        (card.card as?
                                                com.ixleto.android.newtrips.TripCard)!!
                                )
                                expanded = false
                            }
                        )
                        // Unlike the items around it, trip details passes card.card uncast to
                        // viewTripTreks.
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

                        // The seat item exists only while the flag is off, so turning the flag on
                        // removes it without any other change.
                        if (!hideSeatsheetConfig) {
                            // This plain cast runs while the menu content is composed, not on
                            // click. Whenever this branch is composed with the flag off, card.card
                            // must be a TripCard.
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
                                                // The label is announced with the generic "button"
                                                // string rather than its own text.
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
                        // Always shown for active trips. The tracker gets the first segment's
                        // departure and arrival airport codes and its marketed flight number, with
                        // empty strings for missing parts. For example, a trip with no segments
                        // starts the tracker with three empty strings.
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
                        // Null when the card is not a Reservation. This value goes unchanged to
                        // the calendar and remove-from-account helpers.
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
                        // The comparison with false is true only when the number exists and
                        // contains a non-space character. A null segment, carrier or number gives
                        // null, which is not equal to false, so the item is hidden. For example, "
                        // " hides the item and "123" shows it. The non-null result lets the click
                        // body read firstSegment without a safe call.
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
                        // Removing the reservation from the account goes through
                        // HomeScreenCellOnclick with the possibly null cardReservation, then
                        // closes the menu.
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

            // The overlay is composed only while the holder has a value. It gets the holder and
            // the raw card, not the selected reservation.
            if (selectedReservation != null) {
                ReservationFetchOverlay.fetchReservationAndOpenCustomerTripClass(
                    context = LocalContext.current,
                    reservationState = reservationState,
                    card = card.card
                )
            }
        }
        // Sits below the ConstraintLayout in the outer Column. When the cell action is not
        // VIEW_TREKS, this Row has no children.
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Only the VIEW_TREKS cell action shows these buttons. They are placed 24dp apart,
            // check-in first and then wallet.
            if (cellAction == CellAction.VIEW_TREKS) {
                // Receives the card type as well as the card, so check-in can differ between
                // active trips and reservations. The wallet button gets only the card and the
                // theme.
                HomeScreenCellOnclick.getCheckInButton(card.card, cardType, currentTheme)
                HomeScreenCellOnclick.getAddToWalletButton(card.card, currentTheme)
            }
        }
    }
}
