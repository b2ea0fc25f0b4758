/*
 * Draws one trip card's header row. From left to right it shows the operator tail view, the
 * confirmation code, a copy-to-clipboard button and the overflow menu, with a spacer before the
 * menu. The tail view starts with the card's own properties. A launched effect then swaps them for
 * properties built from the locally cached reservation when the cache has one. The copy button is
 * a classic ImageButton built once, so it reads the code through updated state instead of
 * capturing it.
 */
package com.ixleto.android.views.trips

import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.OperatorAirlineTailPropertyHelper
import com.ixleto.android.newtrips.OverflowMenuActionHandler
import com.ixleto.android.newtrips.TripCard
import com.ixleto.android.repository.reservationservice.NewReservationRepository
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.views.OperatorAirlineTailCollectionComposeView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

// The trip card's flight info header: operator tails, the confirmation code with a
// copy-to-clipboard button, and the overflow menu.
@Composable
fun FlightInfoHeader(
    tripCard: TripCard,
    overflowMenuActionHandler: OverflowMenuActionHandler,
    currentTheme: AppTheme,
    onReservationClicked: (Reservation) -> Unit,
) {
    val colorTheme = currentTheme.basicTokens.color
    val typography = currentTheme.basicTokens.typography
    val style = TextStyle().applyTypography(typography.bodyXs)
    val textColor = colorTheme.textAndIcon.standard

    val repository: NewReservationRepository = koinInject()
    // The AndroidView factory below runs only once, so its click listener would otherwise keep the
    // first code. Reading this delegated state gives it the code from the latest composition.
    val currentConfirmationCode by rememberUpdatedState(tripCard.confirmationCode)

    // Held across recompositions and observed, so each assignment in the effect redraws the tail
    // view.
    var tailProp by remember { mutableStateOf(tripCard.operatorAirlineTailCollectionProperties) }

    // Restarts whenever the card's tail properties object changes. Resetting first means a cache
    // miss shows the new card's properties rather than values derived for the previous card.
    LaunchedEffect(key1 = tripCard.operatorAirlineTailCollectionProperties) {
        tailProp = tripCard.operatorAirlineTailCollectionProperties

        // Prefer the cached reservation details when they are available
        repository.getReservationFromLocalCache(tripCard.operatorAirlineTailCollectionProperties.confirmationCode)
            ?.let {
                // Only a cache hit replaces the properties, and the lookup key is the confirmation
                // code stored in the tail properties. On a null result the card's own properties
                // stay.
                tailProp =
                    OperatorAirlineTailPropertyHelper.generateOperatorAirlineTailCollectionPropertiesFromReservationDetails(
                        tripCard.operatorAirlineTailCollectionProperties.confirmationCode, it
                    )
            }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = LocalPadding.current.dsPaddingGapSize200,
                top = LocalPadding.current.dsPaddingTopSize100,
                end = 0.dp,
                bottom = LocalPadding.current.dsPaddingVerticalSize100
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        //Operator flights
        OperatorAirlineTailCollectionComposeView(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = LocalPadding.current.dsPaddingHorizontalSize100,
                bottom = 0.dp
            ), operatorAirlineTailCollectionProperties = tailProp
        )

        // Shows the card's confirmation code as passed in, independent of any cached reservation.
        Text(
            text = tripCard.confirmationCode,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    start = 0.dp,
                    top = LocalPadding.current.dsPaddingVerticalSize25,
                    end = LocalPadding.current.dsPaddingGapSize25,
                    bottom = 0.dp
                ),
            color = textColor,
            style = style
        )

        // There is no update block, so the button and its listener keep their first setup for as
        // long as this view lives.
        AndroidView(
            factory = { context ->
                ImageButton(context).apply {
                    contentDescription = context.getString(R.string.new_trips_confirmation_code)
                    setBackgroundResource(R.drawable.copy_paste)
                    setOnClickListener {
                        val label = context.getString(R.string.new_trips_confirmation_code)
                        // The clipboard service is cast with as?, so a failed cast passes null
                        // rather than throwing.
                        copyToClipboard(
                            label,
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager,
                            currentConfirmationCode
                        )

                        // Gives brief feedback by showing a check icon, then restores the copy
                        // icon after 1000 ms.
                        setBackgroundResource(R.drawable.ic_check_blue)
                        // The delay runs in the lifecycle scope of the view tree's owner, so it is
                        // cancelled with that lifecycle. When no owner is found, nothing is
                        // launched and the check icon stays.
                        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                            delay(1000)
                            setBackgroundResource(R.drawable.copy_paste)
                        }
                    }
                }
            },
            modifier = Modifier.size(16.dp),
        )
        // Takes all leftover width, which pushes the overflow menu to the row's end edge.
        Spacer(modifier = Modifier.weight(1f))
        // Receives the card's reservation so its actions and the click callback apply to that
        // booking.
        OverflowMenuButton(
            Modifier,
            tripCard.reservation,
            overflowMenuActionHandler,
            onReservationClicked,
        )
    }
}
