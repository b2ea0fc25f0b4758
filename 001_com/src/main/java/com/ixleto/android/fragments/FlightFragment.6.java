package com.ixleto.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixleto.android.R;
import com.ixleto.android.activities.checkedbags.CheckedBagsActivity;
import com.ixleto.android.activities.checkedbags.PersonalizedCheckedBagsActivity;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.viewmodel.CheckInViewModel;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AddBagsAnalytics;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.BaggageAnalytics;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Bags;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.EBTHelpers;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.compose.views.CustomBannerView;
import com.ixleto.android.utils.ebt.EBTUtil;
import com.ixleto.android.utils.states.StateFlightBoardingStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.viewmodel.baggage.BaggageViewModel;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel;
import com.ixleto.android.views.baggage.BaggageBottomSheetDialogFragment;
import com.ixleto.android.views.flightcard.FlightCardMenuItemKt;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import java.util.List;

import kotlin.Lazy;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class FlightFragment extends Fragment {

    /**
     * Outcome of the boarding pass rules. enable also drives the availability flag on
     * flightsViewModel.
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

    private ComposeView addBagsButton;
    private ComposeView checkedBagsButton;
    private LinearLayout ebtButton;
    @Deprecated(since = "Use checkedBagsButton instead")
    private View ebtDividerView;
    private ComposeView addBagsBannerComposeView;

    @SuppressWarnings("PMD.FieldNamingConventions")
    private FlightStatus mFlightStatus;
    @SuppressWarnings("PMD.FieldNamingConventions")
    private DayOfFlight mDayOfFlight;
    protected Reservation mReservation;
    @SuppressWarnings("PMD.FieldNamingConventions")
    protected StateFlightWindow mStateFlightWindow;
    @SuppressWarnings("PMD.FieldNamingConventions")
    private StateFlightBoardingStatus mStateFlightBoardingStatus;
    @SuppressWarnings("PMD.FieldNamingConventions")
    private Flight mFlight;
    protected int mSegmentIndex = 0;
    private String mConfirmationCode;
    protected boolean isTrackingCard = false;
    private boolean isNewlyTrackedFlight = false;
    private boolean showBoardingStatus = false;
    private String mLastUpdatedTimeString;
    private FlightsViewModel flightsViewModel;
    private final Lazy<TimaticViewModel> timaticViewModel = KoinJavaComponent.inject(TimaticViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery to this fragment after it is destroyed. onEventPosted also guards on
        // isAdded.
        BusProvider.getInstance().unregister(this);
    }

    @SuppressWarnings("PMD.FieldNamingConventions")
    private LinearLayout mLayoutSeatAndCheckInContainer;
    private Button mCheckInButton;
    private Button mSeatsButton;
    private Button mBoardingPassButton;
    private View mFeedbackLinkSection;
    private View mBoardingInfoDivider;
    private View mBoardingInfoLayout;
    private View dividerBoardingInfo;
    private View dividerBoardingButton;

    private View dividerCheckinSeatsBtn;
    private ConstraintLayout mRootConstraintLayout;

    private CheckInViewModel checkInViewModel;


    /**
     * Bags are first narrowed to this flight. An empty result gives an inactive chevron and a
     * disabled item.
     */
    private void setUpCheckedBagsButton() {
        EBTHelpers ebtUtils = new EBTHelpers();
        ebtUtils.applyPropertiesFlightCardLink(mReservation,mFlight,ebtButton, ebtDividerView);
        // The legacy link and the compose item share one click handler.
        ebtButton.setOnClickListener(view -> handleCheckedBagsClick());

        EBTHelpers helpers = new EBTHelpers();
        List<Bags> correctBags =  helpers.findCorrectBagForFlight(mReservation.getBags(), mFlight);
        boolean allPassengersAtMaxBags = EBTUtil.INSTANCE.areAllPassengersAtMaxBags(correctBags, 10);
        // Eligibility requires both EBT being enabled and the flight-card link being enabled for
        // these bags.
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
     * Exactly one analytics event fires, chosen by the add-bags-after-check-in flag. The target
     * screen is chosen by the personalized tracking flag.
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
        // The whole reservation travels as JSON under "extra_reservation". The receiving screen
        // must read the same key.
        String reservationJSONString = gson.toJson(mReservation);
        //pass the reservation object to the CheckBags screen
        intent.putExtra("extra_reservation", reservationJSONString);
        intent.putExtra("CONFIRMATION_CODE",mConfirmationCode);
        intent.putExtra("INDEX",mSegmentIndex);
        // Check-in eligibility is evaluated at tap time, not when the button was set up.
        intent.putExtra("IS_CHECKIN_ELIGIBLE",isCheckinEnabled());

        startActivity(intent);
    }

    private void setupAddBagsButton() {
        // One builder is kept per setup. Each show() call builds and shows a new dialog.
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
                    // The flag is read at tap time. The activity guard avoids requireActivity
                    // throwing after the fragment has been detached.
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
     * The tag lookup keeps repeated taps from stacking a second sheet. The tag must match the one
     * passed to show().
     */
    private void showBaggageSelection() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("BaggageBottomSheetDialogFragment") == null) {
            BaggageBottomSheetDialogFragment.BaggageBottomSheetListener listener = new BaggageBottomSheetDialogFragment.BaggageBottomSheetListener() {
                @Override
                public void onSuccess() {
                    // The callback can arrive after the view is gone, so view work is skipped
                    // then. On success the add button is hidden, eligibility is rechecked, and the
                    // banner hides itself after 6000 ms.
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
                    // Same view guard as onSuccess. The error banner also hides after 6000 ms.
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
     * Order matters here. Check-in and seats run first because the divider check reads their
     * visibility. The boarding pass setup runs after it and can turn dividerBoardingButton back
     * on. Boarding info runs before dividerBoardingInfo because that divider reads
     * mBoardingInfoLayout's visibility.
     */
    @SuppressWarnings("PMD.CollapsibleIfStatements")
    private void updateBottomSectionViews() {

        setUpCheckInButton();
        setUpSeatsButton();

        // Either button missing hides both dividers. Nothing here makes them visible again.
        if (mSeatsButton.getVisibility() == View.GONE
                || mCheckInButton.getVisibility() == View.GONE) {
            dividerCheckinSeatsBtn.setVisibility(View.GONE);
            dividerBoardingButton.setVisibility(View.GONE);
        }

        setUpBoardingPassButton();

        setUpBoardingInfoAndFeedback();

        // The divider is shown only when the boarding info layout is gone.
        dividerBoardingInfo.setVisibility(
                mBoardingInfoLayout.getVisibility() == View.GONE
                        ? View.VISIBLE : View.GONE
        );

        ConstraintSet mRootConstraintLayoutConstraintSet = new ConstraintSet();
        mRootConstraintLayoutConstraintSet.clone(mRootConstraintLayout);

        mRootConstraintLayoutConstraintSet.connect(
                R.id.fragment_flight_scrollview,
                ConstraintSet.BOTTOM, R.id.fragment_flight_action_button_compose_view,
                ConstraintSet.TOP,
                0
        );
    }

    /**
     * Events are dropped once the fragment is detached, because the handlers call requireContext
     * and getString. Unhandled event types are ignored.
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
    /**
     * Accepted only when AlaskaUtil treats the new day-of-flight as this flight's. View updates
     * are posted with runOnUiThread so they run on the main thread whatever thread posted the
     * event.
     */
    private void handleDayOfFlightChanged(Event event) {
        if (event.data != null && AlaskaUtil.isDayOfFlightOrFlightEqual(mDayOfFlight, (DayOfFlight) event.data, mFlight)) {
            mDayOfFlight = (DayOfFlight) event.data;
            Log.d("FlightFragment", "[CAN_VIEW_SAME_DAY] day of flight changed");
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(this::updateViews);
            }
        }
    }

    /**
     * Data that is not a CheckinTransaction, including null, always triggers a reload. A
     * transaction only does so when its confirmation code matches ignoring case, which needs
     * mReservation to be set. The reload looks up the reservation by mConfirmationCode.
     */
    private void handleBoardingDocsChanged(Event event) {
        if (!(event.data instanceof CheckinTransaction) ||
                ((CheckinTransaction) event.data).getConfirmationCode()
                        .equalsIgnoreCase(mReservation.getConfirmationCode())) {
            mReservation = DataManager.getInstance().getReservationsDataManager()
                    .getReservation(getContext(), mConfirmationCode);

            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> loadDataAsync(false, true));
            }
        }
    }

    /**
     * Only a Reservation with the same confirmation code, ignoring case, replaces the current one.
     * Any other payload is ignored.
     */
    private void handleSeatsOrBagsUpdated(Event event) {
        if (event.data instanceof Reservation &&
                ((Reservation) event.data).getConfirmationCode()
                        .equalsIgnoreCase(mReservation.getConfirmationCode())) {
            mReservation = (Reservation) event.data;
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::updateViews);
            }
        }
    }
    /**
     * Runs only for international flights with Timatic enabled and both reservation and flight
     * present. The badge update goes through the activity's UI thread.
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
     * The action is silently dropped when there is no activity or it is finishing.
     */
    private void runOnUiThreadIfValid(Runnable action) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(action);
        }
    }


    /**
     * isNewlyTrackedFlight lets the first update through even when it does not match the stored
     * status or flight. The flag is cleared only in the tracking-card branch, so a non-tracking
     * card keeps accepting every update while it stays set.
     */
    private void handleStatusUpdate(FlightStatus flightStatus) {
        // Accept the update if it matches this flight, or if this is a newly tracked flight
        if (AlaskaUtil.isFlightStatusOrFlightEqual(mFlightStatus, flightStatus, mFlight) || isNewlyTrackedFlight) {
            mFlightStatus = flightStatus;
            // Stored as epoch milliseconds in string form.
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
     * Window rules: INSIDE_4_HRS shows the departure gate and terminal, and the boarding status
     * only while boarding. POST_DEPARTURE and POST_ARRIVAL show the arrival gate label and the
     * feedback link but not the gate view. The +12 and +24 hour windows show only the feedback
     * link. mStateFlightWindow must be set, since switching on a null enum throws
     * NullPointerException.
     */
    @SuppressWarnings("PMD.NcssCount")
    private void setUpBoardingInfoAndFeedback() {
        // showBoardingStatus is a field, so it is reset on every call rather than carrying over
        // from the previous window.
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
                // Gate and terminal stay empty strings when there is no departure info.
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

        setBoardingInfoAndGate(boardingInfo, displayGate,
                showBoardingInfo, showBoardingGate,
                showBoardingStatus, termial);

        applyBoardingInfoTheme();

        setupBoardingInfoAndFeedbackVisibility(showBoardingInfo, showFeedbackLink);
    }

    /**
     * This runs after setUpBoardingPassButton. When the feedback link shows, it overrides that
     * result by hiding the check-in/seats container and forcing the boarding pass button visible
     * and enabled.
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
                // INVISIBLE, not GONE, so the divider keeps its space in the layout.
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

    private void setUpBoardingPassButton() {
        if (shouldHideBoardingPassButton()) {
            hideBoardingPassButton();
            return;
        }

        BoardingPassButtonConfig config = determineButtonConfiguration();
        applyButtonConfiguration(config);
    }

    /**
     * Hidden for tracking cards, when flight or reservation data is missing, and when the flight
     * is more than 24 hours away.
     */
    private boolean shouldHideBoardingPassButton() {
        return isTrackingCard
            || mFlight == null
            || mReservation == null
            || mStateFlightWindow == StateFlightWindow.OUTSIDE_24_HRS;
    }

    /**
     * Also tells flightsViewModel that no boarding pass is available.
     */
    private void hideBoardingPassButton() {
        mBoardingPassButton.setVisibility(View.GONE);
        dividerBoardingButton.setVisibility(View.GONE);
        flightsViewModel.setBoardingPassAvailable(false);
    }

    /**
     * Priority: the new eligibility flow when both flags are on, where hasBoardingPasses is not
     * consulted. Otherwise existing boarding passes, then a non-rev reservation with everyone
     * checked in. If none apply, the button is hidden and reported unavailable.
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
     * The button stays shown and enabled. A tap offers a check-in dialog when check-in is enabled,
     * and the see-agent dialog otherwise.
     */
    private BoardingPassButtonConfig createNonRevConfiguration() {
        View.OnClickListener clickListener = isCheckinEnabled()
            ? v -> displayCheckInAlertDialog()
            : v -> displaySeeAgentAlertDialog();

        return new BoardingPassButtonConfig(true, true, clickListener);
    }

    /**
     * True only for a non-rev reservation where every passenger is checked in for this flight's
     * id. mFlight is non-null here because shouldHideBoardingPassButton returns early when it is
     * null.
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
     * The enabled state is also reported to flightsViewModel. A null listener clears any listener
     * left from an earlier configuration.
     */
    private void applyButtonConfiguration(BoardingPassButtonConfig config) {
        mBoardingPassButton.setVisibility(config.shouldShowButton ? View.VISIBLE : View.GONE);
        dividerBoardingButton.setVisibility(config.shouldShowButton ? View.VISIBLE : View.GONE);
        mBoardingPassButton.setEnabled(config.enable);
        mBoardingPassButton.setOnClickListener(config.clickListener);
        flightsViewModel.setBoardingPassAvailable(config.enable);
    }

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
     * Cancelable, with only a check-in action. Dismissing the dialog does nothing.
     */
    private void displayCheckInAlertDialog() {
        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setPositiveButton(R.string.check_in, (dialogInterface, i) -> processCheckIn())
                .setMessage(R.string.non_rev_boardingpass_msg)
                .create()
                .show();
    }

}
