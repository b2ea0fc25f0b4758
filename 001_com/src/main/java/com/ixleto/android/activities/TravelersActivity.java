package com.ixleto.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.activities.specialservicerequest.SpecialServiceRequestActivity;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.fragments.AddKtnRedressFragment;
import com.ixleto.android.fragments.AddMileagePlanNumberFragment;
import com.ixleto.android.fragments.interfaces.PaxDetailsUpdatedInterface;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.utils.AtmosLoyaltyTierUiProperties;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.JavaCoroutinesHelperKt;
import com.ixleto.android.utils.PassengerUtils;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.TierUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.flight.HawaiianFlightUtil;
import com.ixleto.android.utils.states.StateFlightCheckInStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.utils.v2.StringUtilsV2;
import com.ixleto.android.viewmodel.travelers.TravelersState;
import com.ixleto.android.viewmodel.travelers.TravelersViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

import models.reservation_details.ReservationDetailsResponse;

import org.koin.java.KoinJavaComponent;

/**
 * Implements PaxDetailsUpdatedInterface so that AddMileagePlanNumberFragment and
 * AddKtnRedressFragment can be handed this activity as their callback and trigger a reservation
 * refetch after the user saves.
 */
public class TravelersActivity extends BaseActivity implements PaxDetailsUpdatedInterface {
    /**
     * Static and lazy: Koin resolves the FeatureManager on the first getValue() call, and all
     * instances share it. Every feature-flag check in the activity and adapter reads through it:
     * IBE, rebranding, codeshare, unified trips and PreCheck FAQ.
     */
    private static final Lazy <FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    /**
     * Starts as the intent's JSON copy. It is later replaced by a Volley response or a bus event.
     * While it is null, getDataFromDb falls back to the locally stored reservation.
     */
    private Reservation mReservation;
    private String mConfirmationCode;
    /**
     * Index into the reservation's trips list. Only the first flight of that trip is shown, so an
     * index outside the trips list makes List.get throw in getDataFromDb.
     */
    private int mSegmentIndex;
    private RecyclerView mRecyclerView;
    /**
     * Recreated by setViewAdapter on every matching bus event, so listeners must null-check or run
     * after onCreate has built it.
     */
    private TravelersAdapter travelersAdapter;
    private AlertDialog mProgressDialog;
    private Flight mFlight;
    private FlightStatus mFlightStatus;
    private StateFlightWindow mStateFlightWindow;
    private StateFlightCheckInStatus mStateFlightCheckInStatus;
    /**
     * Joined per card with the shown flight by flight id and passenger id, which gives each
     * passenger a seat and a check-in flag.
     */
    private List<PassengerFlight> mPassengerFlights;
    /**
     * Drives getItemCount, so every passenger gets a card, including lap-infant passengers whose
     * cards are collapsed in onBindViewHolder.
     */
    private List<Passenger> mPassengers;
    private final Lazy<NewReservationViewModel> newReservationViewModel = KoinJavaComponent.inject(NewReservationViewModel.class);
    private final Lazy <TravelersViewModel> travelersViewModel = KoinJavaComponent.inject(TravelersViewModel.class);
    /**
     * Written only on the UI thread inside the IBE cache callback, together with newPassengerList
     * and lapInfantsMap, so the adapter never sees a half-updated set.
     */
    private ReservationDetailsResponse reservationDetailsResponse;
    /**
     * Indexed by adapter position in setIBEPassengerLabels. Its order and length are expected to
     * line up with mPassengers, because the item count comes from mPassengers.
     */
    private  List<ReservationDetailsResponse.Passenger> newPassengerList;
    /**
     * Keyed by the nameRefNumber of the adult each lap infant is seated with. It starts empty so
     * that lookups made before the cache loads return null and no infant card is shown.
     */
    private Map<String, ReservationDetailsResponse.Passenger> lapInfantsMap = new HashMap<>();

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED. It launches SpecialServiceRequestActivity.
     */
    protected ActivityResultLauncher<Intent> travelersActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only RESULT_OK triggers a refetch. A cancelled or failed special-service screen
                // leaves the cards as they were.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    paxDetailsUpdated();
                }
            });

    /**
     * Name views are capped at this many lines with an end ellipsis. onViewAttachedToWindow also
     * drops a name that wraps to exactly this many lines to the smaller text size.
     */
    private static final int MAX_LINES = 2;

    /**
     * The launching intent must carry extras, since getExtras() is dereferenced three times. The
     * reservation extra itself may be absent, because Gson returns null for a null string and
     * getDataFromDb then loads by confirmation code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReservation = new Gson().fromJson(
                getIntent().getExtras().getString("extra_reservation")
                , Reservation.class);
        mConfirmationCode = getIntent().getExtras().getString("CONFIRMATION_CODE");
        mSegmentIndex = getIntent().getExtras().getInt("INDEX");

        // Registers on the bus before any data loads, so reservation events posted from this point
        // on, including those posted by the Volley listeners below, reach onEventPosted.
        BusProvider.getInstance().register(this);

        // May call finish() and leave mReservation null when nothing is stored for the code. The
        // early return then skips all view setup.
        getDataFromDb();
        if (mReservation == null) {
            return;
        }

        mRecyclerView = findViewById(R.id.activity_travelers_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A RecyclerView needs its layout manager set before the adapter can lay out any cards.
        mRecyclerView.setLayoutManager(layoutManager);

        setViewAdapter();

        // Runs after getDataFromDb because the banner check reads mFlight.
        updateHaKtnAndRedressMessage();
        AnalyticsManager.getInstance().trackPage("Passenger Details", "Flight Cards");
        // Called after setViewAdapter so that the first LiveData emission, delivered as soon as
        // the activity is active, has an adapter to theme.
        observeThemeChanges();
    }

    private void observeThemeChanges() {
        // The activity is the lifecycle owner, so theme updates arrive only while it is started,
        // and the observer is dropped on destroy.
        travelersViewModel.getValue().getState().observe(this, this::applyCurrentTheme);
    }

    /**
     * Guards against emissions arriving before the adapter exists. setTheme then rebinds every
     * visible card with the new palette.
     */
    private void applyCurrentTheme(TravelersState themePalette) {
        if (travelersAdapter != null) {
            travelersAdapter.setTheme(themePalette);
        }
    }

    /**
     * Maps the toolbar home or up arrow to the normal back behavior. Other menu items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Despite its name, this reads local storage only when mReservation is null. Otherwise it
     * derives every flight-level field from the in-memory reservation. It is called from onCreate,
     * after a successful refetch and on matching bus events.
     */
    private void getDataFromDb() {
        if (mReservation == null) {
            mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(this, mConfirmationCode);
            //Exit the screen if no reservation found
            if (mReservation == null) {
                // With no stored reservation it returns to the main screen and finishes. It
                // returns before setting any flight fields, so callers must not touch them in that
                // case.
                startActivity(AlaskaApplication.getMainActivityIntent(this));
                finish();
                return;
            }
        }

        // Always takes the first flight of the chosen trip. For example, index 1 on trips [T0, T1]
        // where T1 has flights [F1, F2] shows F1.
        mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
        mPassengers = mReservation.getPassengers();
        // The IBE lookup is asynchronous and runs in the application scope, so its callback may
        // arrive after this method has returned, and even after a later call has started another
        // lookup.
        if (featureManager.getValue().isIbeEnabled()) {
            JavaCoroutinesHelperKt.getNewReservationFromLocalCache(
                AlaskaApplication.getInstance().getAppScope(),
                mConfirmationCode, newReservationViewModel.getValue(),
                    (ReservationDetailsResponse result) -> {
                    // A null result keeps whatever IBE data an earlier lookup stored.
                    if (result != null) {
                        List<ReservationDetailsResponse.Passenger> passengers = result.getPassengers();
                        // Builds the infant map off the UI thread and publishes it in one
                        // assignment. The map goes from the seated-with adult's nameRefNumber to
                        // the infant, so a second infant with the same adult replaces the first.
                        Map<String, ReservationDetailsResponse.Passenger> infants = new HashMap<>();
                        if(passengers != null) {
                            for (ReservationDetailsResponse.Passenger passenger : passengers) {
                                // A null isLapInfant is treated as false, and infants with no
                                // seatedWith are left out, because there would be no adult card to
                                // attach them to.
                                if (passenger.isLapInfant() != null && passenger.isLapInfant() && passenger.getSeatedWith() != null) {
                                    infants.put(passenger.getSeatedWith().getNameRefNumber(), passenger);
                                }
                            }
                        }
                        // All three fields are swapped on the main thread before
                        // notifyDataSetChanged, so onBindViewHolder never mixes an old passenger
                        // list with a new infant map.
                        runOnUiThread(() -> {
                            reservationDetailsResponse = result;
                            newPassengerList = passengers;
                            lapInfantsMap = infants;
                            if (travelersAdapter != null) {
                                travelersAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // The callback is a Kotlin function returning Unit, so Java must return
                    // Unit.INSTANCE explicitly.
                    return Unit.INSTANCE;
                });
        }
        mPassengerFlights = mReservation.getPassengerFlights();
        // Flight status is fetched first because both the flight-window and the check-in state
        // computations take it as input.
        mFlightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(this, mFlight);
        mStateFlightWindow = RulesManager.getInstance().getStateEngine().getFlightWindow(mFlight, mFlightStatus);
        //Update the flight check-in state
        DayOfFlight dayOfFlight = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightInfo(
                this,
                RequestUtil.INSTANCE.makeDayOfFlightRequestObject(
                        mReservation.getConfirmationCode(),
                        mFlight,
                        mReservation.getPassengers()));
        mStateFlightCheckInStatus = RulesManager.getInstance().getStateEngine().getCheckInState(mReservation, mFlight, mFlightStatus, dayOfFlight);
    }

    /**
     * Called by the KTN and mileage dialogs and by the special-service result. It shows a loading
     * dialog and refetches the whole reservation; the listeners below dismiss the dialog and
     * refresh the cards.
     */
    @Override
    public void paxDetailsUpdated() {
        // Stored in a field so that both Volley listeners, which run later, can dismiss it.
        mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        mProgressDialog.show();
        // The reservation is requested by confirmation code and the first passenger's last name,
        // so mPassengers must hold at least one passenger.
        VolleyServiceManager.getInstance(this)
                .getReservation(
                        mReservation.getConfirmationCode(),
                        mPassengers.get(0).getLastName(),
                        false,
                        getResListener(),
                        getResErrorListener());
    }

    /**
     * On failure the cards keep the current reservation. It still shows an error dialog, rebinds
     * the adapter and posts RESERVATION_UPDATED with the unchanged reservation, which also comes
     * back to this activity's own subscriber.
     */
    private com.android.volley.Response.ErrorListener getResErrorListener() {
        return error -> {
            // The dialog may already be gone, for example if it was dismissed elsewhere, so it is
            // dismissed only while it is still showing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            TravelersActivity activity = TravelersActivity.this;
            GuiUtils.showErrorDialogWithAnalytics(
                    VolleyNetworkExceptionUtil.getErrorMessage(error, activity), activity);

            travelersAdapter.notifyDataSetChanged();
            // Because this activity is registered on the bus and the confirmation code matches,
            // posting here also triggers onEventPosted, which reruns getDataFromDb and builds a
            // fresh adapter.
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_UPDATED, mReservation));
        };
    }

    /**
     * On success the fetched reservation replaces the current one before getDataFromDb runs.
     * Because mReservation is then non-null, the local-storage lookup is skipped, but a new IBE
     * cache lookup still starts when the flag is on.
     */
    private com.android.volley.Response.Listener<Reservation> getResListener() {
        return reservation -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mReservation = reservation;
            getDataFromDb();
            // Rebinds the current adapter at once. The RESERVATION_UPDATED post that follows makes
            // onEventPosted repeat getDataFromDb and replace the adapter.
            travelersAdapter.notifyDataSetChanged();
            mRecyclerView.requestLayout();
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_UPDATED, mReservation));
        };
    }

    /**
     * Creates a new adapter on every call, which discards the views the old adapter had bound. The
     * theme is seeded from the current LiveData value, which may be null; onBindViewHolder then
     * skips theming until a palette arrives.
     */
    private void setViewAdapter() {
        travelersAdapter = new TravelersAdapter();
        mRecyclerView.setAdapter(travelersAdapter);
        mRecyclerView.requestLayout();
        travelersAdapter.setTheme(travelersViewModel.getValue().getState().getValue());
    }

    /**
     * Otto subscriber for the reservation change, reservation update and seat update events. Any
     * other event type falls through the switch and is ignored.
     */
    @Subscribe
    public void onEventPosted(final Event evt) {
        switch (evt.eventType) {
            case RESERVATION_CHANGED:
            case RESERVATION_UPDATED:
            case SEATS_UPDATED:
                // Only events carrying a Reservation are used. The confirmation code is compared
                // case-insensitively, so an event for a different booking leaves this screen
                // untouched.
                if ((evt.data instanceof Reservation)) {
                    Reservation res = (Reservation) evt.data;
                    if (res.getConfirmationCode().equalsIgnoreCase(mReservation.getConfirmationCode())) {
                        mReservation = (Reservation) evt.data;

                        // The rebuild runs on the main thread whatever thread posted the event.
                        // Its order matters: the derived fields first, then the adapter that reads
                        // them, then the banner that reads mFlight.
                        runOnUiThread(() -> {
                            getDataFromDb();
                            setViewAdapter();
                            updateHaKtnAndRedressMessage();
                        });
                    }
                }
                break;
        }
    }

    /**
     * Shows the KTN and redress banner only when the codeshare and unified-trips flags are both on
     * and HawaiianFlightUtil reports a match for the shown flight.
     */
    private void updateHaKtnAndRedressMessage() {
        HawaiianFlightUtil hawaiianFlightUtil = new HawaiianFlightUtil(featureManager.getValue());
        TextView messageTextView = findViewById(R.id.haKtnRedressMessageTextView);

        if (featureManager.getValue().isASHACodeShareEnabled() &&
                featureManager.getValue().isUnifiedTripsListEnabled() &&
                hawaiianFlightUtil.isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(mFlight)) {
            messageTextView.setVisibility(View.VISIBLE);

            // TextView.setLineHeight exists only from API 28, so older devices keep the layout's
            // line height. The value is in pixels.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                messageTextView.setLineHeight(70);
            }
        } else {
            // INVISIBLE, not GONE, so the banner keeps its space and the layout below does not
            // shift.
            findViewById(R.id.haKtnRedressMessageTextView).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * IBE path. It indexes newPassengerList by the adapter position, and a lap-infant entry hides
     * both cards. For an adult it looks up an infant by the adult's own nameRefNumber and shows
     * the infant card only when one is found.
     */
    private void setIBEPassengerLabels(TravelersAdapter.ViewHolder holder, int position) {
        ReservationDetailsResponse.Passenger passenger = newPassengerList.get(position);

        // A null isLapInfant counts as not an infant, the same rule used when the map is built.
        if (passenger.isLapInfant() != null && passenger.isLapInfant()) {
            holder.lapInfantCardLayout.setVisibility(View.GONE);
            holder.passengerCardLayout.setVisibility(View.GONE);
        } else {
            holder.passengerCardLayout.setVisibility(View.VISIBLE);
            ReservationDetailsResponse.Passenger lapInfant = lapInfantsMap.get(passenger.getNameRefNumber());

            if (lapInfant != null) {
                holder.lapInfantCardLayout.setVisibility(View.VISIBLE);
                holder.passengerLapInfantTextView.setVisibility(View.VISIBLE);
                // The short infant label is the first name, a space and the last-name initial with
                // a period. For example, Jane and Doe become "Jane D.". A null first name gives an
                // empty label, and an empty last name gives "Jane ".
                holder.passengerLapInfantTextView.setText(getString(
                        R.string.passenger_lap_infant_label,
                        StringUtilsV2.INSTANCE.capitalizeWords(
                                (lapInfant.getFirstName() != null
                                        ? (lapInfant.getFirstName() + " ")
                                        + (!TextUtils.isEmpty(lapInfant.getLastName())
                                        ? lapInfant.getLastName().charAt(Constants.ARRAY_FIRST_INDEX) + "."
                                        : "")
                                        : ""))));
                // The seated-with text uses the adult referenced by the infant: the adult's first
                // name, a space, then the first character of the last name and a period, all
                // passed through capitalizeWords.
                if (lapInfant.getSeatedWith() != null) {
                    holder.lapInfantSeatedWithTextView.setText(getString(
                            R.string.seated_with_label,
                            StringUtilsV2.INSTANCE.capitalizeWords(
                                    (lapInfant.getSeatedWith().getFirstName() != null
                                            ? lapInfant.getSeatedWith().getFirstName() + " "
                                            + (lapInfant.getSeatedWith().getLastName() != null
                                            ? lapInfant.getSeatedWith().getLastName() : "")
                                            .charAt(Constants.ARRAY_FIRST_INDEX) + "."
                                            : ""))));
                }
                // The full-name view takes first and last name as separate format arguments, with
                // a null name replaced by an empty string.
                holder.lapInfantFullNameTextView.setText(getString(
                        R.string.lap_infant_full_name,
                        StringUtilsV2.INSTANCE.capitalizeWords(lapInfant.getFirstName() != null
                                ? lapInfant.getFirstName() : ""),
                        StringUtilsV2.INSTANCE.capitalizeWords(lapInfant.getLastName() != null
                                ? lapInfant.getLastName() : "")));
            } else {
                holder.passengerLapInfantTextView.setVisibility(View.GONE);
                holder.lapInfantCardLayout.setVisibility(View.GONE);
            }

            // Overwrites the name that setPassengerNameAndSeat set, using the IBE passenger at the
            // same position.
            holder.passengerNameTextView.setText(getString(
                    R.string.generic_2_strings,
                    passenger.getFirstName(),
                    passenger.getLastName()
            ));
        }
    }

    /**
     * Legacy path, used when IBE data is absent. The full infant card appears only when the
     * attached infant has both names non-empty. The getFirstName and getLastName results must
     * therefore be non-null here, because isEmpty is called on them.
     */
    private void setLegacyPassengerLabels(TravelersAdapter.ViewHolder holder,  Passenger passenger) {
        if (passenger.getLapInfant() != null
                && !passenger.getLapInfant().getFirstName().isEmpty()
                && !passenger.getLapInfant().getLastName().isEmpty()) {
            holder.lapInfantCardLayout.setVisibility(View.VISIBLE);
            holder.passengerLapInfantTextView.setVisibility(View.VISIBLE);
            holder.lapInfantFullNameTextView.setText(getString(
                    R.string.lap_infant_full_name,
                    StringUtilsV2.INSTANCE.capitalizeWords(passenger.getLapInfant().getFirstName()),
                    StringUtilsV2.INSTANCE.capitalizeWords(passenger.getLapInfant().getLastName())));
            holder.passengerLapInfantTextView.setText(getString(
                    R.string.passenger_lap_infant_label,
                    StringUtilsV2.INSTANCE.capitalizeWords(passenger.getLapInfant().getFirstName()) +
                            " " +
                            passenger.getLapInfant().getLastName().charAt(Constants.ARRAY_FIRST_INDEX) + "."));
            // In the legacy model, the seated-with adult is the card's own passenger. It shows the
            // first name and the last-name initial, for example "Ann S." for Ann and Smith.
            holder.lapInfantSeatedWithTextView.setText(getString(
                    R.string.seated_with_label,
                    StringUtilsV2.INSTANCE.capitalizeWords(passenger.getFirstName() +
                            " " +
                            passenger.getLastName().charAt(Constants.ARRAY_FIRST_INDEX) + ".")));
        } else {
            // With an infant attached but a name part missing, only the short label shows and the
            // card stays hidden. An empty last name drops the initial, so Sam with no last name
            // gives "Sam ".
            if (passenger.getLapInfant() != null) {
                holder.passengerLapInfantTextView.setVisibility(View.VISIBLE);
                holder.passengerLapInfantTextView.setText(
                        getString(
                                R.string.passenger_lap_infant_label,
                                StringUtilsV2.INSTANCE.capitalizeWords(
                                        passenger.getLapInfant().getFirstName()) +
                                        " " +
                                        (TextUtils.isEmpty(passenger.getLapInfant().getLastName()) ? ""
                                                : passenger.getLapInfant().getLastName().charAt(Constants.ARRAY_FIRST_INDEX) + ".")));
            } else {
                holder.passengerLapInfantTextView.setVisibility(View.GONE);
            }
            // Hidden for both the partial-infant and the no-infant cases, so a recycled view never
            // keeps an earlier passenger's infant card.
            holder.lapInfantCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * BaseActivity inflates this layout, which is why findViewById works in onCreate without a
     * setContentView call here.
     */
    @Override
    public int getChildLayoutId() {
        return R.layout.activity_travelers;
    }

    //=================================================================================
    // Adapters
    //=================================================================================

    class TravelersAdapter extends RecyclerView.Adapter<TravelersAdapter.ViewHolder> {

        /**
         * Null until setTheme receives a palette. While it is null, cards keep their resource
         * colors.
         */
        private TravelersState currentTheme;

        /**
         * Rebinds every card so the palette reaches views that are already on screen, not only
         * those bound later.
         */
        public void setTheme(TravelersState theme) {
            currentTheme = theme;
            notifyDataSetChanged();
        }

        /**
         * Inflates against the parent without attaching it, so the card gets the RecyclerView's
         * layout params. The ViewHolder saves them to restore collapsed rows.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_traveler_card, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds a card in a fixed order: the data sections first, then the codeshare overrides,
         * then the name labels and collapsing, and the theme last so that its colors win over the
         * earlier ones.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // updateLapInfantStatus runs over the whole passenger list on every bind, and the
            // card's passenger is taken from the returned list at this position.
            Passenger passenger = PassengerUtils.INSTANCE.updateLapInfantStatus(mPassengers)
                    .getPassengerList()
                    .get(position);
            // Finds the first PassengerFlight whose flight id matches the shown flight and whose
            // passenger id matches this passenger, both case-insensitive. When there is none the
            // result is null, which the seat, check-in and theme code treat as no seat and not
            // checked in.
            PassengerFlight passengerFlight = mPassengerFlights.stream()
                    .filter(pf -> pf.getFlightId().equalsIgnoreCase(mFlight.getFlightId()) &&
                            passenger.getPassengerId().equalsIgnoreCase(pf.getPassengerId()))
                    .findFirst()
                    .orElse(null);

            setPassengerNameAndSeat(holder, passenger, passengerFlight);

            setCheckInStatus(holder, passengerFlight);

            setMileageInfo(holder, passenger);

            setEliteStatus(holder, passenger);

            setTSADetails(holder, passenger);

            setKTNRedressNumberButton(holder, passenger);

            setPrecheckFaq(holder);

            setSpecialAssistance(holder, passenger);

            // Must run after the set* calls above because it forces GONE on views they may have
            // made visible. It applies only when both flags are on and the flight's marketing code
            // is outside the set.
            if (featureManager.getValue().isASHACodeShareEnabled() &&
                    featureManager.getValue().isUnifiedTripsListEnabled() &&
                    !isFirstFlightASMarketed()) {
                setupLayoutForNonASMarketed(holder, passenger);
            }

            // A recycled holder may carry the 0x0 params of a collapsed infant row, so the params
            // saved at creation are restored, and the row is made visible again before the branch
            // below decides.
            if (holder.itemView.getLayoutParams() != holder.defaultLayoutParams) {
                holder.itemView.setLayoutParams(holder.defaultLayoutParams);
            }
            holder.itemView.setVisibility(View.VISIBLE);

            // IBE labels are used only when the flag is on and the cached list is non-empty.
            // Otherwise legacy lap-infant rows are collapsed to 0x0 and GONE, so they take no
            // space in the list.
            if (featureManager.getValue().isIbeEnabled() && newPassengerList != null && !newPassengerList.isEmpty()) {
                setIBEPassengerLabels(holder, position);
            } else {
                if (!passenger.getIsLapInfant()) {
                    setLegacyPassengerLabels(holder, passenger);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(0, 0);
                    holder.itemView.setLayoutParams(lp);
                }
            }

            // Only the last card drops its trailing spacer. For example, with 3 passengers
            // position 2 hides it and positions 0 and 1 show it.
            if (position == getItemCount() - 1) {
                holder.spacer.setVisibility(View.GONE);
            } else {
                holder.spacer.setVisibility(View.VISIBLE);
            }

            // Sets the first-class waitlist text for the shown flight on every card.
            GuiUtils.setFirstClassAwaitingMessage(mFlight, TravelersActivity.this)
                    .applyProperty(holder.firstClassTextView);
            // Theming comes last so it overrides the colors set earlier, such as the check-in
            // status color.
            if (currentTheme != null) {
                holder.applyCurrentTheme(currentTheme, passengerFlight);
            }
        }

        /**
         * post defers the check until the view has been laid out, when getLineCount is meaningful.
         * A name that wraps to exactly two lines gets the xxlarge size; one line, or no layout
         * yet, gets xxxlarge.
         */
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            TextView lapInfantTextView = holder.lapInfantFullNameTextView;
            TextView passengerTextView = holder.passengerNameTextView;

            // The infant and passenger names are sized on their own, so one card can mix sizes.
            lapInfantTextView.post(() -> {
                if (lapInfantTextView.getLineCount() == MAX_LINES) {
                    lapInfantTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lapInfantTextView.getResources()
                            .getDimension(R.dimen.text_size_xxlarge));
                } else {
                    lapInfantTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lapInfantTextView.getResources()
                            .getDimension(R.dimen.text_size_xxxlarge));
                }
            });

            passengerTextView.post(() -> {
                if (passengerTextView.getLineCount() == MAX_LINES) {
                    passengerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, passengerTextView.getResources()
                            .getDimension(R.dimen.text_size_xxlarge));
                } else {
                    passengerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, passengerTextView.getResources()
                            .getDimension(R.dimen.text_size_xxxlarge));
                }
            });
        }

        /**
         * Reduces a card for codeshare flights not marketed under the set. It hides the add and
         * edit buttons, seat, check-in and special services, and keeps only the loyalty, KTN and
         * redress values the passenger already has.
         */
        private void setupLayoutForNonASMarketed(ViewHolder holder, Passenger passenger) {
            holder.addOrViewMileageProgramButton.setVisibility(View.GONE);
            holder.addOrEditKtnRedressNumberButton.setVisibility(View.GONE);
            // getLoyaltyInfo() must be non-null here, as in setMileageInfo and setEliteStatus.
            boolean mileageNumberIsAbsent = StringUtils.isNullOrEmpty(passenger.getLoyaltyInfo().getNumber());
            boolean redressNumberIsAbsent = StringUtils.isNullOrEmpty(passenger.getRedressNumber());
            boolean KnownTravelerNumberIsAbsent = StringUtils.isNullOrEmpty(passenger.getKnownTravelerNumber());

            if (mileageNumberIsAbsent) {
                holder.sectionMileageInfo.setVisibility(View.GONE);
                holder.mileageProgramTextView.setVisibility(View.GONE);
                holder.mileageProgramTextView.setVisibility(View.GONE);
            }
            // Both TSA numbers missing hides the whole section. Exactly one missing hides only
            // that number's line; for example, a KTN with no redress number keeps the KTN line and
            // hides the redress line.
            if (redressNumberIsAbsent && KnownTravelerNumberIsAbsent) {
                holder.sectionKtnRedress.setVisibility(View.GONE);
                holder.ktnTextView.setVisibility(View.GONE);
            } else if (redressNumberIsAbsent) {
                holder.redressTextView.setVisibility(View.GONE);
            } else if (KnownTravelerNumberIsAbsent) {
                holder.ktnTextView.setVisibility(View.GONE);
            }
            // The name divider goes only when nothing at all is left below it.
            if (mileageNumberIsAbsent && redressNumberIsAbsent && KnownTravelerNumberIsAbsent) {
                holder.checkinNameDivider.setVisibility(View.GONE);
            }
            // When only the loyalty number remains, the divider after it has nothing to separate,
            // so it is hidden.
            if (!mileageNumberIsAbsent && KnownTravelerNumberIsAbsent && redressNumberIsAbsent) {
                holder.mileagePlanDivider.setVisibility(View.GONE);
            }
            holder.sectionAccessibleServices.setVisibility(View.GONE);
            holder.checkInStatusTextView.setVisibility(View.GONE);

            holder.sectionSeat.setVisibility(View.GONE);
            holder.seatNumberTextView.setVisibility(View.GONE);
            holder.firstClassTextView.setVisibility(View.GONE);
        }

        /**
         * True when the marketing airline of the displayed flight is in the ASHA code set
         * in Constants.
         */
        private boolean isFirstFlightASMarketed() {
                // mFlight is the first flight of the selected trip, set by getDataFromDb. Its
                // marketedBy and airline must be non-null for this lookup.
                String marketingCode = mFlight
                        .getMarketedBy()
                        .getAirline()
                        .getCode();
                return Constants.ALASKA_AIRLINE_OPERATED_CODES_ASHA.contains(marketingCode);
        }

        /**
         * The name is capped and ellipsized here. onViewAttachedToWindow may later shrink its text
         * size. The IBE path can overwrite the text afterwards.
         */
        private void setPassengerNameAndSeat(ViewHolder holder, Passenger passenger, PassengerFlight passengerFlight) {
            holder.passengerNameTextView.setText(getString(
                    R.string.generic_2_strings,
                    passenger.getFirstName(),
                    passenger.getLastName()
            ));
            holder.passengerNameTextView.setMaxLines(MAX_LINES);
            holder.passengerNameTextView.setEllipsize(TextUtils.TruncateAt.END);

            // A missing passenger-flight, or an empty seat number, shows the placeholder string.
            // getSeatNumber must not return null when a passenger-flight exists.
            if (passengerFlight != null && passengerFlight.getSeatNumber().length() > 0) {
                holder.seatNumberTextView.setText(passengerFlight.getSeatNumber());
            } else {
                holder.seatNumberTextView.setText(getString(R.string.empty_string_place_holder));
            }
        }

        /**
         * A missing passenger-flight counts as not checked in. These colors are the un-themed
         * defaults, and applyCurrentTheme replaces them once a palette exists.
         */
        private void setCheckInStatus(ViewHolder holder, PassengerFlight passengerFlight ) {
            boolean isCheckedIn = passengerFlight != null && passengerFlight.getIsCheckedIn();
            holder.checkInStatusTextView.setText(isCheckedIn
                    ? R.string.checked_in
                    : R.string.not_checked_in);
            holder.checkInStatusTextView.setTextColor(isCheckedIn
                    ? ContextCompat.getColor(getContext(holder), R.color.alert_on_light_success)
                    : ContextCompat.getColor(getContext(holder), R.color.brand_gray_400));
        }

        /**
         * By default the loyalty text is the airline name, a space and the masked number. With
         * rebranding it is just the masked number for airline code "AS", and the program name, a
         * space and the masked number for other airlines. Each result is trimmed.
         */
        private void setMileageInfo(ViewHolder holder, Passenger passenger){
            String airlineName = (passenger.getLoyaltyInfo().getAirline() == null) ? "" : passenger.getLoyaltyInfo().getAirline().getName();
            String airlineCode = (passenger.getLoyaltyInfo().getAirline() == null) ? "" : passenger.getLoyaltyInfo().getAirline().getCode();
            String maskedMileageNumber = StringUtils.maskContent(passenger.getLoyaltyInfo().getNumber()).trim();
            String programName = (passenger.getLoyaltyInfo().getProgramName() != null) ? passenger.getLoyaltyInfo().getProgramName() : "";
            String mileageText = StringUtils.join(" ", airlineName, maskedMileageNumber).trim();

            if(featureManager.getValue().isRebrandingEnabled()){
                mileageText = Objects.equals(airlineCode, "AS") ?
                        StringUtils.join(" ", maskedMileageNumber).trim() :
                        StringUtils.join(" ", programName, maskedMileageNumber).trim();
                holder.programLabel.setText(getString(R.string.loyalty_program_label));
            }


            // Visibility depends on the masked number after trimming. An empty one shows an Add
            // button instead of a number.
            if (maskedMileageNumber.length() > 0) {
                holder.sectionMileageInfo.setVisibility(View.VISIBLE);
                holder.mileageProgramTextView.setVisibility(View.VISIBLE);
                holder.addOrViewMileageProgramButton.setVisibility(View.GONE);
                holder.mileageProgramTextView.setText(mileageText);
            } else {
                holder.mileageProgramTextView.setVisibility(View.GONE);
                holder.addOrViewMileageProgramButton.setVisibility(View.VISIBLE);
                holder.addOrViewMileageProgramButton.setText(R.string.add);

                // Non-revenue and positive-space bookings hide the whole loyalty section, even
                // though the Add button was set up above.
                if(mReservation.getIsNonRev() || mReservation.isNonRevPositiveSpace()){
                    holder.sectionMileageInfo.setVisibility(View.GONE);
                }
                // The dialog gets the confirmation code and this passenger. A save comes back
                // through paxDetailsUpdated, which refetches the reservation.
                holder.addOrViewMileageProgramButton.setOnClickListener((view) -> {
                            AddMileagePlanNumberFragment addMileagePlanNumberFragment = AddMileagePlanNumberFragment
                                    .newInstance(TravelersActivity.this, mConfirmationCode, passenger);
                            addMileagePlanNumberFragment.setPaxUpdatedCallback(TravelersActivity.this);
                            addMileagePlanNumberFragment.show();
                        });
            }
        }

        /**
         * Builds the tier line. With rebranding it uses the Atmos tier label for airline code
         * "AS", the oneworld text plus status for other airlines that have one, and
         * formatEliteStatus otherwise. Without rebranding it always uses formatEliteStatus. An
         * empty result hides the line.
         */
        private void setEliteStatus(ViewHolder holder, Passenger passenger) {
            CharSequence eliteStatus;
            if (featureManager.getValue().isRebrandingEnabled()) {
                String tier = passenger.getLoyaltyInfo().getTierStatusCode() == null
                        ? ""
                        : passenger.getLoyaltyInfo().getTierStatusCode();
                AtmosLoyaltyTierUiProperties tierUiProperties = TierUtil.INSTANCE.getAtmosLoyaltyTier(tier);
                String airlineCode = (passenger.getLoyaltyInfo().getAirline() == null)
                        ? ""
                        : passenger.getLoyaltyInfo().getAirline().getCode();
                String oneWorldTierStatusText = (passenger.getLoyaltyInfo().getOneWorldTierStatus() != null)
                        ? passenger.getLoyaltyInfo().getOneWorldTierStatus()
                        : "";

                // The Atmos label is used only when TierUtil maps the tier code and the loyalty
                // airline is exactly "AS".
                if (tierUiProperties != null && Objects.equals(airlineCode, "AS")) {

                    eliteStatus = getString(tierUiProperties.getLabelId());

                    // For any tier other than "TIER_0" the line gets " | " and the oneworld text.
                    // For example, with no color text a TIER_0 member sees only the label.
                    // getTierStatus must be non-null here.
                    if (!passenger.getLoyaltyInfo().getTierStatus().equals("TIER_0")) {
                        eliteStatus = TextUtils.concat(eliteStatus, " | ", StringUtils.getFormattedOneWorldText(), " ");
                    }

                    // Some tiers add a oneworld color word after the separator; a null id means no
                    // word is added.
                    if (tierUiProperties.getOneWorldLabelColorText() != null) {
                        eliteStatus = TextUtils.concat(eliteStatus, getString(tierUiProperties.getOneWorldLabelColorText()));
                    }

                } else if (!Objects.equals(airlineCode, "AS") && !oneWorldTierStatusText.isEmpty()) {

                    // Non-"AS" members with a oneworld status see the oneworld text, a space and
                    // the status string. A member with an "AS" code but no Atmos mapping falls
                    // through to formatEliteStatus.
                    eliteStatus = TextUtils.concat(
                            StringUtils.getFormattedOneWorldText(),
                            " ",
                            passenger.getLoyaltyInfo().getOneWorldTierStatus()
                    );
                } else {
                    eliteStatus = StringUtils.formatEliteStatus(passenger.getLoyaltyInfo());
                }
            }else{
                eliteStatus = StringUtils.formatEliteStatus(passenger.getLoyaltyInfo());
            }

            if (!TextUtils.isEmpty(eliteStatus)) {
                holder.mileageProgramTierStatusTextView.setVisibility(View.VISIBLE);
                holder.mileageProgramTierStatusTextView.setText(eliteStatus);
            } else {
                holder.mileageProgramTierStatusTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Empty or null numbers show a fixed empty label; otherwise the number is formatted into
         * the label resource.
         */
        private void setTSADetails(ViewHolder holder, Passenger passenger){
            String ktn = passenger.getKnownTravelerNumber();
            String redress = passenger.getRedressNumber();

            if (TextUtils.isEmpty(ktn)) {
                holder.ktnTextView.setText(R.string.ktn_empty_label);
            } else {
                holder.ktnTextView.setText(getString(R.string.ktn_label, ktn));
            }

            if (TextUtils.isEmpty(redress)) {
                holder.redressTextView.setText(R.string.redress_empty_label);
            } else {
                holder.redressTextView.setText(getString(R.string.redress_label, redress));
            }
        }

        /**
         * The button reads Add only when both numbers are empty, and Edit when either one is
         * present.
         */
        private void setKTNRedressNumberButton(ViewHolder holder, Passenger passenger) {
            String ktn = passenger.getKnownTravelerNumber();
            String redress = passenger.getRedressNumber();
            boolean hasKtnNumber = !TextUtils.isEmpty(ktn) ;
            boolean hasRedressNumber = !TextUtils.isEmpty(redress) ;

            if ( !hasKtnNumber && !hasRedressNumber) {
                holder.addOrEditKtnRedressNumberButton.setText(R.string.add);
            } else if (hasKtnNumber && hasRedressNumber) {
                holder.addOrEditKtnRedressNumberButton.setText(R.string.edit);
            }  else {
                holder.addOrEditKtnRedressNumberButton.setText(R.string.edit);
            }

            // The dialog is seeded with the passenger's current numbers, which are read at click
            // time. A save refetches through paxDetailsUpdated.
            holder.addOrEditKtnRedressNumberButton.setOnClickListener(view -> {
                AddKtnRedressFragment addKtnRedressFragment = AddKtnRedressFragment
                        .newInstance(TravelersActivity.this,
                                mConfirmationCode,
                                passenger.getPassengerId(),
                                passenger.getKnownTravelerNumber(),
                                passenger.getRedressNumber());
                addKtnRedressFragment.setPaxUpdatedCallback(TravelersActivity.this);
                addKtnRedressFragment.show();
            });
        }

        /**
         * Feature-gated section that opens the TSA PreCheck FAQ page in a Custom Tab colored with
         * the brand toolbar color.
         */
        private void setPrecheckFaq(ViewHolder holder) {
            if (featureManager.getValue().isFlightCardPrecheckFaqEnabled()) {
                holder.sectionPrecheckFaq.setVisibility(View.VISIBLE);
                holder.precheckFaqTextView.setOnClickListener(view -> {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(TravelersActivity.this, R.color.classic_blue_700));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(TravelersActivity.this, Uri.parse("https://www.airline.example/weblink/tsa-pre-check-faqs"));
                });
            } else {
                holder.sectionPrecheckFaq.setVisibility(View.GONE);
            }
        }

        /**
         * No SSR info, or SSRs the passenger may not edit, hides the whole accessible-services
         * section, so the section helper runs only when getSsrInfo() is non-null.
         */
        private void setSpecialAssistance(ViewHolder holder, Passenger passenger) {
            if (passenger.getSsrInfo() == null) {
                holder.sectionAccessibleServices.setVisibility(View.GONE);
                return;
            }

            if (!passenger.getSsrInfo().getCanEditSsrs()) {
                holder.sectionAccessibleServices.setVisibility(View.GONE);
            } else {
                holder.sectionAccessibleServices.setVisibility(View.VISIBLE);
                setSpecialAssistanceSectionIfVisible(holder, passenger);
            }
        }

        private void setSpecialAssistanceSectionIfVisible(ViewHolder holder, Passenger passenger) {
            // A non-empty description shows the bullet list, switches the button to Edit and shows
            // the wheelchair form link when the flag is set. An empty description hides all three
            // and shows Add.
            if (!passenger.getSsrInfo().getDescription().isEmpty()) {
                boolean showWCForm = passenger.getSsrInfo().getShowWheelchairForm();
                holder.accessibleServicesDefaultMessage.setVisibility(View.VISIBLE);
                holder.accessibleServicesList.setVisibility(View.VISIBLE);
                holder.wheelchairForm.setVisibility(showWCForm ? View.VISIBLE : View.GONE);
                holder.addOrEditAccessibleServicesButton.setText(R.string.edit);

                holder.accessibleServicesList.setText(StringUtilsV2.INSTANCE.makeBulletList(
                        passenger.getSsrInfo().getDescription(),
                        10,
                        15,
                        ContextCompat.getColor(getContext(holder), R.color.black)
                ));

                // The link listener is attached only when the form is shown. A hidden form view
                // cannot be tapped, so any listener left from earlier binds has no effect.
                if (showWCForm) {
                    holder.wheelchairForm.setOnClickListener(view -> {
                        ExternalLinkIntents.openLink(view.getContext(),
                                Constants.ExternalLinks.getAppredirectLinkWithEnv("appredirect/wheelchairinformationform"));
                    });
                }
            } else {
                holder.accessibleServicesDefaultMessage.setVisibility(View.GONE);
                holder.accessibleServicesList.setVisibility(View.GONE);
                holder.wheelchairForm.setVisibility(View.GONE);
                holder.addOrEditAccessibleServicesButton.setText(R.string.add);
            }

            holder.addOrEditAccessibleServicesButton.setOnClickListener(view -> {
                // The label is read at click time and sent as "ssr_type", so the extra carries the
                // localized Add or Edit text the user saw.
                String buttonText = holder.addOrEditAccessibleServicesButton.getText().toString();
                Intent intent = new Intent(TravelersActivity.this, SpecialServiceRequestActivity.class);
                intent.putExtra("CONFIRMATION_CODE", mConfirmationCode);
                intent.putExtra("LastName", passenger.getLastName());
                intent.putExtra("PASSENGER_ID", passenger.getPassengerId());
                intent.putExtra("ssr_type", buttonText );
                // Launched through the result launcher so that a RESULT_OK return triggers
                // paxDetailsUpdated and the cards refresh.
                travelersActivityResultLauncher.launch(intent);
            });
        }
        /**
         * Each view's own context is used for color lookups.
         */
        private Context getContext(ViewHolder holder) {
            return holder.itemView.getContext();
        }
        /**
         * Counts every passenger, so collapsed lap-infant rows still take a position.
         */
        @Override
        public int getItemCount() {
            return mPassengers.size();
        }

        /**
         * All cards share one layout, so a single view type lets every holder be recycled for any
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Looks up every child view once when the holder is created, so binding never calls
         * findViewById per card.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView passengerNameTextView;
            LinearLayout sectionSeat;
            LinearLayout sectionKtnRedress;
            LinearLayout sectionNameLayout;
            View checkinNameDivider, mileagePlanDivider;
            TextView seatNumberTextView;
            TextView seatNumberLabelTextView;
            TextView mileageProgramTextView;
            TextView addOrViewMileageProgramButton;
            TextView addOrEditKtnRedressNumberButton;
            TextView tsaLabelTextView;
            TextView ktnTextView;
            TextView redressTextView;
            TextView firstClassTextView;
            TextView checkInStatusTextView;
            TextView mileageProgramTierStatusTextView;
            LinearLayout sectionMileageInfo;
            TextView accessibleServicesDefaultMessage;
            TextView accessibleServicesList;
            TextView addOrEditAccessibleServicesButton;
            TextView wheelchairForm;
            TextView programLabel;
            TextView accessibleServicesLabel;
            LinearLayout sectionAccessibleServices;
            LinearLayout lapInfantCardLayout;
            LinearLayout passengerCardLayout;
            TextView passengerLapInfantTextView;
            TextView lapInfantFullNameTextView;
            TextView lapInfantSeatedWithTextView;
            TextView lapInfantTitleTextView;
            LinearLayout lapInfantIconContainer;
            LinearLayout sectionPrecheckFaq;
            TextView precheckFaqTextView;
            View spacer;
            /**
             * The card's original layout params, restored in onBindViewHolder after a lap-infant
             * bind replaced them with 0x0 params.
             */
            ViewGroup.LayoutParams defaultLayoutParams;


            public ViewHolder(View itemView) {
                super(itemView);

                passengerNameTextView = itemView.findViewById(R.id.item_traveler_card_textview_name);
                // The font is set once per holder, since no bind path changes it.
                GuiUtils.setFontCircularBook(TravelersActivity.this, passengerNameTextView);
                sectionSeat = itemView.findViewById(R.id.layout_seat);
                sectionKtnRedress = itemView.findViewById(R.id.section_ktn_redress_info);
                sectionNameLayout = itemView.findViewById(R.id.item_traveler_card_name_layout);
                checkinNameDivider = itemView.findViewById(R.id.check_in_name_divider);
                mileagePlanDivider = itemView.findViewById(R.id.mileage_plan_divider);
                seatNumberTextView = itemView.findViewById(R.id.item_traveler_card_textview_seat_number);
                seatNumberLabelTextView = itemView.findViewById(R.id.item_traveler_card_textview_seat_number_label);
                mileageProgramTextView = itemView.findViewById(R.id.item_traveler_card_mileage_program);
                addOrViewMileageProgramButton = itemView.findViewById(R.id.item_traveler_card_view_or_add_mileage_program);
                addOrEditKtnRedressNumberButton = itemView.findViewById(R.id.item_traveler_card_edit_or_add_tsa_number);
                tsaLabelTextView = itemView.findViewById(R.id.item_traveler_card_label_tsa_number);
                ktnTextView = itemView.findViewById(R.id.item_traveler_card_ktn_number);
                redressTextView = itemView.findViewById(R.id.item_traveler_card_redress_number);
                firstClassTextView = itemView.findViewById(R.id.first_class_waitlist);
                checkInStatusTextView = itemView.findViewById(R.id.item_traveler_card_checked_in_status);
                mileageProgramTierStatusTextView = itemView.findViewById(R.id.item_traveler_card_mileage_program_tier_status);
                sectionMileageInfo = itemView.findViewById(R.id.section_mileage_info);
                accessibleServicesDefaultMessage = itemView.findViewById(R.id.item_traveler_card_accessible_services_default_message);
                accessibleServicesList = itemView.findViewById(R.id.item_traveler_card_accessible_services_list);
                addOrEditAccessibleServicesButton = itemView.findViewById(R.id.item_traveler_card_edit_or_add_accessible_services);
                wheelchairForm = itemView.findViewById(R.id.item_traveler_card_wheelchair_form);
                programLabel = itemView.findViewById(R.id.item_traveler_card_label_mileage_program);
                accessibleServicesLabel = itemView.findViewById(R.id.item_traveler_card_label_accessible_services);
                sectionAccessibleServices = itemView.findViewById(R.id.section_accessible_services);
                lapInfantCardLayout = itemView.findViewById(R.id.lap_infant_card);
                passengerCardLayout = itemView.findViewById(R.id.passenger_card);
                passengerLapInfantTextView = itemView.findViewById(R.id.lap_infant);
                lapInfantFullNameTextView = itemView.findViewById(R.id.lap_infant_full_name);
                lapInfantSeatedWithTextView = itemView.findViewById(R.id.seated_with);
                lapInfantTitleTextView = itemView.findViewById(R.id.ic_lap_infant_title);
                lapInfantIconContainer = itemView.findViewById(R.id.lap_infant_label_icon_container);
                sectionPrecheckFaq = itemView.findViewById(R.id.section_precheck_faq);
                precheckFaqTextView = itemView.findViewById(R.id.item_traveler_card_precheck_faq);
                spacer = itemView.findViewById(R.id.spacer);
                // Read after inflation against the parent, so these are the RecyclerView params
                // the card is meant to use.
                defaultLayoutParams = itemView.getLayoutParams();
            }

            /**
             * Starts each color from its resource default and replaces it with the palette value
             * when the palette supplies one. It then applies color and typography view by view,
             * including the activity-level banner.
             */
            public void applyCurrentTheme(TravelersState themePalette, PassengerFlight passengerFlight) {
                // Uses the same check-in rule as setCheckInStatus, so a missing passenger-flight
                // shows the standard text color.
                boolean isCheckedIn = passengerFlight != null && passengerFlight.getIsCheckedIn();

                @ColorInt int checkInStatusColor = ContextCompat.getColor(getContext(this), R.color.alert_on_light_success);
                @ColorInt int badgeBackgroundColor = ContextCompat.getColor(getContext(this), R.color.lap_infant_badge_background_color);
                @ColorInt int linkTextColor = ContextCompat.getColor(getContext(this), R.color.accent);
                @ColorInt int colorStandard = ContextCompat.getColor(getContext(this), R.color.text_on_light_primary);
                @ColorInt int colorMuted = ContextCompat.getColor(getContext(this), R.color.text_on_light_primary);
                if (themePalette.getStatusSuccess() != null) {
                    checkInStatusColor = themePalette.getStatusSuccess().toArgb();
                }
                if (themePalette.getSurfaceAccentMuted() != null) {
                    badgeBackgroundColor = themePalette.getSurfaceAccentMuted().toArgb();
                }
                if (themePalette.getTextAndIconLinkColor() != null) {
                    linkTextColor = themePalette.getTextAndIconLinkColor().toArgb();
                }
                if (themePalette.getTextAndIconColorStandard() != null) {
                    colorStandard = themePalette.getTextAndIconColorStandard().toArgb();
                }
                if (themePalette.getTextAndIconColorMuted() != null) {
                    colorMuted = themePalette.getTextAndIconColorMuted().toArgb();
                }
                passengerNameTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(passengerNameTextView, TypographyStyle.headingLg);
                // Line spacing is set after the typography call so that these values are the ones
                // the views end up with.
                passengerNameTextView.setLineSpacing(0.0f, 1.0f);
                passengerLapInfantTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(passengerLapInfantTextView, TypographyStyle.bodyLg);
                // Only a checked-in status gets the success color; otherwise the status uses the
                // standard text color.
                checkInStatusTextView.setTextColor(isCheckedIn ? checkInStatusColor : colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(checkInStatusTextView, TypographyStyle.bodyDefault);
                firstClassTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(firstClassTextView, TypographyStyle.bodyDefault);
                seatNumberLabelTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(seatNumberLabelTextView, TypographyStyle.bodySm);
                seatNumberTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(seatNumberTextView, TypographyStyle.bodySm);
                programLabel.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(programLabel, TypographyStyle.bodyLg);
                mileageProgramTextView.setTextColor(colorMuted);
                ViewExtensionsKt.applyCurrentThemeTypography(mileageProgramTextView, TypographyStyle.bodySm);
                mileageProgramTierStatusTextView.setTextColor(colorMuted);
                ViewExtensionsKt.applyCurrentThemeTypography(mileageProgramTierStatusTextView, TypographyStyle.bodySm);
                addOrViewMileageProgramButton.setTextColor(linkTextColor);
                ViewExtensionsKt.applyCurrentThemeTypography(addOrViewMileageProgramButton, TypographyStyle.bodyLg);
                tsaLabelTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(tsaLabelTextView, TypographyStyle.bodyLg);
                ktnTextView.setTextColor(colorMuted);
                ViewExtensionsKt.applyCurrentThemeTypography(ktnTextView, TypographyStyle.bodySm);
                redressTextView.setTextColor(colorMuted);
                ViewExtensionsKt.applyCurrentThemeTypography(redressTextView, TypographyStyle.bodySm);
                precheckFaqTextView.setTextColor(linkTextColor);
                ViewExtensionsKt.applyCurrentThemeTypography(precheckFaqTextView, TypographyStyle.bodyLg);
                addOrEditKtnRedressNumberButton.setTextColor(linkTextColor);
                ViewExtensionsKt.applyCurrentThemeTypography(addOrEditKtnRedressNumberButton, TypographyStyle.bodyLg);
                accessibleServicesLabel.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(accessibleServicesLabel, TypographyStyle.bodyLg);
                accessibleServicesDefaultMessage.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(accessibleServicesDefaultMessage, TypographyStyle.bodySm);
                accessibleServicesList.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(accessibleServicesList, TypographyStyle.bodySm);
                accessibleServicesList.setLineSpacing(0.0f, 1.5f);
                addOrEditAccessibleServicesButton.setTextColor(linkTextColor);
                ViewExtensionsKt.applyCurrentThemeTypography(addOrEditAccessibleServicesButton, TypographyStyle.bodyLg);
                wheelchairForm.setTextColor(linkTextColor);
                ViewExtensionsKt.applyCurrentThemeTypography(wheelchairForm, TypographyStyle.bodySm);
                // The badge container gets its background from a tint list rather than a text
                // color.
                lapInfantIconContainer.setBackgroundTintList(ColorStateList.valueOf(badgeBackgroundColor));
                lapInfantTitleTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(lapInfantTitleTextView, TypographyStyle.bodySm);
                lapInfantFullNameTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(lapInfantFullNameTextView, TypographyStyle.headingLg);
                lapInfantFullNameTextView.setLineSpacing(0.0f, 1.0f);
                lapInfantSeatedWithTextView.setTextColor(colorStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(lapInfantSeatedWithTextView, TypographyStyle.bodyLg);
                // The banner lives in the activity layout, not the card, so it is found through
                // the activity and themed again on every bind.
                TextView haktnMessageTextView = TravelersActivity.this.findViewById(R.id.haKtnRedressMessageTextView);
                haktnMessageTextView.setTextColor(colorMuted);
                ViewExtensionsKt.applyCurrentThemeTypography(haktnMessageTextView, TypographyStyle.bodyXs);
            }
        }
    }


}
