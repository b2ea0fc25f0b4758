package com.ixleto.android.fragments;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.utils.CheckInUtil;
import com.ixleto.android.checkin.viewmodel.CheckInViewModel;
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.DocumentPassenger;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.repository.reservationservice.NewReservationViewModel;
import com.ixleto.android.seatswebview.flightcard.seatmap.FlightCardSeatMapWebViewActivity;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.flight.HawaiianFlightUtil;
import com.ixleto.android.utils.reservation.NewReservationUtilsKt;
import com.ixleto.android.utils.reservationDetails.ReservationDetailsUtil;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel;
import com.ixleto.android.views.flightcard.FlightSeatBadgeClass;
import com.ixleto.android.views.flightcard.FlightSeatBadgeState;
import com.ixleto.android.views.flightcard.FlightSeatBadgeView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import models.reservation_details.ReservationDetailsResponse;
import org.koin.java.KoinJavaComponent;

/**
 * This is the main fragment for each "flight card".
 */
public class FlightFragment extends Fragment {

    /**
     * Injected lazily; Koin resolves these on the first getValue.
     */
    private final Lazy<ExpressCheckInViewModel> expressCheckInViewModel = KoinJavaComponent.inject(ExpressCheckInViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.<FeatureManager>inject(FeatureManager.class);
    /**
     * Resolved eagerly with get, when the fragment is constructed.
     */
    private final HawaiianFlightUtil hawaiianFlightUtil = KoinJavaComponent.<HawaiianFlightUtil>get(HawaiianFlightUtil.class);
    private final Lazy<NewReservationViewModel> newReservationViewModel = KoinJavaComponent.<NewReservationViewModel>inject(NewReservationViewModel.class);
    protected Reservation mReservation;
    protected StateFlightWindow mStateFlightWindow;
    protected boolean isTrackingCard = false;
    private ComposeView mFlightSeatBadge;
    private Flight mFlight;
    private FlightStatus mFlightStatus;
    private DayOfFlight mDayOfFlight;
    private Button mCheckInButton;
    private LinearLayout mListSeatsButton;
    private String mConfirmationCode;
    private Button mSeatsButton;
    private TextView mStandbyTextView;
    private View mSeatsDividerView;
    private TextView boardingInfoTextView;
    private View mBoardingInfoLayout;
    ActivityResultLauncher<Intent> activityResultLauncher;
    private FlightsViewModel flightsViewModel;
    private CheckInViewModel checkInViewModel;
    private ContactTracingViewModel contactTracingViewModel;

    private ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment reservationDetailsSegment;
    
    /**
     * The OK button has no listener, so tapping it only dismisses the dialog.
     */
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
            // Tracking cards, or a card with no flight or reservation, hide the seat item and its
            // divider.
            setSeatsButtonVisibility(View.GONE);
            return;
        }

        // After departure or arrival the seat item stays visible but disabled. Returning here
        // skips setupSeatsLink, so no click listener is attached on this path.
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
        // The state engine is consulted only in the pre-departure windows. Every other window
        // forces the seat item disabled.
        if (mStateFlightWindow == StateFlightWindow.OUTSIDE_24_HRS ||
                mStateFlightWindow == StateFlightWindow.INSIDE_24_HRS ||
                mStateFlightWindow == StateFlightWindow.INSIDE_4_HRS) {

            enabled = RulesManager.getInstance().getStateEngine().isSeatSelectionAvailable(mReservation, mFlight, mFlightStatus);
        } else {
            enabled = false;
        }

        renderSinglePaxSeatNumberOnButton();

        if (mFlight != null && mReservation != null) {
            // The view model can only veto what the state engine allowed; it never turns selection
            // on. Its first argument is true when no passenger holds an unticketed reservation.
            if (enabled && !flightsViewModel.canSelectSeats(!FlightUtil.hasPassengerWithUnticketedReservation(mReservation.getPassengers()), mReservation.isNonRevPositiveSpace(), mFlight.isDayOfFlight(), mReservation.getIsNonRev())) {
                enabled = false;
            }
        }

        showSeatItemAsEnabledOrDisabled(enabled);

        mListSeatsButton.setEnabled(enabled);
        // The listener is attached even when disabled; a disabled view does not deliver taps, so
        // it only fires once enabled.
        mListSeatsButton.setOnClickListener(this::onSeatButtonClick);
    }

    private void onSeatButtonClick(View ignoredView) {
        if (featureManager.getValue().isIbeEnabled()) {
            // The helper is given a fallback that opens the existing seat map. The lambda returns
            // null to satisfy the Kotlin Unit-returning function type from Java.
            NewReservationUtilsKt.launchIbeSeatMap(this, mConfirmationCode, newReservationViewModel.getValue(), () -> {
                useCurrentSeatMapHandling();
                return null;
            });
        } else {
            useCurrentSeatMapHandling();
        }
    }

    private void useCurrentSeatMapHandling() {
        // The callback may run after the fragment is detached. requireContext would throw then, so
        // the launch is skipped.
        if (isAdded() && mFlight != null && mReservation != null)
            activityResultLauncher.launch(FlightCardSeatMapWebViewActivity.Companion.newIntent(requireContext(), mFlight, mReservation));
    }


    private void setSeatsButtonVisibility(int visibility) {
        mListSeatsButton.setVisibility(visibility);
        mSeatsDividerView.setVisibility(visibility);
        // The plain seats button is always hidden; only the list item is shown.
        mSeatsButton.setVisibility(View.GONE);
    }

    private void showSeatItemAsEnabledOrDisabled(Boolean enabled) {
        renderSinglePaxSeatNumberOnButton();
        mListSeatsButton.setEnabled(enabled);

        setUpDrawableToButton(mListSeatsButton, R.drawable.ic_flight_seats, R.drawable.ic_flight_seats_disabled);

        // The seat item is forced visible whether it is enabled or not.
        mListSeatsButton.setVisibility(View.VISIBLE);
        mSeatsDividerView.setVisibility(View.VISIBLE);
    }

    private void renderSinglePaxSeatNumberOnButton() {

        // The seat badge is drawn only for single-passenger reservations. This expects
        // mReservation and mFlight to be non-null, which every caller checks first.
        if (mReservation.getPassengers().size() != 1) {
            return;
        }

        String seatNumber = getString(R.string.empty_string_place_holder);

        // Only the first passenger flight matching this flight counts. If its seat number is empty
        // the placeholder is kept and the loop still stops.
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
        // The badge view is made visible only when a real seat number is known, not the
        // placeholder.
        if (!(seatNumber).equalsIgnoreCase(getString(R.string.empty_string_place_holder))) {
            mListSeatsButton.findViewById(R.id.item_flight_seat_badge_composeview).setVisibility(View.VISIBLE);
        }

        // The brand comes from the reservation-details segment when it has one, otherwise "AS".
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
            // The view model must also learn that check-in is unavailable, not just the button.
            flightsViewModel.setCheckInAvailable(false);
            return;
        }

        boolean isCheckInEnabled = isCheckinEnabled();

        if (isNewCheckInEligibilityEnabled()) {

            // With new eligibility, visibility follows eligibility alone. The contact-tracing and
            // flight-window checks below are skipped.
            mCheckInButton.setVisibility(isCheckInEnabled ? View.VISIBLE : View.GONE);

        } else {

            // In the legacy path a pending contact-tracing action disables the button but leaves
            // it visible.
            isCheckInEnabled &= !contactTracingViewModel.contactTracingIsActionNeeded(mFlight.getDepartureInfo());
            // After departure or arrival the button is hidden and forced off, so the view model
            // also reports check-in as unavailable.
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

        // The button state and the view model flag are always set from the same value.
        mCheckInButton.setEnabled(isCheckInEnabled);
        flightsViewModel.setCheckInAvailable(isCheckInEnabled);
        mCheckInButton.setOnClickListener(v -> processCheckIn());
    }

    private kotlin.Unit processCheckIn() {

        if (isNewCheckInEligibilityEnabled()) {

            // In the new flow a Hawaiian Airlines reservation only logs and returns, so the tap
            // does nothing.
            if(isHawaiianAirlinesReservation()) {
                Log.d("FlightFragment", "Skipping check-in eligibility API call for Hawaiian Airlines reservation: " + mReservation.getConfirmationCode());
                return kotlin.Unit.INSTANCE;
            }

            proceedToCheckIn();

        } else {
            ExpressCheckInViewModel mExpressCheckInViewModel = expressCheckInViewModel.getValue();
            mExpressCheckInViewModel.checkExpressCheckInEligibility(mFlight, mReservation);
        }

        return kotlin.Unit.INSTANCE;
    }

    private boolean isHawaiianEnabled() {
        return hawaiianFlightUtil.isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(mFlight);
    }

    private boolean isNewCheckInEligibilityEnabled() {
        return checkInViewModel.isNewCheckInEligibilityEnabled();
    }


    private boolean isCheckinEnabled() {

        if (mFlight == null || mReservation == null) {
            return false;
        }

        if (isNewCheckInEligibilityEnabled()) {

            return isEligibleForCheckIn();

        } else {

            boolean isCheckinButtonEnabled;

            // Flights that are Hawaiian-operated and marketed by Alaska or Hawaiian use the
            // Hawaiian check-in state rather than the rules state engine.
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

    private kotlin.Unit processViewBoardingPass() {

        boolean isNonRevAcct = mReservation.getIsNonRev();

        // Stored boarding passes take priority. The non-rev dialogs appear only when there are
        // none and every passenger is checked in. Otherwise nothing happens.
        if (hasBoardingPasses()) {
            this.startCheckInBoardingPassActivity();

        } else if (CheckinUtility.isAllPaxCheckedInForFlight(mReservation, mFlight.getFlightId()) && isNonRevAcct) {

            // If check-in is still open, the check-in dialog is shown; otherwise the user is told
            // to see an agent.
            if (isCheckinEnabled()) {
                displayCheckInAlertDialog();
            } else {
                displaySeeAgentAlertDialog();
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    private List<DocumentPassenger> getBoardingPassesForPNR() {
        if (mFlight == null || mReservation == null) {
            return new ArrayList<>();
        }
        // Boarding passes are looked up by confirmation code, operating flight number and
        // departure airport code.
        return DataManager.getInstance().getBoardingPassDataManager().getAllBoardingPassesForPNR(getContext(), mReservation.getConfirmationCode(), mFlight.getOperatedBy().getFlightNumber(), mFlight.getDepartureInfo().getAirport().getCode());
    }

    /**
     * Get the Boarding Passes associated with the current flight from the DataMgr
     *
     * @return true if the list is not empty, else false
     */
    private boolean hasBoardingPasses() {
        List<DocumentPassenger> listDocuments = getBoardingPassesForPNR();
        // A null list and an empty list both mean no boarding passes.
        return listDocuments != null && !listDocuments.isEmpty();
    }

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
            if (mDayOfFlight != null) {
                // The same boarding time is formatted twice, with "h:mm" and with "a", so the
                // AM/PM marker sits in its own view.
                boardingTimeTextView.setText(AlaskaDateUtil.formatDate(mDayOfFlight.getFlightSummary().getBoardingLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "h:mm"));
                boardingTimeAMPMTextView.setText(AlaskaDateUtil.formatDate(mDayOfFlight.getFlightSummary().getBoardingLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "a"));
            } else {
                // Without day-of-flight data, only tracking cards fall back to the flight-status
                // boarding time. Otherwise a placeholder is shown and the AM/PM view is hidden.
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
            // The boardingInfo text is shown as the gate label.
            gateLabelTextView.setText(boardingInfo);
            // An empty gate shows the placeholder; gate must not be null.
            gateTextView.setText((gate.length() == 0 ? getString(R.string.empty_string_place_holder) : gate));

            final TextView terminalTextView = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal);
            final LinearLayout layout = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal_section);
            final View terminalSectionDividerView = mBoardingInfoLayout.findViewById(R.id.boarding_info_terminal_section_divider);

            // The terminal section and its divider appear only for a non-empty terminal; null
            // counts as empty.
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
        try {
            // URLEncoder uses form encoding, so a space becomes "+". The replace turns that into
            // "%20" for the query string, so "Van Dyke" is sent as "Van%20Dyke". Only the first
            // passenger's last name is used.
            String lastName = URLEncoder.encode(mReservation.getPassengers().get(0).getLastName(), "UTF-8").replace("+", "%20");
            String airportCode = mFlight.getDepartureInfo().getAirport().getCode();
            return Constants.ExternalLinks
                    .getAppredirectLinkWithEnv("appredirect/alaskalistens?lastname=" + lastName + "&confirmationcode=" + mReservation.getConfirmationCode() + "&departureairportcode=" + airportCode);
        } catch (Exception e) {
            // Any exception while building the link falls back to this fixed link instead of
            // propagating. That includes no passengers or a missing departure airport.
            return "http://www.feedback-survey.example";
        }
    }
    // endregion

// region STANDBY

    private void setUpStandByStatus() {
        // The standby text is hidden only on tracking cards or when there is no flight; otherwise
        // its visibility is left unchanged.
        if (!isTrackingCard && mFlight != null) {
            return;
        }
        mStandbyTextView.setVisibility(View.GONE);
    }

    @Nullable
    private String getTravelerBadgeText() {

        // A missing reservation or an empty passenger list produces no badge.
        if (mReservation == null || mReservation.getPassengers() == null || mReservation.getPassengers().isEmpty()) {
            return null;
        }
        // Flights whose operating airline code is "HA" never get a traveler badge.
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
        String ktn = passenger.getKnownTravelerNumber();
        // A KTN that is null or only whitespace counts as missing.
        return ktn == null || ktn.trim().isEmpty();
    }

    /**
     * Checks if a passenger is missing loyalty number.
     *
     * @param passenger The passenger to check
     * @return true if missing loyalty number
     */
    private boolean isPassengerMissingLoyalty(@NonNull Passenger passenger) {
        LoyaltyInfo loyaltyInfo = passenger.getLoyaltyInfo();
        // A passenger with no loyalty info at all counts as missing a loyalty number.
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
            // When both kinds are missing, singular or plural follows the total non-infant
            // passenger count, not the missing counts. With two passengers, where one lacks only a
            // KTN and the other only a loyalty number, the text is plural.
            return getBadgeTextForBothMissing(stats.totalPassengers);
        }

        // When only KTN missing
        if (stats.hasPassengerMissingKtn) {
            // Here singular or plural follows the number of passengers missing a KTN. With three
            // passengers and one missing, the text is singular.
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

}
