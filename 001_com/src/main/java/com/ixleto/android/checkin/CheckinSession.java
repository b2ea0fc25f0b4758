/*
 * Holds the state of one check-in flow: the transaction and config, the cities and flight number,
 * bag fees and per-passenger bag counts, selected seats, paid-seat counters and several progress
 * flags. It implements Parcelable so the whole session can be written to a Parcel and rebuilt from
 * it, and the write and read methods must keep the same field order. copyWithNewTransaction swaps
 * in a new transaction while carrying over every other field, and the copy shares the same list
 * and counter objects with the original.
 */
package com.ixleto.android.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.checkin.activities.PaidSeatsCounters;
import com.ixleto.android.checkin.models.CheckinChangeOrServiceFee;
import com.ixleto.android.checkin.models.CheckinConfig;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.models.LoyaltyInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckinSession implements Parcelable {

	private final CheckinTransaction mTransaction;
	private final CheckinConfig mConfig;
	private final String mDepartureCity;
	private final String mArrivalCity;
	private double mBagFeeAmount;
	/**
	 * Initialised here, as is selectedSeats below, because the Parcel constructor appends to these
	 * lists instead of assigning them.
	 */
	private List<CheckinPassengerPayForExcessBags> mPaxBagCounts= new ArrayList<CheckinPassengerPayForExcessBags>();
	private boolean mHasCompletedStandbyTransaction = false;
	private String mOperatingFlightNumber;
	private final boolean mIsStartedFromNotification;
	private boolean mIsFromFlightCard = false;
	private boolean mHasCompletedAnyChangeFlightTransaction = false;

	private ArrayList<CheckinSeatRecord> selectedSeats = new ArrayList<>();
	private boolean payAtAirportForBags = false;
	private PaidSeatsCounters paidSeatsCounters = new PaidSeatsCounters();
	/**
	 * Public and mutable, yet it is still carried through the copy constructor and the Parcel.
	 */
	public boolean userWantsEBT = false;

	public CheckinTransaction getTransaction() {
		return mTransaction;
	}

	public CheckinConfig getConfig() {
		return mConfig;
	}
	
	public String getArrivalCity() {
		return mArrivalCity;
	}
	
	public String getDepartureCity() {
		return mDepartureCity;
	}
	
	public String getOperatingFlightNumber() {
		return mOperatingFlightNumber;
	}
	
	public void setOperatingFlightNumber(String opFN) {
		mOperatingFlightNumber = opFN;
	}
	
	public double getBagFeeAmount() {
		return mBagFeeAmount;
	}
	
	public void setBagFeeAmount(double amount) {
		mBagFeeAmount = amount;
	}
	
	public List<CheckinPassengerPayForExcessBags> getPaxBagCounts() {
		return mPaxBagCounts;
	}

	/**
	 * Sums the requested bag count over all passenger entries, so an empty list gives 0 and
	 * entries asking for 1 and 2 bags give 3.
	 */
	public int getBagPaidNum() {
		int n = 0;
		for( CheckinPassengerPayForExcessBags bagCount : this.mPaxBagCounts ) n += bagCount.getNumBagsRequested();
		return n;
	}

	/**
	 * Takes the first passenger's fee as the per-passenger fee and multiplies it by the passenger
	 * count, so a total of 75.0 with 3 passengers gives 225.0. A null fee gives 0.0, and an empty
	 * passenger list fails at get(0).
	 */
	public double getTotalCostForChangeFlight() {
		CheckinPassenger pax = this.mTransaction.getPassengers().get(0);
		CheckinChangeOrServiceFee fee = pax.getChangeOrServiceFee();
		if (fee != null) {
			return fee.getTotal() * this.mTransaction.getPassengers().size();
		}
		return 0.0;
	}

	/**
	 * True only when the first passenger has a fee whose tax is strictly above zero.
	 */
	public boolean hasChangeFlightTaxes() {
		CheckinPassenger pax = this.mTransaction.getPassengers().get(0);
		CheckinChangeOrServiceFee fee = pax.getChangeOrServiceFee();
		return ((null != fee) && (fee.getTax() > 0.0));
	}

	public void setPaxBagCounts(List<CheckinPassengerPayForExcessBags> counts) {
		mPaxBagCounts = counts;
	}
	
	public boolean isStartedFromNotification() {
		return mIsStartedFromNotification;
	}

	public boolean hasCompletedStandbyTransaction() {
		return mHasCompletedStandbyTransaction;
	}
	
	public void setHasCompletedStandbyTransaction(boolean hasCompleted) {
		mHasCompletedStandbyTransaction = hasCompleted;
	}

	public void setHasCompletedAnyChangeFlightTransaction (boolean hasCompleted) {
		mHasCompletedAnyChangeFlightTransaction = hasCompleted;
	}

	public boolean hasCompletedAnyChangeFlightTransaction () {
		return mHasCompletedAnyChangeFlightTransaction ;
	}

	public ArrayList<CheckinSeatRecord> getSelectedSeats() {
		return selectedSeats;
	}

	public void setSelectedSeats(ArrayList<CheckinSeatRecord> selectedSeats) {
		this.selectedSeats = selectedSeats;
	}

	/**
	 * Copies fields by reference, so the bag counts list, the selected seats and the paid-seat
	 * counters are the same objects in both sessions, and a change through one session shows in
	 * the other.
	 */
	private CheckinSession(CheckinSession original, CheckinTransaction newTx) {
		mTransaction = newTx;
		mConfig = original.getConfig();
		mArrivalCity = original.getArrivalCity();
		mDepartureCity = original.getDepartureCity();
		mBagFeeAmount = original.getBagFeeAmount();
		mPaxBagCounts = original.getPaxBagCounts();
		mHasCompletedStandbyTransaction = original.hasCompletedStandbyTransaction();
		mOperatingFlightNumber = original.getOperatingFlightNumber();
		mIsStartedFromNotification = original.isStartedFromNotification();
		mHasCompletedAnyChangeFlightTransaction = original.hasCompletedAnyChangeFlightTransaction();

		selectedSeats = original.getSelectedSeats();
		userWantsEBT = original.userWantsEBT;
		payAtAirportForBags = original.payAtAirportForBags;
		paidSeatsCounters = original.getPaidSeatsCounters();

		mIsFromFlightCard = original.isFromFlightCard();
	}

	/**
	 * The standby, change-flight and flight-card flags keep their false defaults, and the bag fee
	 * starts at zero.
	 */
	public CheckinSession(CheckinConfig config, CheckinTransaction tx,
						  String departCity,
						  String arrivalCity, String flightNumber,
						  boolean isStartedFromNotification) {
		mTransaction = tx;
		mConfig = config;
		mDepartureCity = departCity;
		mArrivalCity = arrivalCity;
		mBagFeeAmount = 0;
		mPaxBagCounts = new ArrayList<CheckinPassengerPayForExcessBags>();
		mOperatingFlightNumber = flightNumber;
		mIsStartedFromNotification = isStartedFromNotification;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
	 * every later read. Booleans travel as ints, where 1 means true and anything else false.
	 */
	public CheckinSession(Parcel in) {
		mTransaction = (CheckinTransaction)((Parcelable)in.readParcelable(CheckinTransaction.class.getClassLoader()));
		mConfig = (CheckinConfig)((Parcelable)in.readParcelable(CheckinConfig.class.getClassLoader()));
		
		mDepartureCity = in.readString();
		mArrivalCity = in.readString();
		mBagFeeAmount = in.readDouble();
		
		// Each element was written with its own class, so the class loader passed here lets the
		// reader recreate CheckinPassengerPayForExcessBags objects before they are cast.
		Object[] bagFees = in.readArray(CheckinPassengerPayForExcessBags.class.getClassLoader());
		for(Object bf : bagFees) {
			mPaxBagCounts.add((CheckinPassengerPayForExcessBags)bf);
		}
		mHasCompletedStandbyTransaction = (in.readInt() == 1? true : false);
		mOperatingFlightNumber = in.readString();
		mIsStartedFromNotification = (in.readInt() == 1? true : false);
		mHasCompletedAnyChangeFlightTransaction = (in.readInt() == 1? true : false);

		Object[] seats = in.readArray(CheckinSeatRecord.class.getClassLoader());
		for(Object sr : seats) {
			selectedSeats.add((CheckinSeatRecord)sr);
		}

		userWantsEBT = (in.readInt() == 1);
		payAtAirportForBags = (in.readInt() == 1);

		// Replaces the default counters built at field initialisation with the instance stored in
		// the Parcel.
		paidSeatsCounters = (PaidSeatsCounters)in.readParcelable(PaidSeatsCounters.class.getClassLoader());

		mIsFromFlightCard = (in.readInt() == 1? true : false);
	}

	@Override
	public int describeContents() {
		// Zero tells the framework the session carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeParcelable((Parcelable)mTransaction, flags);
		dest.writeParcelable((Parcelable)mConfig, flags);
		
		dest.writeString(mDepartureCity);
		dest.writeString(mArrivalCity);
		dest.writeDouble(mBagFeeAmount);
		
		// The array is sized to the list so toArray fills it and returns it directly.
		CheckinPassengerPayForExcessBags[] bagFees = new CheckinPassengerPayForExcessBags[mPaxBagCounts.size()];
		dest.writeArray( (CheckinPassengerPayForExcessBags[])mPaxBagCounts.toArray(bagFees) );
		
		dest.writeInt(mHasCompletedStandbyTransaction? 1 : 0);
		dest.writeString(mOperatingFlightNumber);
		dest.writeInt(mIsStartedFromNotification? 1 : 0);
		dest.writeInt(mHasCompletedAnyChangeFlightTransaction? 1 : 0);

		CheckinSeatRecord[] selectedSeats = new CheckinSeatRecord[this.selectedSeats.size()];
		dest.writeArray((CheckinSeatRecord[])this.selectedSeats.toArray(selectedSeats));
		dest.writeInt(userWantsEBT? 1 : 0);
		dest.writeInt(payAtAirportForBags ? 1 : 0);

		dest.writeParcelable((Parcelable)paidSeatsCounters, flags);

		dest.writeInt(mIsFromFlightCard? 1 : 0);
	}
	
	/**
	 * The framework looks up this static field to rebuild sessions from a Parcel, and it delegates
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<CheckinSession> CREATOR = new Parcelable.Creator<CheckinSession>() {
		
		public CheckinSession createFromParcel(Parcel in) {
			return new CheckinSession(in);
		}
		
		public CheckinSession[] newArray(int size) {
			return new CheckinSession[size];
		}
	};
	

	/**
	 * Matches passenger ids case-insensitively, returns the first match and returns null when none
	 * matches.
	 */
	public CheckinPassenger findPassenger(String paxId) {
		List<CheckinPassenger> passengers = mTransaction.getPassengers();
		for(CheckinPassenger pax : passengers) {
			if( pax.getPassengerId().equalsIgnoreCase(paxId) ) {
				return pax;
			}
		}
		return null;
	}
	
	public CheckinSession copyWithNewTransaction(CheckinTransaction newTx) {
		return new CheckinSession(this, newTx);
	}
	
	public boolean isFromFlightCard() {
		return mIsFromFlightCard;
	}
	
	public void setIsFromFlightCard(boolean isFromFlightCard) {
		mIsFromFlightCard = isFromFlightCard;
	}

	/**
	 * Returns an empty string rather than null when the transaction or its confirmation code is
	 * missing.
	 */
	public String getPNR() {
		if ( ( this.getTransaction() != null ) && ( this.getTransaction().getConfirmationCode() != null) ) return this.getTransaction().getConfirmationCode();
		return "";
	}

	/**
	 * With exactly one passenger, that passenger's loyalty info is returned as is, even when it is
	 * null or has no number. Otherwise it returns the first passenger whose loyalty number is
	 * non-null and non-empty, or null when none has one, which includes an empty passenger list.
	 */
	public LoyaltyInfo getLoyaltyInfoForOmniture() {
		List<CheckinPassenger> paxList = this.mTransaction.getPassengers();
		LoyaltyInfo li = null;
		
		if (paxList.size() == 1) {
			return paxList.get(0).getLoyaltyInfo();
		} else {
			for (CheckinPassenger p : paxList) {
				li = p.getLoyaltyInfo();
				if (li != null) {
					String ln = li.getNumber();
					if (ln != null && ln.length() > 0) {
						return p.getLoyaltyInfo();
					}
				}
			}
			return null;
		}
	}

	public boolean isPayAtAirportForBags() {
		return payAtAirportForBags;
	}

	public void setPayAtAirportForBags(boolean payAtAirportForBags) {
		this.payAtAirportForBags = payAtAirportForBags;
	}

	public PaidSeatsCounters getPaidSeatsCounters() {
		return paidSeatsCounters;
	}

	/**
	 * Replaces the reference only, so a session made earlier by copyWithNewTransaction keeps the
	 * old counters object.
	 */
	public void setPaidSeatsCounters(PaidSeatsCounters paidSeatsCounters) {
		this.paidSeatsCounters = paidSeatsCounters;
	}

}
