package com.ixleto.android.fragments;

import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixleto.android.R;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.activities.TrackingFlightCardActivity;
import com.ixleto.android.activities.preorderfood.PreorderFoodWebViewActivity;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.expresscheckin.activities.ExpressCheckInActivity;
import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons;
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn;
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState;
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AddBagsAnalytics;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.FlightStatusUIModel;
import com.ixleto.android.models.FlightStatusUIModelKt;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade;
import com.ixleto.android.models.state.NetworkCallState;
import com.ixleto.android.ui.theme.components.BannerKt;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.BagUtil;
import com.ixleto.android.utils.extension.FragmentKt;
import com.ixleto.android.utils.v2.AlaskaUtils;
import com.ixleto.android.viewmodel.ancillary.FirstClassUpgradeViewModel;
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel;
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel;
import com.ixleto.android.viewmodel.seatupsell.SeatUpsellViewModel;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;
import org.koin.java.KoinJavaComponent;

/**
 * Fragment for one flight card. It serves either a reservation segment (mFlight with mReservation)
 * or a tracked flight (isTrackingCard with mFlightSegment). It drives calendar export, check-in
 * routing, the seat upgrade badge, the add bags button, the error banners and food preorder.
 */
public class FlightFragment extends Fragment {

    protected Reservation mReservation;
    private Flight mFlight;
    private String mConfirmationCode;
    protected FlightSegment mFlightSegment;
    /**
     * Segment position within the reservation, passed unchanged to express check-in and passport
     * verification. It defaults to the first segment.
     */
    protected int mSegmentIndex = 0;
    protected boolean isTrackingCard = false;
    private boolean isNewlyTrackedFlight = false;
    /**
     * Defers sendAnalytics until the first status pair arrives. It is cleared on use, so one
     * request sends analytics once.
     */
    private boolean sendAnalyticsAfterLoading = false;

    private LinearLayout mListSeatsButton;
    private FlightStatus mFlightStatus;
    private FlightsViewModel flightsViewModel;

    private ComposeView addBagsButton;

    private String mLastUpdatedTimeString;
    private AlertDialog checkinDialog;
    
    private LinearLayout errorBannerContainer;
    private ComposeView errorBannerView;
    /**
     * Set once a flight status pair has been delivered by observeViewModel.
     */
    private boolean dataIsLoaded = false;

    private ContactTracingViewModel contactTracingViewModel;

    /**
     * Koin injection is lazy, so each view model or manager is resolved on its first getValue()
     * call, not when the fragment is built.
     */
    private final Lazy<DocVerificationViewModel> docVerificationViewModel =
            KoinJavaComponent.inject(DocVerificationViewModel.class);

    private final Lazy<ExpressCheckInViewModel> expressCheckInViewModel =
            KoinJavaComponent.inject(ExpressCheckInViewModel.class);

    private final Lazy<FirstClassUpgradeViewModel> fcUpgradeViewModel =
            KoinJavaComponent.inject(FirstClassUpgradeViewModel.class);
    private final Lazy<FeatureManager> featureManager =
            KoinJavaComponent.inject(FeatureManager.class);
    private final  Lazy<BoardingPassViewModel> boardingPassViewModel =
            KoinJavaComponent.inject(BoardingPassViewModel.class);
    private final  Lazy<SeatUpsellViewModel> seatUpsellViewModel =
            KoinJavaComponent.inject(SeatUpsellViewModel.class);

    /**
     * Last check-in route state handled. LiveData replays its latest value to a new observer, and
     * the reference comparison keeps that replay from showing the dialog or launching check-in a
     * second time.
     */
    private CheckInRouteState checkInRouteState = null;
    /**
     * Cleared before each eligibility request so a result from an earlier flight is not kept while
     * a new check loads.
     */
    private FlightForUpgrade flightForUpgrade = null;
    private final ActivityResultLauncher<Intent> preorderFoodWebViewLauncher;
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Opens a calendar insert for this flight. Both times are read as GMT with the pattern
     * yyyy-MM-dd HH:mm'Z' and the event zone is set to GMT, so the calendar app converts them to
     * local time.
     */
    private void addToCalendar() {
        String eventLocation;

        // Tracking cards keep their data in the older FlightSegment model.
        Airport departureAirport;
        Airport arrivalAirport;
        AirlineFlight displayCarrier;
        FlightEndPoint departureInfo;
        FlightEndPoint arrivalInfo;
        // The segment model is also used when mFlight is null, so mFlightSegment must be set in
        // that case.
        if ((!isTrackingCard) && (mFlight != null)) {
            Flight flight = mFlight;

            departureInfo = flight.getDepartureInfo();
            departureAirport = departureInfo.getAirport();

            arrivalInfo = flight.getArrivalInfo();
            arrivalAirport = arrivalInfo.getAirport();

            displayCarrier = flight.getDisplayCarrier();
        } else {

            FlightSegment flightSegment = mFlightSegment;

            departureInfo = flightSegment.getDepartureInfo();
            departureAirport = departureInfo.getAirport();

            arrivalInfo = flightSegment.getArrivalInfo();
            arrivalAirport = arrivalInfo.getAirport();

            displayCarrier = flightSegment.getDisplayCarrier();
        }

        // Location prefers the airport's location name and falls back to its code when the name is
        // null. Any exception while building it also falls back to the code alone.
        try {
            String airportCode = departureAirport.getCode();
            String airportName = (departureAirport.getLocation() == null) ? airportCode : departureAirport.getLocation();
            eventLocation = getContext().getString(R.string.add_to_cal_eventlocation, airportName);
        }
        catch (Exception e) {
            eventLocation = getContext().getString(R.string.add_to_cal_eventlocation, departureAirport.getCode());
        }

        String eventTitle = getContext().getString(R.string.add_to_cal_title, departureAirport.getCode(), arrivalAirport.getCode(), displayCarrier.getAirline().getName(), displayCarrier.getFlightNumber());
        long startTime = AlaskaDateUtil.getGMTDateInMilliseconds(departureInfo.getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        long endTime = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalInfo.getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        Intent calIntent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("GMT"))
                .putExtra(CalendarContract.Events.TITLE, eventTitle)
                .putExtra(CalendarContract.Events.DESCRIPTION, getString(R.string.add_to_cal_description))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);

        // A chooser lets the user pick a calendar app. Its title is the city pair built from the
        // two airport codes.
        Intent chooser = Intent.createChooser(calIntent, getContext().getString(R.string.city_pair, departureAirport.getCode(), arrivalAirport.getCode()));
        startActivity(chooser);
        AnalyticsManager.getInstance().trackProp3("add to calendar");
    }

    /**
     * Boarding pass state drives the check-in dialog. A completed transaction reloads the flight
     * and opens the boarding pass. An error always shows the generic check-in message, because an
     * ErrorState with null fields takes the fallback branch of showCheckInError.
     */
    private void setUpBoardingPassObserver() {
        boardingPassViewModel.getValue().getBoardingPassStateLiveData().observe(getViewLifecycleOwner(), boardingPassState -> {
            if (boardingPassState.isLoading()) {
                checkinDialog.show();
            } else {
                checkinDialog.dismiss();
            }

            if (boardingPassState.getCheckInTransaction() != null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Posted to the UI thread, and only while the activity is alive and not
                    // finishing.
                    getActivity().runOnUiThread(() -> {
                        // Reload the flight data after check-in.
                        loadDataAsync(false, true);
                    });
                }

                // Start up the boarding pass now.
                checkinDialog.dismiss();
                startCheckInBoardingPassActivity();
            }
            
            if (boardingPassState.getError() != null) {
                showCheckInError(new CheckInRouteState.ErrorState(null, null));
            }
        });
    }


    /**
     * Sets up the observer for the Express Check In ViewModel
     */
    private void setupExpressCheckInObserver() {
        expressCheckInViewModel.getValue()
                .getCheckInRouteStateLiveData()
                .observe(getViewLifecycleOwner(), checkInRouteState -> {
                    // Only a new state instance is acted on; re-emitting the same instance does
                    // nothing.
                    if (this.checkInRouteState != checkInRouteState) {
                        this.checkInRouteState = checkInRouteState;

                        if (checkInRouteState instanceof CheckInRouteState.UnInvokedState) {
                            // Not invoked yet
                        } else if (checkInRouteState instanceof CheckInRouteState.LoadingState) {
                            checkinDialog.show();
                        } else if (checkInRouteState instanceof CheckInRouteState.ExpressSummary) {
                            CheckInRouteState.ExpressSummary state = (CheckInRouteState.ExpressSummary) checkInRouteState;
                            checkinDialog.dismiss();
                            proceedToExpressCheckInFlow(state.getReservationForCheckIn());
                        } else if (checkInRouteState instanceof CheckInRouteState.BoardingPass) {
                            CheckInRouteState.BoardingPass state = (CheckInRouteState.BoardingPass) checkInRouteState;
                            checkinDialog.dismiss();
                            // This hands off to the boarding pass view model, and its observer
                            // then shows the dialog and starts the boarding pass.
                            boardingPassViewModel.getValue().regenerateBoardingPass(state.getBoardingPassRequest());
                        } else if (checkInRouteState instanceof CheckInRouteState.ErrorState) {
                            CheckInRouteState.ErrorState state = (CheckInRouteState.ErrorState) checkInRouteState;
                            checkinDialog.dismiss();
                            showCheckInError(state);
                        }
                    }
                });
    }

    /**
     * Shows the appropriate error message
     */
    private void showCheckInError(CheckInRouteState.ErrorState errorState) {
        // A server message is shown only when it is non-empty and the reason is not
        // MISSING_TRAVEL_DOCS. Missing travel documents always get the generic message, even when
        // a message is present.
        if ((errorState.getErrorMessage() != null)
                && !(errorState.getErrorMessage().isEmpty())
                && (errorState.getIneligibleReason() != CheckInIneligibleReasons.MISSING_TRAVEL_DOCS)) {
            showErrorMessage(getString(R.string.check_in_not_available_error_title), errorState.getErrorMessage());
        }
        else {
            showErrorMessage(null, getString(R.string.check_in_not_available_error));
        }
    }

    /**
     * Requests first class upgrade eligibility. The result arrives through
     * setupFCAAUpgradeObserver, not through a return value.
     */
    private void checkFCAAUpgradeStatus() {
        // Only check the upgrade status when both reservation and flight are available
        if (mReservation == null || mFlight == null) {
            return;
        }
        flightForUpgrade = null;
        fcUpgradeViewModel.getValue()
                .checkFCAAUpgradeEligibility(mReservation,
                        mFlight,
                        AlaskaUtils.INSTANCE.getOptimizelyUserIdForFCAA());
    }

    private void setupSeatUpsellBadgeObserver() {
        // With the v2 badge flag on, this flow and the FCAA observer both set the same badge view,
        // so whichever emits last decides its visibility. Collection runs only while the fragment
        // is at least STARTED.
        if (featureManager.getValue().isSeatUpsellBadgeV2Enabled()) {
            FragmentKt.collectState(
                    this,
                    seatUpsellViewModel.getValue().getShowSeatUpsellBadgeStateFlow(),
                    showUpsellBadge -> {
                        upgradeEligibilityCheckResult(showUpsellBadge);
                        return Unit.INSTANCE;
                    },
                    false,
                    Lifecycle.State.STARTED
            );
        }
    }

    private void setupFCAAUpgradeObserver() {
        fcUpgradeViewModel.getValue().getFlightForUpgradeAsLiveData().
                observe(getViewLifecycleOwner(), flightForUpgradeResult -> {
                    if (flightForUpgradeResult instanceof NetworkCallState.UninvokedState) {
                        // we don't care about this event
                        Log.d("FlightFragment", "Check FCAA Upgrade Eligibility is uninvoked");
                    } else if (flightForUpgradeResult instanceof NetworkCallState.LoadingState) {
                        Log.d("FlightFragment", "Check FCAA Upgrade Eligibility is loading");
                        upgradeEligibilityCheckOngoing();
                    } else if (flightForUpgradeResult instanceof NetworkCallState.SuccessState) {
                        flightForUpgrade =
                                ((NetworkCallState.SuccessState<FlightForUpgrade>) flightForUpgradeResult).getData();
                        // Boolean.TRUE.equals treats a null eligibility as ineligible instead of
                        // throwing on unboxing.
                        if (Boolean.TRUE.equals(flightForUpgrade.isEligible())) {
                            Log.d("FlightFragment", "Flight " + flightForUpgrade.getFlightNumber() + " is FCAA Upgrade Eligible");
                            upgradeEligibilityCheckResult(true);
                        } else {
                            Log.d("FlightFragment", "Flight " + flightForUpgrade.getFlightNumber() + " is FCAA Upgrade Ineligible");
                            upgradeEligibilityCheckResult(false);
                        }
                    } else if (flightForUpgradeResult instanceof NetworkCallState.ErrorState) {
                        Log.d("FlightFragment", "Check FCAA Upgrade Eligibility failed");
                        // A failed check hides the badge rather than leaving a previous result
                        // visible.
                        upgradeEligibilityCheckResult(false);
                    }
                });
    }

    private void upgradeEligibilityCheckOngoing() {
        // hide the upgrade badge during processing
        mListSeatsButton.findViewById(R.id.item_flight_seat_upgrade_available_badge).setVisibility(View.GONE);
    }

    private void upgradeEligibilityCheckResult(boolean isEligible) {
        TextView upgradeAvailableBadge =
                mListSeatsButton.findViewById(R.id.item_flight_seat_upgrade_available_badge);
        if (isEligible) {
            upgradeAvailableBadge.setVisibility(View.VISIBLE);
            upgradeAvailableBadge.setText(R.string.paid_upgrade_available);
        } else {
            upgradeAvailableBadge.setVisibility(View.GONE);
            // Text is cleared along with hiding, so a later VISIBLE call always sets fresh text
            // first.
            upgradeAvailableBadge.setText("");
        }
    }

    /**
     * Start the ExpressCheckInActivity
     */
    private void proceedToExpressCheckInFlow(ReservationForCheckIn reservationForCheckIn) {
        FragmentActivity activity = this.getActivity();

        if (activity != null) {
            // When the new eligibility flag is on, the launcher is used so the check-in result
            // returns to this fragment. Otherwise the utility starts the activity directly.
            if (isNewCheckInEligibilityEnabled()) {
                activityResultLauncher.launch(ExpressCheckInActivity.Companion.getIntent(
                        activity, mReservation, reservationForCheckIn, mSegmentIndex));
            } else {
                CheckinUtility.startExpressCheckInActivity(activity, mReservation,
                        reservationForCheckIn, mSegmentIndex);
            }
        }
    }

    private void verifyInternationalFlightPassportEntry() {
        // Verification is skipped until the reservation, the flight and its departure info are all
        // present.
        if (mReservation != null && mFlight != null && mFlight.getDepartureInfo() != null) {
            docVerificationViewModel.getValue().verifyPassportInternationalFlight(
                    requireActivity(),
                    mReservation,
                    contactTracingViewModel.contactTracingIsActionNeeded(mFlight.getDepartureInfo()),
                    mSegmentIndex
            );
        }
    }

    private void setUpBagEligibilityObserver() {
        FragmentKt.collectFlow(getViewLifecycleOwner(),
                flightsViewModel.getBagEligibility(), bagEligibilityResponse -> {
                    // A null response means no eligibility entry, so the button stays hidden.
                    if (bagEligibilityResponse == null) {
                        // Means no eligibility entry found
                        addBagsButton.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Show the add bags button only when eligible and no bags are on this flight yet
                    boolean hasBags = hasBagsForFlight();
                    boolean showPrePaidBagBanner = bagEligibilityResponse.isEligibleForAddBags();

                    // Analytics records whether the button is shown, on every emission, using the
                    // same condition as the visibility check below.
                    AddBagsAnalytics.INSTANCE.trackEventCheckedBags(!hasBags && showPrePaidBagBanner);

                    if (!hasBags && showPrePaidBagBanner) {
                        addBagsButton.setVisibility(View.VISIBLE);
                    } else {
                        addBagsButton.setVisibility(View.GONE);
                    }
                    
                    return Unit.INSTANCE;
                });
    }

    private void observeViewModel() {
        FragmentKt.collectState(this,
                flightsViewModel.getFlightStatusPair(), flightStatusPair -> {
                    // Nothing to update until the status pair is available.
                    if (flightStatusPair == null) {
                        return Unit.INSTANCE;
                    }

                    FlightStatusUIModel uiStatus = flightStatusPair.getSecond();
                    // Converts the new UI model to the older FlightStatus model. A null UI status
                    // becomes a null mFlightStatus, which setLastUpdateTime reads next.
                    mFlightStatus = (uiStatus != null) ? FlightStatusUIModelKt.toOldModel(uiStatus) : null;

                    // Update the last updated time.
                    setLastUpdateTime(flightStatusPair.getFirst());
                    dataIsLoaded = true;
                    if (sendAnalyticsAfterLoading) {
                        sendAnalyticsAfterLoading = false;
                        sendAnalytics();
                    }

                    // isNewlyTrackedFlight is computed inside setLastUpdateTime above, so that
                    // call must stay before this check.
                    if (isNewlyTrackedFlight) {
                        Log.d("FlightFragment", "Refresh Data for Newly Tracked Flight");
                        ((TrackingFlightCardActivity) requireActivity()).refreshTrackingCard();
                    }

                    // Refresh the views on the UI thread.
                    requireView().post(() -> updateViews());

                    return Unit.INSTANCE;
                }, false, Lifecycle.State.STARTED);
    }

    /**
     * Tracking cards use the given time or the current millis as a string. Reservation cards use
     * the given time, else the cached reservation's last update, else the previous string.
     */
    private void setLastUpdateTime(String flightRefreshTime) {
        if (isTrackingCard) {
            // If we are given a time, use it. If not we just use the time now.
            mLastUpdatedTimeString = (flightRefreshTime != null) ? flightRefreshTime :
                    String.valueOf(System.currentTimeMillis());

            // A tracked flight without status yet is flagged so the tracking card gets refreshed.
            isNewlyTrackedFlight = (isTrackingCard && (mFlightStatus == null) &&
                    (getActivity() instanceof TrackingFlightCardActivity));
            updateTrackingCardInfo();
        } else {
            // The cache lookup is keyed by mConfirmationCode and may return null when the
            // reservation is not cached.
            AlaskaCacheEntryPojo resEntry = DataManager.getInstance().
                    getReservationsDataManager().getReservationInCachePojo(getContext(), mConfirmationCode);

            // Fall back to the current time string when the reservation isn't in the cache.
            String oldFlightRefreshTime = (resEntry != null) ? resEntry.getLastUpdatedTime() : mLastUpdatedTimeString;

            mLastUpdatedTimeString = (flightRefreshTime != null) ? flightRefreshTime : oldFlightRefreshTime;
            updateSegmentInfo();
        }
    }

    /**
     * Does nothing until both banner views exist. Refresh asks the hosting FlightsActivity to
     * reload the card, and the lambda returns null as its Kotlin Unit result.
     */
    public void showGenericErrorBanner() {
        if (this.errorBannerView == null || this.errorBannerContainer == null) {
            return;
        }
        errorBannerContainer.setVisibility(View.VISIBLE);
        BannerKt.setContentErrorBannerWithRefresh(
                getString(R.string.flight_card_error_banner),
                getString(R.string.refresh_now), errorBannerView, () -> {
                    FlightsActivity activity = (FlightsActivity) getActivity();
                    if (activity != null) {
                        activity.manualRefreshFlightCard();
                    }
                    return null;
                });

    }
    public void showNoInternetErrorBanner() {
        if (errorBannerView == null || errorBannerContainer == null) {
            return;
        }

        errorBannerContainer.setVisibility(View.VISIBLE);
        BannerKt.setContentErrorBannerWithRefresh(
                getString(R.string.error_no_internet),
                getString(R.string.refresh_this_page),
                errorBannerView, () -> {
                    FlightsActivity activity = (FlightsActivity) getActivity();
                    if (activity != null) {
                        activity.manualRefreshFlightCard();
                    }
                    return null;
                });
    }

    /**
     * Safe to call before the view is created; it only hides the container.
     */
    public void hideErrorBanner() {
        if (errorBannerContainer == null) {
            return;
        }
        errorBannerContainer.setVisibility(View.GONE);
    }


    /**
     * Returns false when the flight or reservation is missing, which lets the add bags button show
     * if the flight is eligible.
     */
    private boolean hasBagsForFlight() {
        if (mFlight != null && mReservation != null) {
           return BagUtil.INSTANCE.hasBagsForFlight(mFlight, mReservation.getBags());
        }

        return false;
    }

    private static class PassengerMissingInfoStats {
        boolean hasPassengerMissingKtn = false;
        boolean hasPassengerMissingLoyalty = false;
        int passengersMissingKtn = 0;
        int passengersMissingLoyalty = 0;
        int totalPassengers = 0;
    }

    /**
     * Immutable description of how the boarding pass button should appear and react.
     */
    private static class BoardingPassButtonConfig {
        final boolean shouldShowButton;
        final boolean enable;
        final View.OnClickListener clickListener;

        BoardingPassButtonConfig(
                boolean shouldShowButton,
                boolean enable,
                View.OnClickListener clickListener) {
            this.shouldShowButton = shouldShowButton;
            this.enable = enable;
            this.clickListener = clickListener;
        }
    }

    /**
     * Launches the Preorder Food WebView Activity for preordering food.
     *
     * Flow:
     * 1. Check if passengers list is not null and has at least one passenger
     * 2. Extract flight data from mFlight (departure info, arrival info, operating flight)
     * 3. Format departure date from EEE, MMM dd, yyyy h:mm a to yyyy-MM-dd format
     * 4. Build flight segment string: <flightNumber>-<origin>-<destination>-<departDate>
     */
    private void launchPreorderWebViewActivity() {
        if (mReservation.getPassengers() == null || mReservation.getPassengers().isEmpty()) {
            Log.w("FlightFragment", "launchPreorderWebViewActivity: passengers list is null or empty, cannot launch");
            return;
        }

        if (mFlight == null) {
            Log.w("FlightFragment", "launchPreorderWebViewActivity: mFlight is null, cannot launch");
            return;
        }

        FlightEndPoint departureInfo = mFlight.getDepartureInfo();
        FlightEndPoint arrivalInfo = mFlight.getArrivalInfo();
        AirlineFlight operatedBy = mFlight.getOperatedBy();

        // Validate all required flight data is available
        if (departureInfo == null || departureInfo.getAirport() == null ||
            departureInfo.getScheduledLocalDateTime() == null ||
            arrivalInfo == null || arrivalInfo.getAirport() == null ||
            operatedBy == null) {
            Log.w("FlightFragment", "launchPreorderWebViewActivity: missing required flight data, cannot launch");
            return;
        }

        // Origin and destination come from the marketed endpoints, but the flight number comes
        // from the operating carrier, not the display carrier.
        String originCode = departureInfo.getAirport().getCode();

        // Format departure date from EEE, MMM dd, yyyy h:mm a to yyyy-MM-dd
        String departDate =  AlaskaDateUtil.formatDate(
                departureInfo.getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd");

        // Get flight details
        String flightNumber = operatedBy.getFlightNumber();
        String destinationCode = arrivalInfo.getAirport().getCode();
        // Example: flight 123 from SEA to LAX gives "123-SEA-LAX-" followed by the yyyy-MM-dd
        // departure date.
        String flightSegment = String.format("%s-%s-%s-%s",
                flightNumber, originCode, destinationCode, departDate);

        // Create intent using static newIntent method
        Intent intent =
                PreorderFoodWebViewActivity.newIntent(
                        requireContext(),
                        "en-US",
                        mReservation.getPassengers().get(0).getLastName(),
                        mReservation.getConfirmationCode(),
                        flightSegment);

        // Launch the activity using Activity Result API
        preorderFoodWebViewLauncher.launch(intent);
    }
}
