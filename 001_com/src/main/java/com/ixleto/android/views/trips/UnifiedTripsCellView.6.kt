package com.ixleto.android.views.trips

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.OverflowMenuActionHandler
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.pxToDp
import com.ixleto.android.viewmodel.trips.TripsViewModel
import org.koin.compose.koinInject

//region Public Views

@Composable
fun OverflowMenuButton(
    modifier: Modifier = Modifier,
    card: Any,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    onPlaceholderClick: (Reservation) -> Unit = {},
) {
    // True while the dropdown is open. Choosing any item or dismissing the menu sets it back to
    // false.
    val optionsMenuState = remember { mutableStateOf(false) }
    // Keyed on card, so a new card replaces the stored reservation. It holds null when the card
    // isn't a Reservation.
    val reservationState = remember(card) {
        mutableStateOf(card as? Reservation)
    }
    val model = koinInject<TripsViewModel>()

    // The last name comes from the first passenger and is null when there are no passengers. Both
    // values are null for anything that isn't a Reservation.
    val (lastNameForDeletion, confNumForDeletion) = remember(card) {
        if (card is Reservation) {
            card.passengers.firstOrNull()?.lastName to card.confirmationCode
        } else {
            null to null
        }
    }
    val padding = LocalPadding.current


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

    // Placeholders stop here after the button is drawn, so they never get a menu. Their click goes
    // to onPlaceholderClick instead.
    if (card is Reservation && card.isPlaceHolder()) return

    // Shift the menu towards the horizontal center of the screen
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    // The offset is half the screen width in dp minus 20. For example, if pxToDp gives 360, the
    // menu shifts 160dp to the right.
    val h = pxToDp(displayMetrics.widthPixels) / 2 - 20
    val optionsMenuOffset = DpOffset(h.dp, 0.dp)
    val optionsMenuWidth = 160.dp
    DropdownMenu(
        modifier = Modifier.width(optionsMenuWidth),
        expanded = optionsMenuState.value,
        offset = optionsMenuOffset,
        onDismissRequest = { optionsMenuState.value = false },
    ) {
        // The cache lookup is done inside the menu content, and its result only controls whether
        // delete is shown.
        val cacheStorage: AlaskaCacheEntryPojo? = if (card is Reservation) {
            val reservationMgr = DataManager.getInstance().reservationsDataManager
            reservationMgr.getReservationInCachePojo(LocalContext.current, card.confirmationCode)
        } else {
            null
        }

        if (card is Reservation) {
            val flight = card.trips.firstOrNull()?.flights?.firstOrNull()
            // Change and cancel need the first flight of the first trip. If there are no trips or
            // flights, both items are hidden, whatever the ticket stock is.
            if (flight != null && model.hasAlaskaTicketStock(reservationState.value, flight)) {
                DropdownMenuItem(
                    text = { Text("Change reservation") },
                    onClick = {
                        optionsMenuState.value = false
                        overflowMenuActionHandler.openChangeReservationLink(
                            lastNameForDeletion, confNumForDeletion
                        )
                    }
                )
                DropdownMenuItem(
                    text = { Text("Cancel reservation") },
                    onClick = {
                        optionsMenuState.value = false
                        overflowMenuActionHandler.openCancelReservationLink(
                            lastNameForDeletion, confNumForDeletion
                        )
                    }
                )
            }
        }

        DropdownMenuItem(
            text = { Text("Share") },
            onClick = {
                optionsMenuState.value = false
                overflowMenuActionHandler.shareCard(card)
            }
        )

        DropdownMenuItem(
            text = { Text("Edit Name") },
            onClick = {
                optionsMenuState.value = false
                overflowMenuActionHandler.showEditNameDialog(card)
            }
        )

        DropdownMenuItem(
            text = { Text(stringResource(R.string.add_to_calendar)) },
            onClick = {
                optionsMenuState.value = false
                overflowMenuActionHandler.addToCalendar(card)
            }
        )

        // Delete appears only for reservations whose cache entry marks them as tracked or local,
        // or for any FlightSegment. Reservations with no cache entry get no delete option.
        if ((cacheStorage != null && (AlaskaUtil.isReservationTrackedTrip(cacheStorage) || AlaskaUtil.isReservationLocalTrip(
                cacheStorage
            )))
            || card is FlightSegment
        ) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.delete)) },
                onClick = {
                    optionsMenuState.value = false
                    overflowMenuActionHandler.deleteCard(card, false)
                }
            )
        }
    }
}

//endregion Public Views
