/*
 * Renders a flight-tracking card from TrackingCardData, using helpers in the Card base class. The
 * front view is inflated once with its one-time setup, and every call then fills it again. Each
 * call sets the logo, header and label, hides the three content sections, and shows one
 * flight-state section. A status flag is added when the flight is within 24 hours, then the
 * footer. The back is a list of label and value rows. showTrackingInfo swaps passenger controls
 * for a tracking icon in whichever section is being shown.
 */
package com.solbetix.android.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.TrackingCardData;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class TrackingCard extends Card {

    public TrackingCard(Context context) {
        super(context);
    }

    @Override
    protected View getFrontCardView(View cardView) {
        TrackingCardData trackingCard = (TrackingCardData) getCardData();

        // Inflate only when no view is passed in to reuse. The setup in this block, the hidden
        // boarding info and the tracking title, stays on a reused view and is not redone.
        if (cardView == null) {
            cardView = LayoutInflater.from(getContext()).inflate(R.layout.card_tracking, null, false);

            cardView.findViewById(R.id.departureBadge).findViewById(R.id.grpBoardingInfo).setVisibility(View.GONE);
            cardView.findViewById(R.id.arrivalBadge).findViewById(R.id.grpBoardingInfo).setVisibility(View.GONE);

            TextView titleTV = (TextView) cardView.findViewById(R.id.hdr_lblConfNo);
            titleTV.setText(R.string.tracking);
        }

        // setup the airline logo and header for this card
        populateAirlineLogo(cardView, trackingCard.getDisplayAirlineInfo());
        populateHeader(cardView, trackingCard.getFlightNumber(), trackingCard.getFlightDuration(), trackingCard.getStopCount());

        TextView cardLabel = (TextView) cardView.findViewById(R.id.hdr_lblFlightDate);
        cardLabel.setText(trackingCard.getParentEntry().getName());

        // All three sections are hidden first, so a reused view cannot keep an earlier state
        // visible. The branch below then shows only the section it needs.
        cardView.findViewById(R.id.card_content_week_out).setVisibility(View.GONE);
        cardView.findViewById(R.id.card_content_post_board).setVisibility(View.GONE);
        cardView.findViewById(R.id.card_content_pre_board).setVisibility(View.GONE);

        // figure out the current flight status and populate the middle of the card with the appropriate state
        if (!trackingCard.isFlightCanceled() && trackingCard.hasFlightLanded()) {
            showDepartedOrLandedState(cardView, trackingCard.getDepartureInfo(), trackingCard.getArrivalInfo(), trackingCard.getDisplayAirlineInfo(), R.string.departed, R.string.arrived);
        } else if (!trackingCard.isFlightCanceled() && trackingCard.hasFlightDeparted()) {
            showDepartedOrLandedState(cardView, trackingCard.getDepartureInfo(), trackingCard.getArrivalInfo(), trackingCard.getDisplayAirlineInfo(), R.string.departed, R.string.arrives);
        } else {
            View weekOut = cardView.findViewById(R.id.card_content_week_out);
            weekOut.setVisibility(View.VISIBLE);
            showTrackingInfo(weekOut);

            View departureBadgeView = cardView.findViewById(R.id.departureBadge);
            View arrivalBadgeView = cardView.findViewById(R.id.arrivalBadge);
            populateBadge(departureBadgeView, getContext().getString(R.string.departs), trackingCard.getDepartureInfo());
            populateBadge(arrivalBadgeView, getContext().getString(R.string.arrives), trackingCard.getArrivalInfo());

            // Redoes the header set above, replacing the number from getFlightNumber() with the
            // display airline's flightNumber for this branch only.
            populateHeader(cardView, String.valueOf(trackingCard.getDisplayAirlineInfo().flightNumber), trackingCard.getFlightDuration(), trackingCard.getStopCount());
        }
        
        // If the flight is within 24 hours, show the status flag under the header
        if (isFlight24HrsOut(trackingCard.getDepartureInfo())) {
        	populateStatusFlagFront(cardView, trackingCard.getStatus(), null,
                        trackingCard.hasFlightDeparted(), trackingCard.hasFlightLanded(), trackingCard.isDayOfFlight(), 
                    trackingCard.isFlightCanceled());
        }
        
        super.populateFooter(cardView, trackingCard);

        return cardView;
    }

    /**
     * Runs the base population first, then switches the post-board section to tracking mode.
     */
    @Override
    protected void showDepartedOrLandedState(View cardView, CardData.FlightEndPointInfo departInfo, CardData.FlightEndPointInfo arrivalInfo, CardData.AirlineFlightInfo displayAirlineInfo, int resTitleDep, int resTitleArr) {
        super.showDepartedOrLandedState(cardView, departInfo, arrivalInfo, displayAirlineInfo, resTitleDep, resTitleArr);
        showTrackingInfo(cardView.findViewById(R.id.card_content_post_board));
    }

    /**
     * The given view must contain all three ids. Otherwise findViewById returns null and the call
     * that follows throws.
     */
    private void showTrackingInfo(View view) {
        view.findViewById(R.id.tracking_icon).setVisibility(View.VISIBLE);
        view.findViewById(R.id.passengerBtn_grp).setVisibility(View.GONE);
        view.findViewById(R.id.singlePax).setVisibility(View.GONE);
    }

    /**
     * Rows appear in the order they are added. The schedule rows from addBackScheduleDetails go
     * between the operated-by row and the plane type row.
     */
    @Override
    protected List<BackItem> getBackItems() {
        TrackingCardData trackingCard = (TrackingCardData) getCardData();

        List<BackItem> backItems = new ArrayList<BackItem>();

        addBackItem(backItems, R.string.carrier, trackingCard.getDisplayAirlineInfo().airlineName);
        addBackItem(backItems, R.string.operated_by, trackingCard.getOperatedByInfo().airlineName);
        addBackScheduleDetails(getCardData(), backItems);
        addBackItem(backItems, R.string.plane_type, trackingCard.getPlaneType());
        // The distance is passed as the single format argument of miles_format.
        addBackItem(backItems, R.string.distance, R.string.miles_format, new Object[]{trackingCard.getDistance()});
        addBackItem(backItems, R.string.last_updated, trackingCard.getParentEntry().getLastUpdatedTimeString());

        return backItems;
    }

}
