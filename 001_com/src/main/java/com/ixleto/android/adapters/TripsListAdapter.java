/*
 * Shows a single RecyclerView list of trip cards that mixes booked reservations and individually
 * tracked flight segments, ordered by departure time. getCachedTrips rebuilds the whole list from
 * the data managers, flags cards whose flight is rerouted and not yet landed, sorts them, and
 * tells the fragment to update its visibility. addTrackingFlight and addReservationData insert one
 * card at its sorted position, and deleteCardFromUI removes one. Each view holder binds either a
 * reservation layout or a tracking layout into the same card, and owns the overflow menu for
 * renaming, sharing, removing, cancelling and changing. Tapping a placeholder reservation fetches
 * it from the network and then opens the flights screen or a schedule-change flow.
 */
package com.ixleto.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.activities.ScheduleChangeResolveActivity;
import com.ixleto.android.checkin.activities.ContactTracingActivity;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.engines.StateEngine;
import com.ixleto.android.fragments.TripsFragment;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.DiversionUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.TripUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class TripsListAdapter extends RecyclerView.Adapter<TripsListAdapter.TripsViewHolder> {

    /**
     * Context of the owning fragment, taken once when the adapter is built and used for
     * data-manager lookups, strings, dialogs and starting activities.
     */
    public Context mContext;
    private TripsFragment mTripsFragment;
    /**
     * Backing list of the adapter; each element is either a Reservation or a FlightSegment, and
     * every cast in this class relies on that. Positions here are the adapter positions that
     * RecyclerView sees.
     */
    public Vector<Object> mCards = new Vector<>();
    /**
     * Shared by all holders: the most recently opened loading dialog, which the network listeners
     * dismiss when the reservation refresh ends.
     */
    private AlertDialog mProgressDialog;

    private static final int VIEW_TYPE_TRIPS = 1;
    private static final int VIEW_TYPE_TRACKING = 2;

    public TripsListAdapter(TripsFragment tripsFragment) {
        mContext = tripsFragment.getContext();
        mTripsFragment = tripsFragment;
    }

    /**
     * Applies the reservation form of setIsFlightRerouted to every element, changing the
     * reservations in place before they are added to mCards.
     */
    private void setReservationIsFlightRerouted(List<Reservation> reservations) {
        for (Reservation reservation : reservations) {
            setIsFlightRerouted(reservation);
        }
    }

    /**
     * Applies the segment form of setIsFlightRerouted to every element, changing the segments in
     * place before they are added to mCards.
     */
    private void setFlightSegmentIsFlightRerouted(List<FlightSegment> flightSegments) {
        for (FlightSegment flightSegment : flightSegments) {
            setIsFlightRerouted(flightSegment);
        }
    }

    /**
     * Marks a reservation as rerouted if any cached flight status stored under its confirmation
     * code is rerouted and not yet landed. The flag is always written, so a reservation whose
     * flights have all landed or are no longer rerouted is reset to false.
     */
    private void setIsFlightRerouted(Reservation reservation) {
        StateEngine stateEngine = StateEngine.getInstance();
        boolean isFlightReRouted = false;

        for (AlaskaCacheEntryPojo entrySegment : DataManager.getInstance().getFlightStatusDataManager()
                .getFlightStatusInCachePojos(mContext, reservation.getConfirmationCode())) {

            // Cached entries keep the flight status as JSON text, so each one is turned back into
            // a FlightStatus before it is checked.
            FlightStatus flightStatus = new Gson().fromJson(entrySegment.getData(), FlightStatus.class);

            // A landed flight does not count even if it was rerouted, so the banner only shows
            // while the diversion still matters. The first match ends the loop.
            if (DiversionUtil.isFlightReRouted(flightStatus) && stateEngine.isFlightLanded(flightStatus) == false) {
                isFlightReRouted = true;
                break;
            }
        }

        reservation.setIsFlightRerouted(isFlightReRouted);
    }

    /**
     * Checks the one flight status the data manager returns for this segment. Unlike the
     * reservation form, this only ever sets the flag to true and never clears a flag already set
     * on the segment.
     */
    private void setIsFlightRerouted(FlightSegment flightSegment) {
        StateEngine stateEngine = StateEngine.getInstance();
        boolean isFlightReRouted = false;

        FlightStatus flightStatus = DataManager.getInstance().getFlightStatusDataManager()
                .getFlightStatusInfo(mContext, flightSegment);

        if (DiversionUtil.isFlightReRouted(flightStatus) && stateEngine.isFlightLanded(flightStatus) == false) {
            isFlightReRouted = true;
        }

        if (isFlightReRouted) {
            flightSegment.setIsFlightRerouted(true);
        }
    }

    /**
     * Rebuilds the card list from cache: reservations first, then tracked segments, then a single
     * sort by departure time. A null or empty list from either manager simply adds nothing, so the
     * result can be empty, and handleVisibility is called after the notify so the fragment can
     * react to that.
     */
    public void getCachedTrips() {

        mCards.clear();

        List<Reservation> reservations = DataManager.getInstance().getReservationsDataManager().getReservations(mContext);

        if (reservations != null && reservations.size() > 0) {
            setReservationIsFlightRerouted(reservations);
            mCards.addAll(reservations);
        }

        List<FlightSegment> segments = DataManager.getInstance().getSegmentDataManager().getSegments(mContext);

        if (segments != null && segments.size() > 0) {
            setFlightSegmentIsFlightRerouted(segments);
            mCards.addAll(segments);
        }

        // Sorts oldest first by departure. A reservation is ranked by the departure of its first
        // trip's first flight. Each time is formatted to the minute-precision pattern and parsed
        // back to milliseconds, so two cards in the same minute compare equal and keep their
        // relative order, because the sort is stable.
        Collections.sort(mCards, (object1, object2) -> {

            // Object 1
            FlightEndPoint departureInfoObject1;
            if (object1 instanceof FlightSegment) {
                departureInfoObject1 = ((FlightSegment) object1).getDepartureInfo();
            } else {
                // Assumes every reservation has at least one trip and its first trip at least one
                // flight; an empty one would throw here.
                departureInfoObject1 = ((Reservation) object1).getTrips().get(0).getFlights().get(0).getDepartureInfo();
            }
            long timeMS1 = AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureInfoObject1, "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

            // Object 2
            FlightEndPoint departureInfoObject2;
            if (object2 instanceof FlightSegment) {
                departureInfoObject2 = ((FlightSegment) object2).getDepartureInfo();
            } else {
                departureInfoObject2 = ((Reservation) object2).getTrips().get(0).getFlights().get(0).getDepartureInfo();
            }
            long timeMS2 = AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureInfoObject2, "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

            return Long.compare(timeMS1, timeMS2);
        });
        // Full refresh because the whole list was replaced and reordered.
        notifyDataSetChanged();
        mTripsFragment.handleVisibility();
    }

    @Override
    public TripsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip_card, parent, false);
        return new TripsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TripsViewHolder holder, int position) {
        holder.bindTo();
    }

    /**
     * The type is worked out from the element class, not stored: Reservation gives
     * VIEW_TYPE_TRIPS, anything else gives VIEW_TYPE_TRACKING. Both types use the same layout in
     * onCreateViewHolder; the holder picks which fields to fill.
     */
    @Override
    public int getItemViewType(int position) {

        if (mCards.get(position) instanceof Reservation) {
            return VIEW_TYPE_TRIPS;
        }
        return VIEW_TYPE_TRACKING;
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    /**
     * Removes the card at the given position from the list only; the cached data is handled
     * elsewhere. A negative position, such as the -1 RecyclerView reports for a holder with no
     * position, is ignored.
     */
    public synchronized void deleteCardFromUI(int position) {
        if (position >= 0) {

            mCards.remove(position);
            notifyItemRemoved(position);

            mTripsFragment.handleVisibility();
        }
    }

    /**
     * Inserts a newly tracked segment at its departure-ordered position and scrolls to it.
     * handleVisibility runs only when the list has just gone from empty to one card, since that is
     * the only insert that can change whether the list is empty.
     */
    public void addTrackingFlight(FlightSegment flightSegment) {

        // Find index of this card
        int index = getCardIndex(flightSegment);

        mCards.add(index, flightSegment);
        if (mCards.size() == 1) {
            mTripsFragment.handleVisibility();
        }
        notifyItemInserted(index);
        mTripsFragment.scrollToPosition(index);
    }

    /**
     * Reads the reservation with this id from the reservations data manager and inserts it at its
     * sorted position, like addTrackingFlight.
     */
    public void addReservationData(String reservationId) {

        Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(mContext, reservationId);

        // Find index of this card
        int index = getCardIndex(reservation);

        mCards.add(index, reservation);
        if (mCards.size() == 1) {
            mTripsFragment.handleVisibility();
        }
        notifyItemInserted(index);
        mTripsFragment.scrollToPosition(index);
    }

    /**
     * Returns the index of the first card whose departure is strictly later than the new card's,
     * or mCards.size() to append. Example: existing departures at minutes 100, 200, 200 and 300
     * and a new card at 200 gives index 3, so a card with an equal time is placed after the
     * existing ones.
     */
    private int getCardIndex(Object card) {

        FlightEndPoint departureInfoNewItem;
        if (card instanceof FlightSegment) {
            departureInfoNewItem = ((FlightSegment) card).getDepartureInfo();
        } else {
            departureInfoNewItem = ((Reservation) card).getTrips().get(0).getFlights().get(0).getDepartureInfo();
        }
        // Departure time uses the same first-trip, first-flight rule and the same format round
        // trip as the sort in getCachedTrips, so inserts keep the list in the order a full reload
        // would produce.
        long newCardTimeMS = AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureInfoNewItem, "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

        for (int i = 0; i < mCards.size(); i++) {
            Object existingCard = mCards.get(i);

            FlightEndPoint departureInfo;
            if (existingCard instanceof FlightSegment) {
                departureInfo = ((FlightSegment) existingCard).getDepartureInfo();
            } else {
                departureInfo = ((Reservation) existingCard).getTrips().get(0).getFlights().get(0).getDepartureInfo();
            }
            long existingCardTimeMS = AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureInfo, "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

            if (newCardTimeMS < existingCardTimeMS) {
                return i;
            }
        }
        return mCards.size();
    }

    /**
     * Holds the views of one card. Besides views, it keeps the confirmation code and first
     * passenger's last name of the reservation it last bound, which the cancel and change menu
     * actions use.
     */
    class TripsViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTextView, mScheduleDateAndTimeTextView,
                mConfirmationCodeTextView, mNumberOfFlightsOrFlightNumTextView, mConfirmationLabelTextView;
        private final ImageButton mOverflowBtn;
        private final ImageView mTrackingImageView;
        private final LinearLayout scheduleChangeBanner;
        private final LinearLayout reroutedBanner;
        private final LinearLayout disruptBanner;
        private final View contactTracingNeeded;
        private final View contactTracingCompleted;
        private final View contactTracingNeededWithin72;
        private final View contactTracingDivider;
        private String confirmationCode;
        private String lastName;

        TripsViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.item_trip_card_textview_title);
            mScheduleDateAndTimeTextView = itemView.findViewById(R.id.item_trip_card_textview_schedule_date_and_time);
            mConfirmationCodeTextView = itemView.findViewById(R.id.item_trip_card_textview_confirmation_code);
            mOverflowBtn = itemView.findViewById(R.id.item_trip_card_overflow_btn);
            mNumberOfFlightsOrFlightNumTextView = itemView.findViewById(R.id.item_trip_card_textview_flights);
            mTrackingImageView = itemView.findViewById(R.id.item_trip_card_imageview_tracking);
            mConfirmationLabelTextView = itemView.findViewById(R.id.item_trip_card_textview_confirmation_label);
            scheduleChangeBanner = itemView.findViewById(R.id.item_trip_card_flight_sc_banner);
            reroutedBanner = itemView.findViewById(R.id.item_trip_card_flight_rerouted_banner);
            disruptBanner = itemView.findViewById(R.id.flight_disrupted_banner);
            contactTracingNeeded = itemView.findViewById(R.id.contact_tracing_needed);
            contactTracingCompleted = itemView.findViewById(R.id.contact_tracing_completed);
            contactTracingNeededWithin72 = itemView.findViewById(R.id.contact_tracing_within_72);
            contactTracingDivider = itemView.findViewById(R.id.contact_tracing_divider);
        }

        /**
         * Binds whichever card is now at this holder's adapter position. Because holders are
         * reused, every banner and listener that one card type might set is reset or set again on
         * each bind.
         */
        public void bindTo() {

            //ResetUI
            disruptBanner.setVisibility(View.GONE);

            // Clear previous listeners
            itemView.setOnClickListener(null);
            // The position is read when the tap happens, not when the card is bound, so the
            // listener stays right after inserts and removals. The range check rejects -1 and any
            // position past the end.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();

                if (position >= 0 && position < mCards.size()) {
                    // A placeholder reservation has no full data yet, so a loading dialog is shown
                    // and the reservation is fetched; the network listeners dismiss the dialog and
                    // decide where to go next.
                    if (getItemViewType() == VIEW_TYPE_TRIPS && (((Reservation) mCards.get(position)).isPlaceHolder())) {
                        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(mContext, mContext.getString(R.string.loading));
                        mProgressDialog.show();

                        Reservation reservation = ((Reservation) mCards.get(position));
                        refreshReservationForSC(reservation);

                    } else if (getItemViewType() == VIEW_TYPE_TRIPS && (((Reservation) mCards.get(position)).isPlaceHolder()) == false) {
                        mTripsFragment.openReservation((Reservation) mCards.get(position));

                    } else if (getItemViewType() == VIEW_TYPE_TRACKING) {
                        mTripsFragment.openTrackedFlight((FlightSegment) mCards.get(position));
                    }
                }
            });

            if (getItemViewType() == VIEW_TYPE_TRIPS) {
                buildViewForTripType();
            } else {
                buildViewForTrackCard();
            }
        }

        /**
         * Shows the rerouted banner from the flag set by setIsFlightRerouted when the list was
         * loaded; it is always set to one state, so a reused holder never keeps a stale banner.
         */
        private void showFlightReroutedIndicator(FlightSegment flightSegment) {

            if (flightSegment.isFlightRerouted()) {
                reroutedBanner.setVisibility(View.VISIBLE);
            } else {
                reroutedBanner.setVisibility(View.GONE);
            }
        }

        /**
         * Same as the segment form but for a reservation's flag.
         */
        private void showFlightReroutedIndicator(Reservation reservation) {

            if (reservation.isFlightRerouted()) {
                reroutedBanner.setVisibility(View.VISIBLE);
            } else {
                reroutedBanner.setVisibility(View.GONE);
            }
        }

        /**
         * Hides all four contact-tracing views first so a reused holder starts clean, then shows
         * the section only if at least one flight in any trip needs contact tracing.
         */
        private void showContactTracing(Reservation reservation) {
            boolean showContactTracing = false;
            contactTracingDivider.setVisibility(View.GONE);
            contactTracingCompleted.setVisibility(View.GONE);
            contactTracingNeededWithin72.setVisibility(View.GONE);
            contactTracingNeeded.setVisibility(View.GONE);

            for (Trip trip : reservation.getTrips()) {
                for (Flight flight : trip.getFlights()) {
                    if (flight.isContactTracingNeeded()) {
                        showContactTracing = true;
                        // This break only leaves the inner flight loop; the outer loop goes on,
                        // but the flag stays true once set.
                        break;
                    }
                }
            }

            if (showContactTracing) {
                contactTracingDivider.setVisibility(View.VISIBLE);

                // One click listener shared by whichever view is shown below; it opens the
                // contact-tracing screen with the confirmation code, first passenger's last name,
                // the source and the current status as text. It does nothing if the fragment is no
                // longer attached to an activity.
                View.OnClickListener openContactTracing = v -> {
                    Activity activity = mTripsFragment.getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, ContactTracingActivity.class);
                        intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
                        intent.putExtra("LastName", reservation.getPassengers().get(0).getLastName());
                        intent.putExtra("contact_tracing_source", "trips");
                        intent.putExtra("contact_tracing_status", reservation.getContactTracingStatus().toString());
                        // Started for a result with the fragment's request code so the fragment,
                        // not this adapter, handles what comes back.
                        activity.startActivityForResult(intent, TripsFragment.CONTACT_TRACING_INTERSTITIAL);
                    }
                };

                // IncompleteWithinAcknowledgementWindow shows the within-72 view with its review
                // button, the two complete statuses show the completed view as a whole clickable
                // row, and every other status falls to the default, which shows the
                // add-contact-info view.
                switch (reservation.getContactTracingStatus()) {
                    case IncompleteWithinAcknowledgementWindow:
                        contactTracingNeededWithin72.setVisibility(View.VISIBLE);
                        View reviewContactInfo = contactTracingNeededWithin72.findViewById(R.id.review_contact_info);
                        reviewContactInfo.setOnClickListener(openContactTracing);
                        break;
                    case CompleteWithAcknowledgement:
                    case CompleteOutsideAcknowledgementWindow:
                        contactTracingCompleted.setVisibility(View.VISIBLE);
                        contactTracingCompleted.setOnClickListener(openContactTracing);
                        break;
                    default:
                        contactTracingNeeded.setVisibility(View.VISIBLE);
                        View addContactInfo = contactTracingNeeded.findViewById(R.id.add_contact_info);
                        addContactInfo.setOnClickListener(openContactTracing);
                        break;
                }
            }
        }

        /**
         * Fills the card for a tracked segment. The cached entry is found by the marketed-by
         * flight number, the departure date as yyyy-MM-dd and both airport codes;
         * showEditNameDialog and setNameToCard build the same key, so all three must agree or a
         * custom name is lost.
         */
        private void buildViewForTrackCard() {
            FlightSegment flightSegment = (FlightSegment) mCards.get(getAdapterPosition());

            // The scheduled local time is parsed with the full day, date and time pattern and
            // reformatted to the date-only key form.
            String date = AlaskaDateUtil.formatDate(flightSegment.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
            String departAirport = flightSegment.getDepartureInfo().getAirport().getCode();
            String arrivalAirport = flightSegment.getArrivalInfo().getAirport().getCode();

            AlaskaCacheEntryPojo cardName = DataManager.getInstance().getSegmentDataManager().getSegmentInCachePojo(mContext, flightSegment.getMarketedBy().getFlightNumber(), date, departAirport, arrivalAirport);
            // The cache entry's extra holds a user-chosen card name; with no entry the name counts
            // as empty.
            String customCardTitle = cardName != null ? cardName.getExtra() : "";

            // Determine Title
            String titleString;
            // An empty or null custom name falls back to the arrival airport's location, so saving
            // an empty name restores the default title.
            if (customCardTitle != null && customCardTitle.length() > 0) {
                titleString = customCardTitle;
            } else {
                titleString = flightSegment.getArrivalInfo().getAirport().getLocation();
            }

            String moreInfoText = flightSegment.getDisplayCarrier().getAirline().getName() + " flight";
            String numOfFlightsText = flightSegment.getDisplayCarrier().getFlightNumber();
            String confirmationLabelText = mContext.getString(R.string.tracking);

            // Arguments go by position: the flight number lands in the confirmation-code view, the
            // tracking label in the flights view, which is made visible with the tracking icon,
            // and "airline name flight" in the label view. The schedule-change banner is never
            // shown for tracked segments.
            fillAllFields(
                    titleString,
                    AlaskaDateUtil.formatDate(flightSegment.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "EEE MMM dd, yyyy"),
                    numOfFlightsText,
                    confirmationLabelText,
                    true,
                    moreInfoText,
                    false);
            showFlightReroutedIndicator(flightSegment);
        }

        /**
         * Fills the card for a reservation and also stores its confirmation code and first
         * passenger's last name on the holder for the overflow menu.
         */
        private void buildViewForTripType() {

            Reservation reservation = (Reservation) mCards.get(getAdapterPosition());

            String confirmationLabelText = mContext.getString(R.string.confirmation);
            boolean scheduleChanged = reservation.isScheduleChange();

            AlaskaCacheEntryPojo reservationInCachePojo = DataManager.getInstance().getReservationsDataManager()
                    .getReservationInCachePojo(mContext, reservation.getConfirmationCode());
            String customCardTitle = "";

            if (reservationInCachePojo != null) {
                customCardTitle = reservationInCachePojo.getExtra();
            }

            // No single destination location
            boolean useMultipleCities = reservation.getTripDestination().getLocation().length() == 0;

            // Determine Title
            String titleString;
            // Title order is custom name, then the multiple-cities string, then the destination
            // location.
            if (customCardTitle != null && customCardTitle.length() > 0) {
                titleString = customCardTitle;
            } else if (useMultipleCities) {
                titleString = mContext.getString(R.string.multiple_cities);
            } else {
                titleString = reservation.getTripDestination().getLocation();
            }

            // Counts trips, not flights. With two or more trips the text is the formatted trip
            // count; with exactly one it is the first flight's display airline name and flight
            // number, such as airline name, a space, then the number.
            int numFlights = reservation.getTrips().size();
            String numOfFlightsText = mContext.getString(R.string.num_flights_format, numFlights);
            Flight flight = reservation.getTrips().get(0).getFlights().get(0);
            String flightNumberText = flight.getDisplayCarrier().getAirline().getName()
                    + " " + flight.getDisplayCarrier().getFlightNumber();
            String moreInfoText = (numFlights) > 1 ? numOfFlightsText : flightNumberText;

            String cardDate = TripUtil.Factory.fetchTripScheduleAsString(reservation, mContext, "EEE MMM dd, yyyy");
            confirmationCode = reservation.getConfirmationCode();
            lastName = reservation.getPassengers().get(0).getLastName();

            // The disruption banner shows only when disruption details exist and are marked
            // active; bindTo has already hidden it for every card, and this sets it again for
            // reservations.
            if (reservation.getDisruptionDetails() != null && reservation.getDisruptionDetails().isActiveDisruption()) {
                disruptBanner.setVisibility(View.VISIBLE);
            } else {
                disruptBanner.setVisibility(View.GONE);
            }

            // For reservations the flights view is hidden (showTrackingInfo is false), so
            // moreInfoText is set but not shown; the confirmation label and schedule-change banner
            // come from the reservation.
            fillAllFields(
                    titleString,
                    cardDate,
                    confirmationCode,
                    moreInfoText,
                    false,
                    confirmationLabelText,
                    scheduleChanged);
            showFlightReroutedIndicator(reservation);
            showContactTracing(reservation);
        }

        /**
         * Sets the shared card fields. showTrackingInfo controls the flight-number view and
         * tracking icon together, and when it is false the confirmation code is restyled. The
         * overflow listener is set again on every bind so it always acts on this holder.
         */
        void fillAllFields(String title, String scheduleDateTime, String confirmationCodeNumber, String numberOfFlights,
                           boolean showTrackingInfo, String confOrTrackingText, boolean isScheduleChanged) {

            mTitleTextView.setText(title);
            mScheduleDateAndTimeTextView.setText(scheduleDateTime);
            mConfirmationCodeTextView.setText(confirmationCodeNumber);
            mNumberOfFlightsOrFlightNumTextView.setText(numberOfFlights);
            mNumberOfFlightsOrFlightNumTextView.setVisibility(showTrackingInfo ? View.VISIBLE : View.GONE);
            mTrackingImageView.setVisibility(showTrackingInfo ? View.VISIBLE : View.GONE);
            mConfirmationLabelTextView.setText(confOrTrackingText);
            scheduleChangeBanner.setVisibility(isScheduleChanged ? View.VISIBLE : View.GONE);

            if (!showTrackingInfo) {
                mConfirmationCodeTextView.setTextAppearance(mContext, R.style.orion_primary_h2);

            }

            mOverflowBtn.setOnClickListener(this::showTripCardOverflowMenu);
        }

        /**
         * Removes a card's cached data. A tracked segment is deleted from the segment cache at
         * once; a reservation asks for confirmation first. This method changes only the cache and
         * does not touch mCards.
         */
        private void deleteCard() {

            Object object = mCards.get(getAdapterPosition());

            if (object instanceof FlightSegment) {
                FlightSegment flightSegment = (FlightSegment) object;

                DataManager.getInstance().getSegmentDataManager().deleteSegmentFromCache(mContext, flightSegment);

            } else {
                Reservation reservation = (Reservation) object;
                boolean isReservationCheckedIn = false;

                // One checked-in passenger flight is enough to switch the dialog to the checked-in
                // warning text.
                for (PassengerFlight passengerFlight : reservation.getPassengerFlights()) {
                    if (passengerFlight.getIsCheckedIn()) {
                        isReservationCheckedIn = true;
                        break;
                    }
                }

                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getString(isReservationCheckedIn ? R.string.txtDeleteCheckedInConfirm : R.string.txtDeleteConfirmReservation))
                        .setPositiveButton(mContext.getString(R.string.txtOK), (dialogInterface, i) -> {
                            DataManager.getInstance().getReservationsDataManager().deleteReservationFromCache(mContext, reservation.getConfirmationCode());
                        })
                        .setNegativeButton(mContext.getString(R.string.txt_cancel), null)
                        .setTitle(mContext.getString(R.string.txtDeleteTitle))
                        .create();
                alertDialog.show();

            }
        }

        /**
         * Builds the card's popup menu from the menu resource and then hides items that do not
         * apply to this card. Group dividers are only turned on from API 28, where Menu supports
         * them.
         */
        public void showTripCardOverflowMenu(View view) {

            PopupMenu dropDownMenu = new PopupMenu(mContext, view);
            dropDownMenu.setGravity(Gravity.END);

            // Inflate menu resource file.
            dropDownMenu.getMenuInflater().inflate(R.menu.menu_trip_card, dropDownMenu.getMenu());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dropDownMenu.getMenu().setGroupDividerEnabled(true);
            }

            if (getItemViewType() == VIEW_TYPE_TRIPS) {
                Reservation reservation = (Reservation) mCards.get(getAdapterPosition());

                AlaskaCacheEntryPojo reservationInCachePojo = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(mContext, reservation.getConfirmationCode());

                // Remove is offered only for reservations whose cache entry is a tracked trip or a
                // local trip; other reservations keep the item hidden.
                dropDownMenu.getMenu().findItem(R.id.action_remove_trip).setVisible(AlaskaUtil.isReservationTrackedTrip(reservationInCachePojo) || AlaskaUtil.isReservationLocalTrip(reservationInCachePojo));

                if (reservation.isPlaceHolder()) {
                    dropDownMenu.getMenu().findItem(R.id.action_share_trip).setVisible(false);
                }

                // Non-revenue reservations cannot be cancelled or changed from here, so both items
                // are hidden.
                if (reservation.getIsNonRev()) {
                    dropDownMenu.getMenu().findItem(R.id.action_cancel_res).setVisible(false);
                    dropDownMenu.getMenu().findItem(R.id.action_change_res).setVisible(false);
                }

                // Hide change button on saver fares
                if (reservation.getTrips().get(0).getFlights().get(0).isSaverFare()) {
                    dropDownMenu.getMenu().findItem(R.id.action_change_res).setVisible(false);
                }

            } else {
                // Hide cancel/change reservation menu item from tracked flight card
                dropDownMenu.getMenu().findItem(R.id.action_cancel_res).setVisible(false);
                dropDownMenu.getMenu().findItem(R.id.action_change_res).setVisible(false);
            }

            dropDownMenu.setOnMenuItemClickListener(item -> {
                int menuItemId = item.getItemId();
                // Returns true for each handled item and false for any other id, so unhandled
                // items fall through to the default menu handling.
                if (menuItemId == R.id.action_share_trip) {

                    AnalyticsManager.getInstance().trackShareEvent();
                    shareCard();

                } else if (menuItemId == R.id.action_edit_trip) {

                    showEditNameDialog();
                    AnalyticsManager.getInstance().trackPage("Edit Trip Name", "Flight Cards" );

                } else if (menuItemId == R.id.action_remove_trip) {

                    deleteCard();

                } else if (menuItemId == R.id.action_cancel_res) {

                    openCancelReservationLink(lastName, confirmationCode);

                } else if (menuItemId == R.id.action_change_res) {

                    openChangeReservationLink(lastName, confirmationCode);

                } else {
                    return false;
                }
                return true;
            });

            dropDownMenu.show();
        }

        /**
         * Opens the cancel page in a Custom Tab using the primary colour and page title. Example:
         * host H, last name "Van Dyke" and code ABC123 give
         * H/appredirect/cancelreservation?lastname=Van%20Dyke&confirmationcode=ABC123. The event
         * is then logged to Firebase and the analytics manager.
         */
        private void openCancelReservationLink(String lastName, String confirmationCode) {

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(mContext.getResources().getColor(R.color.primary))
                    .setShowTitle(true)
                    .build();

            String hostUrl = NetworkConfigUtil.getBookingCookieDomain();
            // The host comes from the booking cookie domain. Last name and confirmation code are
            // appended as URL-encoded query parameters.
            String linkUrl = hostUrl + "/appredirect/cancelreservation?" + "lastname=" + Uri.encode(lastName) + "&confirmationcode=" + Uri.encode(confirmationCode);
            customTabsIntent.launchUrl(mContext, Uri.parse(linkUrl));

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            mFirebaseAnalytics.logEvent("cancel_reservation_link_open", null);
            AnalyticsManager.getInstance().trackProp3("Trips : Menu cancel reservation");
        }

        /**
         * Same as openCancelReservationLink but with the changereservation path and
         * change-specific analytics events.
         */
        private void openChangeReservationLink(String lastName, String confirmationCode) {

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(mContext.getResources().getColor(R.color.primary))
                    .setShowTitle(true)
                    .build();

            String hostUrl = NetworkConfigUtil.getBookingCookieDomain();
            String linkUrl = hostUrl + "/appredirect/changereservation?" + "lastname=" + Uri.encode(lastName) + "&confirmationcode=" + Uri.encode(confirmationCode);
            customTabsIntent.launchUrl(mContext, Uri.parse(linkUrl));

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            mFirebaseAnalytics.logEvent("change_reservation_link_open", null);
            AnalyticsManager.getInstance().trackProp3("Trips : Menu change reservation");
        }

        /**
         * Opens a dialog to rename the card at the current position, prefilled with its current
         * custom name and with the cursor placed at its end. The position is captured when the
         * dialog opens and passed to setNameToCard when saving.
         */
        private void showEditNameDialog() {

            int position = getAdapterPosition();
            Object object = mCards.get(position);
            AlaskaCacheEntryPojo pojoSegment;

            if (object instanceof Reservation) {
                // Reservations are keyed by confirmation code; segments by the same flight number,
                // date and airport key used in buildViewForTrackCard.
                pojoSegment = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(mContext, ((Reservation) object).getConfirmationCode());
            } else {
                FlightSegment flightSegment = (FlightSegment) object;

                String departAirport = flightSegment.getDepartureInfo().getAirport().getCode();
                String arrivalAirport = flightSegment.getArrivalInfo().getAirport().getCode();
                String carrierCode = flightSegment.getMarketedBy().getFlightNumber();
                String date = AlaskaDateUtil.formatDate(flightSegment.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");

                pojoSegment = DataManager.getInstance().getSegmentDataManager().getSegmentInCachePojo(mContext, carrierCode, date, departAirport, arrivalAirport);
            }

            // Title of card
            String cardTitle = pojoSegment.getExtra();

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            // The dialog layout is inflated from the fragment's activity, so this expects the
            // fragment to still be attached.
            LayoutInflater inflater = mTripsFragment.getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_change_card_title, null);

            // Edit Text field
            final EditText editTextName = dialogView.findViewById(R.id.dialog_edit_trip_name_edittext_name);

            // Buttons
            Button dismissButton = dialogView.findViewById(R.id.dialog_edit_trip_name_button_add);
            Button cancelButton = dialogView.findViewById(R.id.dialog_edit_trip_name_button_cancel);

            builder.setView(dialogView);
            AlertDialog dialog = builder.create();

            // Listeners
            dismissButton.setOnClickListener(v -> {
                String newName = editTextName.getText().toString();
                setNameToCard(position, newName);
                dialog.cancel();
            });
            cancelButton.setOnClickListener(v -> dialog.cancel());

            if (cardTitle != null && cardTitle.length() > 0) {
                editTextName.setText(cardTitle);
                editTextName.setSelection(cardTitle.length());
            }

            dialog.show();
        }

        /**
         * Stores the name in the cache entry's extra field and writes the entry back: reservations
         * through addOrUpdateToCache, segments through addToCache. notifyItemChanged then re-binds
         * the card, which reads the new name from the cache as its title.
         */
        private void setNameToCard(int position, String cardName) {

            Object object = mCards.get(position);

            if (object instanceof Reservation) {

                AlaskaCacheEntryPojo pojoReservation = DataManager.getInstance().getReservationsDataManager()
                        .getReservationInCachePojo(mContext, ((Reservation) object).getConfirmationCode());
                pojoReservation.setExtra(cardName);
                DataManager.getInstance().getReservationsDataManager().addOrUpdateToCache(mContext, pojoReservation);

            } else {

                FlightSegment flightSegment = (FlightSegment) object;

                String departAirport = flightSegment.getDepartureInfo().getAirport().getCode();
                String arrivalAirport = flightSegment.getArrivalInfo().getAirport().getCode();
                String carrierCode = flightSegment.getMarketedBy().getFlightNumber();
                String date = AlaskaDateUtil.formatDate(flightSegment.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");

                AlaskaCacheEntryPojo pojoSegment = DataManager.getInstance().getSegmentDataManager().getSegmentInCachePojo(mContext, carrierCode, date, departAirport, arrivalAirport);
                pojoSegment.setExtra(cardName);
                DataManager.getInstance().getSegmentDataManager().addToCache(mContext, pojoSegment);
            }

            // Update card with new title
            notifyItemChanged(position);
        }

        /**
         * Builds plain text for the share sheet. For a reservation each trip adds one line built
         * from its first flight only; a tracked segment gives a single entry. The operated-by
         * carrier is used, not the display carrier.
         */
        private void shareCard() {

            Object object = mCards.get(getAdapterPosition());

            StringBuilder stringBuilder = new StringBuilder();

            if (getItemViewType() == VIEW_TYPE_TRIPS) {

                Reservation reservation = (Reservation) object;

                for (Trip trip : reservation.getTrips()) {
                    Flight flight = trip.getFlights().get(0);

                    // A missing duration becomes 0, which getDurationString turns into
                    // "Unavailable".
                    String flightDuration = getDurationString(flight != null ? flight.getDurationMinutes() : 0);

                    // A missing scheduled arrival time is replaced by the placeholder string so
                    // the format never receives null for that slot.
                    String arrivalDateTime = flight.getArrivalInfo().getScheduledLocalDateTime() != null ?
                            flight.getArrivalInfo().getScheduledLocalDateTime() : mContext.getString(R.string.empty_string_place_holder);

                    stringBuilder.append(
                            mContext.getString(R.string.formatEmail,
                                    flight.getOperatedBy().getAirline().getName(),
                                    flight.getOperatedBy().getFlightNumber(),
                                    flight.getDepartureInfo().getAirport().getLocation(),
                                    flight.getDepartureInfo().getScheduledLocalDateTime(),
                                    flight.getArrivalInfo().getAirport().getLocation(),
                                    arrivalDateTime,
                                    flightDuration));
                    stringBuilder.append('\n');
                }

            } else {

                FlightSegment flightSegment = (FlightSegment) object;

                String flightDuration = getDurationString(flightSegment != null ? flightSegment.getDurationMinutes() : 0);

                String arrivalDateTime = flightSegment.getArrivalInfo().getScheduledLocalDateTime() != null ?
                        flightSegment.getArrivalInfo().getScheduledLocalDateTime() : mContext.getString(R.string.empty_string_place_holder);

                stringBuilder.append(
                        mContext.getString(R.string.formatEmail,
                                flightSegment.getOperatedBy().getAirline().getName(),
                                flightSegment.getOperatedBy().getFlightNumber(),
                                flightSegment.getDepartureInfo().getAirport().getLocation(),
                                flightSegment.getDepartureInfo().getScheduledLocalDateTime(),
                                flightSegment.getArrivalInfo().getAirport().getLocation(),
                                arrivalDateTime,
                                flightDuration));
            }

            // Send intent to chooser
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
            // Always shows the system chooser with the share title instead of sending straight to
            // a default app.
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.action_share)));
        }

        /**
         * Splits minutes into hours and minutes with the localized unit strings. Example: 135
         * gives 135 / 60 = 2 and 135 % 60 = 15, so "2", hrs, "15", min. Zero or negative gives the
         * literal "Unavailable".
         */
        private String getDurationString(int duration) {
            String flightDuration;

            if (duration > 0) {
                int hours = (duration) / 60;
                int minutes = (duration) % 60;
                flightDuration = hours + mContext.getString(R.string.hrs) + minutes + mContext.getString(R.string.min);
            } else {
                flightDuration = "Unavailable";

            }

            return flightDuration;
        }
    }

    /**
     * Fetches the full reservation by confirmation code and first passenger's last name. The
     * boolean comes from the cached entry and tells the service which trip source the reservation
     * came from. Success and failure go to the listeners below, which both close the shared
     * loading dialog.
     */
    private void refreshReservationForSC(Reservation reservation) {
        AlaskaCacheEntryPojo resPojo = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(mTripsFragment.getContext(), reservation.getConfirmationCode());

        VolleyServiceManager.getInstance(mContext)
                .getReservation(
                        reservation.getConfirmationCode(),
                        reservation.getPassengers().get(0).getLastName(),
                        AlaskaUtil.isReservationFromTripsClassicOrTripSync(resPojo),
                        getResListener(),
                        getResErrorListener(reservation));
    }

    /**
     * Handles a failed refresh. For the exception code compared here, which the code treats as a
     * schedule change, the reservation is marked as schedule-changed and as minor or not from the
     * sub-exceptions; a minor change opens the resolve screen, a major one shows a dialog with the
     * user's tier status. Any other error shows the generic error dialog.
     */
    private Response.ErrorListener getResErrorListener(Reservation reservation) {
        return error -> {
            // The dialog is dismissed first so the follow-up screen or dialog is not shown under
            // the loading overlay.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            String exceptionCode = VolleyNetworkExceptionUtil.getExceptionCode(error);

            // Schedule change error
            if (exceptionCode.equalsIgnoreCase("-3006")) {

                boolean isChangeMinor = VolleyNetworkExceptionUtil.isMinorScheduleChange(VolleyNetworkExceptionUtil.getSubExceptions(error));

                reservation.setScheduleChange(true);
                reservation.setMinorSC(isChangeMinor);

                if (reservation.isMinorSC()) {
                    Intent intent = new Intent(mContext, ScheduleChangeResolveActivity.class);
                    intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
                    intent.putExtra("LastName", reservation.getPassengers().get(0).getLastName());
                    mContext.startActivity(intent);

                } else {
                    GuiUtils.showMajorSCErrorDialog(mContext, reservation.getConfirmationCode(), AlaskaUtil.getTierStatus(mContext));

                }

            } else {
                GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil.getErrorMessage(error, mContext), mContext);
            }
        };
    }

    /**
     * On success opens the flights screen for the returned reservation's confirmation code, with a
     * flag asking that screen to refresh its page.
     */
    private Response.Listener<Reservation> getResListener() {
        return reservation -> {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            Intent intent = new Intent(mContext, FlightsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CONFIRMATION_CODE", reservation.getConfirmationCode());
            bundle.putBoolean("extra_refresh_the_page", true);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        };
    }
}
