package com.ixleto.android.fragments;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.activities.TrackingFlightCardActivity;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.models.flightcard.FlightModuleState;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.DiversionUtil;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.FlightFragmentDepartureArrivalHelper;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.compose.views.CustomBannerView;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.flight.HawaiianFlightUtil;
import com.ixleto.android.utils.flight.HawaiianReferOut;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.views.flightcard.FlightCardBottomView;
import com.ixleto.android.views.flightcard.FlightCardBottomViewKt;
import com.ixleto.android.views.flightcard.FlightCardFlightNumberKt;
import com.ixleto.android.views.flightcard.HawaiianAirlinesButtonViewKt;
import com.ixleto.android.views.flightcard.HawaiianAirlinesSeatsButtonKt;
import com.ixleto.android.views.flightcard.HawaiianButtonType;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;
import org.koin.java.KoinJavaComponent;

public class FlightFragment extends Fragment {
    private String mConfirmationCode;
    protected Reservation mReservation;
    protected int mSegmentIndex = 0;
    protected boolean isTrackingCard = false;
    private boolean isNewlyTrackedFlight = false;

    private Flight mFlight;
    protected FlightSegment mFlightSegment;
    protected FlightEndPoint mArrivalInfo;
    protected FlightEndPoint mDepartureInfo;
    protected AirlineFlight mDisplayCarrier;
    private FlightStatus mFlightStatus;
    private String mLastUpdatedTimeString;
    protected StateFlightStatus mStateFlightStatus;
    protected StateFlightWindow mStateFlightWindow;
    private boolean dataIsLoaded = false;

    private FlightsViewModel flightsViewModel;

    private View mArrivalInfoLinearLayout;
    private View mDepartureInfoLinearLayout;

    // Airline flight status
    private ComposeView mFlightNumberSection;

    private LinearLayout mListSeatsButton;

    // Dynamic CTA items
    private ComposeView mFlightActionButtonComposeView;
    private LinearLayout mFlightActionButtonContainer;

    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    private final HawaiianFlightUtil hawaiianFlightUtil = KoinJavaComponent.get(HawaiianFlightUtil.class);

    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    private ComposeView disruptionSection;

    /**
     * Tracking-card path. It builds the same cache key the status store uses: marketing airline
     * code, flight number, departure date reformatted from "EEE, MMM dd, yyyy h:mm a" to
     * "yyyy-MM-dd", and "ORIGIN-DEST" airport codes. It expects mFlightSegment and its marketing
     * carrier, endpoints and airports to be non-null.
     */
    private void getTrackingCardDataFromDb() {

        String airlineCode = mFlightSegment.getMarketedBy().getAirline().getCode();
        String depDate = AlaskaDateUtil.formatDate(mFlightSegment.getDepartureInfo().getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd");
        String routeString = mFlightSegment.getDepartureInfo().getAirport().getCode() +
                "-" +
                mFlightSegment.getArrivalInfo().getAirport().getCode();

        mFlightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(
                getContext(),
                airlineCode,
                mFlightSegment.getMarketedBy().getFlightNumber(),
                depDate,
                routeString
        );

        if (mFlightStatus != null) {
            // Reads the cache entry with exactly the same five key values as the status lookup, so
            // both refer to one record.
            AlaskaCacheEntryPojo cacheEntry = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInCachePojo(
                    getContext(),
                    airlineCode,
                    mFlightSegment.getMarketedBy().getFlightNumber(),
                    depDate,
                    routeString
            );
            mLastUpdatedTimeString = cacheEntry.getLastUpdatedTime();
        } else {
            // With no cached status, the last-updated time is the current epoch milliseconds
            // written as a decimal string.
            mLastUpdatedTimeString = String.valueOf(System.currentTimeMillis());
        }

        // Flight has no cached status yet and is shown in the tracking activity
        isNewlyTrackedFlight = isTrackingCard && mFlightStatus == null && getActivity() instanceof TrackingFlightCardActivity;

        // Must run after mFlightStatus is assigned, because the endpoints and states below depend
        // on it.
        updateTrackingCardInfo();
    }

    /**
     * A status endpoint replaces the scheduled one only when it carries an airport. Otherwise the
     * segment's endpoint is kept.
     */
    protected void updateTrackingCardInfo() {
        mDepartureInfo = (mFlightStatus != null && mFlightStatus.getDepartureInfo() != null && mFlightStatus.getDepartureInfo().getAirport() != null) ? mFlightStatus.getDepartureInfo() : mFlightSegment.getDepartureInfo();
        mArrivalInfo = (mFlightStatus != null && mFlightStatus.getArrivalInfo() != null && mFlightStatus.getArrivalInfo().getAirport() != null) ? mFlightStatus.getArrivalInfo() : mFlightSegment.getArrivalInfo();
        mDisplayCarrier = mFlightStatus != null && mFlightStatus.getDisplayCarrier() != null ? mFlightStatus.getDisplayCarrier() : mFlightSegment.getDisplayCarrier();
        // Runs last because the flight window is computed from the endpoints chosen above.
        updateStatesForTracking();
    }

    /**
     * Loads the reservation's flight, its cached status and the last-updated time, then derives
     * the display state. Any missing reservation, trip or flight returns early and leaves every
     * field as it was, so updateSegmentInfo is not reached.
     */
    private void getDataFromDb() {
        if (mReservation == null)
            return;

        List<Trip> tripsList = mReservation.getTrips();

        // Check for empty list
        if (tripsList == null || tripsList.isEmpty()) {
            return;
        }

        // Check for invalid segment index
        if (mSegmentIndex < 0 || mSegmentIndex >= tripsList.size()) {
            return;
        }

        Trip currentTrip = tripsList.get(mSegmentIndex);
        if (currentTrip == null)
            return;

        List<Flight> flightsList = currentTrip.getFlights();

        // Check for empty list
        if (flightsList == null || flightsList.isEmpty()) {
            return;
        }

        // TODO: What if more than one flight?
        mFlight = flightsList.get(0);
        if (mFlight == null)
            return;

        AirlineFlight marketedBy  = mFlight.getMarketedBy();
        FlightEndPoint departure = mFlight.getDepartureInfo();
        FlightEndPoint arrival   = mFlight.getArrivalInfo();

        // depDate and routeString stay null when any part of them is missing. The status cache
        // lookup below is then skipped and mLastUpdatedTimeString keeps its previous value.
        String depDate = null;

        if (departure != null && departure.getScheduledLocalDateTime() != null) {
            depDate = AlaskaDateUtil.formatDate(departure.getScheduledLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd");

        }

        String routeString = null;
        if (departure != null && departure.getAirport() != null &&
                arrival != null && arrival.getAirport() != null) {

            String originIata = departure.getAirport().getCode();
            String destinationIata = arrival.getAirport().getCode();

            if (originIata != null && destinationIata != null) {
                routeString = originIata + "-" + destinationIata;
            }
        }

        // Here the status is looked up from the Flight object, not from the airline, number, date
        // and route key used by the tracking path.
        mFlightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(
                getContext(),
                mFlight);

        if (mFlightStatus != null) {
            if (marketedBy != null &&
                    marketedBy.getAirline() != null &&
                    marketedBy.getAirline().getCode() != null &&
                    marketedBy.getFlightNumber() != null &&
                    depDate != null && routeString != null) {

                AlaskaCacheEntryPojo cacheEntry =
                        DataManager.getInstance()
                                .getFlightStatusDataManager()
                                .getFlightStatusInCachePojo(
                                        getContext(),
                                        marketedBy.getAirline().getCode(),
                                        marketedBy.getFlightNumber(),
                                        depDate,
                                        routeString
                                );

                if (cacheEntry != null) {
                    mLastUpdatedTimeString = cacheEntry.getLastUpdatedTime();
                }
            }
        } else {
            // With no flight status, the last-updated time falls back to the reservation's cache
            // entry, keyed by confirmation code.
            AlaskaCacheEntryPojo cacheEntry =
                    DataManager.getInstance().getReservationsDataManager()
                            .getReservationInCachePojo(getContext(), mConfirmationCode);

            if (cacheEntry != null) {
                mLastUpdatedTimeString = cacheEntry.getLastUpdatedTime();
            }
        }
        updateSegmentInfo();
    }

    protected void updateSegmentInfo() {

        if (mFlight == null) return;

        mDepartureInfo = mFlightStatus != null && mFlightStatus.getDepartureInfo() != null && mFlightStatus.getDepartureInfo().getAirport() != null ? mFlightStatus.getDepartureInfo() : mFlight.getDepartureInfo();
        mArrivalInfo = mFlightStatus != null && mFlightStatus.getArrivalInfo() != null && mFlightStatus.getArrivalInfo().getAirport() != null ? mFlightStatus.getArrivalInfo() : mFlight.getArrivalInfo();
        mDisplayCarrier = mFlightStatus != null && mFlightStatus.getDisplayCarrier() != null ? mFlightStatus.getDisplayCarrier() : mFlight.getDisplayCarrier();

        updateStatesForReservation();


    }

    /**
     * With no status, a tracking card shows STATUS_BLANK, while a reservation card shows
     * STATUS_NOT_AVAILABLE.
     */
    protected void updateStatesForTracking() {
        // Get FlightStatus state
        mStateFlightStatus = mFlightStatus != null ? StateFlightStatus.getFlightStatus(mFlightStatus.getStatus()) : StateFlightStatus.STATUS_BLANK;

        // Get FlightWindow state
        mStateFlightWindow = RulesManager.getInstance().getStateEngine().getFlightWindow(mFlightStatus, mArrivalInfo, mDepartureInfo);
    }

    protected void updateStatesForReservation() {

        // Get FlightStatus state

        mStateFlightStatus = mFlightStatus != null ? StateFlightStatus.getFlightStatus(mFlightStatus.getStatus()) : StateFlightStatus.STATUS_NOT_AVAILABLE;

        // Get FlightWindow state
        mStateFlightWindow = RulesManager.getInstance().getStateEngine().getFlightWindow(mFlight, mFlightStatus);
    }

    /**
     * Does nothing while detached, removing, without a context, or before data is loaded. Calling
     * it again reapplies every section from the current fields.
     */
    private void updateViews() {

        if(isDetached() || isRemoving() || getContext() == null) return;
        if (!dataIsLoaded) return;

        FlightFragmentDepartureArrivalHelper depArrHelper = new FlightFragmentDepartureArrivalHelper();

        depArrHelper.setUpTheDepArrAndFlightStatus(mDepartureInfo, mArrivalInfo,
            mDepartureInfoLinearLayout, mArrivalInfoLinearLayout,
            mStateFlightWindow, mStateFlightStatus);
        setUpBagRouteObserver();
        getBagRoute();
        setupAsConfirmSection();
        setupHawaiianAirlinesTravelAdvisoryBanner();
        setUpPassengers();
        setUpBridaViaButton();
        setUpFirstClassWaitlistStatus();
        setUpStandByStatus();
        setUpWaitLists();
        setUpFlightDetails();
        setUpAddToCalendar();
        setUpLastUpdatedTime();
        // Expects mDepartureInfo and mArrivalInfo to have airports whenever a flight status
        // exists.
        setupDiversions();
        setupDisruption();
        setupFlightNumberSection();
        // The feature flag picks exactly one of the travel-docs button or contact tracing.
        if (featureManager.getValue().isFlightCardDocVAirSideEnabled()) {
            setUpInternationalTravelDocsButton();
        } else {
            setupContactTracing();
        }

        // A Hawaiian refer-out replaces the regular bottom section. Check-in is then driven by the
        // flight module state LiveData.
        if (getHawaiianReferOut() != HawaiianReferOut.NONE) {
            setupSeatsReferOutButton();
            setUpBoardingPassButton();
            setUpBoardingInfoAndFeedback();

            flightsViewModel.getFlightModuleStateLiveData()
                .observe(getViewLifecycleOwner(), this::setupCheckInReferOutButton);
        } else {
            updateBottomSectionViews();
        }

        setUpChangeReservationButton();
        refreshSkipSecurityLineUi();
        // Builds the number from mDisplayCarrier, so the carrier and its airline must be set by
        // this point.
        if (isTrackingCard && mFlightSegment != null) {
            String flightNumber = getString(R.string.generic_2_strings,
                mDisplayCarrier.getAirline().getCode(), mDisplayCarrier.getFlightNumber());
            FlightCardFlightNumberKt.setTrackingFlightFlightNumberItem(mFlightNumberSection, flightNumber);
        }

        // Themes are applied last so they cover every view configured above.
        applyAllThemes();
    }

    private boolean isHawaiianAirlinesReservation() {
        if (mReservation != null && mFlight != null) {
            return FlightUtil.isFlightMarketedByAirline(mFlight, "HA");
        }
        return false;
    }

    /**
     * Returns NONE if the reservation, flight or flight window is missing. Otherwise it passes
     * every flight of the trip at mSegmentIndex.
     */
    private HawaiianReferOut getHawaiianReferOut() {
        if (mReservation == null || mFlight == null || mStateFlightWindow == null) {
            return HawaiianReferOut.NONE;
        }

        List<Flight> flights = mReservation.getTrips().get(mSegmentIndex).getFlights();

        Log.d("HawaiianFlightUtil", "-------------------------------");

        Log.d("HawaiianFlightUtil", "getReferOut");
        return hawaiianFlightUtil.getReferOut(flights, mFlight, mStateFlightWindow);
    }

    /**
     * Hides the regular seats and action buttons. The select-seats button appears only outside the
     * 24-hour window and only when there are no boarding passes; otherwise the compose view's
     * visibility is left unchanged. It uses the first passenger's last name.
     */
    private void setupSeatsReferOutButton() {
        setSeatsButtonVisibility(View.GONE);
        mFlightActionButtonContainer.setVisibility(View.GONE);

        if ((mStateFlightWindow == StateFlightWindow.OUTSIDE_24_HRS)) {
            if (!hasBoardingPasses()) {
                String lastName = mReservation.getPassengers().get(0).getLastName();
                String confirmationNumber = mFlight.getOperatorConfirmationCode();

                HawaiianAirlinesSeatsButtonKt.setHawaiianAirlinesSelectSeatsButton(mFlightActionButtonComposeView, lastName, confirmationNumber);
                mFlightActionButtonComposeView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupDynamicCTAViews() {
        mFlightActionButtonComposeView.setVisibility(View.GONE);

        setUpDrawableToButton(mListSeatsButton, R.drawable.ic_flight_seats, R.drawable.ic_flight_seats_disabled);
        TextView mListSeatsButtonText = mListSeatsButton.findViewById(R.id.item_flight_stepout_textview_title);
        mListSeatsButtonText.setText(R.string.seats);
        setSeatsButtonVisibility(View.GONE);
        mFlightActionButtonContainer.setVisibility(View.GONE);

        flightsViewModel.getFlightModuleStateLiveData()
            .observe(getViewLifecycleOwner(), state -> {
                // For Hawaiian flights the regular content is set only when a boarding pass is
                // visible, so a regular check-in CTA never appears for them.
                boolean isHawaiianAirlinesFlight = isHawaiianEnabled();

                //Hawaiian refer out button has the same logic for the Check-In and View Boarding Pass CTAs.
                //If Hawaiian refer out button is being displayed, we should only display it and hide the regular Check-In and View Boarding Pass CTAs.
                if (!isHawaiianAirlinesFlight || state.getBoardingPassVisible()) {
                    FlightCardBottomView.INSTANCE.setContent(
                        mFlightActionButtonComposeView,
                        state,
                        this::processCheckIn,
                        this::processViewBoardingPass);
                }

                if (isHawaiianAirlinesFlight) {
                    mFlightActionButtonComposeView.setVisibility(state.getBoardingPassVisible() ? View.VISIBLE : View.GONE);
                } else {
                    mFlightActionButtonComposeView.setVisibility(state.getBoardingPassVisible() || state.getCheckInVisible() ? View.VISIBLE : View.GONE);
                }
            });
    }

    /**
     * The state argument only triggers a refresh; the button choice is recomputed from the
     * fragment's fields.
     */
    private void setupCheckInReferOutButton(FlightModuleState state) {
        setSeatsButtonVisibility(View.GONE);
        mFlightActionButtonContainer.setVisibility(View.GONE);

        HawaiianReferOut referOut;

        String lastName = mReservation.getPassengers().get(0).getLastName();

        String confirmationNumber = mFlight.getOperatorConfirmationCode();
        // A null or empty operator confirmation code falls back to the reservation's confirmation
        // code.
        if (confirmationNumber == null || confirmationNumber.isEmpty()) {
            confirmationNumber = mConfirmationCode;
        }

        if (mFlight != null) {
            referOut = getHawaiianReferOut();
            if (referOut != HawaiianReferOut.NONE) {
                mFlightActionButtonComposeView.setVisibility(View.VISIBLE);

                // With boarding passes, a manage-trip button is shown with a view-boarding-pass
                // callback. Otherwise the refer-out type must supply a button type, or
                // requireNonNull throws.
                if (hasBoardingPasses()) {
                    FlightCardBottomViewKt.setASAndHACardBottomView(mFlightActionButtonComposeView,
                            HawaiianButtonType.MANAGE_TRIP,
                            confirmationNumber,
                            lastName,
                            this::processViewBoardingPass);
                } else {
                    HawaiianAirlinesButtonViewKt.setHawaiianAirlinesButtonView(mFlightActionButtonComposeView,
                        Objects.requireNonNull(referOut.getButtonType()),
                        confirmationNumber,
                        lastName,
                        themeService.getValue());
                }
            }
        }
    }

    /**
     * Leaves the banner and its visibility untouched while no theme value is loaded.
     */
    private void setupDisruption() {
        if (themeService.getValue().getCurrentThemeValue() == null) return;
        CustomBannerView.INSTANCE.setDisruptionBanner(
            disruptionSection,
            themeService.getValue().getCurrentThemeValue().getBasicTokens(),
            (position) -> {
                // The confirmation code and first passenger are read when the banner is tapped,
                // not when it is set up.
                String confirmationCode = mReservation.getConfirmationCode();
                String lastName = mReservation.getPassengers().get(0).getLastName();
                ExternalLinkIntents.openLink(requireContext(), NetworkConfigUtil.getDisruptionLink(requireContext(), confirmationCode, lastName));
                return Unit.INSTANCE;
            }
        );

        // The banner is shown only for an active disruption on the current flight.
        if (mFlight != null && mFlight.getDisruptionDetails() != null && mFlight.getDisruptionDetails().isActiveDisruption()) {
            disruptionSection.setVisibility(View.VISIBLE);
        } else {
            disruptionSection.setVisibility(View.GONE);
        }
    }

    /**
     * Diversion locations are shown only when a flight status exists.
     */
    private void setupDiversions() {

        if (mFlightStatus != null) {
            setupNewAirportLocations(mFlightStatus.getNewDepartureAirport(), mDepartureInfoLinearLayout, mDepartureInfo);
            setupNewAirportLocations(mFlightStatus.getNewArrivalAirport(), mArrivalInfoLinearLayout, mArrivalInfo);
            boolean hasDepartureBayArea = DiversionUtil.hasBayAreaDiversion(mDepartureInfo.getAirport().getCode(), mFlightStatus.getNewDepartureAirport());
            boolean hasArrivalBayArea = DiversionUtil.hasBayAreaDiversion(mArrivalInfo.getAirport().getCode(), mFlightStatus.getNewArrivalAirport());
            boolean hasBayAreas = hasDepartureBayArea || hasArrivalBayArea;
            // The bay-area diversion is never shown on tracking cards. The argument tells whether
            // the departure side, rather than only the arrival side, matched.
            if (!isTrackingCard && hasBayAreas) {
                setupBayAreaDiversion(hasDepartureBayArea);
            }
        }
    }

}
