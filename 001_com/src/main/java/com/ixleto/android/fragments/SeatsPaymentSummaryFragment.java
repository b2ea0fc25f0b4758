/*
 * Shows the price breakdown for paid seats and passes the pay button's click to the hosting
 * activity. Each factory method fills the fragment arguments in its own way: the booking form
 * stores a seat upgrade price response, while the check-in form builds per-flight seat models from
 * passengers and flights. onCreate reads those arguments back into fields. onCreateView then
 * inflates the layout, wires the pay button and calls buildView, which lays out either per-flight
 * groups with totals summed from passenger prices or a flat passenger list with totals from the
 * response. After the view is built, the host can read the upgrade count, the paid seat counters
 * and the combined seat type through the getters.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import com.ixleto.android.R;
import com.ixleto.android.activities.firstclassupgrade.FirstClassPerksActivity;
import com.ixleto.android.checkin.CheckinSeatPaxModel;
import com.ixleto.android.checkin.CheckinSeatsFlightModel;
import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse;
import com.ixleto.android.utils.SeatMapPaymentHelper;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.TextViewProperties;
import com.ixleto.android.utils.compose.config.CustomButtonConfig;
import com.ixleto.android.utils.compose.config.CustomButtonType;
import com.ixleto.android.utils.compose.config.MessageBannerConfig;
import com.ixleto.android.utils.compose.views.AdvisoryBannerView;
import com.ixleto.android.utils.compose.views.CustomButtonViewKt;
import com.ixleto.android.utils.fcupgrade.FirstClassUpgradePath;
import com.ixleto.android.utils.seatmap.SeatMapEnumsForTotal;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SeatsPaymentSummaryFragment extends Fragment {

    /**
     * Argument keys shared by the factory methods and onCreate. Several other keys are written as
     * string literals in both places, and those literals must stay identical.
     */
    private final static String CHECKIN_PAXS = "checkinPaxs";
    private final static String IS_CHECKIN = "isCheckin";
    private final static String SEAT_MAP_TYPE = "seatMapType";
    private final static String UPGRADES_PRICE = "upgradePrices";
    private final static String CHECKIN_FLIGHTS = "checkInFlights";
    private final static String IS_FCAA_UPGRADE = "isFCAAUpgrade";
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);


    /**
     * Read from the INDEX argument and passed on to the perks screen. The check-in factory doesn't
     * set it, so in check-in mode it is 0.
     */
    private int segmentIndex;

    private List<CheckinFlight> checkinFlights;
    private boolean isCheckin;
    private boolean isFCAAUpgrade = false;
    private String upgradeToFirstClassPrice = "";
    private SeatMapEnumsForTotal seatMapEnumsForTotal;

    /**
     * Maps a segment position to a seat type int. The booking factory stores a single entry at key
     * 0.
     */
    private HashMap<Integer, Integer> seatMapTypes;
    private ArrayList<CheckinSeatsFlightModel> checkinSeatsFlightModels;
    @Nullable
    private CalculateSeatUpgradePriceResponse priceResponse;

    /**
     * Set only on the check-in path of buildView, so it stays 0 for booking summaries.
     */
    private int countOfUpgrades;
    /**
     * Null in booking mode. In check-in mode it is rebuilt after each flight from running sums, so
     * it ends up holding the counts and base totals summed over all flights.
     */
    private PaidSeatsCounters paidSeatsCounters;
    private boolean displayViewPerks;
    private String flightForUpgrade;
    private String reservation;

    /**
     * Implemented by the hosting activity; onAttach rejects any context that doesn't implement it.
     */
    public interface PayNowClickInterface {
        void onPayNowClick(View payButton);
    }

    private PayNowClickInterface payNowClickInterface;

    /**
     * Booking form. priceResponse may be null, and then buildView shows only the total label. The
     * seat type is stored under key 0 as its int value.
     */
    public static SeatsPaymentSummaryFragment newInstance(@Nullable CalculateSeatUpgradePriceResponse priceResponse,
                                                          SeatTypesEnum seatTypesEnum,
                                                          boolean isFCAAUpgrade,
                                                          String firstClassUpgradePricePerGuest,
                                                          boolean displayViewPerks,
                                                          int index,
                                                          String flightForUpgrade,
                                                          String reservation) {

        SeatsPaymentSummaryFragment seatsPaymentSummaryFragment = new SeatsPaymentSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(UPGRADES_PRICE, priceResponse);

        HashMap<Integer, Integer> seatMapType = new HashMap<>();
        seatMapType.put(0, seatTypesEnum.getIntValue());

        bundle.putSerializable(SEAT_MAP_TYPE, seatMapType);
        bundle.putBoolean(IS_CHECKIN, false);
        bundle.putBoolean(IS_FCAA_UPGRADE, isFCAAUpgrade);
        bundle.putString("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST", firstClassUpgradePricePerGuest);
        bundle.putBoolean("DISPLAY_VIEW_PERKS_CTA", displayViewPerks);
        bundle.putInt("INDEX", index);
        bundle.putString("flight_for_upgrade", flightForUpgrade);
        bundle.putString("extra_reservation", reservation);
        seatsPaymentSummaryFragment.setArguments(bundle);
        return seatsPaymentSummaryFragment;
    }

    /**
     * Check-in form. It converts passengers and flights into per-flight seat models up front, so
     * onCreate only needs to cast the stored list. checkinFlights is cast to Serializable, so the
     * list passed in must be a serializable implementation or the cast throws ClassCastException.
     */
    public static SeatsPaymentSummaryFragment newInstance(ArrayList<CheckinPassenger> passengers,
                                                          List<CheckinFlight> checkinFlights,
                                                          HashMap<Integer, Integer> segmentType) {

        SeatsPaymentSummaryFragment seatsPaymentSummaryFragment = new SeatsPaymentSummaryFragment();
        Bundle bundle = new Bundle();
        ArrayList<CheckinSeatsFlightModel> checkinSeatsFlightModels = SeatsUtil.INSTANCE.getCheckinSeatsFlightModel(passengers, checkinFlights);

        bundle.putSerializable(CHECKIN_PAXS, checkinSeatsFlightModels);
        bundle.putSerializable(CHECKIN_FLIGHTS, (Serializable) checkinFlights);
        bundle.putSerializable(SEAT_MAP_TYPE, segmentType);
        bundle.putBoolean(IS_CHECKIN, true);

        seatsPaymentSummaryFragment.setArguments(bundle);
        return seatsPaymentSummaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys missing from the arguments give defaults. In check-in mode INDEX reads as 0 and the
        // string keys as null; in booking mode CHECKIN_FLIGHTS reads as null.
        segmentIndex = getArguments().getInt("INDEX");
        isCheckin = getArguments().getBoolean(IS_CHECKIN);
        isFCAAUpgrade = getArguments().getBoolean(IS_FCAA_UPGRADE);
        upgradeToFirstClassPrice = getArguments().getString("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST");
        displayViewPerks = getArguments().getBoolean("DISPLAY_VIEW_PERKS_CTA", false);
        flightForUpgrade = getArguments().getString("flight_for_upgrade");
        reservation = getArguments().getString("extra_reservation");
        // Only the payload for the current mode is read and the other stays null; buildView
        // chooses its branch on the same flag.
        if (isCheckin) {
            checkinSeatsFlightModels = (ArrayList<CheckinSeatsFlightModel>) getArguments().getSerializable(CHECKIN_PAXS);
        } else {
            priceResponse = (CalculateSeatUpgradePriceResponse) getArguments().getSerializable(UPGRADES_PRICE);
        }
        seatMapTypes = (HashMap<Integer, Integer>) getArguments().getSerializable(SEAT_MAP_TYPE);

        checkinFlights = (List<CheckinFlight>) getArguments().getSerializable(CHECKIN_FLIGHTS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preferred_plus_summary, container, false);
        // Cast again from the activity. onAttach has already checked the type, so the pay button
        // goes unwired only when the activity is null.
        payNowClickInterface = (PayNowClickInterface) getActivity();
        if (payNowClickInterface != null) {
            root.findViewById(R.id.activity_checkin_pplus_paynow_button).setOnClickListener(v -> {
                // The submit-payment event is tracked before the host handles the click, and only
                // for first-class upgrade flows.
                if (isFCAAUpgrade) {
                    SeatUpgradeAnalytics.INSTANCE.trackSubmitPayment();
                }
                payNowClickInterface.onPayNowClick(v);
            });
        }
        // buildView must run before the getters are read, because it fills the count, the counters
        // and the combined seat type.
        buildView(root);
        showViewPerksButton(root);
        return root;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throwing at attach time makes a missing host callback show up at once rather than on the
        // first tap.
        if (!(context instanceof PayNowClickInterface)) {
            throw new RuntimeException("Must implement the PayNowClickInterface");
        }
        payNowClickInterface = (PayNowClickInterface) context;
    }


    private void buildView(View rootView) {
        SeatMapPaymentHelper seatMapPaymentHelper = new SeatMapPaymentHelper();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout containerLinearLayout = rootView.findViewById(R.id.pplus_summary_container);
        TextView taxPriceView = rootView.findViewById(R.id.pplus_summary_taxes);
        TextView totalPriceView = rootView.findViewById(R.id.pplus_summary_total);
        TextView totalTextView = rootView.findViewById(R.id.pplus_total_label);

        //If it is checkInSeatmapfragment
        if (isCheckin) {
            // Each outer entry is one flight that has a paid seat. Its first element is the city
            // pair header and the rest are passenger rows; values are kept in a parallel list.
            List<List<TextViewProperties>> labels = new ArrayList<>();
            List<List<TextViewProperties>> values = new ArrayList<>();

            List<SeatTypesEnum> seatTypesEnums = new ArrayList<>();

            // These totals and counters run across every flight, not per flight.
            float totalPrice = 0;
            float totalTax = 0;
            countOfUpgrades = 0;

            int countOfPremiumClassSeats = 0;
            int countOfPreferredPlusSeats = 0;
            int countOfExitRowSeats = 0;

            float baseTotalOfPremiumClass = 0;
            float baseTotalOfPPreferredPlus = 0;
            float baseTotalOfExitRowSeats = 0;

            for (CheckinSeatsFlightModel checkinSeatsFlightModel : checkinSeatsFlightModels) {
                boolean shouldAdd = false;

                for (CheckinSeatPaxModel pax : checkinSeatsFlightModel.getPaxs()) {
                    // A passenger counts only if it has a price and the total is non-zero, so seat
                    // changes with a zero total add nothing.
                    if (pax.getSeatMapPrice() != null && pax.getSeatMapPrice().getTotalAmount().getValue() != 0) {
                        totalPrice += pax.getSeatMapPrice().getTotalAmount().getValue();
                        totalTax += pax.getSeatMapPrice().getTotalTax().getValue();
                        countOfUpgrades++;
                        shouldAdd = true;

                        // This is the position of the first model equal to this one, and it is
                        // used to pick the CheckinFlight at the same position in the flight list.
                        Integer flightIndex = checkinSeatsFlightModels.indexOf(checkinSeatsFlightModel);
                        // The size check skips the seat type tally when the flight list is null or
                        // shorter than the model list; the totals above have already been added by
                        // then.
                        if (checkinFlights != null && checkinFlights.size() > flightIndex) {
                            CheckinFlight flight = checkinFlights.get(flightIndex);
                            // Finds the seat on that flight's cabin map by the passenger's new
                            // seat number, then maps the seat to a seat type.
                            SeatTypesEnum seatType = SeatsUtil.getEnumBySeat(SeatsUtil.getSeatBySeatNumber(flight.getCabinSeatMap(), pax.getNewSeat()));

                            if (seatType == SeatTypesEnum.PClass) {
                                countOfPremiumClassSeats++;
                                baseTotalOfPremiumClass += pax.getSeatMapPrice().getBaseAmount().getValue();
                            } else if (seatType == SeatTypesEnum.PPlus) {
                                countOfPreferredPlusSeats++;
                                baseTotalOfPPreferredPlus += pax.getSeatMapPrice().getBaseAmount().getValue();
                            } else if (seatType == SeatTypesEnum.ExitRow) {
                                countOfExitRowSeats++;
                                baseTotalOfExitRowSeats += pax.getSeatMapPrice().getBaseAmount().getValue();
                            }

                            // Records each distinct seat type once, in the order first seen, for
                            // getProperSeatType below.
                            if (!seatTypesEnums.contains(seatType)) {
                                seatTypesEnums.add(seatType);
                            }
                        }
                    }
                }

                // Rebuilt after every flight from the running sums, so the last instance reflects
                // all flights. For example, one exit row seat on flight one and two on flight two
                // leave an exit row count of 3.
                paidSeatsCounters = new PaidSeatsCounters();
                paidSeatsCounters.setCountOfPremiumClassSeats(countOfPremiumClassSeats);
                paidSeatsCounters.setCountOfPreferredPlusSeats(countOfPreferredPlusSeats);
                paidSeatsCounters.setCountOfExitRowSeats(countOfExitRowSeats);
                paidSeatsCounters.setBaseTotalOfPremiumClass(baseTotalOfPremiumClass);
                paidSeatsCounters.setBaseTotalOfPPreferredPlus(baseTotalOfPPreferredPlus);
                paidSeatsCounters.setBaseTotalOfExitRowSeats(baseTotalOfExitRowSeats);

                // Flights without a priced passenger get no header and no rows.
                if (shouldAdd) {
                    labels.add(new ArrayList<>());
                    values.add(new ArrayList<>());
                    labels.get(labels.size() - 1).add(new TextViewProperties(getString(R.string.city_pair, checkinSeatsFlightModel.getDepartAirportCode(), checkinSeatsFlightModel.getArrivalAirportCode()), View.VISIBLE));
                    // An empty, hidden value is paired with the header label so that labels and
                    // values stay the same length. applyPropertiesCheckin relies on this when it
                    // drops index 0 from both lists.
                    values.get(values.size() - 1).add(new TextViewProperties("", View.GONE));
                    seatMapPaymentHelper.getSummaryListPropertiesForCheckin(getContext(), labels.get(labels.size() - 1), values.get(values.size() - 1), checkinSeatsFlightModel.getPaxs());
                }
            }

            // The event is sent only when the summed counters include an exit row upgrade.
            if (paidSeatsCounters != null && SeatsUtil.hasExitRowUpgrade(paidSeatsCounters)) {
                AnalyticsManager.getInstance().trackPaidSeatUpgrade("Seat Summary", "Checkin", "event115", paidSeatsCounters);
            }

            seatMapEnumsForTotal = seatMapPaymentHelper.getProperSeatType(seatTypesEnums);
            applyPropertiesCheckin(containerLinearLayout, inflater, labels, values);
            // The float sums built above are formatted into the price strings.
            taxPriceView.setText(getString(R.string.upg_fc_item_price, totalTax));
            totalPriceView.setText(getString(R.string.upg_fc_total_price, totalPrice));
            totalTextView.setText(getString(R.string.lbl_total));
        } else {//case when it booking seatmap

            ArrayList<TextViewProperties> labels = new ArrayList<>();
            ArrayList<TextViewProperties> values = new ArrayList<>();

            // Without a price response no rows or amounts are filled in, but the total label is
            // still set.
            if (priceResponse != null) {
                seatMapPaymentHelper.getSummaryListProperties(getContext(), labels, values, priceResponse.getPassengers());
                applyPropertiesForTheListOfPax(containerLinearLayout, inflater, labels, values);
                taxPriceView.setText(getString(R.string.upg_fc_item_price, priceResponse.getTotalTax()));
                totalPriceView.setText(getString(R.string.upg_fc_total_price, priceResponse.getTotal()));
            }
            totalTextView.setText(getString(R.string.lbl_total));
        }
    }

    /**
     * Inflates one row per label and pairs label i with value i, so values must be at least as
     * long as labels. The divider is hidden on the last row only: with two passengers, row 0 keeps
     * its divider and row 1 loses it.
     */
    public void applyPropertiesForTheListOfPax(LinearLayout containerLinearLayout, LayoutInflater inflater,
                                               List<TextViewProperties> labels,
                                               List<TextViewProperties> values) {
        for (int i = 0; i < labels.size(); i++) {
            View view = inflater.inflate(R.layout.pplus_pax_and_price, containerLinearLayout, false);
            TextView paxTextView = view.findViewById(R.id.pplus_pax_and_price_name);
            TextView priceTextView = view.findViewById(R.id.pplus_pax_and_price_baseamount);
            if (i == labels.size() - 1) {
                view.findViewById(R.id.pax_price_divider).setVisibility(View.GONE);
            }
            labels.get(i).applyProperty(paxTextView);
            values.get(i).applyProperty(priceTextView);
            containerLinearLayout.addView(view);
        }
    }

    /**
     * For each flight, adds a city pair header from element 0 and then passenger rows from element
     * 1 onward. A flight whose list holds only the header adds no rows.
     */
    public void applyPropertiesCheckin(LinearLayout containerLinearLayout,
                                       LayoutInflater inflater,
                                       List<List<TextViewProperties>> labels,
                                       List<List<TextViewProperties>> values) {
        for (int i = 0; i < labels.size(); i++) {
            View view = inflater.inflate(R.layout.pplus_citypair_header, containerLinearLayout, false);
            TextView cityPair = view.findViewById(R.id.pplus_citypair_header_text);

            labels.get(i).get(0).applyProperty(cityPair);
            containerLinearLayout.addView(view);

            applyPropertiesForTheListOfPax(containerLinearLayout, inflater,
                    labels.get(i).subList(1, labels.get(i).size()),
                    values.get(i).subList(1, values.get(i).size()));
        }
    }

    /**
     * The button is added only when the caller asked for it. Its click opens the perks screen with
     * the price, index, flight and reservation this fragment was created with, and marks the
     * payment summary as the upgrade path.
     */
    private void showViewPerksButton(View rootView) {
        if (displayViewPerks) {
            ComposeView viewPerksButton = rootView.findViewById(R.id.viewPerksButtonComposeView);
            CustomButtonViewKt.setCustomButtonView(
                    viewPerksButton,
                    new CustomButtonConfig(getString(R.string.seat_summary_view_perks), CustomButtonType.Secondary),
                    () -> {
                        Intent intent = new Intent(requireActivity(), FirstClassPerksActivity.class);
                        intent.putExtra("FIRST_CLASS_UPGRADE_PRICE_PER_GUEST", upgradeToFirstClassPrice);
                        intent.putExtra("FC_UPGRADE_PATH", FirstClassUpgradePath.PAYMENT_SUMMARY.toString());
                        intent.putExtra("INDEX", segmentIndex);
                        intent.putExtra("flight_for_upgrade", flightForUpgrade);
                        intent.putExtra("extra_reservation", reservation);
                        startActivity(intent);
                        // The callback is a Kotlin function type, and returning null satisfies its
                        // Unit result from Java.
                        return null;
                    }
            );
        }
    }

    /**
     * Fills the banner compose view with the auto-assigned seat message on a light brand
     * background.
     */
    private void setupFirstClassSeatBanner(View rootView) {
        ComposeView composeViewBanner = rootView.findViewById(R.id.composeViewBanner);
        MessageBannerConfig bannerConfig = new MessageBannerConfig();
        bannerConfig.setBackgroundColor(R.color.brand_atlas_100);
        AdvisoryBannerView.INSTANCE.setContent(
                composeViewBanner,
                bannerConfig,
                getString(R.string.banner_seat_auto_assigned)
        );
    }

    /**
     * Number of priced passengers across all flights. It is counted only in check-in mode and is 0
     * otherwise.
     */
    public int getTotalCount() {
        return countOfUpgrades;
    }

    public PaidSeatsCounters getPaidSeatsCounters() {
        return paidSeatsCounters;
    }

    /**
     * Null until buildView has run in check-in mode; the booking path never sets it.
     */
    public SeatMapEnumsForTotal getSeatMapEnumsForTotal() {
        return seatMapEnumsForTotal;
    }
}
