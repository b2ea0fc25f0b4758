/*
 * Renders trip-list content into ComposeView hosts owned by the caller: a section header and two
 * kinds of card. Each setter calls setContent on the given view, so calling it again replaces
 * whatever that view showed before. The card setters wrap their content in the default AppTheme
 * and pass the caller's currentTheme and callbacks straight through to FlightCard or TripCell.
 */
package com.ixleto.android.newtrips

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.views.trips.FlightCard
import com.ixleto.android.views.trips.TripCell

/**
 * Holds no state; every setter works only on the view and values passed to it.
 */
object NewTripsReDesignedComposeView {

    /**
     * Shows the upcoming-trips title text in the given view.
     */
    fun setHeaderView(
        composeView: ComposeView, currentTheme: AppTheme
    ) {
        composeView.apply {
            setContent {
                // Only the header uses the EXCURSION theme; the card setters use the default AppTheme.
                AppTheme(
                    theme = AlaskaThemes.EXCURSION
                ) {
                    // Color and typography come from the passed currentTheme, while the padding
                    // sizes are read from LocalPadding inside the themed block; top and end
                    // padding are zero.
                    Text(
                        stringResource(R.string.trips_upcoming_trips),
                        modifier = Modifier.padding(
                            start = LocalPadding.current.dsPaddingHorizontalSize300,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = LocalPadding.current.dsPaddingTopSize300
                        ),
                        color = currentTheme.basicTokens.color.textAndIcon.standard,
                        style = applyTypography(
                            TextStyle(),
                            currentTheme.basicTokens.typography.displaySm
                        ),
                    )
                }
            }
        }
    }

    /**
     * viewParamsCallback is handed to FlightCard unchanged, with parameters named for the card's
     * height, width and corner radius.
     */
    fun setNewFlightTrackingCardView(
        composeView: ComposeView,
        flightSegment: FlightSegment,
        operatorAirlineTailCollectionProperties: OperatorAirlineTailCollectionProperties,
        overflowMenuActionHandler: OverflowMenuActionHandler,
        currentTheme: AppTheme,
        onFlightClicked: (segment: FlightSegment?) -> Unit,
        viewParamsCallback: (viewHeight: Float, viewWidth: Float, viewCornerRadius: Float) -> Unit,
    ) {

        composeView.apply {
            setContent {
                AppTheme {
                    // Arguments are positional, so they must follow FlightCard's parameter order,
                    // which puts onFlightClicked before currentTheme, unlike this method's own
                    // list.
                    FlightCard(
                        flightSegment,
                        operatorAirlineTailCollectionProperties,
                        overflowMenuActionHandler,
                        onFlightClicked,
                        currentTheme,
                        viewParamsCallback
                    )
                }
            }
        }
    }

    /**
     * isFirst and isTrackedFlight are only forwarded to TripCell; this method does not act on them
     * itself.
     */
    fun setNewTripsCardView(
        composeView: ComposeView,
        tripCard: TripCard,
        overflowMenuActionHandler: OverflowMenuActionHandler,
        onReservationClicked: (reservation: Reservation) -> Unit,
        isFirst: Boolean,
        isTrackedFlight: Boolean,
        currentTheme: AppTheme,
        viewParamsCallback: (viewHeight: Float, viewWidth: Float, viewCornerRadius: Float) -> Unit,
    ) {
        composeView.apply {
            setContent {
                AppTheme {
                    // These arguments are also positional, so swapping the two Boolean arguments
                    // would still compile but exchange their meaning.
                    TripCell(
                        tripCard,
                        overflowMenuActionHandler,
                        onReservationClicked,
                        isFirst,
                        isTrackedFlight,
                        currentTheme,
                        viewParamsCallback
                    )
                }
            }
        }
    }

}
