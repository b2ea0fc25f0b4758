package com.ixleto.android.fragments;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ixleto.android.R;
import com.ixleto.android.activities.TrackingFlightCardActivity;
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity;
import com.ixleto.android.activities.reservationchange.ReservationChangeActivity;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.models.CheckInEligibilityBannerRoute;
import com.ixleto.android.checkin.models.CheckInEligibilityErrorType;
import com.ixleto.android.checkin.viewmodel.CheckInViewModel;
import com.ixleto.android.checkin.views.CheckInEligibilityBannerViewKt;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.network.response.GetBagRoutingResponse;
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn;
import com.ixleto.android.fragments.interfaces.FlightCardInterface;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.state.NetworkCallState;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.JavaCoroutinesHelperKt;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.extension.FragmentKt;
import com.ixleto.android.utils.states.StateFlightBoardingStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.utils.states.StateFoodMenu;
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel;
import com.ixleto.android.viewmodel.seatupsell.SeatUpsellViewModel;

import kotlin.Lazy;
import kotlin.Unit;
import models.reservation_details.ReservationDetailsResponse;
import org.koin.java.KoinJavaComponent;

/**
 * Flight card for one trip of a reservation, chosen by mSegmentIndex, or a tracking card for a
 * single flight segment when isTrackingCard is set.
 */
public class FlightFragment extends Fragment {

    protected static final int GET_PASSPORT_INFO_FOR_ELIGIBLE_FLIGHT_TO_INIT_CHECKIN = 1;
    private static final String FRAGMENT_TAG = "FlightFragment";
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);

    protected int mSegmentIndex = 0;
    protected FlightSegment mFlightSegment;
    protected Reservation mReservation;
    protected boolean isTrackingCard = false;

    private ComposeView addBagsButton;

    private boolean isNewlyTrackedFlight = false;
    private boolean sendAnalyticsAfterLoading = false;
    private boolean dataIsLoaded = false;
    private FlightStatus mFlightStatus;
    private Flight mFlight;
    private DayOfFlight mDayOfFlight;
    private StateFlightBoardingStatus mStateFlightBoardingStatus;
    protected StateFlightWindow mStateFlightWindow;
    private String mConfirmationCode;
    private boolean isReservationChangeActivityLaunched = false;
    private final Lazy<TimaticViewModel> timaticViewModel = KoinJavaComponent.inject(TimaticViewModel.class);
    private final Lazy<BagTrackingViewModel> bagTrackingViewModel = KoinJavaComponent.inject(BagTrackingViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel = KoinJavaComponent.inject(NewReservationViewModel.class);
    private ReservationDetailsResponse reservationDetailsResponse;
    private final Lazy<SeatUpsellViewModel> seatUpsellViewModel = KoinJavaComponent.inject(SeatUpsellViewModel.class);
    private boolean isBagTrackingBagRoutingBelongsToFlight = false;
    private FlightCardInterface flightCardInterface = null;
    private boolean isBagRouteObserved = false;

    private FlightsViewModel flightsViewModel;

    private CheckInViewModel checkInViewModel;
    private View travelDocsRequiredInfoBanner;
    private AlertDialog checkinDialog;

    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * The add-bags button is made visible only when someone is checked in, the segment has no
     * bags, and the add-bags-after-check-in flag is off. With the flag on, eligibility is
     * requested from the view model whether or not bags exist. Uses the first passenger's last
     * name and the first flight of the segment.
     */
    private void checkBagEligibility() {
        if (mReservation != null) {
            boolean isAddBagsAfterCheckInEnabled = featureManager.getValue().isAddBagsAfterCheckInEnabled();
            mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
            boolean isPaxCheckedInForFlight = CheckinUtility.areAnyPaxCheckedInForFlight(mReservation, mFlight.getFlightId());
            boolean hasBags = hasBagsForFlight();
            if (isPaxCheckedInForFlight) {
                if (!hasBags && !isAddBagsAfterCheckInEnabled) {
                    addBagsButton.setVisibility(View.VISIBLE);
                } else if (isAddBagsAfterCheckInEnabled) {
                    String confCode = mReservation.getConfirmationCode();
                    String lastName = mReservation.getPassengers().get(0).getLastName();
                    String origin = mFlight.getDepartureInfo().getAirport().getCode();
                    flightsViewModel.getBagEligibility(confCode, lastName, origin);
                }
            }
        }
    }

    /**
     * Does nothing when the new eligibility flag is off. Otherwise state is collected only while
     * the fragment is at least RESUMED.
     */
    private void setUpNewCheckInEligibilityObserver() {
        if (!isNewCheckInEligibilityEnabled()) return;

        FragmentKt.collectState(this, checkInViewModel.getEligibilitySummaryStateFlow(),
                state -> {
                    // Without an attached fragment or a reservation, the loading dialog is
                    // dismissed so it is not left on screen, and no views are touched.
                    if (!isAdded() || mReservation == null) {
                        handleLoadingState(false);
                        return Unit.INSTANCE;
                    }

                    handleLoadingState(state.isLoading());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        handleBannerVisibility();
                        // updateViews is posted so it runs after this callback returns, once the
                        // banner visibility has been set.
                        requireView().post(() -> updateViews());
                    }
                    return Unit.INSTANCE;
                }, false, Lifecycle.State.RESUMED);
    }

    /**
     * Show and dismiss are each called only on a change of state. A null dialog makes this a
     * no-op.
     */
    private void handleLoadingState(boolean isLoading) {
        if (checkinDialog != null) {
            if (isLoading && !checkinDialog.isShowing()) {
                checkinDialog.show();
            } else if (!isLoading && checkinDialog.isShowing()) {
                checkinDialog.dismiss();
            }
        }
    }

    /**
     * Requires a non-null reservation and an mSegmentIndex inside its trip list. A null error type
     * for the segment always hides the banner.
     */
    private void handleBannerVisibility() {
        mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(Constants.ARRAY_FIRST_INDEX);
        CheckInEligibilityErrorType error = checkInViewModel.getErrorTypeForSegment(mFlight);

        if (error == null) {
            travelDocsRequiredInfoBanner.setVisibility(View.GONE);
            return;
        }

        boolean errorBanner = checkInViewModel.shouldDisplayErrorBanner(isTrackingCard, mFlight);
        travelDocsRequiredInfoBanner.setVisibility(errorBanner ? View.VISIBLE : View.GONE);

        if (errorBanner) {
             CheckInEligibilityBannerViewKt.setContent(themeService.getValue().getCurrentThemeValue(),
                     travelDocsRequiredInfoBanner.findViewById(R.id.travel_docs_required_info_banner_compose),
                     error.getErrorBanner(), route -> {
                     handleCheckinEligibilityRoute(route);
                     return null;
                    });

            // Passport and contact-tracing routes also enable the international travel docs
            // button, in addition to the banner action.
            CheckInEligibilityBannerRoute route = error.getErrorBanner().getRoute();
            if (route instanceof CheckInEligibilityBannerRoute.PassportRoute
                    || route instanceof CheckInEligibilityBannerRoute.ContactTracingRoute) {
                setUpInternationalTravelDocsButton();
            }
        }
    }

    /**
     * Dispatches a banner tap by route type. Route types not listed here are ignored.
     */
    private void handleCheckinEligibilityRoute(CheckInEligibilityBannerRoute route) {
        if (route instanceof CheckInEligibilityBannerRoute.PassportRoute
                || route instanceof CheckInEligibilityBannerRoute.ContactTracingRoute) {

            Intent passportIntent = InternationalTravelDocsActivity.Companion.getIntent(
                    requireActivity(),
                    mSegmentIndex,
                    mReservation
            );
            startActivityForResult(passportIntent, GET_PASSPORT_INFO_FOR_ELIGIBLE_FLIGHT_TO_INIT_CHECKIN);
        } else if (route instanceof CheckInEligibilityBannerRoute.SeatMapRoute) {
            onSeatButtonClick(travelDocsRequiredInfoBanner);
        } else if (route instanceof CheckInEligibilityBannerRoute.ExternalLinkRoute) {
            CheckInEligibilityBannerRoute.ExternalLinkRoute externalRoute =  (CheckInEligibilityBannerRoute.ExternalLinkRoute) route;
            ExternalLinkIntents.openLink(requireActivity(), externalRoute.getExternalLink());
        } else if (route instanceof CheckInEligibilityBannerRoute.SecureInfoRoute
                || route instanceof CheckInEligibilityBannerRoute.EmergencyContactRoute) {
            // Set before the launch, so the flag already reads true when the change screen's
            // result comes back.
            isReservationChangeActivityLaunched = true;
            activityResultLauncher.launch(ReservationChangeActivity.Companion.newIntent(
                    requireActivity(),
                    mReservation.getConfirmationCode(),
                    mReservation.getPassengers().get(Constants.ARRAY_FIRST_INDEX).getLastName()
            ));
        }
    }



    /**
     * Reloads the reservation from the local cache before the posted work uses it. If there is no
     * context, the old reservation is kept.
     */
    private void handleReservationChangeBackButton() {
        // Refresh the reservation from the local cache
        if (getContext() != null) {
            mReservation = DataManager.getInstance()
                    .getReservationsDataManager()
                    .getReservation(getContext(), mReservation.getConfirmationCode());
        }

        View v = getView();
        if (v != null) {
            // Posted to the view's queue, so it runs later on the main thread. The fragment may be
            // detached by then, hence the isAdded and context check inside.
            v.post(() -> {
                if (!isAdded() || getContext() == null) {
                    return;
                }

                boolean flightApplied = recomputeCurrentFlightFromReservation();
                // Even when no flight can be resolved, the host is still asked to refresh from SDC
                // and re-run eligibility for this segment.
                if (!flightApplied) {
                    // No matching trip/flight found; refresh from SDC and exit
                    flightCardInterface.updateReservationFromSDC();
                    flightCardInterface.performEligibilityCheck(mSegmentIndex, true);
                    return;
                }

                // Only refresh passport data if Timatic is enabled, the flight is international, and context is available
                if (featureManager.getValue().isTimaticEnabled() && isFlightInternational(mFlight) && getContext() != null) {
                    timaticViewModel.getValue().refreshPassengerDocumentStatus(getContext(), mReservation, mSegmentIndex, false);
                } else {
                    Log.d(FRAGMENT_TAG, "handleReservationChangeBackButton: Skipping passport refresh - " +
                            "timaticEnabled=" + featureManager.getValue().isTimaticEnabled() +
                            ", mFlight=" + (mFlight != null) +
                            ", isInternational=" + isFlightInternational(mFlight) +
                            ", contextAvailable=" + (getContext() != null));
                }
                flightCardInterface.updateReservationFromSDC();
                flightCardInterface.performEligibilityCheck(mSegmentIndex, true);
            });
        }
    }

    /**
     * Returns false instead of throwing for a null reservation, null trips, an index outside the
     * trip list, or a trip with no flights. Any other exception is logged and also yields false.
     */
    private boolean recomputeCurrentFlightFromReservation() {
        try {
            if (mReservation == null || mReservation.getTrips() == null || mSegmentIndex < 0 || mSegmentIndex >= mReservation.getTrips().size() ||
                    mReservation.getTrips().get(mSegmentIndex).getFlights() == null || mReservation.getTrips().get(mSegmentIndex).getFlights().isEmpty()) {
                return false;
            }

            mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(Constants.ARRAY_FIRST_INDEX);
            return true;
        } catch (Exception e) {
            Log.e(FRAGMENT_TAG, "Failed to recompute current flight from reservation", e);
            return false;
        }
    }

    /**
     * Does nothing when the view model has no check-in model for this segment's first flight.
     */
    private void proceedToCheckIn() {
        mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(Constants.ARRAY_FIRST_INDEX);
        ReservationForCheckIn checkInModel = checkInViewModel.getCheckInEligibilityModelForSegment(mFlight);
        if (checkInModel != null) {
            proceedToExpressCheckInFlow(checkInModel);
        }
    }

    /**
     * Registers at most one observer, and only for non-tracking cards whose reservation has more
     * than two trips. getBagRoute uses the same conditions, so keep the two in step.
     */
    private void setUpBagRouteObserver() {
        if (isTrackingCard) {
            return;
        }
        if (mReservation == null || mFlight == null) {
            return;
        }

        int segmentCount = mReservation.getTrips().size();
        if (segmentCount <= 2) {
            return;
        }

        // A second registration on the same LiveData would run setUpBridaViaButton twice per result.
        if (isBagRouteObserved) {
            return; // already set
        }

        Log.d(FRAGMENT_TAG, "Initializing BagRouteObserver...");
        // The observer is tied to the view lifecycle, so it stops delivering once the view is
        // destroyed.
        bagTrackingViewModel.getValue().getGetBagRoutingNetworkStateLiveData().observe(getViewLifecycleOwner(),networkCallState -> {
            // UninvokedState
            if (networkCallState instanceof NetworkCallState.UninvokedState) {
                Log.d(FRAGMENT_TAG, "Get BagRouting Observer UnInvokedState");
            }
            // LoadingState
            else if (networkCallState instanceof NetworkCallState.LoadingState) {
                Log.d(FRAGMENT_TAG, "Get BagRouting Observer LoadingState");
            }
            // SuccessState
            else if (networkCallState instanceof NetworkCallState.SuccessState) {
                GetBagRoutingResponse bagRoutingResponse = ((NetworkCallState.SuccessState<GetBagRoutingResponse>) networkCallState).getData();
                // The cast to SuccessState of GetBagRoutingResponse is unchecked; a different
                // payload type fails when getData is used.
                isBagTrackingBagRoutingBelongsToFlight = bagTrackingViewModel.getValue().isBagRoutingBelongsToFlight(mFlight, bagRoutingResponse.getBagRoutings());
                setUpBridaViaButton();

                Log.d(FRAGMENT_TAG, "Get BagRouting Observer SuccessState");
            }
            // ErrorState
            else if (networkCallState instanceof NetworkCallState.ErrorState) {
                Log.d(FRAGMENT_TAG, "Get BagRouting Observer ErrorState");
            }
        });
        isBagRouteObserved = true;
    }


    private void getBagRoute(){
        if (isTrackingCard) {
            return;
        }

        if (mReservation != null && mFlight != null) {
            int segmentCount = mReservation.getTrips().size();
            if (segmentCount > 2) {
                Log.d(FRAGMENT_TAG, "getBagRoute()");
                // This converts the scheduled departure from the "EEE, MMM dd, yyyy h:mm a" form
                // to a plain "yyyy-MM-dd" date for the routing request.
                String departureDate = AlaskaDateUtil.formatDate(mFlight.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
                bagTrackingViewModel.getValue().getBagRoutes(mReservation.getConfirmationCode(),departureDate,mFlight.getDepartureInfo().getAirport().getCode());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interface is set only when the host activity implements FlightCardInterface;
        // otherwise it stays null.
        if (context instanceof FlightCardInterface) {
            this.flightCardInterface = (FlightCardInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds the activity.
        this.flightCardInterface = null;
    }

    /**
     * If the reservation, flight or flight window is not ready yet, the call is deferred through
     * sendAnalyticsAfterLoading and replayed once the legacy load completes.
     */
    public void sendAnalytics() {
        if (mReservation != null && mFlight != null && mStateFlightWindow != null) {
            StateFoodMenu foodMenuState = RulesManager.getInstance().getStateEngine().getFoodMenuButtonState(mFlight, mStateFlightWindow);

            boolean isFoodOrprefOrderAvailable = true;

            // Food or preference ordering counts as unavailable for the disabled, gone and
            // outside-14-days menu states. Every other state counts as available.
            if (foodMenuState == StateFoodMenu.FOOD_MENU_DISABLED ||
                    foodMenuState == StateFoodMenu.FOOD_MENU_GONE ||
                    foodMenuState == StateFoodMenu.FOOD_MENU_ENABLE_OUTSIDE_14_DAYS) {
                isFoodOrprefOrderAvailable = false;
            }

            AnalyticsManager.getInstance().trackViewFlightCard(mConfirmationCode, isFoodOrprefOrderAvailable, mFlight.getCabin());
        } else {
            sendAnalyticsAfterLoading = true;
        }
    }

    protected void setFlightStatus(FlightStatus flightStatus) {
        this.mFlightStatus = flightStatus;
    }

    protected void setFlight(Flight flight) {
        this.mFlight = flight;
    }

    private void checkSeatUpsellEligibility() {
        seatUpsellViewModel.getValue().checkSeatUpsellEligibility(mFlight, mReservation);
    }

    private void checkFCAA() {
        checkFCAAUpgradeStatus();
    }
    /**
     * A tracking card has no reservation, so the literal "TRACKING" is used as its confirmation
     * code.
     */
    private void getTrackingOrFlightCacheData(boolean shouldCheckFCAAEligibility){

        if (this.isTrackingCard) {
            mConfirmationCode = "TRACKING";
            getTrackingCardDataFromDb();
        } else {
            getDataFromDb();
        }
    }
    private void checkSeatsAncillary() {
        if (!isTrackingCard) {
            if (featureManager.getValue().isSeatUpsellBadgeV2Enabled()) {
                checkSeatUpsellEligibility();
            } else {
                checkFCAA();
            }
        }
    }
    /**
     * A tracking card loads status by segment. A reservation card loads it by the segment's first
     * flight, then runs either the seat upsell check or the FCAA check, depending on the V2 badge
     * flag.
     */
    private void getTrackingOrFlightData(boolean shouldCheckFCAAEligibility){

        if (this.isTrackingCard) {
            mConfirmationCode = "TRACKING";
            flightsViewModel.loadFlightStatus(null, mFlightSegment, "");
        } else {
            mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
            flightsViewModel.loadFlightStatus(mFlight, null, "");
            if(featureManager.getValue().isSeatUpsellBadgeV2Enabled()){
                checkSeatUpsellEligibility();
            }else {
                checkFCAA();
            }
        }
    }
    /**
     * Falls back to BOARDING_STATUS_NOT_AVAILABLE when there is no day-of-flight data.
     */
    private void setFlightBoardingStatus() {
        if (mDayOfFlight != null) {
            mStateFlightBoardingStatus = RulesManager.getInstance().getStateEngine().getFlightBoardingStatus(mDayOfFlight);
        } else {
            mStateFlightBoardingStatus = StateFlightBoardingStatus.BOARDING_STATUS_NOT_AVAILABLE;
        }
    }
    /**
     * Two load paths. With the new flight status flag on, everything runs synchronously on the
     * calling thread. Otherwise the cache is read on the thread pool and views are touched only in
     * onPostExecute. Only the legacy path sets dataIsLoaded and replays a deferred sendAnalytics
     * call.
     */
    private void loadDataAsync(boolean isTriggeredByUser, boolean shouldCheckFCAAEligibility) {
        if(featureManager.getValue().isNewFlightStatusEnabled()){
            getTrackingOrFlightData(shouldCheckFCAAEligibility);
            setFlightBoardingStatus();
            loadFoodFromApi(isTriggeredByUser);
        }else {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    getTrackingOrFlightCacheData(shouldCheckFCAAEligibility);
                    setFlightBoardingStatus();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    // The background work can finish after the fragment is being removed or is
                    // detached, so no views are updated in that case.
                    if (!isRemoving() && !isDetached()) {

                        dataIsLoaded = true;
                        if (sendAnalyticsAfterLoading) {
                            // Data was still loading when sendAnalytics() was called. Send analytics now.
                            sendAnalyticsAfterLoading = false;
                            sendAnalytics();
                        }
                        if(isNewlyTrackedFlight) {
                            Log.d(FRAGMENT_TAG, "Refresh Data for Newly Tracked Flight");
                            ((TrackingFlightCardActivity)requireActivity()).refreshTrackingCard();
                        }
                        updateViews();
                        loadFoodFromApi(isTriggeredByUser);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The day-of-flight lookup runs on the calling thread. The cached details response is replaced
     * only when the lookup returns non-null, so an older value survives a miss.
     */
    public void refreshView(final Reservation reservation) {
        this.mReservation = reservation;
        Flight flight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);

        mDayOfFlight = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightInfo(getContext(),
                RequestUtil.INSTANCE.makeDayOfFlightRequestObject(mReservation.getConfirmationCode(), flight, mReservation.getPassengers()));

        JavaCoroutinesHelperKt.getNewReservationFromLocalCache(AlaskaApplication.getInstance().getAppScope(), reservation.getConfirmationCode(), newReservationViewModel.getValue(), response -> {
            if (response != null) {
                reservationDetailsResponse = response;
            }
            return Unit.INSTANCE;
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            // Run on the UI thread
            getActivity().runOnUiThread(() -> loadDataAsync(false, false));
        }
    }

    /**
     * Preorder state is fetched only for user-triggered loads on non-tracking cards with a
     * context.
     */
    private void loadFoodFromApi(boolean isTriggeredByUser) {
        if (getContext() != null && !isTrackingCard && isTriggeredByUser) {
            getPreorderStateFromApi();
        }
    }

}
