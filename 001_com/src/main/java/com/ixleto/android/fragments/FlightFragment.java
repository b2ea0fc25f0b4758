package com.ixleto.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.checkin.viewmodel.CheckInViewModel;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState;
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel;
import com.ixleto.android.fragments.interfaces.FlightCardInterface;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.JavaCoroutinesHelperKt;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.compose.views.CustomBannerView;
import com.ixleto.android.utils.flight.HawaiianFlightUtil;
import com.ixleto.android.utils.states.StateFlightBoardingStatus;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.viewmodel.ancillary.FirstClassUpgradeViewModel;
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel;
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel;
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel;
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel;
import com.ixleto.android.viewmodel.seatupsell.SeatUpsellViewModel;
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.ixleto.android.views.flightcard.FlightSeatBadgeState;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.Unit;
import models.reservation_details.ReservationDetailsResponse;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class FlightFragment extends Fragment
{
    public static final int INTERNATIONAL_TRAVEL_REQUEST_CODE = 1;
    public static final int CONTACT_TRACING_INTERSTITIAL = 1024;

    private final String TAG = "FlightFragment";
    /**
     * Static, so every instance shares one lazily resolved theme service.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    protected Reservation mReservation;
    private String mConfirmationCode;
    protected FlightSegment mFlightSegment;
    protected int mSegmentIndex = 0;
    protected StateFlightWindow mStateFlightWindow;
    protected StateFlightStatus mStateFlightStatus;
    private StateFlightBoardingStatus mStateFlightBoardingStatus;
    protected boolean isTrackingCard = false;
    private boolean isNewlyTrackedFlight = false;
    private AlertDialog checkinDialog;
    private FlightsViewModel flightsViewModel;
    private CheckInViewModel checkInViewModel;
    private ContactTracingViewModel contactTracingViewModel;
    private boolean sendAnalyticsAfterLoading = false;
    private boolean dataIsLoaded = false;
    private Flight mFlight;
    private FlightStatus mFlightStatus;
    private boolean showBoardingStatus = false;
    private DayOfFlight mDayOfFlight;
    private ConstraintLayout mRootConstraintLayout;
    private ComposeView mFlightNumberSection;
    private ComposeView mAlaskaConfirmSection;
    private View mAlaskaConfirmationSectionDivider;

    private ComposeView mPartnerConfirmationSection;
    private View mPartnerConfirmationSectionDivider;

    protected AirlineFlight mDisplayCarrier;
    protected FlightEndPoint mDepartureInfo;
    protected FlightEndPoint mArrivalInfo;
    private ComposeView mFlightSeatBadge;
    private FlightSeatBadgeState mSeatBadgeState = FlightSeatBadgeState.NONE;
    private LinearLayout mFlightDetailsButton;
    private View mFlightDetailsDivider;

    private LinearLayout mViewFoodMenuButton;
    private String mPreorderCabin;
    private Button mBoardingPassButton;
    private Button mCheckInButton;

    private Button mSeatsButton;
    private View mArrivalInfoLinearLayout;
    private View alaskaConfirmationSection;
    private TextView boardingInfoTextView;
    private View mBoardingInfoLayout;
    private View mBoardingInfoDivider;
    private View mDepartureInfoLinearLayout;
    private LinearLayout mLayoutSeatAndCheckInContainer;
    private View departureInfoDivider;
    private View arrivalInfoDivider;
    private View dividerCheckinSeatsBtn;
    private View dividerBoardingButton;
    private View tabDivider;
    private View travelDocsDivider;
    private View travelDocsBannerDivider;
    private View dividerBoardingInfo;
    private View flightChangeReservationDivider;
    private LinearLayout mPassengersButton;
    private View mSeatsDividerView;
    private View mTravelersDividerView;
    private View travelDocsRequiredInfoBanner;
    private LinearLayout travelDocsButton;
    private ImageView travelDocsIcon;
    private LinearLayout ebtButton;
    private View mClearSecurityLineView;
    private LinearLayout mClearSecurityLineButton;
    private LinearLayout mWaitListsButton;
    private LinearLayout mListSeatsButton;
    private View mWaitListDivider;
    @Deprecated(since = "Use checkedBagsButton instead")
    private View ebtDividerView;
    private View mFoodDividerView;
    private View mContactTracingDividerView;
    private LinearLayout mContactTracingButton;
    private TextView mContactTracingStatus;
    private View mFeedbackLinkSection;

    private ComposeView checkedBagsButton;
    private TextView reserveSecurityLineTextView;
    private TextView mLastUpdatedTime;
    private String mLastUpdatedTimeString;
    private LinearLayout mFlightActionButtonContainer;
    private ComposeView mFlightActionButtonComposeView;
    private LinearLayout mDiversionInfoSection;
    private ComposeView mHawaiianAirlinesFlightAdvisoryBanner;
    private ComposeView disruptionSection;
    private TextView mStandbyTextView;
    private TextView mWaitlistedTextView;
    private ComposeView addBagsButton;
    private View calendarDivider;
    private LinearLayout mCalendarButton;
    private ComposeView changeReservationButton;
    private ComposeView addBagsBannerComposeView;
    private ComposeView errorBannerView;
    private LinearLayout errorBannerContainer;
    private ComposeView seatPurchaseSuccessBannerComposeView;


    private final Lazy<DocVerificationViewModel> docVerificationViewModel =
            KoinJavaComponent.inject(DocVerificationViewModel.class);
    private final Lazy<TimaticViewModel> timaticViewModel = KoinJavaComponent.inject(TimaticViewModel.class);
    private final Lazy<ExpressCheckInViewModel> expressCheckInViewModel =
            KoinJavaComponent.inject(ExpressCheckInViewModel.class);
    private final Lazy<FirstClassUpgradeViewModel> fcUpgradeViewModel =
            KoinJavaComponent.inject(FirstClassUpgradeViewModel.class);
    private final Lazy<ClearSecurityLineViewModel> clearSecurityLineViewModel =
            KoinJavaComponent.inject(ClearSecurityLineViewModel.class);
    private final Lazy<BagTrackingViewModel> bagTrackingViewModel =
            KoinJavaComponent.inject(BagTrackingViewModel.class);
    private final Lazy<FeatureManager> featureManager =
            KoinJavaComponent.inject(FeatureManager.class);
    /**
     * Resolved eagerly when the fragment is constructed, unlike the lazy injections around it.
     */
    private final HawaiianFlightUtil hawaiianFlightUtil =
            KoinJavaComponent.get(HawaiianFlightUtil.class);
    private final Lazy<BoardingPassViewModel> boardingPassViewModel =
            KoinJavaComponent.inject(BoardingPassViewModel.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel =
            KoinJavaComponent.inject(NewReservationViewModel.class);
    private final Lazy<SeatUpsellViewModel> seatUpsellViewModel =
            KoinJavaComponent.inject(SeatUpsellViewModel.class);

    private CheckInRouteState checkInRouteState = null;
    private boolean isReservationChangeActivityLaunched=false;
    private FlightCardInterface flightCardInterface = null;

    public static FlightFragment newInstance(int segmentIndex, Reservation reservation, ReservationDetailsResponse reservationDetailsResponse, boolean isTDC) {
        final FlightFragment newFragment = new FlightFragment();
        final Bundle arguments = new Bundle();
        // A Bundle cannot hold these objects, so they travel as JSON and are parsed back in
        // loadReservationFromActivityOrArgs.
        arguments.putString("extra_reservation", new Gson().toJson(reservation));
        arguments.putString("extra_reservation_details", new Gson().toJson(reservationDetailsResponse));
        arguments.putInt("INDEX", segmentIndex);
        // Stored under OPEN_FOOD. It is later passed to setTriggerFoodMenu.
        arguments.putBoolean("OPEN_FOOD",isTDC);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    /**
     * The string is parsed as FlightSegment JSON in getDataFromBundle.
     */
    public static FlightFragment newInstance(String flight){
        final FlightFragment newFragment = new FlightFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("flight_Segment_data", flight);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Sync security line appointment details in onResume so updates are reflected on the flight card.
        if(!isTrackingCard && mReservation != null && mFlight != null && !shouldHideSecurityLine()){
                clearSecurityLineViewModel.getValue().syncSecurityLineAppointmentDetailsFromApi(requireContext(),mFlight.getDepartureInfo().getAirport().getCode(),mReservation.getConfirmationCode(),mFlight);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        flightsViewModel = ViewModelCompat.getViewModel(this, FlightsViewModel.class);
        setHasOptionsMenu(true);
        BasicTokens.ColorTokens colorTokens = themeService.getValue().getColors();
        // The themed dialog is used only when theme colors are available. Otherwise the plain
        // dialog is used.
        if(colorTokens!=null){
            checkinDialog = AlaskaProgressDialog.Companion.createThemedProgressDialog(requireActivity(), getString(R.string.loading),colorTokens);
        }else {
            checkinDialog = AlaskaProgressDialog.Companion.createProgressDialog(requireActivity(), getString(R.string.loading));
        }
        BusProvider.getInstance().register(this);
        // Arguments are absent when the fragment was not built through newInstance.
        if (getArguments() != null)
        {
            getDataFromBundle();
        }
        // This view model is constructed directly with the data and network singletons, not
        // injected.
        contactTracingViewModel = new ContactTracingViewModel(DataManager.getInstance(),VolleyServiceManager.getInstance(getActivity()));
    }

    //Reloads flight data when the food preorder web view finishes successfully
    private final ActivityResultLauncher<Intent> preorderFoodWebViewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadDataAsync(true, false);
        }
    });

    //Listens and updates Reservation from SDC
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Each result code gets its own branch, and codes not listed are ignored.
        // flightCardInterface must be non-null by the time a result is delivered, because every
        // handled branch dereferences it.
        if (result.getResultCode() == Activity.RESULT_OK) {
            flightCardInterface.updateReservationFromSDC();
            isReservationChangeActivityLaunched=false;
        }else if (result.getResultCode() == 12) {
            flightCardInterface.onSameDayChangeFailed();
        } else if(result.getResultCode() == 1001){
            // The pending eligibility check is recorded for this segment before the reservation
            // refresh starts.
            flightCardInterface.setPendingSeatChangeEligibilityCheck(mSegmentIndex);
            handleChangeToUnpaidSeatSuccess();
        }else if(result.getResultCode() == 1002){
            flightCardInterface.setPendingSeatChangeEligibilityCheck(mSegmentIndex);
            handleChangeToPaidSeatSuccess();
        }else if(isNewCheckInEligibilityEnabled() &&
                (result.getResultCode() == 3001 ||
                        (result.getResultCode() == Activity.RESULT_CANCELED && isReservationChangeActivityLaunched))){
            handleReservationChangeBackButton();
            isReservationChangeActivityLaunched=false;
        }
    });

    private FlightForUpgrade flightForUpgrade = null;

    private boolean isBagTrackingBagRoutingBelongsToFlight = false;
    private boolean isBagRouteObserved = false;

    private void handleChangeToUnpaidSeatSuccess() {
        triggerRefreshReservation();
        checkSeatsAncillary();
    }

    /**
     * Same refresh as an unpaid change, plus the purchase confirmation banner.
     */
    private void handleChangeToPaidSeatSuccess() {
        triggerRefreshReservation();
        checkSeatsAncillary();
        // The result can arrive while the view is gone. The banner is touched only while a view
        // exists.
        if (getView() != null ) {
            seatPurchaseSuccessBannerComposeView.setVisibility(View.VISIBLE);
            CustomBannerView.INSTANCE.setContentSeatPurchaseSuccessful(seatPurchaseSuccessBannerComposeView);
        }
    }
    private void triggerRefreshReservation() {
        // Reloads the card data. The event below lets bus subscribers react to the seat change.
        loadDataAsync(false, true);
        BusProvider.getInstance().post(new Event(EventType.RESERVATION_PASSENGER_SEAT_UPDATED, null));
    }

    /**
     * Loads relevant data from the fragment arguments
     */
    void getDataFromBundle()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Segment JSON means this is a tracking card built by newInstance(String). Otherwise
            // the card is backed by a reservation.
            if (bundle.getString("flight_Segment_data") != null)
            {
                mFlightSegment = new Gson().fromJson(bundle.getString("flight_Segment_data"), FlightSegment.class);
                isTrackingCard = true;
            }
            else
            {
                loadReservationFromActivityOrArgs(bundle);

                // If neither the host nor the arguments supply a reservation, the reservation
                // fields stay unset.
                if(mReservation!=null){

                    initializeReservationFields(bundle);

                    fetchReservationDetailsFromCacheIfNeeded();

                    // Set to false only after a reservation was found.
                    isTrackingCard = false;
                }
            }
        }
    }

    private void loadReservationFromActivityOrArgs(Bundle bundle) {
        // A reservation held by the host interface wins over the serialized copy in the arguments.
        // The JSON strings are then removed, so a later call to getDataFromBundle cannot fall back
        // to the older copy.
        if (flightCardInterface != null && flightCardInterface.getReservation() != null) {
            mReservation = flightCardInterface.getReservation();
            reservationDetailsResponse = flightCardInterface.getReservationDetails();
            bundle.remove("extra_reservation");
            bundle.remove("extra_reservation_details");
        } else if (bundle.getString("extra_reservation") != null) {
            mReservation = new Gson().fromJson(bundle.getString("extra_reservation"), Reservation.class);
            reservationDetailsResponse = new Gson().fromJson(bundle.getString("extra_reservation_details"), ReservationDetailsResponse.class);
        }
    }

    private void initializeReservationFields(Bundle bundle) {
        mConfirmationCode = mReservation.getConfirmationCode();
        // Clamps the requested index to the last trip. For example, INDEX 3 with two trips gives
        // 1. A negative INDEX is not raised to 0. This assumes at least one trip, and the chosen
        // trip must have at least one flight.
        mSegmentIndex = Math.min(bundle.getInt("INDEX", 0), mReservation.getTrips().size() - 1);
        flightsViewModel.setTriggerFoodMenu(bundle.getBoolean("OPEN_FOOD",false));
        // The day-of-flight request is built from the first flight of the selected trip.
        Flight mFlightFirstSegment = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
        mDayOfFlight = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightInfo(getContext(),
                RequestUtil.INSTANCE.makeDayOfFlightRequestObject(mReservation.getConfirmationCode(), mFlightFirstSegment, mReservation.getPassengers()));
    }

    private ReservationDetailsResponse reservationDetailsResponse;
    private ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment reservationDetailsSegment;

    private void fetchReservationDetailsFromCacheIfNeeded() {
        // Details already supplied by the host or the arguments are kept. The cache is read only
        // when they are missing.
        if (reservationDetailsResponse != null) return;

        JavaCoroutinesHelperKt.getNewReservationFromLocalCache(
                AlaskaApplication.getInstance().getAppScope(),
                mConfirmationCode,
                newReservationViewModel.getValue(),
                detailsResponse -> {
                    if (detailsResponse != null) {
                        reservationDetailsResponse = detailsResponse;
                    }
                    // The callback is a Kotlin function type, so it must return Unit.
                    return Unit.INSTANCE;
                }
        );
    }

}
