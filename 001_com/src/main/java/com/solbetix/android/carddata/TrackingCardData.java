/*
 * Holds a flight-tracking card's state, built either from a live FlightStatus or from stored JSON.
 * getData writes the same fields back under the same keys, so a saved card can be rebuilt by the
 * JSON constructor. Carrier getters prefer the card's own value when its airline code is non-empty
 * and otherwise defer to the parent TrackingEntry's segment info. Plane type, distance, meals and
 * weekly schedule come only from that segment info. Alert data defaults to this flight's arrival
 * and departure airports when none is stored.
 */
package com.solbetix.android.carddata;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.entry.TrackingEntry;
import com.solbetix.android.util.JSONUtils;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingCardData extends CardData
{
	private static final String DURATION_KEY = "duration";
	private static final String STATUS_KEY = "status";
	private static final String DEPARTURE_INFO_KEY = "departure_info";
	private static final String ARRIVAL_INFO_KEY = "arrival_info";
	private static final String IS_DOF_KEY = "is_day_of_flight";
	private static final String SHOW_PRIORITY_LIST_KEY = "show_priority_list";
	private static final String STOP_COUNT_KEY = "stop_count";
	private static final String OPERATED_BY_KEY = "operated_by";
	private static final String MARKETED_BY_KEY = "marketed_by";
	private static final String DISPLAY_CARRIER_KEY = "display_carrier";
	private static final String ALERT_DATA_KEY = "alert_data";
	
	private String mDuration;
	private String mStatus;
	private FlightEndPointInfo mDepartureInfo;
	private FlightEndPointInfo mArrivalInfo;
	private boolean mIsDayOfFlight;
	private AirlineFlightInfo mOperatedBy;
	private AirlineFlightInfo mMarketedBy;
	private AirlineFlightInfo mDisplayCarrier;
	private String mStopCount;
	private boolean mShowPriorityList;
	private AlertData mAlertData = null;

	/**
	 * Builds the card from a live status; the parent's display airline, when non-null, takes
	 * priority over the status's own display carrier.
	 */
	public TrackingCardData(TrackingEntry parent, FlightStatus status)
	{
		super(parent);
		populateFields(status, parent.getDisplayAirline());
	}
	
	/**
	 * Rebuilds a card from JSON in the shape getData writes. departure_info, arrival_info and
	 * is_day_of_flight are required, and getJSONObject or getBoolean throws JSONException when one
	 * is missing; the other keys are optional.
	 */
	public TrackingCardData(TrackingEntry parent, String uuid, JSONObject config, JSONObject data)
		throws JSONException
	{
		super(parent, uuid, config);

		mIsDataValid = true;
		
		mDuration = JSONUtils.getStringValue(data, DURATION_KEY);
		
		mStatus = JSONUtils.getStringValue(data, STATUS_KEY);
		mDepartureInfo = new FlightEndPointInfo(data.getJSONObject(DEPARTURE_INFO_KEY));
		mArrivalInfo = new FlightEndPointInfo(data.getJSONObject(ARRIVAL_INFO_KEY));
		mIsDayOfFlight = data.getBoolean(IS_DOF_KEY);
		// Data without this key defaults to false rather than failing.
		if(data.has(SHOW_PRIORITY_LIST_KEY))
		{
			mShowPriorityList = data.getBoolean(SHOW_PRIORITY_LIST_KEY);
		}
		else
		{
			mShowPriorityList = false;
		}
		// isNull is true both for a missing key and for an explicit JSON null, which getData
		// writes for null fields, so null values survive a save and reload.
		mStopCount = !data.isNull(STOP_COUNT_KEY) ? data.getString(STOP_COUNT_KEY) : null;
		mOperatedBy = !data.isNull(OPERATED_BY_KEY) ? new AirlineFlightInfo(data.getJSONObject(OPERATED_BY_KEY)) : null;
		mMarketedBy = !data.isNull(MARKETED_BY_KEY) ? new AirlineFlightInfo(data.getJSONObject(MARKETED_BY_KEY)) : null;
		mDisplayCarrier = !data.isNull(DISPLAY_CARRIER_KEY) ? new AirlineFlightInfo(data.getJSONObject(DISPLAY_CARRIER_KEY)) : null;
		
		// With no stored alert data, a default aimed at this flight's arrival and departure
		// airports is built here.
		if(data.has(ALERT_DATA_KEY))
		{
			this.mAlertData = new AlertData(data.getJSONObject(ALERT_DATA_KEY));
		}
		else
		{
			mAlertData = new AlertData();
			mAlertData.setSelectedArrival(new Airport(mArrivalInfo.airportCode, mArrivalInfo.airportLocation));
			mAlertData.setSelectedDeparture(new Airport(mDepartureInfo.airportCode, mDepartureInfo.airportLocation));
		}
		
		// Push tags are replaced only when the key exists; otherwise mPushTags is left as it was.
		if (data.has("pushTags")) {
			JSONArray pTags = data.getJSONArray("pushTags");
			
			mPushTags = new ArrayList<String>();
			for(int i = 0; i < pTags.length(); i++)
				mPushTags.add(pTags.getString(i));
		}
	}

	protected String getType()
	{
		return "tracking";
	}

	/**
	 * This card stores no configuration keys, so an empty object is returned.
	 */
	protected JSONObject getConfiguration() throws JSONException
	{
		JSONObject config = new JSONObject();
		return config;
	}

	@Override
	public JSONObject getData() throws JSONException
	{
		JSONObject data = new JSONObject();

		JSONUtils.putValue(data, DURATION_KEY, mDuration);
		JSONUtils.putValue(data, STATUS_KEY, mStatus);
		data.put(DEPARTURE_INFO_KEY, mDepartureInfo.toJSON());
		data.put(ARRIVAL_INFO_KEY, mArrivalInfo.toJSON());
		data.put(IS_DOF_KEY, mIsDayOfFlight);
		data.put(SHOW_PRIORITY_LIST_KEY, mShowPriorityList);
		// Null optional fields are written as JSON null rather than omitted, matching the isNull
		// checks in the JSON constructor.
		data.put(STOP_COUNT_KEY, mStopCount != null ? mStopCount : JSONObject.NULL);
		data.put(OPERATED_BY_KEY, mOperatedBy != null ? mOperatedBy.toJSON() : JSONObject.NULL);
		data.put(MARKETED_BY_KEY, mMarketedBy != null ? mMarketedBy.toJSON() : JSONObject.NULL);
		data.put(DISPLAY_CARRIER_KEY, mDisplayCarrier != null ? mDisplayCarrier.toJSON() : JSONObject.NULL);
		
		if(mAlertData != null)
		{
			JSONUtils.putValue(data, ALERT_DATA_KEY, mAlertData.toJSON());
		}

		//here are the pushTags
		JSONUtils.putValue(data, "pushTags", new JSONArray(mPushTags));

		return data;
	}

	public String getPlaneType()
	{
		return (getParentSegmentInfo() != null) ? getParentSegmentInfo().getPlaneType() : null;
	}

	public String getDistance()
	{
		return (getParentSegmentInfo() != null) ? getParentSegmentInfo().getDistance() : null;
	}

	@Override
	public AirlineFlightInfo getOperatedByInfo()
	{
		// The card's own operated-by info wins only when its airline code is non-empty. For
		// example, a stored code of "" with segment info present returns the segment's value. With
		// no segment info, the stored value is returned even if it is null or has an empty code.
		return (mOperatedBy != null && mOperatedBy.airlineCode != null && mOperatedBy.airlineCode.length() > 0)
			? mOperatedBy
			: (getParentSegmentInfo() != null) ? getParentSegmentInfo().getOperatedByInfo() : mOperatedBy;
	}

	@Override
	public AirlineFlightInfo getMarketedByInfo()
	{
		return (mMarketedBy != null && mMarketedBy.airlineCode != null && mMarketedBy.airlineCode.length() > 0)
			? mMarketedBy
			: (getParentSegmentInfo() != null) ? getParentSegmentInfo().getMarketedByInfo() : mMarketedBy;
	}

	public AirlineFlightInfo getDisplayAirlineInfo()
	{
		return (mDisplayCarrier != null && mDisplayCarrier.airlineCode != null && mDisplayCarrier.airlineCode.length() > 0)
			? mDisplayCarrier
			: (getParentSegmentInfo() != null) ? getParentSegmentInfo().getDisplayAirlineInfo() : mDisplayCarrier;
	}

	public String getFlightDuration()
	{
		return mDuration;
	}

	public String getMeals()
	{
		return (getParentSegmentInfo() != null) ? getParentSegmentInfo().getMeals() : null;
	}

	public String getStopCount()
	{
		// Unlike the carrier getters, segment info wins here whenever it exists, and the stored
		// stop count is only the fallback.
		return (getParentSegmentInfo() != null) ? getParentSegmentInfo().getStopCount() : mStopCount;
	}

	public String getWeeklySchedule()
	{
		return (getParentSegmentInfo() != null) ? getParentSegmentInfo().getWeeklySchedule() : null;
	}

	public String getStatus()
	{
		return mStatus;
	}

	public FlightEndPointInfo getArrivalInfo()
	{
		return mArrivalInfo;
	}

	public FlightEndPointInfo getDepartureInfo()
	{
		return mDepartureInfo;
	}

	public boolean isDayOfFlight()
	{
		return mIsDayOfFlight;
	}
	
	public boolean showPriorityList()
	{
		return mShowPriorityList;
	}
	
	/**
	 * The number comes from the operating carrier, not the marketing one; this requires
	 * getOperatedByInfo to return non-null.
	 */
	public String getFlightNumber()
	{
		return getOperatedByInfo().flightNumber;
	}

	/**
	 * Builds default alert data on first use if none was set, so callers always get a non-null
	 * object.
	 */
	@Override
	public AlertData getAlertData()
	{
		if(this.mAlertData == null)
		{
			this.mAlertData = new AlertData();
			this.mAlertData.setSelectedArrival(new Airport(mArrivalInfo.airportCode, mArrivalInfo.airportLocation));
			this.mAlertData.setSelectedDeparture(new Airport(mDepartureInfo.airportCode, mDepartureInfo.airportLocation));
		}
		
		return this.mAlertData;
	}

	@Override
	public String getEmailSummary()
	{
		// Requires operated-by info and both scheduled dates to be present. Both dates use the
		// same pattern.
		return AlaskaApplication.getInstance().getApplicationContext().getString(R.string.formatEmail,
				getOperatedByInfo().airlineName, getFlightNumber(),
				getDepartureInfo().airportLocation,
				getDepartureInfo().flightScheduledDate.getDateText("EEE, MMM d, yyyy, h:mm a"),
				getArrivalInfo().airportLocation,
				getArrivalInfo().flightScheduledDate.getDateText("EEE, MMM d, yyyy, h:mm a"),
				getFlightDuration());
	}

	/**
	 * Overwrites the card from a live status and throws IllegalArgumentException for null.
	 * Operated-by, marketed-by and display carrier are replaced only when a non-null source
	 * exists, so earlier values otherwise stay.
	 */
	public void populateFields(FlightStatus status, AirlineFlightInfo displayAirlineInfo)
	{
		if(status == null)
		{
			throw new IllegalArgumentException("status cannot be null");
		}
		
		mIsDataValid = true;
		mDepartureInfo = new FlightEndPointInfo(status.getDeparture());
		mArrivalInfo = new FlightEndPointInfo(status.getArrival());
		mStatus = status.getStatus();
		mIsDayOfFlight = status.isDayOfFlight();
		mShowPriorityList = status.showPriorityList();
		// The stop count is the leg count minus one: three legs give "2", one leg gives "0", and
		// an empty leg list gives "-1".
		mStopCount = Integer.toString(status.getFlightLegStatuses().size() - 1);
		
		if(status.getOperatedBy() != null)
		{
			mOperatedBy = new AirlineFlightInfo(status.getOperatedBy());
		}
		 
		if(status.getMarketedBy() != null)
		{
			mMarketedBy = new AirlineFlightInfo(status.getMarketedBy());
		}
		
		if(displayAirlineInfo != null)
		{
	    	mDisplayCarrier = displayAirlineInfo;
		}
	    else if(status.getDisplayCarrier() != null)
		{
	    	mDisplayCarrier = new AirlineFlightInfo(status.getDisplayCarrier());
		}
	    
	    // The parent segment's duration is tried first; the derivation below replaces it only when
	    // it is missing or unusable.
	    if(this.getParentSegmentInfo() != null)
	    {
	    	mDuration = this.getParentSegmentInfo().getDuration();
	    }
	    
		// When the segment gives no usable duration ("n/a", "0", either case, or none) and both
		// best times exist, minutes are derived from the GMT best times. Departure 10:00
		// and arrival 12:30 give 9,000,000 ms, then 9000 s, then "150"; integer division drops
		// leftover seconds.
		if (((mDuration == null) || mDuration.equalsIgnoreCase("n/a") || mDuration.equalsIgnoreCase("0")) && status.getArrival().getBestTimeGmt() != null
				&& status.getDeparture().getBestTimeGmt() != null)
		{
			java.util.Date dep = status.getDeparture().getBestTimeGmt().getDate();
			java.util.Date arr = status.getArrival().getBestTimeGmt().getDate();
			mDuration = Long.toString(((arr.getTime() - dep.getTime())/1000)/60);
		}
		
		// Formatting runs after the derivation, so both the segment value and the computed minutes
		// reach the same display form. The JSON constructor stores the already formatted value as
		// it is.
		if (mDuration != null)
		{
			mDuration = StringUtils.formatDurationHM(AlaskaApplication.getInstance().getApplicationContext(), mDuration);
		}
		
		// Push tags are taken straight from the status and replace any earlier list.
		mPushTags = status.getPushTags();
	}
	
	private TrackingEntry getParentTrackingEntry()
	{
		return (TrackingEntry)getParentEntry();
	}
	
	/**
	 * Requires the parent entry to be a TrackingEntry, since it is cast before segment info is
	 * read.
	 */
	private TrackingEntry.FlightSegmentInfo getParentSegmentInfo()
	{
		return getParentTrackingEntry().getSegmentInfo();
	}
}
