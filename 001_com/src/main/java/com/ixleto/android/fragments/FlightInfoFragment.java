/*
 * A Fragment that shows the details of one flight leg or segment. Its arguments carry either a
 * FlightStatus with a leg index or a FlightSchedule with a segment index, serialized as JSON.
 * onCreate parses the arguments into the shared m-fields. onCreateView then asks the network for
 * the other kind of data behind a progress dialog and themes the views, and onViewCreated fills
 * every row. When a matching response arrives, loadData merges both sources, preferring status
 * values, and calls onViewCreated again to redraw. The track button caches the segment, posts a
 * bus event and closes the activity.
 */
package com.ixleto.android.fragments;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.managers.AppRatingManager;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightLegStatus;
import com.ixleto.android.models.FlightSchedule;
import com.ixleto.android.models.FlightScheduleResponse;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.viewmodel.flight.TrackFlightViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.Gson;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Every render reads the derived fields (endpoints, carriers, new airports), not the raw models,
 * so loadData must reassign them before it redraws.
 */
public class FlightInfoFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. loadData passes it back to onViewCreated, and every
     * findViewById in the rendering helpers goes through it.
     */
    private View view;
    /**
     * Created and shown in getStatusOrSchedule; the response and error listeners dismiss it.
     */
    private AlertDialog mProgressDialog;

    /**
     * True when the "data" argument holds FlightStatus JSON. It decides which index the shared
     * "INDEX" argument fills, which model is parsed and which request is sent.
     */
    private boolean mIsStatusData;
    /**
     * Index into getFlightLegStatuses(). flightStatusListener resets it to 0 when a fresh status
     * replaces the parsed one.
     */
    private int mStatusIndex = 0;
    /**
     * Index into getFlightSegments(). flightScheduleResponseListener moves it to the segment whose
     * marketed flight number matches.
     */
    private int mSegmentIndex = 0;
    /**
     * Status-side source, parsed from the arguments in status mode or received from
     * flightStatusListener in schedule mode.
     */
    private FlightStatus mFlightStatus;
    /**
     * Schedule-side source. It stays null in status mode until a schedule response contains a
     * matching segment, and setUpSchedule shows unavailable while it is null.
     */
    private FlightSchedule mFlightSchedule;
    /**
     * The selected segment. Stops, meals, plane type, distance, duration and brand are read only
     * from it, so those rows show their unavailable or nonstop text while it is null.
     */
    private FlightSegment mFlightSegment;
    private FlightLegStatus mFlightLegStatus;
    /**
     * The endpoint in use for departure. loadData takes it from the leg status when one exists and
     * falls back to the segment.
     */
    private FlightEndPoint mDepartureInfo;
    private FlightEndPoint mArrivalInfo;
    private AirlineFlight mMarketedBy;
    private AirlineFlight mOperatedBy;
    /**
     * The carrier whose flight number heads the screen and whose airline code picks the logo.
     */
    private AirlineFlight mDisplayCarrierInfo;
    /**
     * Only a leg status supplies these; when non-null, populateAirportChange strikes through the
     * planned airport and shows this one instead.
     */
    private Airport newDepartureAirport;
    private Airport newArrivalAirport;
    
    private final Lazy<TrackFlightViewModel> trackFlightViewModel = KoinJavaComponent.inject(TrackFlightViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    /**
     * Resolved from Koin on the first getValue(). getStatusOrSchedule, initializeTheme and
     * initStatusView read color tokens from it.
     */
    private final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);

    /**
     * The single "INDEX" key means a leg index when isStatus is true and a segment index
     * otherwise. dataInJSONString must deserialize into the model that isStatus names, or onCreate
     * fails while parsing or indexing.
     */
    public static FlightInfoFragment newInstance(boolean isStatus, String dataInJSONString, int legOrSegmentIndex) {
        FlightInfoFragment fragment = new FlightInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_status_data", isStatus);
        args.putString("data", dataInJSONString);
        args.putInt("INDEX", legOrSegmentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the shared bus before any argument is read.
        BusProvider.getInstance().register(this);

        // The data fields are filled only when arguments were supplied; without them every model
        // reference stays null.
        if (getArguments() != null) {
            mIsStatusData = getArguments().getBoolean("is_status_data");
            if (mIsStatusData) {
                mStatusIndex = getArguments().getInt("INDEX");
            } else {
                mSegmentIndex = getArguments().getInt("INDEX");
            }


            if (mIsStatusData) {
                // List.get throws when mStatusIndex is outside the parsed leg list, so the index
                // given to newInstance must be within it.
                mFlightStatus = new Gson().fromJson(getArguments().getString("data"), FlightStatus.class);
                mFlightLegStatus = mFlightStatus.getFlightLegStatuses().get(mStatusIndex);
                mOperatedBy = mFlightStatus.getOperatedBy();
                mMarketedBy = mFlightStatus.getMarketedBy();
                mDisplayCarrierInfo = mFlightStatus.getDisplayCarrier();
                mDepartureInfo = mFlightLegStatus.getDepartureInfo();
                mArrivalInfo = mFlightLegStatus.getArrivalInfo();
                // The schedule branch never sets the new airports, so they stay null there until
                // loadData runs with status data.
                newDepartureAirport = mFlightLegStatus.getNewDepartureAirport();
                newArrivalAirport = mFlightLegStatus.getNewArrivalAirport();
            } else {
                mFlightSchedule = new Gson().fromJson(getArguments().getString("data"), FlightSchedule.class);

                // The segment is chosen by the index passed to newInstance; an out-of-range index
                // throws here.
                mFlightSegment = mFlightSchedule.getFlightSegments().get(mSegmentIndex);

                // fall back to the schedule's brand when the segment has none
                if (TextUtils.isEmpty(mFlightSegment.getBrand())) {
                    // The brand is copied onto the segment object itself, so setUpFlightInfo and
                    // any later tracking see the fallback value.
                    mFlightSegment.setBrand(mFlightSchedule.getBrand());
                }
                mOperatedBy = mFlightSegment.getOperatedBy();
                mMarketedBy = mFlightSegment.getMarketedBy();
                mDisplayCarrierInfo = mFlightSegment.getDisplayCarrier();
                mDepartureInfo = mFlightSegment.getDepartureInfo();
                mArrivalInfo = mFlightSegment.getArrivalInfo();
            }
        }
    }

    /**
     * Fetches the complementary model for the same route and date, so the screen can combine live
     * status with schedule details.
     */
    private void getStatusOrSchedule() {
        FlightStatusRequest request;
        String depCode = mDepartureInfo.getAirport().getCode();
        String arrCode = mArrivalInfo.getAirport().getCode();
        // Route key built from both airport codes, for example departure "SEA" and arrival "LAX"
        // give "SEA-LAX".
        String boardCode = depCode + "-" + arrCode;

        // Reparses the scheduled local time from the "EEE, MMM dd, yyyy h:mm a" display pattern
        // into the "yyyy-MM-dd" form the requests use.
        String dateString = AlaskaDateUtil.formatDate(mDepartureInfo.getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");

        ThemeService theme = themeService.getValue();
        // With no theme service or no color tokens the untinted progress dialog is created instead
        // of the themed one.
        BasicTokens.ColorTokens palette = theme != null ? theme.getColors() : null;

        if (palette != null) {
            mProgressDialog = AlaskaProgressDialog.Companion.createThemedProgressDialog(
                    requireContext(), requireContext().getString(R.string.loading), palette
            );
        } else {
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(
                    requireContext(), requireContext().getString(R.string.loading)
            );
        }
        // Shown before the request goes out; the success or error listener closes it later.
        mProgressDialog.show();

        // Status data asks for the route's schedules on that date, and schedule data asks for the
        // marketed flight's status. Each response feeds the listener that merges it into the
        // screen.
        if (mIsStatusData) {
            VolleyServiceManager.getInstance(getContext()).getFlightSchedules(boardCode, dateString, flightScheduleResponseListener(), errorListener());
        } else {
            // Airline and flight number come from the marketing carrier, not the display carrier.
            String flightNumber = mMarketedBy.getFlightNumber();
            String airlineCode = mMarketedBy.getAirline().getCode();
            request = new FlightStatusRequest(airlineCode, flightNumber, dateString, boardCode, false);
            VolleyServiceManager.getInstance(getContext()).getFlightStatus(
                    request,
                    flightStatusListener(),
                    errorListener());
        }
    }

    /**
     * Rebuilds every derived field from whichever models are present, then redraws. In schedule
     * mode the first leg of the received status is used; in status mode the original leg index is
     * kept. Leg-status and status values win, and segment values fill the gaps.
     */
    private void loadData() {
        // In schedule mode this always takes index 0, matching the reset done in
        // flightStatusListener.
        mFlightLegStatus = (mFlightStatus != null && mFlightStatus.getFlightLegStatuses() != null) ? mFlightStatus.getFlightLegStatuses().get(mIsStatusData ? mStatusIndex : 0) : null;
        mFlightSegment = (mFlightSchedule != null && mFlightSchedule.getFlightSegments() != null) ? mFlightSchedule.getFlightSegments().get(mSegmentIndex) : null;
        // Same brand fallback as onCreate, repeated because the schedule may have just arrived
        // from the network.
        if (mFlightSegment != null && TextUtils.isEmpty(mFlightSegment.getBrand())) {
            // fall back to the schedule's brand when the segment has none
            if (mFlightSchedule != null) {
                mFlightSegment.setBrand(mFlightSchedule.getBrand());
            }
        }
        
        // A leg endpoint replaces the segment endpoint entirely, so live actual and estimated
        // times, gates and terminals come from the status when available.
        mDepartureInfo = (mFlightLegStatus != null && mFlightLegStatus.getDepartureInfo() != null) ? mFlightLegStatus.getDepartureInfo() : mFlightSegment.getDepartureInfo();
        mArrivalInfo = (mFlightLegStatus != null && mFlightLegStatus.getArrivalInfo() != null) ? mFlightLegStatus.getArrivalInfo() : mFlightSegment.getArrivalInfo();
        mDisplayCarrierInfo = (mFlightStatus != null && mFlightStatus.getDisplayCarrier() != null) ? mFlightStatus.getDisplayCarrier() : mFlightSegment.getDisplayCarrier();
        mOperatedBy = (mFlightStatus != null && mFlightStatus.getOperatedBy() != null) ? mFlightStatus.getOperatedBy() : mFlightSegment.getOperatedBy();
        mMarketedBy = (mFlightStatus != null && mFlightStatus.getMarketedBy() != null) ? mFlightStatus.getMarketedBy() : mFlightSegment.getMarketedBy();
        // The new-airport fields are read from the leg status with no segment fallback, so this
        // step needs a leg status to be present.
        newDepartureAirport = mFlightLegStatus.getNewDepartureAirport();
        newArrivalAirport = mFlightLegStatus.getNewArrivalAirport();

        // Calls the lifecycle method directly with the stored root view and no saved state to
        // re-render every row. This also re-sends the analytics page event and re-evaluates the
        // status pill.
        onViewCreated(view, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity title is reset on each resume, so it wins over any title set while this
        // fragment was paused.
        getActivity().setTitle(getString(R.string.flight_info));
    }

    /**
     * Each time the view is created, a new progress dialog and network request start. The request
     * begins before onViewCreated, so a response always finds the rows already inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_flight_info, container, false);
        // The button handler reads the derived fields at click time, so it uses whatever loadData
        // last merged.
        view.findViewById(R.id.fragment_flight_info_button_track_flight).setOnClickListener(v -> onTrackFlightClick());

        // Refresh or get flight data
        getStatusOrSchedule();

        initializeTheme();

        return view;
    }

    /**
     * Applies theme colors and typography to the header texts, city labels, info rows and track
     * button. It returns without changes when the activity is gone or either token set is null.
     */
    private void initializeTheme() {
        // Cache basic tokens and UI tokens
        BasicTokens.ColorTokens basicTokens = themeService.getValue().getColors();
        UITokens.Buttons uiTokens = themeService.getValue().getUiButtonColors();

        if (getActivity() == null || themeService.getValue() == null || basicTokens == null || uiTokens == null)
            return;

        // Header texts use standard color, while the operated-by and route lines use muted color
        // with smaller body styles.
        TextView themeAlaskaTitle = view.findViewById(R.id.fragment_flight_info_textview_airline_name);
        themeAlaskaTitle.setTextColor(ColorAccessor.getTextStandard(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeAlaskaTitle, TypographyStyle.headingMd);

        TextView themeFlightNumberTitle = view.findViewById(R.id.item_flight_info_details_textview_flight_number);
        themeFlightNumberTitle.setTextColor(ColorAccessor.getTextStandard(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeFlightNumberTitle, TypographyStyle.headingSm);

        TextView themeOperatedBy = view.findViewById(R.id.item_flight_info_details_textview_operated_by);
        themeOperatedBy.setTextColor(ColorAccessor.getTextMuted(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeOperatedBy, TypographyStyle.bodyXs);

        TextView themeCityDepArr = view.findViewById(R.id.item_flight_info_details_textview_departure_and_arrival_cities);
        themeCityDepArr.setTextColor(ColorAccessor.getTextMuted(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeCityDepArr, TypographyStyle.bodySm);

        // The struck-through old-city labels get the same styling as the current city labels, so a
        // changed airport reads as a pair.
        TextView themeOldDepCity = view.findViewById(R.id.fragment_flight_info_old_departure_city);
        themeOldDepCity.setTextColor(ColorAccessor.getTextStandard(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeOldDepCity, TypographyStyle.headingSm);

        TextView themeDepCity = view.findViewById(R.id.fragment_flight_info_departure_city);
        themeDepCity.setTextColor(ColorAccessor.getTextStandard(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeDepCity, TypographyStyle.headingSm);

        // Arrivals Cities
        TextView themeOldArrCity = view.findViewById(R.id.fragment_flight_info_old_arrival_city);
        themeOldArrCity.setTextColor(ColorAccessor.getTextStandard(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeOldArrCity, TypographyStyle.headingSm);

        TextView themeArrCity = view.findViewById(R.id.fragment_flight_info_arrival_city);
        themeArrCity.setTextColor(ColorAccessor.getTextStandard(basicTokens));
        ViewExtensionsKt.applyCurrentThemeTypography(themeArrCity, TypographyStyle.headingSm);

        // Applying theme to rows
        applyThemeToInfoRow(R.id.fragment_flight_info_departure, basicTokens);
        // Each info row is an included layout with the same label and value ids, which
        // applyThemeToInfoRow relies on.
        applyThemeToInfoRow(R.id.fragment_flight_info_departure_scheduled, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_departure_actual, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_departure_terminal, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_departure_gate, basicTokens);

        applyThemeToInfoRow(R.id.fragment_flight_info_arrival, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_arrival_scheduled, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_arrival_actual, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_arrival_terminal, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_arrival_gate, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_stops, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_meals, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_plane_type, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_distance, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_duration, basicTokens);
        applyThemeToInfoRow(R.id.fragment_flight_info_schedule, basicTokens);

        // Buttons
        View fragmentFlightInfo = view.findViewById(R.id.fragment_flight_info_button_track_flight);
        // The button is styled only when it is a TextView or a subclass; any other view type keeps
        // its layout styling.
        if (fragmentFlightInfo instanceof TextView) {
            TextView themeFlightNumberDetails = (TextView) fragmentFlightInfo;
            themeFlightNumberDetails.setTextColor(ColorAccessor.getButtonSecondaryText(uiTokens));
            ViewExtensionsKt.applyCurrentThemeTypography(themeFlightNumberDetails, TypographyStyle.bodyDefault);
        }
    }

    /**
     * Finds the row by id, then its label and value children by the shared row ids. A missing row
     * or child is skipped rather than failing.
     */
    private void applyThemeToInfoRow(int rowId, BasicTokens.ColorTokens basicTokens) {

        View mRow = view.findViewById(rowId);
        if (mRow != null) {
            TextView mTextViewLabel = mRow.findViewById(R.id.item_flight_info_row_textview_label);
            TextView mTextViewName = mRow.findViewById(R.id.item_flight_info_row_textview_value);

            if (mTextViewLabel != null) {
                mTextViewLabel.setTextColor(ColorAccessor.getTextStandard(basicTokens));
                ViewExtensionsKt.applyCurrentThemeTypography(mTextViewLabel, TypographyStyle.bodyDefault);
            }
            if (mTextViewName != null) {
                mTextViewName.setTextColor(ColorAccessor.getTextStandard(basicTokens));
                ViewExtensionsKt.applyCurrentThemeTypography(mTextViewName, TypographyStyle.bodyDefault);
            }
        }
    }

    /**
     * Shows a colored status pill only when departure is within the window from 24 hours ahead to
     * 12 hours past. Outside that window the layout's visibility is left unchanged.
     */
    private void initStatusView(TextView statusTextView, View statusLayout) {
        BasicTokens.ColorTokens basicTokens = themeService.getValue().getColors();

        // The departure endpoint is formatted to the display pattern and parsed back with the same
        // pattern to get epoch milliseconds for the comparison.
        long departureTimeAsMills = AlaskaDateUtil.convertTimeToMilliSeconds(AlaskaDateUtil.formatBestLocalDate(mDepartureInfo, "EEE, MMM dd, yyyy h:mm a"), "EEE, MMM dd, yyyy h:mm a");
        long currentTimeAsMills = System.currentTimeMillis();

        // Positive means departure is still ahead. 86400000 ms is 24 hours and 43200000 ms is 12
        // hours, so departure in 30 hours (108000000) is skipped, while departure 2 hours ago
        // (-7200000) is shown.
        long diff = departureTimeAsMills - currentTimeAsMills;

        // only show the status from 12 hours after to 24 hours before departure
        if (!(diff > 86400000L || diff < -43200000L)) {

            // When neither model is present, the pill shows the not-available state.
            StateFlightStatus flightStatus = StateFlightStatus.STATUS_NOT_AVAILABLE;
            if (mFlightStatus != null || mFlightLegStatus != null) {
                String status = mFlightLegStatus.getStatus(); // try to get the status from the leg status first
                if (status == null) {
                    status = mFlightStatus.getStatus(); // otherwise use the flight status
                }
                flightStatus = StateFlightStatus.getFlightStatus(status);
            }
            statusTextView.setText(flightStatus.toString());
            statusLayout.setVisibility(View.VISIBLE);

            // Change the color
            int backgroundColor = ContextCompat.getColor(requireContext(), R.color.white);
            // Without color tokens the text keeps its layout color and the background stays white.
            if (!(basicTokens == null)) {
                statusTextView.setTextColor(ColorAccessor.getTextStandard(basicTokens));
                ViewExtensionsKt.applyCurrentThemeTypography(statusTextView, TypographyStyle.bodyXs);
                // In-flight, scheduled and completed use the success tint; delayed uses warning;
                // refresh, canceled, diverted and not-available use error; any other state uses
                // info.
                backgroundColor = switch (flightStatus) {
                    case STATUS_INFLIGHT, STATUS_SCHEDULED, STATUS_COMPLETED -> ColorAccessor.getStatusSuccessSubtle(basicTokens);
                    case STATUS_DELAYED -> ColorAccessor.getStatusWarningSubtle(basicTokens);
                    case STATUS_REFRESH, STATUS_CANCELED, STATUS_DIVERTED, STATUS_NOT_AVAILABLE -> ColorAccessor.getStatusErrorSubtle(basicTokens);
                    default -> ColorAccessor.getStatusInfoSubtle(basicTokens);
                };
            }
            GradientDrawable background = new GradientDrawable();
            // getDimension already returns pixels; the casts drop the fraction.
            int paddingLeftRightDptoPixels = (int) getResources().getDimension(R.dimen.padding_small);
            int paddingTopBottomDptoPixels = (int) getResources().getDimension(R.dimen.padding_xsmall);

            int cornerRadiusDptoPixels = (int) getResources().getDimension(R.dimen.padding_xsmall);

            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(cornerRadiusDptoPixels);
            background.setColor(backgroundColor);
            statusTextView.setBackground(background);
            statusTextView.setPadding(
                    paddingLeftRightDptoPixels,
                    paddingTopBottomDptoPixels,
                    paddingLeftRightDptoPixels,
                    paddingTopBottomDptoPixels);
        }
    }

    /**
     * Adds this flight to the tracked list, keyed by marketed flight number, "yyyy-MM-dd" date and
     * both airport codes. A flight already cached under that key only brings up a notice;
     * otherwise the segment and status are stored, listeners are told, and the hosting activity
     * closes.
     */
    private void onTrackFlightClick() {
        FlightStatusRequest request;
        // The identity comes from the marketing carrier, as in getStatusOrSchedule, so both use
        // the same flight number.
        final String flightNumber = mMarketedBy.getFlightNumber();
        String airlineCode = mMarketedBy.getAirline().getCode();
        final String selectedDate = AlaskaDateUtil.formatDate(mDepartureInfo.getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
        String depCode = mDepartureInfo.getAirport().getCode();
        String arrCode = mArrivalInfo.getAirport().getCode();

        String boardCode = depCode + "-" + arrCode;

        // With status data and no matched schedule there is no segment. One is assembled from the
        // leg endpoints and the status carriers and push tags, so the cache and bus event always
        // receive a segment.
        if (mFlightSegment == null) {
            // build the segment to be used when tracking from the leg status
            mFlightSegment = new FlightSegment();
            mFlightSegment.setArrivalInfo(mFlightLegStatus.getArrivalInfo());
            mFlightSegment.setDepartureInfo(mFlightLegStatus.getDepartureInfo());
            mFlightSegment.setMarketedBy(mFlightStatus.getMarketedBy());
            mFlightSegment.setDisplayCarrier(mFlightStatus.getDisplayCarrier());
            mFlightSegment.setOperatedBy(mFlightStatus.getOperatedBy());
            mFlightSegment.setPushTags(mFlightStatus.getPushTags());
        }
        // This fallback fires only on a null brand, while the onCreate and loadData fallbacks also
        // treat an empty brand as missing.
        if (mFlightSchedule != null && mFlightSegment.getBrand() == null) {
            mFlightSegment.setBrand(mFlightSchedule.getBrand());
        }
        // The cache key codes are read from the segment, which loadData or the assembly above
        // keeps in step with the merged endpoints.
        String depCity = mFlightSegment.getDepartureInfo().getAirport().getCode();
        String arrCity = mFlightSegment.getArrivalInfo().getAirport().getCode();

        // A non-null lookup means this flight, date and route are already tracked, so nothing is
        // added.
        if (DataManager.getInstance().getSegmentDataManager().getSegment(getActivity(), flightNumber, selectedDate, depCity, arrCity) != null) {
            showAlreadyTrackingDialog();
        } else {

            // Stored at position 0; the same key fields are used as in the lookup above.
            DataManager.getInstance().getSegmentDataManager().addOrUpdateSegmentToCache(getActivity(), flightNumber, selectedDate, depCity, arrCity, 0, mFlightSegment);

            // Add to Flight Status list
            if (mFlightStatus != null) {

                // A single-leg status is cached directly. With several legs a new status request
                // is sent with null listeners, so its result is not handled by this fragment.
                if (mFlightStatus.getFlightLegStatuses().size() == 1) {
                    DataManager.getInstance().getFlightStatusDataManager().addOrUpdateFlightStatusInfoToCache(getActivity(), 0, mFlightStatus, airlineCode, flightNumber, selectedDate, boardCode, flightNumber);
                } else {
                    request = new FlightStatusRequest(airlineCode, flightNumber, selectedDate, boardCode, flightNumber, true);
                    VolleyServiceManager.getInstance(getActivity()).getFlightStatus(request, null, null);
                }
            }

            // Send broadcast to notify listeners
            BusProvider.getInstance().post(new Event(EventType.TRACKING_FLIGHT_ADDED, mFlightSegment));

            // Add Card Activity for App rating Feature.
            AppRatingManager.getInstance().addCardActivityCount(getActivity());

            // Closing the activity here means the already-tracking path is the only one that keeps
            // the user on this screen.
            getActivity().finish();
        }
    }

    /**
     * The OK button has no listener, so it only dismisses the notice.
     */
    private void showAlreadyTrackingDialog() {
        (new AlertDialog.Builder(getActivity()))
                .setMessage(getActivity().getString(R.string.already_tracking_flight))
                .setPositiveButton(getString(R.string.txtOK), null)
                .create().show();
    }

    /**
     * Runs once from the lifecycle and again from loadData after each merged response.
     * setUpFlightInfo runs first, then the departure rows, arrival rows, segment and schedule
     * rows, and the status pill last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpFlightInfo();

        // Departure and arrival rows use the same helpers with different endpoints; only the
        // actual-time row needs the isDeparture flag for its ETD or ETA prefix.
        setUpEndPointDate(view.findViewById(R.id.fragment_flight_info_departure), R.string.departure, mDepartureInfo);
        setUpEndPointScheduled(view.findViewById(R.id.fragment_flight_info_departure_scheduled), mDepartureInfo);
        setUpEndPointActual(view.findViewById(R.id.fragment_flight_info_departure_actual), mDepartureInfo, true);
        setUpEndPointTerminal(view.findViewById(R.id.fragment_flight_info_departure_terminal),
                view.findViewById(R.id.fragment_flight_info_departure_terminal_divider), mDepartureInfo);
        setUpEndPointGate(view.findViewById(R.id.fragment_flight_info_departure_gate), mDepartureInfo);

        setUpEndPointDate(view.findViewById(R.id.fragment_flight_info_arrival), R.string.arrival, mArrivalInfo);
        setUpEndPointScheduled(view.findViewById(R.id.fragment_flight_info_arrival_scheduled), mArrivalInfo);
        setUpEndPointActual(view.findViewById(R.id.fragment_flight_info_arrival_actual), mArrivalInfo, false);
        setUpEndPointTerminal(view.findViewById(R.id.fragment_flight_info_arrival_terminal),
                view.findViewById(R.id.fragment_flight_info_arrival_terminal_divider), mArrivalInfo);
        setUpEndPointGate(view.findViewById(R.id.fragment_flight_info_arrival_gate), mArrivalInfo);

        setUpStops(view.findViewById(R.id.fragment_flight_info_stops));
        setUpMeals(view.findViewById(R.id.fragment_flight_info_meals));
        setUpPlaneType(view.findViewById(R.id.fragment_flight_info_plane_type));
        setUpDistance(view.findViewById(R.id.fragment_flight_info_distance));
        setUpDuration(view.findViewById(R.id.fragment_flight_info_duration));
        setUpSchedule(view.findViewById(R.id.fragment_flight_info_schedule));
        // Sent on every render, so each merged response also logs another page view.
        AnalyticsManager.getInstance().trackPage("Flight Details", "Track Flights");
        TextView status = view.findViewById(R.id.fragment_flight_info_status);
        View layout = view.findViewById(R.id.fragment_flight_info_status_layout);
        initStatusView(status, layout);
    }

    private void setUpFlightInfo() {
        // Set flight number text.
        String formattedNumberString = getString(R.string.flight_num_format, mDisplayCarrierInfo.getFlightNumber());
        // The suffix names the operating carrier when its number differs from the displayed one,
        // otherwise the marketing carrier when that differs. For example, display "123" with an
        // operating flight "4567" gives the flight_num_format text followed by " (<operating
        // airline name> 4567)".
        if (!mOperatedBy.getFlightNumber().equalsIgnoreCase(mDisplayCarrierInfo.getFlightNumber())) {
            formattedNumberString += String.format(" (%s %s)", mOperatedBy.getAirline().getName(), mOperatedBy.getFlightNumber());
        } else if (!mMarketedBy.getFlightNumber().equalsIgnoreCase(mDisplayCarrierInfo.getFlightNumber())) {
            formattedNumberString += String.format(" (%s %s)", mMarketedBy.getAirline().getName(), mMarketedBy.getFlightNumber());
        }
        ((TextView) view.findViewById(R.id.item_flight_info_details_textview_flight_number)).setText(formattedNumberString);

        // for these carriers the brand image is determined by the segment's brand
        String brandCode = null;
        // Only a segment carries a brand; with status data alone brandCode stays null and the
        // generic logo path is used.
        if (mFlightSegment != null) {
            brandCode = mFlightSegment.getBrand();
        }
        String code = mDisplayCarrierInfo.getAirline().getCode();
        // The brand image is used only when the display carrier's code is one of these four and
        // the segment has a non-empty brand.
        boolean shouldShowBrandImage = "AS".equalsIgnoreCase(code) || "HA".equalsIgnoreCase(code) || "QX".equalsIgnoreCase(code) || "OO".equalsIgnoreCase(code);

        ImageView airlineLogo = (ImageView) view.findViewById(R.id.fragment_flight_info_imageview_airline_logo);
        TextView airlineName = (TextView) view.findViewById(R.id.fragment_flight_info_textview_airline_name);

        ViewGroup.LayoutParams layoutParams1 = airlineLogo.getLayoutParams();
        // The height is reset to the standard size before the branch, so a redraw after a larger
        // logo does not keep the larger height.
        layoutParams1.height = (int) getResources().getDimension(R.dimen.brand_logo_size);
        airlineLogo.setLayoutParams(layoutParams1);
        if (shouldShowBrandImage && !TextUtils.isEmpty(brandCode)) {
            // Brand "HA" gets the taller size and its own drawable; any other non-empty brand gets
            // the default branded drawable.
            if ("HA".equalsIgnoreCase(brandCode)) {
                layoutParams1.height = (int) getResources().getDimension(R.dimen.ha_brand_logo_size);
                airlineLogo.setLayoutParams(layoutParams1);
                airlineLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.st_hawaii));
            } else {
                airlineLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.st_alaska_air));
            }
            airlineLogo.setVisibility(View.VISIBLE);
            airlineName.setVisibility(View.GONE);
        } else {
            boolean hasLogo = false;
            // Looks up the small-logo key in the shared map, for example code "XX" becomes
            // "XX-st".
            String airlineCode = code + "-st"; // will use the small logo

            if (Constants.getLogoMapAirlineCodes().containsKey(airlineCode)) {
                hasLogo = true;
                airlineLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), Constants.getLogoMapAirlineCodes().get(airlineCode)));
            }

            if (hasLogo) {
                airlineLogo.setVisibility(View.VISIBLE);
                airlineName.setVisibility(View.GONE);
            } else {
                // Without a mapped logo the airline name is shown as text in place of the image.
                airlineName.setText(mDisplayCarrierInfo.getAirline().getName());
                airlineName.setVisibility(View.VISIBLE);
                airlineLogo.setVisibility(View.GONE);
            }
        }

        TextView operatedBy = (TextView) view.findViewById(R.id.item_flight_info_details_textview_operated_by);
        // Show the operating airline unless it is AS
        if (mOperatedBy != null) {
            // The label's visibility is only ever set to VISIBLE here, so a label shown by an
            // earlier render stays visible.
            String airlineOperatedText = mOperatedBy.getAirline().getName();
            if (!TextUtils.isEmpty(airlineOperatedText) && !mOperatedBy.getAirline().getCode().equalsIgnoreCase("AS")) {
                operatedBy.setText(String.format("%s %s", getResources().getString(R.string.operated_by), airlineOperatedText));
                operatedBy.setVisibility(View.VISIBLE);
            }

        }
        
        // Route line built from both airport locations using the cities_format resource.
        final String depAiport = getString(R.string.cities_format,
                mDepartureInfo.getAirport().getLocation(),
                mArrivalInfo.getAirport().getLocation());
        TextView depAndArrCity = (TextView) view.findViewById(R.id.item_flight_info_details_textview_departure_and_arrival_cities);
        depAndArrCity.setText(depAiport);

        // Set cities text.
        TextView depCity = (TextView) view.findViewById(R.id.fragment_flight_info_departure_city);
        // Each city label shows the location and the airport code via city_name_and_code;
        // populateAirportChange may replace it right after.
        String formattedDepCityStr = getString(R.string.city_name_and_code,
                mDepartureInfo.getAirport().getLocation(),
                mDepartureInfo.getAirport().getCode());
        depCity.setText(formattedDepCityStr);

        TextView arrCity = (TextView) view.findViewById(R.id.fragment_flight_info_arrival_city);
        String formattedArrCityStr = getString(R.string.city_name_and_code,
                mArrivalInfo.getAirport().getLocation(),
                mArrivalInfo.getAirport().getCode());
        arrCity.setText(formattedArrCityStr);


        // Runs after both labels are set, so a changed airport overwrites the planned one and
        // moves it to the struck-through label.
        populateAirportChange(newDepartureAirport, depCity, formattedDepCityStr, R.id.fragment_flight_info_old_departure_city);

        populateAirportChange(newArrivalAirport, arrCity, formattedArrCityStr, R.id.fragment_flight_info_old_arrival_city);
    }

    /**
     * With a non-null newAirport, the old label shows the planned airport struck through and the
     * main label shows the new one. With null, neither label is touched.
     */
    private void populateAirportChange(Airport newAirport, TextView airportView, String formattedOldAirportCityString, int oldAirportView) {
        if (newAirport != null) {
            String formattedNewAirportString = getString(R.string.city_name_and_code, newAirport.getLocation(), newAirport.getCode());
            TextView old = (TextView) view.findViewById(oldAirportView);
            old.setText(formattedOldAirportCityString);
            // OR-ing the flag keeps the existing paint flags while adding strike-through.
            old.setPaintFlags(old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            old.setVisibility(View.VISIBLE);
            airportView.setText(formattedNewAirportString);
        }
    }

    /**
     * Each row layout has the same label and value ids, so one helper fills any row.
     */
    private void setRowValues(View parent, String label, String value) {
        TextView l = (TextView) parent.findViewById(R.id.item_flight_info_row_textview_label);
        TextView v = (TextView) parent.findViewById(R.id.item_flight_info_row_textview_value);
        l.setText(label);
        v.setText(value);
    }

    private void setUpEndPointDate(View section, int labelId, FlightEndPoint endPoint) {
        // The date row reformats the scheduled local time to "MM/dd/yyyy"; the scheduled row below
        // shows only "h:mm a".
        String dateString = AlaskaDateUtil.formatDate(endPoint.getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a", "MM/dd/yyyy");
        setRowValues(section, getString(labelId), dateString);
    }

    private void setUpEndPointScheduled(View section, FlightEndPoint endPoint) {
        String dateString = AlaskaDateUtil.formatDate(endPoint.getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a", "h:mm a");
        setRowValues(section, getString(R.string.scheduled), dateString);
    }

    /**
     * Uses the actual time when it is non-empty, else the estimated time prefixed with the ETD or
     * ETA text, else the unavailable text.
     */
    private void setUpEndPointActual(View section, FlightEndPoint endPoint, boolean isDeparture) {
        String dateString = getString(R.string.unavailable);
        if (endPoint.getActualLocalDateTime() != null && endPoint.getActualLocalDateTime().length() > 0) {
            dateString = AlaskaDateUtil.formatDate(endPoint.getActualLocalDateTime(),
                    "EEE, MMM dd, yyyy h:mm a", "h:mm a");
        } else if (endPoint.getEstimatedLocalDateTime() != null && endPoint.getEstimatedLocalDateTime().length() > 0) {
            dateString = (isDeparture ? getString(R.string.etd) : getString(R.string.eta)) +
                    AlaskaDateUtil.formatDate(endPoint.getEstimatedLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "h:mm a");
        }
        setRowValues(section, getString(R.string.actual), dateString);
    }

    /**
     * The terminal row and its divider are shown or hidden together, so an empty terminal leaves
     * no stray divider.
     */
    private void setUpEndPointTerminal(View section, View divider, FlightEndPoint endPoint) {
        String value = endPoint.getTerminal();
        if (!TextUtils.isEmpty(value)) {
            setRowValues(section, getString(R.string.terminal), value);
            section.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            section.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty gate shows the unavailable text.
     */
    private void setUpEndPointGate(View section, FlightEndPoint endPoint) {
        String textValue = getString(R.string.unavailable);
        if (endPoint.getGate() != null && endPoint.getGate().length() > 0) {
            textValue = endPoint.getGate();
        }
        setRowValues(section, getString(R.string.gate), textValue);
    }

    /**
     * A missing segment or a count of zero or less shows the nonstop text; a positive count is
     * shown as the plain number.
     */
    private void setUpStops(View stops) {
        int stopsNumber = 0;
        if (mFlightSegment != null) {
            stopsNumber = mFlightSegment.getStopCount();
        }

        String stopValue = getString(R.string.nonstop);
        if (stopsNumber > 0) {
            stopValue = String.valueOf(stopsNumber);
        }
        setRowValues(stops, getString(R.string.stops), stopValue);
    }

    /**
     * A missing segment or null meals shows unavailable, while an empty meals string shows the
     * no-meal text instead.
     */
    private void setUpMeals(View section) {
        String meals = getString(R.string.unavailable);
        if (mFlightSegment != null && mFlightSegment.getMeals() != null) {
            meals = mFlightSegment.getMeals();
        }

        if (meals.length() == 0) {
            meals = getString(R.string.no_meal_available);
        }

        setRowValues(section, getString(R.string.meals), meals);
    }

    private void setUpPlaneType(View section) {
        String value = getString(R.string.unavailable);
        if (mFlightSegment != null) {
            if (mFlightSegment.getAircraft() != null && mFlightSegment.getAircraft().length() > 0) {
                value = mFlightSegment.getAircraft();
            }
        }
        setRowValues(section, getString(R.string.plane_type), value);
    }

    /**
     * Only a positive mileage is formatted with miles_format; zero or negative shows unavailable.
     */
    private void setUpDistance(View section) {
        String value = getString(R.string.unavailable);
        if (mFlightSegment != null) {
            if (mFlightSegment.getMiles() > 0) {
                value = getString(R.string.miles_format, mFlightSegment.getMiles());
            }
        }
        setRowValues(section, getString(R.string.distance), value);
    }

    private void setUpDuration(View section) {
        String textValue = getString(R.string.unavailable);

        if (mFlightSegment != null && mFlightSegment.getDurationMinutes() > 0) {
            int minutes = mFlightSegment.getDurationMinutes();
            // Splits minutes into hours and the remainder, for example 135 gives 2 followed by the
            // hrs text, then 15 followed by the min text.
            textValue = (minutes / 60) + getString(R.string.hrs) + ((minutes - (60 * (minutes / 60))) + getString(R.string.min));
        }
        setRowValues(section, getString(R.string.duration), textValue);
    }

    /**
     * The weekly schedule exists only on the schedule model, so status-only screens show
     * unavailable here.
     */
    private void setUpSchedule(View section) {
        String schedule = getString(R.string.unavailable);
        if (mFlightSchedule != null) {
            if (mFlightSchedule.getWeeklySchedule() != null && mFlightSchedule.getWeeklySchedule().length() > 0) {
                schedule = mFlightSchedule.getWeeklySchedule();
            }
        }
        setRowValues(section, getString(R.string.schedule), schedule);
    }

    /**
     * Used in status mode, where mFlightStatus is already set. It scans every segment of every
     * returned schedule for one whose marketed flight number matches the status's, ignoring case.
     * Each match adopts that schedule and segment and redraws, so with several matches the last
     * one wins and the screen renders once per match. No match leaves the screen as it was.
     */
    private Response.Listener<FlightScheduleResponse> flightScheduleResponseListener() {
        return flightScheduleResponse -> {
            // A response for a screen already left (or turned) has no context or window left to draw in.
            if (!isAdded()) return;
            // callback for flight schedules.
            mProgressDialog.dismiss();
            if (flightScheduleResponse != null &&
                    flightScheduleResponse.getFlightSchedules() != null &&
                    flightScheduleResponse.getFlightSchedules().size() > 0) {

                for (FlightSchedule flightSchedule : flightScheduleResponse.getFlightSchedules()) {
                    for (int i = 0; i < flightSchedule.getFlightSegments().size(); i++) {
                        final FlightSegment flightSegment = flightSchedule.getFlightSegments().get(i);
                        if (flightSegment.getMarketedBy().getFlightNumber().equalsIgnoreCase(mFlightStatus.getMarketedBy().getFlightNumber())) {
                            mFlightSchedule = flightSchedule;
                            mFlightSegment = flightSegment;
                            mSegmentIndex = i;
                            loadData();
                        }
                    }
                }
            }
        };
    }

    /**
     * Errors only close the dialog; the screen keeps the data parsed from the arguments.
     */
    private Response.ErrorListener errorListener() {
        return error -> {
            if (!isAdded()) return;
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        };
    }

    /**
     * Used in schedule mode. A non-empty status replaces mFlightStatus, selects its first leg and
     * triggers a full redraw. A null or empty response leaves the schedule-only view as it is.
     */
    private Response.Listener<FlightStatus> flightStatusListener() {
        return status -> {
            if (!isAdded()) return;
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (status != null && status.getFlightLegStatuses() != null && status.getFlightLegStatuses().size() > 0) {
                mFlightStatus = status;
                mStatusIndex = 0;
                loadData();
            }
        };
    }
}
