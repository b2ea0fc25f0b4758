package com.ixleto.android.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.activities.FlightDetailsActivity;
import com.ixleto.android.activities.TravelersActivity;
import com.ixleto.android.activities.modernwaitlist.ModernWaitlistActivity;
import com.ixleto.android.checkin.activities.NewContactTracingActivity;
import com.ixleto.android.core.network.requests.GetOrderStateRequest;
import com.ixleto.android.engines.StateEngine;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.PassengerListDetails;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.trips.ContactTracingStatus;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.KotlinUtilsKt;
import com.ixleto.android.utils.PassengerUtils;
import com.ixleto.android.utils.PreorderUtil;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

public class FlightFragment extends Fragment {

    /**
     * The extra keys below must match the strings the receiving activities read, including the
     * mixed case of FLIGHT_SEGMENT_DATA.
     */
    private static final String CONFIRMATION_CODE = "CONFIRMATION_CODE";

    /**
     * This is static, so one theme service is shared by every instance. It is resolved on the
     * first getValue call.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    /**
     * Resolved on the first getValue call, per fragment instance.
     */
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    protected static final String INDEX = "INDEX";
    private static final String CONTACT_TRACING_SOURCE = "contact_tracing_source";
    private static final String FLIGHT_SEGMENT_DATA = "flight_Segment_data";
    protected static final String EXTRA_RESERVATION = "extra_reservation";
    private static final int CONTACT_TRACING_ACTIVITY_REQUEST_CODE = 1024;
    private static final String TAG = "FlightFragment";
    protected static final String FLIGHT_DATA = "flight_data";
    private static final String IS_TRACK_FLIGHT = "is_track_flight";

    /**
     * The index of this card's segment within the reservation. It defaults to the first segment.
     */
    protected int mSegmentIndex = 0;
    protected Reservation mReservation;

    protected FlightSegment mFlightSegment;
    private String mConfirmationCode;
    protected boolean isTrackingCard = false;

    private TextView mLastUpdatedTime;
    private LinearLayout mPassengersButton;
    private LinearLayout mFlightDetailsButton;
    private LinearLayout mCalendarButton;
    private LinearLayout mContactTracingButton;
    private TextView mContactTracingStatus;
    private LinearLayout mWaitListsButton;
    private TextView mWaitlistedTextView;
    private TextView mStandbyTextView;
    private LinearLayout mViewFoodMenuButton;
    private View mFoodDividerView;
    private View mContactTracingDividerView;
    private View mTravelersDividerView;
    private View mFlightDetailsDivider;
    private View mWaitListDivider;
    private Flight mFlight;
    private FlightStatus mFlightStatus;
    private String mLastUpdatedTimeString;

    private void setUpFirstClassWaitlistStatus() {
        TextView tvFlightStepoutTextviewBadge = mPassengersButton.findViewById(R.id.item_flight_stepout_textview_badge);
        // Tracking cards and cards without flight data hide the whole traveler row along with
        // every badge.
        if (isTrackingCard || mFlight == null) {
            mPassengersButton.setVisibility(View.GONE);
            mTravelersDividerView.setVisibility(View.GONE);
            tvFlightStepoutTextviewBadge.setVisibility(View.GONE);
            mWaitlistedTextView.setVisibility(View.GONE);
            mStandbyTextView.setVisibility(View.GONE);
            return;
        }
        // All three badges are hidden first, so a status from an earlier call never lingers. At
        // most one of them is then shown.
        tvFlightStepoutTextviewBadge.setVisibility(View.GONE);
        mWaitlistedTextView.setVisibility(View.GONE);
        mStandbyTextView.setVisibility(View.GONE);
        // Precedence is upgraded, then waitlisted, then standby, then the traveler badge. The
        // traveler badge also needs the feature flag and a non-null text.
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
        // A tracking card, a missing reservation or an empty passenger list hides the traveler row
        // and its divider.
        if (isTrackingCard || mReservation == null || mReservation.getPassengers() == null || mReservation.getPassengers().isEmpty()) {
            mPassengersButton.setVisibility(View.GONE);
            mTravelersDividerView.setVisibility(View.GONE);
        } else {
            PassengerListDetails details;
            details = PassengerUtils.INSTANCE.updateLapInfantStatus(mReservation.getPassengers());
            // The lap-infant pass replaces the reservation's passenger list. The click listeners
            // below serialize mReservation, so they send this updated list.
            mReservation.setPassengers(details.getPassengerList());

            String passengerName = "";
            if (!featureManager.getValue().isFlightCardTravelerInfoActionWithBadgeEnabled()) {
                // The card name is the first passenger who is not a lap infant. If every passenger
                // is a lap infant, the name stays empty and only the " +N" suffix can appear.
                for (Passenger passenger : mReservation.getPassengers()) {
                    if (!passenger.getIsLapInfant()) {
                        passengerName = passenger.getFullName();
                        break;
                    }
                }
                // The suffix counts everyone but the named passenger, infants included. For
                // example, three passengers gives "Name +2".
                if (details.getPassengerList().size() > 1) {
                    passengerName += " +" + (mReservation.getPassengers().size() - 1);
                }
            } else {
                passengerName = getString(R.string.flight_card_traveler_details);
            }

            if (details.getPassengerList().size() > 1) {
                setUpDrawableToButton(mPassengersButton, R.drawable.ic_flight_passenger_multipax, R.drawable.ic_flight_passenger_multipax_disabled);
            } else {
                setUpDrawableToButton(mPassengersButton, R.drawable.ic_flight_passenger_singlepax, R.drawable.ic_flight_passenger_singlepax_disabled);
            }
            TextView tvFlightStepoutTextviewTitle = mPassengersButton.findViewById(R.id.item_flight_stepout_textview_title);
            tvFlightStepoutTextviewTitle.setText(passengerName);
            mPassengersButton.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), TravelersActivity.class);
                Bundle bundle = new Bundle();
                // The reservation is serialized when the button is tapped, not when it is set up,
                // so later changes to mReservation are included.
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

        boolean showPriorityList = (mFlight != null) && mFlight.getShowPriorityList();

        // A non-null live status overrides the flight's own priority-list flag, even when the
        // status says false.
        if (mFlightStatus != null) {
            showPriorityList = mFlightStatus.getShowPriorityList();
        }

        // The title and click listener are set even when the button ends up hidden. This keeps the
        // view ready if it is shown later.
        TextView tvFlightStepoutTextviewTitle = mWaitListsButton.findViewById(R.id.item_flight_stepout_textview_title);
        tvFlightStepoutTextviewTitle.setText(R.string.title_activity_waitlists);

        if (!showPriorityList) {
            mWaitListsButton.setVisibility(View.GONE);
            mWaitListDivider.setVisibility(View.GONE);
        } else {
            mWaitListsButton.setEnabled(showPriorityList);
        }
        mWaitListsButton.setOnClickListener(v -> {

            Intent intent = new Intent(getContext(), ModernWaitlistActivity.class);
            Bundle bundle = new Bundle();
            // mFlight and mFlightSegment are serialized at tap time. isTrackingCard tells the
            // waitlist screen which mode it was opened from.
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


        // Flights marketed under "HA" lose the details button when the unified trips list is on.
        // The early return also skips the click listener and icon.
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


    private void setupContactTracing() {
        if (mReservation == null) {
            return;
        }
        ContactTracingStatus status = mReservation.getContactTracingStatus();

        // mFlight is dereferenced without a null check, so a reservation here implies a flight.
        // This method only ever shows the button. When no tracing is needed, the visibility from
        // the layout stands.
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

        this.mContactTracingButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), NewContactTracingActivity.class);
            intent.putExtra(CONFIRMATION_CODE, mReservation.getConfirmationCode());
            // The last name comes from the first passenger, so the list must be non-empty when the
            // button is tapped.
            intent.putExtra("LastName", mReservation.getPassengers().get(0).getLastName());
            intent.putExtra(CONTACT_TRACING_SOURCE, "flightCard");
            intent.putExtra("contact_tracing_status",
                    mReservation.getContactTracingStatus().toString());
            // The result returns to onActivityResult under CONTACT_TRACING_ACTIVITY_REQUEST_CODE,
            // so that value must stay unique within this fragment.
            startActivityForResult(intent, CONTACT_TRACING_ACTIVITY_REQUEST_CODE);
        });
    }

    private void setUpAddToCalendar() {
        // Some card layouts have no calendar button, and then this method does nothing.
        if (mCalendarButton == null) {
            return;
        }
        TextView tvFlightStepoutTextviewTitle = mCalendarButton.findViewById(R.id.item_flight_stepout_textview_title);
        tvFlightStepoutTextviewTitle.setText(getContext().getString(R.string.action_add_to_calendar));
        ImageView calenderIconView = mCalendarButton.findViewById(R.id.item_flight_stepout_imageview_icon);
        calenderIconView.setImageResource(R.drawable.ic_flight_calendar);
        mCalendarButton.setOnClickListener(v -> addToCalendar());
    }

    private void getPreorderStateFromApi() {
        if (mFlight == null || mReservation == null) {
            return;
        }
        // Preorder applies only when the operating carrier passes the state engine's check and the
        // booking is not non-revenue first class.
        boolean shouldEnableFoodPreorder = StateEngine.getInstance()
                        .isFlightAsQxOo(mFlight.getOperatedBy().getAirline().getCode()) &&
                !PreorderUtil.INSTANCE.isNonRevFirstClass(mReservation,mFlight);

        if (!shouldEnableFoodPreorder) {
            return;
        }

        mFlight.getOperatedBy().getFlightNumber();
        // The food menu button and its divider are hidden whenever preorder applies, before
        // polling is even decided. Nothing in this method shows them again.
        mViewFoodMenuButton.setVisibility(View.GONE);
        mFoodDividerView.setVisibility(View.GONE);
        long pollingStartDays = FirebaseRemoteConfig.getInstance().getLong(
                        "preorder_food_polling_start_days");
        // The remote-config value is in days and the polling check takes minutes. For example, 3
        // days gives 3 * 24 * 60 = 4320 minutes.
        long pollingStartMins = pollingStartDays * 24 * 60;
        if (PreorderUtil.INSTANCE.shouldPollForFood(System.currentTimeMillis(), mFlight,
                pollingStartMins, 1440)) {

            // The order-state request is keyed on the first passenger's last name, so an empty
            // list skips the call instead of failing on get(0).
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
        // A literal "null" string counts as missing, the same as a Java null. Any other value must
        // be numeric milliseconds, or Long.parseLong throws NumberFormatException.
        if (mLastUpdatedTimeString != null && !mLastUpdatedTimeString.equals("null")) {
            mLastUpdatedTime.setText(getContext().getString(R.string.last_updated_time, AlaskaDateUtil.convertTimeFromMilliSeconds(
                    Long.parseLong(mLastUpdatedTimeString), "h:mm a, M/d/yyyy")));
        } else {
            mLastUpdatedTime.setText(getContext().getString(R.string.last_updated_time, getContext().getString(R.string.empty_string_place_holder)));
        }
        // The theme is applied after the text is set.
        applyLastUpdatedTimeTheme();
    }

    private void applyLastUpdatedTimeTheme() {
        withThemeColors(colors -> {
            // The view is checked again inside the callback, because the callback may run at a
            // later time.
            if (mLastUpdatedTime == null) {
                return;
            }

            mLastUpdatedTime.setTextColor(ColorAccessor.getTextMuted(colors));
            mLastUpdatedTime.setTypeface(ViewExtensionsKt.getTypefaceForStyle(getContext(),
                    TypographyStyle.bodySm));
        });
    }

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

            // Each child is null-checked because an airport section layout may omit any of these
            // views.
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

    private void applyFlightStatusTheme(TextView tvStatus) {
        if (tvStatus == null) {
            return;
        }

        withThemeColors(colors -> {
            int textColor;
            int backgroundColor;

            // The status colour is chosen from the text already shown in tvStatus, so the status
            // text must be set before this runs. Otherwise the colour matches the old text or
            // falls to the default case.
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
            // Index 0 of getCompoundDrawables is the left drawable. It is tinted with SRC_IN so
            // the icon takes the same colour as the text.
            Drawable drawable = tvStatus.getCompoundDrawables()[0];

            if (drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor,
                        BlendModeCompat.SRC_IN));
            }

            // A new rounded background is built on each call and replaces any existing one. The
            // corner radius of 6 is converted from dp to pixels.
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setColor(backgroundColor);
            backgroundDrawable.setCornerRadius(KotlinUtilsKt.dpToPx(6));
            tvStatus.setBackground(backgroundDrawable);
        });
    }

    private void applyNowBoardingTheme(TextView nowBoardingView) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        // If theme colours are not loaded, the view keeps its layout styling and nothing is
        // changed.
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

    private void applyBadgeTheme(TextView badgeView) {
        if (badgeView == null) {
            return;
        }

        withThemeColors(colors -> {
            badgeView.setTextColor(ColorAccessor.getTextStandard(colors));
            Drawable background = badgeView.getBackground();
            if (background != null) {
                // The existing background is tinted in place rather than replaced.
                background.setColorFilter(ColorAccessor.getStatusWarningSubtle(colors), PorterDuff.Mode.SRC_IN);
            }
            ViewExtensionsKt.applyCurrentThemeTypography(badgeView, TypographyStyle.body2xs);
        });
    }

    private void applyMutedBadgeTheme(TextView badgeView) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        // getContext is checked so the method does nothing on a detached fragment. The background
        // is not null-checked, so callers need a view that already has one.
        if (colors == null || badgeView == null || getContext() == null) {
            return;
        }

        badgeView.setTextColor(ColorAccessor.getTextStandard(colors));

        Drawable background = badgeView.getBackground();
        // The tint replaces the background's colour with the muted status colour, and SRC_IN keeps
        // the drawable's shape.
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

}
