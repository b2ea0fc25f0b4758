/*
 * Represents a tracked flight as an entry whose first card is a tracking card. The entry can be
 * built from a booked segment, from a live flight status or from saved JSON. doUpdate picks a
 * flight status: a live one from FlightServices when the flight departs within about five days or
 * there is no segment info, otherwise a FakeFlightStatus built from the stored schedule. It then
 * creates the card or refreshes its fields and push tags. FlightSegmentInfo holds that schedule
 * and round-trips through getConfiguration and the JSON constructor.
 */
package com.solbetix.android.entry;

import android.os.Parcel;
import android.text.format.DateUtils;

import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.CardData.AirlineFlightInfo;
import com.solbetix.android.carddata.CardData.FlightEndPointInfo;
import com.solbetix.android.carddata.TrackingCardData;
import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.AlaskaWebServiceError;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.flights.FlightLegStatus;
import com.solbetix.android.data.flights.FlightSegment;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.UrbanAirshipManager;
import com.solbetix.android.util.JSONUtils;
import com.solbetix.android.web.FlightServices;
import com.solbetix.android.web.WebServiceOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingEntry extends Entry<TrackingCardData> {

	/**
	 * Keys of the "config" object, written by getConfiguration and read back by the JSON
	 * constructor; changing one stops previously saved entries from loading that field.
	 */
	final private static String FLIGHT_NUM_KEY = "flight_num";
	final private static String DATE_KEY = "date";
	final private static String AIRLINE_KEY = "airline";
	final private static String DEPARTURE_KEY = "from_airport";
	final private static String ARRIVAL_KEY = "to_airport";
	final private static String SEGMENT_INFO_KEY = "segment_info";
	final private static String CAN_GET_FLIGHT_STATUS = "can_get_flight_status";

	private String mFlightNum;
	private AlaskaDate mDate;
	private String mAirlineCode;
	private String mDepartureAirportCode;
	private String mArrivalAirportCode;
	/**
	 * Defaults to true, so a saved config without this key still allows live status lookups.
	 */
	private boolean mCanGetFlightStatus = true;

	/**
	 * Null when built from a FlightStatus or from JSON whose segment_info is null; doUpdate then
	 * always calls the service, and getDisplayAirline returns null.
	 */
	private final FlightSegmentInfo mSegmentInfo;

	/**
	 * acCarrierCode ends up as the weekly schedule value of the segment info.
	 */
	public TrackingEntry(FlightSegment segment, String acCarrierCode) {
		mFlightNum = segment.getMarketedBy().getFlightNumber();
		mAirlineCode = segment.getMarketedBy().getCode();
		mDate = segment.getDeparture().getScheduledTimeLocal();
		mDepartureAirportCode = segment.getDeparture().getAirportCode();
		mArrivalAirportCode = segment.getArrival().getAirportCode();
		mCanGetFlightStatus = segment.canGetFlightStatus();
		mSegmentInfo = new FlightSegmentInfo(segment, acCarrierCode);
	}

	public TrackingEntry(FlightStatus flightStatus, FlightLegStatus flightLegStatus) {
		mFlightNum = flightStatus.getFlightNumber();
		// Airline code is fixed to "AS" whatever the status holds; with no segment info, every
		// update of this entry goes to the service.
		mAirlineCode = "AS";
		mDate = flightLegStatus.getDeparture().getScheduledTimeLocal();
		mDepartureAirportCode = flightLegStatus.getDeparture().getAirportCode();
		mArrivalAirportCode = flightLegStatus.getArrival().getAirportCode();
		mSegmentInfo = null;
		mCanGetFlightStatus = true;
	}

	/**
	 * flight_num, date, airline and both airports are required and throw JSONException if absent,
	 * while segment_info and can_get_flight_status are optional. Cards are loaded last, once the
	 * fields above are set.
	 */
	public TrackingEntry(JSONObject entryObj) throws JSONException {
		super(entryObj);
		final JSONObject config = entryObj.getJSONObject("config");
		mFlightNum = config.getString(FLIGHT_NUM_KEY);
		mDate = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(config, DATE_KEY));
		mAirlineCode = config.getString(AIRLINE_KEY);
		mDepartureAirportCode = config.getString(DEPARTURE_KEY);
		mArrivalAirportCode = config.getString(ARRIVAL_KEY);
		mSegmentInfo = !config.isNull(SEGMENT_INFO_KEY) ? new FlightSegmentInfo(config.getJSONObject(SEGMENT_INFO_KEY)) : null;
		if (config.has(CAN_GET_FLIGHT_STATUS)) mCanGetFlightStatus = config.getBoolean(CAN_GET_FLIGHT_STATUS);

		loadCards(entryObj);
	}

	@Override
	public String getName() {
		String name = super.getName();
		// Goes through getTrackingCardData, so at least one card must already exist before a name
		// is asked for.
		final AlaskaDate departureDate = getTrackingCardData().getDepartureInfo().flightBestDate;
		final AlaskaDate arrivalDate = getTrackingCardData().getArrivalInfo().flightBestDate;
		// A saved name equal to the version-1 trip format is treated as unset and replaced with
		// the default format using M/d/yy dates.
		if (name == null || name.equalsIgnoreCase(getVersion1TripNameFormat(departureDate, arrivalDate))) {
			name = formatDefaultTripName(departureDate, arrivalDate, "M/d/yy");
		}
		return name;
	}

	@Override
	public String getType() {
		return "tracking";
	}

	@Override
	public TrackingCardData createCardData(String entryUuid, String cardType, JSONObject cardConfig, JSONObject cardData)
			throws JSONException {
		// The type is matched without regard to case; any other card type is rejected with
		// IllegalArgumentException.
		if (!cardType.equalsIgnoreCase("tracking")) {
			throw new IllegalArgumentException("Expected a tracking card");
		}
		return new TrackingCardData(this, entryUuid, cardConfig, cardData);
	}

	public String getAirlineCode() {
		return mAirlineCode;
	}

	public String getFlightNumber() {
		return mFlightNum;
	}

	public FlightSegmentInfo getSegmentInfo() {
		return mSegmentInfo;
	}

	public CardData.AirlineFlightInfo getDisplayAirline() {
		return mSegmentInfo != null ? mSegmentInfo.mDisplayAirlineInfo : null;
	}

	@Override
	protected synchronized boolean doUpdate(boolean fromCache) throws SolbeTixException {
		FlightStatus flightStatus;
		// Truncated to local midnight below; at 15:00 on day D the cutoff becomes D 00:00 plus
		// five days, so flights scheduled up to D+5 00:00 get live status.
		final Calendar now = Calendar.getInstance();
		// normalize time to start of day
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);

		// flight status can't be fetched for this segment, so only schedule data is shown
		if (!mCanGetFlightStatus) {
			flightStatus = new FakeFlightStatus(mSegmentInfo, FlightStatus.STATUS_NOT_AVAILABLE);
		} else if (mDate.getDate().getTime() <= now.getTimeInMillis() + DateUtils.DAY_IN_MILLIS * 5
		           // without segment info there is nothing to fake, so always ask the service
		           || mSegmentInfo == null) {
			try {
				// fromCache is passed through WebServiceOptions, so the service call may answer
				// from cache.
				flightStatus = FlightServices.getFlightStatus(mAirlineCode, mFlightNum, mDate.getDate(), mDepartureAirportCode,
				                                              mArrivalAirportCode, new WebServiceOptions(fromCache));
			} catch (final SolbeTixException ex) {
				// Falls back only when the exception carries a service error and schedule data
				// exists to build a status from; otherwise the exception propagates to the caller.
				final AlaskaWebServiceError error = ex.getError();
				// on a service error fall back to a status built from the schedule data
				if (error != null && mSegmentInfo != null) {
					flightStatus = new FakeFlightStatus(mSegmentInfo, FlightStatus.STATUS_NOT_AVAILABLE);
				} else {
					throw ex;
				}
			}
		} else {
			// Flights more than five days out with segment info get a schedule-only status with an
			// empty phase and no service call.
			flightStatus = new FakeFlightStatus(mSegmentInfo);
		}

		// The first update creates the card from the status; later updates move push tags from the
		// old status to the new one and then refill the card.
		if (getCardDatas().size() == 0) {
			mCardDatas.add(new TrackingCardData(this, flightStatus));
		} else {
			// a card already exists: update its push tags and fields
			final List<String> oldTags = getTrackingCardData().getPushTags();
			final List<String> newTags = flightStatus.getPushTags();
			UrbanAirshipManager.getInstance().updatePushTags(oldTags, newTags);

			getTrackingCardData().populateFields(flightStatus, getDisplayAirline());
		}

		// Always true when it returns; every failure leaves as an exception.
		return true;
	}

	@Override
	public String toString() {
		return String
				.format("[Entry %s | TrackingEntry: Departure: %s, Arrivale: %s]", super.toString(), mDepartureAirportCode, mArrivalAirportCode);
	}

	@Override
	protected JSONObject getConfiguration() throws JSONException {
		final JSONObject obj = new JSONObject();
		obj.put(FLIGHT_NUM_KEY, mFlightNum);
		obj.put(AIRLINE_KEY, mAirlineCode);
		JSONUtils.putAlaskaDateValue(obj, DATE_KEY, mDate);
		obj.put(DEPARTURE_KEY, mDepartureAirportCode);
		obj.put(ARRIVAL_KEY, mArrivalAirportCode);
		// JSONObject.NULL keeps the key present, and the constructor's isNull check maps it back
		// to a null field.
		obj.put(SEGMENT_INFO_KEY, mSegmentInfo != null ? mSegmentInfo.toJSON() : JSONObject.NULL);
		obj.put(CAN_GET_FLIGHT_STATUS, mCanGetFlightStatus);
		return obj;
	}

	@Override
	protected JSONObject getData() throws JSONException {
		// No data is stored for this entry type; everything needed to rebuild it is in the
		// configuration.
		return null;
	}

	public TrackingCardData getTrackingCardData() {
		// Casts the first card, so this relies on card 0 being a tracking card, which
		// createCardData enforces for loaded cards.
		return (TrackingCardData) getCardDatas().get(0);
	}

	@Override
	public boolean equals(Object o) {
		// Equality ignores segment info, the status flag and the cards; hashCode mixes the same
		// five fields, keeping the two consistent.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final TrackingEntry that = (TrackingEntry) o;

		if (mAirlineCode != null ? !mAirlineCode.equals(that.mAirlineCode) : that.mAirlineCode != null)
			return false;
		if (mArrivalAirportCode != null ? !mArrivalAirportCode.equals(that.mArrivalAirportCode) : that.mArrivalAirportCode != null)
			return false;
		if (mDate != null ? !mDate.equals(that.mDate) : that.mDate != null) return false;
		if (mDepartureAirportCode != null ? !mDepartureAirportCode.equals(that.mDepartureAirportCode)
				: that.mDepartureAirportCode != null) return false;
		if (mFlightNum != null ? !mFlightNum.equals(that.mFlightNum) : that.mFlightNum != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = mFlightNum != null ? mFlightNum.hashCode() : 0;
		result = 31 * result + (mDate != null ? mDate.hashCode() : 0);
		result = 31 * result + (mAirlineCode != null ? mAirlineCode.hashCode() : 0);
		result = 31 * result + (mDepartureAirportCode != null ? mDepartureAirportCode.hashCode() : 0);
		result = 31 * result + (mArrivalAirportCode != null ? mArrivalAirportCode.hashCode() : 0);
		return result;
	}

	/**
	 * Inner FlightStatus that answers from stored FlightSegmentInfo instead of the service. Its
	 * status is the phase, an empty string unless given, and its parcel methods write and read
	 * nothing.
	 */
	public class FakeFlightStatus extends FlightStatus {

		private FlightSegmentInfo segment = null;
		private String phase = "";

		public FakeFlightStatus(FlightSegmentInfo segment) {
			this.segment = segment;
		}

		public FakeFlightStatus(FlightSegmentInfo segment, String phase) {
			this.segment = segment;
			this.phase = phase;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
		
		@Override
		public void readFromParcel(Parcel in) {
		}

		@Override
		public Date getArrivalDate() {
			// Null when the segment, its arrival info or the scheduled date is missing.
			return segment != null && segment.getArrivalInfo() != null && segment.getArrivalInfo().flightScheduledDate != null ? segment
					.getArrivalInfo().flightScheduledDate.getDate() : null;
		}

		@Override
		public String getArrivalDate(String format) {
			// Returns an empty string when any link in the chain is missing.
			return segment != null && segment.getArrivalInfo() != null && segment.getArrivalInfo().flightScheduledDate != null ? segment
					.getArrivalInfo().flightScheduledDate.getDateText(format) : "";
		}

		@Override
		public FlightEndPoint getArrival() {
			// Dereferences segment directly, so it needs non-null segment info with arrival info.
			return segment.getArrivalInfo().convert();
		}

		@Override
		public Date getDepartureDate() {
			return segment != null && segment.getDepartureInfo() != null && segment.getDepartureInfo().flightScheduledDate != null ? segment
					.getDepartureInfo().flightScheduledDate.getDate() : null;
		}

		@Override
		public String getDepartureDate(String format) {
			// Returns null rather than an empty string when any link in the chain is missing.
			return segment != null && segment.getDepartureInfo() != null && segment.getDepartureInfo().flightScheduledDate != null ? segment
					.getDepartureInfo().flightScheduledDate.getDateText(format) : null;
		}

		@Override
		public FlightEndPoint getDeparture() {
			// Like getArrival, this needs non-null segment info with departure info.
			return segment.getDepartureInfo().convert();
		}

		@Override
		public String getFlightNumber() {
			return segment.getMarketedByInfo().flightNumber;
		}

		@Override
		public boolean isDayOfFlight() {
			// A schedule-only status never reports the day of flight.
			return false;
		}

		@Override
		public AirlineFlight getOperatedBy() {
			// Null when there is no segment or no operating-carrier info.
			return segment != null && segment.getOperatedByInfo() != null ? segment.getOperatedByInfo().convert() : null;
		}

		@Override
		public String getStatus() {
			return phase;
		}

		@Override
		public List<FlightLegStatus> getFlightLegStatuses() {
			final List<FlightLegStatus> output = new ArrayList<>();
			try {
				// Only the list's size carries meaning: a stop count of "1" gives [null]. A null
				// or non-numeric count throws NumberFormatException, caught below, so the list is
				// empty, and a negative count also gives an empty list.
				final int stopCount = Integer.parseInt(segment.getStopCount());
				for (int i = 0; i < stopCount; i++) {
					output.add(null);
				}
			} catch (final NumberFormatException ex) {

			}
			return output;
		}

		@Override
		public int hashCode() {
			// Hash and equality go through segment; FlightSegmentInfo does not override equals, so
			// two fake statuses are equal only when they share one FlightSegmentInfo instance.
			return segment.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o instanceof FakeFlightStatus) {
				final FakeFlightStatus lhs = (FakeFlightStatus) o;
				result = lhs.segment.equals(segment);
			}
			return result;
		}

	}

	/**
	 * Schedule snapshot of a flight segment. It is made from a FlightSegment when booked, from
	 * JSON when loaded, or from a Parcel. The Parcel constructor reads six strings, then three
	 * airline infos in that order, and leaves departure and arrival info null.
	 */
	public static class FlightSegmentInfo {
		private static final String ARRIVAL_INFO_KEY = "arrival_info";
		private static final String DEPARTURE_INFO_KEY = "departure_info";
		private static final String MARKETED_INFO_KEY = "marketed_by";
		private static final String OPERATED_INFO_KEY = "operated_by";
		private static final String DISPLAY_INFO_KEY = "display_carrier";
		private static final String PLANE_TYPE_KEY = "plane_type";
		private static final String DISTANCE_KEY = "distance";
		private static final String DURATION_KEY = "duration";
		private static final String MEALS_KEY = "meals";
		private static final String STOP_COUNT_KEY = "stop_count";
		private static final String WEEKLY_SCHEDULE_KEY = "weekly_schedule";

		private final String mPlaneType;
		private final String mDistance;
		private final String mDuration;
		private final String mStopCount;
		private final String mMeals;
		private final String mWeeklySchedule;
		private final AirlineFlightInfo mMarketedByInfo;
		private final AirlineFlightInfo mOperatedByInfo;
		private final AirlineFlightInfo mDisplayAirlineInfo;
		private FlightEndPointInfo mDepartureInfo;
		private FlightEndPointInfo mArrivalInfo;

		/**
		 * Private; the segment constructor of TrackingEntry creates it from a booked segment.
		 */
		private FlightSegmentInfo(FlightSegment segment, String acCarrierCode) {
			mPlaneType = segment.getAircraft();
			mDistance = segment.getMiles();
			mDuration = segment.getDurationInMinutes();
			// Stored as text, for example 1 becomes "1", which getFlightLegStatuses later parses
			// back.
			mStopCount = String.valueOf(segment.getStopCount());
			mMeals = segment.getMeals();
			mWeeklySchedule = acCarrierCode;
			mOperatedByInfo = new AirlineFlightInfo(segment.getOperatedBy());
			mMarketedByInfo = new AirlineFlightInfo(segment.getMarketedBy());
			mDisplayAirlineInfo = new AirlineFlightInfo(segment.getDisplayCarrier());
			mDepartureInfo = new FlightEndPointInfo(segment.getDeparture());
			mArrivalInfo = new FlightEndPointInfo(segment.getArrival());

		}

		/**
		 * String fields are read through JSONUtils, and the five nested objects are required,
		 * throwing JSONException when absent.
		 */
		public FlightSegmentInfo(JSONObject obj) throws JSONException {
			mPlaneType = JSONUtils.getStringValue(obj, PLANE_TYPE_KEY);
			mDistance = JSONUtils.getStringValue(obj, DISTANCE_KEY);
			mDuration = JSONUtils.getStringValue(obj, DURATION_KEY);
			mStopCount = JSONUtils.getStringValue(obj, STOP_COUNT_KEY);
			mMeals = JSONUtils.getStringValue(obj, MEALS_KEY);
			mWeeklySchedule = JSONUtils.getStringValue(obj, WEEKLY_SCHEDULE_KEY);
			mMarketedByInfo = new AirlineFlightInfo(obj.getJSONObject(MARKETED_INFO_KEY));
			mOperatedByInfo = new AirlineFlightInfo(obj.getJSONObject(OPERATED_INFO_KEY));
			mDisplayAirlineInfo = new AirlineFlightInfo(obj.getJSONObject(DISPLAY_INFO_KEY));
			mDepartureInfo = new FlightEndPointInfo(obj.getJSONObject(DEPARTURE_INFO_KEY));
			mArrivalInfo = new FlightEndPointInfo(obj.getJSONObject(ARRIVAL_INFO_KEY));
		}
		
		public FlightSegmentInfo(Parcel in) {
			mPlaneType = in.readString();
			mDistance = in.readString();
			mDuration = in.readString();
			mStopCount = in.readString();
			mMeals = in.readString();
			mWeeklySchedule = in.readString();
			// Read order must match the order in which the three airline infos were written.
			mMarketedByInfo = in.readParcelable(AirlineFlightInfo.class.getClassLoader());
			mOperatedByInfo = in.readParcelable(AirlineFlightInfo.class.getClassLoader());
			mDisplayAirlineInfo = in.readParcelable(AirlineFlightInfo.class.getClassLoader());
		}

		/**
		 * Keys match the JSON constructor, so the output of this method can be read back into an
		 * equal set of fields.
		 */
		public JSONObject toJSON() throws JSONException {
			final JSONObject dataObj = new JSONObject();
			JSONUtils.putValue(dataObj, PLANE_TYPE_KEY, mPlaneType);
			JSONUtils.putValue(dataObj, DISTANCE_KEY, mDistance);
			JSONUtils.putValue(dataObj, DURATION_KEY, mDuration);
			JSONUtils.putValue(dataObj, STOP_COUNT_KEY, mStopCount);
			JSONUtils.putValue(dataObj, MEALS_KEY, mMeals);
			JSONUtils.putValue(dataObj, WEEKLY_SCHEDULE_KEY, mWeeklySchedule);


			dataObj.put(MARKETED_INFO_KEY, mMarketedByInfo.toJSON());
			dataObj.put(OPERATED_INFO_KEY, mOperatedByInfo.toJSON());
			dataObj.put(DISPLAY_INFO_KEY, mDisplayAirlineInfo.toJSON());
			dataObj.put(DEPARTURE_INFO_KEY, mDepartureInfo.toJSON());
			dataObj.put(ARRIVAL_INFO_KEY, mArrivalInfo.toJSON());
			return dataObj;
		}

		public String getPlaneType() {
			return mPlaneType;
		}

		public String getDistance() {
			return mDistance;
		}

		public AirlineFlightInfo getOperatedByInfo() {
			return mOperatedByInfo;
		}

		public AirlineFlightInfo getMarketedByInfo() {
			return mMarketedByInfo;
		}

		public AirlineFlightInfo getDisplayAirlineInfo() {
			return mDisplayAirlineInfo;
		}

		public String getDuration() {
			return mDuration;
		}

		public String getMeals() {
			return mMeals;
		}

		public String getStopCount() {
			return mStopCount;
		}

		public String getWeeklySchedule() {
			return mWeeklySchedule;
		}

		public FlightEndPointInfo getDepartureInfo() {
			return mDepartureInfo;
		}

		public FlightEndPointInfo getArrivalInfo() {
			return mArrivalInfo;
		}
	}
}
