/*
 * Shows one flight as a card, built either from a reservation and a trip index or from a single
 * tracked flight segment, both passed in as Gson JSON arguments. Data flows in through
 * loadDataAsync: with the new flight status flag it asks FlightsViewModel to load status and
 * redraws when the status pair collected in observeViewModel arrives; otherwise an AsyncTask reads
 * cached status and redraws in onPostExecute. Either way the status, the endpoints and the
 * state-engine window fill shared fields, dataIsLoaded is set, and updateViews rebuilds every
 * section from those fields. Otto bus events, activity results and several view-model observers
 * (check-in, boarding passes, bags, upgrades, security line appointments) update the same fields
 * and then redraw all or part of the card. View references are stored in fields from onCreateView
 * onward, and updateViews draws nothing until data is loaded, or once the fragment is leaving.
 */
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
import com.ixleto.android.utils.SeatsUtil;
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
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.SecurityLineAnalytics;
import com.ixleto.android.models.Support;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeHelper;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.utils.CustomTabsUtilKt;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.reservation.NewReservationUtilsKt;
import com.ixleto.android.views.flightcard.FlightCardMenuItemKt;
import com.ixleto.android.views.flightcard.FlightSeatBadgeView;
import com.ixleto.android.views.newhomescreen.spotsaver.SecurityLineModuleStateKotlinEnablerKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.function.Consumer;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import androidx.lifecycle.Lifecycle;
import com.ixleto.android.activities.TrackingFlightCardActivity;
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity;
import com.ixleto.android.activities.reservationchange.ReservationChangeActivity;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.models.CheckInEligibilityBannerRoute;
import com.ixleto.android.checkin.models.CheckInEligibilityErrorType;
import com.ixleto.android.checkin.views.CheckInEligibilityBannerViewKt;
import com.ixleto.android.core.network.response.GetBagRoutingResponse;
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.models.state.NetworkCallState;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.extension.FragmentKt;
import com.ixleto.android.utils.states.StateFoodMenu;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.models.Trip;
import com.ixleto.android.models.flightcard.FlightModuleState;
import com.ixleto.android.utils.DiversionUtil;
import com.ixleto.android.utils.FlightFragmentDepartureArrivalHelper;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.flight.HawaiianReferOut;
import com.ixleto.android.views.flightcard.FlightCardBottomView;
import com.ixleto.android.views.flightcard.FlightCardBottomViewKt;
import com.ixleto.android.views.flightcard.FlightCardFlightNumberKt;
import com.ixleto.android.views.flightcard.HawaiianAirlinesButtonViewKt;
import com.ixleto.android.views.flightcard.HawaiianAirlinesSeatsButtonKt;
import com.ixleto.android.views.flightcard.HawaiianButtonType;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import androidx.browser.customtabs.CustomTabsIntent;
import com.ixleto.android.activities.samedaychange.newsdc.NewSameDayChangeActivity;
import com.ixleto.android.core.network.response.IntlPassenger;
import com.ixleto.android.managers.analytics.DocVerificationAnalytics;
import com.ixleto.android.models.Airline;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.newtrips.OperatorAirlineTailProperties;
import com.ixleto.android.newtrips.OperatorAirlineTailPropertyHelper;
import com.ixleto.android.utils.EBTHelpers;
import com.ixleto.android.utils.reservationDetails.ReservationDetailsUtil;
import com.ixleto.android.views.confirmation.AirlinesConfirmationSectionViewKt;
import com.ixleto.android.views.flightcard.HawaiianAirlinesFlightAdvisoryBannerKt;
import java.util.Collections;
import kotlin.jvm.functions.Function0;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity;
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagsActivity;
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.managers.analytics.AddBagsAnalytics;
import com.ixleto.android.managers.analytics.BaggageAnalytics;
import com.ixleto.android.models.Bags;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.ebt.EBTUtil;
import com.ixleto.android.viewmodel.baggage.BaggageViewModel;
import com.ixleto.android.views.baggage.BaggageBottomSheetDialogFragment;
import com.squareup.otto.Subscribe;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixleto.android.checkin.utils.CheckInUtil;
import com.ixleto.android.models.DocumentPassenger;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewActivity;
import com.ixleto.android.seatswebview.flightcard.seatmap.FlightCardSeatMapWebViewActivity;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.views.flightcard.FlightSeatBadgeClass;
import java.net.URLEncoder;
import java.util.ArrayList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import com.ixleto.android.activities.FlightDetailsActivity;
import com.ixleto.android.activities.TravelersActivity;
import com.ixleto.android.activities.modernwaitlist.ModernWaitlistActivity;
import com.ixleto.android.checkin.activities.NewContactTracingActivity;
import com.ixleto.android.core.network.requests.GetOrderStateRequest;
import com.ixleto.android.engines.StateEngine;
import com.ixleto.android.models.PassengerListDetails;
import com.ixleto.android.models.trips.ContactTracingStatus;
import com.ixleto.android.utils.KotlinUtilsKt;
import com.ixleto.android.utils.PassengerUtils;
import com.ixleto.android.utils.PreorderUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixleto.android.activities.FoodMenuActivity;
import com.ixleto.android.activities.FoodSummaryActivity;
import com.ixleto.android.core.network.response.AvailabilityResponse;
import com.ixleto.android.core.network.response.GetOrderStateResponse;
import com.ixleto.android.models.preorder.AvailabilityStatus;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.PassengerDiscount;
import com.ixleto.android.utils.featuretoggle.FeatureToggleUtilKt;
import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import android.provider.CalendarContract;
import androidx.fragment.app.FragmentActivity;
import com.ixleto.android.activities.FlightsActivity;
import com.ixleto.android.activities.preorderfood.PreorderFoodWebViewActivity;
import com.ixleto.android.expresscheckin.activities.ExpressCheckInActivity;
import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons;
import com.ixleto.android.models.FlightStatusUIModel;
import com.ixleto.android.models.FlightStatusUIModelKt;
import com.ixleto.android.ui.theme.components.BannerKt;
import com.ixleto.android.utils.BagUtil;
import com.ixleto.android.utils.v2.AlaskaUtils;
import java.util.TimeZone;

/**
 * One card per flight. Most setup methods take no arguments and read shared fields instead:
 * mReservation, mFlight, mFlightStatus, the StateFlight values and the cached view references.
 * Those fields must be filled before updateViews runs, and any code that replaces mReservation or
 * mFlight needs a redraw afterwards. A host that implements FlightCardInterface receives
 * reservation refresh and eligibility callbacks from this fragment.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class FlightFragment extends Fragment
{
    /**
     * Request code for InternationalTravelDocsActivity when it is opened from the travel documents
     * row. It has the same value as GET_PASSPORT_INFO_FOR_ELIGIBLE_FLIGHT_TO_INIT_CHECKIN, and
     * onActivityResult tests the literal 1. Results from the row and from the eligibility banner
     * therefore go through one branch, which reloads the reservation and asks the host for a new
     * eligibility check.
     */
    public static final int INTERNATIONAL_TRAVEL_REQUEST_CODE = 1;
    /**
     * Has the value 1024, the same as CONTACT_TRACING_ACTIVITY_REQUEST_CODE, so a result carrying
     * either constant is handled by the contact tracing branch of onActivityResult.
     */
    public static final int CONTACT_TRACING_INTERSTITIAL = 1024;

    /**
     * Used when the eligibility banner opens InternationalTravelDocsActivity for a passport or
     * contact tracing route. It is equal to INTERNATIONAL_TRAVEL_REQUEST_CODE, so both share one
     * result branch.
     */
    protected static final int GET_PASSPORT_INFO_FOR_ELIGIBLE_FLIGHT_TO_INIT_CHECKIN = 1;
    /**
     * Log tag for this class. TAG below holds the same text, and several log calls pass the
     * literal "FlightFragment" instead of either constant.
     */
    private static final String FRAGMENT_TAG = "FlightFragment";

    /**
     * Extra key for the confirmation code in the intents to TravelersActivity,
     * ModernWaitlistActivity, FlightDetailsActivity and NewContactTracingActivity.
     * handleCheckedBagsClick and triggerFoodPreOrder write the same key as a literal, so the text
     * must stay in step with those calls.
     */
    private static final String CONFIRMATION_CODE = "CONFIRMATION_CODE";

    /**
     * Argument and extra key for the trip index. newInstance and getDataFromBundle use the literal
     * "INDEX" rather than this constant, so renaming one without the other would stop the index
     * being read back.
     */
    protected static final String INDEX = "INDEX";
    private static final String CONTACT_TRACING_SOURCE = "contact_tracing_source";
    /**
     * Key for a tracking card's FlightSegment JSON. getDataFromBundle treats any non-null value
     * under the literal "flight_Segment_data" as the mark of a tracking card, and the waitlist and
     * flight details screens receive the segment under this same key.
     */
    private static final String FLIGHT_SEGMENT_DATA = "flight_Segment_data";
    /**
     * Key for the reservation JSON. It matches the literal that newInstance writes, that
     * loadReservationFromActivityOrArgs reads, and that handleCheckedBagsClick sends to the
     * checked bags screen.
     */
    protected static final String EXTRA_RESERVATION = "extra_reservation";
    private static final int CONTACT_TRACING_ACTIVITY_REQUEST_CODE = 1024;
    /**
     * Key for the Flight JSON that is passed to ModernWaitlistActivity together with
     * IS_TRACK_FLIGHT.
     */
    protected static final String FLIGHT_DATA = "flight_data";
    private static final String IS_TRACK_FLIGHT = "is_track_flight";
    private static final String TAG = "FlightFragment";
    /**
     * Static and shared by every card instance, and Koin resolves it on the first getValue.
     * getColors can return null; each theme helper that reads the colors directly stops early in
     * that case, so the layout's own colors remain.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    /**
     * Reservation behind a reservation card; it stays null for a tracking card. It is replaced
     * from the host, from the reservation cache after activity results and bus events, and by
     * refreshView. Most setup methods read it without taking it as a parameter.
     */
    protected Reservation mReservation;
    /**
     * Copied from mReservation in initializeReservationFields. For tracking cards the loaders set
     * it to "TRACKING", and that value then travels into intents and analytics.
     */
    private String mConfirmationCode;
    /**
     * Set only for tracking cards, parsed from the flight_Segment_data argument. Reservation cards
     * leave it null, so the waitlist and flight details screens receive null serialized as JSON
     * for them.
     */
    protected FlightSegment mFlightSegment;

    /**
     * Index into mReservation.getTrips(), not into a trip's flights; the card always shows the
     * first flight of that trip. initializeReservationFields clamps it to the last trip.
     */
    protected int mSegmentIndex = 0;
    /**
     * Time window of the flight relative to now, computed by the state engine in
     * updateStatesForTracking or updateStatesForReservation. It decides which buttons, boarding
     * info and seat states the card shows.
     */
    protected StateFlightWindow mStateFlightWindow;
    protected StateFlightStatus mStateFlightStatus;
    /**
     * Set in setFlightBoardingStatus from mDayOfFlight, and BOARDING_STATUS_NOT_AVAILABLE when no
     * day-of-flight data exists. setUpBoardingInfoAndFeedback only compares it with
     * BOARDING_STATUS_BOARDING inside the 4-hour window.
     */
    private StateFlightBoardingStatus mStateFlightBoardingStatus;
    /**
     * True when the card was built from a flight segment rather than a reservation. Many setup
     * methods hide their section or return early when it is set.
     */
    protected boolean isTrackingCard = false;
    /**
     * True while a tracked flight has no status yet and the host is TrackingFlightCardActivity.
     * While it is set, handleStatusUpdate accepts the next status even when it does not match, and
     * both load paths ask the activity to refresh its tracking card.
     */
    private boolean isNewlyTrackedFlight = false;
    /**
     * Progress dialog shared by the check-in eligibility, express check-in and boarding pass
     * observers; any of them may show or dismiss it.
     */
    private AlertDialog checkinDialog;
    private FlightsViewModel flightsViewModel;
    private CheckInViewModel checkInViewModel;
    private ContactTracingViewModel contactTracingViewModel;

    /**
     * Set when sendAnalytics runs before the data exists. The AsyncTask completion and the flight
     * status observer clear it and send the event once the data has loaded.
     */
    private boolean sendAnalyticsAfterLoading = false;

    /**
     * Gate for updateViews. It stays false until one of the load paths has finished, so earlier
     * calls from observers or bus events draw nothing.
     */
    private boolean dataIsLoaded = false;
    /**
     * First flight of the selected trip on reservation cards, null on tracking cards. Several
     * methods reassign it from mReservation, so it follows whichever reservation object is
     * current.
     */
    private Flight mFlight;
    /**
     * Latest status for the flight. It comes from the cache, from the flight status observer
     * (converted from the UI model) or from a FLIGHT_STATUS_CHANGED event, and is null while none
     * is known.
     */
    private FlightStatus mFlightStatus;
    /**
     * Set by setUpBoardingInfoAndFeedback and read by applyAlaskaConfirmationSectionTheme. That
     * method shows the confirmation section while boarding is under way even when no reservation
     * flight exists.
     */
    private boolean showBoardingStatus = false;
    /**
     * Day-of-flight data for the first flight of the trip, looked up from DataManager. It is
     * refreshed by refreshView and by matching DAY_OF_FLIGHT_CHANGED events. When it is null, the
     * boarding time and boarding status fall back to placeholders.
     */
    private DayOfFlight mDayOfFlight;
    private ConstraintLayout mRootConstraintLayout;

    // Airline flight status
    private ComposeView mFlightNumberSection;
    /**
     * Confirmation section for the reservation's own code. A second section shows the operator's
     * code when the flight is operated by the other carrier; see setupAsConfirmSection.
     */
    private ComposeView mAlaskaConfirmSection;
    private View mAlaskaConfirmationSectionDivider;

    private ComposeView mPartnerConfirmationSection;
    private View mPartnerConfirmationSectionDivider;

    /**
     * Carrier shown in the flight number. It is the status's display carrier when present,
     * otherwise the flight's or the segment's; setupFlightNumberSection also fills it from mFlight
     * when it is still null.
     */
    protected AirlineFlight mDisplayCarrier;
    /**
     * Departure endpoint used for display. The status's endpoint is used only when it carries an
     * airport; otherwise the scheduled endpoint from the flight or segment is used. mArrivalInfo
     * follows the same rule.
     */
    protected FlightEndPoint mDepartureInfo;
    protected FlightEndPoint mArrivalInfo;
    private ComposeView mFlightSeatBadge;

    /**
     * Seat badge state. It starts as NONE and is replaced with a new state object by
     * setupSeatButtonText.
     */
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
    /**
     * Divider under ebtButton. setUpBridaViaButton hides it when add-bags-after-check-in is on,
     * and applyAllThemes only colors it while that flag is off.
     */
    @Deprecated(since = "Use checkedBagsButton instead")
    private View ebtDividerView;
    private View mFoodDividerView;
    private View mContactTracingDividerView;
    private LinearLayout mContactTracingButton;
    private TextView mContactTracingStatus;
    private View mFeedbackLinkSection;

    /**
     * Compose version of the checked bags row. setUpBridaViaButton keeps it only when
     * add-bags-after-check-in is enabled and otherwise relies on ebtButton.
     */
    private ComposeView checkedBagsButton;
    private TextView reserveSecurityLineTextView;
    private TextView mLastUpdatedTime;
    /**
     * Time of the last refresh, stored as epoch milliseconds in text form and parsed with
     * Long.parseLong by setUpLastUpdatedTime. A null value or the text "null" shows a placeholder
     * instead.
     */
    private String mLastUpdatedTimeString;
    private LinearLayout mFlightActionButtonContainer;

    // Dynamic CTA items
    private ComposeView mFlightActionButtonComposeView;
    /**
     * Holds either the check-in and boarding pass call-to-action or, for flights where
     * getHawaiianReferOut is not NONE, the refer-out button. setupDynamicCTAViews starts it as
     * GONE.
     */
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

    /**
     * The view models and managers below are resolved lazily through Koin on their first getValue,
     * so none is created for a card that never uses it.
     */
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
     * Resolved eagerly with KoinJavaComponent.get when the fragment object is constructed, unlike
     * the Lazy fields around it.
     */
    private final HawaiianFlightUtil hawaiianFlightUtil =
            KoinJavaComponent.get(HawaiianFlightUtil.class);
    private final Lazy<BoardingPassViewModel> boardingPassViewModel =
            KoinJavaComponent.inject(BoardingPassViewModel.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel =
            KoinJavaComponent.inject(NewReservationViewModel.class);
    private final Lazy<SeatUpsellViewModel> seatUpsellViewModel =
            KoinJavaComponent.inject(SeatUpsellViewModel.class);

    /**
     * Last express check-in state that was handled. The observer compares by reference and skips a
     * state object this fragment instance has already seen, so a LiveData redelivery after the
     * view is recreated does not reopen check-in or repeat an error dialog.
     */
    private CheckInRouteState checkInRouteState = null;
    /**
     * Set just before ReservationChangeActivity is launched, so that its RESULT_CANCELED can be
     * told apart from cancels of the other launches sharing activityResultLauncher. It is cleared
     * once one of its results is handled.
     */
    private boolean isReservationChangeActivityLaunched=false;
    /**
     * Host callbacks. It is set in onAttach only when the context implements FlightCardInterface
     * and cleared in onDetach; results and posted work arriving between those points use it.
     */
    private FlightCardInterface flightCardInterface = null;

    /**
     * Builds a reservation card. Both objects travel as Gson JSON strings in the arguments and are
     * parsed back in getDataFromBundle, unless the host can supply them directly. isTDC is stored
     * as OPEN_FOOD, which later opens the food menu automatically once the preorder availability
     * response arrives.
     */
    public static FlightFragment newInstance(int segmentIndex, Reservation reservation, ReservationDetailsResponse reservationDetailsResponse, boolean isTDC) {
        final FlightFragment newFragment = new FlightFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("extra_reservation", new Gson().toJson(reservation));
        arguments.putString("extra_reservation_details", new Gson().toJson(reservationDetailsResponse));
        arguments.putInt("INDEX", segmentIndex);
        arguments.putBoolean("OPEN_FOOD",isTDC);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    /**
     * Builds a tracking card from a FlightSegment that has already been serialized to JSON. No
     * reservation is attached, so getDataFromBundle sets isTrackingCard.
     */
    public static FlightFragment newInstance(String flight){
        final FlightFragment newFragment = new FlightFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("flight_Segment_data", flight);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    /**
     * Re-syncs the security line appointment each time the card resumes, so an appointment made or
     * changed on another screen shows on return. It is skipped for tracking cards, before the
     * reservation and flight exist, and when the feature is hidden for this reservation.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Sync security line appointment details in onResume so updates are reflected on the flight card.
        if(!isTrackingCard && mReservation != null && mFlight != null && !shouldHideSecurityLine()){
                clearSecurityLineViewModel.getValue().syncSecurityLineAppointmentDetailsFromApi(requireContext(),mFlight.getDepartureInfo().getAirport().getCode(),mReservation.getConfirmationCode(),mFlight);
        }
    }


    /**
     * Runs before the view exists: it creates the loading dialog, registers on the bus and reads
     * the arguments. onAttach has already run at this point, so getDataFromBundle can take the
     * reservation from the host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so each card has its own FlightsViewModel. checkInViewModel in
        // onViewCreated is scoped to the activity instead and is shared.
        flightsViewModel = ViewModelCompat.getViewModel(this, FlightsViewModel.class);
        setHasOptionsMenu(true);
        // Uses the themed dialog when color tokens are available and the plain one otherwise.
        // Either way the dialog exists before any observer can call show.
        BasicTokens.ColorTokens colorTokens = themeService.getValue().getColors();
        if(colorTokens!=null){
            checkinDialog = AlaskaProgressDialog.Companion.createThemedProgressDialog(requireActivity(), getString(R.string.loading),colorTokens);
        }else {
            checkinDialog = AlaskaProgressDialog.Companion.createProgressDialog(requireActivity(), getString(R.string.loading));
        }
        // Registered for the fragment's whole life and unregistered in onDestroy. onEventPosted
        // guards against events that arrive while the fragment is not added.
        BusProvider.getInstance().register(this);
        if (getArguments() != null)
        {
            getDataFromBundle();
        }
        // Constructed directly with the DataManager and VolleyServiceManager singletons instead of
        // being injected, so each fragment gets its own instance.
        contactTracingViewModel = new ContactTracingViewModel(DataManager.getInstance(),VolleyServiceManager.getInstance(getActivity()));
    }

    //Reloads flight data when the food preorder web view finishes successfully
    private final ActivityResultLauncher<Intent> preorderFoodWebViewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A RESULT_OK after a web preorder reloads with isTriggeredByUser true. That is the only
        // way loadFoodFromApi fetches the preorder state again and updates the food row; any other
        // result changes nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadDataAsync(true, false);
        }
    });

    //Listens and updates Reservation from SDC
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // One launcher serves same day change, the seat map web view, express check-in in the new
        // eligibility flow, and ReservationChangeActivity, so the branches are told apart only by
        // result code. RESULT_OK is checked first and sends the host to refresh the reservation.
        // The seat change codes also record a pending eligibility check for this trip index before
        // refreshing.
        if (result.getResultCode() == Activity.RESULT_OK) {
            flightCardInterface.updateReservationFromSDC();
            isReservationChangeActivityLaunched=false;
        }else if (result.getResultCode() == NewSameDayChangeActivity.SDC_PAYMENT_RESULT_FAILED) {
            // Lets the host react to a failed same day change payment; nothing on the card is
            // refreshed here.
            flightCardInterface.onSameDayChangeFailed();
        } else if(result.getResultCode() == FlightCardSeatMapWebViewActivity.UNPAID_SEAT_CHANGE_SUCCESS){
            flightCardInterface.setPendingSeatChangeEligibilityCheck(mSegmentIndex);
            handleChangeToUnpaidSeatSuccess();
        }else if(result.getResultCode() == FlightCardSeatMapWebViewActivity.PAID_SEAT_CHANGE_SUCCESS){
            flightCardInterface.setPendingSeatChangeEligibilityCheck(mSegmentIndex);
            handleChangeToPaidSeatSuccess(result.getData());
        }else if(isNewCheckInEligibilityEnabled() &&
                (result.getResultCode() == ReservationChangeActivity.RESERVATION_CHANGE_SUCCESS ||
                        (result.getResultCode() == Activity.RESULT_CANCELED && isReservationChangeActivityLaunched))){
            // Reached only under the new check-in eligibility flow, for
            // RESERVATION_CHANGE_SUCCESS, or for RESULT_CANCELED while the flag shows
            // ReservationChangeActivity was the launch. A cancel from any other launch falls
            // through and is ignored.
            handleReservationChangeBackButton();
            isReservationChangeActivityLaunched=false;
        }
    });

    /**
     * Last FCAA upgrade result from setupFCAAUpgradeObserver. It is reset to null each time
     * checkFCAAUpgradeStatus starts a new check.
     */
    private FlightForUpgrade flightForUpgrade = null;

    /**
     * Whether the fetched bag routing matches mFlight. Only setUpBridaViaButton reads it, for
     * reservations with more than two trips, and it stays false until a routing response arrives.
     */
    private boolean isBagTrackingBagRoutingBelongsToFlight = false;
    /**
     * Prevents a second observer on the bag routing LiveData while the same view lives. It is
     * reset in onDestroyView because that observer is tied to the view lifecycle.
     */
    private boolean isBagRouteObserved = false;

    /**
     * After a free seat change, reloads the flight and reservation data and re-runs the upsell or
     * FCAA check, since the new seat can change upgrade eligibility.
     */
    private void handleChangeToUnpaidSeatSuccess() {
        triggerRefreshReservation();
        checkSeatsAncillary();
    }

    /**
     * Same refresh as the unpaid case, followed by a success banner whose text depends on how many
     * first class products were bought. The banner is only touched while the view exists.
     */
    private void handleChangeToPaidSeatSuccess(Intent paymentResult) {
        triggerRefreshReservation();
        checkSeatsAncillary();
        if (getView() != null ) {
            seatPurchaseSuccessBannerComposeView.setVisibility(View.VISIBLE);
            String products = paymentResult == null ? null : paymentResult.getStringExtra(SeatPaymentWebViewActivity.PRODUCT_STRING_EXTRA);
            // Counts the comma-separated products that contain FIRST in any case. For example, a
            // product string of three items where two contain first gives 2. A missing intent or
            // extra counts as 0. Locale.US keeps the upper-casing independent of the device
            // language.
            int countOfFCSeats = products == null ? 0 : (int) Arrays.stream(products.split(",")).filter(p -> p.toUpperCase(Locale.US).contains("FIRST")).count();
            CustomBannerView.INSTANCE.setContentSeatPurchaseSuccessful(seatPurchaseSuccessBannerComposeView,
                    SeatsUtil.getSeatPurchasedSuccessMessage(requireContext(), countOfFCSeats));
        }
    }
    /**
     * Reloads without the user flag, so no preorder fetch happens, and posts
     * RESERVATION_PASSENGER_SEAT_UPDATED with no data for other subscribers. This fragment's own
     * onEventPosted ignores that event type.
     */
    private void triggerRefreshReservation() {
        loadDataAsync(false, true);
        BusProvider.getInstance().post(new Event(EventType.RESERVATION_PASSENGER_SEAT_UPDATED, null));
    }

    /**
     * Loads relevant data from the fragment arguments
     */
    void getDataFromBundle()
    {
        // A flight segment argument wins over a reservation: when both exist, the card becomes a
        // tracking card and the reservation arguments are never read.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            if (bundle.getString("flight_Segment_data") != null)
            {
                mFlightSegment = new Gson().fromJson(bundle.getString("flight_Segment_data"), FlightSegment.class);
                isTrackingCard = true;
            }
            else
            {
                // The host's reservation, when there is one, takes precedence over the JSON
                // arguments. The reservation can still end up null; in that case neither
                // isTrackingCard nor any reservation field is set.
                loadReservationFromActivityOrArgs(bundle);

                if(mReservation!=null){

                    // Runs only with a reservation. It fills the code, the trip index, the food
                    // trigger and the day-of-flight data before the reservation details are looked
                    // up.
                    initializeReservationFields(bundle);

                    fetchReservationDetailsFromCacheIfNeeded();

                    isTrackingCard = false;
                }
            }
        }
    }

    /**
     * Prefers the host's live reservation and details over the serialized copies, and removes
     * those copies from the arguments once the host has supplied them, so the bundle stops
     * carrying a stale reservation. Without a host reservation it parses both JSON strings from
     * the arguments.
     */
    private void loadReservationFromActivityOrArgs(Bundle bundle) {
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
        // Clamps the requested index to the last trip: INDEX 5 with 3 trips gives 2. At least one
        // trip is required, because with none the clamp gives -1 and the lookup below throws.
        mSegmentIndex = Math.min(bundle.getInt("INDEX", 0), mReservation.getTrips().size() - 1);
        // Copies the OPEN_FOOD argument into the view model, where initViewFoodMenuButton reads it
        // and clears it.
        flightsViewModel.setTriggerFoodMenu(bundle.getBoolean("OPEN_FOOD",false));
        Flight mFlightFirstSegment = mReservation.getTrips().get(mSegmentIndex).getFlights().get(0);
        // Day-of-flight lookup keyed by confirmation code, the trip's first flight and the
        // passengers. A null result later leaves the boarding status as not available.
        mDayOfFlight = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightInfo(getContext(),
                RequestUtil.INSTANCE.makeDayOfFlightRequestObject(mReservation.getConfirmationCode(), mFlightFirstSegment, mReservation.getPassengers()));
    }

    /**
     * Reservation details from the host, the arguments or the local cache.
     * setupFlightNumberSection uses them to pick tail properties and otherwise falls back to
     * operator code checks.
     */
    private ReservationDetailsResponse reservationDetailsResponse;
    /**
     * Slice segment matched to mFlight in setupFlightNumberSection. setupSeatButtonText reads it
     * for the brand code, so the seat badge only carries the brand after the flight number section
     * has been built for this flight.
     */
    private ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment reservationDetailsSegment;

    /**
     * Runs only when neither the host nor the arguments supplied details. The lookup runs on the
     * application scope and its callback sets the field later. Nothing redraws here, so the first
     * draw can still see null.
     */
    private void fetchReservationDetailsFromCacheIfNeeded() {
        if (reservationDetailsResponse != null) return;

        JavaCoroutinesHelperKt.getNewReservationFromLocalCache(
                AlaskaApplication.getInstance().getAppScope(),
                mConfirmationCode,
                newReservationViewModel.getValue(),
                detailsResponse -> {
                    if (detailsResponse != null) {
                        reservationDetailsResponse = detailsResponse;
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Stores every view reference in a field for the setup methods, then wires the rows that need
     * no data: add bags, change reservation, the call-to-action observer and the security line
     * click. All data-dependent setup waits for updateViews.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_flight, container, false);
        errorBannerView = v.findViewById(R.id.fragment_flight_error_banner);
        errorBannerContainer = v.findViewById(R.id.error_banner_container);
        mFlightSeatBadge = v.findViewById(R.id.item_flight_seat_badge_composeview);
        // Gives the seat badge its initial NONE state, so the compose view has content before any
        // seat data is known.
        FlightSeatBadgeView.INSTANCE.setContent(mFlightSeatBadge, mSeatBadgeState);
        mRootConstraintLayout = v.findViewById(R.id.fragment_flight_root_layout);
        disruptionSection = v.findViewById(R.id.disruption_section);
        mDepartureInfoLinearLayout = v.findViewById(R.id.fragment_flight_departure);
        mArrivalInfoLinearLayout = v.findViewById(R.id.fragment_flight_arrival);
        mDiversionInfoSection = v.findViewById(R.id.fragment_flight_diversion_info_section);
        mFlightNumberSection = v.findViewById(R.id.fragment_flight_number_section);
        mAlaskaConfirmSection = v.findViewById(R.id.cv_alaska_confirmation_section);
        mPartnerConfirmationSection = v.findViewById(R.id.cv_partner_confirmation_section);
        mAlaskaConfirmationSectionDivider = v.findViewById(R.id.fragment_flight_alaska_confirmation_section_divider);
        mPartnerConfirmationSectionDivider = v.findViewById(R.id.fragment_flight_partner_confirmation_section_divider);
        mHawaiianAirlinesFlightAdvisoryBanner = v.findViewById(R.id.hawaiian_airlines_flight_advisory_banner);
        addBagsButton = v.findViewById(R.id.fragment_flight_add_bags);
        checkedBagsButton = v.findViewById(R.id.fragment_flight_checked_bags);
        mPassengersButton = v.findViewById(R.id.fragment_flight_travelers);
        mTravelersDividerView = v.findViewById(R.id.fragment_flight_view_travelers_divider);
        travelDocsButton = v.findViewById(R.id.fragment_flight_travel_documents);
        travelDocsDivider = v.findViewById(R.id.fragment_flight_view_travel_docs_divider);
        // The icon inside the travel documents row; the document badge methods set its image and
        // tag.
        travelDocsIcon = travelDocsButton.findViewById(R.id.item_flight_stepout_imageview_icon);
        travelDocsRequiredInfoBanner = v.findViewById(R.id.travel_docs_required_info_banner_container);
        ebtButton = v.findViewById(R.id.fragment_flight_ebt);
        ebtDividerView = v.findViewById(R.id.fragment_flight_view_ebt_divider);
        mStandbyTextView = mPassengersButton.findViewById(R.id.item_flight_stepout_textview_standby);
        mWaitlistedTextView = mPassengersButton.findViewById(R.id.item_flight_stepout_textview_waitlisted);
        mWaitListsButton = v.findViewById(R.id.fragment_flight_waitlists);
        mWaitListDivider = v.findViewById(R.id.fragment_flight_waitlist_divider);
        mFlightDetailsButton = v.findViewById(R.id.fragment_flight_flight_details);
        mFlightDetailsDivider = v.findViewById(R.id.fragment_flight_flight_details_divider);
        mContactTracingButton = v.findViewById(R.id.fragment_flight_contact_tracing);
        mContactTracingDividerView = v.findViewById(R.id.contact_tracing_divider);
        mContactTracingStatus = v.findViewById(R.id.item_flight_contact_tracing_status);
        mViewFoodMenuButton = v.findViewById(R.id.fragment_flight_view_food_button);
        mFoodDividerView = v.findViewById(R.id.fragment_flight_food_divider);
        mCalendarButton = v.findViewById(R.id.fragment_flight_calendar);
        mLastUpdatedTime = v.findViewById(R.id.fragment_flight_textview_last_updated_time);
        mFlightActionButtonContainer = v.findViewById(R.id.item_fragment_flight_buttons);
        mBoardingInfoLayout = v.findViewById(R.id.item_fragment_flight_boarding_info);
        mBoardingInfoDivider = v.findViewById(R.id.fragment_flight_boarding_info_divider);
        // These three buttons sit inside the action container rather than the root view, so they
        // are looked up there.
        mBoardingPassButton = mFlightActionButtonContainer.findViewById(R.id.item_fragment_flight_buttons_button_boarding_pass);
        mCheckInButton = mFlightActionButtonContainer.findViewById(R.id.item_fragment_flight_buttons_button_check_in);
        mSeatsButton = mFlightActionButtonContainer.findViewById(R.id.item_fragment_flight_buttons_button_seats);
        dividerCheckinSeatsBtn = mFlightActionButtonContainer.findViewById(R.id.item_fragment_flight_divider_button_checkin_seats);
        dividerBoardingButton = mFlightActionButtonContainer.findViewById(R.id.item_fragment_flight_divider_boarding_pass);
        dividerBoardingInfo = mFlightActionButtonContainer.findViewById(R.id.item_fragment_flight_divider_boarding_info);
        boardingInfoTextView = v.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_status);
        mFeedbackLinkSection = v.findViewById(R.id.fragment_flight_feedback_section);
        alaskaConfirmationSection = v.findViewById(R.id.cv_alaska_confirmation_section_container);
        mLayoutSeatAndCheckInContainer = v.findViewById(R.id.layout_seat_and_check_in);
        mFlightActionButtonComposeView = v.findViewById(R.id.fragment_flight_action_button_compose_view);
        //Initialized seats view
        mListSeatsButton = v.findViewById(R.id.fragment_flight_seats);
        mSeatsDividerView = v.findViewById(R.id.fragment_flight_seats_divider);
        changeReservationButton = v.findViewById(R.id.fragment_flight_change_reservation);
        mClearSecurityLineButton = v.findViewById(R.id.clear_security_line);
        mClearSecurityLineView = v.findViewById(R.id.clear_security_line_divider);
        reserveSecurityLineTextView = v.findViewById(R.id.reserve_security_line_text_view);
        seatPurchaseSuccessBannerComposeView = v.findViewById(R.id.seatPurchaseSuccessBannerComposeView);
        addBagsBannerComposeView = v.findViewById(R.id.addBagsBannerComposeView);
        tabDivider = v.findViewById(R.id.tab_divider);
        departureInfoDivider = v.findViewById(R.id.departure_info_divider);
        arrivalInfoDivider = v.findViewById(R.id.arrival_info_divider);
        flightChangeReservationDivider = v.findViewById(R.id.fragment_flight_change_reservation_divider);
        calendarDivider = v.findViewById(R.id.calendar_divider);
        travelDocsBannerDivider = v.findViewById(R.id.travel_docs_banner_divider);

        // Runs after every field above is assigned, since each of these setups uses view fields.
        // setupChangeReservationView also needs flightsViewModel, which onCreate created.
        setupAddBagsButton();
        setupChangeReservationView();

        setupDynamicCTAViews();
        // Installs the listener only when the security line is shown for this reservation. For
        // tracking cards shouldHideSecurityLine is true, so the row gets no listener.
        addSecurityLineClickListener();

        return v;
    }

    /**
     * Builds the change reservation row once, with its click action, and hides it.
     * setUpChangeReservationButton decides its visibility on each redraw.
     */
    private void setupChangeReservationView() {
        FlightCardMenuItemKt.setFlightCardMenuItem(
                changeReservationButton,
                flightsViewModel,
                getString(R.string.action_change),
                R.drawable.ic_flight_changes,
                R.drawable.chevron_right,
                false,
                false,
                false,
                false,
                () -> {
                    handleShowingOfChangeReservationLink();
                    return null;
                }
        );
        changeReservationButton.setVisibility(View.GONE);
    }

    /**
     * Visibility is recomputed on every updateViews, since the feature flag, the reservation and
     * the fare can change between redraws.
     */
    private void setUpChangeReservationButton() {
        boolean shouldShowChangeReservation = shouldShowChangeReservation();

        changeReservationButton.setVisibility(shouldShowChangeReservation ? View.VISIBLE : View.GONE);
    }

    private boolean shouldShowChangeReservation() {
        // Only for Non-Tracking cards
        if (isTrackingCard) {
            return false;
        }
        // Every check must pass: a loaded reservation and flight, the feature flag, a reservation
        // that is not non-revenue, a fare that is not a saver fare, and hasAlaskaTicketStock true
        // for this flight.
        if (mReservation == null || mFlight == null) {
            return false;
        }

        FeatureManager fm = featureManager.getValue();

        if (!fm.isFlightCardChangeReservationActionEnabled()) {
            return  false;
        }
        if (mReservation.getIsNonRev()) {
            return false;
        }
        if (mFlight.isSaverFare()) {
            return false;
        }
        return hawaiianFlightUtil.hasAlaskaTicketStock(mReservation, mFlight);
    }

    /**
     * With IBE enabled, the IBE launcher is tried first and given openChangeReservationLink as its
     * fallback; without IBE the web link opens directly. The analytics events are logged in both
     * cases at click time, not after the page opens.
     */
    private void handleShowingOfChangeReservationLink() {
        if (this.mReservation == null) return;
        FeatureManager fm = featureManager.getValue();

        if (fm.isIbeEnabled()) {
            NewReservationUtilsKt.launchIbeChangeReservation(
                    this,
                    mReservation.getConfirmationCode(),
                    newReservationViewModel.getValue(),
                    () -> {
                        openChangeReservationLink();
                        return null;
                    }
            );
        } else {
            openChangeReservationLink();
        }

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
        analytics.logEvent("change_reservation_link_open", null);
        AnalyticsManager.getInstance().trackProp3("Flight Card:Change Reservation");
    }

    /**
     * Requires at least one passenger. Both values are percent-encoded with Uri.encode, so a space
     * in a last name becomes %20 in the query. The link opens in a custom tab.
     */
    private void openChangeReservationLink() {
        String lastName = this.mReservation.getPassengers().get(0).getLastName();
        String confirmationCode = this.mReservation.getConfirmationCode();

        String changeReservationUrl =
                NetworkConfigUtil.getMOWDomain(requireContext())
                        + "/appredirect/changereservation?"
                        + "lastname="
                        + Uri.encode(lastName)
                        + "&confirmationcode="
                        + Uri.encode(confirmationCode);

        CustomTabsUtilKt.openCustomTab(requireContext(), changeReservationUrl);
    }

    /**
     * Returns true, meaning hidden, when there is no reservation (every tracking card) or when the
     * view model says not to display the security line for this reservation type.
     */
    private boolean shouldHideSecurityLine() {
        if (mReservation == null) {
            return true;
        }
        return !clearSecurityLineViewModel.getValue().shouldDisplaySecurityLine(mReservation.getIsAmadeusReservation());
    }

    /**
     * Reads the Support data for the security line reservation settings. Without Support data,
     * neither the state collector nor the setup runs, so the row keeps its previous visibility.
     */
    private void refreshSkipSecurityLineUi() {
        if (shouldHideSecurityLine()) {
            return;
        }

        Support support = DataManager.getInstance()
                .getSupportDataManager()
                .getSupport(requireContext());
        if (support != null) {
            // Starts collecting module state so that visibility and the reserve badge follow the
            // view model. setupSkipSecurityLine then also needs mFlight.
            collectSecurityLineModuleSate();
            if (mFlight != null) {
                clearSecurityLineViewModel.getValue().setupSkipSecurityLine(
                        requireContext(),
                        support.getSecurityLineReservation(),
                        mFlight,
                        mConfirmationCode);
            }
        }
    }

    /**
     * Each emitted state sets the row's visibility and shows the reserve badge only while no
     * appointment exists.
     */
    private void collectSecurityLineModuleSate() {
        SecurityLineModuleStateKotlinEnablerKt.collectSecurityLineModuleSate(
                this, clearSecurityLineViewModel.getValue(), state -> {
                    showClearSecurityLineMenu(state.getVisibility());
                    boolean hasAppointment = clearSecurityLineViewModel.getValue().hasAppointment();
                    showReserveInSecurityLineMenu(!hasAppointment);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * A tap opens the existing appointment when there is one. Otherwise it builds appointment
     * details from mFlight at tap time and then starts a reservation.
     */
    private void addSecurityLineClickListener() {
        if (shouldHideSecurityLine()) {
            return; // No need to add click listener if no security line button
        }
        mClearSecurityLineButton.setOnClickListener(view -> {
            if (clearSecurityLineViewModel.getValue().hasAppointment()) {
                clearSecurityLineViewModel.getValue().openAppointment(requireContext());
            } else {
                clearSecurityLineViewModel.getValue().buildAppointmentDetails(mFlight);
                clearSecurityLineViewModel.getValue().reserveAppointment(requireContext());
            }
        });
    }

    /**
     * Shows the reserve badge, themed like the other warning badges, or removes it from the
     * layout.
     */
    private void showReserveInSecurityLineMenu(boolean flag) {
        if (flag) {
            reserveSecurityLineTextView.setVisibility(View.VISIBLE);
            applyBadgeTheme(reserveSecurityLineTextView);
        } else {
            reserveSecurityLineTextView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE from the module state is turned into GONE for both the row and its divider, so no
     * empty space remains. Any other value shows the row, logs a display analytics event and
     * reapplies the theme, since the row's enabled state may have changed.
     */
    private void showClearSecurityLineMenu(Integer visibility) {
        if (visibility.intValue() == View.INVISIBLE) {
            mClearSecurityLineButton.setVisibility(View.GONE);
            mClearSecurityLineView.setVisibility(View.GONE);
        } else {
            SecurityLineAnalytics.INSTANCE.trackModuleDisplayed();
            mClearSecurityLineButton.setVisibility(View.VISIBLE);
            mClearSecurityLineView.setVisibility(View.VISIBLE);
            applySecurityLineTheme();
        }
    }

    /**
     * Skips theming when the fragment has no context or no view, because the blocks passed in look
     * views up through getView().
     */
    private void withThemeColors(Consumer<BasicTokens.ColorTokens> block) {
        if (getContext() == null || getView() == null) return;
        ThemeHelper.withThemeColors(block);
    }

    /**
     * Colors follow the row's enabled state. When enabled, text and icon take the standard color
     * and the chevron the muted one; when disabled, all of them take the disabled color. Missing
     * child views are skipped.
     */
    private void applySecurityLineTheme() {
        withThemeColors(colorTokens -> {
            View securityLineButton = getView().findViewById(R.id.clear_security_line);
            if (securityLineButton == null) return;

            ImageView icon = securityLineButton.findViewById(R.id.security_line_image_view);
            TextView text = securityLineButton.findViewById(R.id.security_line_text_view);
            ImageView chevron = securityLineButton.findViewById(R.id.security_line_chevron);
            TextView badge = securityLineButton.findViewById(R.id.reserve_security_line_text_view);

            int textStandard = ColorAccessor.getTextStandard(colorTokens);
            int textMuted = ColorAccessor.getTextMuted(colorTokens);
            int textDisabled = ColorAccessor.getTextDisabled(colorTokens);

            boolean enabled = securityLineButton.isEnabled();
            int standard = enabled ? textStandard : textDisabled;
            int muted = enabled ? textMuted : textDisabled;

            if (icon != null) icon.setColorFilter(standard, PorterDuff.Mode.SRC_IN);
            if (text != null) {
                text.setTextColor(standard);
                ViewExtensionsKt.applyCurrentThemeTypography(text, TypographyStyle.bodyDefault);
            }
            if (chevron != null) chevron.setColorFilter(muted, PorterDuff.Mode.SRC_IN);
            if (badge != null) applyBadgeTheme(badge);
        });
    }

    /**
     * Observers are set up before the first load so that the results of loadDataAsync have
     * listeners. Order matters: checkBagEligibility sets mFlight for reservation cards before
     * checkSeatsAncillary reads it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so every flight card under the same activity shares the
        // eligibility results and the loading state.
        checkInViewModel = ViewModelCompat.getViewModel(requireActivity(), CheckInViewModel.class);
        boolean seatUpgradeFeatureFlag = featureManager.getValue().isFirstClassAsAncillaryUpgradeEnabled();
        // At most one upgrade badge observer is installed: the V2 seat upsell badge when that flag
        // is on, otherwise the FCAA observer when its flag is on, otherwise none.
        if(featureManager.getValue().isSeatUpsellBadgeV2Enabled()){
            setupSeatUpsellBadgeObserver();
        }else if(seatUpgradeFeatureFlag){
            setupFCAAUpgradeObserver();
        }
        setUpNewCheckInEligibilityObserver();
        setupExpressCheckInObserver();
        setUpBoardingPassObserver();
        setUpBagEligibilityObserver();
        // Needs mReservation from onCreate; for tracking cards it does nothing.
        checkBagEligibility();
        observeViewModel();
        checkSeatsAncillary();
        // The first load counts as user-triggered, so the food preorder state is fetched. The FCAA
        // flag is passed through.
        loadDataAsync(true, seatUpgradeFeatureFlag);

    }

    /**
     * For reservation cards, sets mFlight to the trip's first flight and then acts only when at
     * least one passenger is checked in. Without the add-bags-after-check-in flag, the add bags
     * row shows when the flight has no bags. With the flag, it asks the view model for bag
     * eligibility, and setUpBagEligibilityObserver applies the answer.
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
     * Under the new check-in eligibility flow, collects the eligibility summary while the fragment
     * is at least RESUMED and redraws for every emission.
     */
    private void setUpNewCheckInEligibilityObserver() {
        if (!isNewCheckInEligibilityEnabled()) return;

        FragmentKt.collectState(this, checkInViewModel.getEligibilitySummaryStateFlow(),
                state -> {
                    // Without a reservation, or once the fragment is no longer added, only the
                    // loading dialog is cleared, so it cannot stay on screen.
                    if (!isAdded() || mReservation == null) {
                        handleLoadingState(false);
                        return Unit.INSTANCE;
                    }

                    handleLoadingState(state.isLoading());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        handleBannerVisibility();
                        // updateViews is posted to the view's message queue, so it runs after this
                        // callback, once the banner has been set up.
                        requireView().post(() -> updateViews());
                    }
                    return Unit.INSTANCE;
                }, false, Lifecycle.State.RESUMED);
    }

    /**
     * Shows or dismisses only when the state changes, so repeated emissions with the same loading
     * flag do not make the dialog flicker.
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

    private void handleBannerVisibility() {
        // Reassigns mFlight from the current reservation before asking for this segment's error
        // type.
        mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(Constants.ARRAY_FIRST_INDEX);
        CheckInEligibilityErrorType error = checkInViewModel.getErrorTypeForSegment(mFlight);

        // When this segment has no error, the banner is hidden and the rest is skipped.
        if (error == null) {
            travelDocsRequiredInfoBanner.setVisibility(View.GONE);
            return;
        }

        // An error exists, but the view model decides whether to show it for this card type and
        // flight.
        boolean errorBanner = checkInViewModel.shouldDisplayErrorBanner(isTrackingCard, mFlight);
        travelDocsRequiredInfoBanner.setVisibility(errorBanner ? View.VISIBLE : View.GONE);

        if (errorBanner) {
             CheckInEligibilityBannerViewKt.setContent(themeService.getValue().getCurrentThemeValue(),
                     travelDocsRequiredInfoBanner.findViewById(R.id.travel_docs_required_info_banner_compose),
                     error.getErrorBanner(), route -> {
                     handleCheckinEligibilityRoute(route);
                     return null;
                    });

            // Passport and contact tracing routes also make sure the travel documents row is
            // shown, so the same screen can be reached from the menu.
            CheckInEligibilityBannerRoute route = error.getErrorBanner().getRoute();
            if (route instanceof CheckInEligibilityBannerRoute.PassportRoute
                    || route instanceof CheckInEligibilityBannerRoute.ContactTracingRoute) {
                setUpInternationalTravelDocsButton();
            }
        }
    }

    /**
     * Routes a banner tap. Passport and contact tracing open the documents screen, the seat map
     * route opens seats, an external link route opens its link, and secure info or emergency
     * contact open ReservationChangeActivity. That last launch is flagged so its back result can
     * be recognised.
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
            // Set before launching, so activityResultLauncher can tell this activity's
            // RESULT_CANCELED from other cancels.
            isReservationChangeActivityLaunched = true;
            activityResultLauncher.launch(ReservationChangeActivity.Companion.newIntent(
                    requireActivity(),
                    mReservation.getConfirmationCode(),
                    mReservation.getPassengers().get(Constants.ARRAY_FIRST_INDEX).getLastName()
            ));
        }
    }



    /**
     * After ReservationChangeActivity returns, reloads the reservation from the local cache. Then,
     * on the next UI message, it recomputes mFlight, optionally refreshes passenger documents, and
     * asks the host to refresh from SDC and recheck eligibility for this trip with the flag set to
     * true.
     */
    private void handleReservationChangeBackButton() {
        // Refresh the reservation from the local cache
        if (getContext() != null) {
            // Replaces the reservation with the cached copy that has the same code; the posted
            // work below runs after this assignment.
            mReservation = DataManager.getInstance()
                    .getReservationsDataManager()
                    .getReservation(getContext(), mReservation.getConfirmationCode());
        }

        View v = getView();
        if (v != null) {
            v.post(() -> {
                // The posted work can run after the fragment has left; in that case it stops here.
                if (!isAdded() || getContext() == null) {
                    return;
                }

                boolean flightApplied = recomputeCurrentFlightFromReservation();
                if (!flightApplied) {
                    // No matching trip/flight found; refresh from SDC and exit
                    flightCardInterface.updateReservationFromSDC();
                    // Even when no flight can be taken from the reservation, the host is still
                    // asked to refresh and recheck, so the card is not left stale.
                    flightCardInterface.performEligibilityCheck(mSegmentIndex, true);
                    return;
                }

                // Only refresh passport data if Timatic is enabled, the flight is international, and context is available
                if (featureManager.getValue().isTimaticEnabled() && isFlightInternational(mFlight) && getContext() != null) {
                    // Passenger document status is refreshed only for international flights with
                    // the Timatic flag on; every other case is logged and skipped.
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
     * Sets mFlight to the first flight of the selected trip and returns true. It returns false,
     * leaving mFlight unchanged, when the reservation, trips, index or flights are missing or out
     * of range, or when the lookup throws.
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
     * Takes the check-in model for this segment from the shared eligibility results; when none
     * exists, the tap does nothing.
     */
    private void proceedToCheckIn() {
        mFlight = mReservation.getTrips().get(mSegmentIndex).getFlights().get(Constants.ARRAY_FIRST_INDEX);
        ReservationForCheckIn checkInModel = checkInViewModel.getCheckInEligibilityModelForSegment(mFlight);
        if (checkInModel != null) {
            proceedToExpressCheckInFlow(checkInModel);
        }
    }

    /**
     * Installs one bag routing observer per view, only for reservation cards with more than two
     * trips. On success it records whether the routing belongs to mFlight and rebuilds the checked
     * bags row; the other states are only logged.
     */
    private void setUpBagRouteObserver() {
        if (isTrackingCard) {
            return;
        }
        if (mReservation == null || mFlight == null) {
            return;
        }

        int segmentCount = mReservation.getTrips().size();
        // Reservations with two or fewer trips never use bag routing; setUpBridaViaButton checks
        // their bags with EBTHelpers instead.
        if (segmentCount <= 2) {
            return;
        }

        // A second registration on the same LiveData would run setUpBridaViaButton twice per result.
        if (isBagRouteObserved) {
            // The flag is set after the observe call below and cleared in onDestroyView.
            return; // already set
        }

        Log.d(FRAGMENT_TAG, "Initializing BagRouteObserver...");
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
                GetBagRoutingResponse bagRoutingResponse = (GetBagRoutingResponse) ((NetworkCallState.SuccessState) networkCallState).getData();
                // A payload of a different type fails this cast.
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


    /**
     * Requests bag routes for the same reservations the observer serves, those with more than two
     * trips. The scheduled local departure time is reformatted from the EEE, MMM dd, yyyy h:mm a
     * pattern to yyyy-MM-dd and sent together with the departure airport code.
     */
    private void getBagRoute(){
        if (isTrackingCard) {
            return;
        }

        if (mReservation != null && mFlight != null) {
            int segmentCount = mReservation.getTrips().size();
            if (segmentCount > 2) {
                Log.d(FRAGMENT_TAG, "getBagRoute()");
                String departureDate = AlaskaDateUtil.formatDate(mFlight.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
                bagTrackingViewModel.getValue().getBagRoutes(mReservation.getConfirmationCode(),departureDate,mFlight.getDepartureInfo().getAirport().getCode());
            }
        }
    }

    /**
     * Keeps the host only when it implements FlightCardInterface. onAttach runs before onCreate,
     * so getDataFromBundle can already ask the host for the reservation.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FlightCardInterface) {
            this.flightCardInterface = (FlightCardInterface) context;
        }
    }

    /**
     * Drops the host on detach, so no callback reaches an activity the fragment has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.flightCardInterface = null;
    }

    /**
     * Sends the flight card view event once the reservation, flight and window are known. Before
     * that it sets sendAnalyticsAfterLoading, so a load path sends the event later. Food counts as
     * available unless the state engine reports the button as disabled, gone or enabled outside 14
     * days.
     */
    public void sendAnalytics() {
        if (mReservation != null && mFlight != null && mStateFlightWindow != null) {
            StateFoodMenu foodMenuState = RulesManager.getInstance().getStateEngine().getFoodMenuButtonState(mFlight, mStateFlightWindow);

            boolean isFoodOrprefOrderAvailable = true;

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

    /**
     * Setters that let other code supply the status or the flight directly; neither one redraws
     * the card.
     */
    protected void setFlightStatus(FlightStatus flightStatus) {
        this.mFlightStatus = flightStatus;
    }

    protected void setFlight(Flight flight) {
        this.mFlight = flight;
    }

    /**
     * Asks the seat upsell view model to recheck eligibility; the badge then follows through
     * setupSeatUpsellBadgeObserver.
     */
    private void checkSeatUpsellEligibility() {
        seatUpsellViewModel.getValue().checkSeatUpsellEligibility(mFlight, mReservation);
    }

    private void checkFCAA() {
        checkFCAAUpgradeStatus();
    }
    /**
     * Cache path used by the AsyncTask. Tracking cards read their status by segment and
     * reservation cards by flight. It runs on a worker thread, so it only fills fields; all view
     * work happens in onPostExecute.
     */
    private void getTrackingOrFlightCacheData(boolean shouldCheckFCAAEligibility){

        if (this.isTrackingCard) {
            mConfirmationCode = "TRACKING";
            getTrackingCardDataFromDb();
        } else {
            getDataFromDb();
        }
    }
    /**
     * Reservation cards only. Rechecks the V2 seat upsell badge when that flag is on, and the FCAA
     * upgrade otherwise.
     */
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
     * Network path. Tracking cards load status by segment; reservation cards load it by the trip's
     * first flight, which also triggers the upgrade check. Results arrive through the flight
     * status pair observed in observeViewModel, which then redraws.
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
     * Boarding status comes from the state engine when day-of-flight data exists; otherwise it is
     * BOARDING_STATUS_NOT_AVAILABLE.
     */
    private void setFlightBoardingStatus() {
        if (mDayOfFlight != null) {
            mStateFlightBoardingStatus = RulesManager.getInstance().getStateEngine().getFlightBoardingStatus(mDayOfFlight);
        } else {
            mStateFlightBoardingStatus = StateFlightBoardingStatus.BOARDING_STATUS_NOT_AVAILABLE;
        }
    }
    /**
     * Two load paths, chosen by isNewFlightStatusEnabled. The new path starts the view model
     * request and returns, and drawing happens when the status pair arrives. The old path reads
     * the caches on a thread pool and draws in onPostExecute. isTriggeredByUser only decides
     * whether the food preorder state is fetched.
     */
    private void loadDataAsync(boolean isTriggeredByUser, boolean shouldCheckFCAAEligibility) {
        if(featureManager.getValue().isNewFlightStatusEnabled()){
            getTrackingOrFlightData(shouldCheckFCAAEligibility);
            setFlightBoardingStatus();
            loadFoodFromApi(isTriggeredByUser);
        }else {
            // THREAD_POOL_EXECUTOR lets loads from several cards run in parallel rather than one
            // after another on the serial executor.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    getTrackingOrFlightCacheData(shouldCheckFCAAEligibility);
                    setFlightBoardingStatus();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    // The task may finish after the fragment was removed or detached. In that case
                    // nothing is drawn and dataIsLoaded is not set.
                    if (!isRemoving() && !isDetached()) {

                        dataIsLoaded = true;
                        if (sendAnalyticsAfterLoading) {
                            // Data was still loading when sendAnalytics() was called. Send analytics now.
                            sendAnalyticsAfterLoading = false;
                            sendAnalytics();
                        }
                        // Only true when the host is TrackingFlightCardActivity (see
                        // getTrackingCardDataFromDb), which is what makes this cast hold.
                        if(isNewlyTrackedFlight) {
                            Log.d(FRAGMENT_TAG, "Refresh Data for Newly Tracked Flight");
                            ((TrackingFlightCardActivity)requireActivity()).refreshTrackingCard();
                        }
                        // The card is drawn before the food fetch, so it shows without waiting for
                        // the preorder response.
                        updateViews();
                        loadFoodFromApi(isTriggeredByUser);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Entry point for a host with a new reservation. It swaps the reservation in, reloads the
     * day-of-flight data and, asynchronously, the cached details, then reloads on the UI thread
     * without the user flag, so no food fetch happens.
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

        // Skipped when the activity is missing or finishing; the reservation and day-of-flight
        // fields are still updated.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Run on the UI thread
            getActivity().runOnUiThread(() -> loadDataAsync(false, false));
        }
    }

    private void loadFoodFromApi(boolean isTriggeredByUser) {
        // Only user-triggered loads of reservation cards fetch the preorder state, so refreshes
        // caused by events and seat changes do not repeat the request.
        if (getContext() != null && !isTrackingCard && isTriggeredByUser) {
            getPreorderStateFromApi();
        }
    }

    /**
     * Looks up the cached status for a tracking card. The key is the marketing airline code, the
     * marketing flight number, the departure date as yyyy-MM-dd, and a route made of the origin
     * code, a dash and the destination code.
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
            AlaskaCacheEntryPojo cacheEntry = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInCachePojo(
                    getContext(),
                    airlineCode,
                    mFlightSegment.getMarketedBy().getFlightNumber(),
                    depDate,
                    routeString
            );
            // A status found in the cache is expected to have a matching cache entry that carries
            // the time it was stored.
            mLastUpdatedTimeString = cacheEntry.getLastUpdatedTime();
        } else {
            // With no cached status, the time shown becomes now.
            mLastUpdatedTimeString = String.valueOf(System.currentTimeMillis());
        }

        // Flight has no cached status yet and is shown in the tracking activity
        isNewlyTrackedFlight = isTrackingCard && mFlightStatus == null && getActivity() instanceof TrackingFlightCardActivity;

        updateTrackingCardInfo();
    }

    /**
     * The status endpoints replace the segment's only when they carry an airport, so a partial
     * status cannot blank the airport section.
     */
    protected void updateTrackingCardInfo() {
        mDepartureInfo = (mFlightStatus != null && mFlightStatus.getDepartureInfo() != null && mFlightStatus.getDepartureInfo().getAirport() != null) ? mFlightStatus.getDepartureInfo() : mFlightSegment.getDepartureInfo();
        mArrivalInfo = (mFlightStatus != null && mFlightStatus.getArrivalInfo() != null && mFlightStatus.getArrivalInfo().getAirport() != null) ? mFlightStatus.getArrivalInfo() : mFlightSegment.getArrivalInfo();
        mDisplayCarrier = mFlightStatus != null && mFlightStatus.getDisplayCarrier() != null ? mFlightStatus.getDisplayCarrier() : mFlightSegment.getDisplayCarrier();
        updateStatesForTracking();
    }

    /**
     * Returns without touching the status when the reservation, trip index or flights are missing.
     * updateSegmentInfo is then skipped and the earlier values stay.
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

        // Date and route are built only when their parts exist. Each stays null otherwise, and a
        // null one skips the flight cache entry lookup below.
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

        // The status is looked up by the Flight itself, while the last updated time uses the key
        // of marketing airline, flight number, date and route.
        mFlightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(
                getContext(),
                mFlight);

        // With a cached status, the time comes from the flight status cache entry; without one,
        // from the reservation cache entry. If neither entry exists, the earlier time is kept.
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
            AlaskaCacheEntryPojo cacheEntry =
                    DataManager.getInstance().getReservationsDataManager()
                            .getReservationInCachePojo(getContext(), mConfirmationCode);

            if (cacheEntry != null) {
                mLastUpdatedTimeString = cacheEntry.getLastUpdatedTime();
            }
        }
        updateSegmentInfo();
    }

    /**
     * Same endpoint choice as updateTrackingCardInfo, but falling back to mFlight; does nothing
     * while mFlight is null.
     */
    protected void updateSegmentInfo() {

        if (mFlight == null) return;

        mDepartureInfo = mFlightStatus != null && mFlightStatus.getDepartureInfo() != null && mFlightStatus.getDepartureInfo().getAirport() != null ? mFlightStatus.getDepartureInfo() : mFlight.getDepartureInfo();
        mArrivalInfo = mFlightStatus != null && mFlightStatus.getArrivalInfo() != null && mFlightStatus.getArrivalInfo().getAirport() != null ? mFlightStatus.getArrivalInfo() : mFlight.getArrivalInfo();
        mDisplayCarrier = mFlightStatus != null && mFlightStatus.getDisplayCarrier() != null ? mFlightStatus.getDisplayCarrier() : mFlight.getDisplayCarrier();

        updateStatesForReservation();


    }

    /**
     * Tracking cards with no status get STATUS_BLANK, while reservation cards get
     * STATUS_NOT_AVAILABLE in updateStatesForReservation. Here the window is computed from the
     * status and the chosen endpoints.
     */
    protected void updateStatesForTracking() {
        // Get FlightStatus state
        mStateFlightStatus = mFlightStatus != null ? StateFlightStatus.getFlightStatus(mFlightStatus.getStatus()) : StateFlightStatus.STATUS_BLANK;

        // Get FlightWindow state
        mStateFlightWindow = RulesManager.getInstance().getStateEngine().getFlightWindow(mFlightStatus, mArrivalInfo, mDepartureInfo);
    }

    /**
     * Here the window is computed from the flight and its status rather than from the endpoints.
     */
    protected void updateStatesForReservation() {

        // Get FlightStatus state

        mStateFlightStatus = mFlightStatus != null ? StateFlightStatus.getFlightStatus(mFlightStatus.getStatus()) : StateFlightStatus.STATUS_NOT_AVAILABLE;

        // Get FlightWindow state
        mStateFlightWindow = RulesManager.getInstance().getStateEngine().getFlightWindow(mFlight, mFlightStatus);
    }

    /**
     * Rebuilds every section from the current fields. It returns early until data is loaded, or
     * once the fragment is leaving. The sections run in a fixed order: the flight number section
     * sets reservationDetailsSegment before the bottom section reads it for the seat badge, and
     * the themes are applied last because they read the enabled states the setups have just set.
     */
    private void updateViews() {

        if(isDetached() || isRemoving() || getContext() == null) return;
        if (!dataIsLoaded) return;

        FlightFragmentDepartureArrivalHelper depArrHelper = new FlightFragmentDepartureArrivalHelper();

        depArrHelper.setUpTheDepArrAndFlightStatus(mDepartureInfo, mArrivalInfo,
            mDepartureInfoLinearLayout, mArrivalInfoLinearLayout,
            mStateFlightWindow, mStateFlightStatus);
        // The routing observer is installed before the request, so its response has a listener.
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
        setupDiversions();
        setupDisruption();
        setupFlightNumberSection();
        // With the DocV air side flag on, the travel documents row takes the place of the contact
        // tracing row.
        if (featureManager.getValue().isFlightCardDocVAirSideEnabled()) {
            setUpInternationalTravelDocsButton();
        } else {
            setupContactTracing();
        }

        // Flights with a refer-out use the refer-out seats and check-in buttons plus the boarding
        // pass button; every other flight uses the normal bottom section.
        if (getHawaiianReferOut() != HawaiianReferOut.NONE) {
            setupSeatsReferOutButton();
            setUpBoardingPassButton();
            setUpBoardingInfoAndFeedback();

            // The check-in refer-out button follows later flight module states too, being redrawn
            // on each emission.
            flightsViewModel.getFlightModuleStateLiveData()
                .observe(getViewLifecycleOwner(), this::setupCheckInReferOutButton);
        } else {
            updateBottomSectionViews();
        }

        setUpChangeReservationButton();
        refreshSkipSecurityLineUi();
        // Tracking cards show the display carrier code and flight number as a plain flight number
        // item; this needs mDisplayCarrier, which updateTrackingCardInfo set.
        if (isTrackingCard && mFlightSegment != null) {
            String flightNumber = getString(R.string.generic_2_strings,
                mDisplayCarrier.getAirline().getCode(), mDisplayCarrier.getFlightNumber());
            FlightCardFlightNumberKt.setTrackingFlightFlightNumberItem(mFlightNumberSection, flightNumber);
        }

        applyAllThemes();
    }

    /**
     * True when a reservation flight is marketed under the HA carrier code; processCheckIn skips
     * the eligibility call for such flights.
     */
    private boolean isHawaiianAirlinesReservation() {
        if (mReservation != null && mFlight != null) {
            return FlightUtil.isFlightMarketedByAirline(mFlight, "HA");
        }
        return false;
    }

    /**
     * NONE until the reservation, flight and window are all known. After that, hawaiianFlightUtil
     * decides from all flights of the trip, the card's flight and the window.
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
     * Hides the normal seats row and the action container. Outside 24 hours and with no boarding
     * passes, shows the refer-out seat selection button with the operator confirmation code.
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

    /**
     * Sets the seats row's text and icon once, hides both call-to-action areas, and observes
     * flight module states for the rest of the view's life.
     */
    private void setupDynamicCTAViews() {
        mFlightActionButtonComposeView.setVisibility(View.GONE);

        setUpDrawableToButton(mListSeatsButton, R.drawable.ic_flight_seats, R.drawable.ic_flight_seats_disabled);
        TextView mListSeatsButtonText = mListSeatsButton.findViewById(R.id.item_flight_stepout_textview_title);
        mListSeatsButtonText.setText(R.string.seats);
        setSeatsButtonVisibility(View.GONE);
        mFlightActionButtonContainer.setVisibility(View.GONE);

        flightsViewModel.getFlightModuleStateLiveData()
            .observe(getViewLifecycleOwner(), state -> {
                // For flights where isHawaiianEnabled is true, the compose content is set only
                // while a boarding pass is visible, so refer-out content set elsewhere is not
                // overwritten. For every other flight it is always set.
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

                // Those flights show the view only with a boarding pass; other flights show it
                // when either the boarding pass or check-in is visible.
                if (isHawaiianAirlinesFlight) {
                    mFlightActionButtonComposeView.setVisibility(state.getBoardingPassVisible() ? View.VISIBLE : View.GONE);
                } else {
                    mFlightActionButtonComposeView.setVisibility(state.getBoardingPassVisible() || state.getCheckInVisible() ? View.VISIBLE : View.GONE);
                }
            });
    }

    /**
     * Refer-out for check-in. It uses the operator confirmation code, or the reservation's code
     * when that is null or empty. With boarding passes it shows a manage-trip bottom view with a
     * boarding pass action; otherwise it shows the refer-out button for the type that
     * getHawaiianReferOut returns.
     */
    private void setupCheckInReferOutButton(FlightModuleState state) {
        setSeatsButtonVisibility(View.GONE);
        mFlightActionButtonContainer.setVisibility(View.GONE);

        HawaiianReferOut referOut;

        String lastName = mReservation.getPassengers().get(0).getLastName();

        String confirmationNumber = mFlight.getOperatorConfirmationCode();
        if (confirmationNumber == null || confirmationNumber.isEmpty()) {
            confirmationNumber = mConfirmationCode;
        }

        if (mFlight != null) {
            referOut = getHawaiianReferOut();
            if (referOut != HawaiianReferOut.NONE) {
                mFlightActionButtonComposeView.setVisibility(View.VISIBLE);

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
     * Skipped until a theme is available. A tap on the banner opens the disruption link built from
     * the confirmation code and the first passenger's last name. The banner shows only while the
     * flight reports an active disruption.
     */
    private void setupDisruption() {
        if (themeService.getValue().getCurrentThemeValue() == null) return;
        CustomBannerView.INSTANCE.setDisruptionBanner(
            disruptionSection,
            themeService.getValue().getCurrentThemeValue().getBasicTokens(),
            (position) -> {
                String confirmationCode = mReservation.getConfirmationCode();
                String lastName = mReservation.getPassengers().get(0).getLastName();
                ExternalLinkIntents.openLink(requireContext(), NetworkConfigUtil.getDisruptionLink(requireContext(), confirmationCode, lastName));
                return Unit.INSTANCE;
            }
        );

        if (mFlight != null && mFlight.getDisruptionDetails() != null && mFlight.getDisruptionDetails().isActiveDisruption()) {
            disruptionSection.setVisibility(View.VISIBLE);
        } else {
            disruptionSection.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only with a status. It marks any diversion airports on both endpoint sections, then,
     * for reservation cards, shows the bay area banner when either side has such a diversion, with
     * the departure side taking precedence.
     */
    private void setupDiversions() {

        if (mFlightStatus != null) {
            setupNewAirportLocations(mFlightStatus.getNewDepartureAirport(), mDepartureInfoLinearLayout, mDepartureInfo);
            setupNewAirportLocations(mFlightStatus.getNewArrivalAirport(), mArrivalInfoLinearLayout, mArrivalInfo);
            boolean hasDepartureBayArea = DiversionUtil.hasBayAreaDiversion(mDepartureInfo.getAirport().getCode(), mFlightStatus.getNewDepartureAirport());
            boolean hasArrivalBayArea = DiversionUtil.hasBayAreaDiversion(mArrivalInfo.getAirport().getCode(), mFlightStatus.getNewArrivalAirport());
            boolean hasBayAreas = hasDepartureBayArea || hasArrivalBayArea;
            if (!isTrackingCard && hasBayAreas) {
                setupBayAreaDiversion(hasDepartureBayArea);
            }
        }
    }

    /**
     * isDestination true means the departure side is diverted: the text and the link use the
     * status's new departure airport and the from-bay-area copy. Otherwise they use the new
     * arrival airport and the to-bay-area copy. In both cases the departure status text changes to
     * rerouted.
     */
    private void setupBayAreaDiversion(boolean isDestination) {
        TextView divertText = mDiversionInfoSection.findViewById(R.id.fragment_flight_sfo_divert_banner_msg);
        if (isDestination) {
            final Airport newDestinationAirport = mFlightStatus.getNewDepartureAirport();
            divertText.setText(Html.fromHtml(getString(R.string.divert_from_bayarea, newDestinationAirport.getLocation(),
                    newDestinationAirport.getCode())));
        } else {
            final Airport newArrivalAirport = mFlightStatus.getNewArrivalAirport();
            divertText.setText(Html.fromHtml(getString(R.string.divert_to_bayarea, newArrivalAirport.getLocation(),
                    newArrivalAirport.getCode())));
        }

        Button learnMoreButton = mDiversionInfoSection.findViewById(R.id.fragment_flight_learnmore_diversion);
        learnMoreButton.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.primary_dark));
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();

            if (isDestination) {
                final Airport newDestinationAirport = mFlightStatus.getNewDepartureAirport();
                customTabsIntent.launchUrl(requireActivity(), Uri.parse(
                        Constants.ExternalLinks.getAppredirectLinkWithEnv(
                                "appredirect/diversionfrombayarea?newAirportCode=" + newDestinationAirport.getCode())));
                AnalyticsManager.getInstance().trackProp3("Learn more : Outbound diversion");
            } else {
                final Airport newArrivalAirport = mFlightStatus.getNewArrivalAirport();
                customTabsIntent.launchUrl(requireActivity(), Uri.parse(
                        Constants.ExternalLinks.getAppredirectLinkWithEnv(
                                "weblink/diversiontobayarea?newAirportCode=" + newArrivalAirport.getCode())));
                AnalyticsManager.getInstance().trackProp3("Learn more : Inbound diversion");
            }
        });

        mDiversionInfoSection.setVisibility(View.VISIBLE);
        TextView statusTextView = mDepartureInfoLinearLayout.findViewById(R.id.item_flight_airport_textview_status);
        statusTextView.setText(getString(R.string.rerouted));
    }

    /**
     * When the status has a new airport for this side, the endpoint's scheduled location is shown
     * struck through in the extra text view, and the main location and code are replaced with the
     * status airport's values. A null airport leaves the section untouched.
     */
    private void setupNewAirportLocations(Airport originalDestination, View locationView, FlightEndPoint newLocation) {

        if (originalDestination != null) {
            TextView newDepartureLocation = locationView.findViewById(R.id.item_flight_airport_new_location);
            newDepartureLocation.setText(newLocation.getAirport().getLocation());
            newDepartureLocation.setPaintFlags(newDepartureLocation.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            newDepartureLocation.setVisibility(View.VISIBLE);

            TextView oldDepartureLocationTextView =
                    locationView.findViewById(R.id.item_flight_airport_textview_location);
            TextView oldDepartureCityCode =
                    locationView.findViewById(R.id.item_flight_airport_textview_city_code);

            oldDepartureLocationTextView.setText(originalDestination.getLocation());
            oldDepartureCityCode.setText(originalDestination.getCode());
        }
    }
    /**
     * Builds the flight number row for reservation cards. It combines the formatted carrier code
     * and number, the tail properties, a same day change action, and a refresh action that
     * rechecks same day eligibility.
     */
    private void setupFlightNumberSection() {
        if (isTrackingCard || mFlight == null) {
            return;
        }

        final Function0<Unit> sameDayChangeAction = () -> {
            Intent newSameDayChangeIntent = NewSameDayChangeActivity.Companion.newIntent(
                    mReservation.getConfirmationCode(),
                    ((Passenger) mReservation.getPassengers().get(Constants.ARRAY_FIRST_INDEX)).getLastName(),
                    requireActivity());
            activityResultLauncher.launch(newSameDayChangeIntent);
            return null;
        };

        // Falls back to the flight's display carrier when no status supplied one.
        if (mDisplayCarrier == null) {
            // Prefer display carrier if available.
            mDisplayCarrier = mFlight.getDisplayCarrier();
        }

        String formattedFlightNumber = "";
        if (mDisplayCarrier != null) {
            Airline displayCarrierAirline = mDisplayCarrier.getAirline();
            // A missing airline leaves the code empty, so only the number follows in the generic
            // two-string format.
            String airlineIdentifier = displayCarrierAirline  != null ? displayCarrierAirline.getCode() : "";
            formattedFlightNumber = getString(
                    R.string.generic_2_strings, airlineIdentifier, mDisplayCarrier.getFlightNumber());
        }

        OperatorAirlineTailProperties operatorAirlineTailProperties = null;
        // With reservation details, the tails come from the brand of the matching slice segment
        // and stay null when it has no brand. Without details, they come from an operator code
        // picked by simple checks.
        if (reservationDetailsResponse != null) {
            // Use flight and reservation details to figure out Tails.
            reservationDetailsSegment = NewReservationUtilsKt.getFlightSlice(reservationDetailsResponse, mFlight);

            if (reservationDetailsSegment != null &&
                    ReservationDetailsUtil.INSTANCE.hasBrand(reservationDetailsSegment) &&
                    reservationDetailsSegment.getBrand() != null) {

                operatorAirlineTailProperties =
                        OperatorAirlineTailPropertyHelper.INSTANCE.getOperatorAirlineTailProperties(
                                reservationDetailsSegment.getBrand(), true);
            }
        } else {
            // Reservation details response unavailable - fall back to basic operator code checks.
            boolean isHawaiianOperated = hawaiianFlightUtil.isHawaiianOperatedEnabled(mFlight);
            // Stays empty when neither check matches; AS wins when both would match.
            String operatorCode = "";
            if (FlightUtil.INSTANCE.isFlightOperatedByEligibleAirline(mFlight)) {
                operatorCode = "AS";
            } else if (isHawaiianOperated) {
                operatorCode = "HA";
            }
            operatorAirlineTailProperties = OperatorAirlineTailPropertyHelper.INSTANCE.getOperatorAirlineTailProperties(
                    operatorCode, true);
        }

        final String debugActionId = "[CAN_VIEW_SAME_DAY] Initial load";
        Log.d("FlightFragment", debugActionId);
        Log.d("FlightFragment", "[CAN_VIEW_SAME_DAY] Is saver fare: " +
                mFlight.isSaverFare());
        // The refresh action rechecks whether same day change can be viewed and is eligible for
        // this flight; the flight number item decides when to call it.
        final Function0<Unit> viewModelRefreshAction = () -> {
            flightsViewModel.checkIfCanViewSameDayAndIsEligible(requireContext(), mFlight, mReservation);
            return null;
        };

        FlightCardFlightNumberKt.setFlightCardFlightNumberItem(mFlightNumberSection,
                operatorAirlineTailProperties,
                formattedFlightNumber,
                flightsViewModel,
                viewModelRefreshAction,
                sameDayChangeAction
        );
    }

    /**
     * Reservation cards always show the primary confirmation section. A second section with the
     * operator's code shows only for flights that hawaiianFlightUtil reports as operated by that
     * carrier and that have a non-empty operator code.
     */
    private void setupAsConfirmSection() {
        if (isTrackingCard || mFlight == null) {
            return;
        }

        boolean isHawaiianOperated = hawaiianFlightUtil.isHawaiianOperatedEnabled(mFlight);
        String operatorConfirmationCode = mFlight.getOperatorConfirmationCode();
        mAlaskaConfirmSection.setVisibility(View.VISIBLE);
        mAlaskaConfirmationSectionDivider.setVisibility(View.VISIBLE);

        if (!isHawaiianOperated) {
            mAlaskaConfirmSection.setBackgroundColor(Color.WHITE);
        }

        // A label is chosen from the operator code but kept only for flights operated by the other
        // carrier; every other flight passes null, so no airline name label shows.
        String airlineName = operatorConfirmationCode == null || operatorConfirmationCode.isEmpty() ?
                getResources().getString(R.string.hawaiian_airlines) :
                getResources().getString(R.string.alaska_airlines);

        // Only Hawaiian-operated flights show an airline name label; otherwise no
        // airline name prefix is necessary.
        if (!isHawaiianOperated) {
            airlineName = null;
        }

        AirlinesConfirmationSectionViewKt.setAirlinesConfirmationSectionView(
                mAlaskaConfirmSection,
                airlineName,
                mConfirmationCode
        );

        // If Hawaiian is the operator, also set up "Hawaiian Airlines
        // confirmation" section.
        mPartnerConfirmationSection.setVisibility(View.GONE);
        mPartnerConfirmationSectionDivider.setVisibility(View.GONE);
        if (isHawaiianOperated && operatorConfirmationCode != null && !operatorConfirmationCode.isEmpty()) {
            mPartnerConfirmationSection.setVisibility(View.VISIBLE);
            mPartnerConfirmationSectionDivider.setVisibility(View.VISIBLE);
            mAlaskaConfirmationSectionDivider.setVisibility(View.GONE);
            AirlinesConfirmationSectionViewKt.setAirlinesConfirmationSectionView(
                    mPartnerConfirmationSection,
                    getResources().getString(R.string.hawaiian_airlines),
                    operatorConfirmationCode
            );
        } else {
            mPartnerConfirmationSection.setVisibility(View.GONE);
            mPartnerConfirmationSectionDivider.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the advisory banner for flights that are operated by the other carrier or can be
     * managed through it. The code shown is the operator confirmation code, or the reservation's
     * code when that is empty. The banner copy follows the refer-out: manage only, check-in within
     * 24 hours, or one of the seat cases with the outside-24-hours copy.
     */
    private void setupHawaiianAirlinesTravelAdvisoryBanner() {
        if (isTrackingCard || mFlight == null) {
            return;
        }

        boolean isHawaiianOperated = hawaiianFlightUtil.isHawaiianOperatedEnabled(mFlight);
        boolean isHawaiianManageTripEligible = hawaiianFlightUtil.isHawaiianManageTripEnabled(mFlight);

        if (!isHawaiianOperated && !isHawaiianManageTripEligible) {
            mHawaiianAirlinesFlightAdvisoryBanner.setVisibility(View.GONE);
            return;
        }

        String operatorConfirmationCode = mFlight.getOperatorConfirmationCode();
        operatorConfirmationCode = operatorConfirmationCode == null || operatorConfirmationCode.isEmpty() ?
                mConfirmationCode :
                operatorConfirmationCode;

        mHawaiianAirlinesFlightAdvisoryBanner.setVisibility(View.VISIBLE);

        if (mFlight != null) {
            HawaiianReferOut userRecommendation = getHawaiianReferOut();

            if (userRecommendation == HawaiianReferOut.MANAGE_ONLY) {
                HawaiianAirlinesFlightAdvisoryBannerKt.setHawaiianAirlinesFlightAdvisoryManageTripBannerView(
                        mHawaiianAirlinesFlightAdvisoryBanner,
                        operatorConfirmationCode);
            } else if (userRecommendation == HawaiianReferOut.CHECK_IN_WITHIN_24_HRS) {
                HawaiianAirlinesFlightAdvisoryBannerKt.setHawaiianAirlinesFlightAdvisoryBannerView(
                        mHawaiianAirlinesFlightAdvisoryBanner,
                        operatorConfirmationCode,
                        StateFlightWindow.INSIDE_24_HRS);
            } else if (userRecommendation == HawaiianReferOut.MANAGE_WITH_SEATS_OUTSIDE_24_HRS) {
                HawaiianAirlinesFlightAdvisoryBannerKt.setHawaiianAirlinesFlightAdvisoryBannerView(
                        mHawaiianAirlinesFlightAdvisoryBanner,
                        operatorConfirmationCode,
                        StateFlightWindow.OUTSIDE_24_HRS
                );
            } else if (userRecommendation == HawaiianReferOut.MANAGE_WITH_SEATS) {
                // Default to outside 24 hour window copy. Do this explicitly for clarity.
                HawaiianAirlinesFlightAdvisoryBannerKt.setHawaiianAirlinesFlightAdvisoryBannerView(
                        mHawaiianAirlinesFlightAdvisoryBanner,
                        operatorConfirmationCode,
                        StateFlightWindow.OUTSIDE_24_HRS
                );
            }
        }
    }

    /**
     * International flights show the documents row with its red dot badge, and a tap opens
     * InternationalTravelDocsActivity for this trip, whose result returns to onActivityResult. All
     * other flights hide the row and its divider.
     */
    private void setUpInternationalTravelDocsButton() {
        if (isFlightInternational(mFlight)) {
            travelDocsButton.setVisibility(View.VISIBLE);
            travelDocsDivider.setVisibility(View.VISIBLE);
            setupInternationalTravelDocsBadge();
            travelDocsButton.setOnClickListener(
                    v -> {
                        DocVerificationAnalytics.INSTANCE.trackInternationalDocLinkClicked();
                        startActivityForResult(InternationalTravelDocsActivity.Companion.getIntent(
                                requireActivity(),
                                mSegmentIndex, mReservation), INTERNATIONAL_TRAVEL_REQUEST_CODE);
                    });

        } else {
            travelDocsButton.setVisibility(View.GONE);
            travelDocsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * With the Timatic flag on, the badge is based on the passenger list; otherwise it uses the
     * document verification check.
     */
    private void setupInternationalTravelDocsBadge(){
        if(isFlightInternational(mFlight)) {
            if (featureManager.getValue().isTimaticEnabled()) {
                setupIdvTimaticBadge();
            } else {
               setupIdvBadge();
            }
        }
    }

    /**
     * Within 72 hours of departure, the red dot shows when document verification or contact
     * tracing needs action; if neither does, the dot is left as it was. Outside 72 hours the dot
     * is hidden.
     */
    private void setupIdvBadge() {
        DocVerificationViewModel viewModel = docVerificationViewModel.getValue();
        viewModel.isAirsideApplicationInstalled();
        viewModel.isDeviceAlreadyUsedForAirside(requireActivity(),
                mReservation.getPassengers(),
                mReservation.getConfirmationCode(),
                mFlight.getDepartureInfo().getAirport().getCode());
        boolean docVerificationNeeded = viewModel.docVerificationIsActionNeeded(
                requireContext(),
                mFlight.getOperatedBy().getFlightNumber(),
                mFlight.getDepartureInfo().getAirport().getCode(),
                viewModel.getPassengerDocIdentifier(mReservation),
                featureManager.getValue().isIxrerexEnabled());

        boolean isOutside72Hours = viewModel.isDepartureOutside72Hours(mDepartureInfo);

        boolean contactTracingActionNeeded = false;

        // The contact tracing status is refreshed from the reservation before asking whether
        // action is needed.
        if (mFlight.isContactTracingNeeded()) {
            contactTracingViewModel.refreshContactTracingStatus(mReservation.getContactTracingStatus());
            contactTracingActionNeeded =
                    contactTracingViewModel.contactTracingIsActionNeeded(mFlight.getDepartureInfo());
        }

        if (!isOutside72Hours) {
            if(docVerificationNeeded || contactTracingActionNeeded) {
                travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.VISIBLE);
            }
        } else {
            travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.GONE);
        }

        // Both the tag and the image are set to the ID card drawable, so the tag records which
        // icon is shown.
        travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon)
                .setTag(R.drawable.ic_identification_card);
        ((ImageView) travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon))
                .setImageResource(R.drawable.ic_identification_card);
    }

    /**
     * Like setupIdvBadge, but uses Timatic's list of passengers with incomplete documents. Within
     * 72 hours the dot shows when that list is non-empty or contact tracing needs action, and is
     * hidden otherwise.
     */
    private void setupIdvTimaticBadge() {
        DocVerificationViewModel docViewModel = docVerificationViewModel.getValue();
        boolean isOutside72Hours = docViewModel.isDepartureOutside72Hours(mDepartureInfo);
        boolean contactTracingActionNeeded = false;

        if (mFlight.isContactTracingNeeded()) {
            contactTracingViewModel.refreshContactTracingStatus(mReservation.getContactTracingStatus());
            contactTracingActionNeeded =
                    contactTracingViewModel.contactTracingIsActionNeeded(mFlight.getDepartureInfo());
        }
        TimaticViewModel timaticViewModelInstance = timaticViewModel.getValue();
        final List<IntlPassenger> incompletePassengerList = timaticViewModelInstance.getIncompletePassengers(
                requireContext(),
                mReservation,
                mSegmentIndex);

        if (!isOutside72Hours) {
            if (!incompletePassengerList.isEmpty() || contactTracingActionNeeded) {
                travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.VISIBLE);
            } else {
                travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.GONE);
            }
        } else {
            travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.GONE);
        }


        travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon)
                .setTag(R.drawable.ic_identification_card);
        ((ImageView) travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon))
                .setImageResource(R.drawable.ic_identification_card);
    }

    /**
     * A null flight is not international. Otherwise the result is true when either the Support
     * list of international airports marks the flight (the list counts as empty when Support or
     * the list is missing) or the passenger segments do.
     */
    private boolean isFlightInternational(Flight flight){
        if(flight == null){
            return false;
        }

        final Support s = DataManager.getInstance().getSupportDataManager().getSupport(requireActivity());
        List<String> internationalAirports;
        if (s == null || s.getInternationalAirports() == null) {
            internationalAirports = Collections.emptyList();
        } else {
            internationalAirports = s.getInternationalAirports();
        }

        // Checked against both the support airport list and the passenger segments.
        return FlightUtil.INSTANCE.isFlightInternational(internationalAirports, flight) ||
               docVerificationViewModel.getValue().isInternationalFlightFromPassengerSegment(
                       requireActivity(),
                       mReservation,
                       flight);
    }


    /**
     * Checked bags row for reservation cards. With more than two trips it depends on the bag
     * routing result; otherwise on EBTHelpers finding bags for this flight. The flag then decides
     * which row remains: with add-bags-after-check-in, the compose row stays and ebtButton and its
     * divider hide; without it, the compose row hides.
     */
    private void setUpBridaViaButton() {
        if (isTrackingCard) {
            return;
        }

        // Shown first, so the branches below only ever need to hide it.
        checkedBagsButton.setVisibility(View.VISIBLE);

        if (mReservation.getTrips().size() > 2) {
            if (isBagTrackingBagRoutingBelongsToFlight) {
                setUpCheckedBagsButton();
            } else {
                checkedBagsButton.setVisibility(View.GONE);
                ebtButton.setVisibility(View.GONE);
            }

        } else {
            checkBagEligibilityUsingEBTHelpers();
        }


        if (featureManager.getValue().isAddBagsAfterCheckInEnabled()) {
            ebtButton.setVisibility(View.GONE);
            ebtDividerView.setVisibility(View.GONE);
        } else {
            checkedBagsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the checked bags row when EBTHelpers finds bags for this flight and hides both rows
     * otherwise. In both cases it then applies ebtButton's properties.
     */
    private void checkBagEligibilityUsingEBTHelpers(){

        if (!new EBTHelpers().findCorrectBagForFlight(mReservation.getBags(), mFlight).isEmpty()) {
            setUpCheckedBagsButton();
        } else {
            checkedBagsButton.setVisibility(View.GONE);
            ebtButton.setVisibility(View.GONE);

        }
        new EBTHelpers().applyPropertiesFlightCardLink(mReservation, mFlight,
                ebtButton, ebtDividerView);
    }

    /**
     * Visibility, enabled state and click action for the boarding pass button.
     * determineButtonConfiguration builds it and applyButtonConfiguration applies it in one place.
     */
    private static class BoardingPassButtonConfig {
        final boolean shouldShowButton;
        final boolean enable;
        final View.OnClickListener clickListener;

        BoardingPassButtonConfig(boolean shouldShowButton, boolean enable, View.OnClickListener clickListener) {
            this.shouldShowButton = shouldShowButton;
            this.enable = enable;
            this.clickListener = clickListener;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bag routing observer is bound to the view lifecycle, so the next view registers it again.
        isBagRouteObserved = false;
    }

    @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; no events are delivered after this.
        BusProvider.getInstance().unregister(this);
    }


    /**
     * Configures both rows: ebtButton gets its properties and a click handler, and the compose row
     * gets the same click. When no bags match this flight, the row is disabled and shows the
     * inactive chevron. The at-max flag comes from areAllPassengersAtMaxBags with 10 passed in,
     * and eligibility combines the EBT flags with the bag count.
     */
    private void setUpCheckedBagsButton() {
        EBTHelpers ebtUtils = new EBTHelpers();
        ebtUtils.applyPropertiesFlightCardLink(mReservation,mFlight,ebtButton, ebtDividerView);
        ebtButton.setOnClickListener(view -> handleCheckedBagsClick());

        EBTHelpers helpers = new EBTHelpers();
        List<Bags> correctBags =  helpers.findCorrectBagForFlight(mReservation.getBags(), mFlight);
        boolean allPassengersAtMaxBags = EBTUtil.INSTANCE.areAllPassengersAtMaxBags(correctBags, 10);
        boolean isEligible = EBTUtil.INSTANCE.isEbtEligible(requireContext(), mReservation.getConfirmationCode(), correctBags.size(), helpers.isEbtEnabled(requireContext()) && helpers.isFlightCardEbtLinkEnabled(mReservation, mFlight, correctBags));
        boolean disabled = false;
        int iconRes = R.drawable.ic_chevron_right_active;
        // No bags for this flight: show the inactive chevron and disable the item
        if (correctBags.isEmpty()) {
            iconRes = R.drawable.ic_chevron_right_inactive;
            disabled = true;
        }

        FlightCardMenuItemKt.setFlightCardMenuItem(
                checkedBagsButton,
                flightsViewModel,
                getString(R.string.checked_bag_label),
                R.drawable.ic_luggage,
                iconRes,
                true,
                allPassengersAtMaxBags,
                isEligible,
                disabled,
                () -> {
                    handleCheckedBagsClick();
                    return null;
                }
        );
    }

    /**
     * The analytics event depends on the add-bags flag, and the target screen on personalized bag
     * tracking. The screen receives the reservation JSON, the code, the index, and whether
     * check-in is currently enabled.
     */
    private void handleCheckedBagsClick() {
        if (featureManager.getValue().isAddBagsAfterCheckInEnabled()) {
            AddBagsAnalytics.INSTANCE.trackProp3(AddBagsAnalytics.AnalyticsProp3.CHECKED_BAGS_FLIGHT_CARD);
        } else {
            BaggageAnalytics.INSTANCE.trackCheckedBagsClicked();
        }

        Intent intent;
        if (featureManager.getValue().isPersonalizedBagTrackingEnabled()) {
            intent = new Intent(getContext(), PersonalizedCheckedBagsActivity.class);
        } else {
            intent = new Intent(getContext(), CheckedBagsActivity.class);
        }

        Gson gson = new Gson();
        String reservationJSONString = gson.toJson(mReservation);
        //pass the reservation object to the CheckBags screen
        intent.putExtra("extra_reservation", reservationJSONString);
        intent.putExtra("CONFIRMATION_CODE",mConfirmationCode);
        intent.putExtra("INDEX",mSegmentIndex);
        intent.putExtra("IS_CHECKIN_ELIGIBLE",isCheckinEnabled());

        startActivity(intent);
    }

    /**
     * With add-bags-after-check-in, a tap prepares the activity-scoped BaggageViewModel for this
     * trip and opens the bag selection sheet, as long as the activity is alive. Without the flag,
     * a tap shows a fixed not-available dialog.
     */
    private void setupAddBagsButton() {
        // The dialog builder is created once here and reused for every tap.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.adding_bags_online_not_available_title))
            .setMessage(getString(R.string.adding_bags_online_not_available_message))
            .setPositiveButton(R.string.txtOK, null);

        FlightCardMenuItemKt.setFlightCardMenuItem(
                addBagsButton,
                flightsViewModel,
                getString(R.string.add_bags_title),
                R.drawable.ic_luggage,
                R.drawable.ic_add_gray,
                false,
                false,
                false,
                false,
                () -> {
                    if (featureManager.getValue().isAddBagsAfterCheckInEnabled()) {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            ViewModelCompat.getViewModel(requireActivity(), BaggageViewModel.class)
                                    .initPassengersBaggagePostCheckIn(mReservation, mSegmentIndex);
                            AddBagsAnalytics.INSTANCE.trackProp3(AddBagsAnalytics.AnalyticsProp3.ADD_BAGS_FLIGHT_CARD);
                            showBaggageSelection();
                        }
                    } else {
                        alertBuilder.show();
                    }
                    return null;
                }
        );
    }

    /**
     * Opens the sheet only when none with the same tag is already shown, so quick double taps do
     * not stack two sheets. Success hides the add row, rechecks eligibility and shows a banner;
     * failure shows the error text. Both banners hide after 6000 ms, and both skip the UI work
     * once the view is gone.
     */
    private void showBaggageSelection() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("BaggageBottomSheetDialogFragment") == null) {
            BaggageBottomSheetDialogFragment.BaggageBottomSheetListener listener = new BaggageBottomSheetDialogFragment.BaggageBottomSheetListener() {
                @Override
                public void onSuccess() {
                    if (getView() != null) {
                        addBagsButton.setVisibility(View.GONE);
                        checkBagEligibility();
                        CustomBannerView.INSTANCE.setAddBagSuccessBanner(addBagsBannerComposeView);
                        addBagsBannerComposeView.setVisibility(View.VISIBLE);
                        addBagsBannerComposeView.postDelayed(() -> addBagsBannerComposeView.setVisibility(View.GONE), 6000L);
                    }
                }

                @Override
                public void onFail(String failMessage) {
                    if (getView() != null) {
                        CustomBannerView.INSTANCE.setAddBagsErrorBanner(addBagsBannerComposeView, failMessage);
                        addBagsBannerComposeView.setVisibility(View.VISIBLE);
                        addBagsBannerComposeView.postDelayed(() -> addBagsBannerComposeView.setVisibility(View.GONE), 6000L);
                    }
                }
            };

            BaggageBottomSheetDialogFragment baggageTypeBottomSheetFragment = BaggageBottomSheetDialogFragment.newInstance(mReservation, true, listener);
            baggageTypeBottomSheetFragment.show(fragmentManager, "BaggageBottomSheetDialogFragment");
        }
    }

    /**
     * Normal bottom section: check-in and seats first, then the boarding pass and the boarding
     * info, and finally the scroll view is constrained to end above the action compose view.
     */
    @SuppressWarnings("PMD.CollapsibleIfStatements")
    private void updateBottomSectionViews() {

        setUpCheckInButton();
        setUpSeatsButton();

        // Hides the two button dividers when either check-in or seats is gone.
        if (mSeatsButton.getVisibility() == View.GONE
                || mCheckInButton.getVisibility() == View.GONE) {
            dividerCheckinSeatsBtn.setVisibility(View.GONE);
            dividerBoardingButton.setVisibility(View.GONE);
        }

        setUpBoardingPassButton();

        setUpBoardingInfoAndFeedback();

        // The boarding info divider is the opposite of the boarding info: it shows when the info
        // is gone and hides when the info is shown.
        dividerBoardingInfo.setVisibility(
                mBoardingInfoLayout.getVisibility() == View.GONE
                        ? View.VISIBLE : View.GONE
        );

        // Cloned from the current layout, so only the scroll view's bottom constraint changes.
        ConstraintSet mRootConstraintLayoutConstraintSet = new ConstraintSet();
        mRootConstraintLayoutConstraintSet.clone(mRootConstraintLayout);

        mRootConstraintLayoutConstraintSet.connect(
                R.id.fragment_flight_scrollview,
                ConstraintSet.BOTTOM, R.id.fragment_flight_action_button_compose_view,
                ConstraintSet.TOP,
                0
        );
        mRootConstraintLayoutConstraintSet.applyTo(mRootConstraintLayout);
    }

    /**
     * Handlers that redraw go through runOnUiThread, so an event posted from a worker thread is
     * still drawn on the UI thread. Events that arrive while the fragment is not added or has no
     * context are dropped.
     */
    @Subscribe
    public void onEventPosted(Event event) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        switch (event.eventType) {
            case FLIGHT_STATUS_CHANGED:
                handleFlightStatusChanged(event);
                break;
            case DAY_OF_FLIGHT_CHANGED:
                handleDayOfFlightChanged(event);
                break;
            case BOARDING_DOCS_CHANGED:
                handleBoardingDocsChanged(event);
                break;
            case SEATS_UPDATED:
            case RESERVATION_PASSENGER_BAGS_UPDATED:
                handleSeatsOrBagsUpdated(event);
                break;
            case INTERNATIONAL_DOCUMENT_VERIFICATION_COMPLETED:
                handleInternationalDocumentVerificationCompleted();
                break;
            default:
                break;
        }
    }

    private void handleFlightStatusChanged(Event event) {
        if (event.data != null) {
            handleStatusUpdate((FlightStatus) event.data);
        }
    }
    private void handleDayOfFlightChanged(Event event) {
        // Accepts day-of-flight data only when it matches the current data or flight, so events
        // meant for other cards are ignored.
        if (event.data != null && AlaskaUtil.isDayOfFlightOrFlightEqual(mDayOfFlight, (DayOfFlight) event.data, mFlight)) {
            mDayOfFlight = (DayOfFlight) event.data;
            Log.d("FlightFragment", "[CAN_VIEW_SAME_DAY] day of flight changed");
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(this::updateViews);
            }
        }
    }

    private void handleBoardingDocsChanged(Event event) {
        // Reloads when the event carries no CheckinTransaction, or when its code matches this
        // reservation's code ignoring case. The reload reads the cache by mConfirmationCode and
        // calls loadDataAsync with the FCAA flag true and no food fetch.
        if (!(event.data instanceof CheckinTransaction) ||
                (mReservation != null && ((CheckinTransaction) event.data).getConfirmationCode()
                        .equalsIgnoreCase(mReservation.getConfirmationCode()))) {
            mReservation = DataManager.getInstance().getReservationsDataManager()
                    .getReservation(getContext(), mConfirmationCode);

            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> loadDataAsync(false, true));
            }
        }
    }

    private void handleSeatsOrBagsUpdated(Event event) {
        // Takes the posted Reservation directly when its code matches this reservation's code
        // ignoring case, then redraws without reloading the status.
        if (event.data instanceof Reservation && mReservation != null &&
                ((Reservation) event.data).getConfirmationCode()
                        .equalsIgnoreCase(mReservation.getConfirmationCode())) {
            mReservation = (Reservation) event.data;
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::updateViews);
            }
        }
    }
    /**
     * For international flights with the Timatic flag on, refreshes the document status and the
     * badge; the badge update runs on the UI thread.
     */
    private void handleInternationalDocumentVerificationCompleted() {
        if (mReservation != null && mFlight != null &&
            featureManager.getValue().isTimaticEnabled() &&
            isFlightInternational(mFlight)) {
            timaticViewModel.getValue().refreshPassengerDocumentStatus(requireContext(), mReservation, mSegmentIndex, false);
            runOnUiThreadIfValid(this::setupInternationalTravelDocsBadge);
        }
    }

    /**
     * Runs the action on the UI thread unless the activity is missing or finishing.
     */
    private void runOnUiThreadIfValid(Runnable action) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(action);
        }
    }


    /**
     * Accepts a status that matches the current status or flight, or any status while the card is
     * a newly tracked flight waiting for its first one. The time shown becomes now, the endpoints
     * and states are recomputed, and the card redraws.
     */
    private void handleStatusUpdate(FlightStatus flightStatus) {
        // Accept the update if it matches this flight, or if this is a newly tracked flight
        if (AlaskaUtil.isFlightStatusOrFlightEqual(mFlightStatus, flightStatus, mFlight) || isNewlyTrackedFlight) {
            mFlightStatus = flightStatus;
            mLastUpdatedTimeString = String.valueOf(System.currentTimeMillis());

            if (isTrackingCard) {
                Log.d("FlightFragment", "Tracked Flight");
                updateTrackingCardInfo();
                isNewlyTrackedFlight = false; // Reset after first successful update
            } else {
                Log.d("FlightFragment", "Not Tracked Flight");
                updateSegmentInfo();
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(this::updateViews);
            }
        }
    }

    /**
     * Decides what the boarding info area shows, based on the window. Inside 4 hours: the
     * departure gate and terminal with the boarding time, plus now-boarding when the boarding
     * status says so. After departure or arrival: the arrival gate and the feedback link. 12 or 24
     * hours after arrival: only the feedback link. mStateFlightWindow must not be null, since
     * switching on a null enum throws.
     */
    @SuppressWarnings("PMD.NcssCount")
    private void setUpBoardingInfoAndFeedback() {
        showBoardingStatus = false;
        boolean showBoardingInfo = false;
        boolean showBoardingGate = false;
        boolean showFeedbackLink = false;
        String displayGate = "";
        String boardingInfo = "";
        String termial = "";

        switch (mStateFlightWindow) {
            case INSIDE_4_HRS:
                if (mStateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_BOARDING) {
                    showBoardingStatus = true;
                }

                boardingInfo = this.getContext().getString(R.string.boarding_gate);
                showBoardingInfo = true;
                showBoardingGate = true;
                if (mFlightStatus != null && mFlightStatus.getDepartureInfo() != null) {
                    displayGate = mFlightStatus.getDepartureInfo().getGate();
                    termial = mFlightStatus.getDepartureInfo().getTerminal();
                }
                break;

            case POST_DEPARTURE:
            case POST_ARRIVAL:
                showBoardingStatus = false;
                boardingInfo = this.getContext().getString(R.string.arrival_gate);
                showBoardingInfo = true;
                showFeedbackLink = true;
                if (mFlightStatus != null) {
                    displayGate = mFlightStatus.getArrivalInfo().getGate();
                    termial =  mFlightStatus.getArrivalInfo().getTerminal();
                }
                break;

            case POST_ARRIVAL_PLUS_12_HRS:
            case POST_ARRIVAL_PLUS_24_HRS:
                showFeedbackLink = true;
                break;

            default:
                break;
        }

        if (!showBoardingInfo) {
            mBoardingInfoLayout.setVisibility(View.GONE);
            mBoardingInfoDivider.setVisibility(View.GONE);
        } else {
            mBoardingInfoLayout.setVisibility(View.VISIBLE);
            mBoardingInfoDivider.setVisibility(View.VISIBLE);
        }

        // The argument order maps showBoardingInfo to hasGate, showBoardingGate to
        // shouldDisplayBoardingTime, and showBoardingStatus to shouldDisplayBoardingInfo. So
        // inside 4 hours all three can show, and after departure only the gate shows.
        setBoardingInfoAndGate(boardingInfo, displayGate,
                showBoardingInfo, showBoardingGate,
                showBoardingStatus, termial);

        applyBoardingInfoTheme();

        setupBoardingInfoAndFeedbackVisibility(showBoardingInfo, showFeedbackLink);
    }

    /**
     * For reservation cards in a feedback window, hides the seat and check-in container, forces
     * the boarding pass button visible and enabled, and shows the feedback link; outside a
     * feedback window the link section is hidden. Tracking cards, or cards missing data, hide only
     * the link text and set the boarding info's visibility from showBoardingInfo.
     */
    private void setupBoardingInfoAndFeedbackVisibility(boolean showBoardingInfo,
                                                        boolean showFeedbackLink) {
        // setup the feedback event URL
        TextView feedbackLinkTextView = mFeedbackLinkSection.findViewById(R.id.fragment_flight_feedback_link);
        //theme it
        applyFeedbackLinkTheme(feedbackLinkTextView);
        if (!isTrackingCard && mFlight != null && mReservation != null) {
            if (showFeedbackLink) {
                mLayoutSeatAndCheckInContainer.setVisibility(View.GONE);
                // INVISIBLE keeps the divider's space in the layout while hiding it.
                dividerCheckinSeatsBtn.setVisibility(View.INVISIBLE);
                mBoardingPassButton.setVisibility(View.VISIBLE);
                mBoardingPassButton.setEnabled(true);
                //display feedback event button
                mFeedbackLinkSection.setVisibility(View.VISIBLE);
                //register listener
                feedbackLinkTextView.setOnClickListener(v -> {
                    ExternalLinkIntents.openLink(requireContext(), getAlaskaListensURL());
                    AnalyticsManager.getInstance().trackAlaskaListensEventOnFlightCard();
                });
            } else {
                //hide it
                mFeedbackLinkSection.setVisibility(View.GONE);
            }
        } else {
            // tracking card or missing flight data: no feedback link
            feedbackLinkTextView.setVisibility(View.GONE);
            mBoardingInfoLayout.setVisibility(showBoardingInfo ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hidden for tracking cards, for missing data, or when the flight is more than 24 hours out.
     * Otherwise the chosen config is applied, which also tells the view model whether a boarding
     * pass is available.
     */
    private void setUpBoardingPassButton() {
        if (shouldHideBoardingPassButton()) {
            hideBoardingPassButton();
            return;
        }

        BoardingPassButtonConfig config = determineButtonConfiguration();
        applyButtonConfiguration(config);
    }

    private boolean shouldHideBoardingPassButton() {
        return isTrackingCard
            || mFlight == null
            || mReservation == null
            || mStateFlightWindow == StateFlightWindow.OUTSIDE_24_HRS;
    }

    private void hideBoardingPassButton() {
        mBoardingPassButton.setVisibility(View.GONE);
        dividerBoardingButton.setVisibility(View.GONE);
        flightsViewModel.setBoardingPassAvailable(false);
    }

    /**
     * When the new flow and boarding pass eligibility are both on, the shared check-in view model
     * decides, with an all-checked-in non-revenue reservation as the fallback. Otherwise stored
     * boarding passes show the button, and if there are none, an all-checked-in non-revenue
     * reservation gets a dialog action. Any other case hides the button.
     */
    private BoardingPassButtonConfig determineButtonConfiguration() {
        if (isNewEligibilityFlowEnabled()) {
            return determineNewFlowConfiguration();
        } else if (hasBoardingPasses()) {
            return createLegacyConfiguration();
        } else if (isNonRevAllCheckedIn()) {
            return createNonRevConfiguration();
        }
        return new BoardingPassButtonConfig(false, false, null);
    }

    private boolean isNewEligibilityFlowEnabled() {
        return isNewCheckInEligibilityEnabled() &&
               featureManager.getValue().isBoardingPassEligibilityEnabled();
    }

    private BoardingPassButtonConfig determineNewFlowConfiguration() {
        if (checkInViewModel.isBoardingPassEligible(mConfirmationCode, mFlight)) {
            return new BoardingPassButtonConfig(true, true, v -> startCheckInBoardingPassActivity());
        } else if (isNonRevAllCheckedIn()) {
            return createNonRevConfiguration();
        }
        return new BoardingPassButtonConfig(false, false, null);
    }

    private BoardingPassButtonConfig createLegacyConfiguration() {
        return new BoardingPassButtonConfig(true, true, v -> startCheckInBoardingPassActivity());
    }

    /**
     * A non-revenue tap shows a check-in dialog when check-in is enabled and a see-agent dialog
     * otherwise.
     */
    private BoardingPassButtonConfig createNonRevConfiguration() {
        View.OnClickListener clickListener = isCheckinEnabled()
            ? v -> displayCheckInAlertDialog()
            : v -> displaySeeAgentAlertDialog();

        return new BoardingPassButtonConfig(true, true, clickListener);
    }

    /**
     * True only for a non-revenue reservation where every passenger is checked in on this flight.
     */
    private boolean isNonRevAllCheckedIn() {
        boolean isNonRev = mReservation.getIsNonRev();
        boolean isCheckedIn = CheckinUtility.isAllPaxCheckedInForFlight(mReservation, mFlight.getFlightId());

        if (isNonRev) {
            if(isCheckedIn) return true;
        }
        return false;
    }

    /**
     * Applies visibility to the button and its divider together and reports the enabled state to
     * flightsViewModel; a null listener clears any earlier click action.
     */
    private void applyButtonConfiguration(BoardingPassButtonConfig config) {
        mBoardingPassButton.setVisibility(config.shouldShowButton ? View.VISIBLE : View.GONE);
        dividerBoardingButton.setVisibility(config.shouldShowButton ? View.VISIBLE : View.GONE);
        mBoardingPassButton.setEnabled(config.enable);
        mBoardingPassButton.setOnClickListener(config.clickListener);
        flightsViewModel.setBoardingPassAvailable(config.enable);
    }

    /**
     * Opens the boarding pass screen for this trip by confirmation code and index, leaving the
     * optional values unset.
     */
    private void startCheckInBoardingPassActivity() {
        Intent intent = CheckinBoardingPassActivity.createIntent(
                getContext(),
                mReservation.getConfirmationCode(),
                mSegmentIndex,
                false,
                null,
                null
        );
        startActivity(intent);
    }

    /**
     * The positive button runs the same check-in path as the check-in button.
     */
    private void displayCheckInAlertDialog() {
        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setPositiveButton(R.string.check_in, (dialogInterface, i) -> processCheckIn())
                .setMessage(R.string.non_rev_boardingpass_msg)
                .create()
                .show();
    }
    
    private void displaySeeAgentAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true)
                .setPositiveButton(R.string.txtOK, null)
                .setMessage(R.string.non_rev_boardingpass_see_agent_msg)
                .create().show();
    }

    // region Seats
    private void setUpSeatsButton() {

        // Tracking cards do not display the seat item
        if (isTrackingCard || mFlight == null || mReservation == null) {
            setSeatsButtonVisibility(View.GONE);
            return;
        }

        // After departure or arrival, the seats row stays visible but disabled rather than hidden.
        if (mStateFlightWindow == StateFlightWindow.POST_DEPARTURE || mStateFlightWindow == StateFlightWindow.POST_ARRIVAL || mStateFlightWindow == StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS || mStateFlightWindow == StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS) {
            showSeatItemAsEnabledOrDisabled(false);
            return;
        }

        setSeatsButtonVisibility(View.VISIBLE);
        setupSeatsLink();
    }

    private void setupSeatsLink() {
        // Use state engine to determine if seats selection should be enabled (green and clickable) or not
        boolean enabled;
        // The state engine decides only in the pre-departure windows; any other window disables
        // seat selection.
        if (mStateFlightWindow == StateFlightWindow.OUTSIDE_24_HRS ||
                mStateFlightWindow == StateFlightWindow.INSIDE_24_HRS ||
                mStateFlightWindow == StateFlightWindow.INSIDE_4_HRS) {

            enabled = RulesManager.getInstance().getStateEngine().isSeatSelectionAvailable(mReservation, mFlight, mFlightStatus);
        } else {
            enabled = false;
        }

        // The seat badge text is refreshed before the enabled state is settled.
        renderSinglePaxSeatNumberOnButton();

        if (mFlight != null && mReservation != null) {
            // A second gate: an enabled row is turned off when the view model says seats cannot be
            // selected, given ticketing, non-revenue positive space, day of flight and non-revenue
            // status.
            if (enabled && !flightsViewModel.canSelectSeats(!FlightUtil.hasPassengerWithUnticketedReservation(mReservation.getPassengers()), mReservation.isNonRevPositiveSpace(), mFlight.isDayOfFlight(), mReservation.getIsNonRev())) {
                enabled = false;
            }
        }

        showSeatItemAsEnabledOrDisabled(enabled);

        mListSeatsButton.setEnabled(enabled);
        mListSeatsButton.setOnClickListener(this::onSeatButtonClick);
    }

    /**
     * With IBE, the seat map opens through IBE with the web view seat map as its fallback. Results
     * from the web view come back through activityResultLauncher as seat change codes.
     */
    private void onSeatButtonClick(View ignoredView) {
        if (featureManager.getValue().isIbeEnabled()) {
            NewReservationUtilsKt.launchIbeSeatMap(this, mConfirmationCode, newReservationViewModel.getValue(), () -> {
                useCurrentSeatMapHandling();
                return null;
            });
        } else {
            useCurrentSeatMapHandling();
        }
    }

    private void useCurrentSeatMapHandling() {
        if (isAdded() && mFlight != null && mReservation != null)
            activityResultLauncher.launch(FlightCardSeatMapWebViewActivity.Companion.newIntent(requireContext(), mFlight, mReservation));
    }


    /**
     * Always hides mSeatsButton in the action container, whatever visibility the row gets, so only
     * the list row is used for seats.
     */
    private void setSeatsButtonVisibility(int visibility) {
        mListSeatsButton.setVisibility(visibility);
        mSeatsDividerView.setVisibility(visibility);
        mSeatsButton.setVisibility(View.GONE);
    }

    /**
     * Sets the enabled state before choosing the icon, because setUpDrawableToButton picks the
     * enabled or disabled drawables from the row's current state; the row and its divider are then
     * shown.
     */
    private void showSeatItemAsEnabledOrDisabled(Boolean enabled) {
        renderSinglePaxSeatNumberOnButton();
        mListSeatsButton.setEnabled(enabled);

        setUpDrawableToButton(mListSeatsButton, R.drawable.ic_flight_seats, R.drawable.ic_flight_seats_disabled);

        mListSeatsButton.setVisibility(View.VISIBLE);
        mSeatsDividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only for single-passenger reservations. It takes the first passenger flight for this
     * flight id; an empty seat keeps the placeholder, and so does no match at all.
     */
    private void renderSinglePaxSeatNumberOnButton() {

        if (mReservation.getPassengers().size() != 1) {
            return;
        }

        String seatNumber = getString(R.string.empty_string_place_holder);

        for (PassengerFlight passengerFlight : mReservation.getPassengerFlights()) {
            Log.d("seatz", passengerFlight.getFlightId() + " " + passengerFlight.getSeatNumber());
            if (!passengerFlight.getFlightId().equals(mFlight.getFlightId())) {
                continue;
            }

            if (!TextUtils.isEmpty(passengerFlight.getSeatNumber())) {
                seatNumber = passengerFlight.getSeatNumber();

            }
            break;
        }

        setupSeatButtonText(seatNumber, mFlight.getClass_());
    }

    private void setupSeatButtonText(String seatNumber, String seatClass) {
        // The seat number badge inside the row shows only when a real seat number is known.
        if (!(seatNumber).equalsIgnoreCase(getString(R.string.empty_string_place_holder))) {
            mListSeatsButton.findViewById(R.id.item_flight_seat_badge_composeview).setVisibility(View.VISIBLE);
        }

        // The brand comes from reservationDetailsSegment when it has one; otherwise AS is used.
        String flightBrandCode = ReservationDetailsUtil.INSTANCE.hasBrand(reservationDetailsSegment)
                ? reservationDetailsSegment.getBrand()
                : "AS";

        FlightSeatBadgeView.INSTANCE.setContent(
                mFlightSeatBadge,
                new FlightSeatBadgeState(
                        seatNumber,
                        FlightSeatBadgeClass.fromSeatClass(seatClass),
                        flightBrandCode
                )
        );
    }

    // endregion

    // region CheckIn

    private void setUpCheckInButton() {

        // Tracking cards do not display the check-in button
        if (isTrackingCard || mFlight == null || mReservation == null) {
            mCheckInButton.setVisibility(View.GONE);
            flightsViewModel.setCheckInAvailable(false);
            return;
        }

        // In the new eligibility flow, eligibility alone decides visibility. In the old flow,
        // contact tracing that needs action disables the button, and any post-departure or
        // post-arrival window hides it and marks it unavailable.
        boolean isCheckInEnabled = isCheckinEnabled();

        if (isNewCheckInEligibilityEnabled()) {

            mCheckInButton.setVisibility(isCheckInEnabled ? View.VISIBLE : View.GONE);

        } else {

            isCheckInEnabled &= !contactTracingViewModel.contactTracingIsActionNeeded(mFlight.getDepartureInfo());
            if (mStateFlightWindow == StateFlightWindow.POST_DEPARTURE) {
                mCheckInButton.setVisibility(View.GONE);
                isCheckInEnabled = false;
            } else if (mStateFlightWindow == StateFlightWindow.POST_ARRIVAL || mStateFlightWindow == StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS || mStateFlightWindow == StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS) {
                mCheckInButton.setVisibility(View.GONE);
                isCheckInEnabled = false;
            } else {
                mCheckInButton.setVisibility(View.VISIBLE);
            }
        }

        // The enabled result is also reported to flightsViewModel, which feeds the compose
        // call-to-action.
        mCheckInButton.setEnabled(isCheckInEnabled);
        flightsViewModel.setCheckInAvailable(isCheckInEnabled);
        mCheckInButton.setOnClickListener(v -> processCheckIn());
    }

    /**
     * Returns Unit so it can serve as a Kotlin function reference for the compose bottom view. The
     * new flow starts express check-in from the cached eligibility, except for HA-marketed
     * reservations, where it returns at once. The old flow asks the express check-in view model,
     * whose result reaches setupExpressCheckInObserver.
     */
    private Unit processCheckIn() {

        if (isNewCheckInEligibilityEnabled()) {

            if(isHawaiianAirlinesReservation()) {
                Log.d("FlightFragment", "Skipping check-in eligibility API call for Hawaiian Airlines reservation: " + mReservation.getConfirmationCode());
                return Unit.INSTANCE;
            }

            proceedToCheckIn();

        } else {
            ExpressCheckInViewModel mExpressCheckInViewModel = expressCheckInViewModel.getValue();
            mExpressCheckInViewModel.checkExpressCheckInEligibility(mFlight, mReservation);
        }

        return Unit.INSTANCE;
    }

    private boolean isHawaiianEnabled() {
        return hawaiianFlightUtil.isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(mFlight);
    }

    private boolean isNewCheckInEligibilityEnabled() {
        return checkInViewModel.isNewCheckInEligibilityEnabled();
    }


    /**
     * False without a flight or reservation. The new flow returns the segment's eligibility. The
     * old flow maps a check-in state to enabled through CheckinUtility, taking the state from
     * CheckInUtil for flights where isHawaiianEnabled is true and from the state engine otherwise.
     */
    private boolean isCheckinEnabled() {

        if (mFlight == null || mReservation == null) {
            return false;
        }

        if (isNewCheckInEligibilityEnabled()) {

            return isEligibleForCheckIn();

        } else {

            boolean isCheckinButtonEnabled;

            if (isHawaiianEnabled()) {
                isCheckinButtonEnabled = CheckinUtility.enableCheckinButton(CheckInUtil.INSTANCE.getHawaiianCheckInState(mReservation, mFlight, mDayOfFlight));

            } else {
                isCheckinButtonEnabled = CheckinUtility.enableCheckinButton(RulesManager.getInstance().getStateEngine()
                        .getCheckInState(mReservation,
                                mFlight,
                                mFlightStatus,
                                mDayOfFlight));
            }

            Log.d("FlightFragment", mFlight.getOperatedBy().getAirline().getCode() + mFlight.getOperatedBy().getFlightNumber() + ", isCheckinEnabled: " + isCheckinButtonEnabled);
            return isCheckinButtonEnabled;
        }
    }

    private Boolean isEligibleForCheckIn() {
        return checkInViewModel.isEligibleForCheckInForSegment(mFlight);
    }

    /**
     * Stored boarding passes open the boarding pass screen. Otherwise, a non-revenue reservation
     * with all passengers checked in gets a dialog; anything else does nothing.
     */
    private Unit processViewBoardingPass() {

        boolean isNonRevAcct = mReservation.getIsNonRev();

        if (hasBoardingPasses()) {
            this.startCheckInBoardingPassActivity();

        } else if (CheckinUtility.isAllPaxCheckedInForFlight(mReservation, mFlight.getFlightId()) && isNonRevAcct) {

            if (isCheckinEnabled()) {
                displayCheckInAlertDialog();
            } else {
                displaySeeAgentAlertDialog();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Looks up stored boarding passes by confirmation code, operating flight number and departure
     * airport; returns an empty list when there is no flight or reservation.
     */
    private List<DocumentPassenger> getBoardingPassesForPNR() {
        if (mFlight == null || mReservation == null) {
            return new ArrayList<>();
        }
        return DataManager.getInstance().getBoardingPassDataManager().getAllBoardingPassesForPNR(getContext(), mReservation.getConfirmationCode(), mFlight.getOperatedBy().getFlightNumber(), mFlight.getDepartureInfo().getAirport().getCode());
    }

    /**
     * Get the Boarding Passes associated with the current flight from the DataMgr
     *
     * @return true if the list is not empty, else false
     */
    private boolean hasBoardingPasses() {
        List<DocumentPassenger> listDocuments = getBoardingPassesForPNR();
        return listDocuments != null && !listDocuments.isEmpty();
    }

    /**
     * The parameter meanings follow setUpBoardingInfoAndFeedback's call: hasGate controls the gate
     * and terminal, shouldDisplayBoardingTime the boarding time, and shouldDisplayBoardingInfo the
     * now-boarding label.
     */
    private void setBoardingInfoAndGate(String boardingInfo,
                                        String gate,
                                        boolean hasGate,
                                        boolean shouldDisplayBoardingTime,
                                        boolean shouldDisplayBoardingInfo,
                                        String terminal) {

        boardingInfoTextView.setVisibility(shouldDisplayBoardingInfo ? View.VISIBLE : View.GONE);
        applyNowBoardingTheme(boardingInfoTextView);

        if (shouldDisplayBoardingTime) {
            mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_container_time).setVisibility(View.VISIBLE);
            TextView boardingTimeTextView = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_time);
            TextView boardingTimeAMPMTextView = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_time_ampm);
            GuiUtils.setFontCircularBold(getContext(), boardingTimeTextView);
            GuiUtils.setFontCircularBold(getContext(), boardingTimeAMPMTextView);
            // The boarding time comes from day-of-flight data, split into h:mm and the a marker
            // for AM or PM. Tracking cards without that data use the status's boarding time;
            // otherwise a placeholder shows and the AM/PM view hides.
            if (mDayOfFlight != null) {
                boardingTimeTextView.setText(AlaskaDateUtil.formatDate(mDayOfFlight.getFlightSummary().getBoardingLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "h:mm"));
                boardingTimeAMPMTextView.setText(AlaskaDateUtil.formatDate(mDayOfFlight.getFlightSummary().getBoardingLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "a"));
            } else {
                if (isTrackingCard && mFlightStatus != null && mFlightStatus.getBoardingLocalDateTime() != null) {
                    boardingTimeTextView.setText(AlaskaDateUtil.formatDate(mFlightStatus.getBoardingLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "h:mm"));
                    boardingTimeAMPMTextView.setText(AlaskaDateUtil.formatDate(mFlightStatus.getBoardingLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "a"));
                } else {
                    boardingTimeTextView.setText(R.string.empty_string_place_holder);
                    boardingTimeAMPMTextView.setVisibility(View.GONE);
                }
            }
        } else {
            mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_container_time).setVisibility(View.GONE);
        }

        if (hasGate) {
            TextView gateLabelTextView = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_gate_label);
            TextView gateTextView = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_gate);
            GuiUtils.setFontCircularBold(getContext(), gateTextView);
            gateLabelTextView.setVisibility(View.VISIBLE);
            gateTextView.setVisibility(View.VISIBLE);
            gateLabelTextView.setText(boardingInfo);
            // An empty gate shows the placeholder; the gate string itself must not be null.
            gateTextView.setText((gate.length() == 0 ? getString(R.string.empty_string_place_holder) : gate));

            final TextView terminalTextView = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal);
            final LinearLayout layout = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal_section);
            final View terminalSectionDividerView = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal_section_divider);

            // The terminal section and its divider appear only for a non-empty terminal.
            if (!TextUtils.isEmpty(terminal)) {
                terminalTextView.setText(terminal);
                layout.setVisibility(View.VISIBLE);
                terminalSectionDividerView.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
                terminalSectionDividerView.setVisibility(View.GONE);
            }
            applyTerminalSectionTheme(layout);

        } else {
            mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_gate_label).setVisibility(View.GONE);
            mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_gate).setVisibility(View.GONE);
        }
    }

//endregion

    // region feedback link
    private String getAlaskaListensURL() {
        // URLEncoder writes spaces as +, which is then replaced with %20, so a last name with a
        // space is sent as two words joined by %20. Any exception, such as there being no
        // passengers, returns a fixed fallback address instead.
        try {
            String lastName = URLEncoder.encode(mReservation.getPassengers().get(0).getLastName(), "UTF-8").replace("+", "%20");
            String airportCode = mFlight.getDepartureInfo().getAirport().getCode();
            return Constants.ExternalLinks
                    .getAppredirectLinkWithEnv("appredirect/alaskalistens?lastname=" + lastName + "&confirmationcode=" + mReservation.getConfirmationCode() + "&departureairportcode=" + airportCode);
        } catch (Exception e) {
            return "http://www.feedback-survey.example";
        }
    }
    // endregion

// region STANDBY

    private void setUpStandByStatus() {
        // Returns early for reservation cards that have a flight, since
        // setUpFirstClassWaitlistStatus already set the standby text for them; in every other case
        // it hides the standby text.
        if (!isTrackingCard && mFlight != null) {
            return;
        }
        mStandbyTextView.setVisibility(View.GONE);
    }

    /**
     * Badge text for the travelers row. It is null when there are no passengers, when the flight
     * is operated under the HA code, or when every non-infant passenger has both a KTN and a
     * loyalty number.
     */
    @Nullable
    private String getTravelerBadgeText() {

        if (mReservation == null || mReservation.getPassengers() == null || mReservation.getPassengers().isEmpty()) {
            return null;
        }
        if (mFlight != null &&
                mFlight.getOperatedBy().getAirline().getCode().equals("HA")) {
            return null;
        }

        PassengerMissingInfoStats stats = analyzePassengerMissingInfo();

        // If no passengers are missing any info, return null
        if (!stats.hasPassengerMissingKtn && !stats.hasPassengerMissingLoyalty) {
            return null;
        }

        return getBadgeTextForMissingInfo(stats);
    }

    /**
     * Helper class to track passenger missing information statistics.
     */
    private static class PassengerMissingInfoStats {
        /**
         * The flags say whether anyone is missing each item, and the counts choose between
         * singular and plural text.
         */
        boolean hasPassengerMissingKtn = false;
        boolean hasPassengerMissingLoyalty = false;
        int passengersMissingKtn = 0;
        int passengersMissingLoyalty = 0;
        int totalPassengers = 0;
    }

    /**
     * Analyzes all passengers to determine missing KTN and loyalty information.
     *
     * @return PassengerMissingInfoStats containing counts and flags
     */
    @NonNull
    private PassengerMissingInfoStats analyzePassengerMissingInfo() {
        // Lap infants are not counted: two adults and a lap infant give totalPassengers 2, and the
        // infant's missing numbers never trigger a badge.
        PassengerMissingInfoStats stats = new PassengerMissingInfoStats();

        // Iterate through all passengers and check for missing information
        for (Passenger passenger : mReservation.getPassengers()) {
            // Skip lap infants
            if (passenger.getIsLapInfant()) {
                continue;
            }

            stats.totalPassengers++;

            // Check for missing KTN
            if (isPassengerMissingKtn(passenger)) {
                stats.hasPassengerMissingKtn = true;
                stats.passengersMissingKtn++;
            }

            // Check for missing loyalty number
            if (isPassengerMissingLoyalty(passenger)) {
                stats.hasPassengerMissingLoyalty = true;
                stats.passengersMissingLoyalty++;
            }

        }

        return stats;
    }

    /**
     * Checks if a passenger is missing KTN (known traveler number).
     *
     * @param passenger The passenger to check
     * @return true if missing KTN
     */
    private boolean isPassengerMissingKtn(@NonNull Passenger passenger) {
        // A value made only of whitespace counts as missing.
        String ktn = passenger.getKnownTravelerNumber();
        return ktn == null || ktn.trim().isEmpty();
    }

    /**
     * Checks if a passenger is missing loyalty number.
     *
     * @param passenger The passenger to check
     * @return true if missing loyalty number
     */
    private boolean isPassengerMissingLoyalty(@NonNull Passenger passenger) {
        // A missing LoyaltyInfo object, or a blank number inside it, counts as missing.
        LoyaltyInfo loyaltyInfo = passenger.getLoyaltyInfo();
        if (loyaltyInfo == null) {
            return true;
        }

        String loyaltyNumber = loyaltyInfo.getNumber();
        return loyaltyNumber == null || loyaltyNumber.trim().isEmpty();
    }

    /**
     * Gets the appropriate badge text based on missing information statistics.
     *
     * @param stats The statistics about missing information
     * @return Appropriate badge text
     */
    @Nullable
    private String getBadgeTextForMissingInfo(@NonNull PassengerMissingInfoStats stats) {
        // When both missing
        if (stats.hasPassengerMissingKtn && stats.hasPassengerMissingLoyalty) {
            // When both items are missing somewhere, plurality follows the total passenger count
            // rather than either missing count: three travelers where one lacks a KTN and another
            // lacks a loyalty number get the plural text.
            return getBadgeTextForBothMissing(stats.totalPassengers);
        }

        // When only KTN missing
        if (stats.hasPassengerMissingKtn) {
            return getBadgeTextForKtnMissing(stats.passengersMissingKtn);
        }

        // When only loyalty missing
        return getBadgeTextForLoyaltyMissing(stats.passengersMissingLoyalty);
    }

    /**
     * Gets badge text when both KTN and loyalty information are missing.
     *
     * @param totalPassengers The total number of passengers
     * @return Badge text for both missing cases
     */
    @Nullable
    private String getBadgeTextForBothMissing(int totalPassengers) {
        if (totalPassengers > 1) {
            return getString(R.string.flight_card_badge_add_tsa_loyalty_numbers);
        }
        return getString(R.string.flight_card_badge_add_tsa_loyalty_number);
    }

    /**
     * Gets badge text when only KTN is missing.
     *
     * @param passengersMissingKtn The number of passengers missing KTN
     * @return Badge text for KTN missing cases
     */
    @Nullable
    private String getBadgeTextForKtnMissing(int passengersMissingKtn) {
        // More than one passenger missing a KTN uses the plural text, and exactly one uses the
        // singular.
        if (passengersMissingKtn > 1) {
            return getString(R.string.flight_card_badge_add_tsa_numbers);
        }
        return getString(R.string.flight_card_badge_add_tsa_number);
    }

    /**
     * Gets badge text when only loyalty number is missing.
     *
     * @param passengersMissingLoyalty The number of passengers missing loyalty numbers
     * @return Badge text for loyalty missing cases
     */
    @Nullable
    private String getBadgeTextForLoyaltyMissing(int passengersMissingLoyalty) {
        if (passengersMissingLoyalty > 1) {
            return getString(R.string.flight_card_badge_add_loyalty_numbers);
        }
        return getString(R.string.flight_card_badge_add_loyalty_number);
    }

    /**
     * Travelers row badges, checked in priority order: upgraded, then waitlisted, then standby,
     * then the missing-info badge when that feature is on. All three labels are hidden first, so
     * at most one remains visible.
     */
    private void setUpFirstClassWaitlistStatus() {
        TextView tvFlightStepoutTextviewBadge = mPassengersButton.findViewById(R.id.item_flight_stepout_textview_badge);
        // Tracking cards and cards without a flight hide the travelers row and every badge on it.
        if (isTrackingCard || mFlight == null) {
            mPassengersButton.setVisibility(View.GONE);
            mTravelersDividerView.setVisibility(View.GONE);
            tvFlightStepoutTextviewBadge.setVisibility(View.GONE);
            mWaitlistedTextView.setVisibility(View.GONE);
            mStandbyTextView.setVisibility(View.GONE);
            return;
        }
        tvFlightStepoutTextviewBadge.setVisibility(View.GONE);
        mWaitlistedTextView.setVisibility(View.GONE);
        mStandbyTextView.setVisibility(View.GONE);
        if (mFlight.isUpgraded()) {
            tvFlightStepoutTextviewBadge.setVisibility(View.VISIBLE);
            tvFlightStepoutTextviewBadge.setText(R.string.flight_passenger_upgraded);
            tvFlightStepoutTextviewBadge.setBackgroundResource(R.drawable.green_badge_status);
            tvFlightStepoutTextviewBadge.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        } else if (mFlight.isWaitlisted()) {
            mWaitlistedTextView.setVisibility(View.VISIBLE);
            mWaitlistedTextView.setText(R.string.flight_passenger_waitlisted);
            mWaitlistedTextView.setBackgroundResource(R.drawable.flight_card_first_class_waitlisted_badge_status);
            mWaitlistedTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            applyMutedBadgeTheme(mWaitlistedTextView);
        } else if (mFlight.isStandby()) {
            mStandbyTextView.setVisibility(View.VISIBLE);
            applyMutedBadgeTheme(mStandbyTextView);
        } else if (featureManager.getValue().isFlightCardTravelerInfoActionWithBadgeEnabled()) {
            String travelerBadgeText = getTravelerBadgeText();
            if (travelerBadgeText != null) {
                tvFlightStepoutTextviewBadge.setVisibility(View.VISIBLE);
                tvFlightStepoutTextviewBadge.setText(travelerBadgeText);
                tvFlightStepoutTextviewBadge.setBackgroundResource(R.drawable.flight_card_badge_status);
                tvFlightStepoutTextviewBadge.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            }
        }
    }

    private void setUpPassengers() {
        // Reservation cards replace the passenger list with one whose lap infant status is
        // updated. The first non-infant's name is shown with +N, where N counts every other
        // passenger, infants included: three passengers give +2. With the badge feature on, a
        // fixed title is used instead.
        if (isTrackingCard || mReservation == null || mReservation.getPassengers() == null || mReservation.getPassengers().isEmpty()) {
            mPassengersButton.setVisibility(View.GONE);
            mTravelersDividerView.setVisibility(View.GONE);
        } else {
            PassengerListDetails details;
            details = PassengerUtils.INSTANCE.updateLapInfantStatus(mReservation.getPassengers());
            mReservation.setPassengers(details.getPassengerList());

            String passengerName = "";
            if (!featureManager.getValue().isFlightCardTravelerInfoActionWithBadgeEnabled()) {
                for (Passenger passenger : mReservation.getPassengers()) {
                    if (!passenger.getIsLapInfant()) {
                        passengerName = passenger.getFullName();
                        break;
                    }
                }
                if (details.getPassengerList().size() > 1) {
                    passengerName += " +" + (mReservation.getPassengers().size() - 1);
                }
            } else {
                passengerName = getString(R.string.flight_card_traveler_details);
            }

            // The icon picks multi- or single-passenger artwork from the list size, which includes
            // infants.
            if (details.getPassengerList().size() > 1) {
                setUpDrawableToButton(mPassengersButton, R.drawable.ic_flight_passenger_multipax, R.drawable.ic_flight_passenger_multipax_disabled);
            } else {
                setUpDrawableToButton(mPassengersButton, R.drawable.ic_flight_passenger_singlepax, R.drawable.ic_flight_passenger_singlepax_disabled);
            }
            TextView tvFlightStepoutTextviewTitle = mPassengersButton.findViewById(R.id.item_flight_stepout_textview_title);
            tvFlightStepoutTextviewTitle.setText(passengerName);
            // The reservation is passed as JSON, so the travelers screen gets a snapshot taken at
            // the moment of the tap.
            mPassengersButton.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), TravelersActivity.class);
                Bundle bundle = new Bundle();
                String json = new Gson().toJson(mReservation);
                bundle.putString(EXTRA_RESERVATION, json);
                bundle.putString(CONFIRMATION_CODE, mConfirmationCode);
                bundle.putInt(INDEX, mSegmentIndex);
                intent.putExtras(bundle);
                startActivity(intent);
                AnalyticsManager.getInstance().trackProp3("Flight Card: Name");
            });
        }
    }

    private void setUpWaitLists() {

        // The status's flag overrides the flight's whenever a status exists.
        boolean showPriorityList = (mFlight != null) && mFlight.getShowPriorityList();

        if (mFlightStatus != null) {
            showPriorityList = mFlightStatus.getShowPriorityList();
        }

        TextView tvFlightStepoutTextviewTitle = mWaitListsButton.findViewById(R.id.item_flight_stepout_textview_title);
        tvFlightStepoutTextviewTitle.setText(R.string.title_activity_waitlists);

        if (!showPriorityList) {
            mWaitListsButton.setVisibility(View.GONE);
            mWaitListDivider.setVisibility(View.GONE);
        } else {
            mWaitListsButton.setVisibility(View.VISIBLE);
            mWaitListDivider.setVisibility(View.VISIBLE);
            mWaitListsButton.setEnabled(showPriorityList);
        }
        // The listener is set even when the row is hidden. It sends both the flight JSON and the
        // segment JSON, and one of them is null depending on the card type.
        mWaitListsButton.setOnClickListener(v -> {

            Intent intent = new Intent(getContext(), ModernWaitlistActivity.class);
            Bundle bundle = new Bundle();
            String json = new Gson().toJson(mFlight);
            boolean isTrackFlightRequested = isTrackingCard;
            bundle.putString(FLIGHT_DATA, json);
            bundle.putBoolean(IS_TRACK_FLIGHT, isTrackFlightRequested);
            bundle.putString(CONFIRMATION_CODE, mConfirmationCode);
            bundle.putInt(INDEX, mSegmentIndex);
            String mFlightSegmentJson = new Gson().toJson(mFlightSegment);
            bundle.putString(FLIGHT_SEGMENT_DATA, mFlightSegmentJson);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        setUpDrawableToButton(mWaitListsButton,
                R.drawable.ic_flight_waitlists,
                R.drawable.ic_flight_waitlists_disabled);

    }

    private void setUpFlightDetails() {


        // Hidden for HA-marketed flights while the unified trips list is enabled.
        if (mFlight != null &&
                featureManager.getValue().isUnifiedTripsListEnabled() &&
                FlightUtil.isFlightMarketedByAirline(mFlight, "HA")
        ) {
            mFlightDetailsButton.setVisibility(View.GONE);
            mFlightDetailsDivider.setVisibility(View.GONE);
            return;
        }

        TextView tvFlightStepoutTextviewTitle = mFlightDetailsButton.findViewById(R.id.item_flight_stepout_textview_title);
        tvFlightStepoutTextviewTitle.setText(R.string.title_activity_flight_details);
        mFlightDetailsButton.setEnabled(true);
        mFlightDetailsButton.setOnClickListener(v -> {

            Intent intent = new Intent(getContext(), FlightDetailsActivity.class);
            Bundle bundle = new Bundle();
            String json = new Gson().toJson(mReservation);
            bundle.putString(EXTRA_RESERVATION, json);
            bundle.putString(CONFIRMATION_CODE, mConfirmationCode);
            bundle.putInt(INDEX, mSegmentIndex);
            String mFlightSegmentJson = new Gson().toJson(mFlightSegment);
            bundle.putString(FLIGHT_SEGMENT_DATA, mFlightSegmentJson);
            intent.putExtras(bundle);
            startActivity(intent);

        });

        setUpDrawableToButton(mFlightDetailsButton,
                R.drawable.ic_flight_details,
                R.drawable.ic_flight_details_disabled);

    }


    /**
     * Needs a reservation and a flight that requires contact tracing. The row then shows done or
     * incomplete, depending on the reservation's contact tracing status.
     */
    private void setupContactTracing() {
        if (mReservation == null) {
            return;
        }
        ContactTracingStatus status = mReservation.getContactTracingStatus();

        if (!mFlight.isContactTracingNeeded()) {
            return;
        }

        mContactTracingButton.setVisibility(View.VISIBLE);
        mContactTracingDividerView.setVisibility(View.VISIBLE);

        if (ContactTracingStatus.Companion.isComplete(status)) {
            mContactTracingStatus.setText(R.string.done);
            mContactTracingStatus.setBackgroundResource(R.drawable.contact_tracing_complete_bubble);
        } else {
            mContactTracingStatus.setText(R.string.incomplete);
            mContactTracingStatus.setBackgroundResource(R.drawable.contact_tracing_incomplete_bubble);
        }

        // The result returns to onActivityResult with CONTACT_TRACING_ACTIVITY_REQUEST_CODE, which
        // reloads the reservation and rebuilds this row.
        this.mContactTracingButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), NewContactTracingActivity.class);
            intent.putExtra(CONFIRMATION_CODE, mReservation.getConfirmationCode());
            intent.putExtra("LastName", mReservation.getPassengers().get(0).getLastName());
            intent.putExtra(CONTACT_TRACING_SOURCE, "flightCard");
            intent.putExtra("contact_tracing_status",
                    mReservation.getContactTracingStatus().toString());
            startActivityForResult(intent, CONTACT_TRACING_ACTIVITY_REQUEST_CODE);
        });
    }

    /**
     * Sets the calendar row's text, icon and click action; its visibility is not changed here.
     */
    private void setUpAddToCalendar() {
        if (mCalendarButton == null) {
            return;
        }
        TextView tvFlightStepoutTextviewTitle = mCalendarButton.findViewById(R.id.item_flight_stepout_textview_title);
        tvFlightStepoutTextviewTitle.setText(getContext().getString(R.string.action_add_to_calendar));
        ImageView calenderIconView = mCalendarButton.findViewById(R.id.item_flight_stepout_imageview_icon);
        calenderIconView.setImageResource(R.drawable.ic_flight_calendar);
        mCalendarButton.setOnClickListener(v -> addToCalendar());
    }

    /**
     * Runs only for reservation cards where isFlightAsQxOo is true for the operating airline and
     * the reservation is not non-revenue first class. The food row stays hidden until the response
     * handler shows it.
     */
    private void getPreorderStateFromApi() {
        if (mFlight == null || mReservation == null) {
            return;
        }
        boolean shouldEnableFoodPreorder = StateEngine.getInstance()
                        .isFlightAsQxOo(mFlight.getOperatedBy().getAirline().getCode()) &&
                !PreorderUtil.INSTANCE.isNonRevFirstClass(mReservation,mFlight);

        if (!shouldEnableFoodPreorder) {
            return;
        }

        mFlight.getOperatedBy().getFlightNumber();
        mViewFoodMenuButton.setVisibility(View.GONE);
        mFoodDividerView.setVisibility(View.GONE);
        long pollingStartDays = FirebaseRemoteConfig.getInstance().getLong(
                        "preorder_food_polling_start_days");
        // Remote config gives a number of days; multiplying by 24 and 60 converts it to minutes,
        // so 3 days becomes 4320 minutes.
        long pollingStartMins = pollingStartDays * 24 * 60;
        // The request is sent only when shouldPollForFood accepts the current time, with 1440
        // passed as its last argument.
        if (PreorderUtil.INSTANCE.shouldPollForFood(System.currentTimeMillis(), mFlight,
                pollingStartMins, 1440)) {

            // The request needs the first passenger's last name.
            if (mReservation.getPassengers() == null || mReservation.getPassengers().isEmpty()) {
                Log.w(TAG, "getPreorderStateFromApi: passengers list is null or empty, " +
                        "skipping API call");
                return;
            }

            Passenger passenger0 = mReservation.getPassengers().get(0);
            GetOrderStateRequest request = PreorderUtil.INSTANCE.toGetOrderStateRequest(mFlight,
                    mConfirmationCode, passenger0.getLastName());
            VolleyServiceManager.getInstance(getContext()).getPreorderState(request,
                    FirebaseRemoteConfig.getInstance().getBoolean("is_card_on_file_enabled"),
                    getOrderStateResponseListener(),
                    getResErrorListener());
        }
    }

    private void setUpLastUpdatedTime() {
        // The stored value is parsed as epoch milliseconds and shown in the h:mm a, M/d/yyyy
        // format. A non-numeric value would make parseLong throw.
        if (mLastUpdatedTimeString != null && !mLastUpdatedTimeString.equals("null")) {
            mLastUpdatedTime.setText(getContext().getString(R.string.last_updated_time, AlaskaDateUtil.convertTimeFromMilliSeconds(
                    Long.parseLong(mLastUpdatedTimeString), "h:mm a, M/d/yyyy")));
        } else {
            mLastUpdatedTime.setText(getContext().getString(R.string.last_updated_time, getContext().getString(R.string.empty_string_place_holder)));
        }
        applyLastUpdatedTimeTheme();
    }

    private void applyLastUpdatedTimeTheme() {
        withThemeColors(colors -> {
            if (mLastUpdatedTime == null) {
                return;
            }

            mLastUpdatedTime.setTextColor(ColorAccessor.getTextMuted(colors));
            mLastUpdatedTime.setTypeface(ViewExtensionsKt.getTypefaceForStyle(getContext(),
                    TypographyStyle.bodySm));
        });
    }

    /**
     * Themes the texts in an airport section; any view that is missing is skipped.
     */
    private void applyAirportSectionTheme(View airportSectionView) {
        if (airportSectionView == null) {
            return;
        }

        withThemeColors(colors -> {
            TextView tvCityCode = airportSectionView.findViewById(R.id.item_flight_airport_textview_city_code);
            TextView tvLocationCode = airportSectionView.findViewById(R.id.item_flight_airport_textview_location);
            TextView tvTime = airportSectionView.findViewById(R.id.item_flight_airport_textview_time);
            TextView tvDate = airportSectionView.findViewById(R.id.item_flight_airport_textview_date);
            TextView tvStatus = airportSectionView.findViewById(R.id.item_flight_airport_textview_status);

            if (tvLocationCode != null) {
                tvLocationCode.setTextColor(ColorAccessor.getTextStandard(colors));
                ViewExtensionsKt.applyCurrentThemeTypography(tvLocationCode, TypographyStyle.headingMd);
            }

            if (tvCityCode != null) {
                tvCityCode.setTextColor(ColorAccessor.getTextMuted(colors));
                ViewExtensionsKt.applyCurrentThemeTypography(tvCityCode, TypographyStyle.heading2xs);
            }

            if (tvTime != null) {
                tvTime.setTextColor(ColorAccessor.getTextStandard(colors));
                ViewExtensionsKt.applyCurrentThemeTypography(tvTime, TypographyStyle.bodyDefault);
            }

            if (tvDate != null) {
                tvDate.setTextColor(ColorAccessor.getTextStandard(colors));
                ViewExtensionsKt.applyCurrentThemeTypography(tvDate, TypographyStyle.bodyDefault);
            }

            if (tvStatus != null) {
                applyFlightStatusTheme(tvStatus);
            }
        });
    }

    /**
     * Colors follow the status text already shown, mapped back to a status: canceled and diverted
     * use the error color, delayed the warning color, scheduled and completed the success color,
     * refresh the standard color, and anything else the info color. The leading drawable is tinted
     * to the text color, and the background is replaced with a rectangle with 6 dp corners.
     */
    private void applyFlightStatusTheme(TextView tvStatus) {
        if (tvStatus == null) {
            return;
        }

        withThemeColors(colors -> {
            int textColor;
            int backgroundColor;

            switch (StateFlightStatus.getFlightStatus(tvStatus.getText().toString())) {
                case STATUS_CANCELED:
                case STATUS_DIVERTED:
                    textColor = ColorAccessor.getTextInverse(colors);
                    backgroundColor = ColorAccessor.getStatusError(colors);
                    break;
                case STATUS_DELAYED:
                    textColor = ColorAccessor.getTextStandard(colors);
                    backgroundColor = ColorAccessor.getStatusWarning(colors);
                    break;
                case STATUS_SCHEDULED:
                case STATUS_COMPLETED:
                    textColor = ColorAccessor.getTextInverse(colors);
                    backgroundColor = ColorAccessor.getStatusSuccess(colors);
                    break;
                case STATUS_REFRESH:
                    textColor = ColorAccessor.getTextStandard(colors);
                    backgroundColor = ColorAccessor.getStatusStandard(colors);
                    break;
                default:
                    textColor = ColorAccessor.getTextInverse(colors);
                    backgroundColor = ColorAccessor.getStatusInfo(colors);
                    break;
            }

            tvStatus.setTextColor(textColor);
            ViewExtensionsKt.applyCurrentThemeTypography(tvStatus, TypographyStyle.bodySm);
            Drawable drawable = tvStatus.getCompoundDrawables()[0];

            if (drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor,
                        BlendModeCompat.SRC_IN));
            }

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setColor(backgroundColor);
            backgroundDrawable.setCornerRadius(KotlinUtilsKt.dpToPx(6));
            tvStatus.setBackground(backgroundDrawable);
        });
    }

    /**
     * Reads the colors directly; without tokens the label keeps its layout styling.
     */
    private void applyNowBoardingTheme(TextView nowBoardingView) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || nowBoardingView == null) {
            return;
        }

        int textColor = ColorAccessor.getTextInverse(colors);
        int buttonColor = ColorAccessor.getStatusInfo(colors);

        nowBoardingView.setTextColor(textColor);
        ViewExtensionsKt.applyCurrentThemeTypography(nowBoardingView, TypographyStyle.bodySm);
        Drawable drawable = nowBoardingView.getCompoundDrawables()[0];

        if (drawable != null) {
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_IN));
        }

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(buttonColor);
        backgroundDrawable.setCornerRadius(KotlinUtilsKt.dpToPx(6));
        nowBoardingView.setBackground(backgroundDrawable);
    }

    /**
     * Small badges get standard text and a warning-subtle background tint.
     */
    private void applyBadgeTheme(TextView badgeView) {
        if (badgeView == null) {
            return;
        }

        withThemeColors(colors -> {
            badgeView.setTextColor(ColorAccessor.getTextStandard(colors));
            Drawable background = badgeView.getBackground();
            if (background != null) {
                background.setColorFilter(ColorAccessor.getStatusWarningSubtle(colors), PorterDuff.Mode.SRC_IN);
            }
            ViewExtensionsKt.applyCurrentThemeTypography(badgeView, TypographyStyle.body2xs);
        });
    }

    /**
     * Muted badges use the standard status color; the view must have a background.
     */
    private void applyMutedBadgeTheme(TextView badgeView) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || badgeView == null || getContext() == null) {
            return;
        }

        badgeView.setTextColor(ColorAccessor.getTextStandard(colors));

        Drawable background = badgeView.getBackground();
        background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ColorAccessor.getStatusStandard(colors), BlendModeCompat.SRC_IN));
        ViewExtensionsKt.applyCurrentThemeTypography(badgeView, TypographyStyle.body2xs);
    }

    private void applyFeedbackLinkTheme(TextView feedbackLinkView) {
        if (feedbackLinkView == null) {
            return;
        }

        withThemeColors(colors -> {
            feedbackLinkView.setTextColor(ColorAccessor.getLinkStandard(colors));
            ViewExtensionsKt.applyCurrentThemeTypography(feedbackLinkView, TypographyStyle.bodyDefault);
        });
    }
    /**
     * Themes the boarding info background and its gate and time texts.
     */
    private void applyBoardingInfoTheme() {
        if (mBoardingInfoLayout == null) return;

        withThemeColors(colors -> {
            ColorAccessor.getTextMuted(colors);
            int textStandard = ColorAccessor.getTextStandard(colors);
            mBoardingInfoLayout.setBackgroundColor(ColorAccessor.getSurfaceNeutralSubtle(colors));

            TextView gateLabel = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_gate_label);
            if (gateLabel != null) {
                gateLabel.setTextColor(textStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(gateLabel, TypographyStyle.bodyXs);
            }
            TextView boardingTimeLabel = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_time_label);
            if (boardingTimeLabel != null) {
                boardingTimeLabel.setTextColor(textStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(boardingTimeLabel, TypographyStyle.bodyXs);
            }
            TextView boardingGate = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_gate);
            if (boardingGate != null) {
                boardingGate.setTextColor(textStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(boardingGate, TypographyStyle.headingMd);
            }
            TextView boardingTime = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_time);
            if (boardingTime != null) {
                boardingTime.setTextColor(textStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(boardingTime, TypographyStyle.headingMd);
            }
            TextView boardingTimeAmPm = mBoardingInfoLayout.findViewById(R.id.item_activity_flights_boarding_info_textview_boarding_time_ampm);
            if (boardingTimeAmPm != null) {
                boardingTimeAmPm.setTextColor(textStandard);
                ViewExtensionsKt.applyCurrentThemeTypography(boardingTimeAmPm, TypographyStyle.headingMd);
            }
        });
    }


    /**
     * Same enabled-based coloring as the security line row, applied to a standard menu row and its
     * badges.
     */
    private void applyMenuButtonTheme(LinearLayout button) {
        if (button == null) return;

        withThemeColors(colors -> {
            ImageView icon = button.findViewById(R.id.item_flight_stepout_imageview_icon);
            TextView title = button.findViewById(R.id.item_flight_stepout_textview_title);
            ImageView chevron = button.findViewById(R.id.item_flight_button_chevron_right);
            TextView badge = button.findViewById(R.id.item_flight_stepout_textview_badge);
            TextView upgradeBadge = button.findViewById(R.id.item_flight_seat_upgrade_available_badge);
            int activeTextColor = ColorAccessor.getTextStandard(colors);
            int mutedColor  = ColorAccessor.getTextMuted(colors);
            int disabledColor = ColorAccessor.getTextDisabled(colors);
            boolean isEnabled = button.isEnabled();
            int textColor = isEnabled ? activeTextColor : disabledColor;
            int chevronColor = isEnabled ? mutedColor : disabledColor;

            if (icon != null) icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            if (title != null) {
                title.setTextColor(textColor);
                ViewExtensionsKt.applyCurrentThemeTypography(title, TypographyStyle.bodyDefault);
            }
            if (chevron != null) chevron.setColorFilter(chevronColor, PorterDuff.Mode.SRC_IN);
            if (badge != null) applyBadgeTheme(badge);
            if (upgradeBadge != null) applyBadgeTheme(upgradeBadge);
        });

    }

    /**
     * Variant for ebtButton: it reads the colors directly and uses the EBT badge's id.
     */
    private void applyEbtButtonTheme(LinearLayout button) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || button == null || getContext() == null) return;

        ImageView icon = button.findViewById(R.id.item_flight_stepout_imageview_icon);
        TextView title = button.findViewById(R.id.item_flight_stepout_textview_title);
        ImageView chevron = button.findViewById(R.id.item_flight_button_chevron_right);
        TextView badge = button.findViewById(R.id.ebt_flight_card_badge_v2);
        TextView upgradeBadge = button.findViewById(R.id.item_flight_seat_upgrade_available_badge);
        int activeTextColor = ColorAccessor.getTextStandard(colors);
        int mutedColor  = ColorAccessor.getTextMuted(colors);
        int disabledColor = ColorAccessor.getTextDisabled(colors);
        boolean isEnabled = button.isEnabled();
        int textColor = isEnabled ? activeTextColor : disabledColor;
        int chevronColor = isEnabled ? mutedColor : disabledColor;

        if (icon != null) icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        if (title != null){
            title.setTextColor(textColor);
            ViewExtensionsKt.applyCurrentThemeTypography(title, TypographyStyle.bodyDefault);
        }
        if (chevron != null) chevron.setColorFilter(chevronColor, PorterDuff.Mode.SRC_IN);
        if (badge != null) applyBadgeTheme(badge);
        if (upgradeBadge != null) applyBadgeTheme(upgradeBadge);
    }

    /**
     * Expects the terminal label, the terminal number and the section divider to exist in the
     * layout.
     */
    private void applyTerminalSectionTheme(LinearLayout terminalSection) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || terminalSection == null || getContext() == null) return;

        View terminalSectionSeparator = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal_section_divider);
        TextView terminalLabel = terminalSection.findViewById(R.id.terminal_label);
        TextView terminalNumber = terminalSection.findViewById(R.id.boarding_info_terminal);
        terminalLabel.setTextColor(ColorAccessor.getTextStandard(colors));
        ViewExtensionsKt.applyCurrentThemeTypography(terminalLabel, TypographyStyle.bodyDefault);

        terminalNumber.setTextColor(ColorAccessor.getTextStandard(colors));
        ViewExtensionsKt.applyCurrentThemeTypography(terminalNumber, TypographyStyle.heading2xs);

        terminalSection.setBackgroundColor(ColorAccessor.getSurfaceNeutralSubtle(colors));
        terminalSectionSeparator.setBackgroundColor(ColorAccessor.getBorderDivider(colors));
    }
    private void applyThemeToDividerView(View view) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || view == null || getContext() == null) return;

        view.setBackgroundColor(ColorAccessor.getBorderDivider(colors));
    }

    private void applyThemeToFlightActionButton() {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || getContext() == null) return;
        mFlightActionButtonComposeView.setBackgroundColor(ColorAccessor.getSurfaceStandard(colors));
    }

    /**
     * Also sets the section's visibility: shown for reservation cards with a flight, or while the
     * boarding status is shown.
     */
    private void applyAlaskaConfirmationSectionTheme() {
        if ((!isTrackingCard && mFlight != null) || showBoardingStatus) {
            alaskaConfirmationSection.setVisibility(View.VISIBLE);
        } else {
            alaskaConfirmationSection.setVisibility(View.GONE);
        }
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || getContext() == null) return;

        alaskaConfirmationSection.setBackgroundColor(ColorAccessor.getSurfaceNeutralSubtle(colors));
    }

    /**
     * Called at the end of updateViews, after every setup method has set its enabled states.
     */
    private void applyAllThemes() {
        applyAirportSectionTheme(mDepartureInfoLinearLayout);
        applyAirportSectionTheme(mArrivalInfoLinearLayout);
        applyMenuButtonTheme(mListSeatsButton);
        applyMenuButtonTheme(mPassengersButton);
        applyMenuButtonTheme(mWaitListsButton);
        applyMenuButtonTheme(mFlightDetailsButton);
        applyMenuButtonTheme(mViewFoodMenuButton);
        applyMenuButtonTheme(mCalendarButton);
        applyMenuButtonTheme(travelDocsButton);
        applyMenuButtonTheme(mContactTracingButton);
        applyEbtButtonTheme(ebtButton);
        applyBoardingInfoTheme();
        applyAlaskaConfirmationSectionTheme();
        applyThemeToDividerView(tabDivider);
        applyThemeToDividerView(departureInfoDivider);
        applyThemeToDividerView(arrivalInfoDivider);
        applyThemeToDividerView(mBoardingInfoDivider);
        applyThemeToDividerView(mAlaskaConfirmationSectionDivider);
        applyThemeToDividerView(mPartnerConfirmationSectionDivider);
        // The EBT divider is themed only while it is in use.
        if(!featureManager.getValue().isAddBagsAfterCheckInEnabled()) applyThemeToDividerView(ebtDividerView);
        applyThemeToDividerView(mSeatsDividerView);
        applyThemeToDividerView(flightChangeReservationDivider);
        applyThemeToDividerView(mTravelersDividerView);
        applyThemeToDividerView(travelDocsDivider);
        applyThemeToDividerView(mContactTracingDividerView);
        applyThemeToDividerView(mWaitListDivider);
        applyThemeToDividerView(mClearSecurityLineView);
        applyThemeToDividerView(mFlightDetailsDivider);
        applyThemeToDividerView(mFoodDividerView);
        applyThemeToDividerView(calendarDivider);
        applyThemeToDividerView(travelDocsBannerDivider);
        applyThemeToDividerView(dividerBoardingInfo);
        applyThemeToDividerView(dividerBoardingButton);
        applyThemeToDividerView(dividerCheckinSeatsBtn);
        applyThemeToFlightActionButton();
    }
    /**
     * Picks the drawables and fallback colors from the row's current enabled state, then applies
     * the theme colors, which replace the fallback ones when tokens exist. Call it after
     * setEnabled.
     */
    private void setUpDrawableToButton(LinearLayout linearLayout, int enabledDrawableId, int disabledDrawableId) {
        boolean isEnabled = linearLayout.isEnabled();
        ImageView img = linearLayout.findViewById(R.id.item_flight_stepout_imageview_icon);
        TextView text = linearLayout.findViewById(R.id.item_flight_stepout_textview_title);
        ImageView chevron = linearLayout.findViewById(R.id.item_flight_button_chevron_right);
        if (isEnabled) {
            img.setImageResource(enabledDrawableId);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.action_button_color));
            chevron.setImageResource(R.drawable.ic_chevron_right_active);
        } else {
            img.setImageResource(disabledDrawableId);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            chevron.setImageResource(R.drawable.ic_chevron_right_inactive);
        }
        applyMenuButtonTheme(linearLayout);
    }

    /**
     * Shows a green snackbar with white text over the fragment's view; skipped when there is no
     * view.
     */
    private void showSaveFoodOrderMessage(String message) {
        View decorView = getView();
        if(decorView == null) return;

        Snackbar snackBar = Snackbar.make(decorView, message, Snackbar.LENGTH_LONG);
        TextView snackBarTextView = snackBar.getView().findViewById(R.id.snackbar_text);
        snackBar.getView().setBackgroundColor(getResources().getColor(R.color.green));
        snackBarTextView.setTextColor(getResources().getColor(R.color.white));
        snackBar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A contact tracing result reloads the reservation from the cache and rebuilds that row.
        if (requestCode == CONTACT_TRACING_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(this.getActivity(), mReservation.getConfirmationCode());
                    setupContactTracing();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(this.getActivity(), mReservation.getConfirmationCode());
                    setupInternationalTravelDocsBadge();
                    flightCardInterface.performEligibilityCheck(mSegmentIndex, true);
                }
            }
        } else if (requestCode == Constants.IntentData.FOOD_CREATE_ORDER_REQUEST) {
            // The food screens report create, edit and cancel through their own result codes, and
            // each one shows a message naming the arrival airport.
            if (resultCode == Constants.IntentData.FOOD_CREATE_ORDER_SUCCESS) {
                showSaveFoodOrderMessage(getString(R.string.food_reservation_submitted, mFlight.getArrivalInfo().getAirport().getCode()));
            }
        } else if (requestCode == Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) {
            if (resultCode == Constants.IntentData.FOOD_EDIT_ORDER_SUCCESS) {
                showSaveFoodOrderMessage(getString(R.string.food_reservation_submitted, mFlight.getArrivalInfo().getAirport().getCode()));
            } else if (resultCode == Constants.IntentData.FOOD_CANCEL_ORDER_SUCCESS) {
                showSaveFoodOrderMessage(getString(R.string.food_reservation_cancelled, mFlight.getArrivalInfo().getAirport().getCode()));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs after whichever branch matched: any food success code refetches the preorder state,
        // so the food row reflects the change.
        if (resultCode == Constants.IntentData.FOOD_CREATE_ORDER_SUCCESS
                || resultCode == Constants.IntentData.FOOD_EDIT_ORDER_SUCCESS
                || resultCode == Constants.IntentData.FOOD_CANCEL_ORDER_SUCCESS) {
            getPreorderStateFromApi();
        }
    }

    /**
     * Ignores a response that arrives when the activity is gone and the fragment is not added. An
     * existing order shows the edit row. Without one, the listed availability states show the menu
     * row, and any other state leaves it hidden.
     */
    private Response.Listener<GetOrderStateResponse> getOrderStateResponseListener() {
        return response -> {
            if (getActivity() == null && !isAdded()) return;
            mPreorderCabin = response.getCabin();
            AvailabilityStatus availabilityStatus = null;
            AvailabilityResponse availabilityResponse = response.getAvailability();
            if (availabilityResponse != null) availabilityStatus = availabilityResponse.getStatus();
            FoodOrder foodOrder = response.getFoodOrder();
            if (foodOrder != null) {
                initEditFoodOrderButton(foodOrder, availabilityStatus, new ArrayList<>(response.getPassengerDiscounts()));
            } else if (availabilityStatus != null ) {
                switch (availabilityStatus) {
                    case InFlightFoodOnly:
                    case NotOpenYet:
                    case Open:
                    case Closed:
                    case ClosedSoldOut:
                        initViewFoodMenuButton(availabilityStatus, new ArrayList<>(response.getPassengerDiscounts()));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Errors are only logged, and the food row stays hidden.
     */
    private Response.ErrorListener getResErrorListener() {
        return error -> Log.e("Error Listener", "Error: " + error.getMessage());
    }


    /**
     * Shows the food row with a badge: reserve now when open, and view menu when closed or sold
     * out. Other states leave the badge as the layout has it.
     */
    public void initViewFoodMenuButton(AvailabilityStatus availabilityStatus, ArrayList<PassengerDiscount> discounts) {
        mViewFoodMenuButton.setVisibility(View.VISIBLE);
        mFoodDividerView.setVisibility(View.VISIBLE);
        setUpDrawableToButton(mViewFoodMenuButton, R.drawable.ic_flight_food, R.drawable.ic_flight_food_disabled);

        TextView title = mViewFoodMenuButton.findViewById(R.id.item_flight_stepout_textview_title);
        title.setText(R.string.food);

        TextView badge = mViewFoodMenuButton.findViewById(R.id.reserve_now_badge);

        if (availabilityStatus == AvailabilityStatus.Open) {
            badge.setText(R.string.food_reserve_now);
            badge.setVisibility(View.VISIBLE);
        } else if (availabilityStatus == AvailabilityStatus.Closed || availabilityStatus == AvailabilityStatus.ClosedSoldOut){
            badge.setText(R.string.food_summary_view_menu);
            badge.setVisibility(View.VISIBLE);
        }
        applyBadgeTheme(badge);

        // Auto trigger the Pre order
        if (flightsViewModel.getTriggerFoodMenu()) {
            // Cleared before opening, so the automatic open happens once per OPEN_FOOD request.
            flightsViewModel.setTriggerFoodMenu(false);
            triggerFoodPreOrder(availabilityStatus, discounts);
        }

        mViewFoodMenuButton.setOnClickListener(v -> {
            triggerFoodPreOrder(availabilityStatus, discounts);
        });
    }

    /**
     * Standby flights get an error dialog instead. Otherwise the web view opens when enabled, and
     * the native menu otherwise. The availability status travels as its ordinal, so the receiver
     * must use the same enum order.
     */
    private void triggerFoodPreOrder(AvailabilityStatus availabilityStatus, ArrayList<PassengerDiscount> discounts){
        Intent intent;
        Bundle bundle;
        if (mFlight.isStandby()) {
            showErrorMessage(null, getString(R.string.food_error_standby));
        } else if(FeatureToggleUtilKt.isPreorderFoodWebViewEnabled()) {
            launchPreorderWebViewActivity();
        } else {
            intent = new Intent(getContext(), FoodMenuActivity.class);
            bundle = new Bundle();
            bundle.putString("CONFIRMATION_CODE", mConfirmationCode);
            bundle.putString("CABIN", mPreorderCabin);
            bundle.putInt("INDEX", mSegmentIndex);
            bundle.putInt("extra_request_code", Constants.IntentData.FOOD_CREATE_ORDER_REQUEST);
            bundle.putInt("extra_preorder_availability_status", availabilityStatus.ordinal());
            bundle.putParcelableArrayList("food_passenger_discount", discounts);
            intent.putExtras(bundle);
            startActivityForResult(intent, Constants.IntentData.FOOD_CREATE_ORDER_REQUEST);
        }
    }

    private void showErrorMessage(String title, String message) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);
        new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txtOK, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The row title uses the plural resource, with the ordered item count as both the quantity and
     * the format argument.
     */
    public void initEditFoodOrderButton(FoodOrder foodOrder, AvailabilityStatus availabilityStatus, ArrayList<PassengerDiscount> discounts) {
        mViewFoodMenuButton.setVisibility(View.VISIBLE);
        mFoodDividerView.setVisibility(View.VISIBLE);
        setUpDrawableToButton(mViewFoodMenuButton, R.drawable.ic_flight_food, R.drawable.ic_flight_food_disabled);
        TextView title = mViewFoodMenuButton.findViewById(R.id.item_flight_stepout_textview_title);
        String res = getResources().getQuantityString(R.plurals.food_view_res, foodOrder.getNumberOfItemsOrdered(), foodOrder.getNumberOfItemsOrdered());
        title.setText(res);
        mViewFoodMenuButton.setOnClickListener(v -> {
            if(FeatureToggleUtilKt.isPreorderFoodWebViewEnabled()) {
                launchPreorderWebViewActivity();
            } else {
                Intent intent = new Intent(getContext(), FoodSummaryActivity.class);
                Bundle b = PreorderUtil.INSTANCE.getFoodOrderSummaryIntentBundle(
                    mConfirmationCode,
                    mSegmentIndex,
                    14,
                    availabilityStatus,
                    foodOrder,
                    null,
                    mPreorderCabin);
                b.putParcelableArrayList("food_passenger_discount", discounts);
                intent.putExtras(b);
                startActivityForResult(intent, Constants.IntentData.FOOD_EDIT_ORDER_REQUEST);
            }
        });
    }

    /**
     * Builds a calendar insert from the reservation flight, or from the tracking segment
     * otherwise, and opens a chooser for it.
     */
    private void addToCalendar() {
        String eventLocation;

        // Tracking cards keep their data in the older FlightSegment model.
        Airport departureAirport;
        Airport arrivalAirport;
        AirlineFlight displayCarrier;
        FlightEndPoint departureInfo;
        FlightEndPoint arrivalInfo;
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

        // The event location uses the airport's location, or its code when the location is null.
        try {
            String airportCode = departureAirport.getCode();
            String airportName = (departureAirport.getLocation() == null) ? airportCode : departureAirport.getLocation();
            eventLocation = getContext().getString(R.string.add_to_cal_eventlocation, airportName);
        }
        catch (Exception e) {
            eventLocation = getContext().getString(R.string.add_to_cal_eventlocation, departureAirport.getCode());
        }

        String eventTitle = getContext().getString(R.string.add_to_cal_title, departureAirport.getCode(), arrivalAirport.getCode(), displayCarrier.getAirline().getName(), displayCarrier.getFlightNumber());
        // Times come from the scheduled GMT strings parsed with yyyy-MM-dd HH:mm'Z', and the event
        // time zone is set to GMT so the calendar app can convert them.
        long startTime = AlaskaDateUtil.getGMTDateInMilliseconds(departureInfo.getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        long endTime = AlaskaDateUtil.getGMTDateInMilliseconds(arrivalInfo.getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        Intent calIntent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("GMT").getID())
                .putExtra(CalendarContract.Events.TITLE, eventTitle)
                .putExtra(CalendarContract.Events.DESCRIPTION, getString(R.string.add_to_cal_description))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);

        Intent chooser = Intent.createChooser(calIntent, getContext().getString(R.string.city_pair, departureAirport.getCode(), arrivalAirport.getCode()));
        startActivity(chooser);
        AnalyticsManager.getInstance().trackProp3("add to calendar");
    }

    private void setUpBoardingPassObserver() {
        // Shows the dialog while loading. When a check-in transaction arrives, it reloads the data
        // and opens the boarding pass screen; an error shows the generic check-in message.
        boardingPassViewModel.getValue().getBoardingPassStateLiveData().observe(getViewLifecycleOwner(), boardingPassState -> {
            if (boardingPassState.isLoading()) {
                checkinDialog.show();
            } else {
                checkinDialog.dismiss();
            }

            if (boardingPassState.getCheckInTransaction() != null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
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
        // Observes the express check-in route for the view's life and turns each new state into a
        // dialog change, a screen launch or an error.
        expressCheckInViewModel.getValue()
                .getCheckInRouteStateLiveData()
                .observe(getViewLifecycleOwner(), checkInRouteState -> {
                    // Each state object is handled only once; see checkInRouteState.
                    if (this.checkInRouteState != checkInRouteState) {
                        this.checkInRouteState = checkInRouteState;

                        // ExpressSummary starts express check-in. BoardingPass regenerates the
                        // pass through the boarding pass view model, whose observer then opens it.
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
        // The server message, with a title, is shown only when it is non-empty and the reason is
        // not missing travel documents; otherwise a generic message without a title is shown.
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
     * Clears the last result and starts a new FCAA check using the id from
     * getOptimizelyUserIdForFCAA; the result goes to setupFCAAUpgradeObserver.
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

    /**
     * Collected while the fragment is at least STARTED; each value shows or hides the upgrade
     * badge.
     */
    private void setupSeatUpsellBadgeObserver() {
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

    /**
     * Loading hides the badge, success shows it only when the flight is eligible, and an error
     * hides it.
     */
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
                                (FlightForUpgrade) ((NetworkCallState.SuccessState) flightForUpgradeResult).getData();
                        if (Boolean.TRUE.equals(flightForUpgrade.isEligible())) {
                            Log.d("FlightFragment", "Flight " + flightForUpgrade.getFlightNumber() + " is FCAA Upgrade Eligible");
                            upgradeEligibilityCheckResult(true);
                        } else {
                            Log.d("FlightFragment", "Flight " + flightForUpgrade.getFlightNumber() + " is FCAA Upgrade Ineligible");
                            upgradeEligibilityCheckResult(false);
                        }
                    } else if (flightForUpgradeResult instanceof NetworkCallState.ErrorState) {
                        Log.d("FlightFragment", "Check FCAA Upgrade Eligibility failed");
                        upgradeEligibilityCheckResult(false);
                    }
                });
    }

    private void upgradeEligibilityCheckOngoing() {
        // hide the upgrade badge during processing
        mListSeatsButton.findViewById(R.id.item_flight_seat_upgrade_available_badge).setVisibility(View.GONE);
    }

    /**
     * When not eligible, hides the badge and clears its text.
     */
    private void upgradeEligibilityCheckResult(boolean isEligible) {
        TextView upgradeAvailableBadge =
                mListSeatsButton.findViewById(R.id.item_flight_seat_upgrade_available_badge);
        if (isEligible) {
            upgradeAvailableBadge.setVisibility(View.VISIBLE);
            upgradeAvailableBadge.setText(R.string.paid_upgrade_available);
        } else {
            upgradeAvailableBadge.setVisibility(View.GONE);
            upgradeAvailableBadge.setText("");
        }
    }

    /**
     * Start the ExpressCheckInActivity
     */
    private void proceedToExpressCheckInFlow(ReservationForCheckIn reservationForCheckIn) {
        // The new flow launches through activityResultLauncher so the result can refresh the
        // reservation; the old flow launches through CheckinUtility.
        FragmentActivity activity = this.getActivity();

        if (activity != null) {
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
        // Requires the reservation, the flight and its departure info, and passes whether contact
        // tracing needs action.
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
        // Applies the bag eligibility requested by checkBagEligibility. A null response means no
        // entry and hides the add row. Otherwise the row shows only when the reservation is
        // eligible and this flight has no bags yet, and analytics records that decision.
        FragmentKt.collectFlow(getViewLifecycleOwner(),
                flightsViewModel.getBagEligibility(), bagEligibilityResponse -> {
                    if (bagEligibilityResponse == null) {
                        // Means no eligibility entry found
                        addBagsButton.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Show the add bags button only when eligible and no bags are on this flight yet
                    boolean hasBags = hasBagsForFlight();
                    boolean showPrePaidBagBanner = bagEligibilityResponse.isEligibleForAddBags();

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
        // Status pair from the view model: the first item is the refresh time and the second the
        // UI status, converted to the older model. Each pair updates the time, marks the data as
        // loaded, sends any pending analytics and posts a redraw.
        FragmentKt.collectState(this,
                flightsViewModel.getFlightStatusPair(), flightStatusPair -> {
                    // Nothing to update until the status pair is available.
                    if (flightStatusPair == null) {
                        return Unit.INSTANCE;
                    }

                    FlightStatusUIModel uiStatus = flightStatusPair.getSecond();
                    // mFlightStatus is set before setLastUpdateTime, which recomputes the
                    // endpoints and states from it.
                    mFlightStatus = (uiStatus != null) ? FlightStatusUIModelKt.toOldModel(uiStatus) : null;

                    // Update the last updated time.
                    setLastUpdateTime(flightStatusPair.getFirst());
                    dataIsLoaded = true;
                    if (sendAnalyticsAfterLoading) {
                        sendAnalyticsAfterLoading = false;
                        sendAnalytics();
                    }

                    if (isNewlyTrackedFlight) {
                        Log.d("FlightFragment", "Refresh Data for Newly Tracked Flight");
                        ((TrackingFlightCardActivity) requireActivity()).refreshTrackingCard();
                    }

                    // Refresh the views on the UI thread.
                    requireView().post(() -> updateViews());

                    return Unit.INSTANCE;
                }, false, Lifecycle.State.STARTED);
    }

    private void setLastUpdateTime(String flightRefreshTime) {
        // Tracking cards use the given time or now. Reservation cards use the given time or, when
        // it is null, the time from the reservation cache entry, keeping the current value when no
        // entry exists.
        if (isTrackingCard) {
            // If we are given a time, use it. If not we just use the time now.
            mLastUpdatedTimeString = (flightRefreshTime != null) ? flightRefreshTime :
                    String.valueOf(System.currentTimeMillis());

            // A tracked flight without status yet is flagged so the tracking card gets refreshed.
            isNewlyTrackedFlight = (isTrackingCard && (mFlightStatus == null) &&
                    (getActivity() instanceof TrackingFlightCardActivity));
            updateTrackingCardInfo();
        } else {
            AlaskaCacheEntryPojo resEntry = DataManager.getInstance().
                    getReservationsDataManager().getReservationInCachePojo(getContext(), mConfirmationCode);

            // Fall back to the current time string when the reservation isn't in the cache.
            String oldFlightRefreshTime = (resEntry != null) ? resEntry.getLastUpdatedTime() : mLastUpdatedTimeString;

            mLastUpdatedTimeString = (flightRefreshTime != null) ? flightRefreshTime : oldFlightRefreshTime;
            updateSegmentInfo();
        }
    }

    /**
     * Shows a refresh banner whose action asks the host, cast to FlightsActivity, to refresh the
     * card manually; skipped before the view exists.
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

    public void hideErrorBanner() {
        if (errorBannerContainer == null) {
            return;
        }
        errorBannerContainer.setVisibility(View.GONE);
    }


    /**
     * Returns false when there is no flight or no reservation.
     */
    private boolean hasBagsForFlight() {
        if (mFlight != null && mReservation != null) {
           return BagUtil.INSTANCE.hasBagsForFlight(mFlight, mReservation.getBags());
        }

        return false;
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
        // Checks the passengers and the flight data first, and logs and returns when anything is
        // missing, so no intent is built from partial data.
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

        String originCode = departureInfo.getAirport().getCode();

        // Format departure date from EEE, MMM dd, yyyy h:mm a to yyyy-MM-dd
        String departDate =  AlaskaDateUtil.formatDate(
                departureInfo.getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd");

        // Get flight details
        String flightNumber = operatedBy.getFlightNumber();
        String destinationCode = arrivalInfo.getAirport().getCode();
        // For operating flight 123 from ORG to DST this gives 123-ORG-DST, followed by a dash and
        // the yyyy-MM-dd date.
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
