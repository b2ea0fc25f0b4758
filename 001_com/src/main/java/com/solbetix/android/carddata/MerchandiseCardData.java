/*
 * Represents a card that is not a flight. It holds front and back URLs plus front and back default
 * HTML URLs, and answers the flight questions of CardData with null, false or a placeholder. Both
 * constructors set mIsDataValid, so the base status checks do not throw. getConfiguration and
 * getData return empty objects, so toJSON keeps only the uuid, type and version, and the URLs
 * exist only in memory.
 */
package com.solbetix.android.carddata;

import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.entry.MerchandiseEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchandiseCardData extends CardData {

    private String mFrontUrl;
	
    private String mBackUrl;
    
	private String mFrontDefaultHTMLUrl;

	private String mBackDefaultHTMLUrl;

	/**
	 * Builds a card in memory with all four URLs, and the configuration is passed to the base
	 * constructor, which does not read it.
	 */
	public MerchandiseCardData(MerchandiseEntry parentEntry, String uuid, JSONObject configuration, String frontUrl, String backUrl, String frontDefaultHTMLUrl, String backDefaultHTMLUrl) throws JSONException {
		super(parentEntry, uuid, configuration);

		mIsDataValid = true;	
		mFrontUrl = frontUrl;
		mBackUrl = backUrl;
		mFrontDefaultHTMLUrl = frontDefaultHTMLUrl;
		mBackDefaultHTMLUrl = backDefaultHTMLUrl;
	}

	/**
	 * Takes the loading path from stored JSON, but nothing is read from data, so all four URL
	 * fields start null.
	 */
	public MerchandiseCardData(MerchandiseEntry parentEntry, String uuid, JSONObject configuration, JSONObject data) throws JSONException{
		super(parentEntry, uuid, configuration);	
		mIsDataValid = true;
	}

	public String getFrontDefaultHTMLUrl() {
		return mFrontDefaultHTMLUrl;
	}

	public void setFrontDefaultHTMLUrl(String frontDefaultHTMLUrl) {
		mFrontDefaultHTMLUrl = frontDefaultHTMLUrl;
	}

	public String getBackDefaultHTMUrl() {
		return mBackDefaultHTMLUrl;
	}

	public void setBackDefaultHTMLUrl(String backDefaultHTMLUrl) {
		mBackDefaultHTMLUrl = backDefaultHTMLUrl;
	}

	public String getFrontUrl() {
		return mFrontUrl;
	}

	public void setFrontUrl(String frontUrl) {
		mFrontUrl = frontUrl;
	}

	public String getBackUrl() {
		return mBackUrl;
	}

	public void setBackUrl(String backUrl) {
		mBackUrl = backUrl;
	}

	@Override
	protected String getType() {
		return CardData.MERCHANDISE_TYPE;
	}

	@Override
	protected JSONObject getConfiguration() throws JSONException {
		JSONObject configObj = new JSONObject();
		return configObj;
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject dataObj = new JSONObject();
		return dataObj;
	}
	
	/**
	 * Has nothing to compute, because both constructors already mark the data valid.
	 */
	public void populateFields() {
		return;
	}

	@Override
	public String getEmailSummary() {
		return null;
	}

	/**
	 * The placeholder carries only AlaskaDate.getMaxDate as its scheduled GMT time, which is the
	 * value compareTo reads, and a new object is built on every call.
	 */
	@Override
	public FlightEndPointInfo getDepartureInfo() {
		return new FlightEndPointInfo(AlaskaDate.getMaxDate());
	}
	
	@Override
	public FlightEndPointInfo getArrivalInfo() {
		return null;
	}

	/**
	 * A null status makes isFlightCanceled return false for this card.
	 */
	@Override
	public String getStatus() {
		return null;
	}

	@Override
	public boolean isDayOfFlight() {
		return false;
	}

	@Override
	public boolean showPriorityList() {
		return false;
	}

	@Override
	public AlertData getAlertData() {
		return null;
	}

	@Override
	public AirlineFlightInfo getOperatedByInfo() {
		return null;
	}

	@Override
	public AirlineFlightInfo getMarketedByInfo() {
		return null;
	}

	@Override
	public AirlineFlightInfo getDisplayAirlineInfo() {
		return null;
	}

}
