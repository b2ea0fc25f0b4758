package com.ixleto.android.fragments;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.checkin.viewmodel.CheckInViewModel;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.SecurityLineAnalytics;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Support;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeHelper;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.CustomTabsUtilKt;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.flight.HawaiianFlightUtil;
import com.ixleto.android.utils.reservation.NewReservationUtilsKt;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel;
import com.ixleto.android.views.flightcard.FlightCardMenuItemKt;
import com.ixleto.android.views.flightcard.FlightSeatBadgeState;
import com.ixleto.android.views.flightcard.FlightSeatBadgeView;
import com.ixleto.android.views.newhomescreen.spotsaver.SecurityLineModuleStateKotlinEnablerKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.function.Consumer;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

/**
 * Flight Fragment which shows the details of any particular flight.
 */
public class FlightFragment extends Fragment {
    private TextView mLastUpdatedTime;
    private TextView mWaitlistedTextView;

    protected boolean isTrackingCard = false;

    private ImageView travelDocsIcon;
    private FlightsViewModel flightsViewModel;
    private ComposeView changeReservationButton;
    /**
     * Resolved lazily through Koin, so the view model is looked up on the first getValue() call
     * rather than when the fragment is constructed.
     */
    private final Lazy<ClearSecurityLineViewModel> clearSecurityLineViewModel = KoinJavaComponent.inject(ClearSecurityLineViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    /**
     * Unlike the Lazy fields around it, this is resolved eagerly with get(), so it must be
     * registered in Koin before this fragment is instantiated.
     */
    private final HawaiianFlightUtil hawaiianFlightUtil = KoinJavaComponent.get(HawaiianFlightUtil.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel = KoinJavaComponent.inject(NewReservationViewModel.class);
    private LinearLayout mLayoutSeatAndCheckInContainer;
    private ComposeView mFlightActionButtonComposeView;
    /**
     * Starts as NONE so the badge has a defined state when it is first rendered in onCreateView,
     * before any flight data is loaded.
     */
    private FlightSeatBadgeState mSeatBadgeState = FlightSeatBadgeState.NONE;

    private ComposeView addBagsBannerComposeView;
    private ComposeView addBagsButton;
    private View alaskaConfirmationSection;
    private View arrivalInfoDivider;
    private TextView boardingInfoTextView;
    private View calendarDivider;
    private CheckInViewModel checkInViewModel;
    private ComposeView checkedBagsButton;
    private View departureInfoDivider;
    private ComposeView disruptionSection;
    private View dividerBoardingButton;
    private View dividerBoardingInfo;
    private View dividerCheckinSeatsBtn;
    private LinearLayout ebtButton;
    @Deprecated(since = "Use checkedBagsButton instead")
    private View ebtDividerView;
    private LinearLayout errorBannerContainer;
    private ComposeView errorBannerView;
    private View flightChangeReservationDivider;
    private ComposeView mAlaskaConfirmSection;
    private View mAlaskaConfirmationSectionDivider;
    private View mArrivalInfoLinearLayout;
    private View mBoardingInfoDivider;
    private View mBoardingInfoLayout;
    private Button mBoardingPassButton;
    private LinearLayout mCalendarButton;
    private Button mCheckInButton;
    private LinearLayout mClearSecurityLineButton;
    private View mClearSecurityLineView;
    private String mConfirmationCode;
    private LinearLayout mContactTracingButton;
    private View mContactTracingDividerView;
    private TextView mContactTracingStatus;
    private View mDepartureInfoLinearLayout;
    private LinearLayout mDiversionInfoSection;
    private View mFeedbackLinkSection;
    private Flight mFlight;
    private LinearLayout mFlightActionButtonContainer;
    private LinearLayout mFlightDetailsButton;
    private View mFlightDetailsDivider;
    private ComposeView mFlightNumberSection;
    private ComposeView mFlightSeatBadge;
    private View mFoodDividerView;
    private ComposeView mHawaiianAirlinesFlightAdvisoryBanner;
    private LinearLayout mListSeatsButton;
    private ComposeView mPartnerConfirmationSection;
    private View mPartnerConfirmationSectionDivider;
    private LinearLayout mPassengersButton;
    protected Reservation mReservation;
    private ConstraintLayout mRootConstraintLayout;
    private Button mSeatsButton;
    private View mSeatsDividerView;
    private TextView mStandbyTextView;
    private View mTravelersDividerView;
    private LinearLayout mViewFoodMenuButton;
    private View mWaitListDivider;
    private LinearLayout mWaitListsButton;
    private TextView reserveSecurityLineTextView;
    private ComposeView seatPurchaseSuccessBannerComposeView;
    private View tabDivider;
    private View travelDocsBannerDivider;
    private LinearLayout travelDocsButton;
    private View travelDocsDivider;
    private View travelDocsRequiredInfoBanner;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_flight, container, false);
        // Every lookup below must run before the setup calls at the end of this method, because
        // those calls read these fields.
        errorBannerView = v.findViewById(R.id.fragment_flight_error_banner);
        errorBannerContainer = v.findViewById(R.id.error_banner_container);
        mFlightSeatBadge = v.findViewById(R.id.item_flight_seat_badge_composeview);
        // The badge content is set right after the view is found, using the current state, which
        // is NONE on a fresh fragment.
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
        // Looked up inside travelDocsButton, not the root, so travelDocsButton must be assigned
        // first.
        travelDocsIcon = travelDocsButton.findViewById(R.id.item_flight_stepout_imageview_icon);
        travelDocsRequiredInfoBanner = v.findViewById(R.id.travel_docs_required_info_banner_container);
        ebtButton = v.findViewById(R.id.fragment_flight_ebt);
        ebtDividerView = v.findViewById(R.id.fragment_flight_view_ebt_divider);
        // Both labels live inside the passengers row, so mPassengersButton must be found before
        // these two lookups.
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
        // These buttons and dividers are children of the action button container and are looked up
        // from it, so the container must be found first.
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

        // These run after all findViewById calls because they touch the fields assigned above.
        setupAddBagsButton();
        setupChangeReservationView();

        setupDynamicCTAViews();
        // The listener is attached only if a reservation is already set and the security line may
        // be shown. If mReservation is still null here, no listener is attached in this method.
        addSecurityLineClickListener();

        return v;
    }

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
        // Hidden until setUpChangeReservationButton decides, so the row never appears before its
        // conditions are checked.
        changeReservationButton.setVisibility(View.GONE);
    }

    private void setUpChangeReservationButton() {
        boolean shouldShowChangeReservation = shouldShowChangeReservation();

        changeReservationButton.setVisibility(shouldShowChangeReservation ? View.VISIBLE : View.GONE);
    }

    /**
     * Each check below only turns the action off. It is shown only for a non-tracking card with
     * both reservation and flight present, the feature flag on, a revenue booking, a non-saver
     * fare, and Alaska ticket stock.
     */
    private boolean shouldShowChangeReservation() {
        // Only for Non-Tracking cards
        if (isTrackingCard) {
            return false;
        }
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

    private void handleShowingOfChangeReservationLink() {
        // openChangeReservationLink reads mReservation without a null check, so this guard
        // protects both paths below.
        if (this.mReservation == null) return;
        FeatureManager fm = featureManager.getValue();

        // With IBE enabled, openChangeReservationLink is passed as a callback instead of being
        // called directly.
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

        // Logged on every tap, whichever path is taken, and right after the launch call rather
        // than after the link opens.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
        analytics.logEvent("change_reservation_link_open", null);
        AnalyticsManager.getInstance().trackProp3("Flight Card:Change Reservation");
    }

    private void openChangeReservationLink() {
        // Requires at least one passenger; an empty passenger list throws here.
        String lastName = this.mReservation.getPassengers().get(0).getLastName();
        String confirmationCode = this.mReservation.getConfirmationCode();

        // Both values are percent-encoded so they cannot break the query string. For example, the
        // last name "De Luca" becomes "De%20Luca".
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
     * Hidden when there is no reservation or when the view model says not to display it for this
     * reservation's Amadeus flag.
     */
    private boolean shouldHideSecurityLine() {
        if (mReservation == null) {
            return true;
        }
        return !clearSecurityLineViewModel.getValue().shouldDisplaySecurityLine(mReservation.getIsAmadeusReservation());
    }

    private void refreshSkipSecurityLineUi() {
        if (shouldHideSecurityLine()) {
            return;
        }

        Support support = DataManager.getInstance()
                .getSupportDataManager()
                .getSupport(requireContext());
        // Collection starts whenever support data exists, but setup also needs a flight. With a
        // null mFlight only the state collection starts.
        if (support != null) {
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

    private void collectSecurityLineModuleSate() {
        SecurityLineModuleStateKotlinEnablerKt.collectSecurityLineModuleSate(
                this, clearSecurityLineViewModel.getValue(), state -> {
                    showClearSecurityLineMenu(state.getVisibility());
                    boolean hasAppointment = clearSecurityLineViewModel.getValue().hasAppointment();
                    // The reserve badge appears only when there is no appointment yet.
                    showReserveInSecurityLineMenu(!hasAppointment);
                    return Unit.INSTANCE;
                }
        );
    }

    private void addSecurityLineClickListener() {
        if (shouldHideSecurityLine()) {
            return; // No need to add click listener if no security line button
        }
        mClearSecurityLineButton.setOnClickListener(view -> {
            // With an existing appointment it is opened. Otherwise the details are built from
            // mFlight first, because reserveAppointment runs after buildAppointmentDetails.
            if (clearSecurityLineViewModel.getValue().hasAppointment()) {
                clearSecurityLineViewModel.getValue().openAppointment(requireContext());
            } else {
                clearSecurityLineViewModel.getValue().buildAppointmentDetails(mFlight);
                clearSecurityLineViewModel.getValue().reserveAppointment(requireContext());
            }
        });
    }

    private void showReserveInSecurityLineMenu(boolean flag) {
        if (flag) {
            reserveSecurityLineTextView.setVisibility(View.VISIBLE);
            applyBadgeTheme(reserveSecurityLineTextView);
        } else {
            reserveSecurityLineTextView.setVisibility(View.GONE);
        }
    }

    private void showClearSecurityLineMenu(Integer visibility) {
        // Only View.INVISIBLE hides the row, and it is mapped to GONE so no empty space is left.
        // Every other value shows it. The Integer is unboxed, so a null value throws.
        if (visibility.intValue() == View.INVISIBLE) {
            mClearSecurityLineButton.setVisibility(View.GONE);
            mClearSecurityLineView.setVisibility(View.GONE);
        } else {
            // Tracked each time a visible state is delivered, not once per screen.
            SecurityLineAnalytics.INSTANCE.trackModuleDisplayed();
            mClearSecurityLineButton.setVisibility(View.VISIBLE);
            mClearSecurityLineView.setVisibility(View.VISIBLE);
            applySecurityLineTheme();
        }
    }

    private void withThemeColors(Consumer<BasicTokens.ColorTokens> block) {
        // Theming reads getView(), so it is skipped when the fragment has no context or its view
        // is gone, for example when a state arrives after the view is destroyed.
        if (getContext() == null || getView() == null) return;
        ThemeHelper.withThemeColors(block);
    }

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

            // A disabled button uses the disabled color for both the icon/text and the chevron, so
            // the muted/standard contrast applies only when it is enabled.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so this instance is shared with anything else that requests it
        // from the same activity.
        checkInViewModel = ViewModelCompat.getViewModel(requireActivity(), CheckInViewModel.class);
        // Read once and passed to loadDataAsync below, so the observer choice and the load use the
        // same value.
        boolean seatUpgradeFeatureFlag = featureManager.getValue().isFirstClassAsAncillaryUpgradeEnabled();
        // The V2 badge takes precedence. The first-class upgrade observer is set up only when V2
        // is off and its own flag is on, so the two are never registered together.
        if(featureManager.getValue().isSeatUpsellBadgeV2Enabled()){
            setupSeatUpsellBadgeObserver();
        }else if(seatUpgradeFeatureFlag){
            setupFCAAUpgradeObserver();
        }
        // The observers are registered before checkBagEligibility and loadDataAsync run.
        setUpNewCheckInEligibilityObserver();
        setupExpressCheckInObserver();
        setUpBoardingPassObserver();
        setUpBagEligibilityObserver();
        checkBagEligibility();
        observeViewModel();
        checkSeatsAncillary();
        loadDataAsync(true, seatUpgradeFeatureFlag);

    }
}
