/*
 * Holds the state of one check-in flow so it can be passed between Android components as a
 * Parcelable: the transaction, the config, the two cities, bag-fee choices, selection and
 * completion flags, and a payment user id and token. writeToParcel and the Parcel constructor
 * write and read the same fields in the same order, so any field added to one must be added to the
 * other at the same position. copyWithNewTransaction builds a new session around a different
 * transaction and carries every other field over. The lookup helpers search the transaction's
 * passengers and flights, and populateAndSend fills a tracking event from a loyalty passenger and
 * sends it.
 */
package com.solbetix.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.CheckinChangeOrServiceFee;
import com.solbetix.android.data.checkin.DocumentPassenger;
import com.solbetix.android.data.request.CheckInPassengerPayForExcessBags;
import com.solbetix.android.data.support.CheckInConfig;
import com.solbetix.android.omniture.TrackEvent;

import java.util.ArrayList;
import java.util.List;

public class CheckinSession implements Parcelable
{
    /**
     * Android rebuilds a Parcelable from the public static field named CREATOR; both methods here
     * delegate to the Parcel constructor or plain array allocation.
     */
    public static final Creator<CheckinSession> CREATOR = new Creator<CheckinSession>()
    {
        @Override
        public CheckinSession createFromParcel(Parcel source)
        {
            return new CheckinSession(source);
        }

        @Override
        public CheckinSession[] newArray(int size)
        {
            return new CheckinSession[size];
        }
    };
    private final CheckInTransaction mTransaction;
    private final String mDepartureCity;
    private final String mArrivalCity;
    /**
     * Not final, unlike the cities, because setOperatingFlightNumber can replace it after
     * construction.
     */
    private String mOperatingFlightNumber;
    private final CheckInConfig mConfig;
    private double mBagFeeAmount = 0;
    /**
     * The initializer matters for the Parcel constructor, which adds the unparcelled entries into
     * this list rather than assigning a new one.
     */
    private List<CheckInPassengerPayForExcessBags> mPaxBagCounts = new ArrayList<>();
    /**
     * Defaults to true; the public constructor does not set it, so a new session starts with every
     * passenger selected until setAllPassengerSelected changes it.
     */
    private boolean mIsAllPassengerSelected = true;
    private boolean mHasCompletedStandbyTransaction = false;
    private boolean mIsStartedFromNotification = false;
    private boolean mHasCompletedAnyChangeFlightTransaction = false;

    /**
     * Both payment fields stay null until their setters run; isCheckInPaymentUserSessionAvailable
     * reports true only once both are set.
     */
    private String checkInPaymentUserId = null;
    private String checkInPaymentUserToken = null;

    public CheckinSession(final CheckInTransaction transaction,
            final CheckInConfig config, final String departureCity,
            final String arrivalCity, final String operatingFlightNumber,
            final boolean isStartedFromNotification)
    {
        mTransaction = transaction;
        mConfig = config;
        mDepartureCity = departureCity;
        mArrivalCity = arrivalCity;
        mBagFeeAmount = 0;
        mPaxBagCounts = new ArrayList<>();
        mOperatingFlightNumber = operatingFlightNumber;
        mIsStartedFromNotification = isStartedFromNotification;
    }

    public CheckinSession(final Parcel in)
    {
        // Reads in exactly the order writeToParcel writes: transaction, config, departure,
        // arrival, fee, bag array, selection flag, standby flag, flight number, notification flag,
        // change-flight flag, then user id and token.
        mTransaction = in.readParcelable(CheckInTransaction.class.getClassLoader());
        mConfig = in.readParcelable(CheckInConfig.class.getClassLoader());
        mDepartureCity = in.readString();
        mArrivalCity = in.readString();
        mBagFeeAmount = in.readDouble();

        // readArray returns Object[], so each element is cast back to the bag request type as it
        // is added.
        for (Object p : in.readArray(CheckInPassengerPayForExcessBags.class.getClassLoader()))
        {
            mPaxBagCounts.add((CheckInPassengerPayForExcessBags) p);
        }
        // Booleans travel as ints; 1 reads as true and any other value reads as false.
        mIsAllPassengerSelected = in.readInt() == 1;
        mHasCompletedStandbyTransaction = in.readInt() == 1;
        mOperatingFlightNumber = in.readString();
        mIsStartedFromNotification = in.readInt() == 1;
        mHasCompletedAnyChangeFlightTransaction = in.readInt() == 1;

        checkInPaymentUserId = in.readString();
        checkInPaymentUserToken = in.readString();
    }

    /**
     * Used only by copyWithNewTransaction; every field except the transaction is read from the old
     * session.
     */
    private CheckinSession(final CheckinSession oldSession,
            final CheckInTransaction newTransaction)
    {
        mTransaction = newTransaction;
        mConfig = oldSession.getConfig();
        mArrivalCity = oldSession.getArrivalCity();
        mDepartureCity = oldSession.getDepartureCity();
        mBagFeeAmount = oldSession.getBagFeeAmount();
        // The bag list is the same object as the old session's, so adding to it through either
        // session changes what both see.
        mPaxBagCounts = oldSession.getPaxBagCounts();
        mIsAllPassengerSelected = oldSession.isAllPassengerSelected();
        mHasCompletedStandbyTransaction = oldSession.hasCompletedStandbyTransaction();
        mOperatingFlightNumber = oldSession.getOperatingFlightNumber();
        mIsStartedFromNotification = oldSession.isStartedFromNotification();
        mHasCompletedAnyChangeFlightTransaction = oldSession.hasCompletedAnyChangeFlightTransaction();

        checkInPaymentUserId = oldSession.getCheckInPaymentUserId();
        checkInPaymentUserToken = oldSession.getCheckInPaymentUserToken();
    }

    public boolean isCheckInPaymentUserSessionAvailable() {
        // Only null is checked, so empty strings still count as an available payment session.
        return checkInPaymentUserId != null && checkInPaymentUserToken != null;
    }

    public String getCheckInPaymentUserToken() {
        return checkInPaymentUserToken;
    }

    public void setCheckInPaymentUserToken(String checkInPaymentUserToken) {
        this.checkInPaymentUserToken = checkInPaymentUserToken;
    }

    public String getCheckInPaymentUserId() {
        return checkInPaymentUserId;
    }

    public void setCheckInPaymentUserId(String checkInPaymentUserId) {
        this.checkInPaymentUserId = checkInPaymentUserId;
    }




    public CheckInTransaction getTransaction()
    {
        return mTransaction;
    }

    public CheckInConfig getConfig()
    {
        return mConfig;
    }

    public String getArrivalCity()
    {
        return mArrivalCity;
    }

    public String getDepartureCity()
    {
        return mDepartureCity;
    }

    public String getOperatingFlightNumber()
    {
        return mOperatingFlightNumber;
    }

    public void setOperatingFlightNumber(final String operatingFlightNumber)
    {
        mOperatingFlightNumber = operatingFlightNumber;
    }


    public double getBagFeeAmount()
    {
        return mBagFeeAmount;
    }

    public void setBagFeeAmount(final double mBagFeeAmount)
    {
        this.mBagFeeAmount = mBagFeeAmount;
    }

    public List<CheckInPassengerPayForExcessBags> getPaxBagCounts()
    {
        return mPaxBagCounts;
    }

    public int getBagPaidNum()
    {
        // Sums the requested bag count over all passenger entries; an empty list gives 0, and
        // entries of 2 and 1 give 3.
        int totalBag = 0;
        for (CheckInPassengerPayForExcessBags pBag : mPaxBagCounts)
        {
            totalBag += pBag.getNumBagsRequested();
        }
        return totalBag;
    }

    public double getTotalCostForChangeFlight()
    {
        // Stays 0 when the first passenger has no change or service fee.
        double total = 0;
        // Takes the fee from the first passenger alone and applies it to everyone, so the
        // passenger list must hold at least one entry.
        CheckinChangeOrServiceFee fees = ((CheckInPassenger) mTransaction.getPassengers().get(0))
                .getChangeOrServiceFee();
        if (fees != null)
        {
            double chgFltCostPerPax = fees.getTotal();
            int numPax = mTransaction.getPassengers().size();
            // For example, a per-passenger total of 25.0 with 3 passengers gives 75.0.
            total = chgFltCostPerPax * numPax;
        }
        return total;
    }

    public boolean hasChangeFlightTaxes()
    {
        CheckinChangeOrServiceFee fees = ((CheckInPassenger) mTransaction.getPassengers().get(0))
                .getChangeOrServiceFee();
        // False when there is no fee object and also when the tax is zero or negative.
        return fees != null ? fees.getTax() > 0.0 : false;
    }

    public void setPaxBagCounts(final List<CheckInPassengerPayForExcessBags> mBagCount)
    {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // in this session.
        this.mPaxBagCounts = mBagCount;
    }

    public boolean isAllPassengerSelected()
    {
        return mIsAllPassengerSelected;
    }

    public boolean isStartedFromNotification()
    {
        return mIsStartedFromNotification;
    }

    public void setAllPassengerSelected(final boolean isAllPassengerSelected)
    {
        this.mIsAllPassengerSelected = isAllPassengerSelected;
    }

    public boolean hasCompletedStandbyTransaction()
    {
        return mHasCompletedStandbyTransaction;
    }

    public void setHasCompletedStandbyTransaction(final boolean hasCompletedStandbyTransaction)
    {
        this.mHasCompletedStandbyTransaction = hasCompletedStandbyTransaction;
    }

    public boolean hasCompletedAnyChangeFlightTransaction()
    {
        return mHasCompletedAnyChangeFlightTransaction;
    }

    public void setHasCompletedAnyChangeFlightTransaction(final boolean hasCompletedAnyChangeFlightTransaction)
    {
        this.mHasCompletedAnyChangeFlightTransaction = hasCompletedAnyChangeFlightTransaction;
    }

    public CheckinSession copyWithNewTransaction(final CheckInTransaction newTransaction)
    {
        // The returned session is new; this one keeps its old transaction.
        return new CheckinSession(this, newTransaction);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeParcelable(mTransaction, flags);
        dest.writeParcelable(mConfig, flags);
        dest.writeString(mDepartureCity);
        dest.writeString(mArrivalCity);
        dest.writeDouble(mBagFeeAmount);
        // The array is sized to the list, so toArray fills and returns this same array.
        CheckInPassengerPayForExcessBags[] bagArr =
                new CheckInPassengerPayForExcessBags[mPaxBagCounts.size()];
        dest.writeArray(mPaxBagCounts.toArray(bagArr));
        dest.writeInt(mIsAllPassengerSelected ? 1 : 0);
        dest.writeInt(mHasCompletedStandbyTransaction ? 1 : 0);
        dest.writeString(mOperatingFlightNumber);
        dest.writeInt(mIsStartedFromNotification ? 1 : 0);
        dest.writeInt(mHasCompletedAnyChangeFlightTransaction ? 1 : 0);

        dest.writeString(checkInPaymentUserId);
        dest.writeString(checkInPaymentUserToken);
    }

    /**
     * Gets first passenger of the transaction.
     */
    @Deprecated
    public CheckInPassenger getFirstPassenger()
    {
        return mTransaction.getPassengers().get(0);
    }

    /**
     * Finds first DocumentPassenger for the first passenger of transaction.
     */
    @Deprecated
    public DocumentPassenger findFirstDocumentPassenger()
    {
        return mTransaction.findDocumentPassenger(getFirstPassenger());
    }

    public CheckInPassenger findPassenger(final String passengerId)
    {
        CheckInPassenger found = null;
        // Returns the first passenger whose id matches without regard to case, such as "ab12" for
        // "AB12", or null when none match; each passenger's id must be non-null because
        // equalsIgnoreCase is called on it.
        for (CheckInPassenger passenger : mTransaction.getPassengers())
        {
            if (passenger.getPassengerId().equalsIgnoreCase(passengerId))
            {
                found = passenger;
                break;
            }
        }

        return found;
    }

    public CheckInFlight findFlight(final int flightId)
    {
        CheckInFlight found = null;
        for (CheckInFlight flight : mTransaction.getFlights())
        {
            // Matches on the flight's own index value, not on its position in the list; returns
            // null when no flight carries that index.
            if (flight.getIndex() == flightId)
            {
                found = flight;
                break;
            }
        }
        return found;
    }

    public String getPNR()
    {
        // Returns an empty string instead of null when the transaction or its confirmation code is
        // missing.
        return getTransaction() != null && getTransaction().getConfirmationCode() != null ? getTransaction()
                .getConfirmationCode().getCode() : "";
    }

    /**
     * Populates a given TrackEvent with checkin specific parameters.
     * This does not send the event.
     */
    private void populate(final TrackEvent omnitureEvent)
    {
        CheckInPassenger selectedPassenger = null;
        // A lone passenger is the default choice, so their loyalty fields are sent even with an
        // empty tier status.
        if (mTransaction.getPassengers().size() == 1)
        {
            selectedPassenger = mTransaction.getPassengers().get(0);
        }

        /* IF MP, look for the first passenger with an MP number & status */
        for (CheckInPassenger currentPassenger : mTransaction.getPassengers())
        {
            // The first passenger with a non-empty tier status overrides the default; with two
            // passengers where only the second has a tier, the second is chosen.
            boolean haveNumber = currentPassenger.getLoyaltyTierStatus() != null && currentPassenger.getLoyaltyTierStatus().length() > 0;
            if (haveNumber)
            {
                /*
                 * If we find one, assign our selected passenger & break out of
                 * the loop
                 */
                selectedPassenger = currentPassenger;
                break;
            }
        }

        // With several passengers and none holding a tier status, the event is left unchanged.
        if (selectedPassenger != null)
        {
            omnitureEvent.setMileagePlanNumber(selectedPassenger
                    .getLoyaltyNumber());
            omnitureEvent.setMileagePlanType(selectedPassenger
                    .getLoyaltyTierStatus());
        }
    }

    /**
     * Populates omniture event with checkin session parameters, then sends
     * event.
     * Does not alter the omniture event in any way other than with checkin
     * session.
     */
    public void populateAndSend(final TrackEvent omnitureEvent)
    {
        // Populating must come before trackEvent so the loyalty fields are on the event when it is
        // sent.
        populate(omnitureEvent);
        omnitureEvent.trackEvent();
    }
}
