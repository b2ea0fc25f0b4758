package com.ixleto.android.fragments;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity;
import com.ixleto.android.activities.samedaychange.newsdc.NewSameDayChangeActivity;
import com.ixleto.android.core.network.response.IntlPassenger;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.DocVerificationAnalytics;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Airline;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Support;
import com.ixleto.android.newtrips.OperatorAirlineTailProperties;
import com.ixleto.android.newtrips.OperatorAirlineTailPropertyHelper;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.EBTHelpers;
import com.ixleto.android.utils.flight.FlightUtil;
import com.ixleto.android.utils.flight.HawaiianFlightUtil;
import com.ixleto.android.utils.flight.HawaiianReferOut;
import com.ixleto.android.utils.reservation.NewReservationUtilsKt;
import com.ixleto.android.utils.reservationDetails.ReservationDetailsUtil;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.viewmodel.flight.FlightsViewModel;
import com.ixleto.android.viewmodel.intltravel.ContactTracingViewModel;
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel;
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel;
import com.ixleto.android.views.confirmation.AirlinesConfirmationSectionViewKt;
import com.ixleto.android.views.flightcard.FlightCardFlightNumberKt;
import com.ixleto.android.views.flightcard.HawaiianAirlinesFlightAdvisoryBannerKt;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import models.reservation_details.ReservationDetailsResponse;
import org.koin.java.KoinJavaComponent;

/**
 * Card for one flight of a reservation, covering its flight number, confirmation codes, Hawaiian
 * advisory banner, travel docs badge and bag links. Most sections are skipped when isTrackingCard
 * is true.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class FlightFragment extends Fragment {
    protected FlightEndPoint mDepartureInfo;
    protected Reservation mReservation;
    protected AirlineFlight mDisplayCarrier;

    private String mConfirmationCode;
    private LinearLayout mDiversionInfoSection;
    /**
     * Passed to the travel docs screen and the Timatic passenger check.
     */
    protected int mSegmentIndex = 0;
    private FlightStatus mFlightStatus;
    protected boolean isTrackingCard = false;

    private View mDepartureInfoLinearLayout;
    private Flight mFlight;
    private View mAlaskaConfirmationSectionDivider;
    private View mPartnerConfirmationSectionDivider;
    private ComposeView mAlaskaConfirmSection;
    private ComposeView mPartnerConfirmationSection;
    private ComposeView mFlightNumberSection;
    private ComposeView mHawaiianAirlinesFlightAdvisoryBanner;
    private FlightsViewModel flightsViewModel;
    private ContactTracingViewModel contactTracingViewModel;
    private ReservationDetailsResponse reservationDetailsResponse;
    private ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment reservationDetailsSegment;

    @Deprecated(since = "Use checkedBagsButton instead")
    private View ebtDividerView;
    private ComposeView checkedBagsButton;
    private LinearLayout ebtButton;
    private LinearLayout travelDocsButton;
    private ImageView travelDocsIcon;
    private View travelDocsDivider;
    /**
     * Koin's inject defers resolution until getValue is first called. hawaiianFlightUtil below
     * uses get, so it is resolved when the fragment is constructed.
     */
    private final Lazy<DocVerificationViewModel> docVerificationViewModel = KoinJavaComponent.inject(DocVerificationViewModel.class);
    private final Lazy<TimaticViewModel> timaticViewModel = KoinJavaComponent.inject(TimaticViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    private final HawaiianFlightUtil hawaiianFlightUtil = KoinJavaComponent.get(HawaiianFlightUtil.class);
    private boolean isBagTrackingBagRoutingBelongsToFlight = false;

    ActivityResultLauncher<Intent> activityResultLauncher;

    private void setupBayAreaDiversion(boolean isDestination) {
        TextView divertText = mDiversionInfoSection.findViewById(R.id.fragment_flight_sfo_divert_banner_msg);
        if (isDestination) {
            // When isDestination is true, the airport comes from getNewDepartureAirport and is
            // shown with the "from bay area" text. Both branches need mFlightStatus and the chosen
            // airport to be non-null.
            final Airport newDestinationAirport = mFlightStatus.getNewDepartureAirport();
            divertText.setText(Html.fromHtml(getString(R.string.divert_from_bayarea, newDestinationAirport.getLocation(),
                    newDestinationAirport.getCode())));
        } else {
            final Airport newArrivalAirport = mFlightStatus.getNewArrivalAirport();
            divertText.setText(Html.fromHtml(getString(R.string.divert_to_bayarea, newArrivalAirport.getLocation(),
                    newArrivalAirport.getCode())));
        }

        Button learnMoreButton = mDiversionInfoSection.findViewById(R.id.fragment_flight_learnmore_diversion);
        // The listener reads mFlightStatus again at click time, so it uses the status current
        // then, not the one seen during setup.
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
        // The departure status text is replaced with the rerouted label whenever the diversion
        // banner is shown.
        TextView statusTextView = mDepartureInfoLinearLayout.findViewById(R.id.item_flight_airport_textview_status);
        statusTextView.setText(getString(R.string.rerouted));
    }

    /**
     * Does nothing when originalDestination is null. Otherwise the new location's airport is shown
     * struck through, and the main location and code views show the original airport.
     */
    private void setupNewAirportLocations(Airport originalDestination, View locationView, FlightEndPoint newLocation) {

        if (originalDestination != null) {
            TextView newDepartureLocation = locationView.findViewById(R.id.item_flight_airport_new_location);
            newDepartureLocation.setText(newLocation.getAirport().getLocation());
            // The strike-through flag is OR-ed in, so any existing paint flags are kept.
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
    private void setupFlightNumberSection() {
        if (isTrackingCard || mFlight == null) {
            return;
        }

        final Function0<Unit> sameDayChangeAction = () -> {
            // Uses the first passenger's last name, so the reservation needs at least one
            // passenger. activityResultLauncher must be assigned before this action runs.
            Intent newSameDayChangeIntent = NewSameDayChangeActivity.Companion.newIntent(
                    mReservation.getConfirmationCode(),
                    ((Passenger) mReservation.getPassengers().get(Constants.ARRAY_FIRST_INDEX)).getLastName(),
                    requireActivity());
            activityResultLauncher.launch(newSameDayChangeIntent);
            // Kotlin's Function0<Unit> expects a return value; null is returned from Java here.
            return null;
        };

        // Once filled from the flight, mDisplayCarrier stays set on later calls.
        if (mDisplayCarrier == null) {
            // Prefer display carrier if available.
            mDisplayCarrier = mFlight.getDisplayCarrier();
        }

        String formattedFlightNumber = "";
        if (mDisplayCarrier != null) {
            Airline displayCarrierAirline = mDisplayCarrier.getAirline();
            // A missing airline gives an empty code, and a missing display carrier leaves the
            // whole flight number empty.
            String airlineIdentifier = displayCarrierAirline  != null ? displayCarrierAirline.getCode() : "";
            formattedFlightNumber = getString(
                    R.string.generic_2_strings, airlineIdentifier, mDisplayCarrier.getFlightNumber());
        }

        OperatorAirlineTailProperties operatorAirlineTailProperties = null;
        if (reservationDetailsResponse != null) {
            // Use flight and reservation details to figure out Tails.
            reservationDetailsSegment = NewReservationUtilsKt.getFlightSlice(reservationDetailsResponse, mFlight);

            // With reservation details present, a tail is set only when a segment matches this
            // flight and carries a brand. Otherwise it stays null, with no operator-code fallback.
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
            // If neither check matches, the operator code stays empty. The Alaska check runs
            // first, so a flight that passes both checks gets "AS".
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
        // This is deferred and reads mFlight and mReservation only when invoked.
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

    private void setupAsConfirmSection() {
        if (isTrackingCard || mFlight == null) {
            return;
        }

        boolean isHawaiianOperated = hawaiianFlightUtil.isHawaiianOperatedEnabled(mFlight);
        String operatorConfirmationCode = mFlight.getOperatorConfirmationCode();
        mAlaskaConfirmSection.setVisibility(View.VISIBLE);
        mAlaskaConfirmationSectionDivider.setVisibility(View.VISIBLE);

        // Only non-Hawaiian-operated flights get the white background.
        if (!isHawaiianOperated) {
            mAlaskaConfirmSection.setBackgroundColor(Color.WHITE);
        }

        // An empty or null operator code labels the main section with the Hawaiian name; a present
        // code labels it with the Alaska name, because the Hawaiian code then gets its own partner
        // section below.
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
        // The partner section needs Hawaiian operation and a non-empty operator code. Otherwise
        // both partner views stay hidden.
        if (isHawaiianOperated && operatorConfirmationCode != null && !operatorConfirmationCode.isEmpty()) {
            mPartnerConfirmationSection.setVisibility(View.VISIBLE);
            mPartnerConfirmationSectionDivider.setVisibility(View.VISIBLE);
            // With the partner section showing, the Alaska divider is hidden so only one divider
            // sits between the two sections.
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


    private void setupHawaiianAirlinesTravelAdvisoryBanner() {
        if (isTrackingCard || mFlight == null) {
            return;
        }

        boolean isHawaiianOperated = hawaiianFlightUtil.isHawaiianOperatedEnabled(mFlight);
        boolean isHawaiianManageTripEligible = hawaiianFlightUtil.isHawaiianManageTripEnabled(mFlight);

        // The banner shows if the flight is either Hawaiian-operated or eligible for Hawaiian
        // manage-trip.
        if (!isHawaiianOperated && !isHawaiianManageTripEligible) {
            mHawaiianAirlinesFlightAdvisoryBanner.setVisibility(View.GONE);
            return;
        }

        String operatorConfirmationCode = mFlight.getOperatorConfirmationCode();
        // Falls back to the reservation's own confirmation code when the operator code is null or
        // empty.
        operatorConfirmationCode = operatorConfirmationCode == null || operatorConfirmationCode.isEmpty() ?
                mConfirmationCode :
                operatorConfirmationCode;

        mHawaiianAirlinesFlightAdvisoryBanner.setVisibility(View.VISIBLE);

        if (mFlight != null) {
            HawaiianReferOut userRecommendation = getHawaiianReferOut();

            // Any other HawaiianReferOut value, including null, leaves the banner visible without
            // setting its content here.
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

    private void setUpInternationalTravelDocsButton() {
        if (isFlightInternational(mFlight)) {
            travelDocsButton.setVisibility(View.VISIBLE);
            travelDocsDivider.setVisibility(View.VISIBLE);
            setupInternationalTravelDocsBadge();
            travelDocsButton.setOnClickListener(
                    v -> {
                        DocVerificationAnalytics.INSTANCE.trackInternationalDocLinkClicked();
                        // Request code 1 identifies the travel docs result.
                        startActivityForResult(InternationalTravelDocsActivity.Companion.getIntent(
                                requireActivity(),
                                mSegmentIndex, mReservation), 1);
                    });

        } else {
            travelDocsButton.setVisibility(View.GONE);
            travelDocsDivider.setVisibility(View.GONE);
        }
    }

    private void setupInternationalTravelDocsBadge(){
        if(isFlightInternational(mFlight)) {
            // The Timatic flag selects which badge logic decides the red dot.
            if (featureManager.getValue().isTimaticEnabled()) {
                setupIdvTimaticBadge();
            } else {
               setupIdvBadge();
            }
        }
    }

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

        // The status must be refreshed from the reservation before asking whether action is
        // needed, so the check reads current data.
        if (mFlight.isContactTracingNeeded()) {
            contactTracingViewModel.refreshContactTracingStatus(mReservation.getContactTracingStatus());
            contactTracingActionNeeded =
                    contactTracingViewModel.contactTracingIsActionNeeded(mFlight.getDepartureInfo());
        }

        // Within 72 hours this only ever turns the dot on. Unlike the Timatic variant, nothing
        // here turns it off when no action is needed.
        if (!isOutside72Hours) {
            if(docVerificationNeeded || contactTracingActionNeeded) {
                travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.VISIBLE);
            }
        } else {
            travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.GONE);
        }

        // The tag and the image use the same drawable id; keep them in step if the icon changes.
        travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon)
                .setTag(R.drawable.ic_identification_card);
        ((ImageView) travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon))
                .setImageResource(R.drawable.ic_identification_card);
    }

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
            // Expects a non-null list. An empty list with no contact-tracing action hides the dot.
            if (!incompletePassengerList.isEmpty() || contactTracingActionNeeded) {
                travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.VISIBLE);
            } else {
                travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.GONE);
            }
        } else {
            travelDocsButton.findViewById(R.id.docs_red_dot).setVisibility(View.GONE);
        }


        // The tag and the image use the same drawable id; keep them in step if the icon changes.
        travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon)
                .setTag(R.drawable.ic_identification_card);
        ((ImageView) travelDocsIcon.findViewById(R.id.item_flight_stepout_imageview_icon))
                .setImageResource(R.drawable.ic_identification_card);
    }

    /**
     * A null flight is never international.
     */
    private boolean isFlightInternational(Flight flight){
        if(flight == null){
            return false;
        }

        final Support s = DataManager.getInstance().getSupportDataManager().getSupport(requireActivity());
        List<String> internationalAirports;
        // Missing support data counts as no international airports, so the result then depends
        // only on the passenger-segment check.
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


    private void setUpBridaViaButton() {
        // Tracking cards show no bag buttons.
        if (isTrackingCard) {
            return;
        }

        checkedBagsButton.setVisibility(View.VISIBLE);

        // With more than two trips, the bag-routing flag decides. With two or fewer, the bags are
        // matched to this flight through EBTHelpers. For example, three trips take the flag path.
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


        // This flag decides the final visibility and overrides the branches above. When it is on,
        // the EBT link and its divider are hidden. When it is off, the checked bags button is
        // hidden even if it was just set up.
        if (featureManager.getValue().isAddBagsAfterCheckInEnabled()) {
            ebtButton.setVisibility(View.GONE);
            ebtDividerView.setVisibility(View.GONE);
        } else {
            checkedBagsButton.setVisibility(View.GONE);
        }
    }

    private void checkBagEligibilityUsingEBTHelpers(){

        if (!new EBTHelpers().findCorrectBagForFlight(mReservation.getBags(), mFlight).isEmpty()) {
            setUpCheckedBagsButton();
        } else {
            checkedBagsButton.setVisibility(View.GONE);
            ebtButton.setVisibility(View.GONE);

        }
        // This runs after either branch, so it acts on ebtButton and the divider after the
        // visibility set above.
        new EBTHelpers().applyPropertiesFlightCardLink(mReservation, mFlight,
                ebtButton, ebtDividerView);
    }


}
