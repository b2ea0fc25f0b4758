package com.ixleto.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.activities.FoodMenuActivity;
import com.ixleto.android.activities.FoodSummaryActivity;
import com.ixleto.android.core.network.response.AvailabilityResponse;
import com.ixleto.android.core.network.response.GetOrderStateResponse;
import com.ixleto.android.fragments.interfaces.FlightCardInterface;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.preorder.AvailabilityStatus;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.PassengerDiscount;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.utils.PreorderUtil;
import com.ixleto.android.utils.featuretoggle.FeatureToggleUtilKt;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

public class FlightFragment extends Fragment {

    /**
     * This is static, so every instance shares one lazily injected ThemeService, which is resolved
     * on the first getValue.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);

    protected Reservation mReservation;
    private String mConfirmationCode;
    private Flight mFlight;
    /**
     * The segment index is sent as "INDEX" to the food screens and to the eligibility check. It
     * defaults to the first segment.
     */
    protected int mSegmentIndex = 0;
    protected boolean isTrackingCard = false;
    private String mPreorderCabin;
    private boolean showBoardingStatus = false;

    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    private FlightCardInterface flightCardInterface = null;

    private View departureInfoDivider;
    private View arrivalInfoDivider;
    private View flightChangeReservationDivider;
    private View mFlightDetailsDivider;
    private View mFoodDividerView;
    private View calendarDivider;
    private View travelDocsDivider;
    private View travelDocsBannerDivider;
    private View tabDivider;
    private View dividerBoardingButton;
    private View dividerCheckinSeatsBtn;
    private View dividerBoardingInfo;
    private View mAlaskaConfirmationSectionDivider;
    private View mBoardingInfoDivider;
    private View mPartnerConfirmationSectionDivider;

    @Deprecated(since = "Use checkedBagsButton instead")
    private View ebtDividerView;
    private View mContactTracingDividerView;
    private View mWaitListDivider;
    private View mSeatsDividerView;
    private View mTravelersDividerView;
    private View mClearSecurityLineView;

    private LinearLayout travelDocsButton;
    private LinearLayout ebtButton;
    private LinearLayout mCalendarButton;
    private LinearLayout mFlightDetailsButton;
    private LinearLayout mViewFoodMenuButton;
    private LinearLayout mListSeatsButton;
    private LinearLayout mWaitListsButton;
    private LinearLayout mContactTracingButton;
    private LinearLayout mPassengersButton;
    private ComposeView mFlightActionButtonComposeView;
    private FlightsViewModel flightsViewModel;


    private View mDepartureInfoLinearLayout;
    private View mArrivalInfoLinearLayout;
    private View mBoardingInfoLayout;
    private View alaskaConfirmationSection;
    private void applyBoardingInfoTheme() {
        // Without the boarding layout there is nothing to theme, so the call does nothing.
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
            // Text and icon colours follow the enabled state at the moment of the call. Call this
            // again after setEnabled changes, otherwise the colours stay stale.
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

    private void applyEbtButtonTheme(LinearLayout button) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        // This button takes its badge from its own id, not the shared step-out badge id used by
        // applyMenuButtonTheme.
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

    private void applyTerminalSectionTheme(LinearLayout terminalSection) {
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || terminalSection == null || getContext() == null) return;

        // The separator is looked up in mBoardingInfoLayout, not in terminalSection, so that
        // layout must be set. The label, number and separator are used without null checks, so all
        // three views must exist.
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
        // This view is dereferenced without a null check, so it must be bound before
        // applyAllThemes runs.
        mFlightActionButtonComposeView.setBackgroundColor(ColorAccessor.getSurfaceStandard(colors));
    }

    private void applyAlaskaConfirmationSectionTheme() {
        // Visibility is decided before the colour check, so the section still shows or hides when
        // no theme colours are available.
        if ((!isTrackingCard && mFlight != null) || showBoardingStatus) {
            alaskaConfirmationSection.setVisibility(View.VISIBLE);
        } else {
            alaskaConfirmationSection.setVisibility(View.GONE);
        }
        // The section is visible for a non-tracking card that has a flight, or whenever the
        // boarding status is shown.
        BasicTokens.ColorTokens colors = themeService.getValue().getColors();
        if (colors == null || getContext() == null) return;

        alaskaConfirmationSection.setBackgroundColor(ColorAccessor.getSurfaceNeutralSubtle(colors));
    }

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
        // The check-bags divider is themed only when adding bags after check-in is off.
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
     * The icon, title and chevron are used without null checks, so the layout must contain all
     * three ids.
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
        // Theming runs last so its colours replace the resource colours set just above. It reads
        // isEnabled, so the button's enabled state must be final before this call.
        applyMenuButtonTheme(linearLayout);
    }

    private void showSaveFoodOrderMessage(String message) {
        View decorView = getView();
        // With no fragment view there is nothing to anchor the snackbar to, so the message is
        // dropped.
        if(decorView == null) return;

        Snackbar snackBar = Snackbar.make(decorView, message, Snackbar.LENGTH_LONG);
        TextView snackBarTextView = snackBar.getView().findViewById(R.id.snackbar_text);
        snackBar.getView().setBackgroundColor(getResources().getColor(R.color.green));
        snackBarTextView.setTextColor(getResources().getColor(R.color.white));
        snackBar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    // The reservation is reloaded by its confirmation code because the launched
                    // screen may have changed it. mReservation must already be set here.
                    mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(this.getActivity(), mReservation.getConfirmationCode());
                    setupContactTracing();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(this.getActivity(), mReservation.getConfirmationCode());
                    setupInternationalTravelDocsBadge();
                    // flightCardInterface is dereferenced without a check, so it must be assigned
                    // before a result for request code 1 arrives.
                    flightCardInterface.performEligibilityCheck(mSegmentIndex, true);
                }
            }
        } else if (requestCode == 13) {
            if (resultCode == 113) {
                // The snackbar message uses the arrival airport code, so mFlight and its arrival
                // info must be set when a food result comes back.
                showSaveFoodOrderMessage(getString(R.string.food_reservation_submitted, mFlight.getArrivalInfo().getAirport().getCode()));
            }
        } else if (requestCode == 14) {
            if (resultCode == 114) {
                showSaveFoodOrderMessage(getString(R.string.food_reservation_submitted, mFlight.getArrivalInfo().getAirport().getCode()));
            } else if (resultCode == 115) {
                showSaveFoodOrderMessage(getString(R.string.food_reservation_cancelled, mFlight.getArrivalInfo().getAirport().getCode()));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // This check runs after every branch above, including the one passed to super, so any
        // request that comes back with 113, 114 or 115 reloads the preorder state. This covers
        // both a submitted and a cancelled food order.
        if (resultCode == 113
                || resultCode == 114
                || resultCode == 115) {
            getPreorderStateFromApi();
        }
    }

    private Response.Listener<GetOrderStateResponse> getOrderStateResponseListener() {
        return response -> {
            // This returns early only when the activity is null and the fragment is also not
            // added. If either is still present, the response is applied to the views.
            if (getActivity() == null && !isAdded()) return;
            mPreorderCabin = response.getCabin();
            AvailabilityStatus availabilityStatus = null;
            AvailabilityResponse availabilityResponse = response.getAvailability();
            if (availabilityResponse != null) availabilityStatus = availabilityResponse.getStatus();
            FoodOrder foodOrder = response.getFoodOrder();
            // An existing food order takes precedence over the availability status. In that case
            // the button opens the order summary instead of the menu.
            if (foodOrder != null) {
                // The discounts are copied into an ArrayList because the Bundle API only accepts
                // ArrayList for parcelable lists.
                initEditFoodOrderButton(foodOrder, availabilityStatus, new ArrayList<>(response.getPassengerDiscounts()));
            } else if (availabilityStatus != null ) {
                // Only the listed statuses show the menu button. Any other status, or a null
                // availability, leaves the food button as it already was.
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

    private Response.ErrorListener getResErrorListener() {
        // Failures are only logged, so the food button keeps whatever state it had before the
        // request.
        return error -> Log.e("Error Listener", "Error: " + error.getMessage());
    }


    public void initViewFoodMenuButton(AvailabilityStatus availabilityStatus, ArrayList<PassengerDiscount> discounts) {
        mViewFoodMenuButton.setVisibility(View.VISIBLE);
        mFoodDividerView.setVisibility(View.VISIBLE);
        setUpDrawableToButton(mViewFoodMenuButton, R.drawable.ic_flight_food, R.drawable.ic_flight_food_disabled);

        TextView title = mViewFoodMenuButton.findViewById(R.id.item_flight_stepout_textview_title);
        title.setText(R.string.food);

        TextView badge = mViewFoodMenuButton.findViewById(R.id.reserve_now_badge);

        // Only Open, Closed and ClosedSoldOut set the badge text and show it. Other statuses leave
        // the badge's visibility and text untouched.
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
            // The flag is cleared before launching, so the automatic trigger fires only once even
            // if this method runs again.
            flightsViewModel.setTriggerFoodMenu(false);
            triggerFoodPreOrder(availabilityStatus, discounts);
        }

        mViewFoodMenuButton.setOnClickListener(v -> {
            triggerFoodPreOrder(availabilityStatus, discounts);
        });
    }

    private void triggerFoodPreOrder(AvailabilityStatus availabilityStatus, ArrayList<PassengerDiscount> discounts){
        Intent intent;
        Bundle bundle;
        // A standby passenger gets the error dialog first, before the web view toggle or the
        // native menu are considered.
        if (mFlight.isStandby()) {
            showErrorMessage(null, getString(R.string.food_error_standby));
        } else if(FeatureToggleUtilKt.isPreorderFoodWebViewEnabled()) {
            launchPreorderWebViewActivity();
        } else {
            intent = new Intent(getContext(), FoodMenuActivity.class);
            bundle = new Bundle();
            // The cabin comes from the last order state response, so it is null until one has
            // arrived.
            bundle.putString("CONFIRMATION_CODE", mConfirmationCode);
            bundle.putString("CABIN", mPreorderCabin);
            bundle.putInt("INDEX", mSegmentIndex);
            bundle.putInt("extra_request_code", 13);
            // The status travels as its enum ordinal, so the receiving screen reads it back by
            // position. Reordering or inserting AvailabilityStatus constants changes what is sent.
            bundle.putInt("extra_preorder_availability_status", availabilityStatus.ordinal());
            bundle.putParcelableArrayList("food_passenger_discount", discounts);
            intent.putExtras(bundle);
            // Request code 13 must match both the "extra_request_code" extra above and the
            // requestCode == 13 branch in onActivityResult. That branch only reacts to result code
            // 113.
            startActivityForResult(intent, 13);
        }
    }

    private void showErrorMessage(String title, String message) {
        // The error is logged to analytics before the dialog is built. requireActivity throws if
        // the fragment is not attached.
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);
        new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.txtOK, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void initEditFoodOrderButton(FoodOrder foodOrder, AvailabilityStatus availabilityStatus, ArrayList<PassengerDiscount> discounts) {
        mViewFoodMenuButton.setVisibility(View.VISIBLE);
        mFoodDividerView.setVisibility(View.VISIBLE);
        setUpDrawableToButton(mViewFoodMenuButton, R.drawable.ic_flight_food, R.drawable.ic_flight_food_disabled);
        TextView title = mViewFoodMenuButton.findViewById(R.id.item_flight_stepout_textview_title);
        // The item count picks the plural form and also fills the format argument. For example, 1
        // item selects the singular string and 3 items select the plural one with 3 inserted.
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
                // The discounts are added after the utility builds the bundle, under the same key
                // the menu launch uses.
                b.putParcelableArrayList("food_passenger_discount", discounts);
                intent.putExtras(b);
                // Request code 14 is paired with the requestCode == 14 branch in onActivityResult.
                // That branch reads result 114 as submitted and 115 as cancelled.
                startActivityForResult(intent, 14);
            }
        });
    }
}
