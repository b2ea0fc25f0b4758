/*
 * Shows the user's trips as a card list and keeps that list current from event-bus messages.
 * onCreate registers the fragment on the shared bus and onDestroy unregisters it. onCreateView
 * builds the list around a TripsListAdapter, and onViewCreated wires the empty-state buttons and
 * the floating action menu before asking the adapter for cached trips. onEventPosted handles adds,
 * deletes, changes and sync results on the activity's UI thread. A pull to refresh dims the list
 * and starts a trips sync, and the matching sync completed or failed event undoes that.
 * handleVisibility switches between the list and the empty section based on the adapter's card
 * count.
 */
package com.ixleto.android.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixleto.android.R;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.activities.TrackingFlightCardActivity;
import com.ixleto.android.adapters.TripsListAdapter;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.MyAccountUtil;
import com.ixleto.android.utils.extension.ViewExtensionsKt;
import com.ixleto.android.viewmodel.flight.NextFlightViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

public class TripsFragment extends Fragment {

    private static final String TAG = "TripsFragment";
    public static final int CONTACT_TRACING_INTERSTITIAL = 1025;

    private RecyclerView mRecyclerView;
    private TripsListAdapter mAdapter;

    private View emptyDeckContent;
    private FloatingActionButton fab;
    /**
     * Flipped by every FAB click. It is true while the track and add-trip buttons and the blur
     * overlay are showing.
     */
    private boolean isFabOpen = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private TextView signIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so onEventPosted can run whenever the
        // fragment exists, including while it has no view.
        BusProvider.getInstance().register(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because the signed-in state may have changed while the user was
        // away. Both swipe refresh and the sign-in link depend on AlaskaUtil.isUserSignedIn().
        setupSwipeRefresh();
        refreshSignInState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_trips, container, false);
        View toolbar = fragView.findViewById(R.id.actionbar);
        ViewExtensionsKt.setToolbarToStatusBarInset(toolbar);
        emptyDeckContent = fragView.findViewById(R.id.fragment_trips_empty_section);
        signIn = fragView.findViewById(R.id.empty_sign_in);
        mRecyclerView = fragView.findViewById(R.id.fragment_trips_recycler_cards);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter changes don't change its own size, so item updates
        // don't re-measure the list view itself.
        mRecyclerView.setHasFixedSize(true);

        // The adapter's mCards list is what handleVisibility and the delete events read to find
        // cards.
        mAdapter = new TripsListAdapter(this);

        mRecyclerView.setAdapter(mAdapter);
        fab = fragView.findViewById(R.id.add_reservation_fab);

        mSwipeRefreshLayout = (SwipeRefreshLayout) fragView.findViewById(R.id.fragment_trips_swipe_refresh);

        // Also called here so the sign-in link is correct as soon as the view is first built,
        // before onResume runs.
        refreshSignInState();
        return fragView;
    }

    private void refreshSignInState() {
        if (AlaskaUtil.isUserSignedIn()) {
            signIn.setVisibility(View.GONE);
        } else {
            signIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the FAB a toggle for a small menu made of the track and add-trip buttons plus a blur
     * overlay. Both menu buttons and the overlay call fab.performClick() first, so every route
     * closes the menu through the same toggle and isFabOpen stays in step. Nothing is wired if
     * there is no view yet. It is called from onViewCreated, where getView() is already set.
     */
    private void setupFabBehavior() {
        if(getView()!=null) {
            //fadeIn Blur on button click
           final View blur = getView().findViewById(R.id.blur);

           final View trackButton = getView().findViewById(R.id.empty_deck_track);
           final View addTripButton = getView().findViewById(R.id.empty_deck_add_trip);
           trackButton.setOnClickListener(view->{
               fab.performClick();
               MainActivity.startTrackFlightActivity(getActivity());
               AnalyticsManager.getInstance().trackProp3("Trips:Track flight");
           });

            addTripButton.setOnClickListener(view->{
                fab.performClick();
                MainActivity.showAddResFragment(getActivity());
                AnalyticsManager.getInstance().trackProp3("Trips:Add trip");
            });

            blur.setOnClickListener(view->{
                fab.performClick();
            });

            fab.setOnClickListener(view->{
                // Example: starting closed (false), a first click opens the menu, turns the FAB 45
                // degrees and fades the blur to 0.75 alpha. A second click sets it back to false
                // and reverses each of those steps.
                isFabOpen = !isFabOpen;
                if (isFabOpen) {
                    // A ViewPropertyAnimator keeps its listener between animations. Without
                    // setListener(null), the close listener below would set the blur to GONE when
                    // this fade-in ends.
                    blur.animate()
                            .alpha(0.75f)
                            .setListener(null);
                    trackButton.setVisibility(View.VISIBLE);
                    addTripButton.setVisibility(View.VISIBLE);
                    blur.setVisibility(View.VISIBLE);
                    fab.animate().rotation(45.0f);
                    AnalyticsManager.getInstance().trackProp3("Trips:Close");


                } else {

                    // The blur stays VISIBLE while it fades to 0 and only becomes GONE in
                    // onAnimationEnd, so the fade-out can be seen and the overlay stops catching
                    // clicks afterwards.
                    blur.animate()
                            .alpha(0.0f)
                            .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            blur.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    AnalyticsManager.getInstance().trackProp3("Trips:FAB");

                    trackButton.setVisibility(View.GONE);
                    addTripButton.setVisibility(View.GONE);
                    fab.animate().rotation(0.0f);
                }
            });
        }
    }

    /**
     * Enables pull to refresh only for signed-in users. The scroll listener keeps the gesture off
     * unless the list is at its top, which is when canScrollVertically(-1) is false. A refresh
     * dims the list to 0.35 alpha and starts the trips sync. For signed-out users the layout is
     * disabled and every scroll listener on the list is cleared.
     */
    private void setupSwipeRefresh() {

        if (AlaskaUtil.isUserSignedIn()) {
            mSwipeRefreshLayout.setEnabled(true);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //only allow swipe to refresh when the list is scrolled to the top
                    mSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                mSwipeRefreshLayout.setRefreshing(true);
                //Dim content to indicate it's refreshing.
                mRecyclerView.animate().alpha(0.35f);
                AlaskaApplication.getInstance().tripsSyncEngine.startMyTripsSync();
            });
        } else {
            mSwipeRefreshLayout.setEnabled(false);
            mRecyclerView.clearOnScrollListeners();
        }
    }

    public void scrollToPosition(int Position) {
        mRecyclerView.scrollToPosition(Position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls come after onCreateView because setupFabBehavior finds its views through
        // getView(), which is only non-null from this point.
        setupEmptyDeckSection();
        setBackground();
        setupFabBehavior();
        mAdapter.getCachedTrips();
        AnalyticsManager.getInstance().trackPage("Trip List");
    }

    /**
     * mAdapter is null until onCreateView has run, so calls made before the view exists do
     * nothing.
     */
    public void refreshTrips() {
        if (mAdapter != null)
        mAdapter.getCachedTrips();
    }

    private void setBackground() {
    }

    /**
     * The book button switches tabs only when the host is MainActivity, but the analytics event is
     * sent in every case.
     */
    private void setupEmptyDeckSection() {
        Button button = (Button)emptyDeckContent.findViewById(R.id.empty_deck_booktrip);
        button.setOnClickListener(view-> {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).goToBookTab();
            }
            AnalyticsManager.getInstance().trackProp3("Trips:Book now");
        });
        signIn.setOnClickListener(view->{
            MyAccountUtil.startCorrectMyAccountActivity(requireActivity());
            AnalyticsManager.getInstance().trackProp3("Trips:Sign in");
        });
    }

    /**
     * Does nothing unless the fragment is added to an activity. With zero cards, the empty section
     * shows and both the list and the refresh layout are hidden. With one or more cards, it is the
     * reverse.
     */
    public void handleVisibility() {
        if (getActivity() != null && isAdded()) {
            boolean hasCards = (mAdapter.mCards.size() > 0);
            emptyDeckContent.setVisibility(hasCards ? View.GONE : View.VISIBLE);
            mRecyclerView.setVisibility(hasCards ? View.VISIBLE : View.GONE);
            mSwipeRefreshLayout.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Otto calls subscribers on the thread that posted the event, so the switch is wrapped in
     * runOnUiThread. If the fragment has no activity, the event is dropped. event.data is cast by
     * type: a FlightSegment for TRACKING_FLIGHT_ADDED and a Reservation for the three
     * reservation-add cases. Event types not listed here are ignored.
     */
    @Subscribe
    public synchronized void onEventPosted(Event event) {
        runOnUiThread(() -> {
            switch (event.eventType) {
                case TRACKING_FLIGHT_ADDED:
                    //need to open the flight when added
                    //move to trips and open tracked flight page
                    FlightSegment flightSegmentToOpen = (FlightSegment) event.data;
                    // The card is added before the tab switch and the flight screen, so it is
                    // already in the list when the user comes back.
                    mAdapter.addTrackingFlight(flightSegmentToOpen);
                    if(getActivity()!=null && (getActivity() instanceof MainActivity)) {
                        ((MainActivity)getActivity()).goToTripsTab();
                    }
                    openTrackedFlight(flightSegmentToOpen);
                    break;
                case RESERVATION_ADDED:
                    Reservation reservation = (Reservation) event.data;
                    AnalyticsManager.getInstance().trackAddReservation(reservation.getConfirmationCode());
                    mAdapter.addReservationData(reservation.getConfirmationCode());
                    break;
                case PLACEHOLDER_CARD_ADDED:
                    Reservation placeholderCard = (Reservation) event.data;
                    mAdapter.addReservationData(placeholderCard.getConfirmationCode());
                    break;
                case RESERVATION_ADDED_MANUALLY:
                    //Move to the trips tab, then open the reservation.
                    if(getActivity()!=null && (getActivity() instanceof MainActivity)) {
                        ((MainActivity)getActivity()).goToTripsTab();
                    }
                    Reservation addedManually = (Reservation) event.data;
                    openReservation(addedManually);
                    break;
                case RESERVATION_CHANGED:
                case FLIGHT_STATUS_CHANGED:
                case SCHEDULE_CHANGE_EXISTING_RESERVATION:
                    // Each of these changes reloads every card from the adapter's cache instead of
                    // patching a single card.
                    reloadAllCards();
                    break;
                case RESERVATION_DELETED:
               case  TRACKING_FLIGHT_DELETED:
                    final Object model = event.data;
                    // indexOf matches by equals against the adapter's cards. A result of -1 means
                    // no card matched, so the whole list is reloaded instead of one card being
                    // removed.
                    int cardPostion = mAdapter.mCards.indexOf(model);
                    if (cardPostion == -1) {
                        reloadAllCards();
                    } else {
                        mAdapter.deleteCardFromUI(mAdapter.mCards.indexOf(model));
                    }
                    break;
                case MY_TRIPS_SYNC_COMPLETED:
                case MY_TRIPS_SYNC_FAILED:
                    // Undoes the 0.35 dimming and stops the spinner that the refresh listener
                    // started.
                    mRecyclerView.animate().alpha(1.0f);
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
            }
        });
    }

    public void openTrackedFlight(FlightSegment flightSegmentToOpen) {
        Intent intent = new Intent(requireContext(), TrackingFlightCardActivity.class);
        // The segment travels as a JSON string under "flight_Segment_data", so
        // TrackingFlightCardActivity has to parse it back into a FlightSegment.
        intent.putExtra("flight_Segment_data", new Gson().toJson(flightSegmentToOpen));
        startActivity(intent);
    }

    /**
     * Always passes the confirmation code. When the reservation has more than one trip, it also
     * passes the current segment index from NextFlightViewModel. getUpcomingFlight runs before
     * getCurrentSegmentIndex is read, and the value is unboxed to int, so a null value there would
     * throw. With one trip, no index is passed.
     */
    public void openReservation(Reservation addedManually){
        Intent intent = new Intent(requireContext(), FlightsActivity.class);
        Bundle extras = new Bundle();
        extras.putString("CONFIRMATION_CODE", addedManually.getConfirmationCode());
        if (addedManually.getTrips().size() > 1) {
            NextFlightViewModel model = new NextFlightViewModel(DataManager.getInstance(),
                    RulesManager.getInstance(),
                    VolleyServiceManager.getInstance(requireContext()),
                    FirebaseRemoteConfig.getInstance());

            model.getUpcomingFlight(addedManually);

            extras.putInt("CURRENT_SEGMENT_INDEX", model.getCurrentSegmentIndex().getValue());

        }
        intent.putExtras(extras);
        startActivity(intent);
    }


    /**
     * Drops the runnable when the fragment has no activity, for example after it has been
     * detached.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
    }

    /**
     * Uses the same adapter call that onViewCreated and refreshTrips use to load cached trips.
     */
    private void reloadAllCards() {
        mAdapter.getCachedTrips();
    }

}
