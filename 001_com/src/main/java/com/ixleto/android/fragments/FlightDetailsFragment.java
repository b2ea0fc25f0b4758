/*
 * Shows one flight's detail rows (carrier, operator, partner confirmation, plane type, scheduled
 * and actual times, duration, distance, stops, cabin, meal) for a reservation trip or a single
 * flight segment. The arguments built by newInstance are read on one of two paths, chosen by
 * isNewFlightStatusEnabled. On the old path, onCreate decodes them and getDataFromDb merges cached
 * flight status over the schedule into fields, which the no-argument setUp methods read in
 * onViewCreated. On the new path, onViewCreated starts collectors on FlightDetailsViewModel and
 * then asks it to load, and each emission feeds the overloads that take values as parameters.
 * Every row ends in setTextLabelAndValues, and the operator row may be replaced by disclosure text
 * from the cached reservation.
 */
package com.ixleto.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixleto.android.R;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.AirlineFlightUIModel;
import com.ixleto.android.models.AirlineUIModel;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightEndPointUIModel;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.JavaCoroutinesHelperKt;
import com.ixleto.android.utils.ViewUtilsKt;
import com.ixleto.android.utils.extension.FragmentKt;
import com.ixleto.android.utils.reservation.NewReservationUtilsKt;
import com.ixleto.android.viewmodel.flight.FlightDetailsViewModel;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.Unit;

import models.reservation_details.ReservationDetailsResponse;

import org.koin.java.KoinJavaComponent;

/**
 * The feature flag is read again in onCreate and onViewCreated rather than stored, so both must
 * see the same value for a given instance or the view would be filled from fields that were never
 * loaded.
 */
public class FlightDetailsFragment extends Fragment {
    /**
     * Resolved lazily through Koin, so the view model is only created on the first getValue, which
     * happens only on the new-status path.
     */
    private final Lazy<FlightDetailsViewModel> viewModel =
            KoinJavaComponent.inject(FlightDetailsViewModel.class);
    private final Lazy<FeatureManager> featureManager =
            KoinJavaComponent.inject(FeatureManager.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel =
            KoinJavaComponent.inject(NewReservationViewModel.class);
    /**
     * Static, so every instance shares one lazily resolved ThemeService, used only when dual-brand
     * headers are enabled.
     */
    private static final Lazy<ThemeService> themeService =
            KoinJavaComponent.inject(ThemeService.class);
    
    /**
     * Decoded from the arguments, and on the old path reloaded by confirmation code when the
     * arguments hold none.
     */
    private Reservation mReservation;
    private String mConfirmationCode;
    /**
     * Indexes into the reservation's trips, not into the flights of one trip.
     */
    private int mSegmentIndex;
    private FlightSegment mFlightSegment;
    /**
     * Set only when the screen shows a reservation trip; it stays null when a flight segment was
     * passed in, which makes the old-path setters read mFlightSegment instead.
     */
    private Flight mFlight;
    /**
     * These four hold the merged view: the cached flight status value when it is non-null,
     * otherwise the value from the segment or flight.
     */
    private AirlineFlight mOperatedBy;
    private AirlineFlight mDisplayCarrier;
    private FlightEndPoint mDepartureInfo;
    private FlightEndPoint mArrivalInfo;
    private String mAircraft;
    /**
     * Each row layout holds a label and a value TextView that share the same ids across rows,
     * which setTextLabelAndValues relies on.
     */
    private LinearLayout mCarrierLayout;
    private LinearLayout mOperatedByLayout;
    private LinearLayout mConfirmationLayout;
    private LinearLayout mPlaneTypeLayout;
    private LinearLayout mDepartureScheduledLayout;
    private LinearLayout mDepartureActualLayout;
    private LinearLayout mArrivalScheduledLayout;
    private LinearLayout mArrivalActualLayout;
    private LinearLayout mDurationLayout;
    private LinearLayout mDistanceLayout;
    private LinearLayout mStopsLayout;
    private LinearLayout mCabinLayout;
    private LinearLayout mMealLayout;

    /**
     * Packs everything into the argument Bundle so the fragment can be rebuilt from it;
     * flightSegmentData is expected to be Gson JSON of a FlightSegment, and may be null to show a
     * reservation trip instead.
     */
    public static FlightDetailsFragment newInstance(
            final String flightSegmentData,
            final Reservation reservation,
            final String confirmationCode,
            final int segmentIndex)  {
        final FlightDetailsFragment newFlightDetailsFragment = new FlightDetailsFragment();
        final Bundle args = new Bundle();
        // Gson writes a null reservation as the JSON literal null, which reads back as null, so
        // the old path then loads the reservation by confirmation code.
        args.putString("extra_reservation", new Gson().toJson(reservation));
        args.putString("CONFIRMATION_CODE", confirmationCode);
        args.putInt("INDEX", segmentIndex);
        args.putString("flight_Segment_data", flightSegmentData);
        newFlightDetailsFragment.setArguments(args);
        return newFlightDetailsFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the new path all loading happens in onViewCreated through the view model, so the
        // fields below stay unset.
        if (featureManager.getValue().isNewFlightStatusEnabled()) {
            return;
        }

        mReservation = new Gson().fromJson(getArguments().getString("extra_reservation"),
                Reservation.class);
        mConfirmationCode = getArguments().getString("CONFIRMATION_CODE");
        mSegmentIndex = getArguments().getInt("INDEX");
        // A segment is present only when the caller passed segment JSON; its presence decides
        // which branch getDataFromDb takes.
        if (getArguments().getString("flight_Segment_data") != null) {
            mFlightSegment = new Gson().fromJson(
                    getArguments().getString("flight_Segment_data"),
                    FlightSegment.class);
        }
        // Must run after the arguments are decoded, because it reads mFlightSegment, mReservation,
        // mConfirmationCode and mSegmentIndex.
        getDataFromDb();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // Only looks up the row views here; they are filled in onViewCreated, so every setter
        // needs the views bound first.
        final View view = inflater.inflate(R.layout.fragment_flight_details, container, false);

        mCarrierLayout = view.findViewById(R.id.fragment_flight_details_carrier);
        mOperatedByLayout = view.findViewById(R.id.fragment_flight_details_operated_by);
        mConfirmationLayout = view.findViewById(R.id.fragment_flight_details_confirmation);
        mPlaneTypeLayout = view.findViewById(R.id.fragment_flight_details_plane_type);
        mDepartureScheduledLayout = view.findViewById(R.id.fragment_flight_details_departure_scheduled);
        mDepartureActualLayout = view.findViewById(R.id.fragment_flight_details_departure_actual);
        mArrivalScheduledLayout = view.findViewById(R.id.fragment_flight_details_arrival_scheduled);
        mArrivalActualLayout = view.findViewById(R.id.fragment_flight_details_arrival_actual);
        mDurationLayout = view.findViewById(R.id.fragment_flight_details_duration);
        mDistanceLayout = view.findViewById(R.id.fragment_flight_details_distance);
        mStopsLayout = view.findViewById(R.id.fragment_flight_details_stops);
        mCabinLayout = view.findViewById(R.id.fragment_flight_details_cabin);
        mMealLayout = view.findViewById(R.id.fragment_flight_details_meal);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Collectors are registered before loadData starts the load, so the first results are not
        // missed.
        if (featureManager.getValue().isNewFlightStatusEnabled()) {
            observeViewModel();
            loadData();
            return;
        }

        // Without a reservation getDataFromDb has sent the user to the main screen: no rows to fill.
        if (requireActivity().isFinishing()) return;

        // Each old-path setter reads the merged fields from getDataFromDb, so this block must not
        // run before onCreate has filled them.
        setUpCarrierLayout();
        setUpOperatedByLayout();
        setUpConfirmationLayout();
        setUpPlaneTypeLayout();
        setUpDepartureScheduleLayout();
        setUpDepartureActualLayout();
        setUpArrivalScheduleLayout();
        setUpArrivalActualLayout();
        setUpDurationLayout();
        setUpDistanceLayout();
        setUpStopsLayout();
        setUpCabinLayout();
        setUpMealLayout();
    }

    /**
     * Decodes the same argument keys as onCreate, but with empty-string defaults, so a missing
     * segment key gives an empty string and no segment.
     */
    private void loadData() {
        final Gson gson = new Gson();
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }

        final String reservationJson = args.getString("extra_reservation", "");
        mConfirmationCode = args.getString("CONFIRMATION_CODE", "");
        final String fsJson = args.getString("flight_Segment_data", "");
        mSegmentIndex = args.getInt("INDEX");
        // An empty reservation string makes Gson return null, so the view model may receive a null
        // reservation.
        mReservation = gson.fromJson(reservationJson, Reservation.class);

        FlightSegment fs = null;
        if (!fsJson.isEmpty()) {
            fs = gson.fromJson(fsJson, FlightSegment.class);
        }

        // Results arrive through the flows collected in observeViewModel, not as a return value.
        viewModel.getValue().loadFlightStatus(fs, mReservation, mConfirmationCode, mSegmentIndex);
    }

    /**
     * Registers four collectors. The flight-status collector fills the carrier, operator and time
     * rows. The flight and flight-segment collectors fill the remaining rows. Any error emission
     * leaves the screen.
     */
    private void observeViewModel() {
        final FlightDetailsViewModel vm = viewModel.getValue();

        FragmentKt.collectState(
                this,
                vm.getFlightStatus(),
                m -> {
                    // A null status emission is ignored, so the rows keep whatever they last
                    // showed.
                    if (m == null) return Unit.INSTANCE;
                    AirlineFlightUIModel operatedByFl = m.getOperatedBy();
                    AirlineFlightUIModel displayCarrierFl = m.getDisplayCarrier();
                    FlightEndPointUIModel depInfo = m.getDepartureInfo();
                    FlightEndPointUIModel arrInfo = m.getArrivalInfo();

                    // Carrier falls back to the operating airline when the display carrier has no
                    // name.
                    setUpCarrierLayout(displayCarrierFl, operatedByFl);
                    // With IBE enabled this starts the disclosure lookup, which finds a slice only
                    // if the flight collector has already stored mFlight.
                    setUpOperatedByLayout(operatedByFl);
                    setUpDepartureScheduleLayout(depInfo);
                    setUpDepartureActualLayout(depInfo);
                    setUpArrivalScheduleLayout(arrInfo);
                    setUpArrivalActualLayout(arrInfo);

                    return Unit.INSTANCE;
                },
                false,
                Lifecycle.State.RESUMED
        );

        FragmentKt.collectState(
                this,
                vm.getFlight(),
                f -> {
                    if (f == null) return Unit.INSTANCE;
                    // A full flight carries the operator confirmation code and cabin data. Rows
                    // that depend only on the flight are filled here, and loadDisclosureText looks
                    // the flight up in the cached reservation.
                    mFlight = f;
                    // The flight supplies its own operator confirmation code, so the confirmation
                    // row can appear on this path.
                    setupFlightDetails(f.getAircraft(), f.getOperatorConfirmationCode(), f, null);
                    return Unit.INSTANCE;
                },
                false,
                Lifecycle.State.RESUMED
        );

        FragmentKt.collectState(
                this,
                vm.getFlightSegment(),
                fs -> {
                    if (fs == null) return Unit.INSTANCE;
                    // A segment has no partner confirmation code, so an empty one is passed and
                    // the confirmation row is hidden; the null flight also hides the cabin row.
                    setupFlightDetails(fs.getAircraft(), "", null, fs);
                    return Unit.INSTANCE;
                },
                false,
                Lifecycle.State.RESUMED
        );

        FragmentKt.collectState(
                this,
                vm.getError(),
                errorMessage -> {
                    // Any error value triggers the same response: a toast, then the main activity,
                    // then this activity is finished.
                    ViewUtilsKt.showErrorToast(requireContext(), getString(R.string.failed_retrieve_info));
                    Intent intent = AlaskaApplication.getMainActivityIntent(requireActivity());
                    startActivity(intent);
                    requireActivity().finish();
                    return Unit.INSTANCE;
                },
                Lifecycle.State.RESUMED
        );
    }

    /**
     * The callers pass exactly one of flight and flightSegment as non-null; the row setters choose
     * their source by checking flight first.
     */
    private void setupFlightDetails(final String aircraft, String confirmationCode, final Flight flight, final FlightSegment flightSegment) {
        setUpConfirmationLayout(confirmationCode);
        setUpPlaneTypeLayout(aircraft);
        setUpDurationLayout(flight, flightSegment);
        setUpDistanceLayout(flight, flightSegment);
        setUpStopsLayout(flight, flightSegment);
        setUpCabinLayout(flight);
        setUpMealLayout(flight, flightSegment);
    }

    /**
     * Fills the merged fields for the old path: a segment reads its cached status directly, and
     * otherwise the first flight of the indexed trip is used. Each field then falls back one by
     * one, so one null status value does not drop the others.
     */
    private void getDataFromDb() {
        FlightStatus flightStatus;
        if (mFlightSegment != null) {
            flightStatus = DataManager.getInstance().getFlightStatusDataManager()
                    .getFlightStatusInfo(getActivity(), mFlightSegment);
            // Example: a status with a departure but no arrival gives mDepartureInfo from the
            // status and mArrivalInfo from the segment.
            mOperatedBy = flightStatus != null && flightStatus.getOperatedBy() != null ?
                    flightStatus.getOperatedBy() : mFlightSegment.getOperatedBy();
            mDisplayCarrier = flightStatus != null && flightStatus.getDisplayCarrier() != null ?
                    flightStatus.getDisplayCarrier() : mFlightSegment.getDisplayCarrier();
            mDepartureInfo = flightStatus != null && flightStatus.getDepartureInfo() != null ?
                    flightStatus.getDepartureInfo() : mFlightSegment.getDepartureInfo();
            mArrivalInfo = flightStatus != null && flightStatus.getArrivalInfo() != null ?
                    flightStatus.getArrivalInfo() : mFlightSegment.getArrivalInfo();
            mAircraft = mFlightSegment.getAircraft();
        } else {
            // Loads the reservation from local data only when none came with the arguments.
            if (mReservation == null) {
                mReservation = DataManager.getInstance().getReservationsDataManager()
                        .getReservation(getActivity(), mConfirmationCode);

                // Leaves through the main activity and returns early; onViewCreated checks
                // isFinishing so that no row setter reads the unset fields.
                if (mReservation == null) {
                    final Intent intent = AlaskaApplication.getMainActivityIntent(getActivity());
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    return;
                }
            }
            // The trip at mSegmentIndex supplies only its first flight, so the index selects a
            // trip rather than a flight within it.
            mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
            // Status is looked up by the flight here, but by the segment in the other branch.
            flightStatus = DataManager.getInstance().getFlightStatusDataManager()
                    .getFlightStatusInfo(getActivity(), mFlight);
            mOperatedBy = flightStatus != null && flightStatus.getOperatedBy() != null ?
                    flightStatus.getOperatedBy() : mFlight.getOperatedBy();
            mDisplayCarrier = flightStatus != null && flightStatus.getDisplayCarrier() != null ?
                    flightStatus.getDisplayCarrier() : mFlight.getDisplayCarrier();
            mDepartureInfo = flightStatus != null && flightStatus.getDepartureInfo() != null ?
                    flightStatus.getDepartureInfo() : mFlight.getDepartureInfo();
            mArrivalInfo =  flightStatus != null && flightStatus.getArrivalInfo() != null ?
                    flightStatus.getArrivalInfo() : mFlight.getArrivalInfo();
            mAircraft = mFlight.getAircraft();
        }
    }

    /**
     * Runs only with IBE enabled. It shows operatedByName straight away and starts a lookup in the
     * cached new-style reservation. If the matching slice has non-blank disclosure text, that text
     * is written into the operator row instead.
     */
    private void loadDisclosureText(String operatedByName) {
        if (featureManager.getValue().isIbeEnabled()) {
            // Runs on the application scope, so the callback can arrive after this fragment is
            // gone; the activity and isAdded checks below guard that case.
            JavaCoroutinesHelperKt.getNewReservationFromLocalCache(
                    AlaskaApplication.getInstance().getAppScope(),
                    mConfirmationCode,
                    newReservationViewModel.getValue(),
                    reservationDetailsResponse -> {
                        // mFlight is null when the screen was opened from a (tracked) segment, on either path: no slice to look up then.
                        if (reservationDetailsResponse != null && mFlight != null) {
                            // Matches mFlight against the response to find its slice segment; a
                            // null result leaves the operator name as shown.
                            ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment segment = NewReservationUtilsKt.getFlightSlice(reservationDetailsResponse, mFlight);
                            
                            if (segment != null && segment.getDisclosureText() != null) {
                                String operatedByDisclosure = segment.getDisclosureText();
                                
                                // The screen may have been left before the lookup finished.
                                final FragmentActivity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(() -> {
                                    // Checked again on the UI thread, because the fragment can be
                                    // detached between the post and the run.
                                    if (isAdded() && !operatedByDisclosure.isBlank()) {
                                        setTextLabelAndValues(mOperatedByLayout, getString(R.string.operated_by), operatedByDisclosure);
                                    }
                                });
                            }
                        }
                        
                        return Unit.INSTANCE;
                    }
            );
            
            // Sets the plain operator name without waiting for the lookup.
            setTextLabelAndValues(mOperatedByLayout, getString(R.string.operated_by), operatedByName);
        }
    }

    /**
     * Old path: uses the display carrier's airline name, or the operating airline's name when that
     * is null or empty.
     */
    private void setUpCarrierLayout() {
        final String label = getString(R.string.carrier);
        final String carrier = mDisplayCarrier.getAirline().getName() == null
                || mDisplayCarrier.getAirline().getName().isEmpty()
                ? mOperatedBy.getAirline().getName() : mDisplayCarrier.getAirline().getName();
        setTextLabelAndValues(mCarrierLayout, label, carrier);
    }

    /**
     * New path: any null model along the way becomes an empty name, so the row shows empty text
     * instead of failing.
     */
    private void setUpCarrierLayout(
            @Nullable AirlineFlightUIModel displayCarrier,
            @Nullable AirlineFlightUIModel operatedBy
    ) {
        AirlineUIModel dAirlineModel = displayCarrier != null ? displayCarrier.getAirline() : null;
        AirlineUIModel oAirlineModel = operatedBy != null ? operatedBy.getAirline() : null;

        String dName = "";
        String oName = "";

        if (dAirlineModel != null) {
            dName = dAirlineModel.getName();
        }

        if (oAirlineModel != null) {
            oName = oAirlineModel.getName();
        }

        // Example: a display carrier with an empty name and an operator with a name shows the
        // operator's name.
        String carrier = dName.isEmpty() ? oName : dName;
        String label = getString(R.string.carrier);

        setTextLabelAndValues(mCarrierLayout, label, carrier);
    }

    /**
     * With IBE enabled the row is written by loadDisclosureText, which may later replace the name
     * with disclosure text.
     */
    private void setUpOperatedByLayout() {
        final String operatedBy = getString(R.string.operated_by);
        final String operatorName = mOperatedBy.getAirline().getName();

        if (featureManager.getValue().isIbeEnabled()) {
            loadDisclosureText(operatorName);
        } else {
            setTextLabelAndValues(mOperatedByLayout, operatedBy, operatorName);
        }
    }

    private void setUpOperatedByLayout(
            @Nullable AirlineFlightUIModel operatedBy
    ) {
        String label = getString(R.string.operated_by);
        AirlineUIModel airline = operatedBy != null ? operatedBy.getAirline() : null;
        // A missing operator model or airline gives an empty operator name.
        String operatorName = airline != null ? airline.getName() : "";

        if (featureManager.getValue().isIbeEnabled()) {
            loadDisclosureText(operatorName);
        } else {
            setTextLabelAndValues(mOperatedByLayout, label, operatorName);
        }
    }

    /**
     * Old path: the row shows only for a reservation flight with a non-empty operator code;
     * segment views hide it.
     */
    private void setUpConfirmationLayout() {
        final String partnerConfirmation = getString(R.string.partner_confirmation);

        if (mFlight != null && !mFlight.getOperatorConfirmationCode().isEmpty()) {
            final String confirmationCodeValue = mFlight.getOperatorConfirmationCode();
            setTextLabelAndValues(mConfirmationLayout, partnerConfirmation, confirmationCodeValue);
        } else {
            mConfirmationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * New path: the text is always set, and visibility is controlled separately, so an empty code
     * leaves a hidden row.
     */
    private void setUpConfirmationLayout(final String operatorConfirmationCode) {
        final String partnerConfirmation = getString(R.string.partner_confirmation);

        mConfirmationLayout.setVisibility(
                operatorConfirmationCode.isEmpty()
                        ? View.GONE : View.VISIBLE);

        setTextLabelAndValues(mConfirmationLayout, partnerConfirmation, operatorConfirmationCode);
    }

    /**
     * Old path: an absent or empty aircraft shows the unavailable string.
     */
    private void setUpPlaneTypeLayout() {
        final String planeType = getString(R.string.plane_type);
        final String type = getString(R.string.unavailable);
        final String value =  mAircraft != null && !mAircraft.isEmpty() ? mAircraft : type;
        setTextLabelAndValues(mPlaneTypeLayout, planeType, value);
    }

    /**
     * Same rule as the old path, but taking the aircraft as a parameter; a null value is treated
     * like an empty one.
     */
    private void setUpPlaneTypeLayout(String aircraft) {
        boolean isAircraftEmpty = aircraft == null || aircraft.isEmpty();

        String planeType = getString(R.string.plane_type);
        String type = getString(R.string.unavailable);
        String value = isAircraftEmpty ? type : aircraft;

        setTextLabelAndValues(mPlaneTypeLayout, planeType, value);
    }

    /**
     * Scheduled departure is formatted through AlaskaDateUtil with the same two patterns
     * formatDate uses, and falls back to the unavailable string.
     */
    private void setUpDepartureScheduleLayout() {
        final String scheduledDeparture = getString(R.string.scheduled_departure);
        final String scheduledDepartureTime = getString(R.string.unavailable);
        final String scheduled = mDepartureInfo.getScheduledLocalDateTime() != null
                && !mDepartureInfo.getScheduledLocalDateTime().isEmpty() ?
                AlaskaDateUtil.formatDate(
                        mDepartureInfo.getScheduledLocalDateTime(),
                        "EEE, MMM dd, yyyy h:mm a",
                        "M/d/yy h:mm a") : scheduledDepartureTime;
        setTextLabelAndValues(mDepartureScheduledLayout, scheduledDeparture, scheduled);
    }

    /**
     * A null end point shows unavailable; the scheduled time itself is assumed non-null here.
     */
    private void setUpDepartureScheduleLayout(
            @Nullable FlightEndPointUIModel departureInfo
    ) {
        String label = getString(R.string.scheduled_departure);
        String unavailable = getString(R.string.unavailable);
        String value = departureInfo != null && !departureInfo.getScheduledLocalDateTime().isEmpty()
                ? formatDate(departureInfo.getScheduledLocalDateTime()) : unavailable;

        setTextLabelAndValues(mDepartureScheduledLayout, label, value);
    }

    /**
     * Shows the actual time if present, otherwise the estimated time prefixed with the etd string,
     * otherwise a placeholder.
     */
    private void setUpDepartureActualLayout() {
        final String actualDeparture = getString(R.string.actual_departure);
        String actualDepartureTime = getString(R.string.empty_string_place_holder);

        if (mDepartureInfo.getActualLocalDateTime() != null
                && !mDepartureInfo.getActualLocalDateTime().isEmpty()) {
            actualDepartureTime = AlaskaDateUtil.formatDate(
                    mDepartureInfo.getActualLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "M/d/yy h:mm a");
        } else if (mDepartureInfo.getEstimatedLocalDateTime() != null
                && !mDepartureInfo.getEstimatedLocalDateTime().isEmpty()) {
            // The etd string is concatenated directly in front of the formatted estimate, with
            // nothing added between.
            actualDepartureTime = getString(R.string.etd)
                    + AlaskaDateUtil.formatDate(
                    mDepartureInfo.getEstimatedLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "M/d/yy h:mm a");
        }
        setTextLabelAndValues(mDepartureActualLayout, actualDeparture, actualDepartureTime);
    }

    /**
     * New path: a null end point becomes empty strings, which leads to the placeholder.
     */
    private void setUpDepartureActualLayout(
            @Nullable FlightEndPointUIModel departureInfo
    ) {
        String label = getString(R.string.actual_departure);
        // scheduledDepartureTime holds the actual local time, not the scheduled one.
        String scheduledDepartureTime = departureInfo == null ? "" : departureInfo.getActualLocalDateTime();
        String estimatedTime = departureInfo == null ? "" : departureInfo.getEstimatedLocalDateTime();

        String actualDepartureTime;

        if (!scheduledDepartureTime.isEmpty()) {
            actualDepartureTime = formatDate(scheduledDepartureTime);
        } else if (!estimatedTime.isEmpty()) {
            actualDepartureTime = getString(R.string.etd) + formatDate(estimatedTime);
        } else {
            actualDepartureTime = getString(R.string.empty_string_place_holder);
        }

        setTextLabelAndValues(mDepartureActualLayout, label, actualDepartureTime);
    }

    /**
     * Same fallback rule as the departure schedule row, applied to the arrival end point.
     */
    private void setUpArrivalScheduleLayout() {
        final String scheduledArrival = getString(R.string.scheduled_arrival);
        final String scheduledArrivalTime = getString(R.string.unavailable);
        final String scheduled = mArrivalInfo.getScheduledLocalDateTime() != null
                && !mArrivalInfo.getScheduledLocalDateTime().isEmpty() ?
                AlaskaDateUtil.formatDate(
                        mArrivalInfo.getScheduledLocalDateTime(),
                        "EEE, MMM dd, yyyy h:mm a",
                        "M/d/yy h:mm a") : scheduledArrivalTime;
        setTextLabelAndValues(mArrivalScheduledLayout, scheduledArrival, scheduled);
    }

    private void setUpArrivalScheduleLayout(
            @Nullable FlightEndPointUIModel arrivalInfo
    ) {
        String label = getString(R.string.scheduled_arrival);
        String unavailable = getString(R.string.unavailable);
        String value = arrivalInfo != null && !arrivalInfo.getScheduledLocalDateTime().isEmpty()
                ? formatDate(arrivalInfo.getScheduledLocalDateTime()) : unavailable;

        setTextLabelAndValues(mArrivalScheduledLayout, label, value);
    }

    /**
     * Same priority order as the departure actual row: actual time first, then an estimate
     * prefixed with the eta string, then the placeholder.
     */
    private void setUpArrivalActualLayout() {
        final String actualArrival = getString(R.string.actual_arrival);
        String actualArrivalTime = getString(R.string.empty_string_place_holder);

        if (mArrivalInfo.getActualLocalDateTime() != null
                && !mArrivalInfo.getActualLocalDateTime().isEmpty()) {
            actualArrivalTime = AlaskaDateUtil.formatDate(
                    mArrivalInfo.getActualLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "M/d/yy h:mm a");
        } else if(mArrivalInfo.getEstimatedLocalDateTime() != null
                && !mArrivalInfo.getEstimatedLocalDateTime().isEmpty()) {
            actualArrivalTime = getString(R.string.eta) + AlaskaDateUtil.formatDate(
                    mArrivalInfo.getEstimatedLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a",
                    "M/d/yy h:mm a");
        }
        setTextLabelAndValues(mArrivalActualLayout, actualArrival, actualArrivalTime);
    }

    /**
     * New path: actual, then eta plus estimate, then placeholder; scheduledArrivalTime holds the
     * actual time.
     */
    private void setUpArrivalActualLayout(@Nullable FlightEndPointUIModel arrivalInfo) {
        String label = getString(R.string.actual_arrival);
        String scheduledArrivalTime = arrivalInfo == null ? "" : arrivalInfo.getActualLocalDateTime();
        String estimatedTime = arrivalInfo == null ? "" : arrivalInfo.getEstimatedLocalDateTime();

        String actualArrivalTime;

        if (!scheduledArrivalTime.isEmpty()) {
            actualArrivalTime = formatDate(scheduledArrivalTime);
        } else if (!estimatedTime.isEmpty()) {
            actualArrivalTime = getString(R.string.eta) + formatDate(estimatedTime);
        } else {
            actualArrivalTime = getString(R.string.empty_string_place_holder);
        }

        setTextLabelAndValues(mArrivalActualLayout, label, actualArrivalTime);
    }

    /**
     * Old path: stored minutes win, and a zero falls back to the span between the GMT departure
     * and arrival times.
     */
    private void setUpDurationLayout() {
        final String duration = getString(R.string.duration);
        String durationTime = getString(R.string.unavailable);
        int durationMin = 0;

        // An exception, such as neither mFlight nor mFlightSegment being set, is swallowed and
        // leaves durationMin at 0, which triggers the computed fallback.
        try {
            durationMin = mFlight != null ? mFlight.getDurationMinutes()
                    : mFlightSegment.getDurationMinutes();
        } catch (final Exception e) {
            // do nothing
        }

        if (durationMin == 0) {
            final String departureDate = AlaskaDateUtil.formatBestGmtDate(
                    mFlight != null ? mFlight.getDepartureInfo() : mFlightSegment.getDepartureInfo(),
                    "yyyy-MM-dd HH:mm'Z'"
            );
            final String arrivalDate = AlaskaDateUtil.formatBestGmtDate(
                    mFlight != null ? mFlight.getArrivalInfo() : mFlightSegment.getArrivalInfo(),
                    "yyyy-MM-dd HH:mm'Z'"
            );

            // Both times are rendered to one GMT pattern and then parsed back with that pattern,
            // so the subtraction in calculateDuration compares like with like.
            final long departureTime = AlaskaDateUtil.getGMTDateInMilliseconds(departureDate, "yyyy-MM-dd HH:mm'Z'");
            final long arrivalTime = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalDate, "yyyy-MM-dd HH:mm'Z'");

            // If Flight data doesn't have the information,
            // calculate the duration between departure and arrival
            durationMin = (int)AlaskaDateUtil.calculateDuration(arrivalTime, departureTime);
        }
        // A zero or negative result keeps the unavailable string.
        if (durationMin > 0) {
            final int hours = durationMin / 60;
            // Example: 135 minutes gives hours 1 (135 / 60 rounded down is 2? no, 135 / 60 is 2),
            // so hours 2 and minutes 135 - 120 = 15, shown as 2, the hrs string, 15 and the min
            // string.
            final int minutes = durationMin - hours * 60;
            durationTime = hours + getString(R.string.hrs) + minutes + getString(R.string.min);
        }
        setTextLabelAndValues(mDurationLayout, duration, durationTime);
    }

    /**
     * Same rule as the old path, with the source passed in; the flight is used when non-null,
     * otherwise the segment.
     */
    private void setUpDurationLayout(
            @Nullable Flight flight,
            @Nullable FlightSegment flightSegment
    ) {
        String label = getString(R.string.duration);
        String duration = getString(R.string.unavailable);
        int durationMin = 0;

        try {
            durationMin = flight != null ? flight.getDurationMinutes()
                    : flightSegment.getDurationMinutes();
        } catch (final Exception e) {
            // do nothing
        }

        if (durationMin == 0) {
            String departureDate = AlaskaDateUtil.formatBestGmtDate(
                flight != null ? flight.getDepartureInfo() : flightSegment.getDepartureInfo(),
                "yyyy-MM-dd HH:mm'Z'"
            );
            String arrivalDate = AlaskaDateUtil.formatBestGmtDate(
                flight != null ? flight.getArrivalInfo() : flightSegment.getArrivalInfo(),
                "yyyy-MM-dd HH:mm'Z'"
            );

            long departureTime = AlaskaDateUtil.getGMTDateInMilliseconds(departureDate, "yyyy-MM-dd HH:mm'Z'");
            long arrivalTime = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalDate, "yyyy-MM-dd HH:mm'Z'");

            // If Flight data doesn't have the information,
            // calculate the duration between departure and arrival
            durationMin = (int)AlaskaDateUtil.calculateDuration(arrivalTime, departureTime);
        }
        if (durationMin > 0) {
            int hours = durationMin / 60;
            int minutes = durationMin - hours * 60;
            duration = hours + getString(R.string.hrs) + minutes + getString(R.string.min);
        }

        setTextLabelAndValues(mDurationLayout, label, duration);
    }

    /**
     * Old path: the flight's miles are already a string, while a segment's are converted with
     * String.valueOf.
     */
    private void setUpDistanceLayout() {
        final String distance = getString(R.string.distance);
        final String distanceValue = getString(R.string.unavailable);
        final String miles = mFlight != null ? mFlight.getMiles() : String.valueOf(mFlightSegment.getMiles());
        // An empty value, "n/a" in any case, or "0" shows unavailable; otherwise the miles string
        // resource is appended, so 954 becomes 954 followed by that resource.
        String finalMiles = miles.isEmpty() || miles.equalsIgnoreCase("n/a")
                || miles.equalsIgnoreCase("0") ? distanceValue : miles + getString(R.string.miles);

        setTextLabelAndValues(mDistanceLayout, distance, finalMiles);
    }

    /**
     * New path with the same distance rule; a numeric zero from a segment becomes "0" and so shows
     * unavailable.
     */
    private void setUpDistanceLayout(
            @Nullable Flight flight,
            @Nullable FlightSegment flightSegment
    ) {
        String label = getString(R.string.distance);
        String distValue = getString(R.string.unavailable);
        final String miles = flight != null
                ? flight.getMiles() : String.valueOf(flightSegment.getMiles());
        String finalMiles = miles.isEmpty()
                || miles.equalsIgnoreCase("n/a")
                || miles.equalsIgnoreCase("0") ? distValue : miles + getString(R.string.miles);

        setTextLabelAndValues(mDistanceLayout, label, finalMiles);
    }

    /**
     * Old path: a count above zero picks the plural form by count, and zero, a negative count or
     * an exception shows the nonstop string.
     */
    private void setUpStopsLayout() {
        final String stops = getString(R.string.stops);
        final String nonStopFlight = getString(R.string.nonstop);
        String resultStops;
        int stopCount = 0;

        try {
            stopCount = mFlight != null ? mFlight.getStopCount() : mFlightSegment.getStopCount();
        } catch (final Exception e) {
            // do nothing
        }

        // The count is passed both as the plural quantity and as the format argument, so a count
        // of 2 selects the plural form and fills in 2.
        if (stopCount > 0) {
            resultStops = getResources().getQuantityString(
                    R.plurals.format_stops,
                    stopCount,
                    stopCount);
        } else {
            resultStops = nonStopFlight;
        }
        setTextLabelAndValues(mStopsLayout, stops, resultStops);
    }

    /**
     * Same stop rule as the old path, taking the source as parameters.
     */
    private void setUpStopsLayout(@Nullable Flight flight, @Nullable FlightSegment flightSegment) {
        String label = getString(R.string.stops);
        String nonStop = getString(R.string.nonstop);
        String result;
        int stopCount = 0;

        try {
            stopCount = flight != null ? flight.getStopCount() : flightSegment.getStopCount();
        } catch (final Exception e) {
            // do nothing
        }

        if (stopCount > 0) {
            result = getResources().getQuantityString(
                    R.plurals.format_stops,
                    stopCount,
                    stopCount);
        } else {
            result = nonStop;
        }

        setTextLabelAndValues(mStopsLayout, label, result);
    }

    /**
     * Old path: the row shows only for a reservation flight whose cabin and class are both
     * non-null and either the cabin is non-empty or the class is non-blank.
     */
    private void setUpCabinLayout() {
        final String cabin = getString(R.string.cabin);

        if (mFlight != null && mFlight.getCabin() != null
                && mFlight.getClass_() != null
                && (!mFlight.getCabin().isEmpty() || !mFlight.getClass_().trim().isEmpty())) {
            // Example: cabin First with class F shows First (F); a blank class shows the cabin
            // alone.
            final String cabinValue =
                    !mFlight.getClass_().trim().isEmpty()
                    ? mFlight.getCabin() + " (" + mFlight.getClass_() + ")"
                    : mFlight.getCabin();
            setTextLabelAndValues(mCabinLayout, cabin, cabinValue);
        } else {
            mCabinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * New path: a null flight, which is the segment case, gives empty strings and hides the row.
     */
    private void setUpCabinLayout(
            @Nullable Flight flight
    ) {
        boolean isFlightNull = flight == null;
        String label = getString(R.string.cabin);
        String cabin = isFlightNull ? "" : flight.getCabin();
        String cabinClass = isFlightNull ? "" : flight.getClass_();

        // These hold true when the value is non-null, and the next two hold true when the value
        // has content.
        boolean isCabinNullable = cabin != null;
        boolean isCabinClassNullable = cabinClass != null;

        boolean isCabinEmptyOrBlank = isCabinNullable && !cabin.isEmpty();
        boolean isCabinClassEmptyOrBlank = isCabinClassNullable && !cabinClass.trim().isEmpty();

        // The show rule is the same as in the old path, but here the text is always set and
        // visibility is set on its own.
        boolean shouldShowLayout = isCabinNullable
                && isCabinClassNullable
                && (isCabinEmptyOrBlank || isCabinClassEmptyOrBlank);

        mCabinLayout.setVisibility(shouldShowLayout ? View.VISIBLE : View.GONE);

        String cabinValue;

        // Both present gives cabin (class); a cabin alone gives the cabin; every other case gives
        // an empty value.
        if (isCabinEmptyOrBlank && isCabinClassEmptyOrBlank) {
            cabinValue = cabin + " (" + cabinClass + ")";
        } else if (isCabinEmptyOrBlank) {
            cabinValue = cabin;
        } else {
            cabinValue = "";
        }

        setTextLabelAndValues(mCabinLayout, label, cabinValue);
    }

    /**
     * Old path: picks the flight's meal, otherwise the segment's meals, and shows unavailable when
     * that is empty.
     */
    private void setUpMealLayout() {
        final String meal = getString(R.string.meal);
        final String unavailableMeal = getString(R.string.unavailable);
        final String mealValue =  TextUtils.isEmpty(mFlight != null ? mFlight.getMeal()
                : mFlightSegment.getMeals()) ? unavailableMeal : mFlight != null ? mFlight.getMeal()
                : mFlightSegment.getMeals();
        // When a segment exists with null meals, the row shows unavailable even if mFlight
        // supplied a meal.
        final String value = (mFlightSegment != null && mFlightSegment.getMeals() == null)
                ? unavailableMeal : mealValue;
        setTextLabelAndValues(mMealLayout, meal, value);
    }

    /**
     * New path: flight meal first, otherwise segment meals; empty or null shows unavailable.
     */
    private void setUpMealLayout(@Nullable Flight flight, @Nullable FlightSegment flightSegment) {
        String label = getString(R.string.meal);
        String unavailable = getString(R.string.unavailable);
        String meal = flight != null ? flight.getMeal() : flightSegment.getMeals();
        String mealValue = TextUtils.isEmpty(meal) ? unavailable : meal;

        // The same segment-null override as the old path, applied to the parameters.
        String value = (flightSegment != null && flightSegment.getMeals() == null)
                ? unavailable : mealValue;
        setTextLabelAndValues(mMealLayout, label, value);
    }

    /**
     * Fills one row layout's label and value, and restyles them when dual-brand headers are
     * enabled.
     */
    private void setTextLabelAndValues(
            final LinearLayout linearLayout,
            final String label,
            final String value) {
        // Looked up inside the given row, so each row's child ids resolve to that row's own views.
        final TextView labelTextView =
                linearLayout.findViewById(R.id.item_fragment_flight_details_label);
        final TextView valueTextView =
                linearLayout.findViewById(R.id.item_fragment_flight_details_value);
        labelTextView.setText(label);
        valueTextView.setText(value);

        // Colors and typography change only when the flag is on and both the theme service and its
        // colors are non-null; otherwise the layout's default styling stays.
        if (featureManager.getValue().isDualBrandHeaderEnabled()) {
            if (themeService.getValue() != null) {
                BasicTokens.ColorTokens theme = themeService.getValue().getColors();

                if (theme != null) {
                    labelTextView.setTextColor(ColorAccessor.getTextMuted(theme));
                    valueTextView.setTextColor(ColorAccessor.getTextStandard(theme));
                    ViewExtensionsKt.applyCurrentThemeTypography(labelTextView, TypographyStyle.bodyXs);
                    ViewExtensionsKt.applyCurrentThemeTypography(valueTextView, TypographyStyle.bodyDefault);
                }
            }
        }
    }

    /**
     * Uses the same two AlaskaDateUtil patterns that the old-path setters pass inline, so both
     * paths render times the same way.
     */
    private String formatDate(String date) {
        return AlaskaDateUtil.formatDate(
            date,
            "EEE, MMM dd, yyyy h:mm a",
            "M/d/yy h:mm a"
        );
    }
}
