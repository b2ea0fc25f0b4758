/*
 * Gathers seat-payment logic: plural total messages and page titles per seat type, counting
 * passengers who owe money, classifying a set of chosen seat types, building the name and price
 * rows of a summary, and creating the intent for ChooseSeatPaymentActivity. After a successful
 * seat assignment it refreshes the cached boarding pass and reservation, posts a SEATS_UPDATED
 * event on the bus and sends analytics. numberOfSeatsToPay is the only state;
 * getSummaryListProperties sets it and nothing in this class reads it.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixleto.android.R;
import com.ixleto.android.activities.ChooseSeatPaymentActivity;
import com.ixleto.android.activities.seatpayment.model.SeatMapPaymentIntentParams;
import com.ixleto.android.checkin.CheckinSeatPaxModel;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.PaymentInfo;
import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.AssignSeatsPassenger;
import com.ixleto.android.models.AssignSeatsResponse;
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.SeatMapPrice;
import com.ixleto.android.models.Trip;
import com.ixleto.android.utils.seatmap.SeatMapEnumsForTotal;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;

import java.util.List;

/**
 * This class is for helper functions for Seat Payment
 */

public class SeatMapPaymentHelper {
    /**
     * Set by getSummaryListProperties from calculateNumberOfUpdates; the checkin variant does not
     * update it.
     */
    public int numberOfSeatsToPay;
    public SeatMapPaymentHelper() {
        //default constructor
    }
    /**
     * PClass selects the premium class plural and every other type the preferred plus one; size
     * picks the plural form and is also the formatted count.
     */
    public String getCorrectTotalMessage(Context context, int size, SeatTypesEnum seatTypesEnum) {
        if(seatTypesEnum== SeatTypesEnum.PClass) {
            return context.getResources().getQuantityString(R.plurals.prem_class_payment_count,
                    size, size);
        } else {
            return context.getResources().getQuantityString(R.plurals.pref_plus_payment_count,
                    size, size);
        }
    }

    /**
     * PCLA and PPLS get their own plurals; MIXED, EXIT_ROW and NONE all fall through to the mixed
     * seats plural.
     */
    public String getCorrectTotalMessage(final Context context, final int size, final SeatMapEnumsForTotal seatTypesEnum) {
        if (seatTypesEnum == SeatMapEnumsForTotal.PCLA) {
            return context.getResources().getQuantityString(R.plurals.prem_class_payment_count,
                    size, size);
        } else if (seatTypesEnum == SeatMapEnumsForTotal.PPLS) {
            return context.getResources().getQuantityString(R.plurals.pref_plus_payment_count,
                    size, size);
        } else {
            return context.getResources().getQuantityString(R.plurals.mixed_seats_payment_count,
                size, size);
        }
    }

    /**
     * Any two of the three paid types together give MIXED; otherwise the single type found is
     * returned, or NONE if none is. E.g. PClass with ExitRow is MIXED, two PPlus entries give PPLS
     * and an empty list is NONE. Only presence matters, so duplicates and other types are ignored.
     */
    public SeatMapEnumsForTotal getProperSeatType(final List<SeatTypesEnum> upgradeChoosenSeats) {
        final boolean ppLSFound = upgradeChoosenSeats.contains(SeatTypesEnum.PPlus);
        final boolean pcLFound = upgradeChoosenSeats.contains(SeatTypesEnum.PClass);
        final boolean exitFound = upgradeChoosenSeats.contains(SeatTypesEnum.ExitRow);

        if ((pcLFound && ppLSFound) || (pcLFound && exitFound) || (ppLSFound && exitFound)) {
            return SeatMapEnumsForTotal.MIXED;
        }

        if (pcLFound) {
            return SeatMapEnumsForTotal.PCLA;
        }
        if (ppLSFound) {
            return SeatMapEnumsForTotal.PPLS;
        }
        if (exitFound) {
            return SeatMapEnumsForTotal.EXIT_ROW;
        }

        return SeatMapEnumsForTotal.NONE;
    }
    /**
     * Counts passengers whose seat price has a total above zero; a null list counts as 0. E.g.
     * totals of 25 and 0 plus a passenger with no price give 1.
     */
    public int calculateNumberOfUpdates(List<AssignSeatsPassenger> assignSeatsPassengerList) {
        if (assignSeatsPassengerList == null)
            return 0;

        int totalPassengerWithSeatUpdates = 0;
        for (AssignSeatsPassenger assignSeatsPassenger : assignSeatsPassengerList) {
            SeatMapPrice price = assignSeatsPassenger.getSeatPrice();
            if (price != null && price.getTotalAmount() != null &&
                    price.getTotalAmount().getValue() > 0) {
                totalPassengerWithSeatUpdates++;
            }
        }
        return totalPassengerWithSeatUpdates;
    }

    /**
     * Adds one name row and one price row per passenger in list order and leaves
     * numberOfSeatsToPay unchanged.
     */
    public void getSummaryListPropertiesForCheckin(Context context,
            List<TextViewProperties> namesList, List<TextViewProperties> priceList,
            List<CheckinSeatPaxModel> paxsForSeatAssignList) {
        for (CheckinSeatPaxModel passengerSeatMapPrice : paxsForSeatAssignList) {
            appendWithPax(context, namesList, priceList,
                    passengerSeatMapPrice.getFullName(), passengerSeatMapPrice.getSeatMapPrice());
        }
    }

    public void getSummaryListProperties(Context context, List<TextViewProperties> namesList,
                                    List<TextViewProperties> priceList, List<AssignSeatsPassenger> assignSeatsPassengers) {
        // The count of paying passengers is stored before the rows are filled, so it reflects this
        // list.
        numberOfSeatsToPay = calculateNumberOfUpdates(assignSeatsPassengers);
        for (AssignSeatsPassenger passengerSeatMapPrice : assignSeatsPassengers) {
            appendWithPax(context, namesList, priceList,
                    passengerSeatMapPrice.getFullName(), passengerSeatMapPrice.getSeatPrice());
        }
    }

    /**
     * Always appends to both lists, so namesList and priceList stay index-aligned. The price row
     * keeps the placeholder unless the total is above zero, and then shows the base amount rather
     * than the total.
     */
    private void appendWithPax(Context context, List<TextViewProperties> namesList, List<TextViewProperties> priceList, String fullName, SeatMapPrice seatPrice) {
        TextViewProperties paxName = new TextViewProperties(fullName, View.VISIBLE);
        TextViewProperties paxPrice = new TextViewProperties(context.getString(R.string.empty_string_place_holder), View.VISIBLE);
        if (seatPrice != null && seatPrice.getTotalAmount() != null
                && seatPrice.getTotalAmount().getValue() > 0) {
            paxPrice.setText(context.getString(R.string.upg_fc_item_price, seatPrice.getBaseAmount().getValue()));
        }
        namesList.add(paxName);
        priceList.add(paxPrice);
    }

    /**
     * PClass gives the premium class title; every other type, exit row included, gets the
     * preferred plus title.
     */
    public String getSummaryPagePageTitle(Context context, SeatTypesEnum seatTypesEnum) {
        if(seatTypesEnum== SeatTypesEnum.PClass) {
            return context.getString(R.string.premium_class);
        } else {
            return context.getString(R.string.preferred_plus);
        }
    }

    public Intent getIntentForSeatPaymentActivity(final Context context, final SeatMapPaymentIntentParams params) {
        final Intent seatMapPaymentActivity = new Intent(context, ChooseSeatPaymentActivity.class);

        // These string keys are the contract with the code that reads the extras; renaming one
        // here breaks that lookup.
        seatMapPaymentActivity.putExtra("CONFIRMATION_CODE", params.getConfirmCode());
        seatMapPaymentActivity.putExtra("extra_assign_seat_json", params.getAssignSeatJson());
        seatMapPaymentActivity.putExtra("upgradeSeatModel", params.getSeatUpgradePriceResponse());
        seatMapPaymentActivity.putExtra("seatMapType", params.getSeatMapType());
        seatMapPaymentActivity.putExtra("INDEX", params.getSegmentIndex());
        seatMapPaymentActivity.putExtra("paid_seats_counters", params.getPaidSeatsCounters());
        seatMapPaymentActivity.putExtra("is_fcaa_upgrade", params.isFCAAUpgrade());
        // With FLAG_ACTIVITY_FORWARD_RESULT, the payment activity's result goes to the activity
        // that started the caller, not to the caller itself.
        seatMapPaymentActivity.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        return seatMapPaymentActivity;
    }
    public void sendChooseSeatPaymentPageOmniture(SeatTypesEnum seatTypesEnum, PaidSeatsCounters counters) {

        final String pageName;

        // The exit row test comes first, so a PClass or PPlus page whose counters hold an exit row
        // upgrade sends the paid upgrade event. Other seat types send nothing.
        if (seatTypesEnum == SeatTypesEnum.ExitRow || SeatsUtil.hasExitRowUpgrade(counters)) {
            // The page name varies only with sign-in state, not with the seat type.
            pageName = !AlaskaUtil.isUserSignedIn() ? "Seats Payment" :
                    "Seats Payment SignedIn";
            AnalyticsManager.getInstance()
                    .trackPaidSeatUpgrade(pageName, "Flight Cards", "", counters);
        } else if (seatTypesEnum == SeatTypesEnum.PClass || seatTypesEnum == SeatTypesEnum.PPlus) {
            pageName = !AlaskaUtil.isUserSignedIn() ?
                    "Seats Payment" :
                    "Seats Payment SignedIn";
            AnalyticsManager.getInstance()
                    .trackPage(pageName, "Flight Cards");
        }
    }


    /**
     * Check if PaymentInfoFragment and billingInfoFragment are valid
     * @return Whether form data is valid
     * @param paymentInfoFragment PaymentInfoFragment
     * @param billingInfoFragment BillingInfoFragment
     */
    public boolean validPaymentInfo(Validatable paymentInfoFragment, Validatable billingInfoFragment) {
        // The two forms are validated in separate statements so the billing form's Validate still
        // runs when the payment form fails, which && in one expression would skip.
        final boolean isPaymentInfoValid = paymentInfoFragment.Validate();
        final boolean isBillingInfoValid = billingInfoFragment.Validate();
        final boolean isValid = isPaymentInfoValid && isBillingInfoValid;

        return isValid;
    }


    /**
     * Handle successful request to assign seats
     * @param context Context
     * @param assignSeatsResponse AssignSeatsResponse
     * @param confirmationCode String
     * @param segmentIndex int
     * @param paymentInfo PaymentInfo
     * @param mSeatMapType SeatTypesEnum
     * @param upgradePriceResponse CalculateSeatUpgradePriceResponse
     */
    public void assignSeatSuccessRequest(final Context context,
            final AssignSeatsResponse assignSeatsResponse,
            final String confirmationCode, final int segmentIndex,
            final PaymentInfo paymentInfo, final SeatTypesEnum mSeatMapType,
            final CalculateSeatUpgradePriceResponse upgradePriceResponse,
            final PaidSeatsCounters paidSeatsCounters) {
        // A response that is not successful changes no cache and sends no event.
        if (assignSeatsResponse.isSuccess()) {
            // Get the cached reservation because its trips have the segment information
            final Reservation cachedReservation = DataManager.getInstance().getReservationsDataManager()
                    .getReservation(context, confirmationCode);

            final CheckinTransaction checkinTransaction = assignSeatsResponse.getCheckinTransaction();
            // When a checkin transaction comes back, the boarding pass cache and the checkin seat
            // cache are refreshed from it.
            if (checkinTransaction != null) {
                // Add or update cache for boarding pass
                DataManager.getInstance().getBoardingPassDataManager()
                        .addOrUpdateBoardingPassToCache(context, checkinTransaction);
                CheckinUtility.updateSeatsInLocalCache(context, checkinTransaction);
            }

            // Update the seats in the cache
            if (segmentIndex >= 0 && assignSeatsResponse.getPassengers() != null
                    && assignSeatsResponse.getPassengers().size() > 0) {
                // Seats are written to the first flight of the trip at segmentIndex, so that index
                // must be valid for the cached trips. The reservation is then stored again with
                // the expiry parsed from the existing cache entry, which must be a numeric string,
                // and its source and SC flags carried over.
                AlaskaUtil.updatePassengerSeats(assignSeatsResponse, cachedReservation,
                        (Flight) ((Trip) cachedReservation.getTrips().get(segmentIndex)).getFlights().get(0));
                AlaskaCacheEntryPojo alaskaCacheEntryPojo = DataManager.getInstance()
                        .getReservationsDataManager().getReservationInCachePojo(context, confirmationCode);
                DataManager.getInstance().getReservationsDataManager()
                        .addOrUpdateReservationToCache(context, confirmationCode,
                                Long.parseLong(alaskaCacheEntryPojo.getExpiresInMilliSeconds()),
                                cachedReservation,
                                AlaskaUtil.isReservationFromTripsClassicOrTripSync(alaskaCacheEntryPojo),
                                alaskaCacheEntryPojo.isSC());
            }

            // Post the updated reservation
            BusProvider.getInstance().post(
                    new Event(EventType.SEATS_UPDATED, cachedReservation));

            // The SEATS_UPDATED event above is posted even when the cache step was skipped;
            // analytics then get the loyalty info picked from the transaction, or null.
            sendSuccessOmnitureEvent(paymentInfo, mSeatMapType, upgradePriceResponse,
                    confirmationCode, paidSeatsCounters, getLoyaltyInfoForOmniture(checkinTransaction));
        }
    }

    /**
     * Get a valid Loyalty info if the transaction has one
     * @param checkinTransaction
     * @return LoyaltyInfo
     */
    private LoyaltyInfo getLoyaltyInfoForOmniture(CheckinTransaction checkinTransaction) {
        // Returns null for a null transaction or when no passenger qualifies. A single passenger's
        // loyalty info is taken as is, even when null or without a number; with several, the first
        // with a non-empty number wins, e.g. if only the third of three has one, the third is
        // used.
        LoyaltyInfo loyaltyInfoForOmniture = null;

        if (checkinTransaction != null) {
            final List<CheckinPassenger> passengers = checkinTransaction.getPassengers();
            if (passengers.size() == 1) {
                loyaltyInfoForOmniture = passengers.get(0).getLoyaltyInfo();
            } else {
                // Get the first loyalty info available
                for (CheckinPassenger passenger : passengers) {
                    final LoyaltyInfo loyaltyInfo = passenger.getLoyaltyInfo();
                    if (loyaltyInfo != null) {
                        final String loyaltyNumber = loyaltyInfo.getNumber();
                        if (!(loyaltyNumber == null || loyaltyNumber.length() <= 0)) {
                            loyaltyInfoForOmniture = passenger.getLoyaltyInfo();
                            break;
                        }
                    }
                }
            }
        }
        return loyaltyInfoForOmniture;
    }

    private void sendSuccessOmnitureEvent(PaymentInfo paymentInfo, SeatTypesEnum mSeatMapType,
            CalculateSeatUpgradePriceResponse upgradePriceResponse, String confirmCode,
            final PaidSeatsCounters paidSeatsCounters, final LoyaltyInfo loyaltyInfo) {
        // First class and exit row upgrades use the counters-based event. Otherwise the paying
        // passengers are recounted from the price response and sent with the total base amount,
        // for PClass or PPlus only.
        if (SeatsUtil.isUpgradeToFirstClassOrExitRowSeat(paidSeatsCounters, mSeatMapType)) {
            // For any upgrade to First class or Exit row
            AnalyticsManager.getInstance().trackPaidSeatUpgradeSuccessful(confirmCode,
                    paymentInfo.getState(), paymentInfo.getZipCode(), paidSeatsCounters, loyaltyInfo,
                    SeatsUtil.hasFirstClassSeatUpgrade(paidSeatsCounters));
        } else {
            int updatedSeats = calculateNumberOfUpdates(upgradePriceResponse.getPassengers());
            if (mSeatMapType == SeatTypesEnum.PClass) {
                AnalyticsManager.getInstance().trackPremiumClassSeatsPaidOutsideOfCheckin(
                        confirmCode, paymentInfo.getState(), paymentInfo.getZipCode(),
                        upgradePriceResponse.getTotalBaseAmount(), updatedSeats);
            } else if (mSeatMapType == SeatTypesEnum.PPlus) {
                AnalyticsManager.getInstance().trackPreferredPlusSeatsPaidOutsideOfCheckin(
                        confirmCode, paymentInfo.getState(), paymentInfo.getZipCode(),
                        upgradePriceResponse.getTotalBaseAmount(), updatedSeats);
            }
        }
    }
}
