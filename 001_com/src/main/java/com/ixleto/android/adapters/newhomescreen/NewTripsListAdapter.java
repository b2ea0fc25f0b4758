/*
 * Turns reservations and tracked flight segments into one list of cards sorted by departure time,
 * and draws them in either a classic layout or a redesigned Compose layout depending on the
 * redesign feature flag. The shared list mCards mixes Reservation and FlightSegment objects and,
 * in redesign mode, a boxed Integer header at index 0. setTrips and getCachedTrips rebuild that
 * list in full, while addTrackingFlight, addReservationData and the delete methods change it in
 * place and send the matching RecyclerView notifications. Each card's overflow menu leads to
 * sharing, renaming, removing, cancel or change links and calendar export, with dialogs shown
 * through the owning fragment. Tapping a placeholder reservation fetches it over the network and
 * then either opens it or handles a schedule-change error.
 */
package com.ixleto.android.adapters.newhomescreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.activities.ScheduleChangeResolveActivity;
import com.ixleto.android.checkin.activities.NewContactTracingActivity;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.databinding.NewTripsCardListItemBinding;
import com.ixleto.android.engines.StateEngine;
import com.ixleto.android.fragments.newhomescreen.NewTripsFragment;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.newtrips.NewTripsReDesignedComposeView;
import com.ixleto.android.newtrips.OperatorAirlineTailPropertyHelper;
import com.ixleto.android.newtrips.OverflowMenuActionHandler;
import com.ixleto.android.newtrips.TripCard;
import com.ixleto.android.repository.trips.TripListRepository;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.AppTheme;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.DiversionUtil;
import com.ixleto.android.utils.NetworkUtil;
import com.ixleto.android.utils.TripUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.compose.config.AlertDialogConfigKt;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.reservation.ReservationUtil;
import com.ixleto.android.viewmodel.trips.TripsViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.ixleto.android.views.trips.OperatedByPartnerAirlinesNoteKt;
import com.android.volley.Response;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import org.koin.java.KoinJavaComponent;

/**
 * The Compose card views receive this adapter as their OverflowMenuActionHandler, so menu actions
 * from redesigned cards come back into these same methods; addToCalendar is the handler method
 * overridden here.
 */
public class NewTripsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OverflowMenuActionHandler{

  /**
   * In redesign mode the header takes index 0, so the earliest real card is at index 1;
   * onBindViewHolder passes a match on this value as the isFirstItem flag.
   */
  private static final int TRIPS_FIRST_POSITION = 1;
  /**
   * Doubles as the sentinel stored in mCards: autoboxing turns this 0 into an Integer, and
   * getItemViewType and getCardDepartureInfo recognise the header by that Integer type.
   */
  private static final int VIEW_TYPE_TRIPS_HEADER = 0;
  /**
   * Classic-layout types, returned only while the redesign flag is off; both map to
   * TripsViewHolder.
   */
  private static final int VIEW_TYPE_TRIPS = 1;
  private static final int VIEW_TYPE_TRACKING = 2;
  /**
   * Redesign-layout types, returned only while the redesign flag is on; both map to
   * NewTripsCardViewHolder.
   */
  private static final int VIEW_TYPE_NEW_TRIP_CARD = 3;
  private static final int VIEW_TYPE_NEW_TRACKING_CARD = 4;

  private static final int DIALOG_SHOW_DELAY = 200; // Milliseconds to wait before showing a dialog
  /**
   * These four are looked up from Koin once, when the adapter is constructed, and are then held
   * for the adapter's lifetime.
   */
  private final FeatureManager featureManager = (FeatureManager) KoinJavaComponent.get(FeatureManager.class);
  private final TripListRepository tripListRepository = (TripListRepository) KoinJavaComponent.get(TripListRepository.class);
  private final TripsViewModel tripsViewModel = (TripsViewModel) KoinJavaComponent.get(TripsViewModel.class);
  private final ThemeService themeService = (ThemeService) KoinJavaComponent.get(ThemeService.class);
  /**
   * Stays null until updateTheme is called, and it is passed as is to the Compose header and card
   * views.
   */
  private AppTheme currentTheme = null;

  /**
   * Taken from the fragment once in the constructor and used for resources, cache lookups, dialogs
   * and starting activities.
   */
  public  Context mContext;
  private NewTripsFragment newTripsFragment;
  /**
   * The backing list for every position. It holds Reservation, FlightSegment and, in redesign
   * mode, one Integer header sentinel at index 0. It is kept sorted by departure time and every
   * mutation is followed by a notify call.
   */
  public Vector<Object> mCards = new Vector<>();

  private boolean mIsASHACodeShareEnabled;
  /**
   * Shared by the placeholder tap paths and the network listeners. It must be assigned before
   * refreshReservationForSC runs, because both the success and error listeners dismiss it.
   */
  private AlertDialog mProgressDialog;

  /**
   * Reads the context from the fragment, so the adapter should be built while the fragment is
   * attached; Fragment.getContext returns null before attachment.
   */
  public NewTripsListAdapter(NewTripsFragment fragment, boolean isASHACodeShareEnabled) {
    mContext = fragment.getContext();
    newTripsFragment = fragment;
    mIsASHACodeShareEnabled = isASHACodeShareEnabled;
  }

  /**
   * Only stores the theme and sends no notification, so existing holders show it when they are
   * next bound.
   */
  public void updateTheme(AppTheme theme) {
    currentTheme = theme;
  }

  /**
   * Marks each reservation in place so the classic card can show its rerouted banner.
   */
  private void setReservationIsFlightRerouted(List<Reservation> list) {
    for(Reservation res : list){
      setIsFlightRerouted(res);
    }
  }

  /**
   * Marks each tracked segment in place, one flight-status lookup per segment.
   */
  private void setFlightSegmentIsFlightRerouted(List<FlightSegment> list) {
    for(FlightSegment fs : list){
      setIsFlightRerouted(fs);
    }
  }

  /**
   * Looks at every cached flight-status entry for the reservation's confirmation code. A
   * reservation counts as rerouted if any entry is rerouted and has not landed yet. The flag is
   * always written, so an earlier true is cleared when no entry qualifies.
   */
  private void setIsFlightRerouted(Reservation res) {
    final StateEngine stateEngine = StateEngine.getInstance();
    List<AlaskaCacheEntryPojo> fsList = DataManager.getInstance()
        .getFlightStatusDataManager().getFlightStatusInCachePojos(mContext, res.getConfirmationCode());
    boolean isFlightRerouted = false;
    for(AlaskaCacheEntryPojo pojo: fsList) {
      // Each cache entry holds a FlightStatus serialised as JSON, which is parsed here with a
      // fresh Gson instance.
      FlightStatus fs = new Gson().fromJson(pojo.getData(), FlightStatus.class);
      if (DiversionUtil.isFlightReRouted(fs) && !stateEngine.isFlightLanded(fs)) {
        isFlightRerouted = true;
        break;
      }
    }
    res.setIsFlightRerouted(isFlightRerouted);
  }

  /**
   * Sets the flag only when the segment's status shows a reroute before landing; otherwise the
   * segment's existing flag value is left as it was.
   */
  private void setIsFlightRerouted(FlightSegment segment) {
    final StateEngine stateEngine = StateEngine.getInstance();
    FlightStatus flightStatusIn = DataManager.getInstance().getFlightStatusDataManager()
        .getFlightStatusInfo(mContext, segment);
    if (DiversionUtil.isFlightReRouted(flightStatusIn) && !stateEngine.isFlightLanded(flightStatusIn)) {
      segment.setIsFlightRerouted(true);
    }
  }

  /**
   * Replaces the whole card list with the given reservations and segments. It then removes
   * duplicates, adds a header in redesign mode, sorts by departure time, refreshes the
   * RecyclerView and lets the fragment update its empty-state views.
   */
  public void setTrips(List<Reservation> reservations, List<FlightSegment> flightSegments) {

    // The list is rebuilt from scratch, so any header or card from an earlier call is dropped
    // here.
    mCards.clear();
    mCards.addAll(reservations);
    mCards.addAll(flightSegments);

    // Remove duplicates that may exist in the list
    removeTripsCardDuplicates();

    // Formats each card's departure endpoint with formatBestLocalDate into the pattern "EEE, MMM
    // dd, yyyy h:mm a" and parses it back to milliseconds. Cards therefore compare by that
    // wall-clock time to the minute, because the pattern has no seconds.
    Comparator<Object> comparator = (o1, o2) -> {
                    FlightEndPoint departureTime1 = getCardDepartureInfo(o1);
                    FlightEndPoint departureTime2 = getCardDepartureInfo(o2);

                    long timeMillis1 =
                            AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureTime1,
                                    "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");
                    long timeMillis2 =
                            AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureTime2,
                                    "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

                    // Equal times give 0, and Collections.sort is stable, so cards with the same
                    // departure minute keep the order they had after deduplication.
                    return Long.compare(timeMillis1, timeMillis2);
    };

    // The header is added only when at least one card exists, which keeps an empty list empty.
    if (featureManager.isRedesignedTripsListEnabled() && !mCards.isEmpty()) {
      mCards.insertElementAt(VIEW_TYPE_TRIPS_HEADER, 0);
      // Sorting the subList view writes back into mCards and leaves index 0, the header, in place.
      // The comparator therefore never sees the Integer sentinel on this path.
      Collections.sort(mCards.subList(1, mCards.size()), comparator);
    } else {
      // Sort the trip cards based on the departure dates
      Collections.sort(mCards, comparator);
    }
    if(mCards.size() == 1 && mCards.get(0) instanceof Integer) mCards.remove(0);

    // A full refresh is used because both the contents and the order may have changed.
    notifyDataSetChanged();
    // Called after the notify, so the fragment checks the list size that was just published.
    newTripsFragment.handleVisibility();
  }

  /**
   * Rebuilds the list from local data instead of from arguments: the given reservations plus every
   * tracked segment in the segment cache. Both sets get their rerouted flags recomputed before
   * they are added. The rest follows setTrips: remove duplicates, add the header if needed, sort,
   * notify.
   */
  public void getCachedTrips(List<Reservation> reservations) {

    mCards.clear();
    if(reservations != null && !reservations.isEmpty()) {
      // A null or empty reservations argument is allowed and just leaves the segment cards on
      // their own.
      setReservationIsFlightRerouted(reservations);
      mCards.addAll(reservations);
    }

    // Tracked flights are read straight from the segment cache on every call, not taken from the
    // caller.
    List<FlightSegment> trackingFlightList = DataManager.getInstance()
        .getSegmentDataManager().getSegments(mContext);
    if(trackingFlightList != null && trackingFlightList.size() > 0) {
      setFlightSegmentIsFlightRerouted(trackingFlightList);
      mCards.addAll(trackingFlightList);
    }

    // Runs before the header is added, so the Integer sentinel is never part of the deduplication.
    removeTripsCardDuplicates();

    Comparator<Object> comparator = (o1, o2) -> {
        FlightEndPoint departureTime1 = getCardDepartureInfo(o1);
        FlightEndPoint departureTime2 = getCardDepartureInfo(o2);

        long timeMillis1 =
            AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureTime1,
                "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");
        long timeMillis2 =
            AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(departureTime2,
                "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

        return Long.compare(timeMillis1, timeMillis2);
    };

    // Same header and sort rule as setTrips: the header goes in only for a non-empty list and the
    // sort starts after index 0.
    if (featureManager.isRedesignedTripsListEnabled() && !mCards.isEmpty()) {
      mCards.insertElementAt(VIEW_TYPE_TRIPS_HEADER, 0);
      Collections.sort(mCards.subList(1, mCards.size()), comparator);
    } else {
      Collections.sort(mCards, comparator);
    }

    if(mCards.size() == 1 && mCards.get(0) instanceof Integer) mCards.remove(0);

    notifyDataSetChanged();
    newTripsFragment.handleVisibility();

  }

  /**
   * Returns the endpoint used for ordering. It is null for the header and for any other type, a
   * segment's own departure for a FlightSegment, and the first flight of the first trip for a
   * Reservation.
   */
  private FlightEndPoint getCardDepartureInfo(Object card) {
    if (card instanceof Integer) {
      return null;
    } else if (card instanceof FlightSegment) {
      return ((FlightSegment)card).getDepartureInfo();
    } else if (card instanceof Reservation) {
      // Assumes every reservation has at least one trip with at least one flight; an empty list
      // here would throw.
      return ((Reservation)card).getTrips().get(0).getFlights().get(0).getDepartureInfo();
    }

    return null;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_TRIPS_HEADER:
        return new TripsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_trips_header_list_item, parent, false));
      case VIEW_TYPE_NEW_TRACKING_CARD:
      case VIEW_TYPE_NEW_TRIP_CARD:
        // Reservations and tracked flights share one binding in redesign mode; showTrip picks the
        // Compose content by the card's class.
        NewTripsCardListItemBinding binding = NewTripsCardListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new NewTripsCardViewHolder(binding);

      case VIEW_TYPE_TRIPS:
      case VIEW_TYPE_TRACKING:
      default:
        // Any unknown view type also falls back to the classic trip-card layout.
        return new TripsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_trip_card, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

    // This check has to give the same answer as the one in getItemViewType and onCreateViewHolder,
    // because the casts below rely on the holder class built for that view type.
    if(featureManager.isRedesignedTripsListEnabled()) {
      int itemType = getItemViewType(position);
      Object card = mCards.get(position);

      // The header needs no card data, only the current theme.
      if (itemType == VIEW_TYPE_TRIPS_HEADER) {
        ((TripsHeaderViewHolder) holder).bindTo();
      } else {
        ((NewTripsCardViewHolder) holder).showTrip(card, position == TRIPS_FIRST_POSITION, itemType == VIEW_TYPE_TRACKING);
      }
    } else {
      ((TripsViewHolder) holder).bindTo();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // In redesign mode the Integer sentinel becomes the header, reservations become trip cards and
    // anything else becomes a tracking card. In classic mode there is no header, so only
    // reservations and segments are expected.
    if(featureManager.isRedesignedTripsListEnabled()) {
      if(mCards.get(position) instanceof Integer) return VIEW_TYPE_TRIPS_HEADER;
      else if (mCards.get(position) instanceof Reservation) return VIEW_TYPE_NEW_TRIP_CARD;
      else return VIEW_TYPE_NEW_TRACKING_CARD;
    } else {
      if (mCards.get(position) instanceof Reservation) return VIEW_TYPE_TRIPS;
      else return VIEW_TYPE_TRACKING;
    }
  }

  @Override
  public int getItemCount() {
    // Counts the header sentinel too, so in redesign mode this is one more than the number of trip
    // and tracking cards.
    return mCards.size();
  }

  /**
   * Classic card holder for both reservations and tracked flights. bindTo picks which build method
   * fills the shared views, and every banner and section that may have been shown for an earlier
   * card is reset on rebind.
   */
  class TripsViewHolder extends RecyclerView.ViewHolder{
    private final TextView mTitleTextView;
    private final TextView mScheduleDateAndTimeTextView;
    private final TextView mConfirmationCodeTextView;
    private final ImageButton mOverflowBtn;
    private final TextView mNumberOfFlightsOrFlightNumTextView;
    private final ImageView mTrackingImageView;
    private final TextView mConfirmationLabelTextView;
    private final LinearLayout scheduleChangeBanner;
    private final View contactTracingNeeded;
    private final View contactTracingCompleted;
    private final View contactTracingNeededWithin72;
    private final View contactTracingDivider;
    private final LinearLayout reroutedBanner;
    private final LinearLayout disruptBanner;
    private final ComposeView mOperatedByPartnerAirlinesNote;
    /**
     * Copied from the reservation on each trip-card bind; tracking-card binds do not touch them.
     */
    private String confirmationCode;
    private String lastName;

    TripsViewHolder(View view) {
      super(view);
      mTitleTextView = view.findViewById(R.id.item_trip_card_textview_title);
      mScheduleDateAndTimeTextView = view.findViewById(R.id.item_trip_card_textview_schedule_date_and_time);
      mConfirmationCodeTextView = view.findViewById(R.id.item_trip_card_textview_confirmation_code);
      mOverflowBtn = view.findViewById(R.id.item_trip_card_overflow_btn);
      mNumberOfFlightsOrFlightNumTextView = view.findViewById(R.id.item_trip_card_textview_flights);
      mTrackingImageView = view.findViewById(R.id.item_trip_card_imageview_tracking);
      mConfirmationLabelTextView = view.findViewById(R.id.item_trip_card_textview_confirmation_label);
      scheduleChangeBanner = view.findViewById(R.id.item_trip_card_flight_sc_banner);
      reroutedBanner = view.findViewById(R.id.item_trip_card_flight_rerouted_banner);
      disruptBanner = view.findViewById(R.id.flight_disrupted_banner);
      contactTracingNeeded = view.findViewById(R.id.contact_tracing_needed);
      contactTracingCompleted = view.findViewById(R.id.contact_tracing_completed);
      contactTracingNeededWithin72 = view.findViewById(R.id.contact_tracing_within_72);
      contactTracingDivider = view.findViewById(R.id.contact_tracing_divider);
      mOperatedByPartnerAirlinesNote = view.findViewById(R.id.cv_operated_by_partner_airlines_note);
    }

    /**
     * Installs a click listener that finds its card by position at tap time, then fills the views
     * for the card type. The click listener and the overflow listener are replaced on every bind,
     * so a recycled holder never acts on its previous card.
     */
    public void bindTo() {
      // The disrupted banner is hidden first because holders are recycled. buildViewForTripType
      // turns it back on when needed, and tracking cards leave it hidden.
      disruptBanner.setVisibility(View.GONE);
      // Remove any currently added click listeners to ensure clean re-binding
      itemView.setOnClickListener(null);

      // Set up click listener that delegates to the fragment based on the card type
      itemView.setOnClickListener(v -> {
        // The position is read when the tap happens, not when binding, so the card stays correct
        // after moves. The bounds check rejects NO_POSITION (-1) and indexes made stale by a
        // removal.
        final int position = getAdapterPosition();

        // Only proceed if the position is valid
        if (position >= 0 && position < mCards.size()) {
          // If it's a trip view type
          if (getItemViewType() == VIEW_TYPE_TRIPS) {
            // If it's a placeholder
            if (((Reservation) mCards.get(position)).isPlaceHolder()) {
              // A placeholder reservation is not opened directly. A loading dialog is shown and
              // the reservation is fetched; getResListener or getResErrorListener then dismisses
              // the dialog and decides where to go.
              mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(mContext, mContext.getString(R.string.loading));

              mProgressDialog.show();
              Reservation reservation = (Reservation) mCards.get(position);
              refreshReservationForSC(reservation);
            } else {
              // Real reservation view type. So open the respective reservation
              Reservation reservation = (Reservation) mCards.get(position);
              // A fully loaded reservation goes straight to the fragment, which opens its detail
              // screen.
              newTripsFragment.openReservation(reservation);
            }
          } else if (getItemViewType() == VIEW_TYPE_TRACKING) {
            // Tracking flight view type. Open the tracked flight
            newTripsFragment.openTrackedFlight((FlightSegment) mCards.get(position));
          }
        }
      });

      // getItemViewType here is the holder's own method and returns the type this holder was bound
      // with.
      if (getItemViewType() == VIEW_TYPE_TRIPS) {
        buildViewForTripType();
      } else {
        buildViewForTrackCard();
      }
    }

    /**
     * The banner is set in both branches because a recycled holder may still show it from an
     * earlier card.
     */
    private void showFlightReroutedIndicator(FlightSegment fs){
      if(fs.isFlightRerouted()){
        reroutedBanner.setVisibility(View.VISIBLE);
      } else {
        reroutedBanner.setVisibility(View.GONE);
      }
    }

    private void showFlightReroutedIndicator(Reservation res){
      if(res.isFlightRerouted()){
        reroutedBanner.setVisibility(View.VISIBLE);
      } else {
        reroutedBanner.setVisibility(View.GONE);
      }
    }

    /**
     * All four contact-tracing views are hidden first so recycled holders start clean. Nothing is
     * shown unless at least one flight in any trip needs contact tracing.
     */
    private void showContactTracing(Reservation currReservation) {
      contactTracingDivider.setVisibility(View.GONE);
      contactTracingCompleted.setVisibility(View.GONE);
      contactTracingNeededWithin72.setVisibility(View.GONE);
      contactTracingNeeded.setVisibility(View.GONE);
      boolean contactTracingNeeded = false;
      // The break leaves only the inner flight loop; the outer trip loop keeps going, but once the
      // flag is true it stays true.
      for (Trip trip : currReservation.getTrips()) {
        for (Flight flight : trip.getFlights()) {
          if (flight.isContactTracingNeeded()) {
            contactTracingNeeded = true;
            break;
          }
        }
      }

      if (contactTracingNeeded) {
        contactTracingDivider.setVisibility(View.VISIBLE);

        // Opens the contact-tracing screen with the confirmation code, the first passenger's last
        // name, a source tag and the current status. startActivityForResult is called on the host
        // activity, so the result comes back under the CONTACT_TRACING_INTERSTITIAL request code.
        View.OnClickListener clickListener = view -> {
          Activity activity = newTripsFragment.getActivity();
          if (activity != null) {
            final Intent contactTracingIntent = new Intent(activity, NewContactTracingActivity.class);
            contactTracingIntent.putExtra("CONFIRMATION_CODE", currReservation.getConfirmationCode());
            // Assumes the reservation has at least one passenger; the first one's last name is
            // sent.
            contactTracingIntent.putExtra("LastName", currReservation.getPassengers().get(0).getLastName());
            contactTracingIntent.putExtra("contact_tracing_source", "trips");
            contactTracingIntent.putExtra("contact_tracing_status", currReservation.getContactTracingStatus().toString());
            activity.startActivityForResult(contactTracingIntent, NewTripsFragment.CONTACT_TRACING_INTERSTITIAL);
          }
        };

        // Exactly one of the three status views is shown. An incomplete status within the
        // acknowledgement window gets the review view, both complete statuses get the completed
        // view, and any other status falls to the needed view.
        switch (currReservation.getContactTracingStatus()) {
          case IncompleteWithinAcknowledgementWindow:
            contactTracingNeededWithin72.setVisibility(View.VISIBLE);
            contactTracingNeededWithin72.findViewById(R.id.review_contact_info).setOnClickListener(clickListener);
            break;
          case CompleteWithAcknowledgement:
          case CompleteOutsideAcknowledgementWindow:
            contactTracingCompleted.setVisibility(View.VISIBLE);
            contactTracingCompleted.setOnClickListener(clickListener);
            break;
          default:
            // The field is reached through this because the local boolean above has the same name.
            this.contactTracingNeeded.setVisibility(View.VISIBLE);
            this.contactTracingNeeded.findViewById(R.id.add_contact_info).setOnClickListener(clickListener);
        }
      }
    }


    /**
     * Fills the classic card for a tracked flight. The title is the custom name stored in the
     * segment cache entry's extra, or the arrival airport location when there is none.
     */
    private void buildViewForTrackCard() {
      FlightSegment segment = (FlightSegment) mCards.get(getAdapterPosition());

      String titleStr;
      // Note: We cache only 'tracked' flights
      String departureDate = AlaskaDateUtil.formatDate(segment.getDepartureInfo().getScheduledLocalDateTime(),
              "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
      String departureCode = segment.getDepartureInfo().getAirport().getCode();
      String arrivalCode = segment.getArrivalInfo().getAirport().getCode();
      // A cached segment is found by marketed flight number, departure date reformatted to
      // yyyy-MM-dd, and the departure and arrival airport codes. showEditNameDialog and
      // setNameToCard use the same key.
      AlaskaCacheEntryPojo flightSegmentEntryPojo = DataManager.getInstance().getSegmentDataManager().getSegmentInCachePojo(mContext, segment.getMarketedBy().getFlightNumber(), departureDate, departureCode, arrivalCode);
      if(flightSegmentEntryPojo != null) {
        titleStr = flightSegmentEntryPojo.getExtra();
      } else {
        titleStr = "";
      }
      // Both a missing cache entry and an empty or null extra fall back to the arrival location.
      if (titleStr == null || titleStr.length() <= 0) {
        titleStr = segment.getArrivalInfo().getAirport().getLocation();
      }

      // For tracking cards the label slot shows the display carrier's airline name followed by the
      // word "flight".
      String flightNumber = segment.getDisplayCarrier().getAirline().getName() + " flight";
      // The display carrier's flight number fills the slot that a trip card uses for the
      // confirmation code.
      String confirmAirlineCode = segment.getDisplayCarrier().getFlightNumber();
      String confirmationLabel = mContext.getString(R.string.tracking);
      final String shortDate = AlaskaDateUtil.formatDate(segment.getDepartureInfo().getScheduledLocalDateTime(),
          "EEE, MMM dd, yyyy h:mm a", "EEE MMM dd, yyyy");

      // Partner operation is decided per segment here, while trip cards ask ReservationUtil about
      // the whole reservation.
      Boolean isOperatedByPartner = FlightUtil.isPartnerOperated(segment);
      displayOperatedByOtherAirlines(isOperatedByPartner);

      // Arguments are placed by slot: the flight number goes in the confirmation-code view, the
      // "tracking" string in the flights view (made visible because tracking is true), and the
      // airline label in the label view. Schedule-change banners never show for tracked flights.
      fillAllFields(titleStr, shortDate, confirmAirlineCode, confirmationLabel, true, flightNumber, false);
      showFlightReroutedIndicator(segment);
    }



    /**
     * Fills the classic card for a reservation: title, schedule text, confirmation code, banners
     * for disruption, reroute and schedule change, the partner-airline note and contact tracing.
     */
    private void buildViewForTripType() {
      final Reservation reservation = (Reservation) mCards.get(getAdapterPosition());
      String confirmationLabel = mContext.getString(R.string.confirmation);
      boolean showScheduleChanges = reservation.isScheduleChange();
      final String formattedDate;
      String titleStr;

      // The custom trip name, if the user set one, is stored as the extra of the reservation's
      // cache entry.
      AlaskaCacheEntryPojo entryPojo = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(mContext, reservation.getConfirmationCode());
      if(entryPojo != null) {
        titleStr = entryPojo.getExtra();
      } else {
        titleStr = "";
      }

      // Assumes a trip destination with a non-null location string; an empty location means the
      // title falls back to the multiple-cities text.
      boolean tripLocationEmpty = reservation.getTripDestination().getLocation().length() == 0;

      if (titleStr == null || titleStr.length() <= 0) {
        // Resolution order is the custom name first, then the destination location, then the
        // multiple-cities string.
        titleStr = tripLocationEmpty ? mContext.getString(R.string.multiple_cities) : reservation.getTripDestination().getLocation();
      }

      // This counts trips, not individual flights. For example, a reservation with 2 trips gets
      // the num_flights_format text with 2, and a reservation with 1 trip gets the first flight's
      // airline name and number instead.
      int numOfFlights = reservation.getTrips().size();
      String flightsConfirm = mContext.getString(R.string.num_flights_format, numOfFlights);
      Flight flight = reservation.getTrips().get(0).getFlights().get(0);
      String singleFlightInfo = flight.getDisplayCarrier().getAirline().getName() + " " + flight
          .getDisplayCarrier().getFlightNumber();
      // For trip cards this value goes to the flights view, which fillAllFields hides because
      // tracking is false, so it is set but not visible.
      String flightsOrTripLocation = numOfFlights > 1 ? flightsConfirm : singleFlightInfo;
      // The schedule text for the whole reservation comes from TripUtil in the "EEE MMM dd, yyyy"
      // pattern.
      formattedDate = TripUtil.Factory.fetchTripScheduleAsString(reservation, mContext, "EEE MMM dd, yyyy");
      confirmationCode = reservation.getConfirmationCode();
      lastName = reservation.getPassengers().get(0).getLastName();

      // The disruption banner shows only when disruption details exist and are marked active.
      if(reservation.getDisruptionDetails() != null
          && reservation.getDisruptionDetails().isActiveDisruption()){
        disruptBanner.setVisibility(View.VISIBLE);
      } else {
        disruptBanner.setVisibility(View.GONE);
      }

      // The Boolean result is unboxed when passed to displayOperatedByOtherAirlines, which takes a
      // primitive.
      Boolean isOperatedByPartnerAirlines = ReservationUtil.INSTANCE.containsOperatedByPartnerAirlines(reservation);
      displayOperatedByOtherAirlines(isOperatedByPartnerAirlines);

      // The schedule-change banner follows the reservation's flag, which getResErrorListener can
      // set after a failed placeholder refresh.
      fillAllFields(titleStr, formattedDate, confirmationCode, flightsOrTripLocation, false, confirmationLabel, showScheduleChanges);
      showFlightReroutedIndicator(reservation);
      showContactTracing(reservation);
    }

    /**
     * The note shows only when the code-share option passed to the constructor is on and the card
     * involves a partner-operated flight; otherwise it is hidden so recycled holders do not keep
     * it.
     */
    private void displayOperatedByOtherAirlines(boolean isOperatedByPartnerAirlines){
      if (mIsASHACodeShareEnabled && isOperatedByPartnerAirlines) {
        mOperatedByPartnerAirlinesNote.setVisibility(View.VISIBLE);
        OperatedByPartnerAirlinesNoteKt.setOperatedByPartnerAirlinesNoteSection(mOperatedByPartnerAirlinesNote);
      } else {
        mOperatedByPartnerAirlinesNote.setVisibility(View.GONE);
      }
    }

    /**
     * Writes the shared classic views. The tracking flag decides whether the flights text and
     * tracking icon show, and whether the confirmation code gets the heading text style.
     */
    void fillAllFields(String title, String scheduleDate, String confirmationCode, String flightLocation, boolean tracking, String label, boolean showScheduleChange) {
      mTitleTextView.setText(title);
      mScheduleDateAndTimeTextView.setText(scheduleDate);
      mConfirmationCodeTextView.setText(confirmationCode);
      mNumberOfFlightsOrFlightNumTextView.setText(flightLocation);
      // The flights text and the tracking icon appear only on tracking cards.
      mNumberOfFlightsOrFlightNumTextView.setVisibility(tracking ? View.VISIBLE : View.GONE);
      mTrackingImageView.setVisibility(tracking ? View.VISIBLE : View.GONE);
      mConfirmationLabelTextView.setText(label);
      scheduleChangeBanner.setVisibility(showScheduleChange ? View.VISIBLE : View.GONE);
      // The heading style is applied only on the reservation path; the tracking path does not
      // reset the text appearance.
      if (!tracking) {
        mConfirmationCodeTextView.setTextAppearance(mContext, R.style.orion_primary_h2);
      }
      //Overflow button
      final int position = getAdapterPosition();

      // The card is captured at bind time for the overflow menu. If the holder has no position
      // yet, the previous listener stays in place.
      if (position != RecyclerView.NO_POSITION) {
        // Use a local variable that is effectively final within this scope
        final Object cardData = mCards.get(position);
        // The captured card is handed to showTripCardOverflowMenu unchanged, so menu actions work
        // on the object and not on its index.
        mOverflowBtn.setOnClickListener(v -> showTripCardOverflowMenu(v, cardData));
      }

    }
  }

  /**
   * Redesign header holder. Its whole content is a Compose view built from the current theme.
   */
  class TripsHeaderViewHolder extends RecyclerView.ViewHolder {
    private ComposeView headerComposeView;

    public TripsHeaderViewHolder(View view) {
      super(view);
      headerComposeView = view.findViewById(R.id.newTripsHeaderListItemComposeView);
    }

    /**
     * currentTheme is read at bind time and may still be null if updateTheme was never called.
     */
    public void bindTo() {
      NewTripsReDesignedComposeView.INSTANCE.setHeaderView(headerComposeView, currentTheme);
    }
  }

  /**
   * Redesign card holder. It hosts a Compose card and a classic contact-tracing section from the
   * same binding, and lets the Compose side resize the outer card through updateCardParams.
   */
  class NewTripsCardViewHolder extends RecyclerView.ViewHolder {
    private NewTripsCardListItemBinding binding;

    public NewTripsCardViewHolder(NewTripsCardListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    /**
     * Reservations get a trip card built from the reservation plus a Flow of the repository's
     * trip, with a tap callback and the contact-tracing section. Segments get a flight-tracking
     * card. Any other object leaves the holder as it was.
     */
    public void showTrip(Object card, boolean isFirstItem, boolean isTrackingFlight) {
      if (card instanceof Reservation) {
        Reservation res = (Reservation) card;
        // The Flow is passed to the Compose view uncollected, so the card can follow repository
        // updates for this confirmation code.
        Flow<com.ixleto.android.models.trips.Trip> trip = tripListRepository.getTripByConfirmationCode(res.getConfirmationCode()); // get trip from the repository
        // The callback lambdas return Unit.INSTANCE because the Compose side declares them as
        // Kotlin functions that return Unit.
        NewTripsReDesignedComposeView.INSTANCE.setNewTripsCardView(binding.newTripsCardListItemComposeView,
            createTripCardFromReservation(res, trip),
            NewTripsListAdapter.this,
                tappedReservation -> {
                  // Same placeholder rule as the classic click path: show a loading dialog and
                  // fetch, otherwise open the reservation.
                  if (tappedReservation.isPlaceHolder()) {
                    mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(mContext, mContext.getString(R.string.loading));
                    mProgressDialog.show();
                    refreshReservationForSC(tappedReservation);
                  } else {
                    newTripsFragment.openReservation(tappedReservation);
                  }
                    return Unit.INSTANCE;
                  },
          isFirstItem, isTrackingFlight, currentTheme,
          (leftRightMargin, bottomMargin, cornerRadius) -> {
                    // Called from Compose with margins and a corner radius it has computed, and
                    // applied to the holder's root view.
                    updateCardParams(leftRightMargin, bottomMargin, cornerRadius);
                    return Unit.INSTANCE;
                  }
        );

        // Set up after the Compose content on every bind, so its visibility is reset for recycled
        // holders.
        setupContactTracingView(binding, res);

      } else if (card instanceof FlightSegment) {
        // Tracking cards have no contact-tracing section; it is not reset on this path.
        FlightSegment flightSegment = (FlightSegment) card;
        // Operator and airline tail properties are generated for this segment and passed in with
        // the adapter, the theme, the tap callback that opens the tracked flight and the layout
        // callback.
        NewTripsReDesignedComposeView.INSTANCE.setNewFlightTrackingCardView(binding.newTripsCardListItemComposeView,
            flightSegment,
            OperatorAirlineTailPropertyHelper.INSTANCE.generateOperatorAirlineTailPropertiesForTrackingFlight(flightSegment),
            NewTripsListAdapter.this,
            currentTheme,
            tappedFlightSegment -> {
                newTripsFragment.openTrackedFlight(tappedFlightSegment);
                return Unit.INSTANCE;
              },
          (leftRightMargin, bottomMargin, cornerRadius) -> {
            updateCardParams(leftRightMargin, bottomMargin, cornerRadius);
            return Unit.INSTANCE;
          }
        );
      }

    }

    /**
     * Builds the TripCard passed to Compose. The custom name is null unless the reservation's
     * cache entry has a non-empty extra, so the card can tell a user-set name apart from no name.
     */
    private TripCard createTripCardFromReservation(Reservation reservation, Flow<com.ixleto.android.models.trips.Trip> roomizedTrip) {
      // Extract the custom name from entryPojo as in buildViewForTripType
      AlaskaCacheEntryPojo entryPojo = DataManager.getInstance()
          .getReservationsDataManager()
          .getReservationInCachePojo(mContext, reservation.getConfirmationCode());
      String customName = null;
      if (entryPojo != null && entryPojo.getExtra() != null && !entryPojo.getExtra().isEmpty()) {
        customName = entryPojo.getExtra();
      }

      // The confirmation code is replaced by an empty string when null, and the schedule uses the
      // shorter "EEE MMM dd" pattern without the year.
      return new TripCard(
          reservation,
          roomizedTrip,
          "",
          reservation.getConfirmationCode() != null ? reservation.getConfirmationCode() : "",
          reservation.getTripDestination().getLocation(),
          reservation.getTripDestination().getCode(),
          TripUtil.Factory.fetchTripScheduleAsString(reservation, mContext, "EEE MMM dd"),
          OperatorAirlineTailPropertyHelper.INSTANCE.generateOperatorAirlineTailCollectionProperties(reservation),
          customName
      );
    }


    /**
     * Applies Compose-computed values to the root layout params and the card view radius. Casting
     * to int truncates, so a margin of 15.7 becomes 15 px, and the top margin is always forced to
     * 0.
     */
    private void updateCardParams(float leftRightMargin, float bottomMargin, float cornerRadius){
      // Update ViewHolder's Card margin and radius based on calculated values in Compose.
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();

      int leftRightMarginPx = (int) leftRightMargin;
      int bottomMarginPx = (int) bottomMargin;

      // The cast above holds because RecyclerView item layout params extend MarginLayoutParams;
      // setLayoutParams is called again so the change triggers a layout pass.
      layoutParams.setMargins(leftRightMarginPx, 0, leftRightMarginPx, bottomMarginPx);
      binding.getRoot().setLayoutParams(layoutParams);
      binding.cardView.setRadius(cornerRadius);
    }

    /**
     * Same contact-tracing rules as the classic holder's showContactTracing, applied to the views
     * of the redesign binding.
     */
    private void setupContactTracingView(NewTripsCardListItemBinding binding, Reservation currReservation) {
      binding.contactTracingDivider.setVisibility(View.GONE);
      binding.contactTracingCompleted.setVisibility(View.GONE);
      binding.contactTracingWithin72.setVisibility(View.GONE);
      binding.contactTracingNeeded.setVisibility(View.GONE);
      boolean contactTracingNeeded = false;
      for (Trip trip : currReservation.getTrips()) {
        for (Flight flight : trip.getFlights()) {
          if (flight.isContactTracingNeeded()) {
            contactTracingNeeded = true;
            break;
          }
        }
      }

      if (contactTracingNeeded) {
        binding.contactTracingDivider.setVisibility(View.VISIBLE);

        View.OnClickListener clickListener = view -> {
          Activity activity = newTripsFragment.getActivity();
          if (activity != null) {
            final Intent contactTracingIntent = new Intent(activity, NewContactTracingActivity.class);
            contactTracingIntent.putExtra("CONFIRMATION_CODE", currReservation.getConfirmationCode());
            contactTracingIntent.putExtra("LastName", currReservation.getPassengers().get(0).getLastName());
            contactTracingIntent.putExtra("contact_tracing_source", "trips");
            contactTracingIntent.putExtra("contact_tracing_status", currReservation.getContactTracingStatus().toString());
            activity.startActivityForResult(contactTracingIntent, NewTripsFragment.CONTACT_TRACING_INTERSTITIAL);
          }
        };

        switch (currReservation.getContactTracingStatus()) {
          case IncompleteWithinAcknowledgementWindow:
            binding.contactTracingWithin72.setVisibility(View.VISIBLE);
            binding.contactTracingWithin72.findViewById(R.id.review_contact_info).setOnClickListener(clickListener);
            break;
          case CompleteWithAcknowledgement:
          case CompleteOutsideAcknowledgementWindow:
            binding.contactTracingCompleted.setVisibility(View.VISIBLE);
            binding.contactTracingCompleted.setOnClickListener(clickListener);
            break;
          default:
            binding.contactTracingNeeded.setVisibility(View.VISIBLE);
            binding.contactTracingNeeded.findViewById(R.id.add_contact_info).setOnClickListener(clickListener);
        }
      }
    }

  }

  /**
   * Removes by index with an item-removed notification. Negative indexes are ignored; the method
   * is synchronized on the adapter instance.
   */
  synchronized public void deleteCardFromUI(int cardPosition) {
    if(cardPosition >= 0) {
      mCards.remove(cardPosition);
      notifyItemRemoved(cardPosition);
      newTripsFragment.handleVisibility();
    }
  }

  /**
   * Inserts the segment at its sorted position, removes duplicates, then chooses between an
   * item-inserted notification and a full refresh based on whether the list actually grew.
   */
  public void addTrackingFlight(FlightSegment flightSegment) {
    // The index is computed before insertion against the current list, which is already sorted.
    final int insertedPosition = getCardIndex(flightSegment);
    final int sizeBeforeInsert = mCards.size();

    // Adding at index size is allowed, which is how getCardIndex's "after every card" result
    // appends.
    mCards.add(insertedPosition, flightSegment);

    // Remove duplicate entries, if any
    removeTripsCardDuplicates();

    // A size of 1 means this is the only card, so the fragment switches away from its empty state.
    if (mCards.size() == 1) {
      newTripsFragment.handleVisibility();
    }

    // If the segment was already present, deduplication keeps the first of the two copies and the
    // size stays the same; a full refresh is used then because the kept copy's position may differ
    // from insertedPosition.
    if (mCards.size() > sizeBeforeInsert) {
      notifyItemInserted(insertedPosition);
    } else {
      notifyDataSetChanged();
    }
    // Scrolls to where the segment was inserted, even when deduplication has since moved or
    // removed that copy.
    newTripsFragment.scrollToPosition(insertedPosition);
  }

  /**
   * Loads the reservation from the reservations cache by confirmation code and inserts it at its
   * sorted position, with the same deduplication and first-card handling as addTrackingFlight.
   */
  public void addReservationData(String confirmationCode) {
    Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(mContext, confirmationCode);

    // The reservation must have a trip with a flight, because getCardDepartureInfo reads the first
    // one to find the position.
    final int insertedPosition = getCardIndex(reservation);

    mCards.add(insertedPosition, reservation);

    // Remove duplicate entries, if any
    removeTripsCardDuplicates();

    // Handle visibility of views, if this is the first card.
    if (mCards.size() == 1) {
      newTripsFragment.handleVisibility();
    }

    // Always reported as a single inserted item at the computed index.
    notifyItemInserted(insertedPosition);
    newTripsFragment.scrollToPosition(insertedPosition);
  }

  /**
   * Linear scan for the first card that departs strictly later than the new one. For example, with
   * cards [header, 09:00, 12:00] a 10:00 card gets index 2, and a second 09:00 card also gets
   * index 2, after the existing one.
   */
  private int getCardIndex(Object object) {
    FlightEndPoint card1DepartInfo = getCardDepartureInfo(object);
    long timeMillis1 = AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(card1DepartInfo,
        "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

    // An empty list returns 0, and a card later than every other card gets mCards.size().
    for (int i = 0; i < mCards.size(); i++) {
      FlightEndPoint card2DepartInfo = getCardDepartureInfo(mCards.get(i));
      // Only check against next real card since we do handle dynamic header. Also, handle flight segments
      // where there would be no 'reservation' as such.
      if (card2DepartInfo != null) {
        long timeMillis2 =
            AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(card2DepartInfo,
                "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");

        // A strict comparison puts equal times after existing cards, which keeps the result in
        // line with the stable sort in setTrips.
        if (timeMillis1 < timeMillis2) {
          return i;  // matching the behavior of Collections.sort(...), which puts card1 before card2 if it's before
        }
      }
    }

    return mCards.size();
  }

  /**
   * Removes a reservation from the fragment's local store and from the reservations cache. Only
   * redesign mode also drops it from mCards, and only when the cache delete reports success.
   */
  private void deleteReservation(Reservation reservation) {
    // Runs before, and regardless of, the cache delete result below.
    newTripsFragment.deleteNewReservationFromLocalCache(reservation.getConfirmationCode());

    // On success the list is fully refreshed instead of notifying a single removal, since the
    // index is not tracked here.
    if (featureManager.isRedesignedTripsListEnabled()) {
      if (DataManager.getInstance().getReservationsDataManager().deleteReservationFromCache(mContext, reservation.getConfirmationCode())) {
        mCards.remove(reservation);
        notifyDataSetChanged();
      }
    } else {
      // In classic mode only the cache is changed; mCards and the view are left as they are here.
      DataManager.getInstance().getReservationsDataManager().deleteReservationFromCache(mContext, reservation.getConfirmationCode());
    }
  }

  /**
   * Entry point for removing a card. shouldDelete true skips the confirmation dialog and is used
   * by the retry in showNoInternetDialog. Segments are deleted at once without a network check;
   * reservations need a connection and otherwise open the retry dialog.
   */
  public void deleteCard(Object card, final boolean shouldDelete) {

    // The header sentinel can never be deleted.
    if (card instanceof Integer) return;

    // The redesign path updates mCards only if the segment cache delete succeeds, the same rule as
    // deleteReservation.
    if (card instanceof FlightSegment) {
      FlightSegment segment = (FlightSegment) card;

      if (featureManager.isRedesignedTripsListEnabled()) {
        if (DataManager.getInstance().getSegmentDataManager().deleteSegmentFromCache(mContext, segment)) {
          mCards.remove(card);
          notifyDataSetChanged();
        }
      } else {
        DataManager.getInstance().getSegmentDataManager().deleteSegmentFromCache(mContext, segment);
      }
    } else if (card instanceof Reservation) {
      final Reservation reservation = (Reservation) card;
      // Connectivity is sampled once, when this method runs. The confirmation dialog's positive
      // action reuses that value and does not check again at tap time.
      boolean internetAvailable = hasInternetConnection();
      boolean checkedIn = false;

      // Any checked-in passenger flight switches the confirmation text to the checked-in warning.
      for(PassengerFlight passengerFlight : reservation.getPassengerFlights()) {
        if (passengerFlight.getIsCheckedIn()) {
          checkedIn = true;
          break;
        }
      }

      // A direct delete still needs a connection; without one the retry dialog is shown, and its
      // retry button calls back here with shouldDelete true.
      if (shouldDelete) {
        if (internetAvailable) {
          deleteReservation(reservation);
        } else {
          showNoInternetDialog(card);
        }
      } else {
        // Copied into an effectively final local so the lambda below can capture it.
        boolean finalCheckedIn = checkedIn;
        // The dialog has no retry button. Its positive action deletes after removing the trip from
        // the view model's upcoming trips, while both the negative action and a dismiss just close
        // the dialog.
        newTripsFragment.showAlertDialog(AlertDialogConfigKt.createAlertDialogConfig(
            false,
            mContext.getString(R.string.txtDeleteTitle),
            finalCheckedIn
                ? mContext.getString(R.string.txtDeleteCheckedInConfirm)
                : mContext.getString(R.string.txtDeleteConfirmReservation),
            mContext.getString(R.string.txtOK),
            mContext.getString(R.string.txt_cancel),
            () -> {
              // If the connection was missing when the menu item was chosen, confirming leads to
              // the retry dialog instead of deleting.
              if (!internetAvailable) {
                showNoInternetDialog(card);
              } else {
                newTripsFragment.dismissAlertDialog();

                if (reservation.getConfirmationCode() != null) {
                  // Remove trip from the upcoming trips
                  tripsViewModel.removeTripFromUpcomingTrips(reservation.getConfirmationCode());
                }

                deleteReservation(reservation);
              }
                return Unit.INSTANCE;
              },
            () -> {
              // Negative click
              newTripsFragment.dismissAlertDialog();
              return Unit.INSTANCE;
            },
            () -> {
              newTripsFragment.dismissAlertDialog();
              return Unit.INSTANCE;
            }
        ));
      }
    }
  }

    /**
     * Builds the per-card popup. Reservation cards get their item visibility from
     * updatePopupMenuItemVisibility and pass their confirmation code and first passenger's last
     * name to the cancel and change links. Segment cards only hide cancel and change.
     */
    public void showTripCardOverflowMenu(View v, final Object card) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.setGravity(Gravity.END);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_trip_card, popup.getMenu());
        // Menu.setGroupDividerEnabled only exists from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          Menu menu = popup.getMenu();
          menu.setGroupDividerEnabled(true);
        }
        // One-element arrays give the click lambda effectively final holders whose contents can be
        // set after it is declared; for segment cards they stay null.
        final String[] confirmationCode = {null};
        final String[] lastName = {null};
        if (card instanceof Reservation) {
            Reservation reservation = (Reservation) card;

            updatePopupMenuItemVisibility(popup, reservation);

            confirmationCode[0] = reservation.getConfirmationCode();
            lastName[0] = reservation.getPassengers().get(0).getLastName();
        } else {
            // A tracked segment has no reservation to cancel or change.
            popup.getMenu().findItem(R.id.action_cancel_res).setVisible(false);
            popup.getMenu().findItem(R.id.action_change_res).setVisible(false);
        }
        // Each handled item returns true to consume the click; any unknown id returns false.
        popup.setOnMenuItemClickListener(item -> {
          int itemId = item.getItemId();
          if (itemId == R.id.action_share_trip) {
            AnalyticsManager.getInstance().trackShareEvent();
            shareCard(card);
            return true;
          } else if (itemId == R.id.action_edit_trip) {
            showEditNameDialog(card);
            AnalyticsManager.getInstance().trackPage("Edit Trip Name", "Flight Cards");
            return true;
          } else if (itemId == R.id.action_remove_trip) {
            deleteCard(card, false);
            return true;
          } else if (itemId == R.id.action_cancel_res) {
            openCancelReservationLink(lastName[0], confirmationCode[0]);
            return true;
          } else if (itemId == R.id.action_change_res) {
            openChangeReservationLink(lastName[0], confirmationCode[0]);
            return true;
          } else if (itemId == R.id.action_add_to_calendar) {
            addToCalendar(card);
            return true;
          } else {
            return false;
          }
        });
        popup.show();
    }

  /**
   * Adjusts visibility from the cache entry and reservation flags. Later rules can override
   * earlier ones, so the order matters: the final feature check sets cancel, change and
   * add-to-calendar last.
   */
  private void updatePopupMenuItemVisibility(PopupMenu popupMenu, Reservation reservation) {

    AlaskaCacheEntryPojo entryPojoInside = DataManager.getInstance().getReservationsDataManager()
            .getReservationInCachePojo(mContext, reservation.getConfirmationCode());
    // Remove is offered only when the cache entry marks the reservation as a tracked trip or a
    // local trip.
    popupMenu.getMenu().findItem(R.id.action_remove_trip).setVisible(AlaskaUtil.isReservationTrackedTrip(entryPojoInside) || AlaskaUtil.isReservationLocalTrip(entryPojoInside));

    // Placeholder reservations cannot be shared.
    if (reservation.isPlaceHolder()) {
      popupMenu.getMenu().findItem(R.id.action_share_trip).setVisible(false);
    }
    // Non-revenue reservations lose both cancel and change.
    if (reservation.getIsNonRev()) {
      popupMenu.getMenu().findItem(R.id.action_cancel_res).setVisible(false);
      popupMenu.getMenu().findItem(R.id.action_change_res).setVisible(false);
    }

    Flight firstFlight = reservation.getTrips().get(0).getFlights().get(0);

    // A saver fare on the first flight removes the change option only.
    if (firstFlight.isSaverFare()) {
      popupMenu.getMenu().findItem(R.id.action_change_res).setVisible(false);
    }

    // if unified trip list enabled and the current flight is marketed by hawaiian airlines, only allow the
    // "add to calendar" option
    Flight flight = reservation.getTrips().get(0).getFlights().get(0);
    // With the unified trips list on and the first flight marketed by the carrier coded "HA",
    // cancel and change are hidden and add-to-calendar is shown; in every other case
    // add-to-calendar is hidden.
    if (featureManager.isUnifiedTripsListEnabled() && FlightUtil.isFlightMarketedByAirline(flight, "HA")) {
      popupMenu.getMenu().findItem(R.id.action_cancel_res).setVisible(false);
      popupMenu.getMenu().findItem(R.id.action_change_res).setVisible(false);
      popupMenu.getMenu().findItem(R.id.action_add_to_calendar).setVisible(true);
    } else {
      popupMenu.getMenu().findItem(R.id.action_add_to_calendar).setVisible(false);
    }
  }

  /**
   * Sends the fragment to the IBE cancel link or the standard one depending on the feature flag,
   * then logs the same analytics in both cases.
   */
  public void openCancelReservationLink(String lastName, String itinerary) {
    if (featureManager.isIbeEnabled()) {
      newTripsFragment.openIbeCancelReservationLink(lastName, itinerary);
    } else {
      newTripsFragment.openCancelReservationLink(lastName, itinerary);
    }
    // A Firebase event and an AnalyticsManager prop are logged after the link is opened, whichever
    // link was used.
    FirebaseAnalytics.getInstance(mContext).logEvent("cancel_reservation_link_open", null);
    AnalyticsManager.getInstance().trackProp3("Trips : Menu cancel reservation");
  }

  /**
   * Same routing and logging pattern as openCancelReservationLink, but for changing a reservation.
   */
  public void openChangeReservationLink(String lastName, String itinerary) {
    if (featureManager.isIbeEnabled()) {
      newTripsFragment.openIbeChangeReservationLink(lastName, itinerary);
    } else {
      newTripsFragment.openChangeReservationLink(lastName, itinerary);
    }
    FirebaseAnalytics.getInstance(mContext).logEvent("change_reservation_link_open", null);
    AnalyticsManager.getInstance().trackProp3("Trips : Menu change reservation");
  }

  /**
   * Shows a rename dialog prefilled with the card's current custom name and saves the edited text
   * through setNameToCard when the add button is tapped.
   */
  public void showEditNameDialog(Object card) {
    String currentName;

    if (card instanceof Reservation) {
      AlaskaCacheEntryPojo entryPojo = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(mContext, ((Reservation) card).getConfirmationCode());
      // The reservation's current name is the cache entry's extra; this dereference expects the
      // entry to exist.
      currentName = entryPojo.getExtra();
    } else {
      // Any non-reservation card is treated as a FlightSegment and located in the segment cache by
      // flight number, date and airport codes.
      FlightSegment segment = (FlightSegment) card;
      String departureCode = segment.getDepartureInfo().getAirport().getCode();
      String arrivalCode = segment.getArrivalInfo().getAirport().getCode();
      String flightNumber = segment.getMarketedBy().getFlightNumber();
      String departureDate = AlaskaDateUtil.formatDate(segment.getDepartureInfo().getScheduledLocalDateTime(),
          "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
      AlaskaCacheEntryPojo entryPojo = DataManager.getInstance().getSegmentDataManager().getSegmentInCachePojo(mContext, flightNumber, departureDate, departureCode, arrivalCode);
      currentName = entryPojo.getExtra();
    }

    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
    // Inflation uses the host activity's inflater, so the fragment must be attached when this
    // runs.
    LayoutInflater inflater = newTripsFragment.getActivity().getLayoutInflater();
    // A null parent is passed because the view is handed to the dialog with setView rather than
    // attached here.
    View addCardTitleDialog = inflater.inflate(R.layout.dialog_change_card_title, null);

    TextView titleText = addCardTitleDialog.findViewById(R.id.dialog_edit_trip_name_title);
    TextInputLayout textInputLayout = addCardTitleDialog.findViewById(R.id.dialog_edit_trip_name_til);
    EditText titleEditView = addCardTitleDialog.findViewById(R.id.dialog_edit_trip_name_edittext_name);
    Button add = addCardTitleDialog.findViewById(R.id.dialog_edit_trip_name_button_add);
    Button cancel = addCardTitleDialog.findViewById(R.id.dialog_edit_trip_name_button_cancel);

    alertDialog.setView(addCardTitleDialog);

    // The dialog is created before theming and listener setup so the click listeners can capture
    // it for cancel.
    final AlertDialog ad = alertDialog.create();

    applyEditNameDialogTheme(addCardTitleDialog, titleText, textInputLayout, titleEditView, add, cancel);

    // Whatever text is in the field, even an empty string, is saved as the new name.
    add.setOnClickListener(view -> {
      String editedText = titleEditView.getText().toString();
      setNameToCard(card, editedText);
      ad.cancel();
    });

    cancel.setOnClickListener(view -> ad.cancel());

    // Prefills only a non-empty name and moves the cursor to its end, so typing continues after
    // the existing text.
    if (currentName != null && currentName.length() > 0) {
      titleEditView.setText(currentName);
      titleEditView.setSelection(currentName.length());
    }

    ad.show();
  }

  /**
   * Applies theme tokens to every part of the rename dialog. If either token set is missing it
   * returns early, leaving the layout's default styling.
   */
  private void applyEditNameDialogTheme(View dialogView, TextView titleText, TextInputLayout textInputLayout,
                                        EditText titleEditView, Button addButton, Button cancelButton) {
    BasicTokens.ColorTokens colors = themeService.getColors();
    UITokens.Buttons uiColors = themeService.getUiButtonColors();

    if (colors == null || uiColors == null) {
      return;
    }

    dialogView.setBackgroundColor(ColorAccessor.getSurfaceStandard(colors));

    titleText.setTextColor(ColorAccessor.getTextStandard(colors));
    ViewExtensionsKt.applyCurrentThemeTypography(titleText, TypographyStyle.headingXs);

    Typeface tokenTypeface = ViewExtensionsKt.getTypefaceForStyle(mContext, TypographyStyle.bodyDefault);
    int textMuted = ColorAccessor.getTextMuted(colors);
    int brandPrimary = ColorAccessor.getBrandPrimary(colors);

    // ColorStateList uses the first state set that matches, and the empty set matches everything,
    // so focused gets brand primary and every other state gets muted. Swapping the two rows would
    // make the field always muted.
    int[] primaryAndMutedColors = new int[] { brandPrimary, textMuted };
    int[][] focusStates = new int[][] {
        new int[] { android.R.attr.state_focused },
        new int[] {}
    };

    // One state list drives the box stroke, the hint colour while floating and the default hint
    // colour.
    ColorStateList strokeAndLabelColors = new ColorStateList(focusStates, primaryAndMutedColors);
    textInputLayout.setBoxStrokeColorStateList(strokeAndLabelColors);
    textInputLayout.setHintTextColor(strokeAndLabelColors);
    textInputLayout.setDefaultHintTextColor(strokeAndLabelColors);
    if (tokenTypeface != null) {
      textInputLayout.setTypeface(tokenTypeface);
    }

    ColorStateList brandPrimarySolid = ColorStateList.valueOf(brandPrimary);
    textInputLayout.setEndIconTintList(brandPrimarySolid);

    titleEditView.setTextColor(ColorAccessor.getTextStandard(colors));
    titleEditView.setHintTextColor(ColorAccessor.getTextMuted(colors));
    if (tokenTypeface != null) {
      titleEditView.setTypeface(tokenTypeface);
    }
    ViewExtensionsKt.applyCurrentThemeTypography(titleEditView, TypographyStyle.bodyDefault);

    int borderBold = ColorAccessor.getBorderBold(colors);
    int borderHoverAndFocusBrand = ColorAccessor.getBrandPrimary(colors);
    titleEditView.setBackground(createEditTextUnderlineDrawable(borderBold, borderHoverAndFocusBrand));
    // getTextCursorDrawable and setTextCursorDrawable exist only from API 29 (Q).
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      Drawable cursorDrawable = titleEditView.getTextCursorDrawable();
      if (cursorDrawable != null) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views that share the same cursor drawable.
        Drawable wrappedCursorDrawable = DrawableCompat.wrap(cursorDrawable.mutate());
        DrawableCompat.setTint(wrappedCursorDrawable, borderHoverAndFocusBrand);
        titleEditView.setTextCursorDrawable(wrappedCursorDrawable);
      }
    }
    // Keeps the brand RGB and replaces the alpha with 0x40 (64 of 255, about 25%). For example,
    // 0xFF112233 becomes 0x40112233.
    titleEditView.setHighlightColor(
        (0x40 << 24) | (borderHoverAndFocusBrand & 0x00FFFFFF)
    );

    int buttonSecondaryText = ColorAccessor.getButtonSecondaryText(uiColors);
    addButton.setTextColor(buttonSecondaryText);
    addButton.setBackgroundTintList(ColorStateList.valueOf(ColorAccessor.getSurfaceStandard(colors)));
    ViewExtensionsKt.applyCurrentThemeTypography(addButton, TypographyStyle.bodyDefault);

    cancelButton.setTextColor(buttonSecondaryText);
    cancelButton.setBackgroundTintList(ColorStateList.valueOf(ColorAccessor.getSurfaceStandard(colors)));
    ViewExtensionsKt.applyCurrentThemeTypography(cancelButton, TypographyStyle.bodyDefault);

    // Same alpha replacement with 0x33 (51 of 255, about 20%) on the secondary button text colour,
    // giving a faint ripple.
    ColorStateList rippleColor = ColorStateList.valueOf((buttonSecondaryText & 0x00FFFFFF) | (0x33 << 24));
    applyButtonRippleColor(addButton, rippleColor);
    applyButtonRippleColor(cancelButton, rippleColor);
  }

  /**
   * Recolours an existing ripple background in place; any other background is wrapped as the
   * content of a new RippleDrawable with no mask.
   */
  private void applyButtonRippleColor(Button button, ColorStateList rippleColor) {
    Drawable background = button.getBackground();
    if (background instanceof RippleDrawable) {
      RippleDrawable rippleDrawable = (RippleDrawable) background;
      rippleDrawable.setColor(rippleColor);
    } else {
      button.setBackground(new RippleDrawable(rippleColor, background, null));
    }
  }

  /**
   * Builds an underline background that is 1 dp in the inactive colour and 2 dp in the active
   * colour when focused, drawn at the bottom of the field.
   */
  private Drawable createEditTextUnderlineDrawable(int inactiveColor, int activeColor) {
    float density = mContext.getResources().getDisplayMetrics().density;
    // Converted to pixels with truncation. At a density of 2.75 the lines are 2 px (from 2.75) and
    // 5 px (from 5.5).
    int inactiveHeightPx = (int) (1f * density);
    int activeHeightPx = (int) (2f * density);

    GradientDrawable inactiveLine = new GradientDrawable();
    inactiveLine.setShape(GradientDrawable.RECTANGLE);
    inactiveLine.setColor(inactiveColor);
    inactiveLine.setSize(ViewGroup.LayoutParams.MATCH_PARENT, inactiveHeightPx);

    GradientDrawable activeLine = new GradientDrawable();
    activeLine.setShape(GradientDrawable.RECTANGLE);
    activeLine.setColor(activeColor);
    activeLine.setSize(ViewGroup.LayoutParams.MATCH_PARENT, activeHeightPx);

    LayerDrawable inactiveLayer = new LayerDrawable(new Drawable[] { inactiveLine });
    // Bottom gravity keeps the thin rectangle at the field's bottom edge instead of stretched over
    // its full height.
    inactiveLayer.setLayerGravity(0, Gravity.BOTTOM);

    LayerDrawable activeLayer = new LayerDrawable(new Drawable[] { activeLine });
    activeLayer.setLayerGravity(0, Gravity.BOTTOM);

    StateListDrawable stateListDrawable = new StateListDrawable();
    // The focused entry is added first so it wins; the empty state set after it matches every
    // other state.
    stateListDrawable.addState(new int[] { android.R.attr.state_focused }, activeLayer);
    stateListDrawable.addState(new int[] {}, inactiveLayer);
    return stateListDrawable;
  }

  /**
   * Stores the new name as the extra of the card's cache entry, then rebinds that card so its
   * title reads the updated entry.
   */
  private void setNameToCard(Object card, String newName) {

    if (card instanceof Reservation) {
      AlaskaCacheEntryPojo entryPojo = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(mContext, ((Reservation) card).getConfirmationCode());
      entryPojo.setExtra(newName);
      // Reservations are saved with addOrUpdateToCache, while segments below use addToCache.
      DataManager.getInstance().getReservationsDataManager().addOrUpdateToCache(mContext, entryPojo);
    } else {
      FlightSegment segment = (FlightSegment) card;
      String departureCode = segment.getDepartureInfo().getAirport().getCode();
      String arrivalCode = segment.getArrivalInfo().getAirport().getCode();
      String flightNumber = segment.getMarketedBy().getFlightNumber();
      String departureDate = AlaskaDateUtil.formatDate(segment.getDepartureInfo().getScheduledLocalDateTime(),
          "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
      AlaskaCacheEntryPojo entryPojo = DataManager.getInstance().getSegmentDataManager().getSegmentInCachePojo(mContext, flightNumber, departureDate, departureCode, arrivalCode);
      entryPojo.setExtra(newName);
      // The segment entry is found by the same key that buildViewForTrackCard uses to read the
      // title.
      DataManager.getInstance().getSegmentDataManager().addToCache(mContext, entryPojo);
    }
    // indexOf matches with equals, and a card that is no longer listed gives -1 and skips the
    // notification.
    final int cardIdx = mCards.indexOf(card);
    if(cardIdx >= 0 ) {
      notifyItemChanged(cardIdx);
    }
  }

  /**
   * Builds plain text from the formatEmail template and opens the system share chooser.
   * Reservations add one block per trip based on that trip's first flight, followed by a newline;
   * a segment adds one block.
   */
  public void shareCard(Object card) {
    StringBuilder builder = new StringBuilder();
    if (card instanceof Reservation) {
      Reservation reservation = (Reservation) card;
      for (Trip currTrip : reservation.getTrips()) {
        Flight flight = currTrip.getFlights().get(0);
        // Durations of zero or less become the "Unavailable" text through getDurationString.
        String duration = getDurationString(flight != null ? flight.getDurationMinutes() : 0);
        // A missing scheduled arrival time is replaced by the placeholder string so the template
        // still gets a value.
        String arrivalTime = flight.getArrivalInfo().getScheduledLocalDateTime() != null ? flight.getArrivalInfo().getScheduledLocalDateTime(): mContext.getString(R.string.empty_string_place_holder);
        builder.append(mContext.getString(R.string.formatEmail,
            flight.getOperatedBy().getAirline().getName(),
            flight.getOperatedBy().getFlightNumber(),
            flight.getDepartureInfo().getAirport().getLocation(),
            flight.getDepartureInfo().getScheduledLocalDateTime(),
            flight.getArrivalInfo().getAirport().getLocation(),
            arrivalTime,
            duration));
        builder.append("\n");
      }
    } else {
      // The operating carrier, not the display carrier, fills the airline and flight-number slots.
      FlightSegment flightSegment = (FlightSegment) card;
      String duration = getDurationString(flightSegment != null ? flightSegment.getDurationMinutes() : 0);
      String arrivalTime = flightSegment.getArrivalInfo().getScheduledLocalDateTime() != null ? flightSegment.getArrivalInfo().getScheduledLocalDateTime(): mContext.getString(R.string.empty_string_place_holder);
      builder.append(mContext.getString(R.string.formatEmail,
          flightSegment.getOperatedBy().getAirline().getName(),
          flightSegment.getOperatedBy().getFlightNumber(),
          flightSegment.getDepartureInfo().getAirport().getLocation(),
          flightSegment.getDepartureInfo().getScheduledLocalDateTime(),
          flightSegment.getArrivalInfo().getAirport().getLocation(),
          arrivalTime,
          duration));
    }
    // A chooser is used so the user picks the receiving app each time.
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
    mContext.startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.action_share)));
  }

  /**
   * Keeps the first copy of each card and the original order, with equality defined by the cards'
   * equals and hashCode. For example, [A, B, A] becomes [A, B].
   */
  private void removeTripsCardDuplicates() {
    // Remove duplicate entries, if any
    LinkedHashSet<Object> set = new LinkedHashSet(mCards);
    // The Vector is cleared and refilled rather than replaced, so the same mCards instance is
    // kept.
    mCards.clear();
    mCards.addAll(set);
  }

  /**
   * Creates a calendar insert intent for one flight: a tracked segment itself, or the first flight
   * of a reservation's first trip. Title, location and GMT begin and end times come from that
   * flight.
   */
  @Override
  public void addToCalendar(Object card) {
    final FlightEndPoint departInfo;
    final FlightEndPoint arrivalInfo;
    final Airport departAirport;
    final Airport arrivalAirport;
    final AirlineFlight carrier;

    if (card instanceof FlightSegment) {
      final FlightSegment flight = (FlightSegment) card;
      departInfo = flight.getDepartureInfo();
      departAirport = departInfo.getAirport();
      arrivalInfo = flight.getArrivalInfo();
      arrivalAirport = arrivalInfo.getAirport();
      carrier = flight.getDisplayCarrier();
    } else {
      final Flight firstFlight = ((Reservation) card).getTrips().get(0).getFlights().get(0);
      departInfo = firstFlight.getDepartureInfo();
      departAirport = departInfo.getAirport();
      arrivalInfo = firstFlight.getArrivalInfo();
      arrivalAirport = arrivalInfo.getAirport();
      carrier = firstFlight.getDisplayCarrier();
    }

    String eventLocation;
    // The location falls back to the airport code when the airport has no location; the catch
    // repeats that fallback if building the string throws.
    try {
      String locationCode = departAirport.getCode();
      String location = departAirport.getLocation() != null
          ? departAirport.getLocation()
          : locationCode;
      eventLocation = mContext.getString(R.string.add_to_cal_eventlocation, location);
    } catch(Exception e) {
      eventLocation = mContext.getString(R.string.add_to_cal_eventlocation, departAirport.getCode());
    }
    String eventTitle = mContext.getString(
        R.string.add_to_cal_title,
        departAirport.getCode(),
        arrivalAirport.getCode(),
        carrier.getAirline().getName(),
        carrier.getFlightNumber());

    // Both times are parsed as GMT with the pattern "yyyy-MM-dd HH:mm'Z'", and the event timezone
    // is set to GMT to match.
    long beginTime = AlaskaDateUtil.getGMTDateInMilliseconds(departInfo.getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
    long endTime = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalInfo.getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");

    // CalendarContract.Events.CONTENT_URI with ACTION_INSERT asks a calendar app to open a
    // prefilled new event and does not write it directly.
    Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
        .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("GMT").getID())
        .putExtra(CalendarContract.Events.TITLE, eventTitle)
        .putExtra(CalendarContract.Events.DESCRIPTION, mContext.getString(R.string.add_to_cal_description))
        .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);
    String cityPairDisplay = mContext.getString(R.string.city_pair, departAirport.getCode(), arrivalAirport.getCode());
    // The chooser title is the departure and arrival codes in the city_pair format.
    final Intent chooserIntent = Intent.createChooser(calendarIntent, cityPairDisplay);
    this.mContext.startActivity(chooserIntent);
    AnalyticsManager.getInstance().trackProp3("add to calendar");
  }

  /**
   * Splits minutes into hours and remainder. For example, 135 gives 2 and 15, concatenated with
   * the hrs and min strings as "2" + hrs + "15" + min.
   */
  private String getDurationString(int durationMinutes) {
    String durationString;// construct the flight duration string
    // Zero or negative input takes the fallback branch.
    if (durationMinutes > 0) {
      int hours = durationMinutes / 60;
      int minutes = durationMinutes % 60;
      durationString = hours + mContext.getString(R.string.hrs) + minutes + mContext.getString(R.string.min);
    } else {
      // This fallback is a literal English string and not a string resource.
      durationString = "Unavailable";
    }
    return durationString;
  }

  /**
   * Delegates to NetworkUtil with the system ConnectivityManager; the second argument is passed
   * through as true.
   */
  private boolean hasInternetConnection() {
    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    return NetworkUtil.INSTANCE.connectedToTheInternet(connectivityManager, true);
  }

  /**
   * Closes any open dialog, then after DIALOG_SHOW_DELAY shows a retry dialog. Retry calls
   * deleteCard with shouldDelete true, which skips confirmation and comes back here if the
   * connection is still missing.
   */
  private void showNoInternetDialog(final Object card) {
    // Dismissed first so the new dialog does not stack on the confirmation dialog.
    newTripsFragment.dismissAlertDialog();

    // Show the dialog after a short delay
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      newTripsFragment.showAlertDialog(
          AlertDialogConfigKt.createAlertDialogConfig(
              true, // show retry btn
              mContext.getString(R.string.dialog_data_lost_title),
              mContext.getString(R.string.dialog_data_lost_msg),
              mContext.getString(R.string.txt_retry),
              mContext.getString(R.string.txt_cancel),
              () -> {
                // retry click
                deleteCard(card, true);
                // Called after the retry delete, so a dialog opened by that delete's own path is
                // posted with a delay and is not the one closed here.
                newTripsFragment.dismissAlertDialog();
                return Unit.INSTANCE;
              },
              () -> {
                // Negative click
                newTripsFragment.dismissAlertDialog();
                return Unit.INSTANCE;
              },
              () -> {
                // Dismissed
                newTripsFragment.dismissAlertDialog();
                return Unit.INSTANCE;
              }
          )
      );
    }, DIALOG_SHOW_DELAY);
  }

  /**
   * This function retrieves the upcoming trip information associated with a given Reservation Confirmation Code.
   * @param reservation The Reservation.
   */
  private void refreshReservationForSC(Reservation reservation) {
    // Fetches the reservation with its confirmation code, the first passenger's last name and a
    // flag derived from the cached entry's source. The caller must have shown mProgressDialog
    // first, because both listeners dismiss it.
    AlaskaCacheEntryPojo resPojo = DataManager.getInstance().getReservationsDataManager().getReservationInCachePojo(newTripsFragment.getContext(), reservation.getConfirmationCode());
    VolleyServiceManager.getInstance(mContext).getReservation(reservation.getConfirmationCode(),
        reservation.getPassengers().get(0).getLastName(),
        AlaskaUtil.isReservationFromTripsClassicOrTripSync(resPojo),
        getResListener(),
        getResErrorListener(reservation));
  }

  /**
   * Handles a failed placeholder refresh. An exception code of -3006 is treated as a schedule
   * change and split into minor and major handling; any other error shows a generic message dialog
   * after DIALOG_SHOW_DELAY.
   */
  private Response.ErrorListener getResErrorListener(Reservation reservation) {
    return error -> {
      // Dismissed before any dialog or activity, so the loading indicator never stays behind the
      // next screen.
      if (mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }

      final String exceptionCode = VolleyNetworkExceptionUtil.getExceptionCode(error);
      // The compare ignores case and expects getExceptionCode to return a non-null string.
      if (exceptionCode.equalsIgnoreCase("-3006")) {
        final boolean isMinor =
                VolleyNetworkExceptionUtil.isMinorScheduleChange(VolleyNetworkExceptionUtil.getSubExceptions(error));
        // The flags are set on the reservation object held in mCards, so a later bind shows the
        // schedule-change banner.
        reservation.setScheduleChange(true);
        reservation.setMinorSC(isMinor);

        // A minor change opens the resolve screen directly with the confirmation code and the
        // first passenger's last name.
        if (reservation.isMinorSC()) {
          final Intent intent =
                  new Intent(mContext, ScheduleChangeResolveActivity.class);
          intent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
          intent.putExtra("LastName", reservation.getPassengers().get(0).getLastName());
          mContext.startActivity(intent);
        } else {
          // SC message displayed when the user clicks on reservation (major)
          final String tierStatus = AlaskaUtil.getTierStatus(mContext);
          // The major path records a schedule-change analytics event with the user's tier status,
          // then an error-message event with the displayed text.
          AnalyticsManager.getInstance().trackScheduleChangeEvent("event82", tierStatus);

          final String error_text = mContext.getString(
                  R.string.reservation_schedule_changed,
                  reservation.getConfirmationCode());
          AnalyticsManager.getInstance().trackErrorMessageEvent(error_text);

            // The remote config instance is captured now, and the phone number is only read when
            // the text-now button is tapped.
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // Delayed by DIALOG_SHOW_DELAY like the other dialogs. OK just closes the dialog; the
            // second button closes it, logs another event and opens an SMS draft.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
              newTripsFragment.showAlertDialog(
                  AlertDialogConfigKt.createAlertDialogConfig(
                      false,
                      null,
                      mContext.getString(R.string.reservation_schedule_changed, reservation.getConfirmationCode()),
                      mContext.getString(android.R.string.ok),
                      mContext.getString(R.string.schedule_change_text_now),
                      () -> {
                        newTripsFragment.dismissAlertDialog();
                        return Unit.INSTANCE;
                      },
                      () -> {
                        newTripsFragment.dismissAlertDialog();
                        // SC major - user clicked "Text now" to text the phone numbers
                        AnalyticsManager.getInstance().trackScheduleChangeEvent("event87", tierStatus);
                        // No SMS intent is sent when the remote value is null, empty or only
                        // whitespace.
                        final String phoneNumber = remoteConfig.getString("major_schedule_change_phone_number");
                        if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
                          Intent intent = new Intent(Intent.ACTION_SENDTO);
                          intent.setData(Uri.parse("smsto:" + phoneNumber));
                          intent.putExtra("sms_body", mContext.getString(R.string.schedule_change_major_text_message, reservation.getConfirmationCode()));
                          // A device with no app for smsto: throws ActivityNotFoundException; it
                          // is caught so the tap simply does nothing.
                          try {
                            mContext.startActivity(intent);
                          } catch (ActivityNotFoundException e) {
                            /* Nothing to do */
                          }
                        }
                          return Unit.INSTANCE;
                      },
                      () -> {
                          newTripsFragment.dismissAlertDialog();
                          return Unit.INSTANCE;
                      }
                  )
              );
            }, DIALOG_SHOW_DELAY);

        }
        // Returning here stops the generic error dialog below from also appearing for schedule
        // changes.
        return;
      }

      // Show the error dialog after a short delay
      new Handler(Looper.getMainLooper()).postDelayed(() -> {
        // The message comes from VolleyNetworkExceptionUtil and only an OK button is given, since
        // the negative text is null.
        newTripsFragment.showAlertDialog(
            AlertDialogConfigKt.createAlertDialogConfig(
                false,
                null,
                VolleyNetworkExceptionUtil.getErrorMessage(error, mContext),
                mContext.getString(android.R.string.ok),
                null,
                () -> {
                  newTripsFragment.dismissAlertDialog();
                  return Unit.INSTANCE;
                },
                () -> {
                  // The negative callback does nothing, because no negative button is configured.
                  return Unit.INSTANCE;
                },
                () -> {
                  newTripsFragment.dismissAlertDialog();
                  return Unit.INSTANCE;
                }
            )
        );
      }, DIALOG_SHOW_DELAY);
    };
  }

  /**
   * On a successful refresh, dismisses the loading dialog and opens FlightsActivity for the
   * returned reservation, asking it to refresh the page.
   */
  private Response.Listener<Reservation> getResListener() {
    return resObject -> {
      if (mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }

      final Intent intent = new Intent(mContext, FlightsActivity.class);

      final Bundle bundle = new Bundle();
      bundle.putString("CONFIRMATION_CODE", resObject.getConfirmationCode());
      // Tells FlightsActivity to refresh its data on open instead of relying only on what it
      // already has.
      bundle.putBoolean("extra_refresh_the_page", true);
      intent.putExtras(bundle);

      mContext.startActivity(intent);
    };
  }
}
